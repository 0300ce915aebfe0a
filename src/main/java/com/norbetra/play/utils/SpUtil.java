/*
 * Stores and reads app settings in one private SharedPreferences file. Every call fetches that
 * file from the given context. Writes use apply(), so the in-memory values change at once for
 * readers in this process, while the disk write happens in the background. Each getter supplies
 * its own default for a missing key.
 */
package com.norbetra.play.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, in one SharedPreferences file.
 */
public class SpUtil {
    private static final String NAME = "app_settings";
    private static final String EXPIRE_KEY = "showExpireNotification";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * A missing string reads as "" and a missing boolean as false, so callers cannot tell an unset
     * key from a stored default.
     */
    public static String getString(Context context, String key) {
        return sp(context).getString(key, "");
    }

    public static void setString(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key) {
        return sp(context).getBoolean(key, false);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static int getInt(Context context, String key, int def) {
        return sp(context).getInt(key, def);
    }

    public static void setInt(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }

    /**
     * Forgets which server messages (one key per msgType) were already shown.
     */
    public static void clearUserExpireKey(Context context) {
        SharedPreferences.Editor editor = sp(context).edit();
        // Every key that begins with the expire prefix is removed, whatever follows it. The
        // removals are queued on one editor and applied once after the loop, so the loop walks the
        // stored keys without changing them.
        for (String key : sp(context).getAll().keySet()) {
            if (key.startsWith(EXPIRE_KEY)) {
                editor.remove(key);
            }
        }
        editor.apply();
    }
}
