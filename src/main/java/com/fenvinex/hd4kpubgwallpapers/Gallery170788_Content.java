/*
 * Gallery detail screen: hands its photo file list and title to PhotoDetailActivity.
 */
package com.fenvinex.hd4kpubgwallpapers;

public class Gallery170788_Content extends PhotoDetailActivity {
    public Gallery170788_Content() {
        super(R.array.Gallery170788_photo_files, R.string.Gallery170788_activity_title);
    }
}
