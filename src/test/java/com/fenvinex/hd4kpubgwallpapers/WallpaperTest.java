/*
 * Tests the "Set as wallpaper" context-menu action in each gallery the launcher opens. With
 * storage permission granted, the photo is copied into a public Pictures folder, recorded in
 * MediaStore and offered through a chooser. When no activity can take the chooser, the bitmap goes
 * straight into WallpaperManager. A denial, or the rationale followed by a second denial, writes
 * and launches nothing, and so does an empty photo entry. Each test clears the shared export
 * folder first so that export names start again from wallpaper.jpg, and every permission request
 * is expected to carry code 2.
 */
package com.fenvinex.hd4kpubgwallpapers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /**
     * This shared folder keeps files across galleries and tests, so leftovers would shift the next
     * export name.
     */
    private static File folder() {
        return new File(Environment.getExternalStoragePublicDirectory("Pictures"), "HD PUBG WALLPAPER");
    }

    /** Long-presses grid cell {@code position} and picks "Set as wallpaper" in its context menu. */
    private static void setAsWallpaper(AndromoActivity gallery, int position) throws Exception {
        Galleries.loadedGrid(gallery).getChildAt(position).performLongClick();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 0 must be the wallpaper entry, because clickOnItem(0) below relies on that
        // position.
        assertEquals(gallery.getString(R.string.photo_context_menu_wallpaper), menu.getListView().getAdapter().getItem(0).toString());
        shadowOf(menu).clickOnItem(0);
        // Idling the main looper runs the work the menu click posted, such as a permission request
        // or a dialog, before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void deleteExports() {
        File[] files = folder().listFiles();
        // listFiles gives null when the folder does not exist yet, for example before the first
        // export.
        if (files != null)
            for (File file : files)
                file.delete();
    }

    @Test
    public void grantedSetCopiesThePhotoAndOffersTheSetAsChooser() throws Exception {
        for (Intent intent : Galleries.fromLauncher()) {
            deleteExports();
            Application application = RuntimeEnvironment.getApplication();
            // Permission starts denied, so the click must go through a request instead of writing
            // at once.
            shadowOf(application).denyPermissions(STORAGE);
            AndromoActivity gallery = Galleries.start(intent);
            setAsWallpaper(gallery, 1);
            // The result is delivered below with the same code 2, which links it to this request.
            assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
            // The grant is made before the result is delivered so that any permission check inside
            // the handler agrees with the reported grant.
            shadowOf(application).grantPermissions(STORAGE);
            gallery.onRequestPermissionsResult(2, new String[] { STORAGE }, new int[] { PackageManager.PERMISSION_GRANTED });

            // After deleteExports the first export is named wallpaper.jpg, and its bytes must
            // equal photo 1.
            File first = new File(folder(), "wallpaper.jpg");
            assertArrayEquals(Galleries.photo(gallery, 1), Files.readAllBytes(first.toPath()));
            Intent chooser = shadowOf(gallery).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
            // The attach intent's data must be the content URI of the MediaStore row whose _data
            // column holds the exported path. The copy therefore has to be inserted into
            // MediaStore, not only written to disk.
            try (Cursor row = gallery.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[] { "_id" }, "_data=?", new String[] { first.getAbsolutePath() }, null)) {
                assertTrue(row.moveToFirst());
                assertEquals(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row.getString(0)), attach.getData());
            }

            // A second export into the same folder must not overwrite the first; it gets the
            // suffix 1, giving wallpaper1.jpg.
            setAsWallpaper(gallery, 2);
            assertArrayEquals(Galleries.photo(gallery, 2), Files.readAllBytes(new File(folder(), "wallpaper1.jpg").toPath()));
            assertNotNull(shadowOf(gallery).getNextStartedActivity());
        }
    }

    @Test
    public void withNoAppForTheChooserThePhotoIsStreamedIntoTheWallpaperManager() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).grantPermissions(STORAGE);
        // checkActivities(true) makes startActivity fail when nothing resolves the intent, as
        // happens with the chooser here, which forces the direct WallpaperManager path.
        shadowOf(application).checkActivities(true);
        for (Intent intent : Galleries.fromLauncher()) {
            deleteExports();
            AndromoActivity gallery = Galleries.start(intent);
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(gallery);
            // Clearing first means that a bitmap found below came from this gallery's click and
            // not from an earlier loop.
            wallpaperManager.clear();
            setAsWallpaper(gallery, 0);
            assertNotNull(shadowOf(wallpaperManager).getBitmap(WallpaperManager.FLAG_SYSTEM));
            // Pixel (10,10) is compared with photo 0's colour to show that the bitmap holds that
            // photo rather than a blank image.
            assertEquals(Galleries.photoColour(gallery, 0), shadowOf(wallpaperManager).getBitmap(WallpaperManager.FLAG_SYSTEM).getPixel(10, 10));

            ShadowToast.reset();
            // The success toast is tied to ACTION_WALLPAPER_CHANGED, so the test sends that
            // broadcast itself and idles the looper to deliver it. The reset above keeps an older
            // toast from passing the check.
            application.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(gallery.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void deniedOrRationaleDeclinedSetsNothing() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).denyPermissions(STORAGE);
        for (Intent intent : Galleries.fromLauncher()) {
            deleteExports();
            AndromoActivity gallery = Galleries.start(intent);
            // With no rationale to show, the click must request permission directly.
            shadowOf(gallery.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, false);
            setAsWallpaper(gallery, 0);
            ShadowActivity.PermissionsRequest request = shadowOf(gallery).getLastRequestedPermission();
            assertEquals(2, request.requestCode);
            gallery.onRequestPermissionsResult(2, new String[] { STORAGE }, new int[] { PackageManager.PERMISSION_DENIED });

            // This time the rationale dialog must come before any new request; the assertSame
            // below shows that no second request has been made yet.
            shadowOf(gallery.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
            setAsWallpaper(gallery, 0);
            android.support.v7.app.AlertDialog rationale = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(gallery.getString(R.string.file_save_permission_request), ((TextView) rationale.findViewById(android.R.id.message)).getText().toString());
            assertSame(request, shadowOf(gallery).getLastRequestedPermission());
            // Pressing the positive button must issue a new request, again with code 2.
            rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertNotSame(request, shadowOf(gallery).getLastRequestedPermission());
            assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
            gallery.onRequestPermissionsResult(2, new String[] { STORAGE }, new int[] { PackageManager.PERMISSION_DENIED });

            // After the second denial no file exists, and the loop drains every queued intent to
            // check that none is a chooser.
            assertFalse(new File(folder(), "wallpaper.jpg").exists());
            for (Intent started; (started = shadowOf(gallery).getNextStartedActivity()) != null; )
                assertNotEquals(Intent.ACTION_CHOOSER, started.getAction());
        }
    }

    /** Gallery170814 as a resource array with an empty second photo entry gives it: an empty string that is not the literal. */
    public static class Gallery170814WithEmptyEntry extends Gallery170814 {
        /**
         * Wraps the real resources in an anonymous subclass that shares their assets, metrics and
         * configuration, so only getStringArray can differ.
         */
        @Override
        public Resources getResources() {
            Resources resources = super.getResources();
            return new Resources(resources.getAssets(), resources.getDisplayMetrics(), resources.getConfiguration()) {
                @Override
                public String[] getStringArray(int id) {
                    String[] entries = resources.getStringArray(id);
                    // Other array ids pass through unchanged.
                    if (id == R.array.Gallery170814_photo_files)
                        entries[1] = new String("");
                    return entries;
                }
            };
        }
    }

    @Test
    public void anEmptyPhotoEntrySetsNothing() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        deleteExports();
        // setup() runs the full create, start and resume cycle so the grid exists before the long
        // press.
        AndromoActivity gallery = Robolectric.buildActivity(Gallery170814WithEmptyEntry.class).setup().get();
        setAsWallpaper(gallery, 1);
        // Position 1 is the emptied entry, so no export file may appear and no activity may be
        // started.
        assertFalse(new File(folder(), "wallpaper.jpg").exists());
        assertNull(shadowOf(gallery).getNextStartedActivity());
    }
}
