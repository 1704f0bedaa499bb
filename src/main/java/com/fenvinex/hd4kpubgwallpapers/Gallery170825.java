/*
 * Shows the bundled gallery photos as square thumbnails in a grid or list, loaded through
 * ImageCache. A tap opens a detail screen, and a long press offers a menu to set the photo as
 * wallpaper or share it. onCreate sizes the cells from the display, builds the adapter and
 * registers a receiver for wallpaper changes, which onDestroy removes. The wallpaper flow first
 * checks the external storage write permission, which may go through a rationale dialog and
 * onRequestPermissionsResult. It then copies the asset into the public Pictures folder, finds or
 * inserts its MediaStore row and offers an attach-data chooser. On old platforms, or when no
 * chooser activity exists, it instead writes the asset stream straight to WallpaperManager; the
 * wallpaperPending flag links that direct write to the receiver's success toast.
 */
package com.fenvinex.hd4kpubgwallpapers;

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

public class Gallery170825 extends AndromoActivity implements ItemClickListener {
    int galleryId = -1;
    /**
     * Adapter over the thumbnail file names in a string array. Each row binds an image from the
     * gallery asset folder through the shared ImageCache, and taps and context menus go to the
     * listener given at construction.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        String[] photoFiles;
        private ImageCache imageLoader = null;
        Resources resources;
        private final LayoutInflater inflater;
        private int thumbSize;
        private ItemClickListener itemClickListener;

        /**
         * String array resource holding the thumbnail file names; getItemCount is its length and
         * positions index it directly.
         */
        int layoutResId = R.array.Gallery170825_photo_index_files;

        /**
         * cellSize becomes the square thumbnail edge in pixels for every holder. The string array
         * is read only once here, so the item count stays fixed for the adapter's lifetime.
         */
        public PhotoAdapter(Context context, int cellSize, ItemClickListener itemClickListener) {
            inflater = LayoutInflater.from(context);
            imageLoader = ImageCache.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(layoutResId);
            thumbSize = cellSize;
            this.itemClickListener = itemClickListener;
        }

