package com.fenvinex.hd4kpubgwallpapers;

import android.Manifest;
import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

/**
 * Requests write-storage permission only on the positive button (-1), reusing the activity's
 * request code so its result handler matches.
 */
final class PermissionRationaleListener implements DialogInterface.OnClickListener {

    final Gallery170789 activity;

    PermissionRationaleListener(final Gallery170789 inputActivity) {
        super();
        this.activity = inputActivity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case -1:
                ActivityCompat.requestPermissions(this.activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, this.activity.permissionRequestCode);
                break;
        }
    }
}
