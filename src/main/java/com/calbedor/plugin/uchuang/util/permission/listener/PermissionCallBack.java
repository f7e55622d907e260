/*
 * Callback for the three results of a permission request: onLowVersionPermission, onGranted and
 * onDenied.
 */
package com.calbedor.plugin.uchuang.util.permission.listener;

public interface PermissionCallBack {
    void onLowVersionPermission();
    void onGranted();
    void onDenied();
}
