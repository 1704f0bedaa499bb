package com.fenvinex.hd4kpubgwallpapers;

import android.app.Activity;
import android.content.Intent;

/** Starts the screens that the galleries open. */
public class ActivityLauncher {

    public static void launch(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
