package com.norbetra.play.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The app's version name from its manifest ("" when it has none).
 */
public class ManifestUtils {

    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
