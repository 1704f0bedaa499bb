/*
 * Shows photos bundled as app assets in a grid of square thumbnails and lets the user open one in
 * a detail activity, or long-press it to set it as wallpaper or share it. onCreate sizes the
 * thumbnails from the screen, wires the RecyclerView to PhotoAdapter and registers a
 * wallpaper-change receiver that onDestroy unregisters. A wallpaper request passes the storage
 * permission check in onContextItemSelected or onRequestPermissionsResult before setWallpaper
 * runs. setWallpaper either streams the asset into WallpaperManager or copies it to public
 * Pictures storage and hands a MediaStore URI to a "set as" chooser. The wallpaperPending flag
 * links each direct write to the success toast shown by the receiver.
 */
package com.fenvinex.hd4kpubgwallpapers;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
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

public class Gallery170648 extends AndromoActivity implements ItemClickListener {
    /**
     * Computed once when the class loads and shared by every instance. The view holders read it
     * too, so it decides both whether the wallpaper menu item exists and whether setWallpaper does
     * anything.
     */
    private static boolean wallpaperSupported = !FeatureFlags.isWallpaperDisabled();
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Has no initializer, so it starts false. The share menu item and the share branch of
     * onContextItemSelected only act while it is true.
     */
    private static boolean shareSupported;
    /**
     * Passed to requestPermissions and matched in onRequestPermissionsResult to route the result
     * back to setWallpaper.
     */
    final static int STORAGE_PERMISSION_REQUEST = 2;
    /**
     * Set before the rationale dialog is shown, so the dialog's positive button requests the
     * permission under the same code.
     */
    int permissionRequestCode;
    private static AndromoActivity.ActivityHelper navigationHelper = new AndromoActivity.ActivityHelper();
    // The index of the photo selected from the context menu
    private int pendingItemPosition;
    /**
     * -1 means not yet assigned; onCreate fills it from GalleryIdProvider only while it still
     * holds -1.
     */
    int galleryId = -1;
    // True if the user has requested wallpaper assignment but the changes have not yet taken effect.
    private boolean wallpaperPending = false;
    private int selectedIndex = -1;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    Gallery170648.PhotoAdapter adapter;
    /**
     * Both are recomputed from the display in onCreate before the adapter is built; the adapter
     * receives the final thumbnail size.
     */
    private int thumbnailSize = 0;
    private int spanCount = 0;
    // 0 = linear, 1 = grid
    private int layoutType = 1;

