/*
 * Shows a bundled image gallery from app assets as a grid of thumbnails, opens a detail activity
 * when one is tapped, and offers long-press actions to set an image as wallpaper or share it.
 * onCreate sizes the grid from the display and builds ThumbnailAdapter. The adapter's holders send
 * taps back through ItemClickListener.onItemClick and build context menus whose item id is the
 * adapter position and whose group id is the action. onContextItemSelected sends the wallpaper
 * action through a storage permission check, resuming in onRequestPermissionsResult with
 * pendingPosition, before setAsWallpaper copies the asset to the Pictures folder and hands it to a
 * chooser. isSettingWallpaper is shared with a receiver registered in onCreate and unregistered in
 * onDestroy.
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

public class Gallery170768 extends AndromoActivity implements ItemClickListener {
    /**
     * Computed once when the class loads and shared as a static, so the static nested holder can
     * read it; it gates the wallpaper menu entry and every step of setAsWallpaper.
     */
    private static boolean canSetWallpaper = !FeatureFlags.isWallpaperDisabled();
    /**
     * Has no initializer, so it starts false; the share entry and the share branch run only while
     * it is true.
     */
    private static boolean canShare;

    private static AndromoActivity.ActivityHelper parentChecker = new AndromoActivity.ActivityHelper();
    /**
     * -1 means no gallery id yet; onCreate fills it from GalleryIdProvider.
     */
    int galleryId = -1;

    /**
     * Set true only just before a direct WallpaperManager.setStream, and read by
     * WallpaperSetReceiver; a failed set clears it again.
     */
    private boolean isSettingWallpaper = false;
    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired or
     * unregisterReceiver throws.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    /**
     * itemWidth and spanCount are derived together in onCreate; itemWidth is also the square
     * thumbnail size given to the adapter.
     */
    private int itemWidth = 0;
    private int spanCount = 0;
    private int layoutType = Grid;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;

    /**
     * Non-static inner class so it can read and clear the activity's isSettingWallpaper flag.
     */
    private final class WallpaperSetReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            // Only a change made by the direct setStream path shows the toast; changes made
            // through the chooser or by other apps leave the flag false, and clearing it limits
            // the toast to one per set.
            if (isSettingWallpaper) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                isSettingWallpaper = false;
            }
        }
    }

    /**
     * Loads the detail activity class by name at run time and silently ignores the tap if it is
     * absent. CLEAR_TOP brings back an existing instance instead of stacking a new one, and the
     * tapped position travels as the index_position extra.
     */
    @Override
    public final void onItemClick(int position) {
        Class contentClass = null;
        try {
            contentClass = Class.forName("com.fenvinex.hd4kpubgwallpapers.Gallery170768_Content");
        } catch (ClassNotFoundException e) {
            return;
        }
        Intent intent = new Intent(this, contentClass);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("index_position", position);
        ActivityLauncher.launch(this, intent);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery170768_activity_title);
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
    protected boolean isParentReachable() {
        // The helper shared by all instances decides reachability for this activity using the
        // "material" key.
        return parentChecker.isParentReachable(this, "material");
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
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver is registered first so it is live for the whole life of the activity,
        // matching the unregister in onDestroy.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);

        // -1 marks the gallery id as not yet chosen. A value set earlier is kept.
        if (this.galleryId == -1) {
            this.galleryId = GalleryIdProvider.getId(this);
        }

        this.setToolbarTitle(R.string.Gallery170768_activity_title);

        this.recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if (this.recyclerView != null) {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();

            // Targets about three items across the shorter side, then rounds the column count up.
            // Example 1000x700: min(333, 233) = 233, 1000 / 233 = 4, and 4 < 4.29 so spanCount
            // becomes 5. For 1080x1920: min(360, 640) = 360, 1080 / 360 = 3, no round-up.
            itemWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            spanCount = display.getWidth() / itemWidth;
            if (spanCount < display.getWidth() / (double)itemWidth) {
                ++spanCount;
            }

            // Recomputes the width from the final column count so the columns fill the screen:
            // 1000 / 5 = 200, and 1080 / 3 = 360.
            itemWidth = display.getWidth() / spanCount;
            this.recyclerView.setHasFixedSize(true);

            // layoutType starts as Grid, so the grid manager is used; the other branches give a
            // single-column list.
            switch (layoutType) {
                case List:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case Grid:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }

            this.recyclerView.setLayoutManager(layoutManager);
            // The activity passes itself as the listener, so each holder's tap comes back to
            // onItemClick.
            this.thumbnailAdapter = new ThumbnailAdapter(this, itemWidth, this);

            if (layoutType == Grid) {
                // The spacing decoration is added only for the grid layout.
                this.recyclerView.addItemDecoration(new SpacingDecoration(this, 4.0F));
            }
            this.recyclerView.setAdapter(thumbnailAdapter);
        }

        // The ad is loaded here and again in onDelayedAdLoad into the same container.
        LinearLayout contentAdLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
            AdLoader.load(this, contentAdLayout);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean result = super.onCreateOptionsMenu(menu);
        return result;
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        LinearLayout contentAdLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdLoader.load(this, contentAdLayout);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = super.onOptionsItemSelected(item);
        return result;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Set to 2 just before a permission request; onRequestPermissionsResult matches on that same
     * literal 2.
     */
    int permissionRequestCode;
    /**
     * Keeps the chosen image position across the asynchronous permission dialog.
     */
    private int pendingPosition;

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // A cancelled request gives an empty results array, so the length check stops a
                // denial or cancellation from setting any wallpaper.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(pendingPosition);
                }
                break;
            }

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;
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
     * These compile-time constants can be used as the switch labels in onCreate even though they
     * are declared further down.
     */
    private static final int Grid = 1;
    private static final int List = 0;

    /**
     * Reads the thumbnail file names once, in the constructor, from the photo_index_files array;
     * getItemCount is that array's length, and each bind prefixes the gallery asset folder.
     */
    public final static class ThumbnailAdapter extends RecyclerView.Adapter {

        private final LayoutInflater inflater;
        private ImageCache imageLoader = null;
        Resources resources;
        int photoIndexFilesRes = R.array.Gallery170768_photo_index_files;
        String[] photoFiles;
        private ItemClickListener listener;
        private int itemSize;

        public ThumbnailAdapter(Context context, int itemSize, ItemClickListener listener) {
            this.inflater = LayoutInflater.from(context);
            this.imageLoader = ImageCache.getInstance(context);
            this.resources = context.getResources();
            this.photoFiles = resources.getStringArray(photoIndexFilesRes);
            this.itemSize = itemSize;
            this.listener = listener;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ThumbnailHolder th = (ThumbnailHolder) holder;
            if (th != null && th.thumbnail != null) {
                // The thumbnail array is separate from the full-size photo_files array that
                // photoPath reads, so both must list images in the same order for positions to
                // match.
                String filename = "Gallery170768/gallery_845313_612866_170768/" + photoFiles[position];
                ImageLoadCallback callback = new ImageLoadCallback(th.thumbnail, filename);
                // The view's tag records which file it currently expects. When ImageCache returns
                // a drawable at once, it is shown and the tag is cleared; otherwise the tag stays
                // and ImageLoadCallback, which holds the same view and filename, is left to fill
                // it.
                th.thumbnail.setTag(filename);
                BitmapDrawable loadedResult = imageLoader.getDrawable(filename, callback);
                if (loadedResult != null) {
                    th.thumbnail.setImageDrawable(loadedResult);
                    th.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Inflated with attachToRoot false because RecyclerView attaches the view itself.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.index_grid_entry, viewGroup, false);
            return new ThumbnailHolder(view, itemSize, listener);
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        /**
         * Holds a single recyclable thumbnail view.
         */
        public final static class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private ItemClickListener clickListener;

            /**
             * Sizes the thumbnail and registers the click and context menu listeners.
             */
            public ThumbnailHolder(View view, int itemSize, ItemClickListener listener) {
                super(view);
                clickListener = listener;
                view.setOnClickListener(this);

                // The context menu listener is attached only when at least one action is enabled,
                // so a long press otherwise shows no menu.
                if (canSetWallpaper || canShare) {
                    view.setOnCreateContextMenuListener(this);
                }

                thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Makes each thumbnail square at the size derived in onCreate.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(itemSize, itemSize));
                }
            }

            @Override
            public final void onClick(View view) {
                if (clickListener != null) {
                    // getAdapterPosition can be RecyclerView.NO_POSITION (-1) for a holder being
                    // removed, and it is passed on unchanged.
                    int position = getAdapterPosition();
                    clickListener.onItemClick(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
                // The position becomes the menu item id and the group encodes the action, 1 for
                // wallpaper and 3 for share, and onContextItemSelected reads both back.
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (Gallery170768.canSetWallpaper) {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (Gallery170768.canShare) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }

    }

    ThumbnailAdapter thumbnailAdapter;
    private int lastSelectedIndex = -1;

    private Uri copyToPicturesDir(int position, boolean copyingWallpaper) {
        Uri returnUri = null;

        String filename = photoPath(position);

        if (filename != "") {
            final Uri uri = Uri.parse(filename);
            if (uri != null){
                File path;
                String displayName = uri.getLastPathSegment();
                String displayLabel = displayName;
                // The extension keeps its dot: "img.jpg" gives ".jpg".
                String displayExt = displayName.substring(displayName.lastIndexOf("."));

                if (copyingWallpaper) {
                    if (displayName != null && !"".equals(displayName)) {
                        displayLabel = "wallpaper";
                        displayExt = displayName.substring(displayName.lastIndexOf("."));
                    } else {
                        displayLabel = "wallpaper";
                        displayExt = ".jpg";
                    }
                } else {
                    if (displayName != null && !"".equals(displayName)) {
                    } else {
                        displayLabel = "image";
                        displayExt = ".jpg";
                    }
                }

                // From FROYO on, the public Pictures directory comes from the platform; earlier
                // versions build the same path under the external storage root by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    path = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                            , File.separator + "HD PUBG WALLPAPER");
                } else {
                    path = new File(Environment.getExternalStorageDirectory()
                            + File.separator + "Pictures"
                            + File.separator + "HD PUBG WALLPAPER");
                }
                // Creates the folder and any missing parents the first time.
                if (!path.exists())
                    path.mkdirs();
                File dest = null;
                String picturesPath = path.getAbsolutePath();
                if (picturesPath != null) {
                    String uniqueFilePath = uniqueFilePath(picturesPath, displayLabel, displayExt);
                    returnUri = Uri.parse(uniqueFilePath);
                    if (returnUri != null) {
                        dest = new File(returnUri.getPath());
                    }
                }
                if (dest != null) {
                    try {
                        // After the copy, the media scanner broadcast asks the system to index the
                        // new file, so it can also be found by the MediaStore query in
                        // setAsWallpaper.
                        copyStream(getResources().getAssets().openFd(filename), dest);
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, returnUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        dest.delete();
                    }
                }
            }
        }
        return returnUri;
    }

    private static String uniqueFilePath(String picturesPath, String baseName, String fileExtension) {
        int counter = 0;
        String uniqueName = baseName + fileExtension;
        File existingFile = new File(picturesPath, uniqueName);
        while (existingFile.exists()) {
            uniqueName = baseName + String.valueOf(++counter) + fileExtension;
            existingFile = new File(picturesPath, uniqueName);
        }
        return "file://" + picturesPath + File.separator + uniqueName;
    }

    /**
     * Copies in 8 KB chunks and closes both streams in finally, even after a read or write error.
     * Any IOException is held and rethrown after cleanup, with a later close error replacing an
     * earlier one, so the caller can delete the destination.
     */
    private static void copyStream(AssetFileDescriptor item, File dest) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        IOException ioException = null;
        try {
            byte[] buffer = new byte[8192];
            in = new BufferedInputStream(item.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(dest));
            int n = 0;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            ioException = e;
            e.printStackTrace();
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException e) {
                ioException = e;
                e.printStackTrace();
            }
        }
        if (ioException != null) {
            throw ioException;
        }
    }

    /**
     * Reads the full-size photo_files array; an empty entry yields "", which callers treat as no
     * image. The position must be a valid index, which is why onContextItemSelected filters out
     * NO_POSITION first.
     */
    private String photoPath(int position) {
        Resources res = getResources();

        String photoFiles[] = res.getStringArray(R.array.Gallery170768_photo_files);
        String filename = "";
        if (!"".equals(photoFiles[position])) {
            filename = "Gallery170768/gallery_845313_612866_170768/" + photoFiles[position];
        }
        return filename;
    }

    @Override
    public boolean onContextItemSelected(final MenuItem item) {
        int imageIndex = item.getItemId();
        // An id of NO_POSITION means the holder had no position when the menu was built, so the
        // event goes to the superclass.
        if (imageIndex == RecyclerView.NO_POSITION) {
            return super.onContextItemSelected(item);
        }
        Intent chooser = null;
        // Group ids match those set in ThumbnailHolder.onCreateContextMenu.
        switch (item.getGroupId()) {
            case 1: {
                if (canSetWallpaper) {
                    // The request code and position are saved before any asynchronous permission
                    // flow so the result callback can resume with them.
                    permissionRequestCode = 2;
                    pendingPosition = imageIndex;
                    // Write permission is needed because copyToPicturesDir writes into the public
                    // Pictures folder.
                    if (ContextCompat.checkSelfPermission(this,
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        // When the system advises a rationale, a dialog explains it first; only
                        // the positive button goes on to request, and cancelling leaves
                        // pendingPosition unused.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            String message = getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener callback = new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                        ActivityCompat.requestPermissions(Gallery170768.this,
                                                new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                permissionRequestCode);
                                    }
                                }
                            };

                            AlertDialog.Builder builder = new AlertDialog.Builder(this);
                            builder.setMessage(message).setPositiveButton(R.string.ok_button_text, callback).setNegativeButton(R.string.cancel_button_text, callback).create().show();
                        } else {

                            ActivityCompat.requestPermissions(this,
                                    new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    permissionRequestCode);
                        }
                        // Returns at once; if the permission is granted, the wallpaper is set
                        // later from onRequestPermissionsResult.
                        return true;
                    }
                    // With the permission already held, the wallpaper is set right away.
                    setAsWallpaper(pendingPosition);
                }
                break;
            }
            // Group 2 is consumed with no action.
            case 2: {
                break;
            }
            case 3: {
                if (canShare) {
                    if (Gallery170768.canShare) {
                        // The share Uri points a content provider authority at the asset path, so
                        // the receiving app reads the image through that provider, with no copy to
                        // storage; the type is always image/jpeg.
                        final Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                        intent.setType("image/jpeg");

                        String filename = photoPath(imageIndex);
                        if (filename != "") {
                            intent.putExtra(
                                    Intent.EXTRA_STREAM,
                                    Uri.parse("content://com.fenvinex.hd4kpubgwallpapers.provider.FileAssetProvider/"
                                            + filename));
                            chooser = Intent.createChooser(intent, getString(R.string.share_using));
                        }
                    }

                    // With no chooser, because photoPath gave "", control falls through and the
                    // event is still reported as handled.
                    if (chooser != null) {
                        startActivity(chooser);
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

    /**
     * On GINGERBREAD and later, or when WallpaperHelper forces the chooser, copies the image out,
     * finds or creates its MediaStore row, and offers an ACTION_ATTACH_DATA chooser. If nothing
     * can handle it, it shows WallpaperHelper's fallback when one exists or else sets the
     * wallpaper straight from the asset. Older versions always take the direct path.
     */
    private void setAsWallpaper(int position) {
        if (canSetWallpaper) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD
                    || WallpaperHelper.isChooserForced()) {

                if (canSetWallpaper) {
                    String filename = photoPath(position);
                    if (filename != "") {
                        final Uri wallpaperUri = copyToPicturesDir(position, canSetWallpaper);
                        Uri uri = wallpaperUri;
                        File file = new File(uri.getPath());
                        final String filePath = file.getAbsolutePath();
                        // Looks up the MediaStore row whose DATA column equals the copied file's
                        // absolute path. If the scanner has already indexed it, that id is reused;
                        // otherwise, if the file exists, a new row is inserted. If there is no
                        // file, uri stays null and nothing is launched.
                        Cursor cursor = getContentResolver().query(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                new String[]{MediaStore.Images.Media._ID},
                                MediaStore.Images.Media.DATA + "=? ",
                                new String[]{filePath}, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            int id = cursor.getInt(cursor
                                    .getColumnIndex(MediaStore.MediaColumns._ID));
                            uri = Uri.withAppendedPath(
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String
                                    .valueOf(id));

                        } else if (file.exists()) {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, filePath);
                            uri = getContentResolver().insert(
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        } else {
                            uri = null;
                        }
                        if (cursor != null) cursor.close();
                        if (uri != null) {
                            // Build and fire intent to launch set as wallpaper
                            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.setDataAndType(uri, "image/*");
                            intent.putExtra("mimeType", "image/*");
                            // The read and write grants let the chosen app open the content Uri.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
                                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            final Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getActivityTitleForAnalytics();
                            try {
                                startActivity(chooser);
                            } catch (ActivityNotFoundException anfe) {
                                // A WallpaperHelper fallback, when present, takes priority over
                                // setting the wallpaper directly.
                                if (WallpaperHelper.hasFallback()) {
                                    WallpaperHelper.showFallback(this);
                                    return;
                                }
                                try {
                                    if (filename != "") {
                                        try {
                                            // The flag goes up before setStream so that the
                                            // ACTION_WALLPAPER_CHANGED broadcast that follows
                                            // shows the success toast.
                                            isSettingWallpaper = true;
                                            InputStream ims = getResources().getAssets().open(filename);
                                            try {
                                                WallpaperManager.getInstance(this).setStream(ims);
                                            } finally {
                                                // The asset stream is closed even if setStream
                                                // throws.
                                                ims.close();
                                            }
                                            getActivityTitleForAnalytics();
                                            return;
                                        } catch (IOException e) {
                                            // A failed set clears the flag, so a later unrelated
                                            // wallpaper change shows no success toast.
                                            isSettingWallpaper = false;
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            return;
                                        }
                                    }

                                } catch (NullPointerException npe) {
                                    return;
                                }
                            }
                        }
                    }
                }
            } else {
                // Pre-GINGERBREAD path without a forced chooser: the wallpaper is set straight
                // from the asset stream, with the same flag handling as the chooser fallback.
                String filename = photoPath(position);
                if (filename != "") {
                    try {
                        isSettingWallpaper = true;
                        InputStream ims = getResources().getAssets().open(filename);
                        try {
                            WallpaperManager.getInstance(this).setStream(ims);
                        } finally {
                            ims.close();
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        isSettingWallpaper = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        return;
                    }
                }
            }
        }
    }
}
