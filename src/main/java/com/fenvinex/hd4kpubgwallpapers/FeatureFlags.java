package com.fenvinex.hd4kpubgwallpapers;

/** Switches of the app's features. */
public class FeatureFlags {

    /** Setting photos as wallpaper is on. */
    public static boolean isWallpaperDisabled() {
        return false;
    }
}
