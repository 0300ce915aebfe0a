/*
 * Runs a ShareSDK account authorization for one named platform through the single shared instance
 * in Holder.instance, since the constructor is private. authorize looks up the platform, attaches
 * the listener and turns SSO off. It then drops a stored account whose authorization is no longer
 * valid and calls showUser(null), whose outcome arrives at the listener callbacks.
 */
package com.norbetra.play.mob_sdk;

import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import java.util.HashMap;

public class MobAuth implements PlatformActionListener {
    private static final String TAG = "MobAuth";

    private MobAuth() {
    }

    public void authorize(String platName, PlatformActionListener listener) {
        Log.d(TAG, "authorize: platName >>> " + platName);
        Platform platform = ShareSDK.getPlatform(platName);
        // With a null listener the results go to this class, whose callbacks only write a log
        // line.
        platform.setPlatformActionListener(listener != null ? listener : this);
        platform.SSOSetting(false);
        if (!platform.isAuthValid()) {
            platform.removeAccount(true);
        }
        platform.showUser(null);
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        Log.d(TAG, "onComplete: platform >>> " + platform.getName());
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        Log.d(TAG, "onFailure: platform >>> " + platform.getName());
    }

    @Override
    public void onCancel(Platform platform, int i) {
        Log.d(TAG, "onCancel: platform >>> " + platform.getName());
    }

    public static class Holder {
        public static final MobAuth instance = new MobAuth();

        private Holder() {
        }
    }
}
