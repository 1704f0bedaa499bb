/*
 * Test helper that drives the real launcher to collect each gallery's start intent, starts
 * activities from such intents, reads a gallery's photos straight from the assets for comparison,
 * and waits for the background thumbnail loads to reach the grid.
 */
package com.fenvinex.hd4kpubgwallpapers;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.ListView;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/** Test helper: the galleries as the launcher opens them. */
final class Galleries {

    /** The intent that a tap on each entry of the launcher's list starts. */
    static List<Intent> fromLauncher() throws Exception {
        // Uses the same launcher start as AppHost, so the intents come from the app's real list
        // and its tap handler.
        Activity launcher = AppHost.startLauncher();
        ListView list = launcher.findViewById(android.R.id.list);
        List<Intent> intents = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            list.performItemClick(null, i, i);
            // Each click queues one started intent; taking it right away keeps the list in row
            // order.
            intents.add(shadowOf(launcher).getNextStartedActivity());
        }
        return intents;
    }

    /**
     * The activity class is read from the intent's component, so this works for any intent that
     * names an explicit class.
     */
    static <T extends Activity> T start(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The bytes of photo {@code index} of the activity's gallery, read from the assets. */
    static byte[] photo(Activity activity, int index) throws IOException {
        // Builds the same folder and file path that PhotoDetailActivity uses, so both read the
        // same asset for a given index.
        int id = GalleryIdProvider.getId(activity);
        // The array is looked up by name, e.g. "Gallery170645_photo_files", because the test has
        // no compile-time id for each gallery.
        int files = activity.getResources().getIdentifier("Gallery" + id + "_photo_files", "array", activity.getPackageName());
        String path = "Gallery" + id + "/gallery_845313_612866_" + id + "/" + activity.getResources().getStringArray(files)[index];
        try (InputStream in = activity.getAssets().open(path)) {
            return in.readAllBytes();
        }
    }

    static int photoColour(Activity activity, int index) throws IOException {
        byte[] photo = photo(activity, index);
        // One pixel at (10, 10) is the fingerprint used to tell photos apart.
        return BitmapFactory.decodeByteArray(photo, 0, photo.length).getPixel(10, 10);
    }

    /** Runs the main looper until every cell of the grid shows its thumbnail. */
    static RecyclerView loadedGrid(Activity gallery) throws InterruptedException {
        RecyclerView grid = gallery.findViewById(R.id.recycler);
        // Polls for up to 10 seconds with real sleeps, because ImageCache decodes on a real
        // background thread that idling the looper does not drive.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            // Runs the callbacks that ImageCache posted to the main looper, which put the
            // drawables into the views.
            shadowOf(Looper.getMainLooper()).idle();
            // An empty grid counts as not loaded, so a grid that never lays out its cells also
            // times out.
            boolean loaded = grid.getChildCount() > 0;
            for (int i = 0; i < grid.getChildCount(); i++)
                loaded &= ((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() != null;
            if (loaded)
                return grid;
        }
        // fail throws, so the return after it only satisfies the compiler.
        fail("thumbnails not loaded in " + gallery);
        return grid;
    }
}
