/*
 * Shows the bundled photos as a grid of thumbnails and lets the user open one, set it as
 * wallpaper, or share it. onCreate sizes the grid from the display, builds a PhotoAdapter over a
 * string array of asset names, and registers a receiver for wallpaper-change broadcasts. A tap
 * goes through the ItemClickListener to onItemClick, which opens the detail screen. A long press
 * builds a context menu whose item IDs carry the adapter position and whose group IDs pick the
 * action in onContextItemSelected. Setting a wallpaper checks the storage permission first, then
 * applyWallpaper either streams the asset to WallpaperManager or exports it and offers a "set as"
 * chooser, with wallpaperPending tying the direct path to the receiver's success toast.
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

public class Gallery170800 extends AndromoActivity
        implements
        ItemClickListener {

    /**
     * Set once in the static initializer. Both holders and onContextItemSelected read it to decide
     * whether the share entry exists and whether a share request is honoured.
     */
    private static boolean canShare;
    /**
     * True unless FeatureFlags reports wallpapers disabled. It gates the context-menu entry, the
     * permission flow and both branches of applyWallpaper.
     */
    private static boolean canSetWallpaper;
    /**
     * Shared helper that isParentReachable delegates to.
     */
    private static AndromoActivity.ActivityHelper parentChecker;
    PhotoAdapter cursorAdapter;
    /**
     * -1 means not yet assigned; onCreate fills it from GalleryIdProvider only in that case.
     */
    int galleryId = -1;
    private int savedPosition;
    /**
     * Set just before a direct WallpaperManager call and cleared on I/O failure or by the
     * receiver. This lets the success toast appear for wallpapers set directly here and not for
     * unrelated changes or chooser-based ones.
     */
    private boolean wallpaperPending;
    /**
     * The same instance must be registered in onCreate and unregistered in onDestroy, which is why
     * it is final and created in the constructor.
     */
    private final BroadcastReceiver wallpaperReceiver;
    /**
     * Pixel width of one grid cell, computed in onCreate and handed to the adapter as the square
     * thumbnail size.
     */
    private int columnWidth;
    private int spanCount;
    /**
     * 0 selects a linear list and 1 a grid; any other value falls back to the list. The
     * constructor sets 1.
     */
    private int layoutType;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * Request code used by the rationale dialog. It is set to 2 so the result is routed to
     * applyWallpaper in onRequestPermissionsResult.
     */
    int permissionRequestCode;
    /**
     * Photo position remembered across the asynchronous permission request, so the wallpaper can
     * be applied once the result arrives.
     */
    private int pendingPosition;

    // Copies the photo asset into the public pictures folder and asks the media scanner to index it.
    private Uri exportPhoto(int position, boolean asWallpaper) {
        File targetFile = null;
        // Path relative to the assets folder, or "" when the array entry for this position is
        // empty.
        String assetPath = this.getPhotoPath(position);
        if (assetPath != "") {
            Uri assetUri = Uri.parse(assetPath);
            if (assetUri != null) {
                String fileName = assetUri.getLastPathSegment();
                // The extension keeps its dot, so for "shot.png" this gives ".png".
                String extension = fileName.substring(fileName.lastIndexOf("."));
                // For a wallpaper the base name is replaced while the extension is kept. For
                // example, "shot.png" is saved as wallpaper.png, or as wallpaper1.png if that file
                // already exists.
                if (asWallpaper) {
                    if ((fileName != null) && (!"".equals(fileName))) {
                        extension = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    } else {
                        fileName = "wallpaper";
                        extension = ".jpg";
                    }
                } else if ((fileName == null) || ("".equals(fileName))) {
                    fileName = "image";
                    extension = ".jpg";
                }
                File directory;
                // From Froyo on, the public Pictures directory comes from the platform API. Older
                // devices build the same location by hand under the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "HD PUBG WALLPAPER");
                } else {
                    directory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "HD PUBG WALLPAPER");
                }
                // Creates the folder and any missing parent folders on the first export.
                if (!directory.exists()) {
                    directory.mkdirs();
                }
                String targetPath = directory.getAbsolutePath();
                if (targetPath != null) {
                    targetPath = Gallery170800.uniqueFileUri(targetPath, fileName, extension);
                }
                Uri targetUri;
                if (targetPath != null) {
                    targetUri = Uri.parse(targetPath);
                    if (targetUri != null) {
                        targetFile = new File(targetUri.getPath());
                    }
                } else {
                    targetUri = null;
                }
                if (targetFile != null) {
                    try {
                        // AssetManager.openFd needs the asset to be stored uncompressed in the
                        // package. Otherwise it throws an IOException, which lands in the catch
                        // below.
                        Gallery170800.copyStream(this.getResources().getAssets().openFd(assetPath), targetFile);
                        // Asks the system to index the new file. applyWallpaper later looks the
                        // path up in MediaStore and inserts a row itself if the scan has not added
                        // one yet.
                        this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, targetUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Removes the partly written file so a failed copy does not leave a
                        // truncated image in the public folder.
                        targetFile.delete();
                    }
                }
                return targetUri;
            }
        }
        return null;
    }

    // Appends a counter to the file name until no file with that name exists in the directory.
    private static String uniqueFileUri(String directory, String baseName, String extension) {
        String fileName = baseName + extension;
        File file = new File(directory, fileName);
        int counter = 0;
        while (file.exists()) {
            counter = counter + 1;
            fileName = baseName + counter + extension;
            file = new File(directory, fileName);
        }
        return "file://" + directory + File.separator + fileName;
    }

    /**
     * Copies an asset's bytes into a file in 8 KB chunks, closing both streams on success and on
     * failure and rethrowing any I/O error to the caller.
     */
    private static void copyStream(AssetFileDescriptor descriptor, File file)
            throws IOException {
        InputStream input = null;
        OutputStream output = null;
        try {
            try {
                byte[] buffer = new byte[8192];
                input = new BufferedInputStream(descriptor.createInputStream());
                output = new BufferedOutputStream(new FileOutputStream(file));
                // read returns -1 at end of stream; any other count is written out unchanged, so a
                // short final chunk is copied exactly.
                while (true) {
                    int read = input.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    output.write(buffer, 0, read);
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        } catch (Throwable error) {
            // Close whatever was opened before passing the failure on
            try {
                if (input != null) {
                    input.close();
                }
                if (output != null) {
                    output.close();
                }
            } catch (IOException closeError) {
                closeError.printStackTrace();
                throw closeError;
            }
            // The original failure is rethrown after closing. If closing itself throws, that close
            // error propagates instead.
            throw error;
        }
        // On the success path the streams are closed here. Closing the BufferedOutputStream
        // flushes its remaining bytes, so the file is complete only after this step.
        try {
            input.close();
            output.close();
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Maps a grid position to a full-size asset path. It uses a different string array from the
     * adapter's thumbnail array, indexed by the same positions, and returns "" for an empty entry,
     * which callers treat as no photo.
     */
    private String getPhotoPath(int position) {
        String[] photoFiles = this.getResources().getStringArray(R.array.Gallery170800_photo_files);
        if (!"".equals(photoFiles[position])) {
            return "Gallery170800/gallery_845313_612866_170800/" + photoFiles[position];
        } else {
            return "";
        }
    }

    /**
     * Before Gingerbread, unless the helper forces the chooser, the asset is streamed straight
     * into WallpaperManager. Otherwise the photo is exported, its MediaStore row is found or
     * created, and an ACTION_ATTACH_DATA chooser lets another app set it. If no app answers, the
     * helper's fallback or the direct stream is used instead.
     */
    private void applyWallpaper(int position) {
        if (Gallery170800.canSetWallpaper) {
            if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && (!WallpaperHelper.isChooserForced())) {
                String assetPath = this.getPhotoPath(position);
                if (assetPath != "") {
                    try {
                        // Raised before setStream so the WALLPAPER_CHANGED broadcast that follows
                        // is recognised as coming from this screen.
                        this.wallpaperPending = true;
                        InputStream stream = this.getResources().getAssets().open(assetPath);
                        try {
                            WallpaperManager.getInstance(this).setStream(stream);
                        } finally {
                            stream.close();
                        }
                        this.getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        // Cleared so a later wallpaper change made elsewhere does not show the
                        // success toast.
                        this.wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                if (Gallery170800.canSetWallpaper) {
                    String assetPath = this.getPhotoPath(position);
                    if (assetPath != "") {
                        // canSetWallpaper is true on this branch, so the export is named
                        // "wallpaper" with the asset's extension.
                        Uri exportedUri = this.exportPhoto(position, Gallery170800.canSetWallpaper);
                        File exportedFile = new File(exportedUri.getPath());
                        String absolutePath = exportedFile.getAbsolutePath();
                        // Looks for an existing MediaStore image row whose DATA column equals the
                        // exported file's absolute path.
                        Cursor cursor = this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ", new String[] { absolutePath }, null);
                        Uri contentUri = null;
                        // With no row found, the media scan may not have run yet. A row pointing
                        // at the file is then inserted, but only if the file actually exists.
                        if ((cursor == null) || (!cursor.moveToFirst())) {
                            if (exportedFile.exists()) {
                                ContentValues values = new ContentValues();
                                values.put(MediaStore.Images.Media.DATA, absolutePath);
                                contentUri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                            }
                        } else {
                            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                            // Builds the content URI from the row ID; for example, ID 42 gives
                            // EXTERNAL_CONTENT_URI followed by /42.
                            contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                        }
                        if (cursor != null) {
                            cursor.close();
                        }
                        if (contentUri != null) {
                            // ACTION_ATTACH_DATA with an image type lets "set as" handlers offer
                            // themselves. The read and write grants let the chosen app open the
                            // content URI.
                            Intent attachIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                            attachIntent.setDataAndType(contentUri, "image/*");
                            attachIntent.putExtra("mimeType", "image/*");
                            attachIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            Intent chooser = Intent.createChooser(attachIntent, this.getString(R.string.set_as_chooser_title));
                            // The chooser is started in a new task.
                            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            this.getActivityTitleForAnalytics();
                            try {
                                this.startActivity(chooser);
                            } catch (ActivityNotFoundException e) {
                                // Reached when no activity handles the chooser.
                                if (WallpaperHelper.hasFallback()) {
                                    WallpaperHelper.showFallback(this);
                                } else {
                                    // No app handles "set as": set the wallpaper directly
                                    try {
                                        if (assetPath != "") {
                                            try {
                                                this.wallpaperPending = true;
                                                InputStream stream = this.getResources().getAssets().open(assetPath);
                                                try {
                                                    WallpaperManager.getInstance(this).setStream(stream);
                                                } finally {
                                                    stream.close();
                                                }
                                                this.getActivityTitleForAnalytics();
                                            } catch (IOException ioError) {
                                                this.wallpaperPending = false;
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
        }
    }

    @Override
    public final void onItemClick(int position) {
        try {
            // The detail screen is looked up by class name. If that class cannot be found, the tap
            // does nothing.
            Intent intent = new Intent(this, Class.forName("com.fenvinex.hd4kpubgwallpapers.Gallery170800_Content"));
            // An existing detail screen on the stack is reused rather
            // than stacked again.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Tells the detail screen which photo to show, using the same position that indexes
            // the photo arrays.
            intent.putExtra("index_position", position);
            ActivityLauncher.launch(this, intent);
        } catch (ClassNotFoundException e) {
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return this.getString(R.string.Gallery170800_activity_title);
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
        return this.getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        // Delegates to the shared helper with the "material" style argument.
        return Gallery170800.parentChecker.isParentReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The item ID holds the adapter position stored in onCreateContextMenu, and the group ID picks
     * the action: 1 sets a wallpaper, 3 shares, and 2 is consumed with no action.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // An item ID of NO_POSITION from getAdapterPosition cannot
        // index a photo and is passed to the superclass.
        if (itemId != RecyclerView.NO_POSITION) {
            switch (item.getGroupId()) {
                case 1:
                    if (Gallery170800.canSetWallpaper) {
                        // Both this field and the literal 2 used below must match the request code
                        // checked in onRequestPermissionsResult.
                        this.permissionRequestCode = 2;
                        this.pendingPosition = itemId;
                        // If WRITE_EXTERNAL_STORAGE is not granted yet it is requested, since
                        // the export to public Pictures needs it.
                        if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            // True when the user has denied the permission before without choosing
                            // not to be asked again, so an explanation is shown first.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                String message = this.getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener permissionListener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public final void onClick(DialogInterface dialog, int which) {
                                        // Only the positive button goes on to the system
                                        // permission request. Any other button drops the action.
                                        if (which != DialogInterface.BUTTON_POSITIVE) {
                                            return;
                                        }
                                        ActivityCompat.requestPermissions(Gallery170800.this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, Gallery170800.this.permissionRequestCode);
                                    }
                                };
                                new AlertDialog.Builder(this).setMessage(message).setPositiveButton(R.string.ok_button_text, permissionListener).setNegativeButton(R.string.cancel_button_text, permissionListener).create().show();
                                // The menu event is consumed now. The wallpaper is applied later
                                // from onRequestPermissionsResult if the user grants access.
                                return true;
                            }
                            ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);
                            return true;
                        }
                        // The permission is already granted (ContextCompat reports it granted on
                        // releases without runtime permissions), so the wallpaper is applied at
                        // once.
                        this.applyWallpaper(this.pendingPosition);
                    }
                    break;
                case 2:
                    break;
                case 3:
                    if (Gallery170800.canShare) {
                        Intent shareChooser = null;
                        if (Gallery170800.canShare) {
                            Intent sendIntent = new Intent(Intent.ACTION_SEND);
                            sendIntent.setType("image/jpeg");
                            String assetPath = this.getPhotoPath(itemId);
                            if (assetPath != "") {
                                // EXTRA_STREAM points at a content URI whose path is the asset
                                // path, so the receiving app reads the photo through that provider
                                // authority.
                                sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.fenvinex.hd4kpubgwallpapers.provider.FileAssetProvider/" + assetPath));
                                shareChooser = Intent.createChooser(sendIntent, this.getString(R.string.share_using));
                            }
                        }
                        if (shareChooser != null) {
                            this.startActivity(shareChooser);
                            return true;
                        }
                    }
                    break;
                default:
                    return super.onContextItemSelected(item);
            }
            return true;
        } else {
            return super.onContextItemSelected(item);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered first so wallpaper changes during the activity's whole life are seen. It is
        // paired with unregisterReceiver in onDestroy.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        this.registerReceiver(this.wallpaperReceiver, filter);
        if (this.galleryId == -1) {
            this.galleryId = GalleryIdProvider.getId(this);
        }
        this.setToolbarTitle(R.string.Gallery170800_activity_title);
        this.recyclerView = ((RecyclerView) this.findViewById(R.id.recycler));
        if (this.recyclerView != null) {
            Display display = ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // Example: a 1000x1600 display gives min(333, 533) = 333. Then spanCount = 1000 / 333
            // = 3, which is below 3.003, so it becomes 4 and the final columnWidth is 1000 / 4 =
            // 250.
            this.columnWidth = Math.min((display.getWidth() / 3), (display.getHeight() / 3));
            this.spanCount = (display.getWidth() / this.columnWidth);
            // Rounds the column count up when integer division dropped a remainder, so the columns
            // span the full width instead of leaving a gap.
            if (((double) this.spanCount) < (((double) display.getWidth()) / ((double) this.columnWidth))) {
                this.spanCount = (this.spanCount + 1);
            }
            // Recomputes the width so spanCount equal columns fill the display width, up to
            // integer division.
            this.columnWidth = (display.getWidth() / this.spanCount);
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
            }
            this.recyclerView.setLayoutManager(this.layoutManager);
            this.cursorAdapter = new PhotoAdapter(this, this.columnWidth, this);
            // Spacing between cells is added only in grid mode.
            if (this.layoutType == 1) {
                this.recyclerView.addItemDecoration(new SpacingDecoration(this, 4.0F));
            }
            this.recyclerView.setAdapter(this.cursorAdapter);
        }
        // Loads an ad into the content ad container. onDelayedAdLoad repeats the same call.
        AdLoader.load(this, ((LinearLayout) this.findViewById(R.id.contentAdLayout)));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdLoader.load(this, ((LinearLayout) this.findViewById(R.id.contentAdLayout)));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.unregisterReceiver(this.wallpaperReceiver);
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
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 2 is the wallpaper permission request. An empty grantResults array means the
        // request was interrupted; that case and a denial both leave the wallpaper unset.
        if (requestCode == 2) {
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                this.applyWallpaper(this.pendingPosition);
            }
        } else {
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
        this.setContentView(R.layout.photo_index_main);
    }

    /**
     * Runs once when the class loads, so both flags are fixed for every instance and holder.
     */
    static
    {
        boolean wallpaperAllowed = false;
        Gallery170800.canShare = false;
        if (!FeatureFlags.isWallpaperDisabled()) {
            wallpaperAllowed = true;
        }
        Gallery170800.canSetWallpaper = wallpaperAllowed;
        Gallery170800.parentChecker = new AndromoActivity.ActivityHelper();
    }

    /**
     * layoutType 1 makes onCreate build a grid with spacing, and savedPosition starts at -1.
     */
    public Gallery170800()
    {
        this.savedPosition = -1;
        this.wallpaperPending = false;
        this.wallpaperReceiver = new WallpaperSetReceiver();
        this.columnWidth = 0;
        this.spanCount = 0;
        this.layoutType = 1;
    }

    /**
     * Supplies thumbnail cells from the photo index array, loading each bitmap through the shared
     * ImageCache and reporting taps to the ItemClickListener given at construction.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        private ImageCache thumbnailCache;
        int photoFilesId;
        private final LayoutInflater inflater;
        Resources resources;
        String[] photoFiles;
        private int thumbnailSize;
        private ItemClickListener itemListener;

        public PhotoAdapter(Context context, int thumbnailSize, ItemClickListener itemListener)
        {
            this.thumbnailCache = null;
            this.photoFilesId = R.array.Gallery170800_photo_index_files;
            this.inflater = LayoutInflater.from(context);
            this.thumbnailCache = ImageCache.getInstance(context);
            this.resources = context.getResources();
            // The item count equals this array's length. Positions from it are also used to index
            // the full-size array in getPhotoPath.
            this.photoFiles = this.resources.getStringArray(this.photoFilesId);
            this.thumbnailSize = thumbnailSize;
            this.itemListener = itemListener;
        }

        @Override
        public final int getItemCount()
        {
            return this.photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position)
        {
            Gallery170800.PhotoAdapter.ThumbnailHolder holder = ((Gallery170800.PhotoAdapter.ThumbnailHolder) viewHolder);
            if ((holder != null) && (holder.thumbnail != null)) {
                String assetPath = "Gallery170800/gallery_845313_612866_170800/" + this.photoFiles[position];
                ImageLoadCallback callback = new ImageLoadCallback(holder.thumbnail, assetPath);
                // The tag records which path this recycled view now waits for. It is cleared when
                // the cache returns a drawable at once.
                holder.thumbnail.setTag(assetPath);
                // A non-null result means the bitmap was already cached and is shown immediately.
                // Otherwise the view keeps its current image until the callback runs.
                BitmapDrawable drawable = this.thumbnailCache.getDrawable(assetPath, callback);
                if (drawable != null) {
                    holder.thumbnail.setImageDrawable(drawable);
                    holder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new Gallery170800.PhotoAdapter.ThumbnailHolder(view, this.thumbnailSize, this.itemListener);
        }

        /**
         * Holds one square thumbnail cell and turns taps and long presses into position-based
         * events.
         */
        public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
                View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private ItemClickListener itemListener;

            public ThumbnailHolder(View view, int size, ItemClickListener itemListener)
            {
                super(view);
                this.itemListener = itemListener;
                view.setOnClickListener(this);
                // The long-press menu is attached only when at least one of the wallpaper or share
                // actions is enabled.
                if (Gallery170800.canSetWallpaper || Gallery170800.canShare) {
                    view.setOnCreateContextMenuListener(this);
                }
                this.thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
                if (this.thumbnail != null) {
                    // Forces a square cell of the computed column width.
                    this.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(size, size));
                }
            }

            @Override
            public final void onClick(View view)
            {
                if (this.itemListener != null) {
                    // getAdapterPosition can return NO_POSITION while a layout is pending, and
                    // that value is passed on unchanged.
                    int adapterPosition = this.getAdapterPosition();
                    this.itemListener.onItemClick(adapterPosition);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo)
            {
                // The position becomes the menu item ID so onContextItemSelected knows which photo
                // was pressed; groups 1 and 3 select the action.
                int adapterPosition = this.getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (Gallery170800.canSetWallpaper) {
                    menu.add(1, adapterPosition, 0, R.string.photo_context_menu_wallpaper);
                }
                if (Gallery170800.canShare) {
                    menu.add(3, adapterPosition, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    /**
     * Shows a success toast on WALLPAPER_CHANGED only while a direct set from this activity is
     * pending, then clears the flag so one change gives one toast.
     */
    private final class WallpaperSetReceiver extends BroadcastReceiver {

        private WallpaperSetReceiver()
        {
        }

        @Override
        public final void onReceive(Context context, Intent intent)
        {
            if (Gallery170800.this.wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery170800.this.wallpaperPending = false;
            }
        }
    }
}
