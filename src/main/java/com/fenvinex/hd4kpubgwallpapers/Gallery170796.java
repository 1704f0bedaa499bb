/*
 * Shows a grid of photos stored under one asset folder, opens a tapped photo in a separate detail
 * screen, and offers a long-press menu to set a photo as wallpaper or share it. onCreate sizes
 * square cells from the display and wires PhotoAdapter, whose ThumbnailHolder reports taps to
 * onItemClick and builds the context menu that onContextItemSelected dispatches by group id. A
 * wallpaper request first checks write-storage permission (request code 2) and resumes in
 * onRequestPermissionsResult using selectedIndex. applyWallpaper then either streams the asset
 * straight into WallpaperManager or copies it to a Pictures subfolder, registers it with
 * MediaStore and offers a "set as" chooser. The wallpaperPending flag, raised before a direct set,
 * is read and cleared by a wallpaper-changed receiver that lives from onCreate to onDestroy.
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

/**
 * Acts as the ItemClickListener passed to its own adapter, so thumbnail taps come back to
 * onItemClick here.
 */
public class Gallery170796 extends AndromoActivity implements ItemClickListener {
    /**
     * Static so the static nested ThumbnailHolder can read it without a reference to the activity;
     * it gates the share menu entry and the share branch of onContextItemSelected.
     */
    private static boolean shareEnabled;
    /**
     * Assigned once in the static initializer from FeatureFlags and read by the holders, the
     * context menu handler and applyWallpaper.
     */
    private static boolean wallpaperEnabled;
    /**
     * Shared by all instances; only isParentReachable uses it.
     */
    private static AndromoActivity.ActivityHelper navHelper;
    Gallery170796.PhotoAdapter adaptor;
    /**
     * Set to 2 just before the permission prompt so the rationale dialog's button handler can pass
     * the same code that onRequestPermissionsResult checks.
     */
    int permissionRequestCode;
    /**
     * Starts at -1 in the constructor; onCreate treats -1 as "not yet looked up" and fetches the
     * real id.
     */
    int galleryId;
    protected RecyclerView.LayoutManager layoutManager;
    protected RecyclerView recyclerView;
    /**
     * Edge length in pixels of each square cell, computed in onCreate and handed to the adapter.
     */
    private int itemSize;
    private int columnCount;
    /**
     * 1 selects the grid layout plus spacing decoration in onCreate; the constructor sets it to 1.
     */
    private int layoutMode;
    private int pendingIndex;
    /**
     * Created in the constructor so it exists before onCreate registers it and onDestroy
     * unregisters the same instance.
     */
    private final BroadcastReceiver wallpaperReceiver;
    /**
     * Remembers which photo the user picked so the asynchronous permission result can still apply
     * it.
     */
    private int selectedIndex;
    /**
     * True only while a direct WallpaperManager set started here is in progress; the receiver uses
     * it to decide whether to show the success toast.
     */
    private boolean wallpaperPending;

