package com.fenvinex.hd4kpubgwallpapers;

import android.content.Context;
import android.content.Intent;

/** How a photo becomes the wallpaper: through the "Set as" chooser, else streamed in directly. */
public class WallpaperHelper {

    /** The old direct set is not replaced by the chooser. */
    public static boolean isChooserForced() {
        return false;
    }

    /** No other wallpaper handler takes over when no app answers the chooser. */
    public static boolean hasFallback() {
        return false;
    }

    /** Opens the system's wallpaper picker. */
    public static void showFallback(Context context) {
        Intent intent = new Intent(Intent.ACTION_SET_WALLPAPER);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