    /**
     * Registered for ACTION_WALLPAPER_CHANGED. It only shows the success toast when this activity
     * wrote the wallpaper itself, so changes made through the chooser or by other apps stay
     * silent.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                // Cleared so a later, unrelated wallpaper change does not repeat the toast.
                wallpaperPending = false;
            }
        }
    }

    private Uri prepareWallpaperFile(int itemPosition, boolean includeExtension) {
        String path = getPhotoPath(itemPosition);
        if (path != "") {
            // The asset path is parsed only to get its last segment, which is the file name.
            Uri uri = Uri.parse(path);
            if (uri != null) {
                String fileName;
                String tempFileName = uri.getLastPathSegment();
                // Takes everything from the last dot on, dot included, e.g. ".png" from "sky.png".
                String extension = tempFileName.substring(tempFileName.lastIndexOf("."));
                if (includeExtension) {
                    if (tempFileName == null || "".equals(tempFileName)) {
                        fileName = "wallpaper";
                        extension = ".jpg";
                    } else {
                        extension = tempFileName.substring(tempFileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    }
                } else {
                    if (tempFileName == null || "".equals(tempFileName)) {
                        fileName= "image";
                        extension = ".jpg";
                    } else {
                        fileName = tempFileName;
                    }
                }
                File directory;
                // getExternalStoragePublicDirectory exists from API 8. Older releases build the
                // same Pictures path by hand from the storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    directory = new File((Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)), File.separator + "HD PUBG WALLPAPER");
                } else {
                    directory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "HD PUBG WALLPAPER");

                }
                // mkdirs also creates any missing parent folders, so the first save works on a
                // fresh device.
                if (!directory.exists()) {
                    directory.mkdirs();
                }
                String uniqueFilePath = directory.getAbsolutePath();
                if (uniqueFilePath != null) {
                    // Picks a name that does not overwrite an earlier saved copy; see
                    // uniqueFilePath.
                    uniqueFilePath = uniqueFilePath(uniqueFilePath, fileName, extension);
                }
                Uri imageUri;
                File outputFile;
                if (uniqueFilePath != null) {
                    imageUri = Uri.parse(uniqueFilePath);
                    if (imageUri != null) {
                        outputFile = new File(imageUri.getPath());
                    } else {
                        outputFile = null;
                    }
                } else {
                    imageUri = null;
                    outputFile = null;
                }
                // Copy asset file to SD card
                if (outputFile != null) {
                    AssetFileDescriptor descr = null;
                    try {
                        AssetManager am = getResources().getAssets();
                        // openFd needs the asset stored uncompressed in the package; otherwise it
                        // throws and the catch below removes the output file.
                        descr = am.openFd(path);
                        copyAssetToFile(descr, outputFile);
                        // Asks the media scanner to index the new file so it can appear in
                        // MediaStore, which setWallpaper queries next. The scan runs
                        // asynchronously, so the row may not exist yet when the query runs.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Removes any partial copy so a broken file is not left in the gallery.
                        outputFile.delete();
                    }
                }

                // Returned even when the copy failed; setWallpaper checks that the file exists
                // before inserting it into MediaStore.
                return imageUri;
            }
        }


        return null;
    }

    private static String uniqueFilePath(String directory, String fileName, String extension) {
        File outputFile;
        outputFile = new File(directory, fileName + extension);
        int count = 0;
        while (outputFile.exists()) {
            // Pre-increment makes the first numbered candidate use 1, not 0.
            outputFile = new File(directory, fileName + ++count + extension);
        }
        return "file://" + directory + File.separator + outputFile.getName();
    }

    /**
     * Streams the asset into the file in 8 KB chunks. Both streams are closed in the finally
     * block, and any IOException is logged and rethrown so prepareWallpaperFile can delete the
     * output.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFd, final File outputFile)
            throws IOException {
        byte[] buffer = new byte[8192];
        int readCount;
        InputStream inputStream = null;
        OutputStream outputStream = null;

        try {
            inputStream = new BufferedInputStream(assetFd.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(outputFile));
            // read returns -1 at end of stream. A short read writes only readCount bytes, so the
            // last chunk is not padded with stale buffer data.
            while ((readCount = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, readCount);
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
     * Maps a position to the full-size asset path by putting two fixed folder names in front of
     * the entry in the photo_files array. An empty entry gives "", and a position outside the
     * array throws. The adapter draws thumbnail names from a separate array, so both arrays must
     * list the same photos in the same order.
     */
    private String getPhotoPath(int position) {
        String photoFileName;
        Resources resources = getResources();
        {
            int arrayID = R.array.Gallery170648_photo_files;
            String[] photoFileNames = resources.getStringArray(arrayID);
            photoFileName = photoFileNames[position];
        }

        if (!"".equals(photoFileName)) {
            return "Gallery170648" + "/" +
                    "gallery_845313_612866_170648" + "/" + photoFileName;
        }
        return "";
    }

