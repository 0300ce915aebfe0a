package com.norbetra.play.utils;

import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;

/**
 * Facts about the device.
 */
public class DeviceUtils {

    public static String getManufacturer() {
        return Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
    }

    /**
     * Whether the screen has a cutout; false while the window's insets are not known yet.
     */
    public static boolean hasDisplayCutout(Window window) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P || window == null) {
            return false;
        }
        View decor = window.peekDecorView();
        WindowInsets insets = decor == null ? null : decor.getRootWindowInsets();
        return insets != null && insets.getDisplayCutout() != null;
    }
}