        @Override
        public final int getItemCount() {
            int count = photoFiles.length;
            return count;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The view is tagged with the asset path before the cache lookup. On a hit the
            // drawable is set at once and the tag cleared. On a miss the tag keeps the requested
            // path on the view, and loading is left to the ImageLoadCallback given the same view
            // and path.
            PhotoViewHolder photoViewHolder = (PhotoViewHolder) holder;
            if(photoViewHolder != null && photoViewHolder.thumbnail != null) {
                String photoFilename = photoFiles[position];
                // The asset path is the gallery folder prefix plus the file name; getAssetPath
                // builds full-size paths with the same prefix.
                String photoFileAssetPath = "Gallery170825/gallery_845313_612866_170825/"
                        + photoFilename;
                ImageLoadCallback imageLoadCallback = new ImageLoadCallback(photoViewHolder.thumbnail, photoFileAssetPath);
                photoViewHolder.thumbnail.setTag(photoFileAssetPath);
                final BitmapDrawable photoThumbDrawable = imageLoader.getDrawable(photoFileAssetPath, imageLoadCallback);
                if (photoThumbDrawable != null) {
                    photoViewHolder.thumbnail.setImageDrawable(photoThumbDrawable);
                    photoViewHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The same index_grid_entry layout is inflated for both list and grid modes.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(view, thumbSize, itemClickListener);
        }

        /**
         * Forwards taps as adapter positions. When wallpaper or sharing is enabled, it builds the
         * long-press menu, whose item ids carry the position.
         */
        public final static class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private ItemClickListener itemClickListener;

            public PhotoViewHolder(View itemView, int thumbSize, ItemClickListener itemClickListener) {
                super(itemView);
                this.itemClickListener = itemClickListener;
                itemView.setOnClickListener(this);
                // Reads the outer activity's static flags, so these must be settled before holders
                // are created; with both false, no context menu is registered for the row.
                if (canSetWallpaper || canShare) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
                if(thumbnail != null) {
                    // Width and height both equal thumbSize, so every thumbnail is square whatever
                    // the image's aspect ratio.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
                }
            }

            @Override
            public final void onClick(View view) {
                if(itemClickListener != null) {
                    // getAdapterPosition can be NO_POSITION (-1) while the adapter is updating; it
                    // is passed on to the listener as is.
                    final int position = getAdapterPosition();
                    itemClickListener.onItemClick(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The group id encodes the action (1 wallpaper, 3 share) and the item id carries
                // the adapter position. onContextItemSelected decodes both, so these numbers must
                // match its switch cases.
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if(canSetWallpaper) {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if(canShare) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    protected RecyclerView recyclerView;
    /**
     * Request code used by the rationale dialog's permission request; it is set to 2 before the
     * dialog shows, so onRequestPermissionsResult routes to its wallpaper case.
     */
    int pendingRequestCode;
    /**
     * Position waiting to become wallpaper, kept across the permission round trip so
     * onRequestPermissionsResult can resume setAsWallpaper with it.
     */
    private int selectedIndex;
	PhotoAdapter photoAdapter;
    private static AndromoActivity.ActivityHelper navigationHelper = new ActivityHelper();
    /**
     * Static, so it is evaluated once when the class loads; both the holder's menu building and
     * setAsWallpaper consult it.
     */
    private static boolean canSetWallpaper = !FeatureFlags.isWallpaperDisabled();
    private static boolean canShare;
    private int savedIndex = -1;

    /**
     * Set just before a direct WallpaperManager write and cleared on failure or by the receiver,
     * so the success toast only follows a write this activity started directly.
     */
    private boolean wallpaperPending = false;

    /**
     * Lives as long as the activity: registered in onCreate and unregistered in onDestroy.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        return navigationHelper.isParentReachable(this, "material");
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }
    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery170825_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        // Fixed type label reported to analytics alongside the activity title.
        return "Photo Index";
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any menu action can start a direct write, so the
        // ACTION_WALLPAPER_CHANGED broadcast that follows setStream reaches WallpaperSetReceiver.
        registerReceiver(wallpaperReceiver, new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED));

        // galleryId starts at -1, so the gallery id is fetched once per instance.
        if(galleryId == -1) {
            galleryId = GalleryIdProvider.getId(this);
        }
        setToolbarTitle(R.string.Gallery170825_activity_title);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);

        if(recyclerView != null) {

            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            final Display defaultDisplay = wm.getDefaultDisplay();
            // Cells are a third of the shorter screen side, then widened to fill the row exactly
            int calculatedMinCellSize = Math.min(defaultDisplay.getWidth() / 3, defaultDisplay.getHeight() / 3);
            // Example: a 1080x1920 display gives min(360, 640) = 360 and 1080/360 = 3 columns
            // exactly, so cells are 360 px. A 1920x1080 display gives min(640, 360) = 360, and
            // 1920/360 = 5 with 5.33 left over, so spanCount becomes 6 and cellSize 320.
            spanCount = defaultDisplay.getWidth() / calculatedMinCellSize;
            // Rounds the column count up when the width is not an exact multiple, so cellSize
            // never exceeds the minimum cell size.
            if(spanCount < ((double)defaultDisplay.getWidth() / calculatedMinCellSize)) {
                spanCount++;
            }
            cellSize = defaultDisplay.getWidth() / spanCount;

            // Allowed because the item count is fixed by the string array read in the adapter
            // constructor.
            recyclerView.setHasFixedSize(true);

            // layoutMode is initialised to 1 and not assigned elsewhere in this class, so the grid
            // branch applies; 0 or any other value gives a single-column list.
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

            // cellSize is the thumbnail edge in both modes; in list mode each row still holds one
            // square of that size.
            photoAdapter = new PhotoAdapter(this, cellSize, this);
            if(layoutMode == 1) {
                // Puts SPACING_VALUE_DP (4 dp) between grid cells, in grid mode only.
                recyclerView.addItemDecoration(new SpacingDecoration(this, ((float) SPACING_VALUE_DP)));
            }
            recyclerView.setAdapter(photoAdapter);
        }
        // Loads the banner into contentAdLayout; onDelayedAdLoad repeats the same call later.
        AdLoader.load(this, (LinearLayout) findViewById(R.id.contentAdLayout));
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
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * cellSize and spanCount start at 0 and are computed in onCreate only when the recycler view
     * is found.
     */
    private int cellSize = 0;
    private int spanCount = 0;
    protected RecyclerView.LayoutManager layoutManager;
    private static final int SPACING_VALUE_DP = 4;
    private int layoutMode = 1;
    /**
     * Extra key under which onItemClick passes the tapped position to the detail activity.
     */
    private static final String BUNDLE_INPUT_PHOTO_POSITION = "index_position";

    @Override
    public final void onItemClick(final int position) {
        // The detail class is resolved by name at run time, and a tap is ignored if it cannot be
        // loaded. CLEAR_TOP removes any activities above an existing instance of it in the task.
        try {
            Class detailClass = Class.forName("com.fenvinex.hd4kpubgwallpapers.Gallery170825_Content");
            Intent intent = new Intent(this, detailClass);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra(BUNDLE_INPUT_PHOTO_POSITION, position);
            ActivityLauncher.launch(Gallery170825.this, intent);
        } catch (ClassNotFoundException e) {
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        return;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean retValue;
        retValue = (super.onCreateOptionsMenu(menu));
        return retValue;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retValue;
        retValue = super.onOptionsItemSelected(item);
        return retValue;
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Decodes the group id set in onCreateContextMenu. Group 1 starts the wallpaper flow,
        // group 3 shares, group 2 is consumed without action, and other groups go to the
        // superclass.
        final int groupId = item.getGroupId();
        final int itemId = item.getItemId();
        // The item id is the adapter position. NO_POSITION means the holder had no position when the menu
        // was built.
        if(itemId == RecyclerView.NO_POSITION) {
            return super.onContextItemSelected(item);
        }
        switch (groupId) {
            case 1:
                if (canSetWallpaper) {
                    // Recorded before any permission request, so the dialog listener and
                    // onRequestPermissionsResult resume with the same request code and position.
                    pendingRequestCode = 2;
                    selectedIndex = itemId;
                    // Three paths follow. If permission is already granted, it goes straight to
                    // setAsWallpaper. If the user denied it before, the rationale dialog comes
                    // first. Otherwise the system prompt is shown directly. Both requests use code
                    // 2.
                    int grantedPermission = (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE));
                    if (grantedPermission != PackageManager.PERMISSION_GRANTED) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            String message = getString(R.string.file_save_permission_request);
                            final DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialogInterface, int which) {
                                    // The negative button only dismisses the dialog, so no
                                    // permission is requested and the wallpaper flow ends.
                                    if (which != DialogInterface.BUTTON_POSITIVE) {
                                        return;
                                    }
                                    ActivityCompat.requestPermissions(Gallery170825.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, pendingRequestCode);
                                }
                            };
                            new AlertDialog.Builder(this)
                                    .setMessage(message)
                                    .setPositiveButton(R.string.ok_button_text, onClickListener)
                                    .setNegativeButton(R.string.cancel_button_text, onClickListener)
                                    .create()
                                    .show();
                        } else {
                            final int requestCode = 2;
                            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
                        }
                    } else {
                        setAsWallpaper(selectedIndex);
                    }
                }
                break;
            case 2:
                break;
            case 3:
                if (canShare) {
                    Intent shareIntent = null;
                    if (canShare) {
                        shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/jpeg");
                        // Sharing sends a content URI under the app's asset provider authority, so
                        // no copy to external storage is needed; an empty asset path leaves
                        // shareIntent null and nothing starts.
                        final String photoFileAssetPath = getAssetPath(itemId);
                        if (photoFileAssetPath != "") {
                            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.fenvinex.hd4kpubgwallpapers.provider.FileAssetProvider/" + photoFileAssetPath));
                            shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                        } else {
                            shareIntent = null;
                        }
                    }
                    if (shareIntent != null) {
                        startActivity(shareIntent);
                        return true;
                    }
                }
                // Whether or not a share activity was started, group 3 reports the item as
                // handled.
                break;
            default:
                return super.onContextItemSelected(item);
        }
        return true;
    }

    private String getAssetPath(int position) {
        // Reads the full-size photo list, a different array from the adapter's thumbnail list,
        // using the adapter position. The two arrays must therefore list photos in the same order,
        // and a position beyond this one throws ArrayIndexOutOfBoundsException. An empty entry
        // gives an empty path, which callers treat as no photo.
        final String[] photos = getResources().getStringArray(R.array.Gallery170825_photo_files);
        String photoFilename = photos[position];
        String photoFileAssetPath = !"".equals(photoFilename) ?
                ("Gallery170825/gallery_845313_612866_170825/" + photoFilename) : "";
        return photoFileAssetPath;
    }

    private void setAsWallpaper(int position) {
        // On Gingerbread and newer, or when WallpaperHelper forces the chooser, the photo goes
        // through the copy, MediaStore and chooser steps; otherwise the else branch writes the
        // asset straight to WallpaperManager.
        if( canSetWallpaper) {
            if (((android.os.Build.VERSION.SDK_INT) >= android.os.Build.VERSION_CODES.GINGERBREAD) || WallpaperHelper.isChooserForced()) {
                if(canSetWallpaper) {
                    String photoFileAsset = getAssetPath(position);
                    if(photoFileAsset != "") {
                        // The copy is always named "wallpaper" with the asset's extension, plus a
                        // counter when that name is taken, e.g. wallpaper.jpg, then
                        // wallpaper1.jpg.
                        Uri uri = copyAssetToPictures(position, canSetWallpaper);
                        File tempPhotoFile = new File(uri.getPath());
                        String tempPhotoFilePath = tempPhotoFile.getAbsolutePath();
                        // Looks for a MediaStore row whose DATA column equals the copy's absolute
                        // path. The scan broadcast sent after the copy runs asynchronously, so
                        // when no row exists yet but the file does, a row is inserted directly.
                        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                new String[]{MediaStore.Images.ImageColumns._ID},
                                MediaStore.Images.ImageColumns.DATA + "=? ",
                                new String[]{tempPhotoFilePath}, null);
                        Uri imageContentUri = null;
                        if (cursor != null && cursor.moveToFirst()) {
                            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                            Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                            // The row id is appended as the last path segment of the external
                            // images URI to form the item's content URI.
                            imageContentUri = Uri.withAppendedPath(baseUri, String.valueOf(id));
                        } else if (tempPhotoFile.exists()) {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.ImageColumns.DATA, tempPhotoFilePath);
                            imageContentUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                        if (cursor != null) {
                            cursor.close();
                        }
                        if (imageContentUri != null) {
                            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.setDataAndType(imageContentUri, "image/*");
                            intent.putExtra("mimeType", "image/*");
                            // Read and write grants let the app picked in the chooser open the
                            // MediaStore item.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getActivityTitleForAnalytics();
                            try {
                                startActivity(chooserIntent);
                            } catch (ActivityNotFoundException e) {
                                // A WallpaperHelper fallback, when present, replaces the direct
                                // write entirely.
                                if (WallpaperHelper.hasFallback()) {
                                    WallpaperHelper.showFallback(this);
                                    return;
                                }
                                // No app handles the chooser: set the wallpaper directly
                                try {
                                    final String photoFileAssetPath = photoFileAsset;
                                    if (photoFileAssetPath != "") {
                                        try {
                                            // Set before the write so the ACTION_WALLPAPER_CHANGED
                                            // broadcast triggered by setStream finds it true and
                                            // shows the success toast; an IOException clears it
                                            // and shows the failure toast instead.
                                            wallpaperPending = true;
                                            InputStream in = getResources().getAssets().open(photoFileAssetPath);
                                            WallpaperManager myWallpaperManager = WallpaperManager.getInstance(this);
                                            try {
                                                myWallpaperManager.setStream(in);
                                            } finally {
                                                // The asset stream is closed in finally whether
                                                // setStream succeeds or throws.
                                                in.close();
                                            }
                                            getActivityTitleForAnalytics();
                                            return;
                                        } catch (IOException ex) {
                                            wallpaperPending = false;
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            return;
                                        }
                                    }
                                } catch (NullPointerException ex) {
                                }
                            }
                        }
                    }
                }
            } else {
                // Older platforms skip the copy and MediaStore steps and write the asset directly,
                // with the same pending flag and toasts as the chooser fallback.
                String photoFileAssetPath = getAssetPath(position);
                if (photoFileAssetPath != "") {
                    try {
                        wallpaperPending = true;
                        InputStream in = getResources().getAssets().open(photoFileAssetPath);
                        WallpaperManager myWallpaperManager = WallpaperManager.getInstance(this);
                        try {
                            myWallpaperManager.setStream(in);
                        } finally {
                            in.close();
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException ex) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        // Only request code 2, the wallpaper flow, is handled here. It resumes with selectedIndex
        // when the first result is granted; a denial or an empty result from an interrupted
        // request ends the flow.
        switch (requestCode) {
            case 2:
                if ((grantResults.length > 0)
                        && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    setAsWallpaper(selectedIndex);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    private Uri copyAssetToPictures(final int position, final boolean isWallpaper) {
        final Uri fileUri;
        final String assetPath = getAssetPath(position);
        if(assetPath != "") {
            Uri assetUri = Uri.parse(assetPath);
            String fileName;
            String fileExtension;
            if (assetUri != null) {
                String lastPathSegment = assetUri.getLastPathSegment();
                // The extension includes the dot, e.g. "img_01.png" gives ".png".
                fileExtension = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
                    // Wallpaper copies always use the base name "wallpaper"; other copies take the
                    // asset's file name as the base.
                    if (isWallpaper) {
                        if (lastPathSegment == null || "".equals(lastPathSegment)) {
                            fileName = "wallpaper";
                            fileExtension = ".jpg";
                        } else {
                            fileExtension = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
                            fileName = "wallpaper";
                        }
                    } else {
                        if (lastPathSegment == null || "".equals(lastPathSegment)) {
                            fileName = "image";
                            fileExtension = ".jpg";
                        } else {
                            fileName = lastPathSegment;
                        }
                    }

                File picturesDir = null;
                // Froyo and newer use the platform's public Pictures directory; older versions
                // build the same Pictures path by hand under the external storage root.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
                    picturesDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "HD PUBG WALLPAPER");
                } else {
                    picturesDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "HD PUBG WALLPAPER");
                }
                if (!picturesDir.exists()) {
                    // Creates the subfolder and any missing parents on first use.
                    picturesDir.mkdirs();
                }
                String saveFilePath = picturesDir.getAbsolutePath();
                if (saveFilePath != null) {
                    saveFilePath = uniqueFileUri(saveFilePath, fileName, fileExtension);
                }
                File file = null;
                if (saveFilePath != null) {
                    fileUri = Uri.parse(saveFilePath);
                    if (fileUri != null) {
                        file = new File(fileUri.getPath());
                    }
                } else {
                    fileUri = null;
                }
                if (file != null) {
                    try {
                        // openFd needs the asset stored uncompressed in the package; otherwise it
                        // throws an IOException, which lands in the catch below.
                        final AssetFileDescriptor assetFileDescriptor = getResources().getAssets().openFd(assetPath);
                        copyStream(assetFileDescriptor, file);
                        // Broadcasts the file URI so the media scanner adds the copy to the
                        // device's media index.
                        final Intent mediaScanOrderIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri);
                        sendBroadcast(mediaScanOrderIntent);
                    } catch (IOException ex) {
                        ex.printStackTrace();
                        file.delete();
                    }
                }
            } else {
                fileUri = null;
            }
        } else {
            fileUri = null;
        }
        return fileUri;
    }

    // Appends a counter to the file name until no existing file has that name
    private static String uniqueFileUri(String saveFilePath, String fileName, String fileExtension) {
        File file = null;

        file = new File(saveFilePath, fileName + fileExtension);
        // Example: with wallpaper.jpg and wallpaper1.jpg present, the counter stops at 2 and the
        // result ends in wallpaper2.jpg.
        int counter = 0;
        while (file.exists()) {
            counter++;
            file = new File(saveFilePath, fileName + counter + fileExtension);
        }

        return ("file://" + saveFilePath + File.separator + file.getName());
    }

    /**
     * Streams the asset into the destination in 8 KB chunks until read returns -1. Errors are
     * printed and rethrown, so copyAssetToPictures can delete the partial file.
     */
    private static void copyStream(AssetFileDescriptor assetFileDescriptor, File destinationFile) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new BufferedInputStream(assetFileDescriptor.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(destinationFile));

            byte[] buffer = new byte[8 * 1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            // Closing the buffered output flushes its remaining bytes, so a write error can
            // surface here; it is rethrown too.
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
                throw ex;
            }
        }
    }

    /**
     * Runs on every ACTION_WALLPAPER_CHANGED broadcast while registered, but toasts only when a
     * direct write from this activity is pending. It then clears the flag, so one write gives at
     * most one toast.
     */
    private final class WallpaperSetReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (Gallery170825.this.wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery170825.this.wallpaperPending = false;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so each instance registers and unregisters the
        // receiver once.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        // Reloads the banner into the same container used in onCreate when the ad load was
        // deferred.
        AdLoader.load(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }
}
