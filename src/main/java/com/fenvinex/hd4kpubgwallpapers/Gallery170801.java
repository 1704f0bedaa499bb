/*
 * Shows the bundled gallery photos as a grid of square thumbnails, and opens a detail screen when
 * one is tapped. A long press can offer "set as wallpaper" or "share", controlled by two static
 * flags. The wallpaper path asks for storage permission and copies the asset into the public
 * Pictures folder. It then registers the copy with the MediaStore and hands its content URI to a
 * "Set As" chooser. Setting the wallpaper directly from the asset stream is used on older
 * platforms or when the chooser cannot start. A broadcast receiver registered for the activity's
 * lifetime shows a success toast only after a direct set.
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
import android.content.res.AssetManager;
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
 * Activity that owns the grid, answers item clicks through ItemClickListener, and handles the
 * context-menu, permission and wallpaper flows for the photo at a given adapter position.
 */
public class Gallery170801 extends AndromoActivity implements ItemClickListener {

    /**
     * One resolver is shared by every instance, because it is static; isParentReachable asks it
     * whether the "material" parent can be reached.
     */
    private static AndromoActivity.ActivityHelper parentResolver = new AndromoActivity.ActivityHelper();

    // Whether this activity offers setting a photo as the wallpaper.
    private static boolean canSetWallpaper = !FeatureFlags.isWallpaperDisabled();
    /**
     * Read by the context menu, the share branch and the share-intent builder; while false, no
     * share entry is added and getShareIntentForMediaItem returns null.
     */
    private static boolean canShare;

    /**
     * Holds the permission request code for the pending action; set to 2 before asking for storage
     * access, which matches the case handled in onRequestPermissionsResult.
     */
    int pendingAction;
    /**
     * The value -1 means "not yet assigned"; onCreate fills it from GalleryIdProvider only in that
     * case.
     */
    int galleryId = -1;
    /**
     * Adapter position saved before a permission request, so that setAsWallpaper can resume with
     * the same photo once the result arrives.
     */
    private int pendingPosition;

    private int selectedIndex = -1;

    // Set while a wallpaper is applied directly; cleared when the wallpaper change broadcast arrives
    private boolean wallpaperPending = false;

    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired, or the
     * receiver leaks or the unregister call fails.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();

    /**
     * Computed in onCreate from the display size; both start at 0 and are only valid after that
     * point.
     */
    private int thumbnailSize = 0;
    private int columnCount = 0;
    /**
     * Chooses the layout manager: 1 gives a grid with spacing, and 0 or any other value gives a
     * plain vertical list.
     */
    private int layoutMode = 1;

    PhotoGridAdapter adapter;
    protected RecyclerView.LayoutManager layoutManager;
    protected RecyclerView recyclerView;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The menu item id carries the adapter position and the group id names the action; both are
     * set in PhotoViewHolder.onCreateContextMenu.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int position = item.getItemId();

        // Holders report NO_POSITION while their item is being removed or rebound; such clicks
        // fall through to the superclass.
        if (position != RecyclerView.NO_POSITION) {

            switch (item.getGroupId()) {
                case 1: // Wallpaper
                    if (!canSetWallpaper) {
                        return true;
                    }

                    // The action and position are stored first, so that an asynchronous permission
                    // grant can finish the same request later.
                    pendingAction = 2;
                    pendingPosition = position;

                    if (android.support.v4.content.ContextCompat.checkSelfPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        // Should we show an explanation?
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            // Only the positive button asks for the permission again; cancel falls
                            // through the switch and drops the request silently.
                            final DialogInterface.OnClickListener retryListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            // pendingAction is 2 at this point, so the result is
                                            // routed to the same case as the direct request below.
                                            ActivityCompat.requestPermissions(Gallery170801.this,
                                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                    pendingAction);
                                            break;
                                    }
                                }
                            };

