/*
 * Shows the app's bundled image assets as a grid of square thumbnails. Tapping one opens a detail
 * activity with its index, and a long press offers set-as-wallpaper and share entries, each gated
 * by a static flag. PhotoAdapter binds thumbnails through ImageCache, and ThumbnailHolder reports
 * taps and builds the context menu with the adapter position as the item id. The wallpaper action
 * first checks write-storage permission and parks the position in pendingItemId so
 * onRequestPermissionsResult can resume it. wallpaperPending links a direct WallpaperManager set
 * to WallpaperSetReceiver, which lives from onCreate to onDestroy.
 */
package com.fenvinex.hd4kpubgwallpapers;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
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

public class Gallery170812 extends AndromoActivity implements ItemClickListener {
    /**
     * Checked both when the context menu is built and when its share item is handled, so the entry
     * and its action stay in step.
     */
    private static boolean shareEnabled;
    /**
     * Static so the static nested ThumbnailHolder can read it too; it decides whether rows get a
     * context menu at all.
     */
    private static boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
    private static AndromoActivity.ActivityHelper parentHelper = new AndromoActivity.ActivityHelper();
    PhotoAdapter adapter;
    protected RecyclerView.LayoutManager layoutManager;
    protected RecyclerView recyclerView;
    /**
     * Set to 2 before asking for permission, the same code passed to requestPermissions and
     * matched in onRequestPermissionsResult.
     */
    int pendingRequestCode;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it lives exactly as long as this
     * activity instance.
     */
    private final BroadcastReceiver wallpaperSetReceiver = new WallpaperSetReceiver();
    private int columnCount = 0;
    /**
     * Adapter position of the photo whose wallpaper action waits on a permission answer;
     * onRequestPermissionsResult reads it back.
     */
    private int pendingItemId;
    /**
     * Side in pixels of each square thumbnail; recomputed in onCreate so the columns fill the
     * screen width.
     */
    private int thumbnailSize = 0;
    /**
     * True from when a stream is handed to WallpaperManager until the change broadcast arrives or
     * the set fails, so the receiver only toasts for changes this activity made.
     */
    private boolean wallpaperPending = false;
    /**
     * -1 means unassigned; onCreate asks GalleryIdProvider only in that case.
     */
    int galleryId = -1;
    /**
     * 0 selects a vertical list, 1 a spaced grid, and any other value falls back to the list.
     */
    private int layoutType = 1;
    private int unusedIndex = -1;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered before any wallpaper can be set so the confirmation broadcast is never
        // missed.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperSetReceiver, intentFilter);

        if (this.galleryId == -1) {
            this.galleryId = GalleryIdProvider.getId(this);
        }

        setToolbarTitle(R.string.Gallery170812_activity_title);

        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if (recyclerView != null) {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            // The starting side is a third of the shorter screen dimension; on 1080x1920 that is
            // min(360, 640) = 360.
            int thumbWidth = display.getWidth() / 3;
            int thumbHeight = display.getHeight() / 3;
            thumbnailSize = Math.min(thumbWidth, thumbHeight);
            // Columns are width divided by side, rounded up when there is a remainder: 1080/360
            // gives exactly 3, while a 1920x1080 screen gives 1920/360 = 5 with 5.33 left over, so
            // 6.
            columnCount = display.getWidth() / thumbnailSize;
            if (columnCount < ((double) display.getWidth()) / ((double) thumbnailSize)) {
                columnCount++;
            }

            // The side is then shrunk so the columns span the width, e.g. 1920/6 = 320; integer
            // division can leave a few spare pixels.
            thumbnailSize = display.getWidth() / columnCount;

            // Tells RecyclerView that item changes never resize the list itself, so it can skip
            // relayout of the container.
            recyclerView.setHasFixedSize(true);

            switch (layoutType) {
                case 0: {
                    layoutManager = new LinearLayoutManager(this);
                    break;
                }
                case 1: {
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                }
                default: {
                    layoutManager = new LinearLayoutManager(this);
                    break;
                }
            }

            recyclerView.setLayoutManager(layoutManager);

            // initialize the adapter
            adapter = new PhotoAdapter(this, thumbnailSize, this);

            float spacing = 4.0F;

            // Spacing is only added for the grid layout.
            if (layoutType == 1) {
                recyclerView.addItemDecoration(new SpacingDecoration(this, spacing));
            }

            recyclerView.setAdapter(adapter);
        }

