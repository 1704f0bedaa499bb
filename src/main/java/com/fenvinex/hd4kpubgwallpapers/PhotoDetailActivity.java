/*
 * Base of the per-gallery detail screens: a subclass passes its photo-file array and title
 * resource ids, and at creation the screen shows the photo picked by the intent's index_position
 * from an asset folder built from the digits in its class name. Up goes to the gallery class whose
 * name is rebuilt from the same digits.
 */
package com.fenvinex.hd4kpubgwallpapers;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * The detail screen of a gallery: photo {@code index_position} of its photo files, full size,
 * under the gallery's title. Each GalleryNNN_Content names its gallery's resources.
 */
public abstract class PhotoDetailActivity extends AndromoActivity {

    /**
     * Id of the string array whose entries are the photo file names inside the gallery's asset
     * folder.
     */
    private final int photoFilesId;

    private final int titleId;

    /**
     * Receives only resource ids, which are constants, so nothing here needs a context before
     * onCreate.
     */
    protected PhotoDetailActivity(int photoFilesId, int titleId) {
        this.photoFilesId = photoFilesId;
        this.titleId = titleId;
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        // Resolved on each call, so it needs the activity's resources and must not be called
        // before the activity is attached.
        return getString(titleId);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Detail";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        // For Gallery170645_Content the digits are 170645, giving the package name followed by
        // ".Gallery170645".
        return new String[] { getPackageName() + ".Gallery" + GalleryIdProvider.getId(this) };
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        // Up is offered only when that gallery class can be loaded.
        return new ActivityHelper().isParentReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected void setContentView() {
        // Set before the content so the title is the gallery's own string rather than the manifest
        // label.
        setToolbarTitle(titleId);
        ImageView photo = new ImageView(this);
        // A missing extra shows the first photo; an index past the end of the array throws
        // ArrayIndexOutOfBoundsException.
        String name = getResources().getStringArray(photoFilesId)[getIntent().getIntExtra("index_position", 0)];
        int id = GalleryIdProvider.getId(this);
        // For id 170645 this gives "Gallery170645/gallery_845313_612866_170645/".
        String folder = "Gallery" + id + "/gallery_845313_612866_" + id + "/";
        try (InputStream in = getAssets().open(folder + name)) {
            photo.setImageDrawable(Drawable.createFromStream(in, name));
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Runs inside AndromoActivity.onCreate after the super call, so the intent and assets are
        // already available.
        setContentView(photo);
    }
}
