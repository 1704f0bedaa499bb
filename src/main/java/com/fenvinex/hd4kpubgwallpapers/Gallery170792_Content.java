/*
 * Gallery detail screen: hands its photo file list and title to PhotoDetailActivity.
 */
package com.fenvinex.hd4kpubgwallpapers;

public class Gallery170792_Content extends PhotoDetailActivity {
    public Gallery170792_Content() {
        super(R.array.Gallery170792_photo_files, R.string.Gallery170792_activity_title);
    }
}
