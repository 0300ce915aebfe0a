// Stand-in for MobSDK (com.mob.MobSDK): gives the application context without init, and takes the
// privacy-policy grant.
package com.mob;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MobSDK {

    private static Boolean sPolicyGranted;

    private MobSDK() {
    }

    /**
     * The application context, from android.app.ActivityThread.currentApplication(). Read on each
     * call (not cached), so a new application (as in each Robolectric test) is always the one given.
     */
    public static Context getContext() {
        try {
            Object app = Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            if (app instanceof Context) {
                Context context = ((Context) app).getApplicationContext();
                return context != null ? context : (Context) app;
            }
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
        return null;
    }

    /** Keeps the answer; a non-null callback gets onComplete(null) on the main thread. */
    public static void submitPolicyGrantResult(boolean granted, final OperationCallback<Void> callback) {
        sPolicyGranted = granted;
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onComplete(null);
                }
            });
        }
    }

    /** The last granted value, or null when none was submitted. */
    public static Boolean getPolicyGrantResult() {
        return sPolicyGranted;
    }
}
