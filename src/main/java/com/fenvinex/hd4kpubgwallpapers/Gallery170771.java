/*
 * Shows a grid of wallpaper thumbnails bundled as assets and lets the user open one, set it as
 * wallpaper or share it. onCreate sizes square cells from the display and hands them to
 * PhotoAdapter, whose view holders forward taps to onItemClick and build a long-press menu whose
 * item ids are adapter positions. onContextItemSelected routes that menu: the wallpaper entry
 * passes the storage permission check, resuming in onRequestPermissionsResult through
 * selectedPosition, then reaches setAsWallpaper. setAsWallpaper either streams the asset straight
 * to WallpaperManager or copies it to the public Pictures folder, registers it with MediaStore and
 * offers a chooser. wallpaperPending is shared with WallpaperSetReceiver, which turns the next
 * wallpaper-changed broadcast into a success message.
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
 * Activity that acts as its own ItemClickListener, so taps on grid cells come back to onItemClick
 * here.
 */
public class Gallery170771 extends AndromoActivity implements ItemClickListener {
    PhotoAdapter adapter;
    /**
     * Request code reused by the rationale dialog's positive button; it is set to 2 before use,
     * matching the case handled in onRequestPermissionsResult.
     */
    int permissionRequestCode;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    int galleryId = -1;
    private int pendingIndex = -1;
    private boolean wallpaperPending = false;
    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    /**
     * Holds the long-pressed position across the asynchronous permission request so
     * onRequestPermissionsResult can finish the wallpaper action.
     */
    private int selectedPosition;
    private int thumbSize = 0;
    private int columnCount = 0;
    /**
     * 1 selects the grid layout with spacing in onCreate; 0 or any other value gives a
     * single-column list.
     */
    private int layoutMode = 1;
    /**
     * Evaluated once when the class loads; both flags are static, so they also gate the nested
     * view holder's context menu.
     */
    private static boolean canSetWallpaper = !FeatureFlags.isWallpaperDisabled();
    private static boolean canShare;
    private static AndromoActivity.ActivityHelper parentHelper = new AndromoActivity.ActivityHelper();
    private Uri exportWallpaperFile(int index, boolean useAsWallpaper) {
        Uri uri = null;
        File destFile = null;
        String assetPath = getAssetPath(index);
        // Reference comparison against the literal that getAssetPath returns for an empty array
        // entry.
        if (assetPath != "") {
            uri = Uri.parse(assetPath);
            if (uri != null) {
                String filename = uri.getLastPathSegment();
                String ext = filename.substring(filename.lastIndexOf("."));
                String name = null;
                if (useAsWallpaper) {
                    if (filename != null && !"".equals(filename)) {
                        name = "wallpaper";
                        ext = filename.substring(filename.lastIndexOf("."));
                    } else {
                        name = "wallpaper";
                        ext = ".jpg";
                    }
                } else {
                    if (filename != null && !"".equals(filename)) {
                        name = filename;
                    } else {
                        name = "image";
                        ext = ".jpg";
                    }
                }

                File myDir = null;
                // Older platforms lack getExternalStoragePublicDirectory, so the Pictures path is
                // built by hand from the storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    myDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator +"HD PUBG WALLPAPER");
                } else {
                    myDir = new File((Environment.getExternalStorageDirectory()) + File.separator + "Pictures" + File.separator +"HD PUBG WALLPAPER");
                }
                // mkdirs creates any missing parent folders; its result is not checked, so a
                // failure shows up later as an IOException during the copy.
                if (!myDir.exists()) {
                    myDir.mkdirs();
                }
                String directoryPath = myDir.getAbsolutePath();
                String filePath = null;
                if (directoryPath != null) {
                    // Picks the first free name, for example wallpaper.jpg, then wallpaper1.jpg,
                    // wallpaper2.jpg.
                    filePath = uniqueFilePath(directoryPath, name, ext);
                }
                if (filePath != null) {
                    uri = Uri.parse(filePath);
                    if (uri != null) {
                        destFile = new File(uri.getPath());
                    }
                } else {
                    uri = null;
                }
                if (destFile != null) {
                    try {
                        AssetManager am = getResources().getAssets();
                        // openFd works only for assets stored uncompressed in the package;
                        // compressed assets make it throw IOException, which lands in the catch
                        // below.
                        AssetFileDescriptor afd = am.openFd(assetPath);
                        copyAssetToFile(afd, destFile);

                        // The scan broadcast lets MediaStore index the new file so the query in
                        // setAsWallpaper can find its row.
                        Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                        sendBroadcast(scanFileIntent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // On a failed copy the partial file is removed and the exception is
                        // printed, not rethrown.
                        destFile.delete();
                    }
                }
            }
        }
        return uri;
    }
    private static String uniqueFilePath(String directoryPath, String nameWithoutExtension, String extension) {
        String filePath = "";
        String fileName = nameWithoutExtension + extension;
        File directory = new File(directoryPath);
        File file = new File(directory, fileName);
        int fileNumber = 0;
        while (file.exists()) {
            fileNumber++;
            fileName = nameWithoutExtension + fileNumber + extension;
            file = new File(directory, fileName);
        }
        filePath = "file://" + directoryPath + File.separator + fileName;
        return filePath;
    }
    /**
     * Streams the asset into destFile in 8 KB chunks; an IOException is printed and rethrown so
     * the caller can delete the partial file.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFile, File destFile) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            byte[] buffer = new byte[8192];
            in = new BufferedInputStream(assetFile.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(destFile));
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // Input is closed before output; the BufferedOutputStream close also flushes its last
            // buffered chunk to disk.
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
     * Maps a grid position to the asset path of the full-size image. The index must be within
     * R.array.Gallery170771_photo_files, and that array must line up position by position with the
     * thumbnail array PhotoAdapter reads, because both are indexed by the same adapter position.
     */
    private String getAssetPath(int index) {
        String assetPath = "";
        Resources resources = getResources();
        String[] resImageList = resources.getStringArray(R.array.Gallery170771_photo_files);
        assetPath = resImageList[index];
        if (!"".equals(assetPath)) {
            // Example: entry "a.jpg" becomes "Gallery170771/gallery_845313_612866_170771/a.jpg".
            assetPath = "Gallery170771/gallery_845313_612866_170771" + "/" + assetPath;
        } else {
            // The literal "", which the callers compare by reference.
            assetPath = "";
        }
        return assetPath;
    }
    /**
     * Sets the image at index as wallpaper. Before Gingerbread, unless WallpaperHelper forces the
     * chooser, the asset is streamed straight to WallpaperManager; otherwise a copy is exported
     * and offered to other apps with ACTION_ATTACH_DATA, falling back to a direct set when no app
     * handles it.
     */
    private void setAsWallpaper(int index) {
        boolean wallpaperEnabled = canSetWallpaper;
        if (!wallpaperEnabled) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.isChooserForced()) {
            String assetPath = getAssetPath(index);
            if (assetPath != "") {
                try {
                    // Raised before setStream so WallpaperSetReceiver, which reacts to
                    // ACTION_WALLPAPER_CHANGED, shows the success message; cleared again on
                    // failure so a later unrelated change is not reported.
                    wallpaperPending = true;
                    InputStream rawData = getResources().getAssets().open(assetPath);
                    try {
                        WallpaperManager.getInstance(this).setStream(rawData);
                    } finally {
                        // Closed in finally so the asset stream is released even when setStream
                        // throws.
                        rawData.close();
                    }
                    getActivityTitleForAnalytics();
                } catch (IOException e) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        } else {
            if (wallpaperEnabled) {
                String assetPath = getAssetPath(index);
                if (assetPath != "") {
                    Uri fileUri = exportWallpaperFile(index, wallpaperEnabled);
                    File wallpaperFile = new File(fileUri.getPath());
                    String wallpaperPath = wallpaperFile.getAbsolutePath();
                    Uri contentUri = null;
                    // Looks for an existing MediaStore row whose DATA column equals the exported
                    // file's path.
                    Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[]{MediaStore.Images.Media._ID},
                            MediaStore.Images.Media.DATA + "=? ",
                            new String[]{ wallpaperPath }, null);
                    // A found row gives a content URI of the form EXTERNAL_CONTENT_URI/<id>, e.g.
                    // id 42 gives .../images/media/42.
                    if (cursor != null && cursor.moveToFirst()) {
                        int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                        Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                        contentUri = Uri.withAppendedPath(baseUri, String.valueOf(id));
                    } else if (wallpaperFile.exists()) {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, wallpaperPath);
                        contentUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                    // With no content URI nothing is launched and the user gets no message.
                    if (contentUri != null) {
                        Intent attachDataIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                        attachDataIntent.setDataAndType(contentUri, "image/*");
                        attachDataIntent.putExtra("mimeType", "image/*");
                        // Read and write grants let the receiving app open the image through the
                        // content URI.
                        attachDataIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        // The chooser wraps the attach intent; NEW_TASK is added to the chooser
                        // intent itself.
                        attachDataIntent = Intent.createChooser(attachDataIntent, getString(R.string.set_as_chooser_title));
                        attachDataIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivityTitleForAnalytics();
                        try {
                            startActivity(attachDataIntent);
                        } catch (ActivityNotFoundException e) {
                            // No app could take ACTION_ATTACH_DATA, so the helper's fallback is
                            // shown if it has one; otherwise the asset is set directly as in the
                            // older-platform branch.
                            if (WallpaperHelper.hasFallback()) {
                                WallpaperHelper.showFallback(this);
                            } else {
                                try {
                                    if (assetPath != "") {
                                        try {
                                            wallpaperPending = true;
                                            InputStream rawData = getResources().getAssets().open(assetPath);
                                            try {
                                                WallpaperManager.getInstance(this).setStream(rawData);
                                            } finally {
                                                rawData.close();
                                            }
                                            getActivityTitleForAnalytics();
                                        } catch (IOException ex) {
                                            wallpaperPending = false;
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (NullPointerException e2) { }
                            }
                        }
                    }
                }
            }
        }
    }
    @Override // ItemClickListener
    final public void onItemClick(int position) {
        try {
            Class contentClass = Class.forName("com.fenvinex.hd4kpubgwallpapers.Gallery170771_Content");
            Intent intent = new Intent(Gallery170771.this, contentClass);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The detail screen reads the position under the "index_position" key.
            intent.putExtra("index_position", position);
            ActivityLauncher.launch(Gallery170771.this, intent);
        } catch (ClassNotFoundException e) { }
    }
    @Override
    public String[] getParentClassNamesArray() {
        Resources res = getResources();
        // Class names of the parent activities, read from a string array resource.
        final String[] classNameArray = res.getStringArray(R.array.activity_000_classes);
        return classNameArray;
    }
    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery170771_activity_title);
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
    protected boolean isDetailActivity() {
        return false;
    }
    @Override
    protected boolean isParentReachable() {
        // Delegates to the shared static helper, passing this activity and the "material" key.
        return parentHelper.isParentReachable(this, "material");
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
        int position = item.getItemId();
        Intent shareIntent;
        // Item ids are adapter positions, and getAdapterPosition gives NO_POSITION when the holder has no
        // position. Such items are left to the superclass.
        if (position == RecyclerView.NO_POSITION) {
            return super.onContextItemSelected(item);
        }
        switch (item.getGroupId()) {
            case 1:
                if (canSetWallpaper) {
                    // Both the rationale path and the direct request use code 2, which
                    // onRequestPermissionsResult maps back to setAsWallpaper.
                    permissionRequestCode = 2;
                    selectedPosition = position;
                    if (android.support.v4.content.ContextCompat.checkSelfPermission(Gallery170771.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // True after the user has refused once without choosing never to be asked
                        // again; then an explanation dialog asks before the system prompt is shown
                        // again.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            String message = getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            ActivityCompat.requestPermissions(Gallery170771.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                            break;
                                        case DialogInterface.BUTTON_NEGATIVE:
                                            break;
                                    }
                                }
                            };
                            new AlertDialog.Builder(this)
                                    .setMessage(message)
                                    .setPositiveButton(R.string.ok_button_text, listener)
                                    .setNegativeButton(R.string.cancel_button_text, listener)
                                    .create()
                                    .show();
                            // The wallpaper is set later, from onRequestPermissionsResult, once
                            // the user grants the permission.
                            return true;
                        }
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                        return true;
                    }
                    // Permission already held, so the wallpaper is set at once.
                    setAsWallpaper(selectedPosition);
                }
                return true;
            case 2:
                return true;
            case 3:
                if (canShare) {
                    shareIntent = null;

                    if (canShare) {
                        shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/jpeg");
                        // Sharing exposes the asset through a content URI served by the package's
                        // FileAssetProvider, built from the same asset path used for wallpapers.
                        String assetPath = getAssetPath(position);
                        if (assetPath != "") {
                            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.fenvinex.hd4kpubgwallpapers.provider.FileAssetProvider/" + assetPath));
                            shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                        } else {
                            shareIntent = null;
                        }
                    }
                    if (shareIntent != null) {
                        startActivity(shareIntent);
                    }
                }
                return true;
            default:
                return super.onContextItemSelected(item);
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver is registered before any menu action can set wallpaperPending, so the
        // success broadcast is never missed while the activity exists.
        IntentFilter wallpaperChangedFilter = new IntentFilter();
        wallpaperChangedFilter.addAction(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, wallpaperChangedFilter);
        // The gallery id is fetched only once, while it still holds the -1 sentinel.
        if (galleryId == -1) {
            galleryId = GalleryIdProvider.getId(this);
        }
        setToolbarTitle(R.string.Gallery170771_activity_title);
        recyclerView = (RecyclerView)findViewById(R.id.recycler);
        if (recyclerView != null) {
            WindowManager windowService = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display windowDisplay = windowService.getDefaultDisplay();
            // About three thumbnails across the shorter side, widened to fill the row exactly
            thumbSize = Math.min(windowDisplay.getWidth() / 3, windowDisplay.getHeight() / 3);
            // Continuing the example, 1000 / 333 = 3 columns with a remainder, so the check below
            // raises it to 4 and the cells become 1000 / 4 = 250 px. On 1080 px, 1080 / 360 = 3
            // exactly and stays 3.
            columnCount = windowDisplay.getWidth() / thumbSize;
            if (columnCount < ((double)windowDisplay.getWidth() / thumbSize)) {
                columnCount += 1;
            }
            thumbSize = Math.round(windowDisplay.getWidth() / columnCount);
            // Every cell has the same fixed size, so the RecyclerView may skip re-measuring itself
            // when items change.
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
            adapter = new PhotoAdapter(this, thumbSize, this);
            if (layoutMode == 1) {
                // The 4.0f gap is passed to SpacingDecoration only in grid mode; the list layout
                // gets no spacing.
                float gapSize = 4.0f;
                recyclerView.addItemDecoration(new SpacingDecoration(this, gapSize));
            }
            recyclerView.setAdapter(adapter);
        }
        AdLoader.load(this, (LinearLayout)findViewById(R.id.contentAdLayout));
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean handled = super.onCreateOptionsMenu(menu);
        return handled;
    }
    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdLoader.load(this, (LinearLayout)findViewById(R.id.contentAdLayout));
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate; without it the activity's receiver would leak.
        unregisterReceiver(wallpaperReceiver);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = super.onOptionsItemSelected(item);
        return handled;
    }
    @Override
    protected void onPause() {
        super.onPause();
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    setAsWallpaper(selectedPosition);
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
     * Reacts to wallpaper-changed broadcasts only while wallpaperPending is set, so a change made
     * elsewhere at another time shows no message; clearing the flag limits it to one message per
     * request.
     */
    private final class WallpaperSetReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }
    /**
     * Binds each grid cell to a thumbnail asset from R.array.Gallery170771_photo_index_files,
     * served through ImageCache, and creates square cells of the size computed in onCreate.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        private int thumbSize;
        private ImageCache imageCache = null;
        String[] photoFiles;
        int photoIndexArrayResId = R.array.Gallery170771_photo_index_files;
        Resources resources;
        private final LayoutInflater inflater;
        private ItemClickListener clickListener;
        /**
         * The thumbnail name array is read once here, so getItemCount and binding use the same
         * list for the adapter's lifetime.
         */
        public PhotoAdapter(Context context, int size, ItemClickListener listener) {
            inflater = LayoutInflater.from(context);
            imageCache = ImageCache.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoIndexArrayResId);
            thumbSize = size;
            clickListener = listener;
        }
        @Override  // Adapter
        public final int getItemCount() {
            return photoFiles.length;
        }
        @Override  // Adapter
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoViewHolder imageHolder = (PhotoViewHolder)holder;
            if (imageHolder != null) {
                if (imageHolder.thumbnail != null) {
                    String assetPath = "Gallery170771" + "/" + "gallery_845313_612866_170771" + "/" + photoFiles[position];
                    ImageLoadCallback imageLoadCallback = new ImageLoadCallback(imageHolder.thumbnail, assetPath);
                    imageHolder.thumbnail.setTag(assetPath);
                    BitmapDrawable cachedDrawable = imageCache.getDrawable(assetPath, imageLoadCallback);
                    if (cachedDrawable != null) {
                        imageHolder.thumbnail.setImageDrawable(cachedDrawable);
                        imageHolder.thumbnail.setTag(null);
                    }
                }
            }
        }
        @Override  // Adapter
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates from the parent's context rather than the stored inflater; attachToRoot is
            // false because the RecyclerView attaches the view itself.
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            int viewId = R.layout.index_grid_entry;
            View view = inflater.inflate(viewId, parent, false);
            return new PhotoViewHolder(view, thumbSize, clickListener);
        }
        /**
         * Cell holder that forwards taps to the listener and, when wallpaper or sharing is
         * allowed, builds the long-press menu.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private ItemClickListener clickListener;
            public PhotoViewHolder(View rowView, int itemSize, ItemClickListener listener) {
                super(rowView);
                clickListener = listener;
                rowView.setOnClickListener(this);
                // Without either feature no context menu listener is set, so a long press shows no
                // menu.
                if (canSetWallpaper || canShare) {
                    rowView.setOnCreateContextMenuListener(this);
                }
                thumbnail = (ImageView)rowView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Forces the thumbnail to an itemSize square, e.g. 250 x 250 in the onCreate
                    // example; LinearLayout.LayoutParams assumes the entry layout's parent of the
                    // thumbnail is a LinearLayout.
                    ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemSize, itemSize);
                    thumbnail.setLayoutParams(layoutParams);
                }
            }
            @Override
            public final void onClick(View view) {
                if (clickListener != null) {
                    // getAdapterPosition can be NO_POSITION, -1, while the adapter is updating; it
                    // is passed on unchanged.
                    int position = getAdapterPosition();
                    clickListener.onItemClick(position);
                }
            }
            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
                int position = getAdapterPosition();
                int resId = R.string.photo_context_menu_title;
                menu.setHeaderTitle(resId);
                int order = 0;
                int titleResId;
                if (canSetWallpaper) {
                    int groupId = 1;
                    titleResId = R.string.photo_context_menu_wallpaper;
                    menu.add(groupId, position, order, titleResId);
                }
                if (canShare) {
                    int groupId = 3;
                    titleResId = R.string.photo_context_menu_share;
                    menu.add(groupId, position, order, titleResId);
                }
            }
        }
    }
}
