/*
 * Shows a grid of photo thumbnails whose asset paths come from string arrays. Tapping a cell opens
 * a detail activity for that position. A long press opens a context menu with two actions. Set as
 * wallpaper first checks the storage-write permission. It then copies the asset into the public
 * Pictures folder, finds or creates a MediaStore row for the copy and opens an "attach data"
 * chooser, setting the wallpaper directly if no app can handle it. Share sends a content URI for
 * the asset through a chooser. The wallpaperPending flag is shared with a receiver that is
 * registered in onCreate and unregistered in onDestroy; it shows a success toast when the system
 * reports a wallpaper change.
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

public class Gallery170765 extends AndromoActivity implements ItemClickListener
{
    /**
     * Static and false by default. It gates both the share entry added in PhotoViewHolder and the
     * share branch in onContextItemSelected.
     */
    private static boolean shareEnabled;

    /**
     * Computed once when the class loads, so it holds for the whole process. It is static so the
     * static nested PhotoViewHolder can read it.
     */
    private static boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();

    private static AndromoActivity.ActivityHelper activityHelper = new AndromoActivity.ActivityHelper();

    /**
     * Request code used by the rationale dialog's permission request. It is set to 2 so that
     * onRequestPermissionsResult handles it in the same case as the direct request.
     */
    int pendingPermissionCode;

    /**
     * The adapter position is kept here across the asynchronous permission request, so the grant
     * callback knows which photo to set.
     */
    private int selectedItemId;

    /**
     * -1 means not yet assigned; onCreate fills it in once from GalleryIdProvider.
     */
    int galleryId = -1;

    private int lastIndex = -1;

    /**
     * Set to true just before a direct WallpaperManager set and back to false on IOException.
     * WallpaperReceiver shows its success toast only while this is true, then clears it.
     */
    private boolean wallpaperPending = false;

    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    private int itemSize = 0;

    private int spanCount = 0;

    /**
     * 1 selects a grid with spacing decoration; 0 or any other value gives a plain vertical list.
     */
    private int layoutType = 1;

    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    private Uri exportPhotoToGallery(int index, boolean wallpaper) {
        String photoPath = getPhotoPath(index);
        File generatedFile = null;
        if (!photoPath.equals("")) {
            Uri photoUri = Uri.parse(photoPath);
            if (photoUri != null) {
                String originalFileName = photoUri.getLastPathSegment();
                // The extension is everything from the last dot on, so "shot.jpg" gives ".jpg".
                String extension = originalFileName.substring(originalFileName.lastIndexOf("."));
                String baseName;
                if (wallpaper) {
                    baseName = originalFileName;
                    if ((baseName == null) || ("".equals(baseName))) {
                        baseName = "wallpaper";
                        extension = ".jpg";
                    } else {
                        extension = baseName.substring(baseName.lastIndexOf("."));
                        baseName = "wallpaper";
                    }
                } else {
                    baseName = originalFileName;
                    if ((baseName == null) || ("".equals(baseName))) {
                        baseName = "image";
                        extension = ".jpg";
                    }
                }
                File picDir;
                // API 8 and later use the public Pictures directory. Older builds assemble the
                // same Pictures/HD PUBG WALLPAPER path by hand under the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    picDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "HD PUBG WALLPAPER");
                } else {
                    File sdcard = Environment.getExternalStorageDirectory();
                    String picDirStr = sdcard + File.separator + "Pictures" + File.separator + "HD PUBG WALLPAPER";
                    picDir = new File(picDirStr);
                }

                // If the folder can't be created, the copy below throws IOException, which is
                // handled in the catch.
                if (!picDir.exists()) {
                    picDir.mkdirs();
                }

                String picPath = picDir.getAbsolutePath();
                if (picPath != null) {
                    picPath = buildUniqueFilePath(picPath, baseName, extension);
                }

                Uri generatedUri;
                if (picPath != null) {
                    generatedUri = Uri.parse(picPath);
                    if (generatedUri != null) {
                        generatedFile = new File(generatedUri.getPath());
                    }
                } else {
                    generatedUri = null;
                }

                if (generatedFile != null) {
                    try {
                        // openFd takes a path relative to the assets root. It works only for
                        // assets stored uncompressed; otherwise it throws an IOException, which
                        // the catch below handles.
                        copyAssetToFile(getResources().getAssets().openFd(photoPath), generatedFile);
                        // The scan runs asynchronously. This is why setAsWallpaper also handles a
                        // file that has no MediaStore row yet.
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, generatedUri);
                        sendBroadcast(intent);
                        return generatedUri;
                    } catch (IOException e) {
                        e.printStackTrace();
                        generatedFile.delete();
                        // The partial file is deleted, but the URI is still returned, so the caller
                        // can receive a path to an absent file.
                        return generatedUri;
                    }
                }

                return generatedUri;
            }
        }

        return null;
    }

    // Appends a counter to the name until no file with that name exists.
    private static String buildUniqueFilePath(String basePath, String baseName, String extension) {
        String currentName = baseName + extension;
        File testFile = new File(basePath, currentName);

        int n;
        for(n = 0; testFile.exists(); testFile = new File(basePath, currentName)) {
            ++n;
            currentName = baseName + n + extension;
        }

        return "file://" + basePath + File.separator + currentName;
    }

    /**
     * Streams the asset into destFile in 8 KB chunks. Any IOException is printed and rethrown, so
     * exportPhotoToGallery can delete the partial file. Both streams are closed in the finally
     * block.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFd, File destFile) throws IOException {
        BufferedInputStream in = null;
        BufferedOutputStream out = null;

        try {
            byte[] buffer = new byte[8192];
            in = new BufferedInputStream(assetFd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(destFile));

            int read;
            // read returns -1 at the end of the stream. Only the bytes actually read are written,
            // so the last short chunk is not padded.
            while((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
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
     * Maps a position to an asset path, so the entry "p1.jpg" becomes
     * "Gallery170765/gallery_845313_612866_170765/p1.jpg". An empty entry yields "", which each
     * caller treats as nothing to do. A position outside the array throws
     * ArrayIndexOutOfBoundsException.
     */
    private String getPhotoPath(int index) {
        String[] photoFiles = getResources().getStringArray(R.array.Gallery170765_photo_files);
        String photoPath = photoFiles[index];
        if (!"".equals(photoPath)) {
            photoPath = "Gallery170765/gallery_845313_612866_170765/" + photoFiles[index];
        } else {
            // The literal "", which the callers compare by reference.
            photoPath = "";
        }

        return photoPath;
    }

    /**
     * On API 9 and later, or when WallpaperHelper forces the chooser, the method exports the
     * photo, gets a content Uri for it and offers it to other apps through an ATTACH_DATA chooser.
     * Older builds set the wallpaper straight from the asset stream.
     */
    private void setAsWallpaper(int index) {
        if (wallpaperEnabled) {
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) || (WallpaperHelper.isChooserForced())) {
                if (wallpaperEnabled) {
                    String photoPath = getPhotoPath(index);
                    if (photoPath.equals("")) {
                        return;
                    }

                    // wallpaperEnabled is true inside this branch, so the copy is always named
                    // "wallpaper" with a number appended when needed.
                    Uri photoUri = exportPhotoToGallery(index, wallpaperEnabled);
                    File photoFile = new File(photoUri.getPath());
                    String photoFilePath = photoFile.getAbsolutePath();
                    // Looks for a row whose DATA column equals the copy's absolute path. A found
                    // _ID of 42 yields the images content Uri with "/42" appended.
                    Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{photoFilePath}, null);
                    Uri uri = null;
                    if ((cursor != null) && (cursor.moveToFirst())) {
                        int idColumn = cursor.getColumnIndex(MediaStore.Images.Media._ID);
                        int id = cursor.getInt(idColumn);
                        uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                    } else if (photoFile.exists()) {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, photoFilePath);
                        uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    }
                    // The cursor is closed whichever branch ran, including when no row matched.
                    if (cursor != null) {
                        cursor.close();
                    }

                    if (uri != null) {
                        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        intent.setDataAndType(uri, "image/*");
                        intent.putExtra("mimeType", "image/*");
                        // These flags let the chosen app open the content URI.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivityTitleForAnalytics();
                        try {
                            startActivity(chooser);
                        } catch (ActivityNotFoundException e) {
                            // Reached only when no activity can handle the chooser intent.
                            if (WallpaperHelper.hasFallback()) {
                                WallpaperHelper.showFallback(this);
                            } else {
                                // No app handles the chooser: set the wallpaper directly.
                                try {
                                    if (photoPath != "") {
                                        // Set before setStream, so the WALLPAPER_CHANGED broadcast
                                        // that follows a successful set finds it true and shows
                                        // the success toast.
                                        wallpaperPending = true;
                                        InputStream is = getResources().getAssets().open(photoPath);
                                        WallpaperManager wm = WallpaperManager.getInstance(this);
                                        try {
                                            wm.setStream(is);
                                        } finally {
                                            is.close();
                                        }
                                        getActivityTitleForAnalytics();
                                    }
                                } catch (IOException e1) {
                                    // Clearing the flag keeps a later wallpaper change made
                                    // elsewhere from showing a success toast for this failed
                                    // attempt.
                                    wallpaperPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                } catch (NullPointerException e2) {
                                    return;
                                }
                            }
                        }
                    }
                }
            } else {
                // This path has no export or MediaStore step. The asset stream goes straight to
                // WallpaperManager, and success is reported through WallpaperReceiver.
                String photoPath = getPhotoPath(index);
                if (photoPath != "") {
                    try {
                        wallpaperPending = true;
                        InputStream is = getResources().getAssets().open(photoPath);
                        WallpaperManager wm = WallpaperManager.getInstance(this);
                        try {
                            wm.setStream(is);
                        } finally {
                            is.close();
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException e1) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }

    }

    @Override
    public final void onItemClick(int index) {
        try {
            Class<?> destActivityClass = Class.forName("com.fenvinex.hd4kpubgwallpapers.Gallery170765_Content");
            Intent photoDetailIntent = new Intent(this, destActivityClass);
            // If the detail activity is already in the task,
            // the activities above it are closed instead of stacking another copy.
            photoDetailIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The detail activity receives the tapped position under the key "index_position".
            photoDetailIntent.putExtra("index_position", index);
            ActivityLauncher.launch(this, photoDetailIntent);
        } catch (ClassNotFoundException ignored) {
        }

    }

    protected String getActivityTitleForAnalytics() {
        String title = getString(R.string.Gallery170765_activity_title);
        return title;
    }

    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    protected void onStart() {
        super.onStart();
    }

    protected void onStop() {
        super.onStop();
    }

    protected void onResume() {
        super.onResume();
    }

    protected void onPause() {
        super.onPause();
    }

    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    protected boolean isDetailActivity() {
        return false;
    }

    protected boolean isToolbarEnabled() {
        return true;
    }

    protected boolean isParentReachable() {
        return activityHelper.isParentReachable(this, "material");
    }

    /**
     * Registers the receiver before any wallpaper can be set, then sizes the grid. On a 1080x1920
     * display, itemSize is min(360, 640) = 360, which gives 3 columns of 360 px.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);
        if (galleryId == -1) {
            galleryId = GalleryIdProvider.getId(this);
        }

        setToolbarTitle(R.string.Gallery170765_activity_title);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if (recyclerView != null) {
            final WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            final Display display = windowManager.getDefaultDisplay();
            // On a 1080x1000 display, itemSize is min(360, 333) = 333 and 1080 / 333 = 3.
            itemSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            int itemsPerLine = display.getWidth() / itemSize;
            // Rounds the column count up: 1080 / 333.0 = 3.24, so the count becomes 4. itemSize is
            // then recomputed as 1080 / 4 = 270, so the cells fill the width exactly.
            if (itemsPerLine < ((double)display.getWidth() / itemSize)) {
                ++itemsPerLine;
            }

            spanCount = itemsPerLine;
            itemSize = display.getWidth() / spanCount;
            recyclerView.setHasFixedSize(true);
            switch (layoutType) {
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
            // The adapter receives the final cell size, and this activity as the click listener
            // that forwards taps to onItemClick.
            adapter = new PhotoAdapter(this, itemSize, this);
            if (layoutType == 1) {
                recyclerView.addItemDecoration(new SpacingDecoration(this, 4.0F));
            }

            recyclerView.setAdapter(adapter);
        }

        // The same call runs again in onDelayedAdLoad.
        AdLoader.load(this, (LinearLayout) findViewById(R.id.contentAdLayout));

    }

    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        this.unregisterReceiver(wallpaperReceiver);
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdLoader.load(this, (LinearLayout) findViewById(R.id.contentAdLayout));

    }

    /**
     * The item id carries the adapter position set in onCreateContextMenu, and the group id picks
     * the action: 1 is wallpaper, 3 is share, and 2 is consumed without doing anything. An id of
     * NO_POSITION falls through to super.
     */
    public boolean onContextItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId != RecyclerView.NO_POSITION) {
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperEnabled) {
                        pendingPermissionCode = 2;
                        selectedItemId = itemId;
                        // If the permission is already granted, the wallpaper is set at once.
                        // Otherwise the request is made, after a rationale dialog when the system
                        // asks for one, and the result arrives in onRequestPermissionsResult.
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                String prompt = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                    public final void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            // Any button but the positive one
                                            // closes the dialog without requesting the
                                            // permission.
                                            case DialogInterface.BUTTON_POSITIVE:
                                                // pendingPermissionCode is 2 here, the same code as
                                                // the direct request below, so both are handled by
                                                // one case.
                                                ActivityCompat.requestPermissions(Gallery170765.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, pendingPermissionCode);
                                            default:
                                        }
                                    }
                                };
                                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                                builder.setMessage(prompt).setPositiveButton(R.string.ok_button_text, listener).setNegativeButton(R.string.cancel_button_text, listener).create().show();
                            } else {
                                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                            }
                        } else {
                            setAsWallpaper(selectedItemId);
                        }
                    }
                    break;
                case 2:
                    break;
                case 3:
                    if (shareEnabled) {
                        Intent shareIntent = null;
                        if (shareEnabled) {
                            // The type is fixed as image/jpeg whatever the asset's extension.
                            Intent sendIntent = new Intent(Intent.ACTION_SEND);
                            sendIntent.setType("image/jpeg");
                            String photoPath = getPhotoPath(itemId);
                            if (photoPath != "") {
                                // The asset path is appended to the app provider's authority, so
                                // the receiving app reads the image through that provider rather
                                // than from a file.
                                Uri shareUri = Uri.parse("content://com.fenvinex.hd4kpubgwallpapers.provider.FileAssetProvider/" + photoPath);
                                sendIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
                                shareIntent = Intent.createChooser(sendIntent, getString(R.string.share_using));
                            }
                        }

                        // shareIntent stays null when the position's entry is empty, and then
                        // nothing starts.
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    break;
                default:
                    return super.onContextItemSelected(item);
            }

            return true;
        }

        return super.onContextItemSelected(item);
    }

    /**
     * Request code 2 proceeds only if the first result is a grant. A denial, or an empty result
     * array from a cancelled request, does nothing. Other codes go to super.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    setAsWallpaper(selectedItemId);
                }

                return;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Assigned in onCreate only when the layout contains R.id.recycler.
     */
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    Gallery170765.PhotoAdapter adapter;
    /**
     * Static, so it holds no reference to the activity. It shows one cell per entry of
     * photo_index_files, while getPhotoPath reads photo_files at the same position, so both arrays
     * must have the same length and order.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        private final LayoutInflater inflater;
        private ImageCache imageCache = null;
        String[] photoFiles;
        int photoFilesArrayId = R.array.Gallery170765_photo_index_files;
        Resources resources;
        private int itemSize;
        private ItemClickListener clickListener;

        public PhotoAdapter(Context context, int displaySize, ItemClickListener listener) {
            inflater = LayoutInflater.from(context);
            imageCache = ImageCache.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoFilesArrayId);
            itemSize = displaySize;
            clickListener = listener;
        }

        public final int getItemCount() {
            return photoFiles.length;
        }

        /**
         * The view is tagged with the path before the cache lookup. If the cache returns a
         * drawable right away, it is shown and the tag is cleared. Otherwise the tag stays, and
         * the ImageLoadCallback, which was given the same view and path, receives the later
         * result.
         */
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoViewHolder photoHolder = (PhotoViewHolder)holder;
            if ((photoHolder != null) && (photoHolder.thumbnail != null)) {
                String thumbnailPath = "Gallery170765/gallery_845313_612866_170765/" + photoFiles[position];
                ImageLoadCallback imageLoadCallback = new ImageLoadCallback(photoHolder.thumbnail, thumbnailPath);
                photoHolder.thumbnail.setTag(thumbnailPath);
                BitmapDrawable thumbnail = imageCache.getDrawable(thumbnailPath, imageLoadCallback);
                if (thumbnail != null) {
                    photoHolder.thumbnail.setImageDrawable(thumbnail);
                    photoHolder.thumbnail.setTag(null);
                }
            }

        }

        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Passing the parent with attachToRoot set to false lets the inflated layout use the
            // parent's layout params, while RecyclerView attaches the view itself.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.index_grid_entry, viewGroup, false);
            return new PhotoViewHolder(view, itemSize, clickListener);
        }

        /**
         * Makes each cell a square thumbnail, sends taps to the listener and adds a context menu
         * only when the menu would have at least one entry.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private ItemClickListener clickListener;

            public PhotoViewHolder(View itemView, int size, ItemClickListener listener) {
                super(itemView);
                clickListener = listener;
                itemView.setOnClickListener(this);
                if (Gallery170765.wallpaperEnabled || Gallery170765.shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Width and height are both itemSize, for example 270 x 270 in the four-column
                    // case traced in onCreate.
                    LinearLayout.LayoutParams imageViewLayoutParams = new LinearLayout.LayoutParams(size, size);
                    thumbnail.setLayoutParams(imageViewLayoutParams);
                }

            }

            public final void onClick(View view) {
                if (clickListener != null) {
                    // The position is read at click time, so it reflects any changes to the
                    // adapter made since binding.
                    int index = getAdapterPosition();
                    clickListener.onItemClick(index);
                }

            }

            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo info) {
                // The position becomes the menu item id. Groups 1 and 3 are the values
                // onContextItemSelected switches on.
                int itemId = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (Gallery170765.wallpaperEnabled) {
                    menu.add(1, itemId, 0, R.string.photo_context_menu_wallpaper);
                }

                if (Gallery170765.shareEnabled) {
                    menu.add(3, itemId, 0, R.string.photo_context_menu_share);
                }

            }
        }
    }

    /**
     * Inner rather than static so it can read and clear the activity's wallpaperPending. A
     * wallpaper change from any source while the flag is false is ignored.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {
        private WallpaperReceiver() {
        }

        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }

        }
    }
}
