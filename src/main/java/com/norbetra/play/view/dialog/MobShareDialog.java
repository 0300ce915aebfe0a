/*
 * Presents a bottom sheet of five share targets and sends the data stored by setShareData to the
 * tapped platform through ShareSDK. setShareData must run before a tap: onClick reads the four
 * fields as they are at that moment and passes null fields on unchanged. The dialog registers
 * itself as each platform's action listener, so results come back to onComplete, onError or
 * onCancel. Only success is shown to the user, as a toast through showShareResult.
 */
package com.norbetra.play.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.line.Line;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.sharesdk.whatsapp.WhatsApp;

import com.norbetra.play.R;
import com.norbetra.play.utils.ToastUtils;

import java.util.HashMap;

public class MobShareDialog extends AlertDialog implements View.OnClickListener, PlatformActionListener {
    private static final String TAG = "ShareSDK";
    private Context mContext;
    private TextView tvShareFacebook;
    private TextView tvShareWeChat;
    private TextView tvShareMoment;
    private TextView tvShareLine;
    private TextView tvShareWhatsApp;

    /**
     * Share data held between setShareData and the next tap; each field is null until set.
     */
    private String title;
    private String content;
    private String imgUrl;
    private String url;


    public MobShareDialog(@NonNull Context context) {
        // Uses the action-sheet style theme; together with the bottom gravity set in init, the
        // sheet sits at the screen's lower edge.
        this(context, R.style.actionSheetDialogStyle);
    }

    private MobShareDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
        init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Adds nothing to AlertDialog's creation, because the view is already set in init.
        super.onCreate(savedInstanceState);
    }

    private void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.expressreader_dialog_mob_share, null);
        tvShareFacebook = (TextView) view.findViewById(R.id.tv_share_facebook);
        tvShareLine = (TextView) view.findViewById(R.id.tv_share_line);
        tvShareWhatsApp = (TextView) view.findViewById(R.id.tv_share_whatapp);
        tvShareWeChat = (TextView) view.findViewById(R.id.tv_share_wechat);
        tvShareMoment = (TextView) view.findViewById(R.id.tv_share_moment);
        tvShareFacebook.setOnClickListener(this);
        tvShareLine.setOnClickListener(this);
        tvShareWhatsApp.setOnClickListener(this);
        tvShareWeChat.setOnClickListener(this);
        tvShareMoment.setOnClickListener(this);
        setView(view);
        // Tapping outside closes the sheet. Starting a share does not dismiss it, so it stays open
        // until the user closes it.
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(attributes);
        }
    }

    @Override
    public void onClick(View v) {
        Log.d(TAG, "onClick: title >>> " + title);
        Log.d(TAG, "onClick: url >>> " + url);
        Log.d(TAG, "onClick: imgUrl >>> " + imgUrl);
        Log.d(TAG, "onClick: content >>> " + content);

        // Targets are matched by view identity rather than by id, so only the five views inflated
        // in init trigger a share.
        if (v == tvShareFacebook) {
            // The Facebook and Moments branches send title, text and URL as a web page without an
            // image; only the WeChat branch adds imgUrl.
            Facebook.ShareParams shareParams = new Facebook.ShareParams();
            shareParams.setShareType(Platform.SHARE_WEBPAGE);
            shareParams.setTitle(title);
            shareParams.setText(content);
            shareParams.setUrl(url);
            Platform facebook = ShareSDK.getPlatform(Facebook.NAME);
            facebook.setPlatformActionListener(this); // 设置分享事件回调
            facebook.share(shareParams);
        } else if (v == tvShareLine) {
            Platform.ShareParams params = new Platform.ShareParams();
            params.setShareType(Platform.SHARE_TEXT);
            // Text-type shares put the title and the URL, joined by a newline, into the title, and
            // do not send content or imgUrl. With title "News" and url unset, the text is
            // "News\nnull".
            params.setTitle(title + "\n" + url);

            Platform line = ShareSDK.getPlatform(Line.NAME);
            // The listener is attached on every tap, before share is called, so this dialog
            // receives that share's result.
            line.setPlatformActionListener(this);
            line.share(params);
        } else if (v == tvShareWhatsApp) {
            Platform.ShareParams params = new Platform.ShareParams();
            params.setShareType(Platform.SHARE_TEXT);
            params.setTitle(title + "\n" + url);

            Platform whatsApp = ShareSDK.getPlatform(WhatsApp.NAME);
            whatsApp.setPlatformActionListener(this);
            whatsApp.share(params);
        } else if (v == tvShareWeChat) {
            Platform.ShareParams params = new Platform.ShareParams();
            params.setShareType(Platform.SHARE_WEBPAGE);
            params.setTitle(title);
            params.setText(content);
            params.setImageUrl(imgUrl);
            params.setUrl(url);

            Platform wx = ShareSDK.getPlatform(Wechat.NAME);
            wx.setPlatformActionListener(this);
            wx.share(params);
        } else if (v == tvShareMoment) {
            Platform.ShareParams params = new Platform.ShareParams();
            params.setShareType(Platform.SHARE_WEBPAGE);
            params.setTitle(title);
            params.setText(content);
            params.setUrl(url);

            Platform moment = ShareSDK.getPlatform(WechatMoments.NAME);
            moment.setPlatformActionListener(this);
            moment.share(params);
        }
    }

    public void setShareData(String title, String content, String imgUrl, String url) {
        this.title = title;
        this.content = content;
        this.imgUrl = imgUrl;
        this.url = url;
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        Log.d(TAG, "onComplete: >>>>>");
        // Only success gives the user feedback; onError and onCancel just log.
        showShareResult(R.string.expressreader_share_success);
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        Log.d(TAG, "onFailure: >>>>>");
        throwable.printStackTrace();

        Log.d(TAG, "onFailure ----> " + " message" + throwable.getMessage());
        throwable.printStackTrace();
    }

    @Override
    public void onCancel(Platform platform, int i) {
        Log.d(TAG, "onCancel ---->  分享取消");

    }

    private void showShareResult(@StringRes final int msg) {
        // With no owner activity the toast is skipped. The Runnable posts to the UI thread, so the
        // toast is made there whichever thread delivers the callback.
        Activity ownerActivity = getOwnerActivity();
        if (ownerActivity != null) {
            ownerActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showS(mContext, msg);
                }
            });
        }
    }
}
