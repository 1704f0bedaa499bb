/*
 * Gallery detail screen: hands its photo file list and title to PhotoDetailActivity.
 */
package com.fenvinex.hd4kpubgwallpapers;

public class Gallery170807_Content extends PhotoDetailActivity {
    public Gallery170807_Content() {
        super(R.array.Gallery170807_photo_files, R.string.Gallery170807_activity_title);
    }
}
