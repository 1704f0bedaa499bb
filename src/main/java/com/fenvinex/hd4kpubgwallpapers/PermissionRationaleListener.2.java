package com.fenvinex.hd4kpubgwallpapers;

import android.Manifest;
import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

/**
 * Handles the write-permission rationale dialog shown before the wallpaper is saved.
 */
final class PermissionRationaleListener implements DialogInterface.OnClickListener {
    final Gallery170812 activity;

    PermissionRationaleListener(final Gallery170812 activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // Only the positive button requests the permission. pendingRequestCode was set to 2
        // beforehand, so the result reaches the matching case.
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE: {
                ActivityCompat.requestPermissions(
                    activity,
                    new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                    activity.pendingRequestCode);
            }
        }
    }
}
