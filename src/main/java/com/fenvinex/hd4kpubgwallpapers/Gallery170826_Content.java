/*
 * Gallery detail screen: hands its photo file list and title to PhotoDetailActivity.
 */
package com.fenvinex.hd4kpubgwallpapers;

public class Gallery170826_Content extends PhotoDetailActivity {
    public Gallery170826_Content() {
        super(R.array.Gallery170826_photo_files, R.string.Gallery170826_activity_title);
    }
}
