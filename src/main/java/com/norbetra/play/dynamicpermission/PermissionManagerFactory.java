package com.norbetra.play.dynamicpermission;

/**
 * Hands out the app's one permission manager, so that results forwarded later reach the request that waits for them.
 */
public class PermissionManagerFactory {

    private static final PermissionManager MANAGER = new PermissionManager();

    public static PermissionManager getPermissionManager() {
        return MANAGER;
    }
}
