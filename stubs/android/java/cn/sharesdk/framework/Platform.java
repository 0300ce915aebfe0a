// Stand-in for ShareSDK's Platform: one sign-in/share platform, with no service behind it.
// Sign-in (authorize, showUser) ends in one onError saying the platform is not available on this
// device; share(params) records the params (ShareSDK.getLastShareParams) and ends in onComplete.
// Callbacks are posted to the main thread, and only go to a listener that is set.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {

    public static final int SHARE_TEXT = 1;
    public static final int SHARE_WEBPAGE = 4;

    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    /** What to share; every setter has a getter so tests can read a recorded share. */
    public static class ShareParams {
        private int mShareType;
        private String mTitle;
        private String mText;
        private String mImageUrl;
        private String mImagePath;
        private String mUrl;

        public ShareParams() {
        }

        public int getShareType() {
            return mShareType;
        }

        public void setShareType(int shareType) {
            mShareType = shareType;
        }

        public String getTitle() {
            return mTitle;
        }

        public void setTitle(String title) {
            mTitle = title;
        }

        public String getText() {
            return mText;
        }

        public void setText(String text) {
            mText = text;
        }

        public String getImageUrl() {
            return mImageUrl;
        }

        public void setImageUrl(String imageUrl) {
            mImageUrl = imageUrl;
        }

        public String getImagePath() {
            return mImagePath;
        }

        public void setImagePath(String imagePath) {
            mImagePath = imagePath;
        }

        public String getUrl() {
            return mUrl;
        }

        public void setUrl(String url) {
            mUrl = url;
        }
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final String mName;
    private final PlatformDb mDb = new PlatformDb();
    private PlatformActionListener mListener;
    private boolean mSsoDisabled;

    Platform(String name) {
        mName = name;
    }

    /** The name given to ShareSDK.getPlatform. */
    public String getName() {
        return mName;
    }

    public PlatformDb getDb() {
        return mDb;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        mListener = listener;
    }

    public void SSOSetting(boolean disable) {
        mSsoDisabled = disable;
    }

    /** Always false: nobody is signed in. */
    public boolean isAuthValid() {
        return false;
    }

    /** Nothing is stored, so nothing to remove. */
    public void removeAccount(boolean removeCookie) {
    }

    public void authorize() {
        postNotAvailable(ACTION_AUTHORIZING);
    }

    public void showUser(String account) {
        postNotAvailable(ACTION_USER_INFOR);
    }

    /** Records the params as the last share, then posts onComplete. */
    public void share(ShareParams params) {
        ShareSDK.recordShare(this, params);
        final PlatformActionListener listener = mListener;
        if (listener != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onComplete(Platform.this, ACTION_SHARE, new HashMap<String, Object>());
                }
            });
        }
    }

    private void postNotAvailable(final int action) {
        final PlatformActionListener listener = mListener;
        if (listener != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(Platform.this, action,
                            new Throwable(mName + " is not available on this device"));
                }
            });
        }
    }
}
