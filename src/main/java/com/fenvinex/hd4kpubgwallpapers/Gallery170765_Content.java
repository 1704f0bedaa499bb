/*
 * Gallery detail screen: hands its photo file list and title to PhotoDetailActivity.
 */
package com.fenvinex.hd4kpubgwallpapers;

public class Gallery170765_Content extends PhotoDetailActivity {
    public Gallery170765_Content() {
        super(R.array.Gallery170765_photo_files, R.string.Gallery170765_activity_title);
    }
}
