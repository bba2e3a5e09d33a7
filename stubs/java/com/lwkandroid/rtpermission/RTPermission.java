/* Stand-in for the RTPermission library (not served): checks the asked permissions with the
 * platform (ContextCompat.checkSelfPermission) and tells the listener that all are granted, or
 * which are refused. */
package com.lwkandroid.rtpermission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.lwkandroid.rtpermission.listener.OnPermissionResultListener;

import java.util.ArrayList;
import java.util.List;

public class RTPermission {

    public static class Builder {
        private String[] permissions = new String[0];

        public Builder permissions(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        /**
         * Only checks here; the library asks the user for those not granted.
         */
        public void start(Context context, OnPermissionResultListener listener) {
            List<String> refused = new ArrayList<>();
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    refused.add(permission);
                }
            }
            if (refused.isEmpty()) {
                listener.onAllGranted(permissions);
            } else {
                listener.onDeined(refused.toArray(new String[0]));
            }
        }
    }
}
