/*
 * Gallery detail screen: hands its photo file list and title to PhotoDetailActivity.
 */
package com.fenvinex.hd4kpubgwallpapers;

public class Gallery170794_Content extends PhotoDetailActivity {
    public Gallery170794_Content() {
        super(R.array.Gallery170794_photo_files, R.string.Gallery170794_activity_title);
    }
}
