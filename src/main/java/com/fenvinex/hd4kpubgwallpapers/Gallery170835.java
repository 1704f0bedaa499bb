/*
 * Shows a grid of photo thumbnails taken from bundled assets, opens a detail screen when one is
 * tapped, and offers context-menu actions to set a photo as wallpaper or share it. The adapter
 * reads asset file names from a string array and loads thumbnails through a shared image cache.
 * Each view holder reports taps back to the activity through ItemClickListener and builds the
 * context menu with the photo's position as the item id. Setting a wallpaper first checks the
 * external storage write permission, keeping the position in selectedPosition until
 * onRequestPermissionsResult comes back with code 2. Below Gingerbread, unless a chooser is
 * forced, it streams the asset straight to WallpaperManager; otherwise it copies the asset to the
 * public Pictures folder, finds or inserts a media store row and offers it through an attach-data
 * chooser.
 */
package com.fenvinex.hd4kpubgwallpapers;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 *
 * Android app gallery activity, used to list and view gallery images.
 *
 */

public class Gallery170835 extends AndromoActivity implements ItemClickListener {

    // Fields

    private static boolean canShare;

    /**
     * This is true only when FeatureFlags.isWallpaperDisabled() returns false. It gates both the
     * context menu entry and setAsWallpaper.
     */
    private static boolean canSetWallpaper = !FeatureFlags.isWallpaperDisabled();

    /**
     * One static helper is shared by every instance; isParentReachable asks it, passing the
     * "material" key.
     */
    private static AndromoActivity.ActivityHelper parentChecker = new AndromoActivity.ActivityHelper();

    /**
     * Created in onCreate only when the layout has a recycler view; otherwise it stays null.
     */
    PhotoAdapter adapter;

    protected RecyclerView recyclerView;

    protected RecyclerView.LayoutManager layoutManager;

    /**
     * Set to 2 before any permission request; onRequestPermissionsResult only acts on case 2. The
     * rationale dialog's listener reads this field when the button is clicked, not when the dialog
     * is built.
     */
    int permissionRequestCode;

    /**
     * Holds the chosen position across the asynchronous permission request, so setAsWallpaper can
     * run once the result arrives.
     */
    private int selectedPosition;

    /**
     * A value of -1 means not yet looked up; onCreate fills it from GalleryIdProvider.
     */
    int galleryId = -1;

    private int unusedIndex = -1;

    /**
     * True only between a direct WallpaperManager write and the next wallpaper-changed broadcast,
     * so only writes made here produce the success toast.
     */
    private boolean wallpaperPending = false;

    /**
     * An inner class instance, so the receiver reads and clears this activity's wallpaperPending.
     */
    private final BroadcastReceiver wallpaperChangedReceiver = new WallpaperReceiver();

    /**
     * Zero until onCreate computes it from the display size.
     */
    private int thumbnailSize = 0;

    private int spanCount = 0;

    /**
     * A value of 1 selects a grid with spacing; 0 or any other value gives a single-column list.
     */
    private int layoutMode = 1;

    // Private methods

