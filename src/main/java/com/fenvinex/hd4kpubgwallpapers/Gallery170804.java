/*
 * Shows a grid of square photo thumbnails drawn from app assets. Tapping a thumbnail opens a
 * detail screen at that position. A long press opens a context menu that can set the photo as
 * wallpaper, and can share it when that flag is on. The wallpaper action first checks the
 * storage-write permission. It then either streams the asset straight into WallpaperManager or
 * copies it to a public Pictures folder and offers a chooser through a MediaStore URI.
 * pendingPosition and pendingRequestCode carry the chosen item across the asynchronous permission
 * request. wallpaperSetPending links setAsWallpaper to the broadcast receiver, which onCreate
 * registers and onDestroy unregisters.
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
 * Implements ItemClickListener so the adapter's holders can report taps back to onItemClick.
 */
public class Gallery170804 extends AndromoActivity implements ItemClickListener {

    /**
     * Evaluated once, when the class loads. It gates the context-menu listener, the wallpaper menu
     * entry and setAsWallpaper.
     */
    private static boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
    /**
     * Gates the share menu entry and the share branch of onContextItemSelected.
     */
    private static boolean shareEnabled = false;

    /**
     * Shared by every instance of this screen; isParentReachable is the only place that uses it.
     */
    private static AndromoActivity.ActivityHelper activityHelper = new AndromoActivity.ActivityHelper();

    // Shows a confirmation once a wallpaper requested by this screen has been applied.
    private final class WallpaperReceiver extends BroadcastReceiver {

