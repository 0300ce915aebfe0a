// Stand-in for OnekeyShare (cn.sharesdk.onekeyshare.OnekeyShare): shares through a stand-in Platform.
// With a platform set, show() shares at once. Without one it shows a plain list dialog of the
// platforms (when given an Activity context); picking one shares to it.
// A share: new ShareParams -> customize callback -> Platform.share (recorded, then onComplete).
package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.line.Line;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.sharesdk.whatsapp.WhatsApp;

public class OnekeyShare {

    /** The platforms offered by the list dialog, in order. */
    public static final String[] PLATFORMS = {
            Facebook.NAME, Line.NAME, WhatsApp.NAME, Wechat.NAME, WechatMoments.NAME
    };

    private String mPlatform;
    private ShareContentCustomizeCallback mCustomizeCallback;
    private PlatformActionListener mCallback;
    private boolean mSsoDisabled;

    public void setPlatform(String platform) {
        mPlatform = platform;
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        mCustomizeCallback = callback;
    }

    /** May be null: the share still happens and is recorded, with no callback. */
    public void setCallback(PlatformActionListener callback) {
        mCallback = callback;
    }

    public void disableSSOWhenAuthorize() {
        mSsoDisabled = true;
    }

    /** Shares to the set platform, or offers the platform list; a null context is allowed. */
    public void show(Context context) {
        if (mPlatform != null) {
            share(mPlatform);
            return;
        }
        Activity activity = findActivity(context);
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setItems(PLATFORMS, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        share(PLATFORMS[which]);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private void share(String name) {
        Platform platform = ShareSDK.getPlatform(name);
        Platform.ShareParams params = new Platform.ShareParams();
        if (mCustomizeCallback != null) {
            mCustomizeCallback.onShare(platform, params);
        }
        platform.SSOSetting(mSsoDisabled);
        platform.setPlatformActionListener(mCallback);
        platform.share(params);
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