    /**
     * Uses one of two routes. Before API 9, unless WallpaperHelper forces the chooser, it streams
     * the asset straight into WallpaperManager. Otherwise it copies the asset out, finds or
     * creates a MediaStore row for the copy and offers the content URI to an ACTION_ATTACH_DATA
     * chooser. If no app can take that intent, it uses WallpaperHelper's fallback or writes the
     * wallpaper directly.
     */
    private void setWallpaper(int itemPosition) {
        if (!wallpaperSupported) {
            return;
        }

        String filePath;

        // Older platforms set the wallpaper directly from the asset
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.isChooserForced()) {
            filePath = getPhotoPath(itemPosition);
            if (filePath != "") {
                try {
                    // Set before setStream, because the resulting wallpaper-changed broadcast must
                    // find it true to show the toast.
                    wallpaperPending = true;
                    Resources resources = getResources();
                    AssetManager assetManager = resources.getAssets();
                    InputStream is = assetManager.open(filePath);
                    WallpaperManager wallpaperManager = WallpaperManager
                            .getInstance(this);
                    try {
                        wallpaperManager.setStream(is);
                    } finally {
                        is.close();
                    }
                    getActivityTitleForAnalytics();
                } catch (IOException e) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
            return;
        }
        if (wallpaperSupported) {
            filePath = getPhotoPath(itemPosition);
            if (filePath != "") {
                // wallpaperSupported is always true here, so the copy gets the "wallpaper" base
                // name.
                Uri savedFile = prepareWallpaperFile(itemPosition,wallpaperSupported);
                File wallpaperFile = new File(savedFile.getPath());
                String path;
                path = wallpaperFile.getAbsolutePath();
                ContentResolver cr = getContentResolver();
                // Looks for an existing media row whose DATA column equals the copy's absolute
                // path. Because the scan started in prepareWallpaperFile is asynchronous, the row
                // may be missing, and the branch below inserts one.
                Cursor cursor = cr
                        .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                new String[]{MediaStore.Images.Media._ID},
                                MediaStore.Images.ImageColumns.DATA + "=? ",
                                new String[]{path}, null);
                Uri uri;
                if (cursor != null && cursor.moveToFirst()) {
                    // Builds the item URI by appending the row id, e.g. id 42 gives the images
                    // collection URI plus "/42".
                    int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                    uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            String.valueOf(id));
                } else if (wallpaperFile.exists()) {
                    // Inserting a row holding only the path is enough to obtain a content URI for
                    // the chooser.
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.ImageColumns.DATA, path);
                    uri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                } else {
                    uri = null;
                }
                if (cursor != null) {
                    cursor.close();
                }
                if (uri != null) {
                    // ACTION_ATTACH_DATA with an image type is the system "set as" intent.
                    // Wallpaper pickers and contact-photo apps can both appear in the chooser.
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(uri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // Lets whichever app is chosen open the MediaStore URI without holding storage
                    // permission itself.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooser = Intent.createChooser(intent,
                            getString(R.string.set_as_chooser_title));
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivityTitleForAnalytics();
                    try {
                        startActivity(chooser);
                    } catch (ActivityNotFoundException e) {
                        // Reached only when no activity resolves the chooser.
                        if (WallpaperHelper.hasFallback()) {
                            WallpaperHelper.showFallback(this);
                        } else {
                            try {
                                if (filePath != "") {
                                    try {
                                        // Same direct path as the pre-API-9 branch: set the flag
                                        // first, write the stream, and clear the flag with a toast
                                        // if the write fails.
                                        wallpaperPending = true;
                                        Resources resources = getResources();
                                        AssetManager assetManager = resources.getAssets();
                                        InputStream is = assetManager.open(filePath);
                                        WallpaperManager wallpaperManager = WallpaperManager
                                                .getInstance(this);
                                        try {
                                            wallpaperManager.setStream(is);
                                        } finally {
                                            is.close();
                                        }
                                        getActivityTitleForAnalytics();
                                    } catch (IOException e1) {
                                        wallpaperPending = false;
                                        Toast.makeText(this,
                                                R.string.failed_to_set_wallpaper,
                                                Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException e1) {}
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onItemClick(final int index) {
        try {
            Class<?> cls = Class.forName("com.fenvinex.hd4kpubgwallpapers.Gallery170648_Content");
            Intent intent = new Intent(this, cls);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", index);
            ActivityLauncher.launch(this, intent);
        } catch (ClassNotFoundException e) {
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery170648_activity_title);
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
        // Supplies the class names the base activity uses for up navigation.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        // Delegates to the shared static helper with a fixed key.
        return navigationHelper.isParentReachable(this, "material");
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
    public boolean onContextItemSelected(MenuItem item) {
        // onCreateContextMenu stores the adapter position as the item id and the action as the
        // group id: 1 is wallpaper and 3 is share. An id of RecyclerView.NO_POSITION means the
        // item is not bound and the selection goes to the superclass.
        final int itemPosition = item.getItemId();
        if (itemPosition == RecyclerView.NO_POSITION) {
            return super.onContextItemSelected(item);
        }
        switch (item.getGroupId()) {
            case 1:
                // Handle menu selections for wallpaper assignment
                if (wallpaperSupported) {
                    permissionRequestCode = STORAGE_PERMISSION_REQUEST;
                    pendingItemPosition = itemPosition;
                    int permission = ContextCompat
                            .checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

                    if (permission != PackageManager.PERMISSION_GRANTED) {
                        // True when the user has denied the permission before without choosing not
                        // to be asked again. An explanation dialog then comes first, and its OK
                        // button sends the actual request.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            String message = getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            ActivityCompat
                                                    .requestPermissions(Gallery170648.this,
                                                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                            permissionRequestCode);
                                            break;
                                        case DialogInterface.BUTTON_NEGATIVE:
                                            break;
                                    }
                                }
                            };

                            new AlertDialog.Builder(this).setMessage(
                                    message).setPositiveButton(R.string.ok_button_text, listener)
                                    .setNegativeButton(R.string.cancel_button_text, listener)
                                    .create().show();
                        } else {
                            ActivityCompat
                                    .requestPermissions(
                                            this,
                                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                            STORAGE_PERMISSION_REQUEST);
                        }
                        // Leaves the switch and reports the item as handled. The wallpaper is set
                        // later, only if the permission is granted.
                        break;
                    } else {
                        setWallpaper(itemPosition);
                    }
                }
                break;
            // Group 2 is never added by onCreateContextMenu, so this case only consumes the event.
            case 2:
                break;
            case 3:
                // Handle menu selections for share assignment
                if (shareSupported) {
                    Intent textIntent = null;
                    if (shareSupported) {
                        textIntent = new Intent(Intent.ACTION_SEND);
                        textIntent.setType("image/jpeg");
                        String filePath = getPhotoPath(itemPosition);
                        if (filePath != "") {
                            // The stream URI is the file provider's authority followed by the
                            // asset path from getPhotoPath, so the receiving app reads the asset
                            // through that provider instead of a copied file.
                            textIntent
                                    .putExtra(Intent.EXTRA_STREAM,
                                            Uri.parse("content://com.fenvinex.hd4kpubgwallpapers.provider.FileAssetProvider" + "/"
                                                            + filePath)
                                    );
                            // Wrapping in a chooser shows the app list every time, not a
                            // remembered default.
                            textIntent = Intent .createChooser(textIntent, getString(R.string.share_using));
                        } else {
                            textIntent = null;
                        }
                    }
                    if (textIntent != null) {
                        startActivity(textIntent);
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

        final IntentFilter mIntentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        registerReceiver(wallpaperReceiver, mIntentFilter);

        if (galleryId == -1) {
            galleryId = GalleryIdProvider.getId(this);
        }
        setToolbarTitle(R.string.Gallery170648_activity_title);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if (recyclerView != null) {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            // Starts from a third of the shorter screen side and fits whole columns to the width.
            // Portrait 1080x1920: min(360, 640) = 360, and 1080/360 = 3 columns exactly. Landscape
            // 1920x1080: 360 again, but 1920/360 = 5.33, so the check below rounds up to 6.
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            // Calculate number of columns
            spanCount = display.getWidth() / thumbnailSize;
            // Integer division drops the fraction, and the double comparison detects it and adds a
            // column.
            if (spanCount < (double)display.getWidth() / thumbnailSize) {
                spanCount++;
            }
            // Recomputed so the columns exactly span the width; in the landscape example 1920/6 =
            // 320 px.
            thumbnailSize = display.getWidth() / spanCount;

            // use setHasFixedSize(true) if all items are the same size
            recyclerView.setHasFixedSize(true);
            // layoutType is fixed at 1, so a grid with spanCount columns is used. The linear
            // managers serve only other values.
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
            // use an adapter with a listener
            adapter = new Gallery170648.PhotoAdapter(this, thumbnailSize, this);
            if (layoutType == 1) {
                // The spacing decoration is added only in grid mode.
                recyclerView.addItemDecoration(new SpacingDecoration(this, 4.0F));
            }
            recyclerView.setAdapter(adapter);
        }

        // Expects the layout set in setContentView to contain a LinearLayout with this id to hold
        // the ad.
        LinearLayout adLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdLoader.load(this, adLayout);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        // Loads the ad again into the same container when the base class signals that ads may now
        // load.
        super.onDelayedAdLoad();
        LinearLayout adLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdLoader.load(this, adLayout);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate; without it the activity would leak its
        // receiver.
        unregisterReceiver(wallpaperReceiver);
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
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Only the storage request is handled here; other codes go to the superclass. grantResults
        // can be empty if the prompt was interrupted, hence the length check.
        switch (requestCode) {
            case STORAGE_PERMISSION_REQUEST:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Uses the position saved in onContextItemSelected before the permission
                    // prompt.
                    setWallpaper(pendingItemPosition);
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
        // The layout must provide the recycler and contentAdLayout views that onCreate and
        // onDelayedAdLoad look up.
        setContentView(R.layout.photo_index_main);
    }

    // The adapter defines how data is copied from the array of photo names (photoNames) to
    // individual view holders in the RecyclerView.
    public final static class PhotoAdapter extends RecyclerView.Adapter<Gallery170648.PhotoAdapter.PhotoViewHolder> {
        private final LayoutInflater inflater;
        private ImageCache imageLoader = null;
        String[] photoNames;
        Resources resources;
        /**
         * Thumbnail names come from the index array, not the full-size photo array used by
         * getPhotoPath.
         */
        int photoIndexArrayId = R.array.Gallery170648_photo_index_files;
        private int thumbSize;
        private ItemClickListener clickListener;

        public PhotoAdapter(final Context context, final int thumbSize, final
        ItemClickListener clickListener) {
            inflater = LayoutInflater.from(context);
            imageLoader = ImageCache.getInstance(context);
            resources = context.getResources();
            photoNames = resources.getStringArray(photoIndexArrayId);
            this.thumbSize = thumbSize;
            this.clickListener = clickListener;
        }

        @Override
        public final int getItemCount() {
            // One item per entry in the thumbnail name array.
            return photoNames.length;
        }

        @Override
        public final void onBindViewHolder(final PhotoViewHolder viewHolder, final int position) {

            // Skips binding when the entry layout has no thumbnail view.
            if (viewHolder == null || viewHolder.thumbnail == null) {
                return;
            }

            // Builds the asset path from the same two fixed folders that getPhotoPath uses.
            final String photoPath = "Gallery170648" + "/" +
                    "gallery_845313_612866_170648" + "/" + photoNames[position];
            final ImageLoadCallback imageCallback = new ImageLoadCallback(viewHolder.thumbnail, photoPath);
            // The tag records the path this view is waiting for. It is cleared below when the
            // cache returns a drawable at once, and otherwise left in place while the callback,
            // which holds the same path, is pending.
            viewHolder.thumbnail.setTag(photoPath);
            // A null result leaves the view unchanged here.
            final BitmapDrawable bd = imageLoader.getDrawable(photoPath, imageCallback);

            if (bd != null) {
                viewHolder.thumbnail.setImageDrawable(bd);
                viewHolder.thumbnail.setTag(null);
            }
        }

        @Override
        public final PhotoViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // attachToRoot is false because RecyclerView attaches item views itself.
            View view = LayoutInflater.from
                    (viewGroup.getContext()).inflate(R.layout.index_grid_entry, viewGroup, false);
            return new PhotoViewHolder(view, thumbSize, clickListener);
        }

        // Provide a reference to the views for each data item.
        // Complex data items may need more than one view per item, and
        // you provide access to all the views for a data item in a view holder.
        public final static class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
                View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private ItemClickListener listener;

            public PhotoViewHolder(final View view, final int size, final ItemClickListener
                    clickListener) {
                super(view);
                listener = clickListener;
                view.setOnClickListener(this);
                // The static flags are read when each holder is built. With both features off, no
                // context menu listener is attached and long press opens nothing.
                if (Gallery170648.wallpaperSupported || Gallery170648.shareSupported) {
                    view.setOnCreateContextMenuListener(this);
                }
                thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Makes each thumbnail a square of the size computed in onCreate.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(size, size));
                }
            }

            @Override
            public final void onClick(final View view) {

                if (listener != null) {
                    // getAdapterPosition gives the item's current position, which stays correct
                    // after items move. It is passed to onItemClick unchanged.
                    final int index = getAdapterPosition();
                    listener.onItemClick(index);
                }
            }

            @Override
            public final void onCreateContextMenu(final ContextMenu contextMenu, final View view,
                                                  final ContextMenu.ContextMenuInfo info) {
                // Only enabled features get menu entries. Each entry carries the item position as
                // its id and the action as its group, which onContextItemSelected decodes.
                final int index = getAdapterPosition();
                contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
                if (Gallery170648.wallpaperSupported) {
                    contextMenu.add(1, index, Menu.NONE,
                            R.string.photo_context_menu_wallpaper);
                }

                if (Gallery170648.shareSupported) {
                    contextMenu.add(3, index,
                            Menu.NONE, R.string.photo_context_menu_share);
                }
            }
        }
    }

}
