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
 * Photo Index for Gallery170819.
 */
public class Gallery170819 extends AndromoActivity implements ItemClickListener {

    /**
     * Flag to tell if the device's wallpaper can be set. True unless
     * FeatureFlags reports wallpaper as disabled.
     */
    private static boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();

    /**
     * Flag to tell if sharing is enabled when context menu is bound to the grid
     * items.
     */
    private static boolean shareEnabled;

    /**
     * Chosen from layoutMode in onCreate. Unknown modes fall back to a linear list.
     */
    protected RecyclerView.LayoutManager layoutManager;

    /** Adapter for the photos */
    PhotoAdapter photoAdapter;

    /** RecyclerView present on this layout configuration */
    protected RecyclerView recyclerView;

    /** The gallery id associated with this photo index activity */
    int galleryId = -1;
    /**
     * Stores request code which is used when asking permission from the user for
     * updating wallpaper.
     */
    int pendingRequestCode;

    /** Id of item which initially started some pending permission activity. */
    private int pendingItemId;

    /** Tracks selected index in the grid */
    private int selectedIndex = -1;

    /** Helper used to check the current theme */
    private static AndromoActivity.ActivityHelper themeHelper = new ActivityHelper();

    /**
     * Tracks wallpaper change requests so we may display a form of
     * acknowledgement
     * via a "Toast" callback.
     */
    private boolean wallpaperPending = false;
    /**
     * Receives wallpaper change notifications.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Stays 0 until onCreate measures the display.
     */
    private int thumbnailSize = 0;

    /**
     * Stays 0 until onCreate measures the display.
     */
    private int columnCount = 0;

    /** 0 for a linear list, 1 for a grid */
    private int layoutMode = 1;

