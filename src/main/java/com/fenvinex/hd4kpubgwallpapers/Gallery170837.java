/*
 * Shows the app's bundled photos as a grid of square thumbnails and lets the user open one or set
 * it as the wallpaper. Tapping a cell starts a detail activity with the cell's index. A long press
 * builds a context menu whose item id is the adapter position. Choosing the wallpaper item first
 * checks the storage write permission, possibly across an asynchronous request. The photo is then
 * copied from assets into the public pictures folder, registered with the media store and offered
 * to other apps through a chooser, with a direct WallpaperManager write as fallback. A receiver
 * registered in onCreate reads the shared wallpaperPending flag to confirm success.
 */
package com.fenvinex.hd4kpubgwallpapers;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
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
import android.support.v4.content.ContextCompat;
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
 * Thumbnail index of photos.
 */
public class Gallery170837 extends AndromoActivity implements ItemClickListener {

    /**
     *  The LayoutManager for the RecyclerView.  Can either be GridLayoutManager (to show a grid)
     *  or LinearLayout manager for a list.
     */
    protected RecyclerView.LayoutManager layoutManager;

    /**
     *  The RecyclerView showing the photo thumbnails.
     */
    protected RecyclerView recyclerView;
    /**
     * Created in onCreate only when the layout has the recycler view, so it stays null otherwise.
     */
    PhotoAdapter adapter;
    /**
     * Request code passed by the rationale dialog; it is set to 2 before use so
     * onRequestPermissionsResult can match it in its case 2.
     */
    int permissionRequestCode;

    /**
     * One helper shared by every instance of this activity; here it is only used to answer
     * isParentReachable.
     */
    private static AndromoActivity.ActivityHelper activityHelper = new AndromoActivity.ActivityHelper();
    /**
     * Constant false, so the share item is never added to the context menu and group 3 is never
     * offered.
     */
    private final static boolean shareEnabled = false;
    /**
     * Read once when the class loads; it gates the context menu listener, the wallpaper menu item
     * and applyWallpaper.
     */
    private final static boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
    /**
     * Minus one means not fetched yet; onCreate fills it from GalleryIdProvider.
     */
    int galleryId = -1;
    private int lastIndex = -1;

