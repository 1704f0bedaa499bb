package com.fenvinex.hd4kpubgwallpapers;

import android.Manifest;
import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

/**
 * Click listener for dialog displayed when external storage permission is needed.
 */
final class PermissionDialogListener implements DialogInterface.OnClickListener {

    final Gallery170834 mActivity;

    PermissionDialogListener(Gallery170834 activity) {
        mActivity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                // Ask for permission. Result is handled by onRequestPermissionsResult
                ActivityCompat.requestPermissions(mActivity,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        mActivity.permissionRequestCode);
                break;
        }
    }

}
