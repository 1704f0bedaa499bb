package com.fenvinex.hd4kpubgwallpapers;

import android.content.Context;

/** A gallery's number: the digits of its screen's class name. */
public class GalleryIdProvider {

    public static int getId(Context context) {
        return Integer.parseInt(context.getClass().getSimpleName().replaceAll("\\D", ""));
    }
}
