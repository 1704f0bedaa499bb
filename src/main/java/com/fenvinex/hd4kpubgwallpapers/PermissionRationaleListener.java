/*
 * Handles both buttons of the storage-permission rationale dialog for either of two gallery
 * screens. Only one of the two activity fields is set, depending on which constructor was used,
 * and onClick sends the request through that one.
 */
package com.fenvinex.hd4kpubgwallpapers;

import android.Manifest;
import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

/**
 * Requests write-storage permission only on the positive button, reusing the activity's
 * request code so its result handler matches.
 */
final class PermissionRationaleListener implements DialogInterface.OnClickListener {

    final Gallery170789 activity;

    final Gallery170812 pendingActivity;

    PermissionRationaleListener(final Gallery170789 inputActivity) {
        super();
        this.activity = inputActivity;
        this.pendingActivity = null;
    }

    PermissionRationaleListener(final Gallery170812 activity) {
        this.activity = null;
        this.pendingActivity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                // The Gallery170812 path is checked first and ends at its own break, so the
                // Gallery170789 request below runs only when pendingActivity is null.
                if (this.pendingActivity != null) {
                    ActivityCompat.requestPermissions(this.pendingActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, this.pendingActivity.pendingRequestCode);
                    break;
                }
                // The negative button matches no case, so declining leaves permission ungranted
                // and no wallpaper is set.
                ActivityCompat.requestPermissions(this.activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, this.activity.permissionRequestCode);
                break;
        }
    }
}
