/*
 * Shows a gallery of image files bundled as app assets as square thumbnails, opens a detail
 * activity when one is tapped, and offers long-press actions to set a picture as wallpaper or
 * share it. onCreate sizes the thumbnails from the display and attaches a GalleryAdapter, whose
 * ThumbnailHolders send taps back through ItemClickListener and put the adapter position into each
 * context-menu item id. For the wallpaper action, onContextItemSelected asks for storage
 * permission if it is not yet granted, keeping the position in pendingPosition until
 * onRequestPermissionsResult. setAsWallpaper copies the asset into public Pictures storage, finds
 * or inserts its MediaStore row and opens an attach-data chooser, falling back to
 * WallpaperManager. wallpaperSetPending is shared with a receiver, registered in onCreate and
 * unregistered in onDestroy, that shows one confirmation toast when the system reports a wallpaper
 * change.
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

public class Gallery170821 extends AndromoActivity implements ItemClickListener {
    // context menu groups
    private static final int MODE_SET_WALLPAPER = 1;
    /**
     * Group 2 has no constant; onContextItemSelected accepts it and does nothing with it.
     */
    private static final int MODE_SHARE = 3;

    // layout modes
    private static final int MODE_LIST = 0;
    /**
     * MODE_GRID shares the value 1 with MODE_SET_WALLPAPER, but layout modes and menu groups are
     * compared in different places, so they never meet.
     */
    private static final int MODE_GRID = 1;

    /**
     * Matched in onRequestPermissionsResult to resume the wallpaper action after the user answers.
     */
    private static final int REQUEST_PERM_SAVE_IMG = 2;

    /**
     * Static with no initializer, so it starts false; ThumbnailHolder reads it directly when
     * building menus.
     */
    private static boolean canShare;
    /**
     * Computed once when the class is initialized, not on each launch of the activity.
     */
    private static boolean canSetWallpaper = !FeatureFlags.isWallpaperDisabled();

    GalleryAdapter adapter;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * -1 marks "not fetched yet"; onCreate replaces it only while it still holds -1.
     */
    int galleryId = -1;
    private int selectedIndex = -1;

    /**
     * Set true just before a WallpaperManager.setStream call, cleared on failure or by
     * WallpaperChangeReceiver after its toast.
     */
    private boolean wallpaperSetPending = false;
    private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperChangeReceiver();

    private static AndromoActivity.ActivityHelper activityHelper = new AndromoActivity.ActivityHelper();

    /**
     * permissionRequestCode and pendingPosition carry the chosen action across the asynchronous
     * permission dialog.
     */
    int permissionRequestCode;
    private int pendingPosition;

    /**
     * thumbnailSize and columnCount stay 0 until onCreate derives them from the display size.
     */
    private int thumbnailSize = 0;
    private int columnCount = 0;
    private int layoutMode = MODE_GRID;

    /**
     * Binds one thumbnail per entry of a string array of asset file names, loading each image
     * through the shared ImageCache.
     */
    public static final class GalleryAdapter extends RecyclerView.Adapter {
        private ImageCache imageLoader = null;
        /**
         * Holds the names shown in the grid; photoAssetPath reads a different array by the same
         * position, so the two arrays must list entries in the same order.
         */
        int photoFilesArrayId = R.array.Gallery170821_photo_index_files;
        private final LayoutInflater inflater;
        Resources resources;
        String[] photoFiles;
        private int thumbnailSize;
        private ItemClickListener itemClickListener;

        /**
         * Reads the whole name array once, so getItemCount and binding both see that fixed array
         * for the adapter's lifetime.
         */
        public GalleryAdapter(final Context context, final int thumbnailSize, ItemClickListener itemClickListener) {
            this.inflater = LayoutInflater.from(context);
            imageLoader = ImageCache.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoFilesArrayId);
            this.thumbnailSize = thumbnailSize;
            this.itemClickListener = itemClickListener;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            final ThumbnailHolder thumbnailHolder = new ThumbnailHolder(view, thumbnailSize, itemClickListener);
            return thumbnailHolder;
        }

        /**
         * Reports taps and builds the long-press menu for one thumbnail, using the holder's
         * current adapter position.
         */
        public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

            private ItemClickListener clickListener;
            ImageView thumbnail = null;

            public ThumbnailHolder(View itemView, final int thumbnailSize, ItemClickListener clickListener) {
                super(itemView);
                this.clickListener = clickListener;
                itemView.setOnClickListener(this);
                // The menu listener is attached only when some action is enabled, so a long press
                // never opens a menu with nothing in it.
                if (canSetWallpaper || canShare) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                this.thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
                if (this.thumbnail != null) {
                    // Forces the thumbnail to a square of the size computed in onCreate, e.g. 360
                    // by 360 on a 1080-wide portrait screen.
                    this.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }

            @Override
            public final void onClick(View v) {
                if (clickListener != null) {
                    // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while the holder
                    // is detached or a layout is pending; the value is passed on unchanged.
                    int position = getAdapterPosition();
                    clickListener.onItemClick(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
                // The position becomes the menu item id below, which is how onContextItemSelected
                // learns which photo was pressed.
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (canSetWallpaper) {
                    menu.add(MODE_SET_WALLPAPER, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (canShare) {
                    menu.add(MODE_SHARE, position, 0, R.string.photo_context_menu_share);
                }
            }
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ThumbnailHolder thumbnailHolder = (ThumbnailHolder) holder;
            if (thumbnailHolder != null && thumbnailHolder.thumbnail != null) {
                // Same folder prefix as photoAssetPath, so thumbnails and actions resolve to the
                // same asset folder.
                String imageFile = "Gallery170821/gallery_845313_612866_170821/" + photoFiles[position];
                ImageLoadCallback imageLoadCallback = new ImageLoadCallback(thumbnailHolder.thumbnail, imageFile);
                // The tag records which file this recycled view is waiting for; it is cleared
                // again when the cache returns the drawable at once.
                thumbnailHolder.thumbnail.setTag(imageFile);
                // A null result leaves the image to imageLoadCallback, which was handed the view
                // and the path.
                BitmapDrawable cachedImage = imageLoader.getDrawable(imageFile, imageLoadCallback);
                if (cachedImage != null) {
                    thumbnailHolder.thumbnail.setImageDrawable(cachedImage);
                    thumbnailHolder.thumbnail.setTag(null);
                }
            }
        }
    }

    private Uri copyPhotoToGallery(int position, boolean isWallpaper) {
        final String imageFile = photoAssetPath(position);
        String newFileName;
        String extension;

        Uri wallpaperUri = null;
        File file = null;

        // photoAssetPath returns the empty string for a position whose entry in the array is
        // blank.
        if (imageFile != ""){
            Uri fileUri = Uri.parse(imageFile);

            if(fileUri != null) {
                //get suggested file name from the original filepath
                String fileName = fileUri.getLastPathSegment();

                //take the extension from the original file name
                extension = fileName.substring(fileName.lastIndexOf("."));

                // Wallpaper copies get the fixed base name "wallpaper", so repeated uses become
                // wallpaper.png, wallpaper1.png and so on through uniqueFilePath.
                if (isWallpaper) {
                    //give file a meaningful name
                    newFileName = "wallpaper";
                    if (fileName != null && !"".equals(fileName)) {
                        extension = fileName.substring(fileName.lastIndexOf("."));
                    } else {
                        extension = ".jpg";
                    }
                } else {
                    if(fileName == null || "".equals(fileName)) {
                        newFileName = "image";
                        extension = ".jpg";
                    } else {
                        newFileName = fileName;
                    }
                }


                File path;

                // getExternalStoragePublicDirectory exists from API 8; older systems get the same
                // Pictures subfolder built by hand from the storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    path = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES), File.separator + "HD PUBG WALLPAPER");
                } else {
                    path = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "HD PUBG WALLPAPER");
                }

                // The result of mkdirs is not checked; if the folder cannot be made, opening the
                // output file in copyStream throws an IOException, which is caught below.
                if (!path.exists()) {
                    path.mkdirs();
                }

                String newFilePathStr = path.getAbsolutePath();

                if (newFilePathStr != null) {
                    newFilePathStr = Gallery170821.uniqueFilePath(newFilePathStr, newFileName, extension);
                }

                if (newFilePathStr != null) {
                    wallpaperUri = Uri.parse(newFilePathStr);
                    if (wallpaperUri != null) {
                        file = new File(wallpaperUri.getPath());
                    }
                }

                if (file != null) {
                    try {
                        // AssetManager.openFd works only on assets stored uncompressed in the
                        // package; a compressed asset throws an IOException that lands in the
                        // catch below.
                        copyStream(getResources().getAssets().openFd(imageFile), file);
                        // Asks the media scanner to index the new file so gallery apps see it; the
                        // scan runs asynchronously, which is why setAsWallpaper may still have to
                        // insert the row itself.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, wallpaperUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        file.delete();
                    }
                }
            }
        }
        return wallpaperUri;
    }

    /**
     * Appends a growing counter until no file of that name exists: if "wallpaper.jpg" and
     * "wallpaper1.jpg" exist, the result ends in "wallpaper2.jpg".
     */
    private static String uniqueFilePath(String directoryPath, String newFileName, String newFileExt) {
        String fileName = newFileName + newFileExt;
        File file = new File(directoryPath, fileName);

        int i = 0;
        while (file.exists()) {
            ++i;
            fileName = newFileName + i + newFileExt;
            file = new File(directoryPath, fileName);
        }

        return "file://" + directoryPath + File.separator + fileName;
    }

    /**
     * Copies the asset in 8 KB chunks and closes both streams in the finally block; any
     * IOException is printed and rethrown to the caller.
     */
    private static void copyStream(AssetFileDescriptor src, File dst) throws IOException
    {
        InputStream in = null;
        OutputStream out = null;
        try
        {
            byte[] buf = new byte[8192];
            in = new BufferedInputStream(src.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(dst));

            int len;
            while ((len = in.read(buf)) != -1)
            {
                out.write(buf, 0, len);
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
     * Builds the asset path for a position from the photo_files array; position must be a valid
     * index, and NO_POSITION is filtered out in onContextItemSelected before calls from there.
     */
    private String photoAssetPath(int photoIndex) {
        final String path;
        final Resources resources = getResources();
        final String[] photoFiles = resources.getStringArray(R.array.Gallery170821_photo_files);
        if (!"".equals(photoFiles[photoIndex])) {
            path = "Gallery170821/gallery_845313_612866_170821/" + photoFiles[photoIndex];
        } else {
            path = "";
        }
        return path;
    }

    /**
     * From API 9 on, or when the chooser is forced, the photo is copied to storage and offered to
     * other apps through an attach-data chooser. Older systems set the wallpaper directly from the
     * asset stream.
     */
    private void setAsWallpaper(int position) {
        if (canSetWallpaper) {
            // offer a chooser unless the wallpaper must be set directly
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.isChooserForced()) {
                if (canSetWallpaper) {
                    final String imageFile = photoAssetPath(position);

                    if (imageFile != ""){
                        // canSetWallpaper is true here, so the copy is named "wallpaper".
                        Uri photoUri = copyPhotoToGallery(position, canSetWallpaper);
                        File photo = new File(photoUri.getPath());

                        String imagePath = photo.getAbsolutePath();
                        ContentResolver cr = getContentResolver();
                        // Looks for an existing MediaStore row whose DATA column equals the copied
                        // file's absolute path.
                        Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                new String[] { MediaStore.Images.Media._ID },
                                MediaStore.Images.ImageColumns.DATA + "=? ",
                                new String[] { imagePath }, null);
                        Uri uri = null;

                        if (cursor != null && cursor.moveToFirst()) {
                            int id = cursor.getInt(cursor
                                    .getColumnIndex(MediaStore.MediaColumns._ID));
                            // A content Uri is built from the row id, e.g. id 42 gives the
                            // external images Uri followed by "/42".
                            uri = Uri.withAppendedPath(
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,""+id );
                        } else if (photo.exists()) {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, imagePath);
                            uri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                        if (cursor != null) {
                            cursor.close();
                        }


                        if(uri != null) {
                            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.setDataAndType(uri, "image/*");
                            intent.putExtra("mimeType", "image/*");
                            // The grant flags let the app chosen by the user open the content Uri.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getActivityTitleForAnalytics();
                            try {
                                startActivity(chooser);
                            } catch(ActivityNotFoundException e) {
                                // Reached when no app handles ACTION_ATTACH_DATA; a configured
                                // fallback wins over setting the wallpaper directly.
                                if (WallpaperHelper.hasFallback()) {
                                    WallpaperHelper.showFallback(this);
                                } else {
                                    try {
                                        if (imageFile != "") {
                                            try {
                                                // Set before setStream so the wallpaper-changed
                                                // broadcast that follows finds it true and shows the
                                                // success toast.
                                                wallpaperSetPending = true;
                                                final InputStream inputStream = getResources().getAssets().open(imageFile);
                                                final WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                                                try {
                                                    wallpaperManager.setStream(inputStream);
                                                } finally {
                                                    inputStream.close();
                                                }
                                                getActivityTitleForAnalytics();
                                            } catch (IOException ex) {
                                                // Cleared on failure so a later wallpaper change
                                                // from elsewhere does not show a success toast.
                                                wallpaperSetPending = false;
                                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } catch(NullPointerException exx2) {

                                    }
                                }
                            }

                        }
                    }
                }
            } else if (canSetWallpaper) {
                // Direct path: the asset stream goes straight to WallpaperManager without copying
                // a file or touching MediaStore.
                final String imageFile = photoAssetPath(position);
                if (imageFile != "") {
                    try {
                        wallpaperSetPending = true;
                        final InputStream inputStream = getResources().getAssets().open(imageFile);
                        final WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                        try {
                            wallpaperManager.setStream(inputStream);
                        } finally {
                            inputStream.close();
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        wallpaperSetPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Opens the detail activity for the tapped position; the class is looked up by name, and when
     * it cannot be found the tap does nothing.
     */
    @Override
    public void onItemClick(final int position) {
        final Class contentClass;
        // Concatenates to the package name followed by "Gallery170821_Content".
        final String contentActivityClassName = "com.fenvinex.hd4kpubgwallpapers." + "Gallery170821" + "_Content";
        try {
            contentClass = Class.forName(contentActivityClassName);
            final Intent intent = new Intent(Gallery170821.this, contentClass);
            // CLEAR_TOP reuses an existing instance of the detail activity in the task instead of
            // stacking another one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The detail activity reads the position under the "index_position" key.
            intent.putExtra("index_position", position);
            ActivityLauncher.launch(this, intent);
        } catch (ClassNotFoundException e) {
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery170821_activity_title);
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
        // Candidate parent activities are read from a string-array resource.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        // Delegates to the static helper with the "material" style name.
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

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The item id carries the adapter position given in onCreateContextMenu, and the group id
        // selects the action. RecyclerView.NO_POSITION is reported when the holder has no
        // position, and such items go to the superclass.
        final int position = item.getItemId();

        if (position == RecyclerView.NO_POSITION) {
            return super.onContextItemSelected(item);
        }

        // Item ids hold the position, so the group id alone chooses the action.
        switch (item.getGroupId()) {
            case MODE_SHARE:
                if (canShare) {
                    Uri mimePictureUri = null;
                    Intent shareIntent = null;
                    if (canShare) {
                        shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/jpeg");
                        final String shareImageFile = photoAssetPath(position);
                        if (shareImageFile != "") {
                            // Shared through a content Uri made of the app's FileAssetProvider
                            // authority followed by the asset path, so no copy to storage is
                            // needed.
                            mimePictureUri = Uri.parse("content://com.fenvinex.hd4kpubgwallpapers.provider.FileAssetProvider/" + shareImageFile);
                            shareIntent.putExtra(Intent.EXTRA_STREAM, mimePictureUri);
                            shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                        } else {
                            shareIntent = null;
                        }
                    }
                    if (shareIntent != null ) {
                        startActivity(shareIntent);
                        return true;
                    }
                } else {
                    // With sharing turned off the selection is still consumed.
                    return true;
                }
                break;

            case MODE_SET_WALLPAPER:
                if (canSetWallpaper) {
                    // Stored first because the permission answer arrives later in
                    // onRequestPermissionsResult, which needs the position.
                    permissionRequestCode = REQUEST_PERM_SAVE_IMG;
                    pendingPosition = position;
                int hasWriteExternalStoragePermission = ContextCompat
                        .checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                // Without the permission the method returns after starting the dialog or request;
                // with it, the wallpaper is set at once.
                if (hasWriteExternalStoragePermission != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        String message = getString(R.string.file_save_permission_request);
                        final DialogInterface.OnClickListener buttonListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, final int which) {
                                // Only the positive button requests the permission; cancel just
                                // closes the dialog and nothing runs.
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        ActivityCompat.requestPermissions(Gallery170821.this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                        break;
                                }
                            }
                        };
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder
                                .setMessage(message)
                                .setPositiveButton(R.string.ok_button_text, buttonListener)
                                .setNegativeButton(R.string.cancel_button_text, buttonListener)
                                .create()
                                .show();
                    } else {
                        ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERM_SAVE_IMG);
                    }
                    return true;
                } else {
                    setAsWallpaper(position);
                }
                }
                break;

            // Group 2 is consumed without any action.
            case 2:
                break;

            default:
                return super.onContextItemSelected(item);
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered here and unregistered in onDestroy so the receiver lives as long as the
        // activity.
        final IntentFilter wallpaperChangedFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperChangeReceiver, wallpaperChangedFilter);

        // Fetched only while galleryId still holds its initial -1.
        if (galleryId == -1) {
            galleryId = GalleryIdProvider.getId(this);
        }

        setToolbarTitle(R.string.Gallery170821_activity_title);

        recyclerView = (RecyclerView) findViewById(R.id.recycler);

        if (recyclerView != null) {
            final Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // Starts from a third of the shorter side: 1920 wide by 1080 high gives min(640, 360)
            // = 360.
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / thumbnailSize;
            // Rounds the column count up: 1920 / 360 is 5 in integer division but 5.33 exactly, so
            // it becomes 6.
            if (columnCount < (double) display.getWidth() / thumbnailSize) {
                columnCount = columnCount + 1;
            }
            // Shrinks the tiles so the columns fill the width exactly: 1920 / 6 = 320. A 1080 by
            // 1920 portrait screen gives 3 columns of 360.
            thumbnailSize = display.getWidth() / columnCount;
            recyclerView.setHasFixedSize(true);
            switch (layoutMode) {
                case MODE_LIST:
                    this.layoutManager = new LinearLayoutManager(this);
                    break;
                case MODE_GRID:
                    this.layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    this.layoutManager = new LinearLayoutManager(this);
            }
            recyclerView.setLayoutManager(layoutManager);

            adapter = new GalleryAdapter(this, thumbnailSize, this);
            if (layoutMode == MODE_GRID) {
                // Spacing is added only for the grid layout.
                recyclerView.addItemDecoration(new SpacingDecoration(this, 4.0F));
            }
            recyclerView.setAdapter(adapter);
        }

        final LinearLayout adContainer = (LinearLayout) findViewById(R.id.contentAdLayout);
        // Ads are loaded into the container here and again when a delayed load is signalled in
        // onDelayedAdLoad.
        AdLoader.load(this, adContainer);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();

        final LinearLayout adContainer = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdLoader.load(this, adContainer);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate.
        unregisterReceiver(wallpaperChangeReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Other request codes belong to the superclass.
        if (requestCode != REQUEST_PERM_SAVE_IMG) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else {
            // grantResults is empty when the request is interrupted; a denial leaves nothing to
            // do.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                setAsWallpaper(pendingPosition);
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
        // The layout must provide R.id.recycler and R.id.contentAdLayout, the views onCreate looks
        // up.
        setContentView(R.layout.photo_index_main);
    }

    /**
     * An inner, non-static class so it can read and clear the activity's wallpaperSetPending.
     */
    private final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // The toast appears only for changes this activity started, and only once per attempt
            // because the flag is cleared.
            if (wallpaperSetPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperSetPending = false;
            }
        }
    }
}
