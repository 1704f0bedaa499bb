/*
 * Gallery detail screen: hands its photo file list and title to PhotoDetailActivity.
 */
package com.fenvinex.hd4kpubgwallpapers;

public class Gallery170645_Content extends PhotoDetailActivity {
    public Gallery170645_Content() {
        super(R.array.Gallery170645_photo_files, R.string.Gallery170645_activity_title);
    }
}
