/*
 * Opens the ShareSDK one-key share panel and fills in the share content for each target platform.
 * A Builder gathers the texts, links, image source and result listener and copies them into a new
 * MobShare. Either showShare overload then makes a fresh OnekeyShare and attaches a
 * ShareCustomizeCallback. That callback reads this instance's fields when a platform is picked and
 * writes them into that platform's ShareParams.
 */
package com.norbetra.play.mob_sdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.line.Line;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.sharesdk.whatsapp.WhatsApp;

import com.mob.MobSDK;

public class MobShare {

    private static final String TAG = "MobShare";

    /**
     * 表示平台名称，当用户没有手动选择分享平台时使用该字段直接进行分享。
     *
     * @param platName 平台名称，为 null 时不指定平台
     */
    public void showShare(String platName) {
        // A new OnekeyShare is made on every call, so no panel settings carry over; the panel is
        // shown on the context held by MobSDK, not on one given by the caller.
        OnekeyShare oneKeyShare = new OnekeyShare();
        if (platName != null) {
            oneKeyShare.setPlatform(platName);
        }

        oneKeyShare.setShareContentCustomizeCallback(new ShareCustomizeCallback());
        // Unlike the Context overload, the listener is set here even when it is null.
        oneKeyShare.setCallback(mOneKeyShareCallback);
        oneKeyShare.show(MobSDK.getContext());
    }

    public void showShare(Context context) {
        OnekeyShare oneKeyShare = new OnekeyShare();
        // Turns off single sign-on for any authorization the panel needs; the listener is attached
        // only when one was given to the Builder.
        oneKeyShare.disableSSOWhenAuthorize();
        oneKeyShare.setShareContentCustomizeCallback(new ShareCustomizeCallback());
        if (mOneKeyShareCallback != null) {
            oneKeyShare.setCallback(mOneKeyShareCallback);
        }
        oneKeyShare.show(context);
    }

    /**
     * Filled only by Builder.build, and it stays null when setOneKeyShareCallback was never
     * called.
     */
    private PlatformActionListener mOneKeyShareCallback;

    public static class Builder {
        private String title;
        private String content;
        private String imagePath;
        private String imageUrl;
        private String url;
        private String comment;
        private String site;
        private String siteUrl;
        private String titleUrl;
        private PlatformActionListener mOneKeyShareCallback;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setImagePath(String imagePath) {
            this.imagePath = imagePath;
            return this;
        }

        public Builder setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setComment(String comment) {
            this.comment = comment;
            return this;
        }

        public Builder setSite(String site) {
            this.site = site;
            return this;
        }

        /**
         * This setter and setTitleUrl return nothing, so they cannot be chained and must be called
         * as separate statements.
         */
        public void setSiteUrl(String siteUrl) {
            this.siteUrl = siteUrl;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public Builder setOneKeyShareCallback(PlatformActionListener callback) {
            this.mOneKeyShareCallback = callback;
            return this;
        }

        /**
         * Each call returns a new MobShare holding the values set so far; later setter calls do
         * not change shares already built.
         */
        public MobShare build() {
            MobShare mobShare = new MobShare();
            mobShare.title = title;
            mobShare.content = content;
            mobShare.imagePath = imagePath;
            mobShare.imageUrl = imageUrl;
            mobShare.url = url;
            mobShare.comment = comment;
            mobShare.site = site;
            mobShare.siteUrl = siteUrl;
            mobShare.titleUrl = titleUrl;
            mobShare.mOneKeyShareCallback = mOneKeyShareCallback;
            return mobShare;
        }
    }

    private String title;
    private String content;
    private String imagePath;
    private String imageUrl;
    private String url;
    private String comment;
    private String site;
    private String siteUrl;
    private String titleUrl;

    /**
     * Runs for the platform the user picks and reads the outer fields at that moment; platforms
     * other than the five matched below keep their ShareParams untouched.
     */
    private class ShareCustomizeCallback implements ShareContentCustomizeCallback {

        @Override
        public void onShare(Platform platform, Platform.ShareParams shareParams) {

            Log.d(TAG, "onShare: imageUrl >>> " + imageUrl);
            Log.d(TAG, "onShare: url >>> " + url);
            Log.d(TAG, "onShare: title >>> " + title);
            Log.d(TAG, "onShare: titleUrl >>> " + titleUrl);
            Log.d(TAG, "onShare: content >>> " + content);
            Log.d(TAG, "onShare: comment >>> " + comment);

            // WeChat chats and Moments get a web page share; an empty or null title, text or URL
            // is skipped, so the params keep whatever they held before.
            if (Wechat.NAME.equals(platform.getName())
                    || WechatMoments.NAME.equals(platform.getName())) {
                shareParams.setShareType(Platform.SHARE_WEBPAGE);

                if (!TextUtils.isEmpty(title)) {
                    shareParams.setTitle(title);
                }

                if (!TextUtils.isEmpty(content)) {
                    shareParams.setText(content);
                }

                // A non-empty imageUrl wins over imagePath; otherwise imagePath is passed even
                // when it is null.
                if (!TextUtils.isEmpty(imageUrl)) {
                    // 网络图片的url
                    shareParams.setImageUrl(imageUrl);
                } else {
                    // imagePath是图片的本地路径
                    shareParams.setImagePath(imagePath);
                }

                if (!TextUtils.isEmpty(url)) {
                    shareParams.setUrl(url);
                }

            } else if (Facebook.NAME.equals(platform.getName())) {
                // Facebook gets the link both as URL and as text, with no empty check, so a null
                // url is passed through to both.
                shareParams.setShareType(Platform.SHARE_WEBPAGE);

                shareParams.setUrl(url);
                shareParams.setText(url);
            } else if (Line.NAME.equals(platform.getName())
                    || WhatsApp.NAME.equals(platform.getName())) {
                // Line and WhatsApp get a text share whose text is the link itself; title and
                // content are not sent to them.
                shareParams.setShareType(Platform.SHARE_TEXT);
                if (!TextUtils.isEmpty(url)) {
                    shareParams.setText(url);
                }

                if (!TextUtils.isEmpty(imageUrl)) {
                    shareParams.setImageUrl(imageUrl);
                } else {
                    shareParams.setImagePath(imagePath);
                }
            }
        }
    }
}
