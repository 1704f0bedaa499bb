/*
 * Shows a grid of wallpaper thumbnails drawn from bundled assets, opens a detail screen on tap,
 * and offers a long-press menu to set the image as wallpaper or share it. onCreate sizes the
 * thumbnails from the screen, builds the layout manager and GalleryAdapter, and each
 * ThumbnailHolder reports taps back through ItemClickListener to onItemClick. Long-press menu
 * entries carry the adapter position as item id and the action as group id, which
 * onContextItemSelected decodes. Setting a wallpaper first checks the storage write permission
 * (request code 2, with the position parked in pendingPosition and resumed in
 * onRequestPermissionsResult). copyToGallery then copies the asset to the public pictures folder,
 * the file is found in or added to MediaStore, and an ATTACH_DATA chooser is started. The
 * wallpaperPending flag links setWallpaper to WallpaperChangeReceiver, which is registered in
 * onCreate and unregistered in onDestroy.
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

public class Gallery170820 extends AndromoActivity
    implements ItemClickListener {

    /**
     * Starts at -1; onCreate replaces it with the value from GalleryIdProvider only while it still
     * holds this default.
     */
    int galleryId = -1;
    /**
     * Static so the nested static ThumbnailHolder can read it. It decides both whether the share
     * entry is added to the menu and whether group 3 builds a share intent.
     */
    private static boolean shareEnabled = false;
    /**
     * Evaluated once when the class loads. It gates the wallpaper menu entry, the context menu
     * listener in ThumbnailHolder, onContextItemSelected group 1, and the early return in
     * setWallpaper.
     */
    private static boolean canSetWallpaper = !FeatureFlags.isWallpaperDisabled() ;
    /**
     * One helper shared by all instances; isParentReachable delegates to it.
     */
    private static AndromoActivity.ActivityHelper parentChecker = new AndromoActivity.ActivityHelper();

    private int selectedIndex = -1;
    // Permission request code
    int permissionRequestCode;
    // Receiver for wallpaper change event
    private boolean wallpaperPending = false;
    /**
     * A single final instance, so the object unregistered in onDestroy is the same one registered
     * in onCreate.
     */
    private final BroadcastReceiver wallpaperReceiver =
            new WallpaperChangeReceiver();
    // Recycler views
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;

    // Grid adapter
    GalleryAdapter adapter;
    // Position waiting for the storage permission
    private int pendingPosition;
    // Thumbnail size
    private int thumbnailSize = 0;
    // Number of columns shown when arranging thumbnails in a grid
    private int columnCount = 0;
    // Layout mode
    private int layoutMode = 1;

    /*
     * Returns the asset path for the specified image
     */
    private String getAssetPath(int index) {

        // The array is read again on each call. An index outside it throws, so callers must pass
        // positions that come from the adapter, which sizes itself from a separate index array.
        // For example, entry "a.jpg" yields "Gallery170820/gallery_845313_612866_170820/a.jpg",
        // while an empty entry yields "" and means no asset.
        final String[] photo_files = getResources().getStringArray(R.array.Gallery170820_photo_files);

        String assetPath = "";
        if (!"".equals(photo_files[index])) {
            assetPath = "Gallery170820/gallery_845313_612866_170820/" + photo_files[index];
        }
        return assetPath;
    }

    /**
     * Takes the adapter position of a photo and either hands a MediaStore copy of it to a system
     * "set as" chooser or writes the asset bytes straight into WallpaperManager. Storage
     * permission is expected to be held already; onContextItemSelected and
     * onRequestPermissionsResult are the two callers.
     */
    private void setWallpaper(int position) {

        if (!canSetWallpaper) {
            return;
        }

        // Gingerbread and later, or a forced chooser, take the copy-and-chooser route. Older
        // builds fall to the else branch, which sets the wallpaper directly from the asset stream.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.isChooserForced()) {

            if (canSetWallpaper) {

                String assetPath = getAssetPath(position);
                if (assetPath != "") {

                    // With asWallpaper true, the asset is copied into the public pictures folder
                    // under the name "wallpaper" plus a counter. The chooser needs a real file it
                    // can index.
                    Uri uri = copyToGallery(position, canSetWallpaper);
                    File file = new File(uri.getPath());
                    String filePath = file.getAbsolutePath();
                    ContentResolver contentResolver = getContentResolver();
                    // Looks up an existing MediaStore row for the copied file. The scan broadcast
                    // sent by copyToGallery may not have indexed the file by the time this query
                    // runs.
                    Cursor cursor = contentResolver.query(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[] { MediaStore.Images.Media._ID },
                            MediaStore.Images.Media.DATA + "=? ",
                            new String[] { filePath }, null);

                    Uri contentUri = null;
                    if (cursor != null && cursor.moveToFirst()) {

                        int id = cursor.getInt(cursor
                                .getColumnIndex(MediaStore.MediaColumns._ID));
                        contentUri = Uri.withAppendedPath(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));

                    } else if (file.exists()) {

                        // No row was found but the copy exists on disk, so a row holding only the
                        // path is inserted to obtain a content Uri for the chooser.
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, filePath);
                        contentUri = contentResolver.insert(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    }
                    // Closed only after the id has been read, since both the lookup branch and the
                    // insert branch may depend on it.
                    if (cursor != null) {
                        cursor.close();
                    }

                    // Without a content Uri (no row and no file on disk) the method ends quietly,
                    // with no toast and with wallpaperPending unchanged.
                    if (contentUri != null) {

                        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        intent.setDataAndType(contentUri, "image/*");
                        intent.putExtra("mimeType", "image/*");
                        // The receiving app gets access to the MediaStore Uri through these grant
                        // flags instead of needing its own storage permission.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
                                Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        intent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        getActivityTitleForAnalytics();

                        try {

                            startActivity(intent);

                        } catch (ActivityNotFoundException anfe) {

                            // Reached when no installed app handles ATTACH_DATA. WallpaperHelper's
                            // fallback is preferred; otherwise the asset is written directly
                            // through WallpaperManager below.
                            if (WallpaperHelper.hasFallback()) {

                                WallpaperHelper.showFallback(this);

                            } else {
                                try {

                                    if (assetPath != "") {

                                        try {

                                            // Set before setStream so the ACTION_WALLPAPER_CHANGED
                                            // broadcast that follows lets WallpaperChangeReceiver
                                            // show the success toast. On IOException it is cleared
                                            // again, so a later unrelated change does not report
                                            // success.
                                            wallpaperPending = true;
                                            InputStream stream = getResources().getAssets().open(assetPath);
                                            WallpaperManager manager = WallpaperManager.getInstance(this);
                                            try {
                                                // The stream is closed in finally even when
                                                // setStream throws, and the IOException still
                                                // reaches the catch that shows the failure toast.
                                                manager.setStream(stream);
                                            } finally {
                                                stream.close();
                                            }

                                            getActivityTitleForAnalytics();

                                        } catch (IOException e) {
                                            wallpaperPending = false;
                                            Toast.makeText(this,
                                                    R.string.failed_to_set_wallpaper,
                                                    Toast.LENGTH_LONG).show();
                                        }
                                    }

                                } catch (NullPointerException npe) {
                                    // Do nothing
                                }

                            }
                        }
                    }
                }

            }

        } else {

            // The pre-Gingerbread path skips the gallery copy and MediaStore entirely and needs no
            // chooser.
            String assetPath = getAssetPath(position);
            if (assetPath != "") {

                try {

                    // Same pending-flag handshake with WallpaperChangeReceiver as in the fallback
                    // branch above.
                    wallpaperPending = true;
                    InputStream stream = getResources().getAssets().open(assetPath);
                    WallpaperManager manager = WallpaperManager.getInstance(this);
                    try {
                        manager.setStream(stream);
                    } finally {
                        stream.close();
                    }

                    getActivityTitleForAnalytics();

                } catch (IOException e) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();

                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Register for wallpaper change event
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered before the grid is built and paired with unregisterReceiver in onDestroy.
        registerReceiver(wallpaperReceiver, filter);

        // The gallery id is fetched only while it still holds the -1 default.
        if (galleryId == -1) {

            galleryId = GalleryIdProvider.getId(this);
        }

        setToolbarTitle(R.string.Gallery170820_activity_title);

        recyclerView = (RecyclerView) this.findViewById(R.id.recycler);
        if (recyclerView != null) {

            WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            Display screen = windowManager.getDefaultDisplay();
            thumbnailSize = Math.min(screen.getWidth()/3, screen.getHeight()/3);
            columnCount = screen.getWidth()/thumbnailSize;

            // Add a column if the width is not evenly divided
            if (columnCount < (double) screen.getWidth()/thumbnailSize)
                columnCount += 1;

            // Recomputed so the columns span the full width. In the landscape case above, 1920/6 =
            // 320 px, while 1000×1800 gives 4 columns of 250 px.
            thumbnailSize = screen.getWidth()/columnCount;
            recyclerView.setHasFixedSize(true);

            // Adjust the layout
            switch(layoutMode) {
                // Mode 1, the field's initial value, uses the grid with columnCount. Mode 0 and
                // any other value fall back to a single-column list.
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

            // The activity is passed as the ItemClickListener, so a tap on any holder arrives at
            // onItemClick with that holder's adapter position.
            adapter = new GalleryAdapter(this, thumbnailSize, this);

            if (layoutMode == 1) {
                // The 4.0f spacing decoration is added only in grid mode.
                recyclerView.addItemDecoration(new SpacingDecoration(this, 4.0f));
            }

            recyclerView.setAdapter(adapter);
        }

        // The ad is loaded into contentAdLayout here and loaded again when onDelayedAdLoad fires.
        AdLoader.load(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    /**
     * The detail activity is resolved by name at run time and opened with CLEAR_TOP, carrying the
     * tapped position as "index_position". If the class cannot be found, the tap does nothing.
     */
    @Override
    public final void onItemClick(int position) {

        Intent intent;
        Class cls;
        String className = "com.fenvinex.hd4kpubgwallpapers.Gallery170820_Content";
        try {

            cls = Class.forName(className);
            intent = new Intent(this, cls);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            ActivityLauncher.launch(this, intent);

        } catch (ClassNotFoundException e) {

            // No op
        }

    }

    @Override
    protected boolean isParentReachable() {
        // Delegates to the shared static helper, passing the "material" key.
        return parentChecker.isParentReachable(this, "material");
    }

    @Override
    public String[] getParentClassNamesArray() {
        // The candidate parent screens come from the activity_000_classes string array rather than
        // from code.
        return getResources().getStringArray(R.array.activity_000_classes);
    }


    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected String getActivityTitleForAnalytics() {

        return getString(R.string.Gallery170820_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {

        // A fixed type label reported to analytics, next to the title from
        // getActivityTitleForAnalytics.
        return "Photo Index";
    }

    @Override
    protected boolean isToolbarEnabled() {

        return true;
    }

    @Override
    protected boolean isDetailActivity() {

        return false;
    }

    @Override
    protected void setContentView() {

        // onCreate looks up R.id.recycler and R.id.contentAdLayout in this layout. If the recycler
        // is absent, all grid setup is skipped.
        setContentView(R.layout.photo_index_main);

    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        boolean ans = super.onCreateOptionsMenu(menu);

        return ans;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {

        super.onStart();

    }

    // Callback triggered on the result of the permission requests
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[],
                                           int[] grantResults) {
        // Case 2 matches the permissionRequestCode that onContextItemSelected sets. Only a grant
        // of the first permission resumes setWallpaper with the parked pendingPosition; a denial
        // or a cancelled request does nothing. Other request codes go to super.
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // Call set wallpaper here
                    setWallpaper(pendingPosition);

                }
                break;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }


    @Override
    protected void onResume() {

        super.onResume();

    }

    @Override
    protected void onPause() {

        super.onPause();

    }

    @Override
    public void onDelayedAdLoad(){

        super.onDelayedAdLoad();

        // The same ad load as at the end of onCreate, repeated when the delayed-load callback
        // fires.
        AdLoader.load(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }


    @Override
    protected void onStop() {

        super.onStop();

    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Must mirror the registration in onCreate; without it the activity would remain
        // registered as a receiver after it is destroyed.
        unregisterReceiver(wallpaperReceiver);

    }

    /*
     * Defines the adapter for use by the index grid
     */
    public final static class GalleryAdapter
            extends RecyclerView.Adapter {

        // Common inflater
        private final LayoutInflater inflater;

        // Image loader
        private ImageCache imageLoader = null;

        // Asset paths
        int photoFilesRes =
                R.array.Gallery170820_photo_index_files;
        /**
         * Together with inflater, imageLoader, thumbSize and clickListener, this is filled once in
         * the constructor. photoFiles then fixes the item count for the adapter's lifetime.
         */
        Resources resources;

        String[] photoFiles;
        private int thumbSize;
        private ItemClickListener clickListener;

        // Constructor
        public GalleryAdapter(Context context, int imageSize,
                                             ItemClickListener listener) {

            // Cache common inflater
            inflater = LayoutInflater.from(context);

            // Get the image loader instance
            imageLoader = ImageCache.getInstance(context);

            // Cache asset path information
            resources = context.getResources();
            // Reads the index array, which is separate from the photo_files array used by
            // getAssetPath. Both are indexed by the same adapter position.
            photoFiles = resources.getStringArray(photoFilesRes);

            // Initialize thumbnail size
            thumbSize = imageSize;
            clickListener = listener;
        }

        @Override
        public final int getItemCount() {

            // One cell per entry of the index array, including any empty entries.
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            // The cast relies on onCreateViewHolder always producing ThumbnailHolder instances.
            ThumbnailHolder vh = (ThumbnailHolder) holder;

            if ( (vh != null) && (vh.thumbnail != null)) {

                /* Load and display the image */
                // Get the asset URL
                String imageUrl =
                        "Gallery170820/gallery_845313_612866_170820/" + photoFiles[position];

                // Create a callback to load and display the image
                ImageLoadCallback callback = new ImageLoadCallback(vh.thumbnail, imageUrl);

                // Set tag to asset URL
                vh.thumbnail.setTag(imageUrl);

                // Call the image loading task with the callback
                BitmapDrawable image = imageLoader.getDrawable(imageUrl, callback);

                // A non-null result means the cache already held the drawable, so it is shown at
                // once and the tag is cleared. With null, the tag keeps the expected URL, and the
                // callback built from the same view and URL is what was handed to the cache.
                if (image != null) {

                    // Show the loaded image
                    vh.thumbnail.setImageDrawable(image);
                    // Clear the tag since the image is already shown
                    vh.thumbnail.setTag(null);
                }

            }

        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Every cell is inflated from index_grid_entry and shares one thumbnail size and one
            // click listener.
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            ThumbnailHolder vh = new ThumbnailHolder(v, thumbSize, clickListener);
            return vh;

        }

        /*
        * Define the view holder for the cell
        */
        public final static class ThumbnailHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, View.OnCreateContextMenuListener
        {

            /* Each cell has a thumbnail view */
            ImageView thumbnail = null;

            // View click listener for click events
            private ItemClickListener clickListener;

            /**
             * Fixes the cell to a thumbWidth × thumbWidth square and wires taps, plus long-presses
             * when any menu action is enabled.
             */
            public ThumbnailHolder(View view,
                          int thumbWidth,
                          ItemClickListener itemClickListener) {

                super(view);

                // Cache the click listener
                clickListener = itemClickListener;

                // Set the listeners
                view.setOnClickListener(this);


                // When both flags are off, no context menu listener is attached, so a long-press
                // opens no menu.
                if (canSetWallpaper || shareEnabled) {
                    view.setOnCreateContextMenuListener(this);
                }


                // Get the image reference
                thumbnail = (ImageView) view.findViewById(R.id.thumbnail);

                // Adjust layout parameters for thumbnail size
                LinearLayout.LayoutParams pms = new LinearLayout.LayoutParams(thumbWidth, thumbWidth);
                if (thumbnail != null)
                    thumbnail.setLayoutParams(pms);
            }

            @Override
            public final void onClick(View view) {

                // Handle click
                if (clickListener != null) {

                    // The position is read at click time, not at bind time. It can be
                    // RecyclerView.NO_POSITION (-1), and that value is passed to onItemClick
                    // unchanged.
                    int pos = this.getAdapterPosition();
                    clickListener.onItemClick(pos);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu contextMenu,
                                                  View view,
                                                  ContextMenu.ContextMenuInfo contextMenuInfo) {

                // The item id carries the position, and the group id marks the action: 1 for
                // wallpaper, 3 for share. onContextItemSelected reads both back.
                int pos = this.getAdapterPosition();
                contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
                if (canSetWallpaper) {

                    contextMenu.add(1, pos, 0,
                            R.string.photo_context_menu_wallpaper);
                }

                if (shareEnabled) {

                    contextMenu.add(3, pos, 0,
                            R.string.photo_context_menu_share);

                }

            }


        } // end class: ThumbnailHolder

    } // end class: GalleryAdapter

    private Uri copyToGallery(int position, boolean asWallpaper) {

        String assetPath = getAssetPath(position);
        File file = null;
        if (assetPath != "") {

            Uri assetUri = Uri.parse(assetPath);
            if (assetUri != null) {

                // Extract the file name from the asset path
                String filename = assetUri.getLastPathSegment();
                // Asset names are expected to carry an extension; for a name with no dot,
                // lastIndexOf gives -1 and substring throws.
                String extension = filename.substring(filename.lastIndexOf("."));

                if (asWallpaper) {

                    if ( filename == null || ("".equals(filename)) ) {

                        filename = "wallpaper";
                        extension = ".jpg";

                    } else {

                        extension = filename.substring(filename.lastIndexOf("."));
                        // With asWallpaper the name is replaced but the extension is kept. "x.png"
                        // becomes "wallpaper.png", then "wallpaper1.png", and so on.
                        filename = "wallpaper";
                    }



                } else {

                    // Outside wallpaper mode the asset's own file name is kept, and uniqueFilePath
                    // adds a counter only on a clash.
                    if ( filename == null || ("".equals(filename)) ) {

                        filename = "image";
                        extension = ".jpg";
                    }

                }

                // Create a file on the external storage
                File galleryDir = null;
                // Froyo and later ask for the public Pictures directory; older builds assemble the
                // same folder by hand under external storage.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    galleryDir = new File(Environment.getExternalStoragePublicDirectory
                            (Environment.DIRECTORY_PICTURES), File.separator + "HD PUBG WALLPAPER");
                } else {
                    galleryDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" +
                            File.separator + "HD PUBG WALLPAPER");
                }

                if (!galleryDir.exists()) {
                    // The folder is created on first use, so the existence checks in
                    // uniqueFilePath run against a real directory.
                    galleryDir.mkdirs();
                }

                String folderName = galleryDir.getAbsolutePath();
                String filePath = null;
                if (folderName != null) {

                    filePath = uniqueFilePath(folderName, filename, extension);
                }

                Uri uri = null;
                if (filePath != null) {

                    uri = Uri.parse(filePath);
                    if (uri != null) {
                        file = new File(uri.getPath());
                    }
                }

                if (file != null) {
                    try {

                        // openFd needs the asset stored uncompressed in the APK. Otherwise it
                        // throws; the IOException is logged and the file deleted.
                        copyAsset(getResources().getAssets().openFd(assetPath), file);
                        // Asks the system media scanner to index the new file, so it can appear in
                        // MediaStore for the DATA lookup in setWallpaper.
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                        sendBroadcast(intent);

                    } catch (IOException e) {

                        e.printStackTrace();
                        // Only the partial file is removed; the Uri is still returned. In
                        // setWallpaper the lookup then finds no row and file.exists() is false, so
                        // no chooser is shown.
                        file.delete();
                    }
                }

                return uri;
            }

        }

        return null;
    }

    private static String uniqueFilePath(String folderName,
                                         String baseName,
                                         String extension) {

        int count = 0;
        String candidateName = baseName + extension;
        File file = new File(folderName, candidateName);
        while (file.exists()) {

            count++;
            candidateName = baseName + count + extension;
            file = new File(folderName, candidateName);
        }

        return  "file://" + folderName + File.separator + candidateName;
    }

    /**
     * Streams the asset into target in 8192-byte chunks. A read or write IOException is printed
     * and rethrown, and the finally block closes whichever streams were opened.
     */
    static private void copyAsset(AssetFileDescriptor asset, File target) throws IOException {

        final int BUFFER_SIZE = 8192;
        InputStream in = null;
        OutputStream out = null;
        try {

            in = new BufferedInputStream(asset.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(target));

            byte[] buffer = new byte[BUFFER_SIZE];
            // read returns the count actually filled, and only that many bytes are written, so the
            // last partial chunk is not padded; -1 marks the end of the asset.
            for (int len; (len = in.read(buffer)) != -1;) {
                out.write(buffer, 0, len);
            }

        } catch (IOException e) {

            e.printStackTrace();
            throw e;

        } finally {

            try {
                if (in != null) {
                    in.close();
                }
                if(out != null) {
                    out.close();
                }

            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {

        // The item id carries the adapter position and the group id selects the action, both set
        // in onCreateContextMenu. NO_POSITION means the holder had no adapter position.
        int pos = item.getItemId();
        int groupId = item.getGroupId();
        if (pos == RecyclerView.NO_POSITION) {
            return super.onContextItemSelected(item);
        }

        switch (groupId) {

            case 1 :
                if (canSetWallpaper) {

                    // The code and position are stored on the activity because the permission
                    // result, or the dialog tap, arrives later. Both request paths use this same
                    // code, which onRequestPermissionsResult matches as case 2.
                    permissionRequestCode = 2;
                    pendingPosition = pos;

                    if (android.support.v4.content.ContextCompat.
                            checkSelfPermission(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        // Should we show an explanation?
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            // Show an explanation to the user *asynchronously* -- don't block
                            // this thread waiting for the user's response! After the user
                            // sees the explanation, try again to request the permission.
                            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    // Only the positive button requests the permission. The
                                    // negative button, or any other value, leaves the wallpaper
                                    // unset until the user long-presses again.
                                    switch (which){
                                        case DialogInterface.BUTTON_POSITIVE:
                                            ActivityCompat.requestPermissions(Gallery170820.this,
                                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                    permissionRequestCode);
                                            break;
                                        case DialogInterface.BUTTON_NEGATIVE:
                                            break;

                                        default:
                                            return;
                                    }
                                }
                            };

                            String message = getString(R.string.file_save_permission_request);
                            new AlertDialog.Builder(this).setMessage(message)
                                    .setPositiveButton(R.string.ok_button_text, listener)
                                    .setNegativeButton(R.string.cancel_button_text, listener)
                                    .create().show();

                        } else {

                            // No explanation needed, we can request the permission.
                            ActivityCompat.requestPermissions(this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    permissionRequestCode);
                        }

                    } else {

                        // The permission is already held, so the wallpaper is set immediately for
                        // the parked position.
                        setWallpaper(pendingPosition);
                    }
                }
                // The event is reported as consumed even when canSetWallpaper is false and nothing
                // happened.
                return true;

            // Group 2 is consumed without any action; onCreateContextMenu adds only groups 1 and
            // 3.
            case 2:
                return true;

            case 3:
                if (shareEnabled) {

                    Intent intent = null;

                    if (shareEnabled) {

                        Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
                        sendIntent.setType("image/jpeg");
                        String assetPath = getAssetPath(pos);
                        if (assetPath != "") {

                            sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse
                                    ("content://com.fenvinex.hd4kpubgwallpapers.provider.FileAssetProvider/" + assetPath));

                            intent = Intent.createChooser(sendIntent,
                                    getString(R.string.share_using));
                        }

                    }

                    // An empty asset path leaves intent null, so nothing starts and control
                    // reaches the break, which still returns true.
                    if (intent != null) {

                        startActivity(intent);
                        return true;
                    }
                }

                break;

            default:
                return super.onContextItemSelected(item);

        }

        return true;
    }

    /**
     * An inner class, so it reads and clears the activity's wallpaperPending. Any
     * wallpaper-changed broadcast received while the flag is set shows the success toast, whatever
     * its source, and the flag is then cleared so only one toast appears.
     */
    private final class WallpaperChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (wallpaperPending) {

                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }
}
