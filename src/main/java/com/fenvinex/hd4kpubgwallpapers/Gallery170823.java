/*
 * Shows a grid of bundled asset photos and lets the user open one, share it, or set it as
 * wallpaper. onCreate sizes square thumbnails to the screen and passes the item width to
 * PhotoAdapter. Each PhotoViewHolder reports taps to onItemClick and builds a context menu whose
 * group id names the action and whose item id carries the adapter position. onContextItemSelected
 * sends wallpaper requests through a storage-permission check, carrying selectedPosition across to
 * onRequestPermissionsResult. applyWallpaper then exports the asset to public Pictures storage and
 * offers a system "set as" chooser, sharing wallpaperPending with WallpaperChangedReceiver.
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

public class Gallery170823 extends AndromoActivity implements ItemClickListener {
    /**
     * Menu group ids: the group says which action was picked, and the item id holds the photo
     * position.
     */
    private static final int MENU_ID_WALLPAPER = 1;
    private static final int MENU_ID_SHARE = 3;
    /**
     * Static and read by the static PhotoViewHolder to decide whether a context menu is offered at
     * all.
     */
    private static boolean canSetWallpaper = !FeatureFlags.isWallpaperDisabled();
    /**
     * Set to true just before a direct WallpaperManager call, so the next wallpaper-changed
     * broadcast is reported as this activity's success; cleared on failure or once reported.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangedReceiver();
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private static final int EXTERNAL_STORAGE_PERMISSION_REQUEST_WALLPAPER = 2;
    int permissionRequestCode;
    private static final int NO_ACTION = -1;
    /**
     * Position chosen from the context menu, kept so the wallpaper can be applied after the
     * asynchronous permission result arrives.
     */
    private int selectedPosition;
    private int lastSelectedPosition = -1;
    private static boolean canShare;
    private int itemWidth = 0;
    private int columnCount = 0;
    /**
     * 0 gives a vertical list; 1 gives a grid with spacing decoration; any other value falls back
     * to the list.
     */
    private int layoutMode = 1;
    private static final String ASSET_FILE_AUTHORITY = "com.fenvinex.hd4kpubgwallpapers.provider.FileAssetProvider";
    /**
     * Share URIs are built as this prefix plus the asset-relative path, so the content provider
     * with this authority resolves them back to the asset.
     */
    private static final String ASSET_FILE_URI_PATH_PREFIX = "content://" + ASSET_FILE_AUTHORITY + "/";
    private static AndromoActivity.ActivityHelper navigationHelper = new AndromoActivity.ActivityHelper();

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;

    PhotoAdapter photoAdapter;
    int galleryId = -1;

    private Uri exportPhotoToStorage(int photoIndex, boolean isWallpaperRequest) {
        File outputDir = null;
        File destFile = null;
        Uri source = null;
        Uri dest = null;
        String fullPhotoFilepath = getPhotoAssetPath(photoIndex);
        if (fullPhotoFilepath != "") {
            source = Uri.parse(fullPhotoFilepath);
            if (source != null) {
                String filename = source.getLastPathSegment();
                String filenameSuffix = filename.substring(filename.lastIndexOf("."));
                if (isWallpaperRequest) {
                    if (filename != null && !"".equals(filename)) {
                        filenameSuffix = filename.substring(filename.lastIndexOf("."));
                        filename = "wallpaper";
                    } else {
                        filename = "wallpaper";
                        filenameSuffix = ".jpg";
                    }
                } else if (filename == null || "".equals(filename)) {
                    filename = "image";
                    filenameSuffix = ".jpg";
                }
                // Uses the public Pictures directory API where it exists, and otherwise builds the
                // same path by hand from the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    outputDir = new File(
                            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "HD PUBG WALLPAPER");
                } else {
                    outputDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures"
                            + File.separator + "HD PUBG WALLPAPER");
                }
                if (!outputDir.exists()) {
                    outputDir.mkdirs();
                }
                String destFilepath = outputDir.getAbsolutePath();
                if (destFilepath != null) {
                    destFilepath = uniqueFilePath(destFilepath, filename, filenameSuffix);
                }
                if (destFilepath != null) {
                    dest = Uri.parse(destFilepath);
                    if (dest != null) {
                        destFile = new File(dest.getPath());
                    }
                }
                // dest is assigned before the copy, so on an IOException the partial file is
                // deleted but dest is still returned; callers check that the file exists before
                // using it.
                if (destFile != null) {
                    try {
                        copyAssetTo(getResources().getAssets().openFd(fullPhotoFilepath), destFile);
                        // Asks the media scanner to index the new file so it appears in gallery
                        // apps and in MediaStore queries.
                        Intent mediaScannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, dest);
                        sendBroadcast(mediaScannerIntent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        destFile.delete();
                    }
                }
            }
        }
        return dest;
    }

    // Appends a counter to the name until no file with that name exists in baseDir.
    private static String uniqueFilePath(String baseDir, final String PREFIX, final String SUFFIX) {
        int count = 0;
        String returnFilepath;
        File candidate = new File(baseDir, PREFIX + SUFFIX);
        while (candidate.exists()) {
            count++;
            candidate = new File(baseDir, PREFIX + count + SUFFIX);
        }
        returnFilepath = "file://" + baseDir + File.separator + candidate.getName();
        return returnFilepath;
    }

    /**
     * Streams the asset into destFile in 8 KB chunks, logging and rethrowing any IOException; both
     * streams are closed in finally whether or not the copy succeeded.
     */
    private static void copyAssetTo(AssetFileDescriptor assetFileDescriptor, File destFile)
            throws IOException {
        InputStream input = null;
        OutputStream output = null;
        try {
            final int CAPACITY_BYTES = 8192;
            byte[] buffer = new byte[CAPACITY_BYTES];
            input = new BufferedInputStream(assetFileDescriptor.createInputStream());
            output = new BufferedOutputStream(new FileOutputStream(destFile));
            // read returns -1 at end of stream, and only the count bytes actually read are
            // written, so a short final chunk is not padded.
            for (int count; (count = input.read(buffer)) != -1; ) {
                output.write(buffer, 0, count);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (input != null) {
                    input.close();
                }
                if (output != null) {
                    output.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Maps a position to an asset path under the gallery folder using the full-size photo array;
     * an empty entry yields "". index must be a valid array position.
     */
    private String getPhotoAssetPath(int index) {
        String fullPhotoFilepath = "";

        String[] photoFileArray = getResources().getStringArray(R.array.Gallery170823_photo_files);
        String photoBasepath = "Gallery170823/gallery_845313_612866_170823/";

        String filename = photoFileArray[index];
        if (!"".equals(filename)) {
            fullPhotoFilepath = photoBasepath + filename;
        }

        return fullPhotoFilepath;
    }

    /**
     * Does nothing unless wallpaper setting is enabled. On Gingerbread and later, or when a
     * chooser is forced, it exports the photo, resolves a MediaStore content URI and launches an
     * ACTION_ATTACH_DATA chooser. Otherwise it streams the asset straight into WallpaperManager.
     */
    private void applyWallpaper(int photoIndex) {
        if (canSetWallpaper) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.isChooserForced()) {
                if (canSetWallpaper) {
                    String fullPhotoFilepath = getPhotoAssetPath(photoIndex);
                    File destFile = null;
                    if (fullPhotoFilepath != "") {
                        // canSetWallpaper is true here, so the export always uses the "wallpaper"
                        // file name.
                        Uri destUri = exportPhotoToStorage(photoIndex, canSetWallpaper);

                        destFile = new File(destUri.getPath());

                        Uri contentUri = null;
                        String path = destFile.getAbsolutePath();

                        // Looks up an existing MediaStore row by absolute file path; if the
                        // scanner has not indexed the file yet, a row is inserted instead so the
                        // chooser still receives a content URI.
                        final String selection = MediaStore.Images.Media.DATA + "=? ";
                        final String[] selectionArgs = new String[]{path};

                        final String[] projection = {MediaStore.Images.Media._ID};

                        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                projection, selection, selectionArgs, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            int id = cursor.getInt(cursor
                                    .getColumnIndex(MediaStore.MediaColumns._ID));
                            Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                            contentUri = Uri.withAppendedPath(baseUri, String.valueOf(id));
                        } else if (destFile.exists()) {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, path);

                            contentUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                        if (cursor != null) {
                            cursor.close();
                        }

                        if (contentUri != null) {
                            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.setDataAndType(contentUri, "image/*");
                            // Some receiving apps read the type from this extra instead of the
                            // intent type, so it is set both ways.
                            intent.putExtra("mimeType", "image/*");
                            intent.addFlags(
                                    Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                            String promptText = getString(R.string.set_as_chooser_title);
                            Intent chooserIntent = Intent.createChooser(intent, promptText);
                            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            getActivityTitleForAnalytics();
                            try {
                                startActivity(chooserIntent);
                            } catch (ActivityNotFoundException e) {
                                // Reached when no app can handle the set-as chooser: a
                                // helper-provided fallback is shown if one exists, otherwise the
                                // wallpaper is set directly from the asset.
                                if (WallpaperHelper.hasFallback()) {
                                    WallpaperHelper.showFallback(Gallery170823.this);
                                } else {
                                    // No app handles the chooser: set the wallpaper directly from the asset.
                                    try {
                                        if (fullPhotoFilepath != "") {
                                            try {
                                                // Set before setStream so the wallpaper-changed
                                                // broadcast it triggers is reported as success by
                                                // WallpaperChangedReceiver.
                                                wallpaperPending = true;
                                                InputStream imageStream = getResources().getAssets().open(fullPhotoFilepath);
                                                try {
                                                    WallpaperManager.getInstance(Gallery170823.this).setStream(imageStream);
                                                } finally {
                                                    imageStream.close();
                                                }
                                                getActivityTitleForAnalytics();
                                            } catch (IOException e1) {
                                                wallpaperPending = false;
                                                Toast.makeText(Gallery170823.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } catch (NullPointerException npe) {
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                String fullPhotoFilepath = getPhotoAssetPath(photoIndex);
                if (fullPhotoFilepath != "") {
                    try {
                        // Same direct path as the chooser fallback, used on older platforms where
                        // the chooser is not attempted.
                        wallpaperPending = true;

                        InputStream imageStream = getResources().getAssets().open(fullPhotoFilepath);
                        try {
                            WallpaperManager.getInstance(Gallery170823.this).setStream(imageStream);
                        } finally {
                            imageStream.close();
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(Gallery170823.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    @Override
    public final void onItemClick(int index) {
        final String DETAIL_ACTIVITY_CLASSNAME = "com.fenvinex.hd4kpubgwallpapers.Gallery170823_Content";
        try {
            Class<?> cls = Class.forName(DETAIL_ACTIVITY_CLASSNAME);
            Intent intent = new Intent(this, cls);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", index);
            ActivityLauncher.launch(this, intent);
        } catch (ClassNotFoundException e) {
        }

    }

    @Override
    protected String getActivityTitleForAnalytics() {
        String returnValue = getString(R.string.Gallery170823_activity_title);
        return returnValue;
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        String returnValue = "Photo Index";
        return returnValue;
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
        boolean returnValue;
        returnValue = navigationHelper.isParentReachable(Gallery170823.this, "material");
        return returnValue;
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
        int groupId = item.getGroupId();
        int itemId = item.getItemId();
        if (itemId != NO_ACTION) {
            switch (groupId) {
                case (MENU_ID_WALLPAPER):
                    if (canSetWallpaper) {
                        // Request code and position are stored before asking, because
                        // onRequestPermissionsResult needs both to finish the wallpaper request.
                        permissionRequestCode = EXTERNAL_STORAGE_PERMISSION_REQUEST_WALLPAPER;
                        selectedPosition = itemId;
                        if (ContextCompat.checkSelfPermission(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                String rationale = getString(
                                        R.string.file_save_permission_request);
                                // Shared by both dialog buttons; only the positive button requests
                                // the permission, so cancel just dismisses.
                                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case (DialogInterface.BUTTON_POSITIVE):
                                                ActivityCompat.requestPermissions(
                                                        Gallery170823.this, new String[]{
                                                                Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                        permissionRequestCode);
                                                break;
                                        }
                                    }
                                };
                                AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                                dialog.setMessage(rationale).setPositiveButton(R.string.ok_button_text, listener)
                                        .setNegativeButton(R.string.cancel_button_text, listener).create().show();
                            } else {
                                ActivityCompat.requestPermissions(Gallery170823.this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        permissionRequestCode);
                            }
                            // Returns without applying; the wallpaper is applied later from
                            // onRequestPermissionsResult if permission is granted.
                            return true;
                        } else {
                            applyWallpaper(selectedPosition);
                        }
                    }
                    return true;
                // Group 2 has no action here and is consumed so it does not reach the superclass.
                case 2:
                    return true;
                case (MENU_ID_SHARE):
                    Intent shareIntent = null;
                    // Shares the asset through the content provider URI rather than exporting a
                    // file, so no storage permission is needed for sharing.
                    if (canShare) {
                        String fullPhotoFilepath = getPhotoAssetPath(itemId);
                        if (fullPhotoFilepath != "") {
                            Intent sendIntent = new Intent(Intent.ACTION_SEND);
                            sendIntent.setType("image/jpeg");
                            sendIntent.putExtra(Intent.EXTRA_STREAM,
                                    Uri.parse(ASSET_FILE_URI_PATH_PREFIX + fullPhotoFilepath));
                            shareIntent = Intent.createChooser(sendIntent, getString(R.string.share_using));
                        }
                    }
                    if (shareIntent != null) {
                        startActivity(shareIntent);
                    }
                    return true;
            }
            return super.onContextItemSelected(item);
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is paired with unregisterReceiver in onDestroy; the receiver only reacts
        // while wallpaperPending is set.
        IntentFilter wallpaperChangedFilter = new IntentFilter(
                Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, wallpaperChangedFilter);
        if (galleryId == -1) {
            galleryId = GalleryIdProvider.getId(Gallery170823.this);
        }
        setToolbarTitle(R.string.Gallery170823_activity_title);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if (recyclerView != null) {
            final WindowManager windowManager = (WindowManager) getSystemService(
                    Context.WINDOW_SERVICE);
            final Display display = windowManager.getDefaultDisplay();
            // Picks a thumbnail about a third of the shorter screen side, then recomputes the
            // column count and width so the columns fill the screen width exactly.
            itemWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / itemWidth;
            double MIN_COLUMN_COUNT = 1;
            // Adds a column when the width does not divide evenly. For example, at 1000x1920:
            // itemWidth = 333, columnCount = 3, 3 < 3.003 so columnCount = 4 and itemWidth becomes
            // 250. At 1080 wide: 360, 3 columns, unchanged.
            if (columnCount < ((double) display.getWidth()) / itemWidth) {
                // Compound assignment narrows the double back to int, so this adds exactly one
                // column.
                columnCount += MIN_COLUMN_COUNT;
            }
            itemWidth = display.getWidth() / columnCount;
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
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);
            photoAdapter = new PhotoAdapter(this, itemWidth, this);
            if (layoutMode == 1) {
                SpacingDecoration decoration = new SpacingDecoration(this, 4.0F);
                recyclerView.addItemDecoration(decoration);
            }
            recyclerView.setAdapter(photoAdapter);
        }
        AdLoader.load(this,
                (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu optionsMenu) {
        return super.onCreateOptionsMenu(optionsMenu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdLoader.load(this,
                (LinearLayout) findViewById(R.id.contentAdLayout));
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
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            case (EXTERNAL_STORAGE_PERMISSION_REQUEST_WALLPAPER):
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    applyWallpaper(selectedPosition);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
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
     * Binds thumbnail assets from the photo-index array; positions match the full-size array used
     * by getPhotoAssetPath, so both arrays must list photos in the same order.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        private final LayoutInflater inflater;
        private ImageCache imageCache = null;
        String[] photoNames;
        Resources resources;

        int photoIndexArrayRes = R.array.Gallery170823_photo_index_files;

        private int itemSize;
        private ItemClickListener itemClickListener;

        public PhotoAdapter(final Context context, int itemSize,
                            ItemClickListener itemClickListener) {
            super();
            inflater = LayoutInflater.from(context);
            imageCache = ImageCache.getInstance(context);
            resources = context.getResources();
            photoNames = resources.getStringArray(photoIndexArrayRes);
            this.itemSize = itemSize;
            this.itemClickListener = itemClickListener;
        }

        @Override
        public final int getItemCount() {
            return photoNames.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoViewHolder photoViewHolder = (PhotoViewHolder) holder;
            if (photoViewHolder != null) {
                if (photoViewHolder.thumbnail != null) {
                    String photoFileName = "Gallery170823/gallery_845313_612866_170823/" + photoNames[position];
                    final ImageLoadCallback callback = new ImageLoadCallback(
                            photoViewHolder.thumbnail, photoFileName);
                    photoViewHolder.thumbnail.setTag(photoFileName);
                    BitmapDrawable bitmapDrawable = imageCache.getDrawable(photoFileName, callback);
                    if (bitmapDrawable != null) {
                        photoViewHolder.thumbnail.setImageDrawable(bitmapDrawable);
                        photoViewHolder.thumbnail.setTag(null);
                    }
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(view, itemSize, itemClickListener);
        }

        /**
         * Each row reports taps to the listener and offers a context menu only when wallpaper or
         * sharing is enabled.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements
                View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private ItemClickListener itemClickListener;

            public PhotoViewHolder(final View itemView, int itemSize,
                                   ItemClickListener itemClickListener) {
                super(itemView);
                this.itemClickListener = itemClickListener;
                itemView.setOnClickListener(this);
                if (canSetWallpaper || canShare) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Makes each thumbnail a square of itemSize pixels, matching the column width
                    // computed in onCreate.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(itemSize, itemSize));
                }
            }

            @Override
            public final void onClick(View v) {
                if (itemClickListener != null) {
                    int position = getAdapterPosition();
                    itemClickListener.onItemClick(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view,
                                                  ContextMenu.ContextMenuInfo menuInfo) {
                // The adapter position becomes the menu item id, which onContextItemSelected reads
                // back as the photo index.
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (canSetWallpaper) {
                    menu.add(MENU_ID_WALLPAPER, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (canShare) {
                    menu.add(MENU_ID_SHARE, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    private final class WallpaperChangedReceiver extends BroadcastReceiver {
        private WallpaperChangedReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            // Only wallpaper changes started directly by this activity show the success toast; the
            // flag is cleared so later changes made elsewhere are ignored.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG)
                        .show();
                wallpaperPending = false;
            }
        }
    }
}
