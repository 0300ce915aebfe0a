package com.norbetra.play.dynamicpermission;

import java.util.List;

/**
 * The outcome of a runtime permission request.
 */
public interface IPermissionListener {
    void onGranted();

    void onDenied(List<String> deniedPermissions);
}
