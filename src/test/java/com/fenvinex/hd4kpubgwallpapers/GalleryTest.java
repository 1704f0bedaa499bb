package com.fenvinex.hd4kpubgwallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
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
            int indexFiles = gallery.getResources().getIdentifier(name + "_photo_index_files", "array", gallery.getPackageName());
            RecyclerView grid = Galleries.loadedGrid(gallery);
            assertEquals(name, gallery.getResources().getStringArray(indexFiles).length, grid.getAdapter().getItemCount());
            assertEquals(name, grid.getAdapter().getItemCount(), grid.getChildCount());
            for (int i = 0; i < grid.getChildCount(); i++)
                assertTrue(name, ((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable().getIntrinsicWidth() > 0);
        }
    }

    @Test
    public void upLeadsFromGalleryToLauncher() throws Exception {
        for (Intent intent : Galleries.fromLauncher()) {
            AndromoActivity gallery = Galleries.start(intent);
            assertTrue(shadowOf(gallery).clickMenuItem(android.R.id.home));
            assertEquals(MainActivity.class.getName(), shadowOf(gallery).getNextStartedActivity().getComponent().getClassName());
            assertTrue(gallery.isFinishing());
        }
    }
}
