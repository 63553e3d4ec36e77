/*
 * Reports whether any of several runtime permissions is currently denied, using
 * ContextCompat.checkSelfPermission against the application context.
 */
package com.quaritix.quaritix.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Checks whether any of the given permissions is denied.
 */
public class PermissionChecker {
    private final Context context;

    public PermissionChecker(Context context) {
        // Keeps the application context so the checker holds no reference to an Activity.
        this.context = context.getApplicationContext();
    }

    private boolean isPermissionMissing(String permission) {
        if (android.support.v4.content.ContextCompat.checkSelfPermission(context, permission)
                == PackageManager.PERMISSION_DENIED) {
            return true;
        } else {
            return false;
        }
    }

    public boolean hasMissingPermission(String... permissions) {
        boolean hasMissing = false;
        for (String permission : permissions) {
            // Stops at the first denied permission. With no arguments the loop never runs and the
            // result is false.
            if (isPermissionMissing(permission)) {
                hasMissing = true;
                break;
            }
        }

        return hasMissing;
    }
}
