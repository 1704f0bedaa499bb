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
 * The selectable index of all of the photos in this gallery. Presents
 * a grid of thumbnails, with click listeners on each to start the
 * Gallery170834_Content activity.
 */
public class Gallery170834 extends AndromoActivity implements
        ItemClickListener {
    // A helper class that finds a reference to this activity's preferred
    // parent.
    private static AndromoActivity.ActivityHelper parentChecker = new AndromoActivity.ActivityHelper();

    /**
     * Static so the static GalleryViewHolder can read these flags when wiring and building its
     * context menu. wallpaperEnabled is evaluated once, when the class loads.
     */
    private static boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
    private static boolean shareEnabled;

    // The request ID for the file save permission request
    private static final int FILE_SAVE_PERMISSION_REQUEST_ID = 2;

    // The request ID used by the permission rationale dialog
    int permissionRequestCode;

    // The photo last selected before the permission is handled
    private int selectedPosition;

    // The adapter that builds our views
    GalleryAdapter mAdapter;
    // The view that the adapter updates
    protected RecyclerView mRecyclerView;
    // A particular layout manager that arranges views in a grid
    protected RecyclerView.LayoutManager mLayoutManager;

    // The gallery id; -1 until it has been looked up.
    int galleryId = -1;

    private int mWallpaperPendingIndex = -1;
    /**
     * True only while a wallpaper is being set directly through WallpaperManager. It is set before
     * setStream and cleared on failure or once the receiver shows its toast. The chooser path
     * never sets it, so that path shows no toast.
     */
    private boolean mWaitingForWallpaperBroadcast = false;

    // The broadcast receiver for wallpaper change events
    private final BroadcastReceiver mWallpaperReceiver = new WallpaperSetReceiver();
    // The view item width based on the space within the container
    private int mItemWidth = 0;
    // Column count for the grid; used by the grid and to calculate item widths.
    private int mColumnCount = 0;
    // Layout type: 0 for a list, 1 for a grid
    private int mViewLayoutType = 1;

    /**
     * The content activity is looked up by name; if the class cannot be found, the click does
     * nothing. CLEAR_TOP finishes activities above an existing instance instead of stacking
     * another. The adapter position travels in the "index_position" extra.
     */
    @Override
    public void onItemClick(int position) {
        //Content_Activity is the container name with "_Content" appended,
        //so just build it up and send it to the activity launcher
        try {
            Class<?> contentClass = Class.forName("com.fenvinex.hd4kpubgwallpapers.Gallery170834_Content");
            Intent intent = new Intent(this, contentClass);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            ActivityLauncher.launch(this, intent);
        } catch (ClassNotFoundException e) {
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery170834_activity_title);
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
        return parentChecker.isParentReachable(this, "material");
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
         * Each menu item carries the adapter position as its item ID and the action as its group
         * ID (1 wallpaper, 3 share), as added in GalleryViewHolder.onCreateContextMenu. An ID of
         * -1 means the holder had no adapter position when the menu was built, so the item goes to
         * the superclass.
         */
        @Override
    public boolean onContextItemSelected(MenuItem item) {
        // "position" here is overloaded to mean:
        // - the grid position for backing the thumbnail image
        // - the group ID to determine which special action to take (share, wallpaper, etc.)
        //
        int position = item.getItemId();
        if (position == RecyclerView.NO_POSITION) {
            return super.onContextItemSelected(item);
        }
        int groupId = item.getGroupId();
        switch (groupId){
        case 1: //wallpaper
            if (wallpaperEnabled)
            {
                // Check for external storage permission
                permissionRequestCode = FILE_SAVE_PERMISSION_REQUEST_ID; //indicate the request is for file save
                // The permission result arrives later in onRequestPermissionsResult, which only
                // has the request code, so the chosen photo is kept here.
                selectedPosition = position;
                int hasStoragePermission = ContextCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
                // With permission already held, the wallpaper is set at once. Otherwise the
                // rationale dialog or the system request runs first, and setAsWallpaper is then
                // called from onRequestPermissionsResult.
                if (hasStoragePermission == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(position);
                } else if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    // Explain to the user why we need to write external storage
                    String rationale = getString(R.string.file_save_permission_request);
                    PermissionDialogListener permissionListener =
                            new PermissionDialogListener(this);
                    // Only the dialog's positive button requests permission; any other button
                    // leaves the wallpaper unset.
                    new AlertDialog.Builder(this)
                            .setMessage(rationale)
                            .setPositiveButton(R.string.ok_button_text, permissionListener)
                            .setNegativeButton(R.string.cancel_button_text, permissionListener)
                            .create()
                            .show();
                } else {
                    // Ask for permission. Result is handled by onRequestPermissionsResult
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            FILE_SAVE_PERMISSION_REQUEST_ID);
                }
            }
            // The wallpaper item is consumed even when wallpapers are disabled.
            return true;
        // The context menu built here never uses group 2, so such items are consumed without
        // action.
        case 2:
            break;
        case 3: //share
            if (shareEnabled) {
                Intent shareIntent = null;
                if (shareEnabled) {
                    shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/jpeg");
                    String path = getPhotoAssetPath(position);
                    if (path != "") {
                        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.fenvinex.hd4kpubgwallpapers.provider.FileAssetProvider/" +  path));
                        shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                    } else {
                        shareIntent = null;
                    }
                }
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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered in onCreate and unregistered in onDestroy. The two must stay paired, because
        // unregistering a receiver that was never registered throws IllegalArgumentException.
        IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(mWallpaperReceiver, wallpaperFilter);

        // The field starts at -1 on every new instance, so the lookup runs once per created
        // activity.
        if (galleryId == -1)  {
            galleryId = GalleryIdProvider.getId(this);
        }
        setToolbarTitle(R.string.Gallery170834_activity_title);

        //the recycler view
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler);
        if(mRecyclerView!= null){
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            // Items are about a third of the shorter screen side. The column count is rounded up
            // to cover the width, then the width is reshared so a row fills the screen. For
            // 1920x1080: min(640, 360) = 360, 1920/360 = 5 rises to 6 because 5 < 5.33, and 1920/6
            // = 320 per item. For 1080x1920: 360 per item in 3 columns.
            mItemWidth = Math.min(display.getWidth()/3, display.getHeight()/3);
            mColumnCount = display.getWidth()/mItemWidth;
            if(mColumnCount< display.getWidth()/(double)mItemWidth) mColumnCount++;
            mItemWidth = display.getWidth()/mColumnCount;

            // Item changes never resize the RecyclerView itself, which lets it skip a full
            // relayout when the data changes.
            mRecyclerView.setHasFixedSize(true);
            // LayoutManager determines how items are arranged in a particular view.
            switch (mViewLayoutType) {
                case 0:
                    mLayoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    mLayoutManager = new GridLayoutManager(this, mColumnCount);
                    break;
                default:
                    mLayoutManager = new LinearLayoutManager(this);
                    break;


            }
            mRecyclerView.setLayoutManager(mLayoutManager);

            // Supply an adapter that sizes each item to the calculated width
            mAdapter = new GalleryAdapter(this, mItemWidth, this);
            // Spacing is added only in grid mode.
            if(mViewLayoutType == 1){
                RecyclerView.ItemDecoration itemDecoration = new SpacingDecoration(this, 4.0F);
                mRecyclerView.addItemDecoration(itemDecoration);
            }


            mRecyclerView.setAdapter(mAdapter);

        }
        // The layout may lack the ad container, so AdLoader.load can receive null.
        LinearLayout adLayout = (LinearLayout) findViewById(R.id.contentAdLayout); //can be null
        AdLoader.load(this, adLayout);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
            return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();

        // Repeats the ad load from onCreate once the delayed load is signalled; the container may
        // again be null.
        LinearLayout adLayout = (LinearLayout) findViewById(R.id.contentAdLayout); //can be null
        AdLoader.load(this, adLayout);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate.
        unregisterReceiver(mWallpaperReceiver);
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
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // A cancelled request leaves grantResults empty. Only the first entry is checked because a
        // single permission was requested. A denial does nothing further.
        switch (requestCode) {
            case FILE_SAVE_PERMISSION_REQUEST_ID:
                // If request is cancelled, the result arrays are empty
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(selectedPosition);
                }
                break;
            default:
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
        setContentView(R.layout.photo_index_main);
    }

    /**
     * Adapter that supplies the photo thumbnails of this gallery.
     */
    public static final class GalleryAdapter extends RecyclerView.Adapter
    {
        // Cache that supplies each thumbnail image.
        private ImageCache imageLoader = null;
        private final LayoutInflater inflater;
        /**
         * Thumbnails come from this array, while full images come from
         * R.array.Gallery170834_photo_files at the same position. Both arrays must hold the same
         * number of entries in the same order.
         */
        int fileListResId = R.array.Gallery170834_photo_index_files;
        Resources resources;
        String [] photoFiles;
        private int itemWidth;
        private ItemClickListener clickListener;

        public GalleryAdapter(Context c, int viewWidth, ItemClickListener itemClickListener) {
            inflater = LayoutInflater.from(c);
            imageLoader = ImageCache.getInstance(c);
            resources = c.getResources();
            photoFiles = resources.getStringArray(fileListResId);
            itemWidth = viewWidth;
            clickListener = itemClickListener;
        }

    @Override
    public int getItemCount() {
        return photoFiles.length;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GalleryViewHolder galleryViewHolder = (GalleryViewHolder) holder;
        if (null != galleryViewHolder) {
            if (null == galleryViewHolder.thumbnail) {
                return;
            }
            // Each has a thumbnail view
            String thumbnailUri = "Gallery170834/gallery_845313_612866_170834/" + photoFiles[position];
            ImageLoadCallback listener = new ImageLoadCallback(galleryViewHolder.thumbnail, thumbnailUri);
            // The tag marks the URI this recycled view is waiting for. It is cleared when the
            // drawable is available immediately and applied at once.
            galleryViewHolder.thumbnail.setTag(thumbnailUri);
            // Retrieve the drawable by URI. If it is not available yet, the listener
            // assigns it to the view once it has been loaded.
            BitmapDrawable thumbnailDrawable = imageLoader.getDrawable(thumbnailUri, listener);
            if (null != thumbnailDrawable) {
                galleryViewHolder.thumbnail.setImageDrawable(thumbnailDrawable);
                galleryViewHolder.thumbnail.setTag(null);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View photoIndexThumbView;
        photoIndexThumbView = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry,parent, false);
        return new GalleryViewHolder(photoIndexThumbView, itemWidth, clickListener);
    }

    public static final class GalleryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
        ImageView thumbnail = null;
        private ItemClickListener clickListener;

        public GalleryViewHolder(View itemView, int thumbSize, ItemClickListener listener) {
            super(itemView);
            clickListener = listener;
            itemView.setOnClickListener(this);
            // A long press shows a menu only when at least one action is enabled.
            if (wallpaperEnabled || shareEnabled) {
                itemView.setOnCreateContextMenuListener(this);
            }

            // Find the image view inside of each view.
            thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);

            // The thumbnail is a square of thumbSize pixels per side. LinearLayout params take
            // effect only when the thumbnail's parent is a LinearLayout.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(thumbSize, thumbSize);
            if (null != thumbnail) {
                thumbnail.setLayoutParams(layoutParams);
            }
        }

        @Override
        public final void onClick(View view) {
            //ask the clicklistener what to do with this click
            if(this.clickListener != null) {
                // getAdapterPosition returns -1 when the item was removed or a layout is pending.
                // The value is passed on unchanged.
                int position = getAdapterPosition();
                this.clickListener.onItemClick(position);
            }
        }

        @Override
        public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
            // A -1 position here becomes the item ID, and onContextItemSelected hands such items
            // to the superclass.
            final int position = getAdapterPosition();

            menu.setHeaderTitle(R.string.photo_context_menu_title);

            if (wallpaperEnabled) {
                // Group IDs 1 and 3 select the action in onContextItemSelected, while the item ID
                // carries the position.
                menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
            }
            if (shareEnabled) {
                menu.add(3, position, 0, R.string.photo_context_menu_share);
            }
        }
    }
    }

    // Informs the user that the wallpaper has been changed after this activity set it.
    private final class WallpaperSetReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // WALLPAPER_CHANGED fires for any wallpaper change, including ones made by other apps.
            // The flag limits the toast to the first broadcast after this activity set the
            // wallpaper directly.
            if (Gallery170834.this.mWaitingForWallpaperBroadcast) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery170834.this.mWaitingForWallpaperBroadcast = false;
            }
        }
    }

    /**
     * Given an index, exports the image at the current index to a well-known external storage location and
     * returns the URI for it.
     * @param index     gallery index of the image to export.
     * @param isWallpaper true if exporting image for wallpaper
     * @return Uri of the file that was exported, or null if something went wrong.
     */
    private Uri exportPhoto(int index, boolean isWallpaper) {
        String assetUri = getPhotoAssetPath(index);
        if (assetUri == "") {
            return null;
        }

        Uri srcUri = Uri.parse(assetUri);
        Uri destUri = null;
        File dstFile = null;
        if (null != srcUri) {
            String fileName = srcUri.getLastPathSegment();
            String prefix = fileName;
            String suffix = ".jpg";
            // The suffix is everything from the last dot, e.g. "photo.png" gives ".png".
            int dotIndex = fileName.lastIndexOf(".");
            suffix = fileName.substring(dotIndex);

            // Wallpaper exports are named "wallpaper" plus the source suffix, e.g. wallpaper.png.
            // Other exports keep the source file name as the prefix.
            if (isWallpaper) {
                prefix = "wallpaper";
                if (null == fileName || "".equals(fileName)) {
                    prefix = "wallpaper";
                    suffix = ".jpg";
                } else {
                    prefix = "wallpaper";
                    dotIndex = fileName.lastIndexOf(".");
                    suffix = fileName.substring(dotIndex);
                }
            } else {
                if (null == fileName || "".equals(fileName)) {
                    prefix = "image";
                    suffix = ".jpg";
                }
            }

            File picturesDir;
            // The public Pictures directory is used so gallery apps list exported images.
            // getExternalStoragePublicDirectory exists only from API 8.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                // store in picture directory so it will display in gallery apps
                picturesDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "HD PUBG WALLPAPER");
            } else {
                // Pre-2.2 external directory
                picturesDir = new File(android.os.Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "HD PUBG WALLPAPER");

            }

            if(!picturesDir.exists())
            {
                picturesDir.mkdirs();
            }
            String destPath = picturesDir.getAbsolutePath();
            if (null != destPath) {
                destPath = buildUniqueUri(destPath, prefix, suffix);
            }

            if (null != destPath) {
                destUri = Uri.parse(destPath);
                if (null != destUri) {
                    dstFile = new File(destUri.getPath());
                }
            }

            if(dstFile!=null)
            {
                // openFd only works for assets stored uncompressed in the APK; otherwise it throws
                // an IOException. Any IOException here is logged, dstFile deleted and destUri still
                // returned, so the file may be missing. setAsWallpaper checks file.exists before
                // inserting it into the media store.
                try {
                    // Simple file copy
                    AssetFileDescriptor afd =
                        getResources().getAssets().openFd(assetUri);
                    copyAssetToFile(afd, dstFile);
                    // Asks the media scanner to index the new file so gallery apps show it.
                    Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        destUri);
                    sendBroadcast(scanFileIntent);
                } catch( IOException ioe) {
                    ioe.printStackTrace();
                    dstFile.delete();
                }
            }

        }

        return destUri;
    }

    // Build a unique URI by checking if a file already exists in the specified path with given file prefix and
    // suffix.
    private static String buildUniqueUri(String dirPath, String filePrefix, String fileSuffix) {
        String name = filePrefix + fileSuffix;
        File testFile = new File(dirPath, name);

        int i = 0;
        while (testFile.exists()) {
            name = filePrefix + (++i) + fileSuffix;
            testFile = new File(dirPath, name);
        }

        return "file://" + dirPath + File.separator + name;
    }

    /**
     * Copies in 8 KB chunks. Both streams are closed in finally, and any IOException is logged and
     * rethrown to the caller.
     */
    private static void copyAssetToFile(AssetFileDescriptor afd, File file) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            byte[] buffer = new byte[8192];
            in = new BufferedInputStream(afd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(file));

            int c = -1;
            while ((c = in.read(buffer)) != -1) {
                out.write(buffer, 0, c);
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
            throw ioe;
        } finally {
            try {
                if (null != in) {
                    in.close();
                }
                if (null != out) {
                    out.close();
                }
            } catch (IOException ioe) {
                ioe.printStackTrace();
                throw ioe;
            }
        }
    }

    /**
     * position indexes R.array.Gallery170834_photo_files directly, so it must lie in 0..length-1.
     * The result is a path relative to the assets root, as AssetManager.open and openFd expect.
     */
    private String getPhotoAssetPath(int position) {
        String assetDir = "Gallery170834/gallery_845313_612866_170834/";
        String [] sourceFiles;
        int photoFilesId = R.array.Gallery170834_photo_files;
        sourceFiles = this.getResources().getStringArray(photoFilesId);
        String path = sourceFiles[position];

        return !"".equals(path) ? assetDir + sourceFiles[position]: "";
    }

    /*
     * Sets the photo at the given position as wallpaper:
     * - before API 9, unless the helper supports the chooser, the asset is streamed directly to the
     *   WallpaperManager;
     * - otherwise the photo is exported, registered in the media store and offered to an
     *   "attach data" chooser. If no activity handles it, the helper's fallback is used when available,
     *   else the asset is streamed directly to the WallpaperManager.
     */
    private void setAsWallpaper(int position) {
        if (wallpaperEnabled) {
            // Below API 9, unless the helper offers a chooser, the asset is streamed straight to
            // WallpaperManager. The flag is raised first so the resulting broadcast shows the
            // success toast.
            if (
                Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD &&
                !WallpaperHelper.isChooserForced()
                ) {

                String assetUri = getPhotoAssetPath(position);
                if (assetUri == "") {
                    return;
                }
                try {
                    mWaitingForWallpaperBroadcast = true;

                    InputStream is = getResources().getAssets().open(assetUri);
                    try {
                        WallpaperManager.getInstance(this).setStream(is);
                    } finally {
                        is.close();
                    }
                    getActivityTitleForAnalytics();

                } catch(IOException ioe) {
                    mWaitingForWallpaperBroadcast = false;
                    Toast.makeText(this,
                        R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG)
                        .show();
                }
                return;
            }
            if (wallpaperEnabled) {
                String assetUri = getPhotoAssetPath(position);
                if (assetUri == "") {
                    return;
                }

                final Uri contentUri;
                // Every call writes a fresh uniquely named copy, so repeated wallpaper sets leave
                // wallpaper.jpg, wallpaper1.jpg, wallpaper2.jpg and so on in the pictures folder.
                File file = new File(exportPhoto(position, wallpaperEnabled).getPath());
                String filePath = file.getAbsolutePath();

                // See if the file is already in the Media database
                Cursor imageCursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[] { MediaStore.Images.Media._ID },
                    MediaStore.Images.Media.DATA + "=? ",
                    new String[] { filePath }, null);
                if ((imageCursor != null) && imageCursor.moveToFirst()) {
                    // We have this image in the database, so create the contentUri
                    int id = imageCursor.getInt(imageCursor
                        .getColumnIndex(MediaStore.MediaColumns._ID));
                    contentUri = Uri.withAppendedPath(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id);
                } else if (file.exists()) {
                    // The file exists but isn't in the database, so add it.
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DATA, filePath);
                    // Registers the exported file by its path. insert may return null, which
                    // leaves contentUri null.
                    contentUri = getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                } else {
                    contentUri = null;
                }
                if (imageCursor != null) {
                    imageCursor.close();
                }


                // With no content URI, nothing is shown to the user and the wallpaper is not set.
                if (null != contentUri) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(contentUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // Lets the app picked in the chooser read and write the content URI without
                    // holding storage permission itself.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    //create a chooser for the user to pick the handling activity
                    Intent chooser = Intent.createChooser(intent,
                        getString(R.string.set_as_chooser_title));
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    getActivityTitleForAnalytics();

                    try {
                        startActivity(chooser);
                    }
                    catch (ActivityNotFoundException e)
                    {
                        // Reached when no activity handles the chooser. The helper's fallback
                        // takes precedence over streaming the asset directly.
                        if (WallpaperHelper.hasFallback()) {
                            WallpaperHelper.showFallback(this);
                        } else
                        {
                            try {
                                mWaitingForWallpaperBroadcast = true;
                                if (assetUri != null) {
                                    InputStream is = getResources().getAssets().open(assetUri);
                                    try {
                                        WallpaperManager.getInstance(this).setStream(is);
                                    } finally {
                                        is.close();
                                    }
                                    getActivityTitleForAnalytics();
                                }

                            } catch(IOException ioe) {
                                mWaitingForWallpaperBroadcast = false;
                                Toast.makeText(this,
                                        R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG)
                                        .show();
                            } catch (NullPointerException npe) {
                            }
                        }
                    }
                }
            }
        }
    }
}
