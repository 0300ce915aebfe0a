/*
 * Asks the system connectivity service, reached through the application context so no caller
 * context is needed, whether an active network exists and is connected.
 */
package com.norbetra.play.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.norbetra.play.ErApplication;

/**
 * Whether the device has a network connection.
 */
public class NetWorkUtils {

    public static boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) ErApplication.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both count as not connected.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
