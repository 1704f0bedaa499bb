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

// Activity - Gallery index screen.

public class Gallery170822 extends AndromoActivity implements ItemClickListener {
    /**
     * Evaluated once when the class loads and shared by every instance and every view holder.
     */
    private static boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
    private static boolean shareEnabled = false;
    private static AndromoActivity.ActivityHelper activityHelper = new AndromoActivity.ActivityHelper();
    int pendingRequestCode;
    private int pendingPosition;

    // The gallery ID to use for ads, etc.

    int galleryId = -1;

    private int unusedIndex = -1;

    // Set to true when a wallpaper has been selected, but not set yet.

    private boolean wallpaperPending = false;

    // Receiver to handle wallpaper-changed broadcasts.

    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();

    /**
     * Reacts to every ACTION_WALLPAPER_CHANGED broadcast while registered, including changes made
     * by other apps. A toast is shown only while wallpaperPending is true, and only the direct
     * setStream paths set that flag. A wallpaper set through the chooser produces no toast from
     * here.
     */
    private final class WallpaperSetReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // If a wallpaper is waiting to be set, assume this is the result of setting the wallpaper.

            if (wallpaperPending) {

                // Set flag to false, so that a failed wallpaper attempt won't result in a later "success" message.

                wallpaperPending = false;

                // The wallpaper has been successfully set.

                Toast.makeText(context,
                        R.string.wallpaper_set_successfully,
                        Toast.LENGTH_LONG).show();
            }
        }
    }

    // The current pixel size to use for thumbnails images.

    private int thumbnailSize = 0;

    // The current number of grid columns (horizontally).

    private int spanCount = 0;

    // The layout mode (0/default = ListView, 1 = GridView).

    private int layoutMode = 1;

    // The RecyclerView that will be used to display the gallery photos.

    protected RecyclerView recycler;
    protected RecyclerView.LayoutManager layoutManager;

    // Adapter used to bind the photo data to the recycler view.

    PhotoAdapter adapter;

    /**
     * Create a unique file path with the specified filename and file extension.
     */
    private static String uniqueFileUri(final String dirPath, final String filename, final String fileext) {

        // Use the filename and extension for the initial file, to see if it already exists.

        String currentFilename = filename + fileext;
        // Try the plain name first. Each collision appends an increasing number before the
        // extension: "wallpaper.jpg", then "wallpaper1.jpg", then "wallpaper2.jpg".
        File file = new File(dirPath, currentFilename);
        int attempt = 0;

        // If there is already a file by that name, keep appending an attempt number until a non-existent path is found.

        while (file.exists()) {
            attempt++;
            currentFilename = filename + attempt + fileext;
            file = new File(dirPath, currentFilename);
        }

        // Return a unique file path.

        return "file://" + dirPath + File.separator + currentFilename;
    }

    /**
     * Copies the asset descriptor's stream into dest in 8 KB chunks and overwrites any existing
     * file. IOExceptions from copying or closing are printed and then rethrown to the caller.
     */
    private static void copyAsset(final AssetFileDescriptor source, final File dest) throws IOException {

        InputStream in = null;
        OutputStream out = null;

        try {
            in = new BufferedInputStream(source.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(dest));

            // Transfer bytes from in to out

            byte[] buf = new byte[8192];

            int len;

            // read returns -1 at end of stream and may fill less than the whole buffer, so only
            // len bytes are written each time.
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }

        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if ( in != null ) {
                    in.close();
                }
                if ( out != null ) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    private Uri prepareWallpaperUri(final int index, final boolean asWallpaper) {

        // The temp file to prepare.

        File wallpaperFile = null;

        // Get the photo asset path from the string resources.

        String photoPath = getPhotoPath(index);

        // Only proceed if a path is found.

        if (photoPath != "") {

            // Get a URI for the asset path.

            Uri photoUri = Uri.parse(photoPath);

            // Copy the photo to external storage.

            if (photoUri != null) {
                final String lastPathSegment = photoUri.getLastPathSegment();
                String fileName = lastPathSegment;
                // The extension keeps its leading dot, for example ".jpg", so it can be appended
                // directly to the base name.
                String fileExt = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
                if (asWallpaper) {
                    if (lastPathSegment != null && !"".equals(lastPathSegment)) {
                        fileExt = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
                        fileName = "wallpaper";
                    } else {
                        fileName = "wallpaper";
                        fileExt = ".jpg"; // default value, if not found
                    }
                } else if (lastPathSegment == null || "".equals(lastPathSegment)) {
                    fileName = "image"; // default value, if not found
                    fileExt = ".jpg"; // default value, if not found
                }

                // Get the directory for where the copied file should go.

                File outputDir;

                // getExternalStoragePublicDirectory and DIRECTORY_PICTURES exist from API 8. Older
                // builds build the same Pictures path by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    outputDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "HD PUBG WALLPAPER");
                } else {
                    outputDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "HD PUBG WALLPAPER");
                }

                // Ensure the directory exists.

                if (!outputDir.exists()) {
                    outputDir.mkdirs();
                }

                // Determine the output file path.

                String outputUri;

                outputUri = outputDir.getAbsolutePath();

                if (outputUri != null) {

                    // Get a unique filename to use for the copy.

                    outputUri = uniqueFileUri(outputUri, fileName, fileExt);

                }

                // The URI of the copied file.

                Uri wallpaperUri;

                if (outputUri != null) {

                    // Use the file URI instead.

                    wallpaperUri = Uri.parse(outputUri);

                    if (wallpaperUri != null) {
                        wallpaperFile = new File(wallpaperUri.getPath());
                    }
                } else {
                    wallpaperUri = null;
                }

                // Copy the asset and notify the media scanner.

                if (wallpaperFile != null) {
                    try {
                        AssetFileDescriptor in = getResources().getAssets().openFd(photoPath);
                        copyAsset(in, wallpaperFile);

                        // The copy is announced to the media scanner so it gets a MediaStore
                        // entry. The scan runs asynchronously, so setAsWallpaper still queries by
                        // path and inserts a row itself when none exists yet.
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, wallpaperUri);

                        sendBroadcast(intent);

                    } catch (IOException e) {
                        e.printStackTrace();
                        wallpaperFile.delete();
                    }
                }

                // Return the prepared file URI.

                return wallpaperUri;
            }
        }

        return null;
    }

    // Retrieve the path to a photo from the string resources and return it.

    private String getPhotoPath(final int photoPosition) {
        // Get the photo asset path from the string resources.

        String[] photoPaths = getResources().getStringArray(R.array.Gallery170822_photo_files);

        // position must be a valid index into Gallery170822_photo_files. The adapter shows
        // Gallery170822_photo_index_files, so both arrays must list the photos in the same order.
        // The folder prefix must match the one used in onBindViewHolder.
        String photoPath = "";
        if (!"".equals(photoPaths[photoPosition])) {
            photoPath = "Gallery170822/gallery_845313_612866_170822/" + photoPaths[photoPosition];
        }

        return photoPath;
    }

    /**
     * Set the photo asset represented by the view as a device wallpaper.
     */
    @SuppressWarnings("deprecation")
    private void setAsWallpaper(final int index) {

        if (!wallpaperEnabled) {
            return;
        }

        // From API 9, or when WallpaperHelper requires it, the image is offered through an
        // ACTION_ATTACH_DATA chooser. Otherwise the asset stream is written straight to
        // WallpaperManager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.isChooserForced()) {
            if (!wallpaperEnabled) {
                return;
            }

            // Get the path to the asset.

            String photoPath = getPhotoPath(index);

            if (photoPath == "") {
                return;
            }

            // Find the MediaStore entry for the image, so that the ATTACH_DATA intent can use it.

            Uri wallpaperUri = prepareWallpaperUri(index, wallpaperEnabled);
            // wallpaperEnabled is always true here because of the early return above, so the copy
            // is named "wallpaper" plus the asset's extension.
            File wallpaperFile = new File(wallpaperUri.getPath());
            String fullPhotoPath = wallpaperFile.getAbsolutePath();

            // Get a MediaStore URI for the image file.

            Uri finalUri = null;

            // Look up the copied file by its absolute path in the DATA column. The first matching
            // _ID is turned into a content URI for the ATTACH_DATA intent.
            Cursor photoCursor = getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[] { MediaStore.Images.Media._ID },
                    MediaStore.Images.Media.DATA + "=? ",
                    new String[] { fullPhotoPath }, null);

            if (photoCursor != null && photoCursor.moveToFirst()) {
                // Retrieve the image ID.

                int imageId = photoCursor.getInt(photoCursor.getColumnIndex(MediaStore.Images.Media._ID));
                finalUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        String.valueOf(imageId));

            } else if (wallpaperFile.exists()) {
                // Image file did not have a MediaStore entry, but exists on the device. Insert a new MediaStore entry.

                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, fullPhotoPath);

                finalUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
            if (photoCursor != null) {
                photoCursor.close();
            }

            // Send an intent (ACTION_ATTACH_DATA) to set the current image as a wallpaper.

            if (finalUri != null) {

                final Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);

                intent.setDataAndType(finalUri, "image/*");
                intent.putExtra("mimeType", "image/*");
                // The receiving app needs these grants to open the MediaStore content URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));

                // createChooser returns a new intent, so this flag applies to the chooser itself
                // and not to the wrapped intent.
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                getActivityTitleForAnalytics();

                try {
                    // When no app handles ATTACH_DATA, the fallback uses the custom handler if
                    // there is one, and otherwise sets the wallpaper directly from the asset.
                    startActivity(chooser);

                } catch (ActivityNotFoundException e) {
                    // No activity handles ACTION_ATTACH_DATA, so use the custom handler if there is one,
                    // otherwise set the wallpaper directly.

                    if (WallpaperHelper.hasFallback()) {
                        WallpaperHelper.showFallback(this);
                    } else {
                        try {
                            String photoPathWallpaper = photoPath;

                            if (photoPathWallpaper != "") {

                                try {
                                    // Set flag to true before setting wallpaper, so that if the action succeeds,
                                    // the broadcast can be detected. If it fails, the flag is reset.

                                    wallpaperPending = true;

                                    // Setting the wallpaper might take a while.

                                    InputStream in = getResources().getAssets().open(photoPathWallpaper);
                                    try {
                                        WallpaperManager.getInstance(this).setStream(in);
                                    } finally {
                                        in.close();
                                    }

                                    getActivityTitleForAnalytics();

                                } catch (IOException e2) {

                                    // Reset the flag, in case this was a different error.

                                    wallpaperPending = false;

                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (NullPointerException e2) {
                            // eat it
                        }
                    }
                }
            }
        } else {
            String photoPath = getPhotoPath(index);

            if (photoPath == "") {
                return;
            }

            try {
                // Set flag to true before setting wallpaper, so that if the action succeeds, the broadcast can be detected.
                // If it fails, the flag is reset.

                wallpaperPending = true;

                // Setting the wallpaper might take a while.

                InputStream in = getResources().getAssets().open(photoPath);
                try {
                    WallpaperManager.getInstance(this).setStream(in);
                } finally {
                    in.close();
                }

                getActivityTitleForAnalytics();

            } catch (IOException e) {

                // Reset the flag, in case this was a different error.

                wallpaperPending = false;

                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public final void onItemClick(final int index) {
        // Show the detail view for the clicked photo.

        try {
            // If the detail class cannot be loaded, the click is ignored.
            Class<?> detailActivity = Class.forName("com.fenvinex.hd4kpubgwallpapers.Gallery170822_Content");

            Intent intent = new Intent(this, detailActivity);

            // If the detail activity is already in the task, the activities above it are cleared
            // and that instance is reused.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // The clicked adapter position is passed to the detail screen under "index_position".
            intent.putExtra("index_position", index);

            ActivityLauncher.launch(this, intent);
        } catch (ClassNotFoundException e) {
            return;
        }
    }

    public static final class PhotoAdapter extends RecyclerView.Adapter {

        public static final class PhotoViewHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnCreateContextMenuListener {

            // Listener for detecting clicks on this item view.

            private ItemClickListener listener;

            // The ImageView used by this item view.

            ImageView thumbnail = null;

            public PhotoViewHolder(View photoView, final int dimension, final ItemClickListener listener) {
                super(photoView);
                this.listener = listener;

                // Assign click listener for the entire list item.

                photoView.setOnClickListener(this);

                // Assign long-press listener for the entire list item, if a feature is enabled that uses it.

                if (wallpaperEnabled || shareEnabled) {
                    // The long-press menu is only attached when at least one menu entry would be
                    // added, so an empty menu is never shown.
                    photoView.setOnCreateContextMenuListener(this);
                }

                // Obtain the ImageView used by the list item layout.

                thumbnail = (ImageView)photoView.findViewById(R.id.thumbnail);

                // If the ImageView is valid, ensure it has layout parameters with the desired column width/height.

                if (thumbnail != null) {
                    // Each thumbnail is made square, dimension by dimension, using the cell size
                    // computed in onCreate.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(dimension, dimension));
                }
            }

            @Override
            public final void onClick(View v) {
                if (listener != null) {
                    int position = getAdapterPosition();

                    listener.onItemClick(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
                int position = getAdapterPosition();

                // Display context menu with set wallpaper or share options.

                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    // Group IDs 1 and 3 must match the cases in onContextItemSelected. The
                    // position is passed as the item ID so the handler knows which photo was
                    // pressed.
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }

        private final LayoutInflater inflater;

        private ImageCache imageCache = null;

        private int thumbnailSize;

        String[] photoFiles;

        Resources resources;

        private ItemClickListener clickListener;

        /** The current photo index resource ID. */
        int photoFilesResId = R.array.Gallery170822_photo_index_files;

        /**
         * size is fixed for the life of the adapter, so a different thumbnail size needs a new
         * adapter.
         */
        public PhotoAdapter(final Context context, final int size, final ItemClickListener clickListener) {
            this.inflater = LayoutInflater.from(context);
            this.imageCache = ImageCache.getInstance(context);
            this.resources = context.getResources();

            // The file list is read once here. getItemCount is its length, and each adapter
            // position indexes both this array and the full-size array used by getPhotoPath.
            this.photoFiles = this.resources.getStringArray(this.photoFilesResId);

            this.thumbnailSize = size;
            this.clickListener = clickListener;
        }

        @Override
        public final int getItemCount() {
            return this.photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoViewHolder photoHolder = (PhotoViewHolder)holder;

            if (photoHolder != null && photoHolder.thumbnail != null) {

                // Show the image for this item.

                final String imageFile = "Gallery170822/gallery_845313_612866_170822/" + photoFiles[position];
                ImageLoadCallback imageLoadCallback = new ImageLoadCallback(photoHolder.thumbnail, imageFile);

                // Store the image filename in the image view, to ensure that the correct image it displayed when loaded asynchronously.

                photoHolder.thumbnail.setTag(imageFile);

                // Check to see if there is a pre-cached image that can be displayed immediately.

                BitmapDrawable cachedImage = this.imageCache.getDrawable(imageFile, imageLoadCallback);

                if (cachedImage != null) {

                    // There is a cached image, so assign it directly.

                    photoHolder.thumbnail.setImageDrawable(cachedImage);

                    // Reset the filename, so that it won't be re-used when set asynchronously (via imageLoadCallback).

                    photoHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Create the holder for the ImageView resource.

            final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            final View itemView = inflater.inflate(R.layout.index_grid_entry, parent, false);

            return new PhotoViewHolder(itemView, thumbnailSize, clickListener);
        }
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        return activityHelper.isParentReachable(this, "material");
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery170822_activity_title);
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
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
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Register broadcast receiver.

        registerReceiver(wallpaperReceiver, new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED));

        // Determine the galleryId, if needed.

        if (galleryId == -1) {
            galleryId = GalleryIdProvider.getId(this);
        }

        // Configure the screen.

        setToolbarTitle(R.string.Gallery170822_activity_title);

        // Find the RecyclerView that will be used to display the gallery photos.

        recycler = (RecyclerView)findViewById(R.id.recycler);

        if (recycler != null) {

            // Determine how many columns would be appropriate with the desired dimensions.

            WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();

            // Determine the column width from the smallest dimension (height or width).

            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);

            // Get the maximum number of columns that will fit, and add 1 if the width does not divide evenly.

            spanCount = display.getWidth() / thumbnailSize;

            // Round the column count up when the width does not divide evenly. For example, a
            // 1920x1080 display gives thumbnailSize = min(640, 360) = 360 and 1920 / 360 = 5, but
            // the raw value is 5.33, so spanCount becomes 6. A 1080x1920 display gives exactly
            // 3.0, so it stays at 3.
            double rawSpanCount = (double)display.getWidth() / (double)thumbnailSize;
            if (spanCount < rawSpanCount) {
                spanCount++;
            }

            // Calculate final column width size, so that it can take the remaining available width.

            thumbnailSize = display.getWidth() / spanCount;

            // Item changes never resize the RecyclerView itself, so it can skip re-measuring when
            // the data changes.
            recycler.setHasFixedSize(true);

            // Assign the desired layout manager (LinearLayoutManager = ListView, GridLayoutManager = GridView).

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

            recycler.setLayoutManager(layoutManager);

            // Create the adapter used to bind the photo data to the recycler view.

            adapter = new PhotoAdapter(this, thumbnailSize, this);

            // Add the desired space decorator, if grid mode is enabled.

            if (layoutMode == 1) {
                // Spacing is only added in grid mode. List mode uses no decoration.
                recycler.addItemDecoration(new SpacingDecoration(this, 4.0f));
            }

            recycler.setAdapter(adapter);
        }

        // Load the ad immediately.

        AdLoader.load(this, (LinearLayout)findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onPause() {
        super.onPause();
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
    public void onDestroy() {
        // Pairs with the registerReceiver call in onCreate. The receiver stays registered for the
        // whole life of the activity, including while it is stopped.
        super.onDestroy();

        // Unregister broadcast receiver.

        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection.

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {

        // The item ID holds the adapter position, because onCreateContextMenu adds every item with
        // the position as its ID. The group ID selects the action: 1 is wallpaper and 3 is share.
        int photoPosition = item.getItemId();    // get item ID (really item position)

        // RecyclerView.NO_POSITION is what getAdapterPosition returns when the holder had no
        // bound position while the menu was built.
        if (photoPosition == RecyclerView.NO_POSITION) {
            return super.onContextItemSelected(item);
        }

        switch (item.getGroupId()) {

            case 1:
                if (wallpaperEnabled) {
                    // Request code 2 must match the case in onRequestPermissionsResult. The
                    // position is kept in a field so the permission callback can set the same
                    // photo after the prompt closes.
                    pendingRequestCode = 2;
                    pendingPosition = photoPosition;

                    // If the permission has not been granted, return early (setAsWallpaper() will be called when permission is granted).

                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                            // The rationale should be displayed (since the user declined the permission previously).

                            String message = getString(R.string.file_save_permission_request);

                            // One listener serves both dialog buttons. Only BUTTON_POSITIVE
                            // requests the permission, and any other button leaves the wallpaper
                            // unset.
                            final DialogInterface.OnClickListener okClickListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(final DialogInterface dialog, final int which) {
                                    switch (which) {
                                        case DialogInterface.BUTTON_NEGATIVE:
                                            // The request is canceled, so don't do anything.

                                            break;

                                        case DialogInterface.BUTTON_POSITIVE:
                                            // Request permission to use.

                                            ActivityCompat.requestPermissions(Gallery170822.this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                                                    pendingRequestCode);
                                            break;
                                    }
                                }
                            };

                            new AlertDialog.Builder(Gallery170822.this)
                                .setMessage(message)
                                .setPositiveButton(R.string.ok_button_text, okClickListener)
                                .setNegativeButton(R.string.cancel_button_text, okClickListener)
                                .create()
                                .show();

                            // Return early, but set return value to true, to indicate this was handled (the wallpaper
                            // will be set later, if the dialog flow results in permission granted).

                            return true;
                        }

                        // There is no need to display a rationale, so just request permission (it will be auto-denied if disabled).

                        ActivityCompat.requestPermissions(Gallery170822.this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                                2);

                        // Report the item as handled now. The wallpaper is set later in
                        // onRequestPermissionsResult, and only if the permission is granted.
                        return true;
                    }

                    setAsWallpaper(pendingPosition);
                }
                break;

            case 2:
                break;

            case 3:
                if (shareEnabled) {
                    Intent sendIntent = null;
                    if (shareEnabled) {
                        sendIntent = new Intent(Intent.ACTION_SEND);
                        sendIntent.setType("image/jpeg");
                        String path = this.getPhotoPath(photoPosition);
                        if (path != "") {
                            // The asset path is appended to the provider's content URI, and the
                            // receiving app reads the image through FileAssetProvider.
                            sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.fenvinex.hd4kpubgwallpapers.provider.FileAssetProvider/" + path));
                            sendIntent = Intent.createChooser(sendIntent, getString(R.string.share_using));
                        } else {
                            sendIntent = null;
                        }

                    }

                    if (sendIntent != null) {
                        startActivity(sendIntent);
                        return true;
                    }
                }
                break;

            default:
                return super.onContextItemSelected(item);
        }

        // The item belongs to one of the groups above, so it counts as handled.

        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

        switch (requestCode) {
            // Code 2 is the wallpaper request made from the context menu. grantResults can be
            // empty when the request is interrupted, so its length is checked before reading index
            // 0.
            case 2: {

                // Execute the wallpaper operation if permission was granted, otherwise do nothing (the user will have
                // to click again after enabling the permission in application settings).

                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(pendingPosition);
                }

            } break;

            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Load the ad again when the delayed ad load is triggered.
     */
    @Override
    public void onDelayedAdLoad() {

        // Call super, to ensure that other onDelayedAdLoad() code is run.

        super.onDelayedAdLoad();

        // Reloads the ad into the same layout used in onCreate.
        AdLoader.load(this, (LinearLayout)findViewById(R.id.contentAdLayout));
    }
}