    /**
     * Exports image to gallery.
     *
     * @param position The image position.
     * @param isWallpaper Whether image is wallpaper.
     *
     * @return The image URI.
     */
    private Uri exportToGallery(final int position, final boolean isWallpaper) {
        // Empty when the photo's entry in the files array is blank; the export is then skipped and
        // null is returned.
        String assetPath = getPhotoAssetPath(position);
        String wallpaperPath = null;
        if (assetPath != "") {
            Uri assetUri = Uri.parse(assetPath);
            if (assetUri != null) {
                // The last segment is the bare file name, e.g. "dir/sub/pic.png" gives "pic.png".
                String fileName = assetUri.getLastPathSegment();
                String baseName = fileName;
                // The extension keeps its dot, so "pic.png" gives ".png".
                String extension = fileName.substring(fileName.lastIndexOf("."));
                // A wallpaper copy is renamed "wallpaper" but keeps the source extension, so
                // "pic.png" becomes "wallpaper.png", or a numbered variant if that name is taken.
                if (isWallpaper) {
                    if (fileName != null && !"".equals(fileName)) {
                        baseName = "wallpaper";
                        extension = fileName.substring(fileName.lastIndexOf("."));
                    } else {
                        baseName = "wallpaper";
                        extension = ".jpg";
                    }
                } else if (fileName == null || "".equals(fileName)) {
                    baseName = "image";
                    extension = ".jpg";
                }
                File galleryDirPath = null;
                // FROYO and later ask for the public Pictures directory; older builds assemble the
                // same location by hand from the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    galleryDirPath = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES), File.separator + "HD PUBG WALLPAPER");
                } else {
                    galleryDirPath = new File(Environment.getExternalStorageDirectory()
                            + File.separator + "Pictures" + File.separator
                            + "HD PUBG WALLPAPER");
                }
                // The mkdirs result is not checked; if the folder can't be made, opening the
                // output file fails with an IOException that the catch below handles.
                if (!galleryDirPath.exists()) {
                    galleryDirPath.mkdirs();
                }
                String galleryPath = galleryDirPath.getAbsolutePath();
                if (galleryPath != null) {
                    wallpaperPath = uniqueFilePath(galleryPath, baseName,
                            extension);
                }

                Uri wallpaperUri = null;
                File wallpaperFile = null;
                if (wallpaperPath != null) {
                    wallpaperUri = Uri.parse(wallpaperPath);
                    if (wallpaperUri != null) {
                        wallpaperFile = new File(wallpaperUri.getPath());
                    }
                }

                if (wallpaperFile != null) {
                    try {
                        // openFd must be able to expose the asset as a file descriptor; if it
                        // can't, the IOException goes to the catch below like any copy failure.
                        AssetFileDescriptor afd = getResources().getAssets().openFd(assetPath);
                        copyAsset(afd, wallpaperFile);
                        // Asks the media scanner to index the new file so gallery apps see it; the
                        // scan runs asynchronously, which is why setAsWallpaper may still have to
                        // insert the row itself.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, wallpaperUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Removes a partial or empty copy so it doesn't sit in the gallery or keep
                        // the name from being reused.
                        wallpaperFile.delete();
                    }
                }

                // The Uri is returned even when the copy failed and the file was deleted;
                // setAsWallpaper checks that the file exists before inserting it into the media
                // store.
                return wallpaperUri;
            }
        }

