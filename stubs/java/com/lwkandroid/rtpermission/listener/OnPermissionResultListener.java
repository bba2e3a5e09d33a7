/* Stand-in for the RTPermission library's OnPermissionResultListener (not served): the answer to
 * a permission check. */
package com.lwkandroid.rtpermission.listener;

public interface OnPermissionResultListener {
    void onAllGranted(String[] allPermissions);

    void onDeined(String[] dinedPermissions);
}
