/*
 * Robolectric checks that walk every gallery reachable from the launcher: each grid shows one
 * non-empty thumbnail per index file, a tap on the second thumbnail opens that photo in the detail
 * screen whose Up returns to the gallery, and Up from a gallery returns to the launcher and
 * finishes the gallery.
 */
package com.fenvinex.hd4kpubgwallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    @Test
    public void gridShowsOneLoadedThumbnailPerIndexFile() throws Exception {
        for (Intent intent : Galleries.fromLauncher()) {
            AndromoActivity gallery = Galleries.start(intent);
            String name = gallery.getClass().getSimpleName();
            // The index array is found by name, e.g. "Gallery170645_photo_index_files", one entry
            // per thumbnail.
            int indexFiles = gallery.getResources().getIdentifier(name + "_photo_index_files", "array", gallery.getPackageName());
            RecyclerView grid = Galleries.loadedGrid(gallery);
            // The adapter must offer exactly one item per index file.
            assertEquals(name, gallery.getResources().getStringArray(indexFiles).length, grid.getAdapter().getItemCount());
            // Every item must be laid out as a child, so a gallery with more cells than fit on the
            // test screen would fail here.
            assertEquals(name, grid.getAdapter().getItemCount(), grid.getChildCount());
            for (int i = 0; i < grid.getChildCount(); i++)
                assertTrue(name, ((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable().getIntrinsicWidth() > 0);
        }
    }

    @Test
    public void tapOnThumbnailOpensItsPhotoInDetailAndUpReturns() throws Exception {
        for (Intent intent : Galleries.fromLauncher()) {
            AndromoActivity gallery = Galleries.start(intent);
            String name = gallery.getClass().getSimpleName();
            // The second cell is used so that the photo shown can be told apart from the default
            // index 0.
            Galleries.loadedGrid(gallery).getChildAt(1).performClick();
            Intent shown = shadowOf(gallery).getNextStartedActivity();
            // getShortClassName is relative to the package and starts with a dot, which
            // substring(1) removes, e.g. "Gallery170645_Content".
            assertEquals(name + "_Content", shown.getComponent().getShortClassName().substring(1));
            AndromoActivity detail = Galleries.start(shown);
            // The detail screen's only content is the image view set by PhotoDetailActivity, so it
            // is the first child of the content frame.
            ImageView photo = (ImageView) ((ViewGroup) detail.findViewById(android.R.id.content)).getChildAt(0);
            int colour = ((BitmapDrawable) photo.getDrawable()).getBitmap().getPixel(10, 10);
            // Matching photo 1 and differing from photo 0 shows that index_position was passed and
            // honoured.
            assertEquals(name, Galleries.photoColour(detail, 1), colour);
            assertNotEquals(name, Galleries.photoColour(detail, 0), colour);
            // Both screens must show the same title, which holds when the gallery's label and the
            // detail's title string agree.
            assertEquals(detail.getTitle(), gallery.getTitle());

            // True only when the parent gallery class was found and started.
            assertTrue(shadowOf(detail).clickMenuItem(android.R.id.home));
            // Up from the detail must target the gallery class that opened it.
            assertEquals(gallery.getClass().getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void upLeadsFromGalleryToLauncher() throws Exception {
        for (Intent intent : Galleries.fromLauncher()) {
            AndromoActivity gallery = Galleries.start(intent);
            // A gallery screen's Up must be handled, not passed on.
            assertTrue(shadowOf(gallery).clickMenuItem(android.R.id.home));
            assertEquals(MainActivity.class.getName(), shadowOf(gallery).getNextStartedActivity().getComponent().getClassName());
            // Up also finishes the gallery, so it does not stay on the back stack.
            assertTrue(gallery.isFinishing());
        }
    }
}