    /**
     * Copies the photo asset into the public pictures folder under a name that
     * does not conflict with existing files and asks the media scanner to index it.
     *
     * @param index The index of the photo in this activity's info
     * @param asWallpaper true to name the file "wallpaper"
     * @return The URI the file is stored in
     */
    private Uri buildWallpaperUri(int index, boolean asWallpaper) {
        final String photoFile = getPhotoPath(index);
        if (photoFile != "") {
            Uri photoUri = Uri.parse(photoFile);
            if (photoUri != null) {
                String fileName = photoUri.getLastPathSegment();
                // The extension keeps its leading dot, e.g. ".jpg".
                String extensionName = fileName.substring(fileName.lastIndexOf("."));

                // With asWallpaper, the saved file is named "wallpaper" and keeps the asset's
                // extension. Otherwise the asset's own file name is used.
                if (asWallpaper) {

                    if (fileName == null || "".equals(fileName)) {
                        fileName = "wallpaper";
                        extensionName = ".jpg";
                    } else {
                        extensionName = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    }

                } else {

                    if (fileName == null || "".equals(fileName)) {
                        fileName = "image";
                        extensionName = ".jpg";
                    }

                }

                File downloadAppDirectory = null;
                String downloadPath = null;

                // Create a path for saving to.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    downloadAppDirectory = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES), File.separator + "HD PUBG WALLPAPER");
                } else {
                    downloadAppDirectory = new File(Environment.getExternalStorageDirectory()
                            + File.separator + "Pictures" + File.separator + "HD PUBG WALLPAPER");
                }

                if (!downloadAppDirectory.exists()) {
                    // mkdirs also creates any missing parent folders.
                    downloadAppDirectory.mkdirs();
                }

                // Return a path with a suggestion for a file name.
                // Also, appends an incremented number on the end of the name if the
                // file already exists.
                downloadPath = downloadAppDirectory.getAbsolutePath();
                if (downloadPath != null) {
                    downloadPath = uniqueFilePath(downloadPath, fileName, extensionName);
                }

                Uri uri = null;
                File downloadFile = null;
                if (downloadPath != null) {
                    uri = Uri.parse(downloadPath);
                    if (uri != null) {
                        downloadFile = new File(uri.getPath());
                    }
                }

                if (downloadFile != null) {
                    // Write the file to SD Card
                    try {
                        // openFd needs the asset to be stored uncompressed in the package. If it
                        // is not, the call throws and execution reaches the catch below.
                        copyAssetToFile(getResources().getAssets().openFd(photoFile), downloadFile);
                        // Create the intent to tell Android to reindex the media (add the file to
                        // the index)
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        mediaScanIntent.setData(uri);
                        sendBroadcast(mediaScanIntent);

                    } catch (IOException e) {
                        e.printStackTrace();
                        downloadFile.delete();
                    }
                }
                // The URI is returned even when the copy failed. Callers check the media store or
                // the file itself.
                return uri;
            }
        }
        // Null when the photo entry is empty or the path cannot be parsed.
        return null;
    }

    /**
     * Create a path where we will place a file on the end of directory that does
     * not
     * conflict with other files.
     *
     * @param parentPath Parent directory
     * @param desiredName Name within parent directory
     * @param extension Extension to add to the file
     * @return Path to use to put a new file
     */
    private static String uniqueFilePath(String parentPath, String desiredName, String extension) {
        // Index 0 means no suffix. The bare name is tried first, then name1, name2 and so on,
        // until a name is found that is not on disk.
        int index = 0;
        String name = desiredName + extension;
        File file = new File(parentPath, name);
        while (file.exists()) {
            index++;
            name = desiredName + index + extension;
            file = new File(parentPath, name);
        }
        return "file://" + parentPath + File.separator + name;
    }

    /**
     * Copies contents from a {@link android.content.res.AssetFileDescriptor} to
     * a {@link java.io.File}
     *
     * @param assetFd Asset descriptor to copy from
     * @param destinationFile File to copy to
     * @throws IOException
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFd, File destinationFile)
            throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            byte[] byteBuffer = new byte[8192];
            int bytesRead = 0;

            inputStream = new BufferedInputStream(assetFd.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(destinationFile));

            // read returns -1 at the end of the stream. Only bytesRead bytes are written, because
            // the last chunk is usually shorter than 8192.
            while ((bytesRead = inputStream.read(byteBuffer)) != -1) {
                outputStream.write(byteBuffer, 0, bytesRead);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // The exception is logged and then rethrown, so the caller still sees the failure.
            throw e;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    // Closing the buffered output flushes its remaining bytes, so an error here is
                    // rethrown like a copy error.
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Maps a position in R.array.Gallery170819_photo_files to an asset path, or "" when that entry
     * is empty. The index must be inside the array.
     */
    private String getPhotoPath(int photoIndex) {
        String photoPath = "";
        String[] photoFiles = getResources()
                .getStringArray(R.array.Gallery170819_photo_files);
        if (!"".equals(photoFiles[photoIndex])) {
            photoPath = "Gallery170819/gallery_845313_612866_170819/"
                    + photoFiles[photoIndex];
        }
        return photoPath;
    }

    /**
     * Decides how to use the selected photo with the wallpaper manager.
     *
     * @param index This activity's relative 0 based photo index of the current
     *            photo.
     */
    private void applyWallpaper(int index) {
        InputStream inputStream = null;
        // The direct setStream path is used only below Gingerbread, and only when no chooser is
        // required. Every other case copies the photo out and offers it through an
        // ACTION_ATTACH_DATA chooser.
        if (wallpaperEnabled && Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD
                && !WallpaperHelper.isChooserForced()) {

            String photoAssetPath = getPhotoPath(index);

            if (photoAssetPath != "") {

                try {
                    // The flag is set before setStream so that the WALLPAPER_CHANGED broadcast
                    // shows the success toast. It is cleared on failure so that no success toast
                    // follows an error.
                    wallpaperPending = true;
                    inputStream = getResources().getAssets().open(photoAssetPath);
                    try {
                        WallpaperManager.getInstance(this).setStream(inputStream);
                    } finally {
                        inputStream.close();
                    }
                    getActivityTitleForAnalytics();
                } catch (IOException e) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG)
                            .show();
                }
            }

        } else {

            if (wallpaperEnabled) {

                String photoAssetPath = getPhotoPath(index);

                if (photoAssetPath != "") {

                    Cursor cursor = null;
                    int cursorIdColumn = 0;
                    Uri contentUri = null;

                    // wallpaperEnabled is always true on this branch, so the copy is always named
                    // "wallpaper" plus the asset's extension.
                    Uri uri = buildWallpaperUri(index, wallpaperEnabled);
                    File file = new File(uri.getPath());
                    String absolutePath = file.getAbsolutePath();
                    final String[] filePathColumns = {MediaStore.Images.Media._ID};

                    // Looks up the saved copy in the media store by absolute path, because the
                    // chooser needs a content URI, not a file path.
                    cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            filePathColumns, MediaStore.Images.Media.DATA + "=? ",
                            new String[] {absolutePath}, null);

                    if (cursor != null && cursor.moveToFirst()) {
                        cursorIdColumn = cursor.getColumnIndex(MediaStore.Images.Media._ID);
                        contentUri = Uri
                                .withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                        String.valueOf(cursor.getInt(cursorIdColumn)));
                    } else if (file.exists()) {
                        // no photo, but file exists lets add it to the media store
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, absolutePath);
                        contentUri = getContentResolver().insert(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                values);
                    }
                    if (cursor != null) {
                        cursor.close();
                    }

                    // Nothing happens when the file is neither indexed nor on disk, for example
                    // when the copy failed.
                    if (contentUri != null) {

                        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        intent.setDataAndType(contentUri, "image/*");
                        intent.putExtra("mimeType", "image/*");
                        // The grant flags let the app chosen from the chooser open the content
                        // URI.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        Intent chooserIntent = Intent.createChooser(intent,
                                getString(R.string.set_as_chooser_title));
                        chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        getActivityTitleForAnalytics();

                        try {
                            startActivity(chooserIntent);
                        } catch (ActivityNotFoundException ex) {
                            if (WallpaperHelper.hasFallback()) {
                                WallpaperHelper.showFallback(this);
                            } else {
                                // no content app to handle it, set the wallpaper directly
                                try {

                                    if (photoAssetPath != "") {

                                        try {
                                            wallpaperPending = true;
                                            inputStream = getResources().getAssets()
                                                    .open(photoAssetPath);
                                            try {
                                                WallpaperManager.getInstance(this).setStream(inputStream);
                                            } finally {
                                                inputStream.close();
                                            }
                                            getActivityTitleForAnalytics();
                                        } catch (IOException e) {
                                            wallpaperPending = false;
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                                    Toast.LENGTH_LONG).show();
                                        }

                                    }

                                } catch (NullPointerException npe) {
                                    // do nothing
                                }
                            }
                        }

                    }

                }

            }

        }
    }

    /**
     * Interface callback to handle photo clicks.
     *
     * @param index The adapter position of the clicked photo
     */
    @Override
    public final void onItemClick(int index) {
        try {
            // The content activity is looked up by name. If that class does not exist, the click
            // does nothing.
            Class<?> contentActivityClass = Class
                    .forName("com.fenvinex.hd4kpubgwallpapers.Gallery170819_Content");

            Intent intent = new Intent(this, contentActivityClass);
            // CLEAR_TOP reuses an instance of the content activity already on the back stack,
            // instead of stacking a second one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", index);

            ActivityLauncher.launch(this, intent);

        } catch (ClassNotFoundException cnfe) {

        }
    }


    @Override
    protected String getActivityTitleForAnalytics() {
        String title = "None";
        title = getString(R.string.Gallery170819_activity_title);
        return title;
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

    /**
     * Checks if the "Parent" or "Up" button should be enabled on the current
     * screen.
     *
     * @return True if the "Up" button is supported.
     */
    @Override
    protected boolean isParentReachable() {
        return themeHelper.isParentReachable(this, "material");
    }

    /**
     * Checks if the toolbar at the top of the screen is supposed to be displayed.
     *
     * @return True if the toolbar is displayed
     */
    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        Intent intent = null;
        final int itemId = item.getItemId();
        // Item ids are adapter positions set in onCreateContextMenu.
        if (itemId != RecyclerView.NO_POSITION) {
            // Group 1 is "set wallpaper" and group 3 is "share", matching the menu.add calls in
            // PhotoViewHolder. Group 2 is consumed without action.
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperEnabled) {

                        // This code must match the case in onRequestPermissionsResult, or a
                        // granted permission will not apply the wallpaper.
                        pendingRequestCode = 2;

                        // The position is kept in a field because the permission answer arrives
                        // later, in a separate callback.
                        pendingItemId = itemId;

                        if (ContextCompat.checkSelfPermission(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {

                            // True when the user has already refused once. The message is shown
                            // before asking again.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                                final String dialogMessage = getString(
                                        R.string.file_save_permission_request);
                                final DialogInterface.OnClickListener listener =
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(final DialogInterface dialogInterface,
                                                    final int id) {
                                                // Both dialog buttons share this handler, so only
                                                // the positive button leads to a permission request.
                                                if (id == DialogInterface.BUTTON_POSITIVE) {

                                                    ActivityCompat.requestPermissions(
                                                            Gallery170819.this,
                                                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                            pendingRequestCode);
                                                }
                                            }
                                        };

                                // Both dialog buttons use the same handler
                                new AlertDialog.Builder(this).setMessage(dialogMessage).setPositiveButton(R.string.ok_button_text, listener)
                                        .setNegativeButton(R.string.cancel_button_text, listener).create().show();
                            } else {
                                ActivityCompat.requestPermissions(this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        pendingRequestCode);
                            }
                        } else {
                            // The permission is already held, so the wallpaper is applied at once,
                            // without a callback round trip.
                            applyWallpaper(pendingItemId);
                        }

                    }
                    return true;
                case 2:
                    return true;
                case 3:
                    if (shareEnabled) {
                        if (shareEnabled) {

                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            // The MIME type is always image/jpeg, whatever the asset's extension.
                            shareIntent.setType("image/jpeg");

                            String imageFile = getPhotoPath(itemId);

                            final String contentUri = "content://"
                                    + "com.fenvinex.hd4kpubgwallpapers.provider.FileAssetProvider";

                            if (imageFile != "") {
                                shareIntent.putExtra(Intent.EXTRA_STREAM,
                                        Uri.parse(contentUri + '/' + imageFile));

                                intent = Intent.createChooser(shareIntent,
                                        getString(R.string.share_using));
                            }

                        }
                        // A chooser is started only when the photo entry was not empty.
                        if (intent != null) {
                            startActivity(intent);
                        }
                    }
                    return true;
                default:
                    break;
            }
        } else {
            // If we get here, this Activity did not add any items to this context
            // menu so pass it to the Activity that did.
            return super.onContextItemSelected(item);
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LinearLayout linearLayout;
        super.onCreate(savedInstanceState);

        IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered here and unregistered in onDestroy. The two calls must stay paired, since
        // unregistering a receiver that was never registered throws.
        registerReceiver(wallpaperReceiver, wallpaperFilter);

        // The gallery id is looked up only when it has not been set already.
        if (galleryId == -1) {
            galleryId = GalleryIdProvider.getId(this);
        }

        setToolbarTitle(R.string.Gallery170819_activity_title);

        recyclerView = (RecyclerView) findViewById(R.id.recycler);

        // Layouts without the recycler skip the grid setup, but the ad below is still loaded.
        if (recyclerView != null) {

            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();

            // Starts from a third of the shorter screen side. For example, 1920x1080 gives
            // min(640, 360) = 360.
            thumbnailSize = Math.min(display.getWidth() / 3,
                    display.getHeight() / 3);

            columnCount = display.getWidth() / thumbnailSize;

            // Rounds the column count up when the width does not divide evenly. For 1920 / 360 =
            // 5.33, the count becomes 6, so a column is never wider than the first estimate.
            if (columnCount < ((double) display.getWidth()) / (double) thumbnailSize) {
                columnCount++;
            }

            // Shrinks the cell so the columns fill the width exactly: 1920 / 6 = 320. On 1080x1920
            // the values stay at 3 columns of 360.
            thumbnailSize = display.getWidth() / columnCount;

            recyclerView.setHasFixedSize(true);
            switch (layoutMode) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
            }
            recyclerView.setLayoutManager(layoutManager);

            // The adapter receives the width-adjusted size, so the cells fill the row.
            photoAdapter = new PhotoAdapter(this, thumbnailSize, this);

            if (layoutMode == 1) {
                // Spacing is added only in grid mode.
                recyclerView.addItemDecoration(new SpacingDecoration(this, 4.0F));
            }

            recyclerView.setAdapter(photoAdapter);

        }

        linearLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdLoader.load(this, linearLayout);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        final boolean showMenu = super.onCreateOptionsMenu(menu);
        return showMenu;
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdLoader.load(this, linearLayout);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        switch (requestCode) {
            case 2:
                // An empty result array means the request was interrupted, and that is treated as
                // a refusal.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    applyWallpaper(pendingItemId);
                }
                // Request code 2 is fully handled here and is not passed to the superclass.
                return;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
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
        setContentView(R.layout.photo_index_main);
    }

    /**
     * Static class which implements an adapter for the gallery's main photo
     * view.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        String[] photoFiles;
        /**
         * The item order in this array must match R.array.Gallery170819_photo_files, because
         * adapter positions from clicks and context menus are passed to getPhotoPath, which
         * indexes that other array.
         */
        int photoArrayRes = R.array.Gallery170819_photo_index_files;
        Resources resources;

        private final LayoutInflater inflater;
        private ImageCache imageCache = null;
        private ItemClickListener photoClickListener;
        private int thumbnailSize;

        /**
         * @param context Context object
         * @param thumbnailSizeInPixels Size for all thumbnail widths and heights
         * @param listener Receives photo clicks
         */
        public PhotoAdapter(Context context, int thumbnailSizeInPixels, ItemClickListener listener) {
            inflater = LayoutInflater.from(context);
            imageCache = ImageCache.getInstance(context);
            resources = context.getResources();
            photoFiles = resources
                    .getStringArray(photoArrayRes);
            thumbnailSize = thumbnailSizeInPixels;
            photoClickListener = listener;
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            PhotoViewHolder photoHolder = (PhotoViewHolder) holder;
            if (photoHolder != null && photoHolder.thumbnail != null) {

                // This prefix must stay the same as the one in getPhotoPath, so that thumbnails
                // and full photos resolve to the same asset folder.
                String imagePath = "Gallery170819/gallery_845313_612866_170819/" + photoFiles[position];

                ImageLoadCallback imageLoadCallback = new ImageLoadCallback(photoHolder.thumbnail,
                        imagePath);

                // The tag is set to the path before loading and cleared when the cache returns a
                // drawable at once, so a non-null tag means the load is still pending.
                photoHolder.thumbnail.setTag(imagePath);
                BitmapDrawable cachedImage = imageCache.getDrawable(imagePath, imageLoadCallback);
                if (cachedImage != null) {
                    photoHolder.thumbnail.setImageDrawable(cachedImage);
                    photoHolder.thumbnail.setTag(null);
                }

            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(view, thumbnailSize, photoClickListener);
        }

        /**
         * Static inner class to store ViewHolder data for this grid.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
                View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private ItemClickListener itemClickListener;

            public PhotoViewHolder(View itemView, int thumbnailSize, final ItemClickListener listener) {
                super(itemView);
                itemClickListener = listener;
                itemView.setOnClickListener(this);
                // The menu listener is attached only when at least one item would be added, so a
                // long press never opens an empty menu.
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // LinearLayout.LayoutParams assumes the thumbnail's parent in index_grid_entry
                    // is a LinearLayout.
                    thumbnail.setLayoutParams(
                            new LinearLayout.LayoutParams(thumbnailSize,
                                    thumbnailSize));
                }
            }

            @Override
            public final void onClick(View view) {
                if (itemClickListener != null) {
                    // This can be RecyclerView.NO_POSITION (-1) while the item is being removed or
                    // laid out. It is forwarded as is.
                    int position = getAdapterPosition();
                    itemClickListener.onItemClick(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v,
                    ContextMenu.ContextMenuInfo menuInfo) {
                int position = getAdapterPosition();
                // Setup the menu header
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                // Add the wallpaper and share items
                if (wallpaperEnabled) {
                    // The group id selects the action and the item id carries the adapter position
                    // that onContextItemSelected reads.
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    /**
     * Wallpaper notification receiver. Responds if the wallpaper changes.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            // Only wallpaper changes started from this activity show a toast. Changes made by
            // other apps are ignored.
            if (wallpaperPending) {
                // Handle successfully changing the wallpaper.
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG)
                        .show();
                // The flag is cleared so each request shows at most one toast.
                wallpaperPending = false;
            }
        }
    }
}
