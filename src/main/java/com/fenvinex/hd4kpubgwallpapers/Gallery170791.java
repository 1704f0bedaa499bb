/*
 * Shows a grid of photos bundled as assets, opens a detail screen when one is tapped, and offers a
 * long-press menu to set a photo as wallpaper or share it. onCreate sizes square cells from the
 * display and hands them to PhotoAdapter, whose view holders report taps and build the context
 * menu from the activity's static flags. Setting a wallpaper first needs storage write permission,
 * and the chosen position is kept in a field until the permission answer arrives. setWallpaper
 * then either streams the asset straight into WallpaperManager or copies it to public Pictures,
 * finds or registers it in MediaStore, and offers a "set as" chooser.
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
 * The activity is both the screen and the ItemClickListener given to the adapter, so taps on grid
 * cells come back to onItemClick here.
 */
public class Gallery170791 extends AndromoActivity
    implements ItemClickListener{

    static {
        // Runs once when the class loads, so every instance and every view holder sees the same
        // value, and menu entries and handlers stay consistent.
        canSetWallpaper = !FeatureFlags.isWallpaperDisabled();
    }

    /**
     * Gates the share entry in the context menu, the share handler, and whether view holders
     * attach a context menu at all.
     */
    private static boolean canShare;
    private static boolean canSetWallpaper;
    /**
     * Static, so one helper is shared by all instances of this activity.
     */
    private static AndromoActivity.ActivityHelper parentChecker = new AndromoActivity.ActivityHelper();
    PhotoAdapter adapter;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * Set to 2 before permission is requested; the rationale dialog passes it on, and
     * onRequestPermissionsResult acts only on code 2.
     */
    int permissionRequestCode;
    /**
     * selectedPosition holds the long-pressed position while the permission request runs
     * asynchronously, so setWallpaper can still use it afterwards.
     */
    private int selectedPosition,
    lastIndex;
    /**
     * True only while a direct WallpaperManager set started here is in progress; the receiver
     * reads it to decide whether to show the success toast.
     */
    private boolean wallpaperSetPending;
    /**
     * -1 means not yet loaded; onCreate fills it only from that value.
     */
    int galleryId;
    // Receives the broadcast sent when the wallpaper has been changed
    private final BroadcastReceiver wallpaperReceiver;
    /**
     * Cell side in pixels, computed in onCreate and passed to the adapter as the thumbnail size.
     */
    private int itemWidth;
    private int columnCount;
    /**
     * 1 selects a grid with spacing; 0 and any other value select a single-column list.
     */
    private int layoutType;

    /**
     * The receiver is created here rather than in onCreate, so the same instance that onCreate
     * registers is the one onDestroy unregisters.
     */
    public Gallery170791() {
        lastIndex = -1;
        wallpaperSetPending = false;
        galleryId = -1;
        wallpaperReceiver = new WallpaperSetReceiver();
        itemWidth = 0;
        columnCount = 0;
        layoutType = 1;
    }

    private Uri copyAssetToGallery(int position, boolean asWallpaper) {
        String assetPath = photoPath(position);
        File file = null;
        if (assetPath != "")
        {
            Uri assetUri = Uri.parse(assetPath);
            if (assetUri != null) {
                String name = assetUri.getLastPathSegment();
                // The extension keeps its leading dot, taken from the last dot, so "a.b.jpg" gives
                // ".jpg".
                String extension = name.substring(name.lastIndexOf("."));
                // In wallpaper mode the base name is fixed, so repeated sets produce numbered
                // copies rather than names from the asset.
                if (asWallpaper) {
                    if (name != null && !"".equals(name)) {
                        extension = name.substring(name.lastIndexOf("."));
                        name = "wallpaper";
                    } else {
                        name = "wallpaper";
                        extension = ".jpg";
                    }
                } else
                if (name == null || "".equals(name))
                {
                    name = "image";
                    extension = ".jpg";
                }
                File directory;
                // getExternalStoragePublicDirectory exists from API 8; older releases build the
                // same Pictures path by hand.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
                {
                    directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "HD PUBG WALLPAPER");
                } else
                {
                    directory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "HD PUBG WALLPAPER");
                }
                // mkdirs also creates any missing parent folders.
                if (!directory.exists())
                    directory.mkdirs();
                String absolutePath = directory.getAbsolutePath();
                if (absolutePath != null)
                    absolutePath = uniqueFileUrl(absolutePath, name, extension);
                Uri uri;
                if (absolutePath != null)
                {
                    uri = Uri.parse(absolutePath);
                    if (uri != null)
                        file = new File(uri.getPath());
                } else
                {
                    uri = null;
                }
                if (file != null)
                    try
                    {
                        copyStream(getResources().getAssets().openFd(assetPath), file);
                        // The scan broadcast makes the new file visible to gallery apps and lets
                        // MediaStore index it.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                        return uri;
                    }
                    catch (IOException ioexception)
                    {
                        // Deleting the partly written file keeps a broken image out of the folder.
                        ioexception.printStackTrace();
                        file.delete();
                        return uri;
                    }
                return uri;
            }
        }
        return null;
    }

    private static String uniqueFileUrl(String directory, String baseName, String extension) {
        String fileName = baseName + extension;
        File file = new File(directory, fileName);
        int i = 0;
        while (file.exists())
        {
            i++;
            fileName = baseName + i + extension;
            file = new File(directory, fileName);
        }
        return "file://" + directory + File.separator + fileName;
    }

    // Copies the asset into the given file

    private static void copyStream(AssetFileDescriptor assetfiledescriptor, File file) throws IOException {
        // The caller must pass an existing descriptor; each IOException is printed and rethrown,
        // so copyAssetToGallery sees the failure and can delete the file.
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            // Writing only bytesRead bytes per pass keeps the last, shorter chunk from being
            // padded with stale buffer data; read returns -1 at the end of the asset.
            byte buffer[] = new byte[8192];
            inputStream = new BufferedInputStream(assetfiledescriptor.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(file));
            int bytesRead;
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytesRead);
            }
        } catch (IOException ioexception) {
            ioexception.printStackTrace();
            throw ioexception;
        } finally {
            // Closing in finally releases both streams whether the copy worked or threw; closing
            // the buffered output also flushes its last bytes to the file.
            try {
                if (inputStream != null)
                    inputStream.close();
                if (outputStream != null)
                    outputStream.close();
            } catch (IOException closeException) {
                closeException.printStackTrace();
                throw closeException;
            }
        }
    }

    /**
     * Maps a position to an asset path under the gallery folder using the photo_files array; an
     * empty entry yields "", which callers treat as no photo. Positions come from the adapter,
     * which indexes a different array, so both arrays must list photos in the same order, and
     * position must be within bounds.
     */
    private String photoPath(int position) {
        String photoFiles[] = getResources().getStringArray(R.array.Gallery170791_photo_files);
        if (!"".equals(photoFiles[position]))
        {
            return "Gallery170791/gallery_845313_612866_170791/" + photoFiles[position];
        }
        return "";
    }

    /**
     * Does nothing unless canSetWallpaper. Below API 9, unless the chooser is forced, it streams
     * the asset straight to WallpaperManager. Otherwise it copies the asset to storage, gets a
     * MediaStore Uri for the copy and starts a "set as" chooser; if no activity can handle it, it
     * uses the helper's fallback or sets the wallpaper directly.
     */
    private void setWallpaper(int position) {
        if (canSetWallpaper) {
            if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.isChooserForced()) {
                String assetPath = photoPath(position);
                if (assetPath != "")
                    try {
                        // The flag is raised before setStream so the wallpaper-changed broadcast
                        // finds it set; it is cleared again on failure, so no success toast
                        // follows an error.
                        wallpaperSetPending = true;
                        InputStream inputstream = getResources().getAssets().open(assetPath);
                        try {
                            WallpaperManager.getInstance(this).setStream(inputstream);
                        } finally {
                            inputstream.close();
                        }
                        getActivityTitleForAnalytics();
                    }
                    catch (IOException ioexception)
                    {
                        wallpaperSetPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                // Returning here keeps the direct path from also falling into the chooser path.
                return;
            }
            if (canSetWallpaper) {
                String assetPath = photoPath(position);
                if (assetPath != "") {
                    // canSetWallpaper is true at this point, so the copy is saved under the
                    // "wallpaper" base name.
                    Uri uri = copyAssetToGallery(position, canSetWallpaper);
                    File file = new File(uri.getPath());
                    String absolutePath = file.getAbsolutePath();
                    // Looks for an existing MediaStore row whose DATA column equals the copy's
                    // absolute path, since the scan broadcast may have indexed it already.
                    Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {
                        MediaStore.Images.Media._ID
                    }, MediaStore.Images.Media.DATA + "=? ", new String[] {
                        absolutePath
                    }, null);
                    Uri mediaUri;
                    // An existing row gives a content Uri built from its _ID; otherwise a row is
                    // inserted for the file if it exists. With neither, mediaUri stays null and
                    // nothing is shown.
                    if (cursor != null && cursor.moveToFirst())
                    {
                        int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                        mediaUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                    } else
                    if (file.exists()) {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, absolutePath);
                        mediaUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    } else
                    {
                        mediaUri = null;
                    }
                    // The cursor is closed on every path once the id has been read, including when
                    // no row matched.
                    if (cursor != null)
                        cursor.close();
                    if (mediaUri != null) {
                        // ACTION_ATTACH_DATA is the system "set as" action; the "mimeType" extra
                        // repeats the type for receivers that read it from extras.
                        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        intent.setDataAndType(mediaUri, "image/*");
                        intent.putExtra("mimeType", "image/*");
                        // These flags let the chosen app open the MediaStore entry.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                        // The chooser gets a new-task flag as well.
                        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivityTitleForAnalytics();
                        try {
                            startActivity(chooser);
                        }
                        catch (ActivityNotFoundException activitynotfoundexception)
                        {
                            // Nothing handles the chooser: use the helper's fallback or set the wallpaper directly
                            if (WallpaperHelper.hasFallback()) {
                                WallpaperHelper.showFallback(this);
                            } else
                            {
                                // This repeats the direct API-9 path as the last resort; a
                                // NullPointerException from it ends the method silently.
                                try
                                {
                                    if (assetPath != "")
                                        try {
                                            wallpaperSetPending = true;
                                            InputStream inputstream = getResources().getAssets().open(assetPath);
                                            try {
                                                WallpaperManager.getInstance(this).setStream(inputstream);
                                            } finally {
                                                inputstream.close();
                                            }
                                            getActivityTitleForAnalytics();
                                        }
                                        catch (IOException ioexception)
                                        {
                                            wallpaperSetPending = false;
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        }
                                }
                                catch (NullPointerException nullpointerexception)
                                {
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Passes the tapped adapter position to the detail screen as the "index_position" extra and
     * starts it through ActivityLauncher.
     */
    @Override
    public final void onItemClick(int position)
    {
        try
        {
            Class detailClass = Class.forName("com.fenvinex.hd4kpubgwallpapers.Gallery170791_Content");
            Intent intent = new Intent(this, detailClass);
            // With FLAG_ACTIVITY_CLEAR_TOP an existing detail screen above this one is
            // reused rather than stacked. The class is resolved by name, and if it is absent the
            // tap does nothing.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            ActivityLauncher.launch(this, intent);
        }
        catch (ClassNotFoundException classnotfoundexception) { }
    }

    /**
     * Also called, with its result unused, after each wallpaper attempt in setWallpaper.
     */
    @Override
    protected String getActivityTitleForAnalytics()
    {
        return getString(R.string.Gallery170791_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics()
    {
        // Fixed label reported as this screen's type.
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor()
    {
        // False: the base class does not apply a custom window colour here.
        return false;
    }

    /**
     * Parent screen class names come from a shared resource array.
     */
    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity()
    {
        return false;
    }

    @Override
    protected boolean isParentReachable()
    {
        // Asks the shared helper, with the "material" tag, whether a parent screen can be reached.
        return parentChecker.isParentReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled()
    {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Menu items carry the adapter position as their item id and the action as their group id: 1
     * sets a wallpaper and 3 shares, matching onCreateContextMenu. NO_POSITION marks a detached
     * holder and goes to super. A handled group returns true.
     */
    @Override
    public boolean onContextItemSelected(MenuItem menuitem) {
        int position = menuitem.getItemId();
        if (position != RecyclerView.NO_POSITION) {
           switch (menuitem.getGroupId()) {
                case 1:
                    // Setting the wallpaper copies the photo to external storage, so write permission is needed first
                    if (canSetWallpaper) {
                        // The code and position are stored before asking, because the answer
                        // arrives later in onRequestPermissionsResult, which reads
                        // selectedPosition.
                        permissionRequestCode = 2;
                        selectedPosition = position;
                        // With permission already granted, the wallpaper is set at once; no
                        // request is made.
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            // If the user denied before, a dialog explains why, and only its OK
                            // button sends the request.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                String message = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener onclicklistener = new DialogInterface.OnClickListener() {

                                    @Override
                                    public final void onClick(DialogInterface dialoginterface, int which)
                                    {
                                        switch (which)
                                        {
                                        // The negative button only dismisses the dialog.
                                        case DialogInterface.BUTTON_POSITIVE:
                                            ActivityCompat.requestPermissions(Gallery170791.this, new String[] {
                                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                                            }, permissionRequestCode);
                                            break;
                                        }
                                    }
                                };
                                (new AlertDialog.Builder(this)).setMessage(message).setPositiveButton(R.string.ok_button_text, onclicklistener).setNegativeButton(R.string.cancel_button_text, onclicklistener).create().show();
                            } else
                            {
                                // The literal 2 matches permissionRequestCode and the case handled
                                // in onRequestPermissionsResult.
                                ActivityCompat.requestPermissions(this, new String[] {
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                                }, 2);
                            }
                        } else {
                            setWallpaper(selectedPosition);
                        }
                    }
                    break;
                // Group 2 is consumed without any action.
                case 2:
                    break;
                case 3:
                    if (canShare)
                    {
                        Intent intent;
                        if (canShare) {
                            // Shares through a content Uri served by the app's asset provider with
                            // the asset path appended, so no copy to storage is needed; an empty
                            // path skips sharing.
                            Intent sendIntent = new Intent(Intent.ACTION_SEND);
                            sendIntent.setType("image/jpeg");
                            String assetPath = photoPath(position);
                            if (assetPath != "") {
                                sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.fenvinex.hd4kpubgwallpapers.provider.FileAssetProvider/" + assetPath));
                                intent = Intent.createChooser(sendIntent, getString(R.string.share_using));
                            } else {
                                intent = null;
                            }
                        } else {
                            intent = null;
                        }
                        if (intent != null) {
                            startActivity(intent);
                        }
                    }
                    break;
                default:
                    return super.onContextItemSelected(menuitem);
            }
            // Only groups 1, 2 and 3 reach here; other groups have already gone to super.
            return true;
        }
        return super.onContextItemSelected(menuitem);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // Registered for the whole activity lifetime so a wallpaper change that arrives while
        // another app is in front still clears the pending flag.
        IntentFilter intentfilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, intentfilter);

        // -1 marks the gallery id as not yet loaded, so it is fetched once per instance.
        if (galleryId == -1) {
            galleryId = GalleryIdProvider.getId(this);
        }

        setToolbarTitle(R.string.Gallery170791_activity_title);

        recyclerView = (RecyclerView)findViewById(R.id.recycler);
        if (recyclerView != null)
        {
            // Cell size is a third of the shorter side, and the column count is rounded up so
            // cells fill the width. Example: 1080x1920 gives min(360, 640)=360, 3 columns, width
            // 360. Landscape 1920x1080 gives 360, 1920/360=5, and since 5 < 5.33 it becomes 6
            // columns, so the width is 1920/6=320.
            Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            itemWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / itemWidth;
            if ((double)columnCount < (double)display.getWidth() / (double)itemWidth) {
                columnCount++;
            }
            itemWidth = display.getWidth() / columnCount;
            // Fixed size is allowed because item count and cell sizes do not change after the
            // adapter is set.
            recyclerView.setHasFixedSize(true);
            switch (layoutType) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);
            adapter = new PhotoAdapter(this, itemWidth, this);
            if (layoutType == 1)
            {
                // Spacing of 4 is added only in grid mode.
                recyclerView.addItemDecoration(new SpacingDecoration(this, 4F));
            }
            recyclerView.setAdapter(adapter);
        }
        // Loads an ad into the content ad container.
        AdLoader.load(this, (LinearLayout)findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        // A delayed ad load fills the same container as onCreate.
        super.onDelayedAdLoad();
        AdLoader.load(this, (LinearLayout)findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; without it the receiver would stay registered
        // after the activity is gone.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuitem) {
        return super.onOptionsItemSelected(menuitem);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int grantResults[]) {
        switch (requestCode) {
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
            case 2:
                // A cancelled request gives empty arrays and a denial gives a refusal, so both
                // skip the wallpaper; only a grant sets it for the saved position.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setWallpaper(selectedPosition);
                }
                break;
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
        // Inflates the layout holding the recycler and the content ad container.
        setContentView(R.layout.photo_index_main);
    }

    /**
     * A non-static inner class, so it can read and clear the activity's wallpaperSetPending flag.
     */
    private final class WallpaperSetReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            // Changes this activity did not start through setStream leave the flag false and show
            // no toast; clearing the flag keeps one set from producing two toasts.
            if (wallpaperSetPending)
            {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperSetPending = false;
            }
        }
        private WallpaperSetReceiver() {
            super();
        }
    }

    /**
     * Binds one square thumbnail per entry of the photo index array, loaded through the shared
     * ImageCache; the item count is that array's length.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        private ImageCache imageCache;
        int photoFilesId;
        private final LayoutInflater inflater;
        private ItemClickListener listener;
        String photoFiles[];
        Resources resources;
        private int thumbnailSize;

        @Override
        public final int getItemCount()
        {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewholder, int position)
        {
            PhotoViewHolder photoviewholder = (PhotoViewHolder)viewholder;
            // A holder whose layout has no thumbnail view is left unbound.
            if (photoviewholder == null || photoviewholder.thumbnail == null)
                return;
            // Thumbnails use the same asset folder as photoPath, but names from the index array.
            String path = "Gallery170791/gallery_845313_612866_170791/" + photoFiles[position];
            ImageLoadCallback target = new ImageLoadCallback(photoviewholder.thumbnail, path);
            // The view is tagged with the path before the lookup. When the cache returns a
            // drawable at once, it is shown and the tag cleared; otherwise the tag stays set and
            // target, which holds the view and path, is given to the cache.
            photoviewholder.thumbnail.setTag(path);
            BitmapDrawable drawable = imageCache.getDrawable(path, target);
            if (drawable != null)
            {
                photoviewholder.thumbnail.setImageDrawable(drawable);
                photoviewholder.thumbnail.setTag(null);
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewgroup, int viewType)
        {
            // Inflated with attachToRoot false, because RecyclerView attaches the view itself;
            // each holder gets the cell size and the click listener.
            return new PhotoViewHolder(LayoutInflater.from(viewgroup.getContext()).inflate(R.layout.index_grid_entry, viewgroup, false), thumbnailSize, listener);
        }

        public PhotoAdapter(Context context, int size, ItemClickListener itemclicklistener) {
            imageCache = null;
            // The index array read here is the one whose order must match the photo_files array
            // used by photoPath.
            photoFilesId = R.array.Gallery170791_photo_index_files;
            inflater = LayoutInflater.from(context);
            imageCache = ImageCache.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoFilesId);
            thumbnailSize = size;
            listener = itemclicklistener;
        }

        /**
         * Reports cell taps to the listener and builds the long-press menu, reading the outer
         * class's static flags.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, View.OnCreateContextMenuListener {
            private ItemClickListener listener;
            ImageView thumbnail;

            @Override
            public final void onClick(View view)
            {
                if (listener != null)
                {
                    // The position is read at click time so it reflects the current adapter;
                    // NO_POSITION is passed on unchanged.
                    int adapterPosition = getAdapterPosition();
                    listener.onItemClick(adapterPosition);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu contextmenu, View view, android.view.ContextMenu.ContextMenuInfo contextmenuinfo)
            {
                // The position becomes each item's id, and group 1 or 3 names the action that
                // onContextItemSelected dispatches on.
                int adapterPosition = getAdapterPosition();
                contextmenu.setHeaderTitle(R.string.photo_context_menu_title);
                if (canSetWallpaper) {
                    contextmenu.add(1, adapterPosition, 0, R.string.photo_context_menu_wallpaper);
                }
                if (canShare) {
                    contextmenu.add(3, adapterPosition, 0, R.string.photo_context_menu_share);
                }
            }

            public PhotoViewHolder(View view, int size, ItemClickListener itemclicklistener) {
                super(view);
                thumbnail = null;
                listener = itemclicklistener;
                view.setOnClickListener(this);
                // The menu listener is attached only when at least one action can be offered, so a
                // long press never opens an empty menu.
                if (canSetWallpaper || canShare)
                {
                    view.setOnCreateContextMenuListener(this);
                }
                thumbnail = (ImageView)view.findViewById(R.id.thumbnail);
                if (thumbnail != null)
                {
                    // Each thumbnail becomes a size-by-size square, the cell width onCreate
                    // computed.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(size, size));
                }
            }
        }

    }

}
