/*
 * Starts the launcher and checks that it is a MainActivity whose list holds one row per entry in
 * MainActivity.GALLERIES. It then opens each gallery intent the launcher yields and checks the
 * started screen's class and title against the matching array entry and list row.
 */
package com.fenvinex.hd4kpubgwallpapers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherListsEachGalleryByTitleAndOpensIt() throws Exception {
        Activity launcher = AppHost.startLauncher();
        assertEquals(MainActivity.class, launcher.getClass());
        ListView list = launcher.findViewById(android.R.id.list);
        List<Intent> opened = Galleries.fromLauncher();
        assertEquals(MainActivity.GALLERIES.length, list.getAdapter().getCount());
        // Intent i is taken to be the one behind row i, so the order of the intents must match
        // both the list and GALLERIES.
        for (int i = 0; i < opened.size(); i++) {
            Activity gallery = Galleries.start(opened.get(i));
            assertEquals(MainActivity.GALLERIES[i], gallery.getClass());
            // Each row's text must equal the title of the screen it opens.
            assertEquals(gallery.getTitle(), list.getAdapter().getItem(i).toString());
        }
    }
}
