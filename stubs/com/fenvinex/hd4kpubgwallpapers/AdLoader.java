package com.fenvinex.hd4kpubgwallpapers;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad service, which is not part of this app and is not reached here: the ad
 * slot of a screen stays empty.
 */
public class AdLoader {

    public static void load(Activity activity, LinearLayout adLayout) {
    }
}
