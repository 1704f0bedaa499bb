/*
 * Shows a grid of thumbnail images read from a fixed asset folder, opens a detail screen when one
 * is tapped, and offers a long-press menu with wallpaper and share entries. Each grid position
 * doubles as the photo index: it becomes the menu item id, then the itemId passed to assetPath and
 * setWallpaper. The wallpaper action first checks storage write permission and keeps the chosen
 * item in pendingItemId until the permission result comes back. It then copies the asset into the
 * public pictures folder, registers the copy with MediaStore and opens a "set as" chooser, or
 * writes the asset to WallpaperManager directly. A wallpaper-changed receiver, registered in
 * onCreate and unregistered in onDestroy, shows a success toast only while wallpaperPending is
 * set.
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
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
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

public class Gallery170769 extends AndromoActivity implements ItemClickListener {

    /**
     * Passed to requestPermissions and matched in onRequestPermissionsResult; the context-menu
     * handler also copies it into permissionRequestCode for the rationale dialog.
     */
    private static final int REQUEST_FILE_SAVE_PERMISSION = 0x02;

    protected RecyclerView.LayoutManager layoutManager;
    GalleryAdapter adapter;

    /**
     * Static so the static nested ThumbnailHolder can read it when it decides whether to attach a
     * context menu; it is the negation of FeatureFlags.isWallpaperDisabled(), computed once when
     * the class loads.
     */
    private static boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
    /**
     * While this is false, the share entry is never added to the context menu and the group 3
     * branch in onContextItemSelected does nothing.
     */
    private static boolean shareEnabled = false;

    int galleryId = -1;

    /**
     * Item chosen for the wallpaper action, kept across the permission request so
     * onRequestPermissionsResult can resume with the same item.
     */
    private int pendingItemId;

    private int selectedIndex = -1;
    /**
     * Set just before WallpaperManager.setStream and cleared after the toast or on failure, so the
     * receiver reacts only to changes this activity started.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();

    private static AndromoActivity.ActivityHelper activityHelper = new AndromoActivity.ActivityHelper();

    /**
     * Read by the rationale dialog's positive button, which runs after onContextItemSelected has
     * returned.
     */
    int permissionRequestCode;

    /**
     * Both values are filled in by onCreate from the display size before the adapter is built.
     */
    private int itemSize = 0;
    private int spanCount = 0;

    protected RecyclerView recyclerView;

    /**
     * Chooses the layout manager in onCreate; 1 also adds the spacing decoration.
     */
    private int layoutMode = 1;

    private final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(final Context context, final Intent intent) {
            // Other apps or the system can also change the wallpaper; without this check every
            // change would show the toast.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    private Uri buildImageUri(final int itemId, final boolean useFallbackTitle) {
        String assetPath = assetPath(itemId);
        Uri result = null;
        File targetFile = null;
        String type;
        if(assetPath == "") {
            return null;
        } else {
            Uri assetUri = Uri.parse(assetPath);
            if(assetUri != null) {
                String basename = assetUri.getLastPathSegment();
                String targetTitle;
                // The type keeps the dot, so a basename of "a.jpg" gives ".jpg".
                type = basename.substring(basename.lastIndexOf("."));
                // With useFallbackTitle the file is always titled "wallpaper" (e.g.
                // "wallpaper.jpg", then "wallpaper1.jpg"); otherwise the asset basename is used as
                // the title.
                if (useFallbackTitle) {
                    if (basename == null || "".equals(basename)) {
                        basename = "wallpaper";
                        targetTitle = basename;
                        type = ".jpg";
                    } else {
                        targetTitle = "wallpaper";
                    }
                } else {
                    if(basename == null || "".equals(basename)) {
                        basename = "image";
                        targetTitle = basename;
                        type = ".jpg";
                    } else {
                        targetTitle = basename;
                    }
                }
                File dir;
                // The public pictures directory API exists from API 8 on; older builds assemble
                // the same Pictures path by hand under external storage.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "HD PUBG WALLPAPER");
                } else {
                    dir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "HD PUBG WALLPAPER");
                }
                // The folder must exist before FileOutputStream opens a file inside it, otherwise
                // the copy fails with an IOException.
                if(!dir.exists()){
                    dir.mkdirs();
                }

                String path = dir.getAbsolutePath();
                if (path != null){
                    path = uniqueFileUri(path, targetTitle, type);
                }
                if (path != null){
                    result = Uri.parse(path);
                    if (result != null){
                        targetFile = new File(result.getPath());
                    }
                }
                if (targetFile != null) {
                    try {
                        copyAsset(getResources().getAssets().openFd(assetPath), targetFile);
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result));
                    } catch (IOException e){
                        e.printStackTrace();
                        // Removes the partly written copy when the copy throws.
                        targetFile.delete();
                    }
                }
            }
        }
        return result;
    }


    private static String uniqueFileUri(final String base, final String rawTitle, final String extension) {
        String title = rawTitle + extension;
        int index = 0;
        File targetFile = new File(base, title);
        while (targetFile.exists()) {
            index++;
            title = rawTitle + index + extension;
            targetFile = new File(base, title);
        }
        return "file://" + base + File.separator + title;
    }


    /**
     * Streams the asset in 8 KB chunks, closes input then output in the finally block, and
     * rethrows any IOException so buildImageUri can delete the target file.
     */
    private static void copyAsset(final AssetFileDescriptor assetFd, final File targetFile) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
        final byte[] buffer = new byte[8192];
            inputStream = new BufferedInputStream(assetFd.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(targetFile));
            int bytesRead;
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytesRead);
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
     * Maps an item index to its full-size asset through the photo_files array; an empty array
     * entry yields "", which every caller treats as nothing to do. itemId must be a valid index
     * into that array.
     */
    private String assetPath(final int itemId) {
        String assetSubPath = "";
        String[] photoFiles = getResources().getStringArray(R.array.Gallery170769_photo_files);
        if(!"".equals(photoFiles[itemId])) {
            assetSubPath = "Gallery170769/gallery_845313_612866_170769/" + photoFiles[itemId];
        }
        return assetSubPath;
    }

    /**
     * Does nothing unless wallpaper support is on. It takes one of two routes: it exports a copy
     * and hands it to another app through a chooser, or it writes the asset stream straight to the
     * system wallpaper.
     */
    private void setWallpaper(final int itemId) {

        String assetPath;

        if(wallpaperEnabled) {

            // On Gingerbread and later, or when WallpaperHelper forces it, the chooser route runs;
            // otherwise the direct WallpaperManager route below runs.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.isChooserForced()) {

                if (wallpaperEnabled) {

                    assetPath = assetPath(itemId);

                    if (assetPath == "") {
                        return;
                    }

                    // wallpaperEnabled is true here, so the exported copy is titled "wallpaper".
                    Uri result = buildImageUri(itemId, wallpaperEnabled);
                    File fileRes = new File(result.getPath());
                    String sdCardPath = fileRes.getAbsolutePath();
                    String[] imgArr = { MediaStore.MediaColumns._ID };
                    Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imgArr, MediaStore.MediaColumns.DATA + "=? ", new String[] {
                        sdCardPath
                    }, null);
                    Uri imgUri = null;
                    if (cursor != null && cursor.moveToFirst()) {
                        int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                        imgUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                    } else if (fileRes.exists()) {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, sdCardPath);
                        imgUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    }
                    // The cursor is closed whichever branch produced imgUri.
                    if (cursor != null) {
                        cursor.close();
                    }

                    if (imgUri != null) {
                        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        intent.setDataAndType(imgUri, "image/*");
                        intent.putExtra("mimeType", "image/*");
                        // Lets the chosen app read and write the image through the content Uri.
                        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        final Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                        // NEW_TASK starts the chooser outside this activity's task.
                        chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        final String activityTitleForAnalytics = getActivityTitleForAnalytics();

                        try {
                            startActivity(chooserIntent);
                        } catch (ActivityNotFoundException e) {
                            // With no app able to take ACTION_ATTACH_DATA, WallpaperHelper's
                            // fallback is shown if it has one; otherwise the asset is set
                            // directly, as in the pre-Gingerbread branch.
                            if (WallpaperHelper.hasFallback()) {
                                WallpaperHelper.showFallback(this);
                                return;
                            } else {
                                try {
                                    if (assetPath == "") {
                                        return;
                                    }

                                    // Set before setStream because the wallpaper-changed broadcast
                                    // can arrive once the stream has been applied.
                                    wallpaperPending = true;
                                    InputStream stream = getResources().getAssets().open(assetPath);
                                    try {
                                        WallpaperManager.getInstance(this).setStream(stream);
                                    } finally {
                                        // Closing in finally releases the asset stream even when
                                        // setStream throws.
                                        stream.close();
                                    }

                                    final String activityTitleForAnalytics2 = getActivityTitleForAnalytics();

                                } catch (IOException ioe) {
                                    // Reset so a later, unrelated wallpaper change does not show
                                    // the success toast.
                                    wallpaperPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    return;
                                } catch (NullPointerException e2) {
                                    return;
                                }
                            }
                        }
                    }
                }

            } else {

                // Direct route: the asset stream goes straight to WallpaperManager without any
                // exported copy.
                assetPath = assetPath(itemId);

                try {

                    if (assetPath == "") {
                        return;
                    }

                    wallpaperPending = true;
                    InputStream stream = getResources().getAssets().open(assetPath);
                    try {
                        WallpaperManager.getInstance(this).setStream(stream);
                    } finally {
                        stream.close();
                    }

                    final String activityTitleForAnalytics = getActivityTitleForAnalytics();

                } catch (IOException e) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Only the first grant result is checked; on a grant the wallpaper flow resumes with the item
     * saved in pendingItemId, and a denial does nothing.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        switch (requestCode) {
            case REQUEST_FILE_SAVE_PERMISSION:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setWallpaper(pendingItemId);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Binds thumbnails from the photo_index_files array, while the menu actions use photo_files
     * through assetPath. Since positions are reused as item ids, both arrays must list the photos
     * in the same order, and photo_files must be at least as long.
     */
    public final static class GalleryAdapter extends RecyclerView.Adapter {

        Resources resources;
        int arrayResId = R.array.Gallery170769_photo_index_files;
        String[] photoFiles;
        private final LayoutInflater inflater;
        private int itemSize;
        private ItemClickListener itemClickListener;
        private ImageCache imageCache = null;

        public GalleryAdapter(final Context context, final int maxItemSize, final ItemClickListener listener) {
            inflater = LayoutInflater.from(context);
            imageCache = ImageCache.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(arrayResId);
            itemSize = maxItemSize;
            itemClickListener = listener;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates with attachToRoot false, because RecyclerView adds the item view itself.
            final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailHolder(itemView, itemSize, itemClickListener);
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

            ThumbnailHolder thumbnailHolder = (ThumbnailHolder)holder;
            if (thumbnailHolder != null && thumbnailHolder.imageView != null) {
                // The thumbnail path is built from the same folder prefix as assetPath, but from
                // the index array.
                final String path = "Gallery170769/gallery_845313_612866_170769/"+ photoFiles[position];
                final ImageLoadCallback callback = new ImageLoadCallback(thumbnailHolder.imageView, path);
                // The tag records which path this view is waiting for; it is cleared when the
                // cache hands back a drawable immediately.
                thumbnailHolder.imageView.setTag(path);
                BitmapDrawable bd = imageCache.getDrawable(path, callback);
                if (bd != null){
                    thumbnailHolder.imageView.setImageDrawable(bd);
                    thumbnailHolder.imageView.setTag(null);
                }
            }

        }

        /**
         * Forwards taps to the ItemClickListener and builds the long-press menu for one grid cell.
         */
        public final static class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView imageView = null;
            private ItemClickListener listener;

            public ThumbnailHolder(final View itemView, final int maxItemSize, final ItemClickListener listener) {
                super(itemView);
                this.listener = listener;
                itemView.setOnClickListener(this);
                // The context menu listener is attached only when at least one menu action exists;
                // otherwise a long press shows nothing.
                if (Gallery170769.wallpaperEnabled || Gallery170769.shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                imageView = (ImageView)itemView.findViewById(R.id.thumbnail);
                if (imageView != null) {
                    // Makes each thumbnail a square of the cell size computed in onCreate.
                    imageView.setLayoutParams(new LinearLayout.LayoutParams(maxItemSize, maxItemSize));
                }

            }

            @Override
            public final void onClick(final View v) {
                if (listener != null) {
                    // getAdapterPosition can be RecyclerView.NO_POSITION while a layout is
                    // pending; it is passed through unchanged.
                    final int pos = getAdapterPosition();
                    listener.onItemClick(pos);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, final View view, final ContextMenu.ContextMenuInfo menuInfo) {
                // The adapter position becomes the menu item id, and onContextItemSelected reads
                // it back as the photo index; group 1 is wallpaper, group 3 is share.
                final int itemId = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    menu.add(1, itemId, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, itemId, 0, R.string.photo_context_menu_share);
                }
            }
        }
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
     * Dispatches on the menu group id set in ThumbnailHolder; an item id of NO_POSITION means no
     * valid photo, so it goes to the superclass.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        final int itemId = item.getItemId();
        if (itemId == RecyclerView.NO_POSITION) {
            return super.onContextItemSelected(item);
        }

        switch (item.getGroupId()) {
        case 3:
            if (shareEnabled) {
                Intent shareIntent = null;
                if (shareEnabled) {
                    Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                    intent.setType("image/jpeg");
                    String path = assetPath(itemId);
                    if (path != ""){
                        // Builds a content Uri by appending the asset path to a provider
                        // authority; the chooser opens only when the asset path is non-empty.
                        intent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.parse("content://com.fenvinex.hd4kpubgwallpapers.provider.FileAssetProvider/" + path));
                        shareIntent = Intent.createChooser(intent, getString(R.string.share_using));
                    }
                }
                if (shareIntent != null) {
                    startActivity(shareIntent);
                    return true;
                }
            }
            break;
        case 1:
            if (wallpaperEnabled) {
                // Request code and item are stored before any permission step, because the dialog
                // and the permission callback both run later.
                permissionRequestCode = REQUEST_FILE_SAVE_PERMISSION;
                pendingItemId = itemId;
                if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // When Android suggests a rationale, a dialog explains the request first; OK
                    // asks for the permission, Cancel drops the action.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        final String message = getString(R.string.file_save_permission_request);
                        final DialogInterface.OnClickListener dialogOnClickListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, final int choice) {
                                switch (choice) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    ActivityCompat.requestPermissions(Gallery170769.this, new String[] {
                                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                                    }, permissionRequestCode);
                                    break;
                                case DialogInterface.BUTTON_NEGATIVE:
                                    break;
                                }
                            }
                        };
                        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this).setMessage(message).setPositiveButton(R.string.ok_button_text, dialogOnClickListener).setNegativeButton(R.string.cancel_button_text, dialogOnClickListener);
                        alertDialogBuilder.create().show();
                        return true;
                    } else {
                        ActivityCompat.requestPermissions(this, new String[] {
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                        }, REQUEST_FILE_SAVE_PERMISSION);
                        return true;
                    }
                }
                // Permission already granted: the wallpaper is set at once.
                setWallpaper(pendingItemId);
                return true;
            }
            return true;
        // Group 2 is consumed without any action.
        case 2:
            break;
        default:
            return super.onContextItemSelected(item);
        }

        return true;
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        // Delegates to the shared static helper with the "material" argument.
        return activityHelper.isParentReachable(this, "material");
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Register broadcast receiver.
        final IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);

        // -1 marks a gallery id not yet assigned; GalleryIdProvider supplies it on first creation.
        if (galleryId == -1) {
            galleryId = GalleryIdProvider.getId(this);
        }

        setToolbarTitle(R.string.Gallery170769_activity_title);

        recyclerView = (RecyclerView) findViewById(R.id.recycler);

        if (recyclerView != null) {

            // Cells are a third of the shorter side, then widened so whole columns fill the width:
            // 1080×1920 gives 360, 3 columns, 360 px; 1000×1600 gives 333, 1000/333=3, 3<3.003 so
            // 4 columns, 1000/4=250 px.
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            itemSize = Math.min(display.getWidth()/3, display.getHeight()/3);
            spanCount = display.getWidth()/itemSize;
            if (spanCount < (double)display.getWidth()/(double)itemSize){
                ++spanCount;
            }
            itemSize = display.getWidth()/spanCount;

            recyclerView.setHasFixedSize(true);

            // 0 = list, 1 = grid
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

            // The activity itself is the click listener, so taps end in onItemClick.
            adapter = new GalleryAdapter(this, itemSize, this);

            if (layoutMode == 1){
                // Spacing is added only in grid mode.
                recyclerView.addItemDecoration(new SpacingDecoration(this, 4.0F));
            }
            recyclerView.setAdapter(adapter);

        }

        // The ad is loaded into the content layout here, and again in onDelayedAdLoad.
        LinearLayout contentAdLayout = (LinearLayout)Gallery170769.this.findViewById(R.id.contentAdLayout);
        AdLoader.load(this, contentAdLayout);

    }

    /**
     * Resolves the detail activity by class name at run time; if it can't be found the tap does
     * nothing. The index travels as the "index_position" extra, and CLEAR_TOP reuses an existing
     * instance in the task.
     */
    @Override
    public void onItemClick(final int index) {
        Class<?> klass = null;
        try {
            klass = Class.forName("com.fenvinex.hd4kpubgwallpapers.Gallery170769_Content");
        } catch (ClassNotFoundException ignored) {
         return;
        }
        Intent intent = new Intent(this, klass);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("index_position", index);
        ActivityLauncher.launch(this, intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate; the receiver stays active for the
        // whole activity lifetime, not just while it is visible.
        unregisterReceiver(wallpaperReceiver);
    }


    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery170769_activity_title);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        // Looks up the same ad container as onCreate and loads into it again.
        LinearLayout contentAdLayout = (LinearLayout)Gallery170769.this.findViewById(R.id.contentAdLayout);
        AdLoader.load(this, contentAdLayout);
    }
}
