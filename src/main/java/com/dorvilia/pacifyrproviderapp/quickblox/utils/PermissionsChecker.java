/*
 * Checks are made against the application context, so a checker outlives no activity;
 * PermissionsActivity uses it to decide whether to ask the system.
 */
package com.dorvilia.pacifyrproviderapp.quickblox.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public class PermissionsChecker {
    private final Context context;

    public PermissionsChecker(Context context) {
        this.context = context.getApplicationContext();
    }

    /** True when any of the permissions is not granted. */
    public boolean lacksPermissions(String... permissions) {
        for (String permission : permissions) {
            // The first denied permission ends the loop; an empty argument list returns false.
            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED) {
                return true;
            }
        }
        return false;
    }
}
