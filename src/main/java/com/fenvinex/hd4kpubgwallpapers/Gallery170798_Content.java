/*
 * Gallery detail screen: hands its photo file list and title to PhotoDetailActivity.
 */
package com.fenvinex.hd4kpubgwallpapers;

public class Gallery170798_Content extends PhotoDetailActivity {
    public Gallery170798_Content() {
        super(R.array.Gallery170798_photo_files, R.string.Gallery170798_activity_title);
    }
}
