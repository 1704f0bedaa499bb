/*
 * Gallery detail screen: hands its photo file list and title to PhotoDetailActivity.
 */
package com.fenvinex.hd4kpubgwallpapers;

public class Gallery170796_Content extends PhotoDetailActivity {
    public Gallery170796_Content() {
        super(R.array.Gallery170796_photo_files, R.string.Gallery170796_activity_title);
    }
}