                            String msg = getString(R.string.file_save_permission_request);
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                            alertDialogBuilder.setMessage(msg)
                                    .setPositiveButton(R.string.ok_button_text, retryListener)
                                    .setNegativeButton(R.string.cancel_button_text, retryListener)
                                    .create().show();
                        } else {
                            // No explanation needed, we can request the permission.
                            ActivityCompat.requestPermissions(this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    2);
                        }
                    } else {
                        // Permission is already held, so the copy and the chooser run at once
                        // without a round trip.
                        setAsWallpaper(pendingPosition);
                    }

                    return true;

                case 2:
                    return true;

                case 3: // Share
                    if (!canShare) {
                        return true;
                    }

                    // Returns null when the photo has no asset path; in that case nothing is
                    // launched, but the event still counts as handled.
                    Intent sharingIntent = canShare ? getShareIntentForMediaItem(position) : null;
                    if (sharingIntent != null) {
                        startActivity(sharingIntent);
                        return true;
                    }
                    return true;

            }

        }

        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Listening for ACTION_WALLPAPER_CHANGED lets the receiver confirm a direct set, which
        // finishes asynchronously.
        final IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, wallpaperFilter);

        if (galleryId == -1) {
            galleryId = GalleryIdProvider.getId(this);
        }

        setToolbarTitle(R.string.Gallery170801_activity_title);

        recyclerView = (RecyclerView)findViewById(R.id.recycler);
        if (recyclerView != null) {
            Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

            final int screenWidth = display.getWidth();
            final int screenHeight = display.getHeight();

            // Targets about three thumbnails across the shorter side, then rounds the column count
            // up so that tiles fill the width exactly. For example, 1000x1920 gives min(333, 640)
            // = 333. That makes 1000/333 = 3 columns, but 3 < 3.003, so there are 4 columns of 250
            // px. A 1080x1920 screen gives exactly 3 columns of 360 px.
            thumbnailSize = Math.min(screenWidth / 3, screenHeight / 3);
            columnCount = screenWidth / thumbnailSize;
            // The double division detects a remainder that the integer division dropped; without
            // the increment, tiles would be wider than the screen allows.
            if (columnCount < (double)screenWidth / thumbnailSize) {
                columnCount++;
            }
            // Recomputes the tile size from the final column count, so that columns × size never
            // exceeds the screen width.
            thumbnailSize = screenWidth / columnCount;

            recyclerView.setHasFixedSize(true);

            switch (layoutMode) {
                case 0:
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;

                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
            }

            recyclerView.setLayoutManager(layoutManager);

            // The adapter gets the square tile size for its views and this activity as the click
            // listener, which routes taps to onItemClick.
            adapter = new PhotoGridAdapter(this, thumbnailSize, this);

            // Spacing is only added in grid mode; a list gets no decoration.
            if (layoutMode == 1) { // Grid
                recyclerView.addItemDecoration(new SpacingDecoration(this, 4.0f));
            }

            recyclerView.setAdapter(adapter);
        }

        // Asks AdLoader to fill the ad container, and onDelayedAdLoad repeats this same call for a
        // later load.
        LinearLayout adLayoutView = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdLoader.load(this, adLayoutView);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();

        LinearLayout adLayoutView = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdLoader.load(this, adLayoutView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Balances the registerReceiver call in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onItemClick(int position) {
        try {
            // Loading the detail class by name means a missing class only disables the tap, rather
            // than failing at build time.
            Class<?> detailClass = Class.forName("com.fenvinex.hd4kpubgwallpapers.Gallery170801_Content");
            Intent intent = new Intent(this, detailClass);
            // CLEAR_TOP removes any activities above an existing detail instance before it is
            // shown again.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The detail screen reads the tapped adapter position from the "index_position" extra.
            intent.putExtra("index_position", position);

            ActivityLauncher.launch(this, intent);

        } catch (ClassNotFoundException e) {
            // No detail activity available; ignore the click
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery170801_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    /**
     * Parent navigation candidates come from a string array resource instead of being fixed in
     * code.
     */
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
        return parentResolver.isParentReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            // Matches the request code 2 used in both permission requests in
            // onContextItemSelected.
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // An empty grantResults array means the request was cancelled, so the
                    // wallpaper is only set when the first result is a grant.
                    setAsWallpaper(pendingPosition);
                }

                return;
            }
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
     * Shows the success toast only when wallpaperPending is set; wallpaper changes made by other
     * apps or by the chooser leave the flag clear and stay silent.
     */
    private final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    private Uri copyPhotoToPictures(int index, boolean isWallpaper) {
        final String path = getPhotoPath(index);

        File imageFile = null;
        Uri outputImageUri = null;

        if (path != "") {
            Uri assetImageUri = Uri.parse(path);

            if (assetImageUri != null) {
                String fileName = assetImageUri.getLastPathSegment();

                String imageName = fileName;
                // The extension includes the dot, taken from the last "." in the file name.
                String extension = fileName.substring(fileName.lastIndexOf("."));

                if (isWallpaper) {
                    if (fileName == null || "".equals(fileName)) {
                        imageName = "wallpaper";
                        extension = ".jpg";
                    } else {
                        imageName = "wallpaper";
                        extension = fileName.substring(fileName.lastIndexOf("."));
                    }

                } else {
                    if (fileName == null || "".equals(fileName)) {
                        imageName = "image";
                        extension = ".jpg";
                    }
                }

                // Newer platforms ask the system for the public Pictures directory, and older ones
                // build the same path from the external storage root.
                File saveDir = null;

                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
                    // Only use getExternalStoragePublicDirectory on Android 2.2 and above
                    saveDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "HD PUBG WALLPAPER");
                } else {
                    // Older devices: build the Pictures path by hand
                    saveDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "HD PUBG WALLPAPER");
                }

                // Create the storage directory if it does not exist
                if (! saveDir.exists()) {
                    saveDir.mkdirs();
                }

                String appFolderPath = saveDir.getAbsolutePath();

                if (appFolderPath != null) {
                    // Chooses a name that does not overwrite an existing copy, so saving the same
                    // photo twice produces separate files.
                    String uniqueFileUri = uniqueFileUri(appFolderPath, imageName, extension);

                    outputImageUri = uniqueFileUri != null
                            ? Uri.parse(uniqueFileUri)
                            : null;
                }

                imageFile = (outputImageUri != null ? new File(outputImageUri.getPath()) : null);

                if (imageFile != null) {
                    try {
                        AssetManager assetManager = getResources().getAssets();
                        // openFd reads the asset through a file descriptor, which copyAsset then
                        // streams into the destination file.
                        AssetFileDescriptor assetFileDescriptorInput = assetManager.openFd(path);

                        copyAsset(assetFileDescriptorInput, imageFile);

                        // Asks the media scanner to index the new file, so that it appears in
                        // other gallery apps.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, outputImageUri));

                    } catch (IOException e) {
                        e.printStackTrace();
                        // Removes a partially written file when the copy fails.
                        imageFile.delete();
                    }

                }

            }

        }

        return outputImageUri;
    }

    private static String uniqueFileUri(String appFolderPath, String imageName, String extension) {
        int suffix = 0;
        String name = imageName + extension;
        File uniqueFile = new File(appFolderPath, name);
        while (uniqueFile.exists()) {
            ++suffix;
            name = imageName + suffix + extension;
            uniqueFile = new File(appFolderPath, name);
        }

        return "file://" + appFolderPath + File.separator + name;
    }

    /**
     * Streams the asset into destFile in 8 KB chunks. Both streams are closed in finally, and any
     * IOException is logged and rethrown to the caller.
     */
    private static void copyAsset(AssetFileDescriptor assetFileDescriptor, File destFile) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            byte[] buffer = new byte[8192];
            int bytesRead;
            in = new BufferedInputStream(assetFileDescriptor.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(destFile));

            // read returns -1 at end of stream, and each chunk writes only the bytes actually
            // read.
            while ((bytesRead = in.read(buffer)) != -1) {
                out.write(buffer, 0, bytesRead);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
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
     * Resolves an index in the full-size photo array to a path relative to the assets folder, or
     * "" for an empty entry. Because the index comes from the adapter, this array must line up,
     * entry for entry, with the thumbnail array the adapter shows.
     */
    private String getPhotoPath(int index) {
        String[] assetPathArray = getResources().getStringArray(R.array.Gallery170801_photo_files);
        if (!"".equals(assetPathArray[index])) {
            return "Gallery170801/" + "gallery_845313_612866_170801/" + assetPathArray[index];
        } else {
            return "";
        }
    }

    /**
     * Sets the photo at index as the wallpaper. With the chooser route, the asset is copied out,
     * given a MediaStore content URI and offered to "Set As" handlers. If no handler exists,
     * WallpaperHelper's fallback is shown when available; otherwise the asset is written straight
     * to WallpaperManager. Older platforms always use the direct write.
     */
    private void setAsWallpaper(int index) {
        if (!canSetWallpaper) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.isChooserForced()) {
            // Use the "Set As" chooser (this requires the content:// URI obtained below)
            if (canSetWallpaper) {
                // Copy the asset to a file that can be given a content:// URI.
                final String path = getPhotoPath(index);
                if (path != "") {

                    // The copy is saved under the "wallpaper" name, because canSetWallpaper is
                    // true in this branch.
                    Uri outputImageUri = copyPhotoToPictures(index, canSetWallpaper);

                    // Add the bitmap to the MediaStore
                    File imageFile = new File(outputImageUri.getPath());
                    String absoluteFilePath = imageFile.getAbsolutePath();

                    Uri mediaContentUri = null;

                    final ContentResolver contentResolver = getContentResolver();
                    // Looks for an existing MediaStore row whose DATA column equals the copied
                    // file's absolute path, so that repeated requests reuse it.
                    Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                            , new String[] { MediaStore.Images.Media._ID }
                            , MediaStore.Images.Media.DATA + "=? "
                            , new String[] { absoluteFilePath }
                            , null);

                    if (cursor != null && cursor.moveToFirst()) {
                        int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                        // Builds the content URI by appending the row id to the images collection
                        // URI.
                        mediaContentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));

                    } else if (imageFile.exists()) {
                        // No row was found, so a new one is inserted for the file; if the file is
                        // missing, the URI stays null and nothing is launched.
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, absoluteFilePath);
                        mediaContentUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    }
                    if (cursor != null) {
                        cursor.close();
                    }

                    if (mediaContentUri != null) {
                        // Create the "set as" intent for the image
                        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        // ACTION_ATTACH_DATA with an image type lists the apps that can use the
                        // picture, such as wallpaper or contact photo setters.
                        intent.setDataAndType(mediaContentUri, "image/*");
                        intent.putExtra("mimeType", "image/*");
                        // The grant flags let the chosen app open the content URI without holding
                        // storage permission itself.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                        // Create the chooser and launch it
                        Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        // Track analytics
                        final String activityTitle = getActivityTitleForAnalytics();

                        try {
                            startActivity(chooser);

                        } catch (ActivityNotFoundException e) {
                            if (WallpaperHelper.hasFallback()) {
                                WallpaperHelper.showFallback(this);

                            } else {

                                // No activity handled the chooser - fall back to setting the wallpaper directly
                                try {
                                    if (path != "") {

                                        try {
                                            // The flag is raised before setStream, so that the
                                            // change broadcast, which may arrive at any time
                                            // after, finds it set.
                                            wallpaperPending = true;
                                            AssetManager assetManager = getResources().getAssets();
                                            InputStream inputStream = assetManager.open(path);
                                            WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                                            try {
                                                wallpaperManager.setStream(inputStream);
                                            } finally {
                                                inputStream.close();
                                            }
                                            getActivityTitleForAnalytics();

                                        } catch (IOException ex) {
                                            // Clearing the flag on failure stops a later,
                                            // unrelated wallpaper change from showing a false
                                            // success toast.
                                            wallpaperPending = false;
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        }

                                    }
                                } catch (NullPointerException npe) {
                                    // Wallpaper could not be set; give up silently
                                }

                            }
                        }

                    }

                }

            }

        } else {
            // Set the wallpaper directly from the asset stream
            final String path = getPhotoPath(index);

            if (path != "") {

                try {
                    // Same direct write as the fallback above: the flag is set first and cleared
                    // with an error toast if the asset cannot be read or written.
                    wallpaperPending = true;
                    AssetManager assetManager = getResources().getAssets();
                    InputStream inputStream = assetManager.open(path);
                    WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                    try {
                        wallpaperManager.setStream(inputStream);
                    } finally {
                        inputStream.close();
                    }
                    getActivityTitleForAnalytics();

                } catch (IOException ex) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }

            }

        }

    }

    /**
     * Builds a chooser for ACTION_SEND with a JPEG stream. It returns null when sharing is off or
     * the index has no asset path.
     */
    private Intent getShareIntentForMediaItem(int index) {
        Intent shareIntent = null;

        if (canShare) {
            final Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/jpeg");

            final String path = getPhotoPath(index);
            if (path != "") {
                Uri photoUri = null;
                // The stream points to the app's file asset provider, with the asset path
                // appended, so that receiving apps read the asset without a copy on disk.
                photoUri = Uri.parse("content://com.fenvinex.hd4kpubgwallpapers.provider.FileAssetProvider/" + path);
                intent.putExtra(Intent.EXTRA_STREAM, photoUri);

                shareIntent = Intent.createChooser(intent, getString(R.string.share_using));
            }

        }

        return shareIntent;
    }

    /**
     * Binds one thumbnail per entry of the thumbnail array, loaded through the shared ImageCache
     * at a fixed square size. Clicks and context menus are handled by PhotoViewHolder.
     */
    public static final class PhotoGridAdapter extends RecyclerView.Adapter {
        private final LayoutInflater inflater;
        private ImageCache thumbnailCache = null;
        /**
         * This thumbnail array is separate from the full-size array used by getPhotoPath, and the
         * grid size follows this array's length.
         */
        int photoArrayId = R.array.Gallery170801_photo_index_files;
        Resources resources;
        String[] photoFiles;

        private int thumbnailWidth;
        private ItemClickListener clickListener;

        public PhotoGridAdapter(final Context context
                , final int photoSize
                , final ItemClickListener itemClickListener) {
            inflater = LayoutInflater.from(context);
            thumbnailCache = ImageCache.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoArrayId);

            thumbnailWidth = photoSize;
            clickListener = itemClickListener;
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            PhotoViewHolder photoViewHolder = (PhotoViewHolder)viewHolder;
            if (photoViewHolder != null) {
                if (photoViewHolder.thumbnail != null) {
                    // Thumbnail paths use the same asset folder prefix as getPhotoPath, but with
                    // file names from the thumbnail array.
                    String photoUri = "Gallery170801/gallery_845313_612866_170801/"
                            + photoFiles[position];

                    ImageLoadCallback callback = new ImageLoadCallback(photoViewHolder.thumbnail, photoUri);

                    // The tag records which path this view was bound to while the cache lookup is
                    // pending, because recycled views can be rebound before a load finishes.
                    photoViewHolder.thumbnail.setTag(photoUri);

                    // A non-null result means the cache already had the drawable; it is shown at
                    // once and the pending tag is cleared.
                    BitmapDrawable drawable = thumbnailCache.getDrawable(photoUri, callback);
                    if (drawable != null) {
                        photoViewHolder.thumbnail.setImageDrawable(drawable);
                        photoViewHolder.thumbnail.setTag(null);
                    }

                }

            }

        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(view
                    , thumbnailWidth
                    , clickListener);
        }

        /**
         * Turns taps and long presses on a grid cell into calls carrying the holder's current
         * adapter position. Each thumbnail is forced to a square of the tile size.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            private ItemClickListener clickListener;
            ImageView thumbnail = null;

            public PhotoViewHolder(final View itemView
                    , final int thumbnailSize
                    , final ItemClickListener listener) {
                super(itemView);
                clickListener = listener;
                itemView.setOnClickListener(this);

                // The context menu is only registered when at least one action is enabled, so a
                // long press does nothing otherwise.
                if (canSetWallpaper || canShare) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // LinearLayout params are used, so the thumbnail must sit directly inside a
                    // LinearLayout in the entry layout.
                    ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize);
                    thumbnail.setLayoutParams(layoutParams);
                }
            }

            @Override
            public final void onClick(View v) {
                if (clickListener != null) {
                    // getAdapterPosition reflects the current position even after items move; this
                    // is passed through to onItemClick unchanged.
                    final int index = getAdapterPosition();
                    clickListener.onItemClick(index);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The position becomes each item's id, so that onContextItemSelected knows which
                // photo the action targets.
                final int itemIndex = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);

                // Wallpaper
                if (canSetWallpaper) {
                    // Group 1 must match the wallpaper case in onContextItemSelected.
                    menu.add(1, itemIndex, 0, R.string.photo_context_menu_wallpaper);
                }

                // Share
                if (canShare) {
                    // Group 3 must match the share case in onContextItemSelected.
                    menu.add(3, itemIndex, 0, R.string.photo_context_menu_share);
                }
            }
        }

    }
}
