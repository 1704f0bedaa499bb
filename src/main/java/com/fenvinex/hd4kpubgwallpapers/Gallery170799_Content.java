/*
 * Gallery detail screen: hands its photo file list and title to PhotoDetailActivity.
 */
package com.fenvinex.hd4kpubgwallpapers;

public class Gallery170799_Content extends PhotoDetailActivity {
    public Gallery170799_Content() {
        super(R.array.Gallery170799_photo_files, R.string.Gallery170799_activity_title);
    }
}
