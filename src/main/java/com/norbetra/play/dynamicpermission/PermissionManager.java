/*
 * Drives one runtime-permission request at a time. requestRuntimePermission stores the activity
 * and the permissions, asks only for those not yet granted, and keeps the listener only while a
 * request is pending. Later permission results and activity results both lead to report, which
 * checks again and either grants (dropping the listener) or reports the permissions still missing.
 * onDestroy clears all stored state.
 */
package com.norbetra.play.dynamicpermission;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Requests runtime permissions and tells the listener whether all were granted. The activity forwards its permission
 * results, and its activity results (a return from the app's settings page), so that they are checked again until
 * they are granted.
 */
public class PermissionManager {
    private static final int REQUEST_CODE = 0x51;

    private Activity mActivity;
    private String[] mPermissions;
    private IPermissionListener mListener;

    PermissionManager() {
    }

    public void requestRuntimePermission(Activity activity, String[] permissions, IPermissionListener listener) {
        mActivity = activity;
        mPermissions = permissions;
        // For example, for [CAMERA, STORAGE] with CAMERA already granted, only STORAGE is
        // requested; when nothing is missing, onGranted runs at once and no listener is stored.
        List<String> denied = denied();
        if (denied.isEmpty()) {
            listener.onGranted();
        } else {
            mListener = listener;
            ActivityCompat.requestPermissions(activity, denied.toArray(new String[0]), REQUEST_CODE);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CODE) {
            report();
        }
    }

    /**
     * The request code is not checked, so any activity result re-checks the pending request.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        report();
    }

    public void onDestroy() {
        mActivity = null;
        mListener = null;
        mPermissions = null;
    }

    /**
     * Returns early after onDestroy or when no request is pending. While permissions are still
     * denied, the listener is kept, so that a later return from the settings page checks again; it
     * is dropped once all are granted, so that later results are ignored.
     */
    private void report() {
        if (mActivity == null || mListener == null) {
            return;
        }
        List<String> denied = denied();
        IPermissionListener listener = mListener;
        if (denied.isEmpty()) {
            mListener = null;
            listener.onGranted();
        } else {
            listener.onDenied(denied);
        }
    }

    private List<String> denied() {
        List<String> denied = new ArrayList<>();
        // Re-reads the grant state of each stored permission, so the answer reflects changes made
        // outside the app.
        for (String permission : mPermissions) {
            if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }
}
