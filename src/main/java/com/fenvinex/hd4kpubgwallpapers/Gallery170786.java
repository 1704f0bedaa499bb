/*
 * An activity that shows the bundled asset images as a scrollable grid of square thumbnails, opens
 * a detail screen when one is tapped, and on long press can set a photo as wallpaper or share it,
 * each only when its flag is on. onCreate sizes the cells from the display and attaches
 * PhotoAdapter, whose view holders send tap positions and context-menu choices back to the
 * activity. A wallpaper choice first passes the storage permission check, with pendingPosition
 * carrying the item across the asynchronous request. applyWallpaper then either streams the asset
 * straight into WallpaperManager or copies it to the public Pictures folder, registers it with
 * MediaStore and offers a "set as" chooser. A receiver registered in onCreate and unregistered in
 * onDestroy shows a success toast only while wallpaperPending is set.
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

public class Gallery170786 extends AndromoActivity implements ItemClickListener {
    /**
     * One helper shared by every instance; isParentReachable delegates to it.
     */
    private static AndromoActivity.ActivityHelper parentChecker = new AndromoActivity.ActivityHelper();
    /**
     * While this is false, the view holder adds no share entry and group 3 in
     * onContextItemSelected does nothing.
     */
    private static boolean shareEnabled = false;
    /**
     * Read once when the class loads; the view holder, onContextItemSelected and applyWallpaper
     * all test it.
     */
    private static boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
    /**
     * -1 means not yet fetched; onCreate fills it from GalleryIdProvider only in that case.
     */
    int galleryId;
    PhotoAdapter adapter;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * Adapter position saved when a wallpaper is requested, so onRequestPermissionsResult can
     * apply the same photo after the user grants access.
     */
    private int pendingPosition;
    protected RecyclerView recyclerView;
    private int selectedIndex;
    /**
     * Set just before a direct WallpaperManager call and cleared on failure or by the receiver, so
     * the toast belongs only to this activity's own changes.
     */
    private boolean wallpaperPending;
    private final BroadcastReceiver wallpaperReceiver;

    /**
     * Feeds one grid cell per name in the index-files array, loading each thumbnail through the
     * shared ImageCache.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        private ImageCache imageCache;
        private final LayoutInflater inflater;
        /**
         * Positions here also index the photo_files array read by getAssetPath, so the two arrays
         * must list photos in the same order.
         */
        String[] photoFiles;
        int photoFilesRes;
        private ItemClickListener listener;
        Resources resources;
        /**
         * Edge length in pixels of each square cell, computed in onCreate.
         */
        private int thumbSize;

        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            private ItemClickListener listener;
            ImageView thumbnail;

            /**
             * The context-menu listener is attached only when wallpaper or share is enabled, so
             * with both off a long press opens no menu; the thumbnail is forced to a thumbSize
             * square.
             */
            public PhotoViewHolder(View itemView, int thumbSize, ItemClickListener listener) {
                super(itemView);
                this.thumbnail = null;
                this.listener = listener;
                itemView.setOnClickListener(this);
                if (Gallery170786.wallpaperEnabled || Gallery170786.shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                this.thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
                if (this.thumbnail != null) {
                    this.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
                }
            }

            /**
             * getAdapterPosition can be RecyclerView.NO_POSITION while the holder is being
             * removed; the value is passed on unchanged.
             */
            public final void onClick(View v) {
                if (this.listener != null) {
                    this.listener.onItemClick(getAdapterPosition());
                }
            }

            /**
             * The adapter position becomes the menu item id and the group id picks the action (1
             * wallpaper, 3 share); onContextItemSelected decodes both.
             */
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (Gallery170786.wallpaperEnabled) {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (Gallery170786.shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }

        /**
         * The names are read eagerly, so getItemCount is fixed for the adapter's lifetime.
         */
        public PhotoAdapter(Context context, int thumbSize, ItemClickListener listener) {
            this.imageCache = null;
            this.photoFilesRes = R.array.Gallery170786_photo_index_files;
            this.inflater = LayoutInflater.from(context);
            this.imageCache = ImageCache.getInstance(context);
            this.resources = context.getResources();
            this.photoFiles = this.resources.getStringArray(this.photoFilesRes);
            this.thumbSize = thumbSize;
            this.listener = listener;
        }

        public final int getItemCount() {
            return this.photoFiles.length;
        }

        /**
         * The tag records which asset path the view is waiting for; when the cache already holds
         * the drawable it is shown at once and the tag is cleared.
         */
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            PhotoViewHolder holder = (PhotoViewHolder) viewHolder;
            if (holder != null && holder.thumbnail != null) {
                String filePath = "Gallery170786/gallery_845313_612866_170786/" + this.photoFiles[position];
                ImageLoadCallback callback = new ImageLoadCallback(holder.thumbnail, filePath);
                holder.thumbnail.setTag(filePath);
                BitmapDrawable bitmapDrawable = this.imageCache.getDrawable(filePath, callback);
                if (bitmapDrawable != null) {
                    holder.thumbnail.setImageDrawable(bitmapDrawable);
                    holder.thumbnail.setTag(null);
                }
            }
        }

        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView adds the view to the parent itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(view, this.thumbSize, this.listener);
        }
    }

    /**
     * An inner, non-static class, so onReceive can read and clear the activity's wallpaperPending
     * flag.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {
        private WallpaperReceiver() {
        }

        /**
         * Receives the system-wide ACTION_WALLPAPER_CHANGED broadcast, including changes made by
         * other apps.
         */
        public final void onReceive(Context context, Intent intent) {
            if (Gallery170786.this.wallpaperPending) {
                // The flag is cleared so a later wallpaper
                // change from another app shows no toast.
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery170786.this.wallpaperPending = false;
            }
        }
    }

    public Gallery170786() {
        this.galleryId = -1;
        this.selectedIndex = -1;
        this.wallpaperPending = false;
        this.wallpaperReceiver = new WallpaperReceiver();
        this.itemSize = 0;
        this.spanCount = 0;
        // layoutMode 1 selects the grid; itemSize and spanCount stay 0 until onCreate measures the
        // display.
        this.layoutMode = 1;
    }

    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    protected boolean isDetailActivity() {
        return false;
    }

    protected boolean isToolbarEnabled() {
        return true;
    }

    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    protected boolean isParentReachable() {
        // "material" is passed through to the shared helper unchanged.
        return parentChecker.isParentReachable(this, "material");
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Registered before anything else in onCreate and paired with unregisterReceiver in
        // onDestroy, which avoids a leaked receiver.
        registerReceiver(this.wallpaperReceiver, new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED));
        if (this.galleryId == -1) {
            this.galleryId = GalleryIdProvider.getId(this);
        }
        setToolbarTitle(R.string.Gallery170786_activity_title);
        this.recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if (this.recyclerView != null) {
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // Uses a third of the shorter screen side; for a 1080x1920 portrait display that is
            // min(360, 640) = 360, giving 1080 / 360 = 3 columns.
            this.itemSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            this.spanCount = display.getWidth() / this.itemSize;
            // Rounds the column count up when the width is not an exact multiple; for 1000 px
            // wide, itemSize 333 gives 3 columns, but 3 < 3.003 so it becomes 4.
            if (((double) this.spanCount) < ((double) display.getWidth()) / ((double) this.itemSize)) {
                this.spanCount++;
            }

            // Recomputed so the columns exactly fill the width; in the 1000 px example each cell
            // becomes 1000 / 4 = 250 px.
            this.itemSize = display.getWidth() / this.spanCount;
            this.recyclerView.setHasFixedSize(true);
            // Any mode other than 0 or 1 falls back to a single-column list.
            switch (this.layoutMode) {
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
            this.adapter = new PhotoAdapter(this, this.itemSize, this);
            // The spacing decoration is added only for the grid layout.
            if (this.layoutMode == 1) {
                this.recyclerView.addItemDecoration(new SpacingDecoration(this, 4.0f));
            }
            this.recyclerView.setAdapter(this.adapter);
        }
        // The ad is loaded even if the layout has no recycler view.
        AdLoader.load(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    // Copies the photo asset into the public Pictures folder and returns the file URI of the copy.
    private Uri exportPhoto(int position, boolean asWallpaper) {
        // Returns null when the position has no asset name; otherwise returns the URI even if the
        // copy fails.
        Uri uri = null;
        String assetPath = getAssetPath(position);
        if (assetPath != "") {
            Uri assetUri = Uri.parse(assetPath);
            if (assetUri != null) {
                String lastPathSegment = assetUri.getLastPathSegment();
                String name = lastPathSegment;
                // Keeps the asset's extension, so "pic.png" is exported as "wallpaper.png" when asWallpaper
                // is true.
                String extension = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
                // In wallpaper mode the base name is always "wallpaper", so repeated exports
                // become wallpaper.png, wallpaper1.png and so on through uniqueFileUri.
                if (asWallpaper) {
                    if (lastPathSegment == null || "".equals(lastPathSegment)) {
                        name = "wallpaper";
                        extension = ".jpg";
                    } else {
                        name = "wallpaper";
                    }
                } else if (lastPathSegment == null || "".equals(lastPathSegment)) {
                    name = "image";
                    extension = ".jpg";
                }
                File file;
                // API 8 and later ask the platform for the public Pictures directory; older
                // versions build the same path under external storage.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "HD PUBG WALLPAPER");
                } else {
                    file = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "HD PUBG WALLPAPER");
                }
                if (!file.exists()) {
                    file.mkdirs();
                }
                String absolutePath = file.getAbsolutePath();
                if (absolutePath != null) {
                    absolutePath = uniqueFileUri(absolutePath, name, extension);
                }
                File destFile = null;
                if (absolutePath != null) {
                    uri = Uri.parse(absolutePath);
                    if (uri != null) {
                        destFile = new File(uri.getPath());
                    }
                }
                if (destFile != null) {
                    try {
                        // A failed copy is logged and its file deleted; the URI is still returned.
                        copyAssetToFile(getResources().getAssets().openFd(assetPath), destFile);
                        // The media scanner broadcast makes the new file visible to gallery apps
                        // and to the MediaStore query in applyWallpaper.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        destFile.delete();
                    }
                }
                return uri;
            }
        }
        return null;
    }

    // Appends a counter to the name until no file with that name exists in the folder.
    private static String uniqueFileUri(String directoryPath, String name, String extension) {
        String fileName = name + extension;
        File file = new File(directoryPath, fileName);
        int i = 0;
        while (file.exists()) {
            i++;
            fileName = name + i + extension;
            file = new File(directoryPath, fileName);
        }
        return "file://" + directoryPath + File.separator + fileName;
    }

    /**
     * Copies in 8 KB chunks until read returns -1; an I/O error is printed and rethrown so
     * exportPhoto can delete the partial file.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFileDescriptor, File file) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            byte[] buffer = new byte[8192];
            inputStream = new BufferedInputStream(assetFileDescriptor.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(file));
            while (true) {
                int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                outputStream.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // Both streams are closed in finally, so the file handles are released whether the
            // copy succeeded or threw.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e2) {
                e2.printStackTrace();
                throw e2;
            }
        }
    }

    private String getAssetPath(int position) {
        // position must lie within the photo_files array, or the lookup throws; an empty entry
        // yields "", which every caller checks before using the path.
        if (!"".equals(getResources().getStringArray(R.array.Gallery170786_photo_files)[position])) {
            return "Gallery170786/gallery_845313_612866_170786/" + getResources().getStringArray(R.array.Gallery170786_photo_files)[position];
        }
        return "";
    }

    /**
     * Does nothing unless wallpaper is enabled; the first branch sets the wallpaper directly, the
     * second hands the exported file to another app.
     */
    private void applyWallpaper(int position) {
        if (wallpaperEnabled) {
            // Direct path: used below API 9 unless WallpaperHelper forces the chooser.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.isChooserForced()) {
                String assetPath = getAssetPath(position);
                if (assetPath != "") {
                    try {
                        // Set before setStream so the broadcast triggered by the change finds it
                        // true and shows the success toast.
                        this.wallpaperPending = true;
                        InputStream stream = getResources().getAssets().open(assetPath);
                        try {
                            WallpaperManager.getInstance(this).setStream(stream);
                        } finally {
                            stream.close();
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        this.wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
                return;
            }
            if (wallpaperEnabled) {
                String assetPath = getAssetPath(position);
                if (assetPath != "") {
                    // wallpaperEnabled is true on this path, so the exported file is named
                    // "wallpaper".
                    Uri fileUri = exportPhoto(position, wallpaperEnabled);
                    File file = new File(fileUri.getPath());
                    String absolutePath = file.getAbsolutePath();
                    // Looks up an existing MediaStore row whose DATA column equals the exported
                    // path, because the "set as" intent needs a content URI.
                    Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{absolutePath}, null);
                    Uri contentUri;
                    if (cursor != null && cursor.moveToFirst()) {
                        contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID))));
                    } else if (file.exists()) {
                        ContentValues contentValues = new ContentValues();
                        contentValues.put(MediaStore.Images.Media.DATA, absolutePath);
                        contentUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                    } else {
                        contentUri = null;
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                    if (contentUri != null) {
                        // ATTACH_DATA with an image type is the "set as" action that wallpaper,
                        // contact and gallery apps handle.
                        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        intent.setDataAndType(contentUri, "image/*");
                        intent.putExtra("mimeType", "image/*");
                        // Grants read and write URI permission to the app that handles the
                        // intent.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                        // NEW_TASK lets the chooser start its own task.
                        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivityTitleForAnalytics();
                        try {
                            startActivity(chooser);
                        } catch (ActivityNotFoundException e) {
                            // A registered fallback from WallpaperHelper takes priority over
                            // setting the wallpaper directly.
                            if (WallpaperHelper.hasFallback()) {
                                WallpaperHelper.showFallback(this);
                                return;
                            }
                            // No app accepts the "set as" intent, so set the wallpaper directly.
                            try {
                                if (assetPath != "") {
                                    try {
                                        this.wallpaperPending = true;
                                        InputStream stream = getResources().getAssets().open(assetPath);
                                        try {
                                            WallpaperManager.getInstance(this).setStream(stream);
                                        } finally {
                                            stream.close();
                                        }
                                        getActivityTitleForAnalytics();
                                    } catch (IOException e1) {
                                        this.wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException e1) {
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onItemClick(int position) {
        try {
            Class cls = Class.forName("com.fenvinex.hd4kpubgwallpapers.Gallery170786_Content");
            Intent intent = new Intent(this, cls);
            // With FLAG_ACTIVITY_CLEAR_TOP an existing detail screen above this one is
            // reused rather than stacked.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The detail screen reads the tapped position from the "index_position" extra.
            intent.putExtra("index_position", position);
            ActivityLauncher.launch(this, intent);
        } catch (ClassNotFoundException e) {
        }
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    private int itemSize;
    private int layoutMode;
    /**
     * Holds the request code the rationale dialog's positive button passes to requestPermissions;
     * set to 2 before the dialog is built, matching onRequestPermissionsResult.
     */
    int permissionRequestCode;
    private int spanCount;

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        return super.onOptionsItemSelected(menuItem);
    }

    public boolean onContextItemSelected(MenuItem menuItem) {
        // The item id is the adapter position stored by PhotoViewHolder.onCreateContextMenu; the
        // group id selects the action.
        int itemId = menuItem.getItemId();
        // NO_POSITION comes from a holder with no adapter position when the menu was
        // built.
        if (itemId != RecyclerView.NO_POSITION) {
            switch (menuItem.getGroupId()) {
                case 1:
                    if (wallpaperEnabled) {
                        this.permissionRequestCode = 2;
                        this.pendingPosition = itemId;
                        // Three outcomes: already granted applies at once; if a rationale is due,
                        // the dialog is shown first; otherwise the permission is requested
                        // directly. Both request paths end in onRequestPermissionsResult with code
                        // 2.
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            applyWallpaper(this.pendingPosition);
                            break;
                        } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            String message = getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
                                // The listener is shared by both buttons and only the positive
                                // button requests the permission.
                                public final void onClick(DialogInterface dialogInterface, int which) {
                                    switch (which) {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            ActivityCompat.requestPermissions(Gallery170786.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Gallery170786.this.permissionRequestCode);
                                            return;
                                        default:
                                            return;
                                    }
                                }
                            };
                            new AlertDialog.Builder(this).setMessage(message).setPositiveButton(R.string.ok_button_text, dialogListener).setNegativeButton(R.string.cancel_button_text, dialogListener).create().show();
                            break;
                        } else {
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                            break;
                        }
                    }
                    break;
                // Group 2 is consumed without any action.
                case 2:
                    break;
                case 3:
                    if (shareEnabled) {
                        Intent intent;
                        if (shareEnabled) {
                            intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("image/jpeg");
                            String assetPath = getAssetPath(itemId);
                            if (assetPath != "") {
                                // The stream URI points at the app's asset provider with the asset
                                // path appended, so no copy is written to storage for sharing.
                                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.fenvinex.hd4kpubgwallpapers.provider.FileAssetProvider/" + assetPath));
                                intent = Intent.createChooser(intent, getString(R.string.share_using));
                            } else {
                                intent = null;
                            }
                        } else {
                            intent = null;
                        }
                        if (intent != null) {
                            startActivity(intent);
                            break;
                        }
                    }
                    break;
                default:
                    return super.onContextItemSelected(menuItem);
            }
            // Groups 1 to 3 report the item as handled even when nothing was started.
            return true;
        }
        return super.onContextItemSelected(menuItem);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:
                // Only the first result is checked because a single permission is requested; a
                // denial leaves the pending position unused.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    applyWallpaper(this.pendingPosition);
                    return;
                }
                return;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;
        }
    }

    protected void onStart() {
        super.onStart();
    }

    protected void onResume() {
        super.onResume();
    }

    protected void onPause() {
        super.onPause();
    }

    protected void onStop() {
        super.onStop();
    }

    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate so the receiver does not outlive the activity.
        unregisterReceiver(this.wallpaperReceiver);
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    public String[] getParentClassNamesArray() {
        // Candidate parent activity class names come from a resource array.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        // Repeats the ad load from onCreate when the base class triggers a delayed load.
        AdLoader.load(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery170786_activity_title);
    }

    /**
     * Fixed type label reported for analytics, independent of the gallery shown.
     */
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }
}