        // The ad container is filled after the grid is set up; onDelayedAdLoad repeats the same
        // load into the same container.
        LinearLayout parentView = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdLoader.load(this, parentView);
    }

    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        LinearLayout parentView = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdLoader.load(this, parentView);
    }

    private Uri prepareImageFile(int index, boolean forWallpaper) {
        Uri imageUri = null;
        File imageDir = null;
        File outFile = null;
        String assetPath = getAssetPath(index);
        if (assetPath != "") {
            Uri inUri = Uri.parse(assetPath);
            if (inUri != null) {
                String namePart = "";
                String extPart = "";
                String fileName = inUri.getLastPathSegment();
                String pathPart = "";
                // The extension keeps its dot, so "a.png" gives ".png".
                extPart = fileName.substring(fileName.lastIndexOf("."));
                // For wallpapers the base name is the fixed word "wallpaper" with the asset's
                // extension, so repeated sets give wallpaper.png, wallpaper1.png and so on;
                // otherwise the asset's own file name is the base.
                if (!forWallpaper) {
                    namePart = "image";
                    extPart = ".jpg";
                    if (fileName != null && !"".equals(fileName)) {
                        extPart = fileName.substring(fileName.lastIndexOf("."));
                        namePart = fileName;
                    }
                } else {
                    namePart = "wallpaper";
                    extPart = ".jpg";
                    if (fileName != null && !"".equals(fileName)) {
                        extPart = fileName.substring(fileName.lastIndexOf("."));
                    }
                }

                // From FROYO on the platform supplies the public Pictures directory; older
                // versions build the same path by hand under the external storage root.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
                    imageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "HD PUBG WALLPAPER");
                } else {
                    imageDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "HD PUBG WALLPAPER");
                }
                // The result of mkdirs is not checked; a directory that cannot be made shows up
                // later as an IOException during the copy.
                if (!imageDir.exists()) {
                    imageDir.mkdirs();
                }
                pathPart = imageDir.getAbsolutePath();

                if (pathPart != null) {
                    pathPart = uniqueFilePath(pathPart, namePart, extPart);
                }

                if (pathPart != null) {
                    imageUri = Uri.parse(pathPart);
                }

                if (imageUri != null) {
                    outFile = new File(imageUri.getPath());
                }

                if (outFile != null) {
                    try {
                        // On any IOException the partly written file is deleted, but imageUri is
                        // still returned to the caller.
                        AssetFileDescriptor assetDescriptor = getResources().getAssets().openFd(assetPath);
                        copyAssetToFile(assetDescriptor, outFile);
                        // Asks the media scanner to index the new file so it shows up in
                        // MediaStore; applyWallpaper does not wait for this and inserts the row
                        // itself if it is still missing.
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageUri);
                        sendBroadcast(mediaScanIntent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        outFile.delete();
                    }
                }
            }
        }

        return imageUri;
    }

    private static String uniqueFilePath(String directory, String baseName, String extension) {
        int i = 0;
        String fileName = baseName + extension;
        for (File candidate = new File(directory, fileName); candidate.exists(); candidate = new File(directory, fileName)) {
            i += 1;
            fileName = baseName + i + extension;
        }

        return "file://" + directory + File.separator + fileName;
    }

    /**
     * Streams the asset into the file in 8 KB chunks until read returns -1; errors are printed and
     * rethrown so prepareImageFile can delete the file, and both streams are closed in finally on
     * either path.
     */
    private static void copyAssetToFile(AssetFileDescriptor descriptor, File file) throws IOException {
        InputStream in = null;
        OutputStream out = null;

        try {
            byte[] buffer = new byte[8192];

            in = new BufferedInputStream(descriptor.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(file));
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException copyException) {
            copyException.printStackTrace();
            throw copyException;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }

                if (out != null) {
                    out.close();
                }
            } catch (IOException closeException) {
                closeException.printStackTrace();
                throw closeException;
            }
        }
    }

    /**
     * Looks up entry index in the photo_files array, which is paired by position with the
     * photo_index_files array the adapter shows; an out-of-range index throws
     * ArrayIndexOutOfBoundsException.
     */
    private String getAssetPath(int index) {
        Resources resources = getResources();
        String[] arrayPath = resources.getStringArray(R.array.Gallery170812_photo_files);
        String assetPath = arrayPath[index];

        String filePath = "";
        // An empty entry stays an empty string, which callers treat as "no image"; otherwise the
        // fixed gallery asset folder is prefixed.
        if (!"".equals(assetPath)) {
            filePath = "Gallery170812/gallery_845313_612866_170812/" + assetPath;
        }

        return filePath;
    }

    private void applyWallpaper(final int index) {
        if (wallpaperEnabled) {
            InputStream imageStream = null;
            String assetPath = null;
            Uri fileUri = null;
            WallpaperManager wallpaperManager;

            // Before GINGERBREAD, unless WallpaperHelper forces the chooser, the asset is streamed
            // straight into WallpaperManager; otherwise it is copied to storage and offered to
            // other apps through a chooser.
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.isChooserForced()) {
                // set the wallpaper directly from the asset
                assetPath = getAssetPath(index);
                try {
                    if (assetPath != "") {
                        // Set before setStream so the wallpaper-changed broadcast, which can
                        // arrive as soon as the set completes, finds it true.
                        wallpaperPending = true;
                        imageStream = getResources().getAssets().open(assetPath);
                        wallpaperManager = WallpaperManager.getInstance(this);
                        try {
                            wallpaperManager.setStream(imageStream);
                        } finally {
                            // Closed in an inner finally even if setStream throws; the outer catch
                            // then clears the flag and shows the failure toast.
                            imageStream.close();
                        }
                        String activityTitle = getActivityTitleForAnalytics();
                    }
                } catch (IOException e) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            } else {
                if (wallpaperEnabled) {
                    assetPath = getAssetPath(index);
                    if (assetPath != "") {
                        // wallpaperEnabled is true on this path, so prepareImageFile takes its
                        // "wallpaper" naming branch.
                        fileUri = prepareImageFile(index, wallpaperEnabled);

                        File outFile = new File(fileUri.getPath());
                        String imagePath = outFile.getAbsolutePath();

                        // First, check if the image is already in the media database
                        Uri contentUri = null;

                        // Looks for an existing MediaStore row whose DATA column is this absolute
                        // path; if the scanner has not indexed it yet, a row is inserted directly,
                        // but only when the copy exists on disk.
                        Cursor cursor = getContentResolver().query(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                new String[]{MediaStore.Images.Media._ID},
                                MediaStore.Images.Media.DATA + "=? ",
                                new String[]{imagePath}, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                            contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                        } else {
                            if (outFile.exists()) {
                                ContentValues values = new ContentValues();
                                values.put(MediaStore.Images.Media.DATA, imagePath);
                                contentUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                            }
                        }
                        if (cursor != null) {
                            cursor.close();
                        }

                        // With no content Uri, for example when the copy failed and was deleted,
                        // nothing further happens.
                        if (contentUri != null) {
                            // ATTACH_DATA through a chooser lets the user pick an app to use the
                            // image, and the grant flags pass URI access to whichever app is
                            // chosen.
                            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.setDataAndType(contentUri, "image/*");
                            intent.putExtra("mimeType", "image/*");
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                            Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);


                            String activityTitle = getActivityTitleForAnalytics();
                            try {
                                // The chooser route returns without setting wallpaperPending, so
                                // the receiver shows no toast for sets made by other apps.
                                startActivity(chooser);
                                // return immediately; otherwise, if the app was not available, fall through
                                return;
                            } catch (ActivityNotFoundException e) {
                                // expected when there is no Activity available that can handle the Intent
                                if (WallpaperHelper.hasFallback()) {
                                    WallpaperHelper.showFallback(Gallery170812.this);
                                    return;
                                }
                            }
                            // Same direct WallpaperManager set as the pre-GINGERBREAD branch,
                            // including the flag handling and failure toast.
                            try {
                                if (assetPath != "") {
                                    wallpaperPending = true;
                                    imageStream = getResources().getAssets().open(assetPath);
                                    wallpaperManager = WallpaperManager.getInstance(this);
                                    try {
                                        wallpaperManager.setStream(imageStream);
                                    } finally {
                                        imageStream.close();
                                    }
                                    String activityTitle2 = getActivityTitleForAnalytics();
                                }
                            } catch (IOException e) {
                                wallpaperPending = false;
                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            } catch (NullPointerException e) {
                                // do nothing
                            }
                        }
                    }
                }
            }
        }
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * The item id carries the adapter position set in onCreateContextMenu. RecyclerView.NO_POSITION
     * means the row was not bound, so it goes to the default handling.
     */
    public boolean onContextItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        if (itemId == RecyclerView.NO_POSITION) {
            return super.onContextItemSelected(item);
        }

        // The group id picks the action: 1 is wallpaper and 3 is share, matching ThumbnailHolder's
        // menu; group 2 and disabled actions still consume the event by returning true at the end.
        switch (item.getGroupId()) {
            case 1: {
                if (wallpaperEnabled) {
                    pendingRequestCode = 2;
                    pendingItemId = itemId;

                    // Without permission the action is deferred: either a rationale dialog is
                    // shown, with its buttons handled by PermissionRationaleListener, or the
                    // request goes out directly with code 2. Either way true is returned now.
                    if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            String rationale = getString(R.string.file_save_permission_request);
                            PermissionRationaleListener listener = new PermissionRationaleListener(this);
                            AlertDialog.Builder builder = new AlertDialog.Builder(this);
                            builder.setMessage(rationale);
                            builder.setPositiveButton(R.string.ok_button_text, listener);
                            builder.setNegativeButton(R.string.cancel_button_text, listener);
                            builder.create().show();
                        } else {
                            ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);
                        }

                        return true;
                    }

                    // Permission already granted, so the wallpaper is applied at once using the
                    // stored position.
                    applyWallpaper(pendingItemId);

                    return true;
                }
                break;
            }
            case 2: {
                break;
            }
            case 3: {
                if (shareEnabled) {
                    Intent shareIntent = null;
                    if (shareEnabled) {
                        shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/jpeg");

                        String assetPath = getAssetPath(itemId);
                        if (assetPath != "") {
                            // The share stream is a content URI under the app's FileAssetProvider
                            // authority with the asset path appended; no file is written on this
                            // path.
                            Uri uri = Uri.parse("content://com.fenvinex.hd4kpubgwallpapers.provider.FileAssetProvider/" + assetPath);

                            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                            shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                        } else {
                            // An empty asset entry leaves nothing to share, so control falls to
                            // break and the event is still consumed.
                            shareIntent = null;
                        }
                    }

                    if (shareIntent != null) {
                        startActivity(shareIntent);
                        return true;
                    }
                }
                break;
            }
            default: {
                return super.onContextItemSelected(item);
            }
        }

        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(wallpaperSetReceiver);
    }

    @Override
    public final void onItemClick(int position) {
        try {
            // The detail activity is looked up by name at run time; if the class is absent the tap
            // is silently ignored.
            Class<?> detailActivity = Class.forName("com.fenvinex.hd4kpubgwallpapers.Gallery170812_Content");
            Intent detailIntent = new Intent(this, detailActivity);
            // CLEAR_TOP brings an existing detail instance forward instead of stacking another;
            // "index_position" carries the adapter position, which can be RecyclerView.NO_POSITION
            // if the row was unbound.
            detailIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            detailIntent.putExtra("index_position", position);

            ActivityLauncher.launch(this, detailIntent);
        } catch (ClassNotFoundException e) {
            // do nothing
        }
    }

    /**
     * Analytics reuse the toolbar title string.
     */
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery170812_activity_title);
    }

    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    protected boolean isDetailActivity() {
        return false;
    }

    protected boolean isParentReachable() {
        // Delegates to the shared static helper with the "material" argument.
        return parentHelper.isParentReachable(this, "material");
    }

    protected boolean isToolbarEnabled() {
        return true;
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
            String[] permissions, int[] grantResults) {
        // Code 2 is the one used in requestPermissions; only a first result of GRANTED resumes
        // applyWallpaper with the parked position, while a denial or an empty result array, as on
        // a cancelled request, does nothing.
        switch (requestCode) {
            case 2: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    applyWallpaper(pendingItemId);
                }

                break;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    protected void onResume() {
        super.onResume();
    }

    protected void onStart() {
        super.onStart();
    }

    protected void onStop() {
        super.onStop();
    }

    protected void setContentView() {
        // The layout must contain the recycler and contentAdLayout views that onCreate looks up;
        // without the recycler, grid setup is skipped.
        setContentView(R.layout.photo_index_main);
    }

    private final  class WallpaperSetReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Only reacts when this activity started a direct set; the flag is cleared so a
            // repeated broadcast shows no second toast.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    public static final class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.ThumbnailHolder> {
        /**
         * Resource id of the string array whose entries, one per row, name the thumbnail assets;
         * getItemCount is its length.
         */
        int layoutResId = R.array.Gallery170812_photo_index_files;
        String[] photoFiles;
        Resources resources;
        private ItemClickListener clickListener;
        /**
         * Shared cache instance from ImageCache.getInstance, used for every bind.
         */
        private ImageCache imageLoader = null;
        private final LayoutInflater inflater;
        private int thumbnailSize;

        public PhotoAdapter(Context context, int size, ItemClickListener listener) {
            inflater = LayoutInflater.from(context);
            imageLoader = ImageCache.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(this.layoutResId);
            thumbnailSize = size;
            clickListener = listener;
        }

        public final int getItemCount() {
            return this.photoFiles.length;
        }

        public final void onBindViewHolder(ThumbnailHolder thumbnailHolder, int index) {
            if (thumbnailHolder != null && thumbnailHolder.thumbnail != null) {
                // The view is tagged with the asset path before the cache lookup; when the cache
                // already holds the drawable it is set at once and the tag cleared, otherwise the
                // callback, given the same view and path, handles the later result.
                String imageName = "Gallery170812/gallery_845313_612866_170812/" + photoFiles[index];
                ImageLoadCallback imageLoadCallback = new ImageLoadCallback(thumbnailHolder.thumbnail, imageName);
                thumbnailHolder.thumbnail.setTag(imageName);

                BitmapDrawable bitmapDrawable = imageLoader.getDrawable(imageName, imageLoadCallback);
                if (bitmapDrawable != null) {
                    thumbnailHolder.thumbnail.setImageDrawable(bitmapDrawable);
                    thumbnailHolder.thumbnail.setTag(null);
                }
            }
        }

        public final ThumbnailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated against the parent for its layout params but not attached, since
            // RecyclerView attaches rows itself.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailHolder(view, thumbnailSize, clickListener);
        }

        public static final class ThumbnailHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private ItemClickListener clickListener;

            public ThumbnailHolder(View view, int size, ItemClickListener listener) {
                super(view);
                clickListener = listener;
                view.setOnClickListener(this);
                // Rows get a long-press menu only when at least one of the two actions is enabled.
                if (wallpaperEnabled || shareEnabled) {
                    view.setOnCreateContextMenuListener(this);
                }
                thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Forces the thumbnail to a size x size square so the grid cells match the
                    // side computed in onCreate.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(size, size));
                }
            }

            public final void onClick(View view) {
                if (clickListener != null) {
                    // getAdapterPosition can return RecyclerView.NO_POSITION during layout
                    // changes; it is passed on unchanged.
                    int position = getAdapterPosition();
                    clickListener.onItemClick(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The position becomes each entry's item id, which onContextItemSelected reads
                // back; groups 1 and 3 match its switch cases.
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }
}