        /**
         * Runs for every ACTION_WALLPAPER_CHANGED broadcast, including changes made by other apps.
         * The toast appears only while this screen has a request pending, and clearing the flag
         * gives at most one toast per request.
         */
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperSetPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperSetPending = false;
            }
        }
    }

    /**
     * Adapter position kept while a permission request is outstanding, because the answer arrives
     * later in onRequestPermissionsResult.
     */
    private int pendingPosition;
    /**
     * Request code passed by the rationale dialog. It is set to 2 before the dialog shows, which
     * matches the code onRequestPermissionsResult checks.
     */
    int pendingRequestCode;
    /**
     * Set to true just before a stream is handed to WallpaperManager. It is set to false on
     * IOException or once the receiver has shown its toast.
     */
    private boolean wallpaperSetPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    private Uri copyAssetToStorage(int position, boolean asWallpaper) {
        String assetPath = getAssetPath(position);
        File targetFile = null;
        if ("" != assetPath) {
            Uri uri = Uri.parse(assetPath);
            if (uri != null) {
                String lastPathSegment = uri.getLastPathSegment();
                // The extension keeps its leading dot, e.g. ".png".
                String extension = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
                // With asWallpaper set, the file is named "wallpaper" and keeps the asset's extension;
                // without it, the asset's own name is kept.
                if (asWallpaper) {
                    if (lastPathSegment == null || "".equals(lastPathSegment)) {
                        lastPathSegment = "wallpaper";
                        extension = ".jpg";
                    } else {
                        extension = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
                        lastPathSegment = "wallpaper";
                    }
                } else if (lastPathSegment == null || "".equals(lastPathSegment)) {
                    lastPathSegment = "image";
                    extension = ".jpg";
                }
                File file;
                // getExternalStoragePublicDirectory exists from API 8 (FROYO); older builds
                // assemble the same Pictures path by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "HD PUBG WALLPAPER");
                } else {
                    file = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "HD PUBG WALLPAPER");
                }
                // The result of mkdirs is not checked; if the folder cannot be created, the copy
                // below throws IOException and that branch runs.
                if (!file.exists()) {
                    file.mkdirs();
                }
                String absolutePath = file.getAbsolutePath();
                if (absolutePath != null) {
                    absolutePath = uniqueFilePath(absolutePath, lastPathSegment, extension);
                }
                Uri fileUri;
                if (absolutePath != null) {
                    fileUri = Uri.parse(absolutePath);
                    if (fileUri != null) {
                        targetFile = new File(fileUri.getPath());
                    }
                } else {
                    fileUri = null;
                }
                if (targetFile != null) {
                    try {
                        copyStream(getResources().getAssets().openFd(assetPath), targetFile);
                        // Asks the media scanner to index the new file so MediaStore and gallery
                        // apps can find it; setAsWallpaper later looks this path up in MediaStore.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Removes the partial file, so a failed copy leaves no broken image
                        // behind.
                        targetFile.delete();
                    }
                }
                return fileUri;
            }
        }
        return null;
    }

    // Appends a counter to the file name until no file with that name exists.
    private static String uniqueFilePath(String path, String filename, String extension) {
        String name = filename + extension;
        File file = new File(path, name);
        int i = 0;
        while (file.exists()) {
            i++;
            name = filename + i + extension;
            file = new File(path, name);
        }
        return "file://" + path + File.separator + name;
    }

    /**
     * Copies the asset's bytes into file through buffered streams, closes both streams in finally,
     * and logs then rethrows any IOException so copyAssetToStorage can delete the target.
     */
    private static void copyStream(AssetFileDescriptor assetFileDescriptor, File file) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            byte[] buf = new byte[8192];
            inputStream = new BufferedInputStream(assetFileDescriptor.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(file));
            // Reads until read returns -1 at end of stream, writing only the bytes actually read,
            // so a short final chunk is copied exactly.
            for (int read = inputStream.read(buf); read != -1; read = inputStream.read(buf)) {
                outputStream.write(buf, 0, read);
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
                throw e;
            }
        }
    }

    /**
     * Maps a grid position to an entry of Gallery170804_photo_files under the gallery asset
     * folder, returning "" for an empty entry. The adapter counts Gallery170804_photo_index_files,
     * so both arrays must have the same positions or this index goes out of bounds.
     */
    private String getAssetPath(int position) {
        String[] photoFiles = getResources().getStringArray(R.array.Gallery170804_photo_files);
        if (!"".equals(photoFiles[position])) {
            return "Gallery170804/gallery_845313_612866_170804/" + photoFiles[position];
        }
        return "";
    }

    /**
     * Does nothing unless wallpaperEnabled. Below API 9 (GINGERBREAD), when the chooser is not
     * forced, it applies the asset directly. Otherwise it copies the asset out and lets the user
     * pick an app through an ACTION_ATTACH_DATA chooser.
     */
    private void setAsWallpaper(int position) {
        if (wallpaperEnabled) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.isChooserForced()) {
                String assetPath = getAssetPath(position);
                if ("" != assetPath) {
                    try
                    {
                        // The flag is raised before setStream so the ACTION_WALLPAPER_CHANGED
                        // broadcast that follows finds it set.
                        wallpaperSetPending = true;
                        InputStream inputStream = getResources().getAssets().open(assetPath);
                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                        try
                        {
                            wallpaperManager.setStream(inputStream);
                        } finally {
                            inputStream.close();
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException unused) {
                        wallpaperSetPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else if (wallpaperEnabled) {
                String assetPath = getAssetPath(position);
                if ("" != assetPath) {
                    // The copy is named "wallpaper" plus the asset's extension, with a counter
                    // added if needed.
                    Uri uri = copyAssetToStorage(position, wallpaperEnabled);
                    File file = new File(uri.getPath());
                    String absolutePath = file.getAbsolutePath();
                    // Looks for an existing MediaStore row whose DATA column equals the copied
                    // file's path, selecting only its _ID.
                    Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{absolutePath}, null);
                    // With no matching row, a new row is inserted for the file if it exists. A
                    // missing file (failed copy) leaves uri null, and nothing is launched.
                    if (cursor == null || !cursor.moveToFirst()) {
                        if (file.exists()) {
                            ContentValues contentValues = new ContentValues();
                            contentValues.put(MediaStore.Images.Media.DATA, absolutePath);
                            uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                        } else {
                            uri = null;
                        }
                    } else {
                        uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID))));
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                    if (uri != null) {
                        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        intent.setDataAndType(uri, "image/*");
                        intent.putExtra("mimeType", "image/*");
                        // Grants both FLAG_GRANT_READ_URI_PERMISSION and
                        // FLAG_GRANT_WRITE_URI_PERMISSION, so the chosen app can open the content
                        // URI.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                        // NEW_TASK lets the chosen app start in its own task.
                        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivityTitleForAnalytics();
                        try {
                            startActivity(chooser);
                        } catch (ActivityNotFoundException e) {
                            if (WallpaperHelper.hasFallback()) {
                                WallpaperHelper.showFallback(this);
                                return;
                            }
                            try {
                                if ("" != assetPath) {
                                    try
                                    {
                                        wallpaperSetPending = true;
                                        InputStream inputStream = getResources().getAssets().open(assetPath);
                                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                                        try
                                        {
                                            wallpaperManager.setStream(inputStream);
                                        } finally {
                                            inputStream.close();
                                        }
                                        getActivityTitleForAnalytics();
                                    } catch (IOException ioe) {
                                        wallpaperSetPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException npe) {
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * spanCount and itemSize are computed in onCreate from the display size. layoutType 1 selects
     * the grid; any other value selects a vertical list.
     */
    private int spanCount = 0;
    private int itemSize = 0;
    private int layoutType = 1;

    /**
     * -1 means no id yet; onCreate fills it in from GalleryIdProvider.
     */
    int galleryId = -1;
    private int savedIndex = -1;

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;

    GalleryAdapter adapter;

    /**
     * Binds each entry of Gallery170804_photo_index_files to a square thumbnail. Images come from
     * the ImageCache singleton, either at once from cache or later through ImageLoadCallback.
     */
    public static final class GalleryAdapter extends RecyclerView.Adapter {

        /**
         * Holds one square thumbnail sized to itemSize, forwards taps to the listener, and builds
         * the long-press menu only when wallpaper or share is enabled.
         */
        public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private ItemClickListener clickListener;

            public ThumbnailHolder(View view, int itemSize, ItemClickListener itemClickListener) {
                super(view);
                this.clickListener = itemClickListener;
                view.setOnClickListener(this);
                if (Gallery170804.wallpaperEnabled || Gallery170804.shareEnabled) {
                    view.setOnCreateContextMenuListener(this);
                }
                this.thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
                if (this.thumbnail != null) {
                    this.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(itemSize, itemSize));
                }
            }

            @Override
            public final void onClick(View v) {
                if (this.clickListener != null) {
                    // Sends the adapter position, which opens that photo in the detail screen.
                    this.clickListener.onItemClick(getAdapterPosition());
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
                // The position becomes the menu item id and the group id picks the action: 1 for
                // wallpaper, 3 for share. onContextItemSelected switches on both.
                int adapterPosition = getAdapterPosition();
                contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
                if (Gallery170804.wallpaperEnabled) {
                    contextMenu.add(1, adapterPosition, 0, R.string.photo_context_menu_wallpaper);
                }
                if (Gallery170804.shareEnabled) {
                    contextMenu.add(3, adapterPosition, 0, R.string.photo_context_menu_share);
                }
            }
        }

        private final LayoutInflater inflater;
        private ImageCache imageLoader = null;

        /**
         * The thumbnail list comes from this array, while full-size paths come from
         * Gallery170804_photo_files in the activity.
         */
        int photoFilesRes = R.array.Gallery170804_photo_index_files;

        private ItemClickListener clickListener;
        private int itemWidth;

        Resources resources;
        String[] photoFiles;

        public GalleryAdapter(Context context, int itemWidth, ItemClickListener itemClickListener) {
            this.inflater = LayoutInflater.from(context);
            this.imageLoader = ImageCache.getInstance(context);
            this.resources = context.getResources();
            // Read once at construction, so the item count stays fixed for the adapter's lifetime.
            this.photoFiles = this.resources.getStringArray(this.photoFilesRes);
            this.itemWidth = itemWidth;
            this.clickListener = itemClickListener;
        }

        @Override
        public final int getItemCount() {
            return this.photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            ThumbnailHolder thumbnailHolder = (ThumbnailHolder) viewHolder;
            if (thumbnailHolder != null && thumbnailHolder.thumbnail != null) {
                String photoPath = "Gallery170804/gallery_845313_612866_170804/" + this.photoFiles[position];
                ImageLoadCallback imageLoadCallback = new ImageLoadCallback(thumbnailHolder.thumbnail, photoPath);
                thumbnailHolder.thumbnail.setTag(photoPath);
                BitmapDrawable drawable = this.imageLoader.getDrawable(photoPath, imageLoadCallback);
                if (drawable != null) {
                    thumbnailHolder.thumbnail.setImageDrawable(drawable);
                    thumbnailHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Inflated against the parent for correct layout params but not attached, because
            // RecyclerView attaches holders itself.
            return new ThumbnailHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.index_grid_entry, viewGroup, false), this.itemWidth, this.clickListener);
        }
    }

    @Override
    public final void onItemClick(int position) {
        try {
            Intent intent = new Intent(this, Class.forName("com.fenvinex.hd4kpubgwallpapers.Gallery170804_Content"));
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            ActivityLauncher.launch(this, intent);
        } catch (ClassNotFoundException unused) {
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery170804_activity_title);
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
        // Delegates to the shared helper, passing the "material" style.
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
    public boolean onContextItemSelected(MenuItem menuItem) {
        // Returns true for handled groups so the menu stops dispatching, and passes unknown groups
        // to the superclass.
        int itemId = menuItem.getItemId();
        // The item id carries the adapter position, which can be NO_POSITION when the holder is no longer
        // bound; such items go to the superclass.
        if (itemId == RecyclerView.NO_POSITION) {
            return super.onContextItemSelected(menuItem);
        }
        // Group 1 sets the wallpaper, group 2 is consumed with no action, and group 3 shares.
        switch (menuItem.getGroupId()) {
            case 1:
                if (wallpaperEnabled) {
                    // Code and position are stored before asking, because the permission result
                    // comes back later in onRequestPermissionsResult.
                    this.pendingRequestCode = 2;
                    this.pendingPosition = itemId;
                    // A result other than PERMISSION_GRANTED means storage writes are not yet
                    // allowed, and setAsWallpaper copies the image to external storage.
                    if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // True when the user has declined before. A dialog then explains why
                        // before asking again.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            String message = getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialogInterface, int which) {
                                    // The same listener
                                    // handles the negative button, which only dismisses.
                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                        ActivityCompat.requestPermissions(Gallery170804.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, pendingRequestCode);
                                    }
                                }
                            };
                            new AlertDialog.Builder(this).setMessage(message).setPositiveButton(R.string.ok_button_text, onClickListener).setNegativeButton(R.string.cancel_button_text, onClickListener).create().show();
                        } else {
                            // Uses the literal 2, the same value stored in pendingRequestCode and
                            // checked in onRequestPermissionsResult.
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                        }
                    } else {
                        // Permission is already held, so the wallpaper is set right away.
                        setAsWallpaper(pendingPosition);
                    }
                }
                return true;
            case 2:
                return true;
            case 3:
                // Shares the asset through the app's FileAssetProvider content URI, with the asset
                // path appended, so the receiver reads it without a copy. The type is always
                // image/jpeg.
                if (shareEnabled) {
                    Intent intent = null;
                    if (shareEnabled) {
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/jpeg");
                        String assetPath = getAssetPath(itemId);
                        if ("" != assetPath) {
                            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.fenvinex.hd4kpubgwallpapers.provider.FileAssetProvider/" + assetPath));
                            intent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                        }
                    }
                    if (intent != null) {
                        startActivity(intent);
                        return true;
                    }
                }
                // Reports the item as handled even when no share intent was started.
                return true;
            default:
                return super.onContextItemSelected(menuItem);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Registered first so any wallpaper change during this screen's life can trigger the
        // toast; onDestroy unregisters it.
        registerReceiver(this.wallpaperReceiver, new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED));
        if (this.galleryId == -1) {
            this.galleryId = GalleryIdProvider.getId(this);
        }
        setToolbarTitle(R.string.Gallery170804_activity_title);
        this.recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if (this.recyclerView != null) {
            Display defaultDisplay = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // Item size is a third of the smaller screen side. The column count is the width
            // divided by that, rounded up, and the item size is then recomputed so the columns
            // fill the width. Example: 1000x1920 gives min(333,640)=333, then 1000/333=3. Since 3
            // < 3.003, that rounds up to 4 columns, and 1000/4=250 px items.
            this.itemSize = Math.min(defaultDisplay.getWidth() / 3, defaultDisplay.getHeight() / 3);
            this.spanCount = defaultDisplay.getWidth() / this.itemSize;
            if (this.spanCount < (double) defaultDisplay.getWidth() / this.itemSize) {
                this.spanCount++;
            }
            this.itemSize = defaultDisplay.getWidth() / this.spanCount;
            this.recyclerView.setHasFixedSize(true);
            switch (this.layoutType) {
                case 0:
                    this.layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    this.layoutManager = new GridLayoutManager(this, this.spanCount);
                    break;
                default:
                    this.layoutManager = new LinearLayoutManager(this);
                    break;
            }
            this.recyclerView.setLayoutManager(this.layoutManager);
            this.adapter = new GalleryAdapter(this, this.itemSize, this);
            if (this.layoutType == 1) {
                // Adds 4.0 spacing between cells, only for the grid layout.
                this.recyclerView.addItemDecoration(new SpacingDecoration(this, 4.0f));
            }
            this.recyclerView.setAdapter(this.adapter);
        }
        // Loads an ad into contentAdLayout; onDelayedAdLoad repeats this when a delayed load is
        // triggered.
        AdLoader.load(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdLoader.load(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate; without it the receiver would outlive the
        // activity.
        unregisterReceiver(this.wallpaperReceiver);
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
        if (requestCode == 2) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                setAsWallpaper(this.pendingPosition);
            }
            return;
        }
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
        // onCreate looks up the recycler and contentAdLayout views in the layout set here, and
        // skips grid setup if recycler is missing.
        setContentView(R.layout.photo_index_main);
    }
}