        return null;
    }

    /**
     * Generates unique file path in directory.
     *
     * @param parentDir Parent directory.
     * @param baseName Base name.
     * @param ext Extension.
     *
     * @return The file path.
     */
    private static String uniqueFilePath(final String parentDir, final String baseName,
            final String ext) {
        // Tries the plain name first, then appends 1, 2, ... until a free name turns up, e.g. with
        // "wallpaper.jpg" and "wallpaper1.jpg" present the result ends in "wallpaper2.jpg".
        int suffix = 0;
        String fileName = baseName + ext;
        File file = new File(parentDir, fileName);
        while (file.exists()) {
            suffix++;
            fileName = baseName + suffix + ext;
            file = new File(parentDir, fileName);
        }
        return "file://" + parentDir + File.separator + fileName;
    }

    /**
     * Copies asset to file.
     *
     * @param afd The asset file descriptor.
     * @param file The output file.
     *
     * @throws IOException
     */
    private static void copyAsset(final AssetFileDescriptor afd, final File file)
            throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            // Copies in 8 KB chunks through buffered streams.
            byte[] buffer = new byte[8192];
            in = new BufferedInputStream(afd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(file));
            int length = 0;
            // read returns -1 at end of stream; only the bytes actually read in each pass are
            // written.
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // The error is logged and then rethrown, so exportToGallery's catch decides what
            // happens next; it deletes the partial file.
            throw e;
        } finally {
            // Both streams are closed whether or not the copy succeeded; closing the output also
            // flushes what is left in its buffer, and a failure there is rethrown as well.
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Gets asset path for photo at position.
     *
     * @param position The photo position.
     *
     * @return The asset path, or empty string if not available.
     */
    private String getPhotoAssetPath(final int position) {
        // Re-read on each call; position must lie inside this array or the lookup throws.
        String[] photoFiles = getResources().getStringArray(
                R.array.Gallery170835_photo_files);

        if (!"".equals(photoFiles[position])) {
            // Full images sit under this asset folder; the adapter builds thumbnail paths with the
            // same prefix but from the separate index files array, matched by position.
            return "Gallery170835/gallery_845313_612866_170835/" + photoFiles[position];
        }
        return "";
    }

    /**
     * Sets photo at position as wallpaper.
     *
     * @param position The photo position.
     */
    private void setAsWallpaper(final int position) {
        // Does nothing at all when the wallpaper feature is off.
        if (canSetWallpaper) {
            String assetPath;
            // The direct WallpaperManager path is used only on builds below Gingerbread, and only
            // when WallpaperHelper doesn't force the chooser.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD
                    && !WallpaperHelper.isChooserForced()) {
                assetPath = getPhotoAssetPath(position);
                if (assetPath != "") {
                    try {
                        // Set before the write so the wallpaper-changed broadcast that follows
                        // finds it true and shows the success toast; a failure clears it again.
                        wallpaperPending = true;
                        InputStream wpin = getResources().getAssets().open(assetPath);
                        try {
                            WallpaperManager.getInstance(this).setStream(wpin);
                        } finally {
                            // The asset stream is closed even when setStream throws.
                            wpin.close();
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG)
                                .show();
                    }
                }
                // The direct path ends here whether the write succeeded or not.
                return;
            }
            if (canSetWallpaper) {
                assetPath = getPhotoAssetPath(position);
                if (assetPath != "") {
                    // canSetWallpaper is true at this point, so the copy is named "wallpaper" with
                    // a unique suffix.
                    Uri wallpaperUri = exportToGallery(position, canSetWallpaper);
                    File wallpaperFile = new File(wallpaperUri.getPath());
                    String wallpaperPath = wallpaperFile.getAbsolutePath();
                    ContentResolver cr = getContentResolver();
                    String[] projection = new String[] {
                        MediaStore.Images.Media._ID
                    };
                    // Looks for a media store row whose DATA column equals the exported file's
                    // absolute path.
                    Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                            MediaStore.Images.Media.DATA + "=? ", new String[] {
                                wallpaperPath
                            }, null);
                    Uri uri = null;
                    if (cursor != null && cursor.moveToFirst()) {
                        int imageId = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                        // Turns the row id into a content Uri, e.g. id 42 gives the external
                        // images Uri with "/42" appended.
                        uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                String.valueOf(imageId));
                    } else if (wallpaperFile.exists()) {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, wallpaperPath);
                        uri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                    if (uri != null) {
                        // ACTION_ATTACH_DATA lets the user pick an app to use the image, for
                        // example as wallpaper; the flags grant that app access to the content
                        // Uri.
                        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        String mimeType = "image/*";
                        intent.setDataAndType(uri, mimeType);
                        intent.putExtra("mimeType", mimeType);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                        // NEW_TASK lets the chosen app start in its own task.
                        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivityTitleForAnalytics();
                        try {
                            startActivity(chooser);
                            return;
                        } catch (ActivityNotFoundException e) {
                            if (WallpaperHelper.hasFallback()) {
                                WallpaperHelper.showFallback(this);
                                return;
                            }
                            try {
                                if (assetPath != "") {
                                    try {
                                        wallpaperPending = true;
                                        InputStream wpin = getResources().getAssets().open(
                                                assetPath);
                                        try {
                                            WallpaperManager.getInstance(this).setStream(wpin);
                                        } finally {
                                            wpin.close();
                                        }
                                        getActivityTitleForAnalytics();
                                    } catch (IOException e1) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                                Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException ignore) { }
                        }
                    }
                }
            }
        }
    }

    // Implemented methods

    /* (non-Javadoc)
     * @see com.fenvinex.hd4kpubgwallpapers.ItemClickListener#onItemClick(int)
     */
    @Override
    public final void onItemClick(final int position) {
        try {
            // The detail activity is looked up by name at runtime; if the class isn't present, a
            // tap does nothing.
            Class<?> c = Class.forName("com.fenvinex.hd4kpubgwallpapers.Gallery170835_Content");
            Intent intent = new Intent(this, c);
            // CLEAR_TOP reuses a running detail screen and drops anything above it;
            // "index_position" tells it which photo to show.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);

            ActivityLauncher.launch(this, intent);
        } catch (java.lang.ClassNotFoundException ignore) {
            // No content activity to open
        }
    }

    // Overridden methods

    @Override
    protected String getActivityTitleForAnalytics() {
        // The same title string is used for the toolbar in onCreate.
        return getString(R.string.Gallery170835_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        // The fixed label this screen reports as its activity type.
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        // Returning false means the base class doesn't apply a custom window colour here.
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        // Names of the activities that can act as this screen's parent come from a resource array.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        // Delegates to the shared static helper with the "material" key.
        return parentChecker.isParentReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        // Tells the base activity to show a toolbar, whose title onCreate sets.
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(final MenuItem item) {
        // The item id carries the adapter position set in onCreateContextMenu; the group id picks
        // the action, 1 for wallpaper and 3 for share.
        int selectedPosition = item.getItemId();

        // An id of NO_POSITION means the holder had no adapter position when the menu was built, so no
        // photo is acted on.
        if (selectedPosition != RecyclerView.NO_POSITION) {
            switch (item.getGroupId()) {
            case 1:
                if (canSetWallpaper) {
                    // Must match the case 2 handled in onRequestPermissionsResult.
                    permissionRequestCode = 2;

                    // Stored in the field because the permission result arrives later in a
                    // separate callback.
                    this.selectedPosition = selectedPosition;

                    if (android.support.v4.content.ContextCompat.checkSelfPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    != android.content.pm.PackageManager.PERMISSION_GRANTED) {
                        // True when the user has turned the permission down before, so an
                        // explanation is shown before asking again.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            String msg = getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener onClickListener =
                                    new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(final DialogInterface dialog,
                                        final int which) {
                                    switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        // Only the positive button makes the request; the negative
                                        // one leaves the wallpaper unset.
                                        ActivityCompat.requestPermissions(Gallery170835.this,
                                                new String[] {
                                                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                                                }, permissionRequestCode);
                                        break;
                                    case DialogInterface.BUTTON_NEGATIVE:
                                        break;
                                    }
                                }
                            };
                            AlertDialog.Builder builder = new AlertDialog.Builder(this);
                            builder.setMessage(msg)
                                    .setPositiveButton(R.string.ok_button_text, onClickListener)
                                    .setNegativeButton(R.string.cancel_button_text, onClickListener)
                                    .create().show();
                        } else {
                            // Otherwise, directly request permissions from the user
                            ActivityCompat.requestPermissions(this, new String[] {
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                            }, permissionRequestCode);
                        }
                    } else {
                        // Permission granted, set the wallpaper
                        setAsWallpaper(this.selectedPosition);
                    }
                }
                // The item counts as handled even when wallpaper setting is disabled.
                return true;
            case 2:
                // Group 2 is consumed with no action; onCreateContextMenu never adds items to it.
                return true;
            case 3:
                if (canShare) {
                    Intent shareIntent = null;
                    if (canShare) {
                        shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/jpeg");
                        String assetPath = getPhotoAssetPath(selectedPosition);
                        if (assetPath != "") {
                            // The content Uri combines the app's file provider authority with the
                            // asset path, so the receiving app reads the image through that
                            // provider.
                            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(
                                            "content://com.fenvinex.hd4kpubgwallpapers.provider.FileAssetProvider/"
                                            + assetPath));
                            // Wraps the send intent in a chooser titled with the share string.
                            shareIntent = Intent.createChooser(shareIntent,
                                    getString(R.string.share_using));
                        } else {
                            shareIntent = null;
                        }
                    }
                    if (null != shareIntent) {
                        startActivity(shareIntent);
                    }
                }
                return true;
            }
        }

        // Items that aren't handled above fall back to the base class.
        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // this activity.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        this.registerReceiver(wallpaperChangedReceiver, filter);

        // Initialize configuration
        if (galleryId == -1) {
            // Only looked up when still at its initial -1.
            galleryId = GalleryIdProvider.getId(this);
        }

        setToolbarTitle(R.string.Gallery170835_activity_title);

        // The layout may lack the recycler; then the grid setup is skipped and only the ad is
        // loaded.
        recyclerView = (RecyclerView) findViewById(R.id.recycler);

        if (recyclerView != null) {
            // Determine thumbnail size and column count from the display
            WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            // Start from a third of the shorter side, then fit columns to the width. Portrait
            // 1080x1920: min(360, 640)=360, 1080/360=3 columns, no rounding up, thumbnails 360.
            // Landscape 1920x1080: min(640, 360)=360, 1920/360=5 but 5.33 is larger, so 6 columns
            // of 1920/6=320.
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            spanCount = display.getWidth() / thumbnailSize;
            // Integer division rounds down, so the count is bumped when the width isn't an exact
            // multiple; the thumbnail is then shrunk so the columns fill the width exactly.
            if (spanCount < (double) display.getWidth() / (double) thumbnailSize) {
                spanCount++;
            }
            thumbnailSize = display.getWidth() / spanCount;

            // Item size doesn't change with content, so the recycler can skip relayout when items
            // change.
            recyclerView.setHasFixedSize(true);

            switch (layoutMode) {
            case 0:
                layoutManager = new LinearLayoutManager(this);
                break;
            case 1:
                layoutManager = new GridLayoutManager(this, spanCount);
                break;
            default:
                layoutManager = new LinearLayoutManager(this);
                break;
            }
            recyclerView.setLayoutManager(layoutManager);

            // The adapter gets the computed thumbnail size and this activity as click listener,
            // which routes taps to onItemClick.
            adapter = new PhotoAdapter(this, thumbnailSize, this);
            if (layoutMode == 1) {
                // The 4F spacing decoration is added only in grid mode.
                recyclerView.addItemDecoration(
                        new SpacingDecoration(this, 4F));
            }
            recyclerView.setAdapter(adapter);
        }

        // Loads ad content into the layout's ad container.
        LinearLayout adLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdLoader.load(this, adLayout);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();

        // The ad load is repeated when the base class signals a delayed ad load.
        LinearLayout adLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdLoader.load(this, adLayout);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; leaving it registered would leak the receiver.
        unregisterReceiver(this.wallpaperChangedReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode,
            final String permissions[], final int[] grantResults) {
        // Only one permission is requested, so only the first result is checked; an empty array,
        // as from a cancelled request, sets nothing.
        switch (requestCode) {
            case 2: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(selectedPosition);
                }
                return;
            }
            default: {
                // Request codes other than 2 belong to the base class.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void setContentView() {
        // onCreate looks up R.id.recycler and R.id.contentAdLayout in this layout.
        setContentView(R.layout.photo_index_main);
    }

    /**
     *
     * Photo adapter class.
     *
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {

        /**
         * A single cache instance obtained through getInstance.
         */
        private ImageCache imageCache = null;

        /**
         * Thumbnail file names; position n here matches position n in the full-size files array
         * used by the activity.
         */
        int photoFilesResId = R.array.Gallery170835_photo_index_files;

        private final LayoutInflater inflater;

        Resources resources;

        String[] photoFiles;

        private int thumbnailSize;

        private ItemClickListener clickListener;

        public PhotoAdapter(final Context ctx, final int thumbSize,
                final ItemClickListener listener) {
            inflater = LayoutInflater.from(ctx);
            imageCache = ImageCache.getInstance(ctx);

            resources = ctx.getResources();
            photoFiles = resources.getStringArray(photoFilesResId);

            thumbnailSize = thumbSize;

            this.clickListener = listener;
        }

        @Override
        public final int getItemCount() {
            // One item per entry in the thumbnail names array.
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            PhotoViewHolder h = (PhotoViewHolder) holder;

            if (h != null && h.thumbnail != null) {
                String assetPath = "Gallery170835/gallery_845313_612866_170835/"
                        + photoFiles[position];
                ImageLoadCallback callback = new ImageLoadCallback(h.thumbnail, assetPath);
                // The tag records which asset this view is waiting for; it is cleared below when a
                // cached drawable is applied at once.
                h.thumbnail.setTag(assetPath);

                // When the cache returns a drawable it is shown immediately; when it returns null
                // nothing is set here, and the callback has already been given the view and path.
                final BitmapDrawable preCached = imageCache.getDrawable(assetPath, callback);
                if (preCached != null) {
                    h.thumbnail.setImageDrawable(preCached);
                    h.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent,
                final int viewType) {
            // Inflated with attachToRoot false; the recycler attaches the view itself.
            View v = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(v, thumbnailSize, clickListener);
        }

        /**
         *
         * View holder for photo view.
         *
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements
                View.OnClickListener, View.OnCreateContextMenuListener {

            ImageView thumbnail = null;

            private ItemClickListener clickListener;

            public PhotoViewHolder(final View v, final int thumbSize,
                    final ItemClickListener listener) {
                super(v);

                clickListener = listener;

                // Every item takes taps and forwards them to the listener.
                v.setOnClickListener(this);

                // A context menu is attached only when at least one of wallpaper or share is
                // enabled.
                if (canSetWallpaper || canShare) {
                    v.setOnCreateContextMenuListener(this);
                }

                thumbnail = (ImageView) v.findViewById(R.id.thumbnail);
                if (null != thumbnail) {
                    // Forces a square thumbnail of the computed size.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(
                            thumbSize, thumbSize));
                }
            }

            @Override
            public final void onClick(final View v) {
                if (clickListener != null) {
                    // getAdapterPosition can be NO_POSITION if the item is gone; it is passed on
                    // unchanged.
                    int position = getAdapterPosition();
                    clickListener.onItemClick(position);
                }
            }

            @Override
            public final void onCreateContextMenu(final ContextMenu menu, final View v,
                    final ContextMenu.ContextMenuInfo menuInfo) {
                // The position becomes the menu item id, and groups 1 and 3 match the cases in
                // onContextItemSelected.
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (canSetWallpaper) {
                    menu.add(1, position, 0,
                            R.string.photo_context_menu_wallpaper);
                }
                if (canShare) {
                    menu.add(3, position, 0,
                            R.string.photo_context_menu_share);
                }
            }
        }
    }

    /**
     *
     * Wallpaper Broadcast Receiver.
     *
     */
    private final class WallpaperReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(final Context context, final Intent intent) {
            // Only wallpaper writes made by this activity toast; other changes arrive while the
            // flag is false and are ignored.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG)
                                .show();
                // Cleared so a later change made by another app shows no toast.
                wallpaperPending = false;
            }
        }
    }
}