    private Uri copyAssetToPictures(final int position, final boolean isFullSize) {
        final String assetPath = getPhotoPath(position);
        if (assetPath == "") {
            return null;
        }

        Uri sourceUri = Uri.parse(assetPath);
        if (sourceUri == null) {
            return null;
        }

        String sourceFileName = sourceUri.getLastPathSegment();
        // The extension keeps its dot: "sunset.png" gives ".png".
        String sourceFileExt = sourceFileName.substring(sourceFileName.lastIndexOf("."));

        String fileName = "image";
        String fileExt = ".jpg";

        if (isFullSize) { // special handling for wallpapers
            fileName = "wallpaper";
            if (sourceFileName != null && !"".equals(sourceFileName)) {
                fileExt = sourceFileExt;
            }
        } else if (sourceFileName != null && !"".equals(sourceFileName)) {
            fileName = sourceFileName;
            fileExt = sourceFileExt;
        }

        File storageDirectory;
        // From API level 8 the public pictures directory comes from the platform; before that it
        // is built by hand under external storage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            storageDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                    File.separator + "HD PUBG WALLPAPER");
        } else {
            storageDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" +
                    File.separator + "HD PUBG WALLPAPER");
        }

        if (!storageDirectory.exists()) {
            // Creates every missing parent so the copy below can open its output file.
            storageDirectory.mkdirs();
        }

        String sourceAbsolutePath = storageDirectory.getAbsolutePath();
        if (sourceAbsolutePath != null) {
            sourceAbsolutePath = uniquePath(sourceAbsolutePath, fileName, fileExt);
        }

        Uri sourceFileUri = null;
        if (sourceAbsolutePath != null) {
            sourceFileUri = Uri.parse(sourceAbsolutePath);
        }

        File image = null;
        if (sourceFileUri != null) {
            image = new File(sourceFileUri.getPath());
        }

        if (image != null) {
            try {
                // AssetManager.openFd throws an IOException for assets stored compressed in the
                // package, which lands in the catch below.
                copyStream(getResources().getAssets().openFd(assetPath), image);
                // Asks the media scanner to index the new file so gallery apps and the media store
                // can see it.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, sourceFileUri));
            } catch (IOException e) {
                e.printStackTrace();
                // Removes a partial copy. The Uri is still returned, so callers see a path whose
                // file does not exist; applyWallpaper checks file.exists() before inserting a
                // media store row.
                image.delete();
            }
        }

        return sourceFileUri;
    }

    private static String uniquePath(String filePath, String fileName, String extension) {
        // Acquire a unique image file name and path.
        int index = 0;
        String actualFileName = fileName + extension;

        File file = new File(filePath, actualFileName);
        while (file.exists()) {
            ++index;
            actualFileName = fileName + index + extension;
            file = new File(filePath, actualFileName);
        }
        return "file://" + filePath + File.separator + actualFileName;
    }

    /**
     * Copies the whole asset into destFile in 8 KB chunks. Both streams are closed in the finally
     * block. A failure while reading, writing or closing is printed and rethrown to the caller.
     */
    private static void copyStream(AssetFileDescriptor sourceFd, File destFile)
        throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;

        try {
            byte[] buffer = new byte[8192];
            inputStream = new BufferedInputStream(sourceFd.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(destFile));

            int n = 0;
            // read returns -1 at the end of the asset; only the n bytes actually read are written.
            while (-1 != (n = inputStream.read(buffer))) {
                outputStream.write(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                // An exception thrown while closing replaces any exception already on its way out
                // of the try block.
                throw e;
            }
        }
    }

    /**
     * Maps a grid position to an asset path in the full-size photo array. Positions come from the
     * adapter, which reads a separate thumbnail array, so both arrays must list photos in the same
     * order. An empty entry yields "", and an index past the array end throws.
     */
    private String getPhotoPath(final int index) {
        final String[] photoFiles = getResources().getStringArray(R.array.Gallery170837_photo_files);

        if (!"".equals(photoFiles[index])) {
            return "Gallery170837/gallery_845313_612866_170837" + "/" + photoFiles[index];
        }

        return "";
    }

    /**
     * Sets the photo at this position as wallpaper. On Gingerbread and later, or when
     * WallpaperHelper forces a chooser, the photo is copied out, given a media store content Uri
     * and handed to another app. On older systems the asset is streamed straight into
     * WallpaperManager.
     */
    private void applyWallpaper(final int position) {
        if (!wallpaperEnabled) {
            return;
        }

        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD
                || WallpaperHelper.isChooserForced()) {
            if (wallpaperEnabled) {
                String assetPath = getPhotoPath(position);
                if (assetPath != "") {
                    // wallpaperEnabled is true inside this branch, so the copy takes the
                    // "wallpaper" file name.
                    Uri uri = copyAssetToPictures(position, wallpaperEnabled);
                    File file = new File(uri.getPath());

                    // Look up the media store entry of the copied file, or create one.
                    String filePath = file.getAbsolutePath();
                    // Finds an existing media store row whose DATA column equals the copy's
                    // absolute path; the scan broadcast may not have added it yet.
                    Cursor cursor = getContentResolver().query(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[] { MediaStore.Images.Media._ID },
                            MediaStore.Images.Media.DATA + "=? ",
                            new String[] { filePath }, null);

                    Uri contentUri = null;
                    if (cursor != null && cursor.moveToFirst()) {
                        int id = cursor.getInt(
                                    cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                        contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                String.valueOf(id) );
                    } else if (file.exists()) {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, filePath);
                        contentUri = getContentResolver().insert(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    }
                    if (cursor != null) {
                        cursor.close();
                    }

                    if (contentUri != null) {
                        Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                        wallpaperIntent.setDataAndType(contentUri, "image/*");
                        wallpaperIntent.putExtra("mimeType", "image/*");
                        // The grant flags let the receiving app open the content Uri.
                        wallpaperIntent.addFlags(
                                Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        Intent chooser =
                                Intent.createChooser(wallpaperIntent,
                                        getString(R.string.set_as_chooser_title));
                        // NEW_TASK lets the chosen app start in its own task.
                        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivityTitleForAnalytics();
                        try {
                            startActivity(chooser);
                            // wallpaperPending stays false on this path, so the change receiver
                            // shows no toast for wallpapers set by another app.
                            return;
                        } catch (ActivityNotFoundException e) {
                            // No app accepted ATTACH_DATA; unless WallpaperHelper supplies its own
                            // fallback, the asset is written directly.
                            if (!WallpaperHelper.hasFallback()) {
                                try {
                                    if (assetPath != "") {
                                        // Set before setStream so the WALLPAPER_CHANGED broadcast
                                        // it triggers makes the receiver show the success toast.
                                        wallpaperPending = true;
                                        InputStream stream = getResources().getAssets().open(assetPath);
                                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                                        try {
                                            wallpaperManager.setStream(stream);
                                        } finally {
                                            stream.close();
                                        }
                                        getActivityTitleForAnalytics();
                                    }
                                } catch (IOException ioe) {
                                    // Clears the flag so a later wallpaper change by another app
                                    // does not report success.
                                    wallpaperPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG)
                                            .show();
                                } catch (NullPointerException npe) {
                                    // The wallpaper could not be applied; nothing more to do.
                                }
                            } else {
                                WallpaperHelper.showFallback(this);
                            }
                        }
                    }
                }
            }
        } else {
            // Older systems skip the copy and media store entirely and write the asset through
            // WallpaperManager.
            try {
                String assetPath = getPhotoPath(position);
                if (assetPath != "") {
                    wallpaperPending = true;
                    InputStream stream = getResources().getAssets().open(assetPath);
                    WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                    try {
                        wallpaperManager.setStream(stream);
                    } finally {
                        stream.close();
                    }
                    getActivityTitleForAnalytics();
                }
            } catch (IOException ioe) {
                wallpaperPending = false;
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }
    }

    // Opens the photo at the given index.
    @Override
    public final void onItemClick(final int index) {
        // Loads the detail activity by class name and passes the tapped position as
        // "index_position". CLEAR_TOP reuses an existing instance above this one. If the class is
        // missing the tap does nothing.
        Class<?> nextClass;
        Intent intent;

        try {
            nextClass = Class.forName("com.fenvinex.hd4kpubgwallpapers.Gallery170837_Content");
            intent = new Intent(this, nextClass);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", index);
            ActivityLauncher.launch(this, intent);
        } catch (ClassNotFoundException exception) {
            // Do nothing.
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        // Also called in applyWallpaper, where its result is not kept.
        return getString(R.string.Gallery170837_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        // Delegates to the shared helper with the "material" style key.
        return activityHelper.isParentReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    // The click listener for all options in the context menu.
    private int selectedPosition;
    /**
     * Handles context menu choices. The group id selects the action: 1 sets the wallpaper, 2 is
     * consumed with no action, 3 shares. The item id carries the adapter position that
     * onCreateContextMenu stored in it.
     */
    @Override
    public boolean onContextItemSelected(final MenuItem menuItem) {
        // The item id is RecyclerView.NO_POSITION when the holder had no position as the
        // menu was built. No photo can be chosen in that case.
        if (menuItem.getItemId() == RecyclerView.NO_POSITION) {
            return super.onContextItemSelected(menuItem);
        }
        switch (menuItem.getGroupId()) {
        case 1:
            if (wallpaperEnabled) {
                // Must be 2 to match both the direct request below and the case in
                // onRequestPermissionsResult.
                permissionRequestCode = 2;
                // Kept in a field because, once a permission request is made, the result arrives
                // later in onRequestPermissionsResult, which needs the position.
                selectedPosition = menuItem.getItemId();

                if (ContextCompat.checkSelfPermission(
                        this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {

                    // Should we show an explanation?
                    if (ActivityCompat.shouldShowRequestPermissionRationale(
                            this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        // Show an explanation to the user *asynchronously* -- don't block
                        // this thread waiting for the user's response! After the user
                        // sees the explanation, try again to request the permission.
                        String message =
                                getString(R.string.file_save_permission_request);
                        // Only the positive button requests the permission; cancelling leaves the
                        // wallpaper unset and sends no request.
                        DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        ActivityCompat.requestPermissions(Gallery170837.this,
                                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                permissionRequestCode);
                                        break;
                                    case DialogInterface.BUTTON_NEGATIVE:
                                    default:
                                        break;
                                }
                            }
                        };
                        new AlertDialog.Builder(this)
                                .setMessage(message)
                                .setPositiveButton(R.string.ok_button_text, clickListener)
                                .setNegativeButton(R.string.cancel_button_text, clickListener)
                                .create()
                                .show();
                    } else {
                        // No explanation needed, we can request the permission.
                        ActivityCompat.requestPermissions(this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                2);
                    }
                } else {
                    // Permission was already previously granted
                    applyWallpaper(selectedPosition);
                }
            }
            // The choice is consumed even when wallpapers are disabled, so super never sees group
            // 1.
            return true;
        case 2:
            return true;
        case 3:
            // The intent stays null unless sharing is on and the photo has a path; a null intent
            // leads to the break and the final return true.
            Intent intent = null;
            if (shareEnabled) {
                intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/jpeg");
                String assetPath = getPhotoPath(menuItem.getItemId());
                if (assetPath != "") {
                    // Points the share at the app's asset provider, with the asset path appended
                    // to its authority.
                    intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.fenvinex.hd4kpubgwallpapers.provider.FileAssetProvider/" + assetPath));
                    intent = Intent.createChooser(intent, getString(R.string.share_using));
                } else {
                    intent = null;
                }
            }

            if (intent != null) {
                startActivity(intent);
                return true;
            }
            break;
        default:
            return super.onContextItemSelected(menuItem);
        }

        return true;
    }

    /**
     * Created with the activity; registered in onCreate and unregistered in onDestroy.
     */
    private final BroadcastReceiver wallpaperChangedReceiver = new WallpaperChangeReceiver();
    /**
     * Set just before a direct WallpaperManager write and cleared on failure or when the change
     * broadcast confirms success.
     */
    private boolean wallpaperPending = false;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered before any wallpaper action can run, so a direct write's change broadcast is
        // always caught.
        registerReceiver(wallpaperChangedReceiver, intentFilter);

        // The gallery id is only fetched once per instance.
        if (galleryId == -1) {
            // Minus one is the unset marker from the field initializer.
            galleryId = GalleryIdProvider.getId(this);
        }

        setToolbarTitle(R.string.Gallery170837_activity_title);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if (recyclerView != null) {
            // Use the display size to determine the number of cells to create.
            WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();

            final int cellsPerShorterSide = 3;
            // Worked example on a 1000x1800 display: itemWidth = min(1000/3, 1800/3) = 333,
            // spanCount = 1000/333 = 3. Since 3 < 1000/333.0 ≈ 3.003, spanCount becomes 4 and
            // itemWidth = 1000/4 = 250. On 1080x1920 the width divides exactly, giving 3 columns
            // of 360.
            itemWidth = Math.min(display.getWidth() / cellsPerShorterSide, display.getHeight() / cellsPerShorterSide);
            spanCount = display.getWidth() / itemWidth;
            // Rounds the column count up when the width does not divide evenly, so cells shrink to
            // fill the row rather than leave a gap.
            if (spanCount < ((double)display.getWidth() / (double)itemWidth)) {
                spanCount = spanCount + 1;
            }
            itemWidth = display.getWidth() / spanCount;

			/*
                Define a layout manager.  Either a GridLayoutManager (showing a GridView)
                or a LinearLayoutManager (showing a list)
			 */
            recyclerView.setHasFixedSize(true);

            // layoutMode is initialised to 1, so the grid is used; 0 and any other value give a
            // single-column list.
            switch (layoutMode) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
            }
            recyclerView.setLayoutManager(layoutManager);
            // The adapter needs itemWidth, so it is built only after the span calculation above.
            adapter = new PhotoAdapter(this, itemWidth, this);

            if (layoutMode == 1) {
                // Spacing is only added between grid cells, not list rows.
                recyclerView.addItemDecoration(new SpacingDecoration(this, 4.0F));
            }

            // Set the adapter.
            recyclerView.setAdapter(adapter);
        }

        // Runs whether or not the recycler view was found.
        AdLoader.load(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    /**
     * Set in onCreate and passed to the adapter as the square thumbnail size.
     */
    private int itemWidth = 0;
    private int spanCount = 0;
    private int layoutMode = 1;

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        // Loads ads into the same container used in onCreate.
        AdLoader.load(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        unregisterReceiver(wallpaperChangedReceiver);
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
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[],
                                           int[] grantResults) {
        // Code 2 covers both the direct request and the one made from the rationale dialog.
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted, yay!
                    applyWallpaper(selectedPosition);
                }
                return;
            }

            // Can add other 'case' statements for other permissions here.
        }
        // Codes other than 2 fall through to the superclass.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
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
        // The layout must hold the recycler and contentAdLayout views that onCreate looks up.
        setContentView(R.layout.photo_index_main);
    }

    /**
     * Binds each position to a square thumbnail read from the thumbnail asset array through the
     * shared ImageCache. Every view holder reports taps and menu requests with its adapter
     * position.
     */
    public final static class PhotoAdapter extends RecyclerView.Adapter {

        /**
         * The view holder for each view.
         */
        public final static class PhotoViewHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnCreateContextMenuListener {
            /**
             * The activity itself, which receives taps as onItemClick.
             */
            private ItemClickListener clickListener;
            ImageView thumbnail = null;

            public PhotoViewHolder(final View itemView,
                                   final int itemSize,
                                   final ItemClickListener clickListener) {
                super(itemView);
                this.clickListener = clickListener;
                itemView.setOnClickListener(this);

                // The menu listener is attached only when at least one item would be added, so a
                // long press shows no empty menu.
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Forces each thumbnail to a square of the computed cell size.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(itemSize, itemSize));
                }
            }

            @Override
            public final void onClick(final View itemView) {
                if (clickListener != null) {
                    // This can be RecyclerView.NO_POSITION while the item is being removed; it is
                    // passed on unchanged.
                    final int adapterPosition = getAdapterPosition();
                    clickListener.onItemClick(adapterPosition);
                }
            }

            // Click listener for individual cards.  Shows a context menu.
            @Override
            public final void onCreateContextMenu(final ContextMenu menu,
                                                  final View v,
                                                  final ContextMenu.ContextMenuInfo menuInfo) {
                // The position becomes each item's id; onContextItemSelected rejects NO_POSITION.
                final int adapterPosition = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);

                if (wallpaperEnabled) {
                	// Group 1 routes to the wallpaper case of onContextItemSelected.
                	menu.add(1, // groupId
						adapterPosition, // itemId
						0,  // orderId
						R.string.photo_context_menu_wallpaper);
                }

                if (shareEnabled) {
                	// Group 3 routes to the share case of onContextItemSelected.
                	menu.add(3, // groupId
						adapterPosition, // itemId
						0,  // orderId
						R.string.photo_context_menu_share);
                }
            }
        }    // PhotoViewHolder

        Resources resources;
        /**
         * Thumbnail array, separate from the full-size array that getPhotoPath reads.
         */
        int photoFilesArrayId = R.array.Gallery170837_photo_index_files;
        String[] photoFiles;
        private ItemClickListener clickListener;
        private final LayoutInflater inflater;
        private ImageCache imageCache = null;
        private int itemSize;

        public PhotoAdapter(final Context context,
                            final int gridItemSize,
                            final ItemClickListener clickListener) {
            this.inflater = LayoutInflater.from(context);
            // Every adapter uses the cache returned for this context.
            this.imageCache = ImageCache.getInstance(context);
            this.resources = context.getResources();
            this.photoFiles = resources.getStringArray(photoFilesArrayId);
            this.itemSize = gridItemSize;
            this.clickListener = clickListener;
        }

        @Override
        public final int getItemCount() {
            // One cell per entry in the thumbnail array.
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(final RecyclerView.ViewHolder holder,
                                           final int position) {
            final PhotoViewHolder photoViewHolder = (PhotoViewHolder) holder;

            if (photoViewHolder != null) {
                if (photoViewHolder.thumbnail != null) {
                    // Same folder prefix as getPhotoPath, but the file comes from the thumbnail
                    // array.
                    final String fileName = "Gallery170837" +
                            "/gallery_845313_612866_170837" + "/" + photoFiles[position];
                    ImageLoadCallback imageLoadCallback =
                            new ImageLoadCallback(photoViewHolder.thumbnail, fileName);
                    // The tag records which file this view is waiting for; it is cleared below
                    // when the cache returns a drawable immediately.
                    photoViewHolder.thumbnail.setTag(fileName);
                    // Returns null when the image is not cached yet; the callback is handed over
                    // together with the target view.
                    BitmapDrawable bitmapDrawable = this.imageCache.getDrawable(fileName, imageLoadCallback);
                    if (bitmapDrawable != null) {
                        photoViewHolder.thumbnail.setImageDrawable(bitmapDrawable);
                        photoViewHolder.thumbnail.setTag(null);
                    }
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent,
                                                                final int viewType) {
            final LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            // attachToRoot is false because the RecyclerView adds the view itself.
            final View photoView = layoutInflater.inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(photoView, itemSize, clickListener);
        }
    } // PhotoAdapter

    /**
     * Inner class, so it reads and clears the activity's wallpaperPending flag.
     */
    private final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(final Context context, final Intent intent) {
            // Only wallpaper changes made by this activity's direct write show the toast; the flag
            // is cleared so one change reports success once.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }
}