    /**
     * Supplies one square thumbnail per entry of a string-array resource, loading images through
     * the shared ImageCache instead of decoding them in the adapter.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        int filesArrayId;
        String[] photoFiles;
        Resources resources;
        private ImageCache bitmapLoader;
        private ItemClickListener clickListener;
        private final LayoutInflater inflater;
        private int itemSize;

        public PhotoAdapter(Context context, int size, ItemClickListener listener) {
            this.bitmapLoader = null;
            // Reads the index array of file names, while photoAssetPath reads
            // Gallery170796_photo_files; both names are joined onto the same asset folder, so the
            // two arrays must stay aligned by position.
            this.filesArrayId = R.array.Gallery170796_photo_index_files;
            this.inflater = LayoutInflater.from(context);
            this.bitmapLoader = ImageCache.getInstance(context);
            this.resources = context.getResources();
            // The names are read once here, so getItemCount is fixed at the array length for the
            // adapter's life.
            this.photoFiles = this.resources.getStringArray(this.filesArrayId);
            this.itemSize = size;
            this.clickListener = listener;
        }

        @Override
        public final int getItemCount() {
            return this.photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            // The cast relies on onCreateViewHolder, which only ever creates ThumbnailHolder.
            Gallery170796.PhotoAdapter.ThumbnailHolder holder = (Gallery170796.PhotoAdapter.ThumbnailHolder) viewHolder;
            if (holder != null && holder.thumbnail != null) {
                // For an entry "a.jpg" this yields
                // "Gallery170796/gallery_845313_612866_170796/a.jpg", the same relative asset path
                // form that photoAssetPath builds.
                String path = "Gallery170796" + "/" + "gallery_845313_612866_170796" + "/" + this.photoFiles[position];
                ImageLoadCallback target = new ImageLoadCallback(holder.thumbnail, path);
                // The view is tagged with the path it now expects before the lookup, so a recycled
                // view is tied to its newest request; an immediate hit below clears the tag
                // because nothing is left pending.
                holder.thumbnail.setTag(path);
                // A non-null result means the image is already cached and is shown at once; on
                // null the view keeps its tag and the callback object holds the view and path for
                // a later delivery.
                BitmapDrawable drawable = this.bitmapLoader.getDrawable(path, target);
                if (drawable != null) {
                    holder.thumbnail.setImageDrawable(drawable);
                    holder.thumbnail.setTag(null);
                }

            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without attaching to the parent, as RecyclerView requires; it attaches the
            // view itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            // The shared size is passed so every holder makes its thumbnail an itemSize by
            // itemSize square.
            return new Gallery170796.PhotoAdapter.ThumbnailHolder(view, this.itemSize, this.clickListener);
        }

        public static final class ThumbnailHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private ItemClickListener clickListener;

            public ThumbnailHolder(View view, int size, ItemClickListener listener) {
                super(view);
                this.clickListener = listener;
                view.setOnClickListener(this);
                // The context menu listener is registered only when at least one menu action is
                // enabled, so with both disabled a long press opens no menu.
                if (Gallery170796.wallpaperEnabled || Gallery170796.shareEnabled) {
                    view.setOnCreateContextMenuListener(this);
                }

                this.thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
                if (this.thumbnail != null) {
                    // Width and height are both set to size, which keeps each cell square
                    // regardless of the image's own aspect ratio.
                    this.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(size, size));
                }

            }

            @Override
            public final void onClick(View view) {
                if (this.clickListener != null) {
                    // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the adapter is
                    // updating; the value is passed on unchanged as the "index_position" extra.
                    int position = this.getAdapterPosition();
                    this.clickListener.onItemClick(position);
                }

            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
                // The adapter position becomes the menu item id, which onContextItemSelected reads
                // back as the photo index and rejects when it is NO_POSITION.
                int position = this.getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (Gallery170796.wallpaperEnabled) {
                    // Group 1 means wallpaper and group 3 means share; onContextItemSelected
                    // switches on these same group numbers.
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }

                if (Gallery170796.shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }

            }
        }
    }

    /**
     * Registered for ACTION_WALLPAPER_CHANGED; it reports success only for sets this activity
     * started.
     */
    private final class WallpaperChangedReceiver extends BroadcastReceiver {
        private WallpaperChangedReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            // Wallpaper changes made by other apps arrive here too, but without the flag they show
            // nothing; clearing it keeps one set from toasting twice.
            if (Gallery170796.this.wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery170796.this.wallpaperPending = false;
            }

        }
    }

    private Uri saveWallpaperToPictures(int index, boolean asWallpaper) {
        String assetPath = this.photoAssetPath(index);
        File targetFile = null;
        if (assetPath != "") {
            // The asset path is parsed as a Uri only to take its last segment, the bare file name.
            Uri assetUri = Uri.parse(assetPath);
            if (assetUri != null) {
                String fileName = assetUri.getLastPathSegment();
                // The extension keeps its dot, so "a.jpg" gives ".jpg" and appending it to a base
                // name needs no separator.
                String extension = fileName.substring(fileName.lastIndexOf("."));
                if (asWallpaper) {
                    if (fileName != null && !"".equals(fileName)) {
                        extension = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    } else {
                        fileName = "wallpaper";
                        extension = ".jpg";
                    }
                } else if (fileName == null || "".equals(fileName)) {
                    fileName = "image";
                    extension = ".jpg";
                }

                File directory;
                // Before FROYO there is no public-directory helper, so the else branch builds the
                // same Pictures subfolder path by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "HD PUBG WALLPAPER");
                } else {
                    directory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "HD PUBG WALLPAPER");
                }

                if (!directory.exists()) {
                    // mkdirs also creates any missing parent folders.
                    directory.mkdirs();
                }

                String absolutePath = directory.getAbsolutePath();
                if (absolutePath != null) {
                    absolutePath = uniqueFilePath(absolutePath, fileName, extension);
                }

                Uri targetUri;
                if (absolutePath != null) {
                    targetUri = Uri.parse(absolutePath);
                    if (targetUri != null) {
                        targetFile = new File(targetUri.getPath());
                    }
                } else {
                    targetUri = null;
                }

                if (targetFile != null) {
                    try {
                        // openFd only works for assets stored uncompressed in the package;
                        // otherwise it throws an IOException, which lands in the catch below.
                        copyAssetToFile(this.getResources().getAssets().openFd(assetPath), targetFile);
                        // Asking the media scanner to index the new file lets gallery apps, and
                        // the MediaStore query in applyWallpaper, find it.
                        this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, targetUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A failed copy deletes whatever partial file was written.
                        targetFile.delete();
                    }
                }

                return targetUri;
            }
        }

        return null;
    }

    // Appends a counter to the base name until no file with that name exists.
    private static String uniqueFilePath(String directory, String baseName, String extension) {
        String fileName = baseName + extension;
        File file = new File(directory, fileName);
        int counter = 0;

        // The counter is raised before it is used, so the first alternative name ends in 1, not 0.
        for (; file.exists(); file = new File(directory, fileName)) {
            ++counter;
            fileName = baseName + counter + extension;
        }

        return "file://" + directory + File.separator + fileName;
    }

    /**
     * Streams the asset through an 8 KB buffer into the file until read returns -1; any
     * IOException is printed and rethrown so the caller can delete the file.
     */
    private static void copyAssetToFile(AssetFileDescriptor descriptor, File file) throws IOException {
        InputStream input = null;
        OutputStream output = null;

        try {
            byte[] buffer = new byte[8192];
            input = new BufferedInputStream(descriptor.createInputStream());
            output = new BufferedOutputStream(new FileOutputStream(file));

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
     * Maps a photo index to its full asset path, returning "" when that array entry is empty; the
     * index must lie within the array, or the lookup throws.
     */
    private String photoAssetPath(int index) {
        String path = "";
        String[] photoFiles = this.getResources().getStringArray(R.array.Gallery170796_photo_files);
        if (!"".equals(photoFiles[index])) {
            path = "Gallery170796" + "/" + "gallery_845313_612866_170796" + "/" + photoFiles[index];
        }

        return path;
    }

    /**
     * Sets photo index as wallpaper by one of two routes: on releases before GINGERBREAD, unless
     * WallpaperHelper forces the chooser, it streams the asset straight into WallpaperManager;
     * otherwise it saves a copy to Pictures and hands it to a "set as" chooser, falling back to
     * WallpaperHelper or a direct set when no app can take it.
     */
    private void applyWallpaper(int index) {
        if (wallpaperEnabled) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.isChooserForced()) {
                String assetPath = this.photoAssetPath(index);
                if (assetPath != "") {
                    try {
                        // The flag is raised before setStream so that the wallpaper-changed
                        // broadcast triggered by the set finds it already true.
                        this.wallpaperPending = true;
                        InputStream stream = this.getResources().getAssets().open(assetPath);
                        try {
                            WallpaperManager.getInstance(this).setStream(stream);
                        } finally {
                            stream.close();
                        }
                        this.getActivityTitleForAnalytics();
                        return;
                    } catch (IOException e) {
                        // Clearing the flag on failure keeps a later unrelated wallpaper change
                        // from showing the success toast.
                        this.wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        return;
                    }
                }
                return;
            }

            if (wallpaperEnabled) {
                String assetPath = this.photoAssetPath(index);
                if (assetPath != "") {
                    // wallpaperEnabled is true on this path, so the copy is saved under the
                    // "wallpaper" base name.
                    Uri savedUri = this.saveWallpaperToPictures(index, wallpaperEnabled);
                    File savedFile = new File(savedUri.getPath());
                    String absolutePath = savedFile.getAbsolutePath();
                    // Looks up an existing MediaStore row whose DATA column equals the saved
                    // file's absolute path.
                    Cursor cursor = this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{absolutePath}, null);
                    Uri mediaUri;
                    if (cursor != null && cursor.moveToFirst()) {
                        int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                        // The row id is appended to the images table Uri; an id of 42 gives
                        // EXTERNAL_CONTENT_URI followed by "/42".
                        mediaUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                    } else if (savedFile.exists()) {
                        // The scanner broadcast sent while saving runs asynchronously, so the row
                        // may not exist yet; inserting one by path gives the chooser a content Uri
                        // anyway.
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, absolutePath);
                        mediaUri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    } else {
                        mediaUri = null;
                    }
                    if (cursor != null) {
                        cursor.close();
                    }

                    if (mediaUri != null) {
                        // ACTION_ATTACH_DATA is the platform "set as" action, letting the user
                        // pick a wallpaper app or similar target.
                        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        intent.setDataAndType(mediaUri, "image/*");
                        intent.putExtra("mimeType", "image/*");
                        // These flags let the receiving app open the media Uri.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        Intent chooser = Intent.createChooser(intent, this.getString(R.string.set_as_chooser_title));
                        // NEW_TASK starts the chosen app in its own task rather than on top of
                        // this gallery.
                        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        this.getActivityTitleForAnalytics();

                        try {
                            this.startActivity(chooser);
                        } catch (ActivityNotFoundException e) {
                            // When WallpaperHelper offers a fallback screen it takes over and the
                            // direct set below is skipped.
                            if (WallpaperHelper.hasFallback()) {
                                WallpaperHelper.showFallback(this);
                                return;
                            }

                            // No app can handle the chooser: set the wallpaper directly.
                            try {
                                if (assetPath != "") {
                                    try {
                                        // As on the older-release path, the flag goes up before
                                        // setStream so the receiver can report success.
                                        this.wallpaperPending = true;
                                        InputStream stream = this.getResources().getAssets().open(assetPath);
                                        try {
                                            WallpaperManager.getInstance(this).setStream(stream);
                                        } finally {
                                            stream.close();
                                        }
                                        this.getActivityTitleForAnalytics();
                                    } catch (IOException ioException) {
                                        this.wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException npe) {
                                // ignored
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Opens the detail screen for a tapped photo, passing the adapter position as
     * "index_position"; the class is looked up by name at runtime, so when it cannot be found the
     * tap does nothing.
     */
    @Override
    public final void onItemClick(int position) {
        try {
            Class contentClass = Class.forName("com.fenvinex.hd4kpubgwallpapers.Gallery170796_Content");
            Intent intent = new Intent(this, contentClass);
            // CLEAR_TOP reuses an existing detail screen in the back stack instead of stacking
            // another on top.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            ActivityLauncher.launch(this, intent);
        } catch (ClassNotFoundException e) {
            // content activity not present
        }

    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return this.getString(R.string.Gallery170796_activity_title);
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
        // Names the activities treated as parents of this screen, read from a string-array
        // resource.
        return this.getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        // Delegates to the shared helper with the "material" style name.
        return navHelper.isParentReachable(this, "material");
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
     * The menu item id carries the adapter position set in onCreateContextMenu; a NO_POSITION id
     * or an unknown group is left to the superclass.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean handled = true;
        int itemId = item.getItemId();
        if (itemId != RecyclerView.NO_POSITION) {
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperEnabled) {
                        // This code must match the one onRequestPermissionsResult checks, or a
                        // granted permission would never lead to applyWallpaper.
                        this.permissionRequestCode = 2;
                        this.selectedIndex = itemId;
                        // Without PERMISSION_GRANTED, storage access must be
                        // requested before the file can be saved to Pictures.
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            // This is true when the user has denied the permission before, so a
                            // dialog explains the need before asking again.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                String message = this.getString(R.string.file_save_permission_request);
                                android.content.DialogInterface.OnClickListener listener = new android.content.DialogInterface.OnClickListener() {
                                    @Override
                                    public final void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            // Only the positive button requests the permission; the
                                            // negative button just closes the dialog.
                                            case DialogInterface.BUTTON_POSITIVE:
                                                ActivityCompat.requestPermissions(Gallery170796.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Gallery170796.this.permissionRequestCode);
                                        }
                                    }
                                };
                                (new AlertDialog.Builder(this)).setMessage(message).setPositiveButton(R.string.ok_button_text, listener).setNegativeButton(R.string.cancel_button_text, listener).create().show();
                            } else {
                                // First request: ask at once with the same code 2, skipping the
                                // explanation.
                                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                            }
                        } else {
                            // Permission already held, so the wallpaper is applied now instead of
                            // in the permission callback.
                            this.applyWallpaper(this.selectedIndex);
                        }
                    }
                    break;
                // Group 2 has no action here and is reported as handled.
                case 2:
                    break;
                case 3:
                    if (shareEnabled) {
                        Intent chooser;
                        if (shareEnabled) {
                            Intent sendIntent = new Intent(Intent.ACTION_SEND);
                            sendIntent.setType("image/jpeg");
                            String assetPath = this.photoAssetPath(itemId);
                            if (assetPath != "") {
                                // The asset path is appended after the provider authority, so the
                                // provider receives the same relative path that photoAssetPath
                                // built.
                                sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.fenvinex.hd4kpubgwallpapers.provider.FileAssetProvider/" + assetPath));
                                chooser = Intent.createChooser(sendIntent, this.getString(R.string.share_using));
                            } else {
                                chooser = null;
                            }
                        } else {
                            chooser = null;
                        }

                        if (chooser != null) {
                            this.startActivity(chooser);
                            break;
                        }
                    }
                    break;
                // Groups not created by ThumbnailHolder are passed to the superclass.
                default:
                    handled = super.onContextItemSelected(item);
                    return handled;
            }

            return handled;
        } else {
            return super.onContextItemSelected(item);
        }
    }

    /**
     * Registers the wallpaper receiver, resolves the gallery id, sizes the grid from the display
     * and attaches the adapter, then loads the ad area.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered here and removed in onDestroy, so it listens for the whole life of the
        // activity.
        this.registerReceiver(this.wallpaperReceiver, filter);
        if (this.galleryId == -1) {
            this.galleryId = GalleryIdProvider.getId(this);
        }

        this.setToolbarTitle(R.string.Gallery170796_activity_title);
        this.recyclerView = (RecyclerView) this.findViewById(R.id.recycler);
        if (this.recyclerView != null) {
            Display display = ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // The smaller third of the display sets the starting cell size; on a 1080 by 1920
            // screen that is min(360, 640) = 360.
            this.itemSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            this.columnCount = display.getWidth() / this.itemSize;
            // The column count is rounded up when the width is not an exact multiple; with width
            // 1000 and itemSize 333, 1000/333 is 3 but 1000/333.0 is about 3.003, so it becomes 4.
            if ((double) this.columnCount < (double) display.getWidth() / (double) this.itemSize) {
                ++this.columnCount;
            }

            // The cell size is recomputed so the columns fill the width exactly; in the 1000-pixel
            // case it becomes 1000/4 = 250, and on 1080 it stays 360.
            this.itemSize = display.getWidth() / this.columnCount;
            this.recyclerView.setHasFixedSize(true);
            // The constructor sets layoutMode to 1, giving a grid with columnCount columns. Mode 0 and
            // unknown values give a single-column list.
            switch (this.layoutMode) {
                case 0:
                default:
                    this.layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    this.layoutManager = new GridLayoutManager(this, this.columnCount);
            }

            this.recyclerView.setLayoutManager(this.layoutManager);
            // The adapter gets the final itemSize, so thumbnails match the column width computed
            // above.
            this.adaptor = new Gallery170796.PhotoAdapter(this, this.itemSize, this);
            if (this.layoutMode == 1) {
                // Spacing between cells is added only in grid mode.
                this.recyclerView.addItemDecoration(new SpacingDecoration(this, 4.0F));
            }

            this.recyclerView.setAdapter(this.adaptor);
        }

        // The ad container is filled once on create and again from onDelayedAdLoad.
        AdLoader.load(this, (LinearLayout) this.findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        // Loads ads into the same container that onCreate used.
        AdLoader.load(this, (LinearLayout) this.findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in onCreate; the two calls must stay paired.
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
        // Only code 2, the storage request, is handled here; other codes go to the superclass.
        if (requestCode != 2) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else {
            // An empty result array means the request was interrupted, so nothing is applied.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // selectedIndex was stored before the request, so the photo chosen before the
                // prompt is the one applied.
                this.applyWallpaper(this.selectedIndex);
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
        // Supplies the layout that holds the recycler and contentAdLayout views that onCreate
        // looks up.
        this.setContentView(R.layout.photo_index_main);
    }

    static {
        // Runs once per class load, so the wallpaper feature flag is fixed for all instances.
        wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
        navHelper = new AndromoActivity.ActivityHelper();
    }

    /**
     * Sets the sentinels that onCreate relies on: galleryId -1 triggers the id lookup and
     * layoutMode 1 selects the grid.
     */
    public Gallery170796() {
        this.galleryId = -1;
        this.pendingIndex = -1;
        this.wallpaperPending = false;
        this.wallpaperReceiver = new Gallery170796.WallpaperChangedReceiver();
        this.itemSize = 0;
        this.columnCount = 0;
        this.layoutMode = 1;
    }
}
