/*
 * Shows the gallery's photos, which are read from the app's assets, as a grid of square
 * thumbnails. Tapping a photo opens a detail screen, and a long press offers a menu to set the
 * photo as wallpaper or to share it. onCreate registers a receiver for wallpaper-changed
 * broadcasts and builds the RecyclerView, sizing the cells from the display. PhotoAdapter loads
 * each thumbnail through ImageCache, keyed by its asset path, and its view holders send taps to
 * onItemClick and build the context menu, whose item id carries the adapter position. Setting a
 * wallpaper first checks the storage write permission, then copies the asset into the public
 * Pictures folder and offers an attach-data chooser, falling back to WallpaperManager.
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
import android.provider.MediaStore.Images;
import android.provider.MediaStore.Images.Media;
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

/** Activity to display thumbnails of the photos in the gallery. */
public class Gallery170826 extends AndromoActivity
    implements ItemClickListener
{
    /**
     * -1 means no id has been assigned yet; onCreate asks GalleryIdProvider for one only while it
     * is still -1.
     */
    int galleryId = -1;

    /** Adapter providing the thumbnails to the grid. */
    PhotoAdapter adapter;

    /** Helper used to load and validate that the parent class is reachable */
    private static AndromoActivity.ActivityHelper parentChecker = new AndromoActivity.ActivityHelper();

    private int pendingIndex = -1;

    /**
     * Set to true just before a WallpaperManager.setStream call and cleared when that call fails
     * or when WallpaperReceiver reports a change, so the success toast appears only while such an
     * attempt is outstanding.
     */
    private boolean wallpaperPending = false;

    /** Object used to monitor the result of attempting to set the wallpaper image */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    /** The size of each item in the grid in pixels. */
    private int itemSize = 0;
    /** The number of columns in the grid. */
    private int columnCount = 0;
    /** The type of grid view to use, stored as an integer. */
    private int layoutType = 1;
    /** Reference to the layout manager. */
    protected RecyclerView.LayoutManager layoutManager;
    /** Reference to the RecyclerView where the thumbnails are displayed. */
    protected RecyclerView recyclerView;

    /** Flag indicating if in image sharing is enabled */
    private static boolean shareEnabled = false;

    /** Flag indicating if setting a photo as wallpaper is enabled */
    private static boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();

    /** Request code used when asking for the external-storage permission */
    int permissionRequestCode;

    /** Most recent photo position if we're asking to allow external-storage permission */
    private int selectedPosition;

    /** Sets the photo at the given position as wallpaper */
    private void setWallpaper(int position)
    {
        // When the wallpaper feature is off, nothing is copied or launched.
        if (!wallpaperEnabled) {
            return;
        }
        // If wallpaper setting is enabled and if this device meets API level or explicit override
        // requirements, continue.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD ||
            WallpaperHelper.isChooserForced())
        {
            Intent wallpaperintent = null;
            if (wallpaperEnabled) {
                // getAssetPath returns "" for an empty entry in the photo array, and then the
                // whole chooser path is skipped.
                String wallpaperFile = getAssetPath(position);
                if (wallpaperFile != "") {
                    Uri wallpaperUri = prepareWallpaperFile(position, wallpaperEnabled);
                    File backingFile = new File(wallpaperUri.getPath());
                    Uri contentUri = null;
                    // The media store is matched on this absolute path, so an earlier copy at the
                    // same path can reuse its existing row.
                    String wallpaperPath = backingFile.getAbsolutePath();
                    // query for the file
                    Cursor cursor = getContentResolver().query(Images.Media.EXTERNAL_CONTENT_URI,
                            new String[] { Media._ID }, Media.DATA + "=? ",
                            new String[] { wallpaperPath }, null);
                    // if the file exists
                    if (cursor != null && cursor.moveToFirst()) {
                        // Builds the row's content URI by appending the _ID to the external images
                        // URI, e.g. id 42 gives .../images/media/42.
                        int id = cursor.getInt(cursor.getColumnIndex(Media._ID));
                        contentUri = Uri.withAppendedPath(Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                    } else {
                        // if the file exists on the device
                        if (backingFile.exists()) {
                            // add it to the media database
                            ContentValues values = new ContentValues();
                            // No row matched, so a new one is inserted with only the file path;
                            // insert returns the content URI of that row.
                            values.put(Media.DATA, wallpaperPath);
                            contentUri = getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, values);
                        }
                    }
                    // The cursor is closed after both branches, whether a row was found or a new
                    // one was inserted.
                    if (cursor != null) {
                        cursor.close();
                    }

                    // contentUri stays null when no row matched and the copied file is missing;
                    // then no chooser is shown and nothing else is tried.
                    if (contentUri != null) {
                        // ACTION_ATTACH_DATA with an image type lets the user pick which installed
                        // app uses the image, for example as wallpaper or a contact photo.
                        wallpaperintent = new Intent(Intent.ACTION_ATTACH_DATA);
                        wallpaperintent.setDataAndType(contentUri, "image/*");
                        wallpaperintent.putExtra("mimeType", "image/*");
                        // The grant flags let whichever app the user picks open the content URI.
                        wallpaperintent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION |
                            Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        Intent chooser = Intent.createChooser(wallpaperintent,
                            getString(R.string.set_as_chooser_title));
                        // The chooser is started in a new task.
                        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivityTitleForAnalytics();
                        try {
                            startActivity(chooser);
                        } catch (ActivityNotFoundException e) {
                            // Try the original image mechanism
                            if (WallpaperHelper.hasFallback()) {
                                // When WallpaperHelper reports a fallback, it handles the request,
                                // and the direct WallpaperManager path below is not used.
                                WallpaperHelper.showFallback(this);
                            }
                            else {
                                try {
                                    if (wallpaperFile != "") {
                                        try {
                                            // The flag is raised before setStream so that the
                                            // ACTION_WALLPAPER_CHANGED broadcast caused by this
                                            // call finds it true.
                                            wallpaperPending = true;
                                            InputStream stream = getResources().getAssets().open(wallpaperFile);
                                            try {
                                                // setStream reads the image straight from the asset
                                                // stream; the external copy is not used on this
                                                // path.
                                                WallpaperManager.getInstance(this).setStream(stream);
                                            } finally {
                                                // The asset stream is closed in finally, so it is
                                                // released even when setStream throws.
                                                stream.close();
                                            }
                                            getActivityTitleForAnalytics();
                                        } catch (IOException e2) {
                                            // Clearing the flag on failure keeps a later wallpaper
                                            // change made elsewhere from showing the success
                                            // toast.
                                            wallpaperPending = false;
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (java.lang.NullPointerException npe) {
                                    // dump this error
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // This branch runs only below Gingerbread when the chooser is not forced, and sets the
            // asset directly without copying it to storage.
            String wallpaperFile = getAssetPath(position);
            if (wallpaperFile != "") {
                try {
                    wallpaperPending = true;
                    InputStream stream = getResources().getAssets().open(wallpaperFile);
                    try {
                        WallpaperManager.getInstance(this).setStream(stream);
                    } finally {
                        stream.close();
                    }
                    getActivityTitleForAnalytics();
                } catch (IOException e) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /** Copies the asset at the given position into the public pictures folder and returns its file URI */
    private Uri prepareWallpaperFile(int position, boolean isWallpaperRequest)
    {
        String assetFile = getAssetPath(position);
        File backingFile = null;
        Uri fileUri = null;
        if (assetFile != "")
        {
            // Copy it to external storage
            fileUri = Uri.parse(assetFile);
            if (fileUri != null)
            {
                // For an asset path like Gallery170826/gallery_845313_612866_170826/pic.jpg, the
                // last segment is pic.jpg.
                String fileName = fileUri.getLastPathSegment();
                String lastSegmentName = "";
                // The extension keeps its leading dot, e.g. ".jpg" from pic.jpg.
                String extension = fileName.substring(fileName.lastIndexOf("."));
                String saveDirectory = "";
                // Wallpaper copies are all named "wallpaper" plus the asset's extension, while
                // other copies keep the asset's own file name.
                if (isWallpaperRequest)
                {
                    lastSegmentName = "wallpaper";
                    if ((fileName != null) && (!"".equals(fileName)))
                    {
                        extension = fileName.substring(fileName.lastIndexOf("."));
                    }
                    else
                    {
                        extension = ".jpg";
                    }
                }
                else
                {
                    if ((fileName != null) && (!"".equals(fileName)))
                    {
                        lastSegmentName = fileName;
                    }
                    else
                    {
                        lastSegmentName = "image";
                        extension = ".jpg";
                    }
                }
                // FROYO and later ask the platform for the public Pictures directory; older
                // versions build the same path by hand under the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
                {
                    saveDirectory = new File(Environment
                            .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                            , File.separator + "HD PUBG WALLPAPER").getAbsolutePath();
                    File dir = new File(saveDirectory);
                    if (!dir.exists())
                    {
                        // Creates the app's subfolder, with any missing parents, the first time a
                        // file is saved.
                        dir.mkdirs();
                    }
                }
                else
                {
                    saveDirectory = new File(Environment
                            .getExternalStorageDirectory() + File.separator + "Pictures"
                            + File.separator + "HD PUBG WALLPAPER").getAbsolutePath();
                    File dir = new File(saveDirectory);
                    if (!dir.exists())
                    {
                        dir.mkdirs();
                    }
                }
                if (saveDirectory != null)
                {
                    saveDirectory = uniqueFileUri(saveDirectory, lastSegmentName, extension);
                }
                if (saveDirectory != null)
                {
                    fileUri = Uri.parse(saveDirectory);
                }
                else
                {
                    fileUri = null;
                }

                if (fileUri != null)
                {
                    backingFile = new File(fileUri.getPath());
                }
                else
                {
                    backingFile = null;
                }
                // Copy asset file to target file-system file
                if (backingFile != null)
                {
                    try
                    {
                        // Any IOException from opening the asset descriptor or from copying ends
                        // in the catch below, so the scan broadcast is sent only after a complete
                        // copy.
                        AssetFileDescriptor assetFd = getResources().getAssets().openFd(assetFile);
                        copyStream(assetFd, backingFile);
                        // Asks the media scanner to index the new file so gallery apps can see it.
                        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri);
                        Gallery170826.this.sendBroadcast(scanIntent);
                    } catch (IOException e)
                    {
                        // A failed copy is logged and the target file deleted. Its URI is still
                        // returned.
                        e.printStackTrace();
                        // Deleting the target removes a partly written copy after a failed copy.
                        backingFile.delete();
                    }
                }
            }
        }
        // The returned URI points to the target file even when the copy failed and that file was
        // deleted.
        return fileUri;
    }

    /** Returns a file URI in the given directory, adding a number to the base name until no such file exists */
    private static String uniqueFileUri(String outputDirectory, String baseName, String extension)
    {
        // Tries the bare name first; e.g. with wallpaper.jpg and wallpaper1.jpg already present,
        // the loop stops at i = 2 and picks wallpaper2.jpg.
        String fileName = baseName + extension;
        File returnedFD = new File(outputDirectory, fileName);
        String returnFileUri = "";
        int i = 0;
        // We only change the baseName, and not the extention
        while (returnedFD.exists())
        {
            i++;
            fileName = baseName + i + extension;
            returnedFD = new File(outputDirectory, fileName);
        }
        // Gives a string, not a File; callers parse it with Uri.parse to get the path back.
        returnFileUri = "file://" + outputDirectory + File.separator + fileName;
        return returnFileUri;
    }

    /** Copies the contents of an asset into the given file. */
    private static void copyStream(AssetFileDescriptor source, File destinationFile) throws IOException
    {
        InputStream in = null;
        OutputStream out = null;
        try
        {
            // Copies in 8 KB chunks, so memory use does not depend on the image size.
            byte[] buffer = new byte[8192];
            in = new BufferedInputStream(source.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(destinationFile));
            int bytesRead;
            // read returns -1 at end of stream; each chunk writes only the bytesRead bytes
            // actually filled.
            while ((bytesRead = in.read(buffer)) != -1)
            {
                out.write(buffer, 0, bytesRead);
            }
        } catch (IOException e)
        {
            e.printStackTrace();
            // The exception is rethrown after logging so that prepareWallpaperFile's catch can
            // delete the partial file.
            throw e;
        }
        finally
        {
            try
            {
                if (in != null)
                {
                    in.close();
                }
                if (out != null)
                {
                    // Closing the buffered output stream flushes its last buffered bytes into the
                    // file.
                    out.close();
                }
            } catch (IOException e2)
            {
                e2.printStackTrace();
                // A failure while closing is also passed to the caller, since an unflushed close
                // can leave the file incomplete.
                throw e2;
            }
        }
    }

    /** Utility that returns the asset file name of the given position */
    private String getAssetPath(int position)
    {
        String wallpaperFile = "";
        // The array is indexed by adapter position, so position must lie within its length; the
        // same position indexes the adapter's thumbnail array.
        String[] wallpaperAssetSelector = getResources().getStringArray(R.array.Gallery170826_photo_files);
        if (!"".equals(wallpaperAssetSelector[position])) {
            // Prefixes the gallery's asset folder, e.g. pic.jpg becomes
            // Gallery170826/gallery_845313_612866_170826/pic.jpg, the form AssetManager.open and
            // openFd accept.
            wallpaperFile = "Gallery170826" + "/"
                    + "gallery_845313_612866_170826" + "/"
                    + wallpaperAssetSelector[position];
        }
        return wallpaperFile;
    }

    @Override
    protected String getActivityTitleForAnalytics()
    {
        // Supplies the activity title for analytics; the toolbar title in onCreate uses the same
        // string resource.
        return getString(R.string.Gallery170826_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics()
    {
        // Fixed activity type reported for analytics.
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor()
    {
        // Returning false tells the base activity this screen does not take a custom window color.
        return false;
    }

    @Override
    public String[] getParentClassNamesArray()
    {
        // Names of the parent activity classes, read from a string array resource.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    /**
     * Registered for ACTION_WALLPAPER_CHANGED in onCreate and unregistered in onDestroy; it
     * reports success only when wallpaperPending shows that this activity started a set.
     */
    private final class WallpaperReceiver extends BroadcastReceiver
    {
        @Override
        public final void onReceive(Context context, Intent intent)
        {
            if (wallpaperPending)
            {
                // The context passed to onReceive is used for the toast.
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Adapter that bridges the contents of a gallery with a RecyclerView.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter
    {
        /* package */ Resources resources;

        /* package */ String[] fileNames;

        /* package */ int photoFilesResId = R.array.Gallery170826_photo_index_files;

        /** Layout inflater used to render the items in the grid. */
        private final LayoutInflater inflater;

        /** Reference to the main bitmap cache. */
        private ImageCache bitmapCache = null;

        /**
         * Side length in pixels of each square cell, computed by initTopLevelList and given to
         * every view holder this adapter creates.
         */
        private int itemSize;

        // Click listener
        private ItemClickListener clickListener;

        /**
         * Holds the thumbnail view of one grid cell and sends both taps and long-press menu
         * creation back to the activity through the adapter position.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, View.OnCreateContextMenuListener
        {
            /**
             * View holder which manages individual photo view. There should only be as many of these
             * around as will fit on screen.
             */
                ImageView thumbnail = null;

                //Setting onclick on the parent view itself.
                //this will allow you to get notified if any item is clicked
                private ItemClickListener clickListener;
                /**
                 * The listener is the activity, passed down through the adapter, so taps reach
                 * Gallery170826.onItemClick.
                 */
                public PhotoViewHolder(View itemView, int itemSize, ItemClickListener listener) {
                    super(itemView);
                    clickListener = listener;
                    itemView.setOnClickListener(this);
                    // The long-press menu is attached only when at least one of its actions is
                    // enabled, so an empty menu never opens.
                    if (wallpaperEnabled || shareEnabled) {
                        itemView.setOnCreateContextMenuListener(this);
                    }
                    this.thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
                    if (this.thumbnail != null) {
                        // Forces the thumbnail to an itemSize by itemSize square, whatever size
                        // the layout file gives it.
                        this.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(itemSize, itemSize));
                    }
                }


                @Override
                public final void onClick(View v)
                {
                    //when clicked
                    if (clickListener != null)
                    {
                        // getAdapterPosition can return NO_POSITION (-1) while the item is being
                        // rebound; that value is passed to the listener unchanged.
                        int pos = getAdapterPosition();
                        clickListener.onItemClick(pos);
                    }
                }

                @Override
                public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
                {
                    // The position is stored as each menu item's id, and onContextItemSelected
                    // reads it back with getItemId.
                    int pos = getAdapterPosition();

                    menu.setHeaderTitle(R.string.photo_context_menu_title);

                    if (wallpaperEnabled)
                    {
                        // Group 1 means wallpaper and group 3 means share; onContextItemSelected
                        // chooses its action from these group ids.
                        menu.add(1, pos, Menu.NONE, R.string.photo_context_menu_wallpaper);
                    }
                    if (shareEnabled)
                    {
                        menu.add(3, pos, Menu.NONE, R.string.photo_context_menu_share);
                    }
                }
        }

        public PhotoAdapter(Context context, int itemSize, ItemClickListener listener) {
            this.inflater = LayoutInflater.from(context);

            // Load the thumbnail file names.
            this.bitmapCache = ImageCache.getInstance(context);
            this.resources = context.getResources();
            // File names are read once here; thumbnails come from the
            // Gallery170826_photo_index_files array, while wallpaper and sharing use
            // Gallery170826_photo_files at the same position.
            this.fileNames = resources.getStringArray(this.photoFilesResId);

            this.itemSize = itemSize;
            this.clickListener = listener;
        }
        @Override
        public int getItemCount() { return this.fileNames.length; }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoViewHolder photoHolder = (PhotoViewHolder) holder;
            if (photoHolder != null && photoHolder.thumbnail != null) {
                // Same folder prefix as getAssetPath, applied to the thumbnail file name instead
                // of the full photo name.
                String imagePath = "Gallery170826" + "/"
                        + "gallery_845313_612866_170826" + "/"
                    + this.fileNames[position];

                // Set new image on the view. Create the callback object with the imagePath for
                // comparison later.
                ImageView imageView = photoHolder.thumbnail;
                ImageLoadCallback drawableLoadedCallback = new ImageLoadCallback(imageView, imagePath);
                // The tag records which path this recycled view is waiting for.
                photoHolder.thumbnail.setTag(imagePath);

                // Load image. This returns null if loading needed to be initiated, in which case
                // we'll wait for a callback. Otherwise, the image can be set immediately.
                final BitmapDrawable drawable = bitmapCache.getDrawable(imagePath, drawableLoadedCallback);
                // A non-null drawable was already in the cache, so it is shown at once and the tag
                // is cleared because no load is pending.
                if (drawable != null) {
                    photoHolder.thumbnail.setImageDrawable(drawable);
                    photoHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            // create a new view
            View photoView = LayoutInflater.
                    from(parent.getContext()).
                    inflate(R.layout.index_grid_entry, parent, false);
            // Every holder gets the same itemSize and listener given to the adapter's constructor.
            return new PhotoViewHolder(photoView, itemSize, clickListener);
        }

    }

    /**
     * Helper method to set up the grid of thumbnails.
     */
    private void initTopLevelList() {
        // Without a view with id recycler in the layout, no list is set up and the screen stays
        // empty.
        recyclerView = (RecyclerView) findViewById(R.id.recycler);

        if (recyclerView != null) {
            // Determine screen dimensions and fit as many spans as will fit on-screen
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            // Starts from a third of the shorter side. On a 1000x1920 display, min(333, 640) gives
            // 333, 1000/333 gives 3 columns, and because 3 < 3.003 the count rises to 4.
            itemSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / itemSize;
            // The count is rounded up whenever the width does not divide evenly, so cells shrink
            // rather than leave a wide gap.
            if (columnCount < (double) display.getWidth() / itemSize) {
                ++columnCount;
            }
            // Recomputes the side from the final count; in the example, 1000/4 gives 250-pixel
            // cells, while a 1080-wide display keeps 3 columns of 360.
            itemSize = display.getWidth() / columnCount;

            // Use this setting to improve performance if you know that changes
            // in content do not change the layout size of the RecyclerView
            recyclerView.setHasFixedSize(true);

            // Layout type 1 uses a grid, anything else a linear list
            switch (layoutType) {
                // layoutType is only set by its initializer, where it is 1, so the grid with
                // columnCount spans is used.
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                case 0:
                default:
                    layoutManager = new LinearLayoutManager(this);
                break;
             }


            recyclerView.setLayoutManager(layoutManager);

            // The activity passes itself as the ItemClickListener, so cell taps come back to
            // onItemClick.
            adapter = new PhotoAdapter(this, itemSize, this);


            if (layoutType == 1) {
                // Spacing of 4.0 between cells is added only in grid mode.
                SpacingDecoration decoration = new SpacingDecoration(this, 4.0F);
                recyclerView.addItemDecoration(decoration);
            }

            recyclerView.setAdapter(adapter);


        }
    }

    @Override
    public void onItemClick(int position)
    {
        Class detailClass = null;
        try {
            // The detail activity is looked up by name, so if the class cannot be found the tap
            // does nothing.
            detailClass = Class.forName("com.fenvinex.hd4kpubgwallpapers.Gallery170826_Content");
            Intent intent = new Intent(this, detailClass);
            // CLEAR_TOP reuses an existing detail activity in the task instead of stacking another
            // copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The tapped position is passed under the "index_position" key.
            intent.putExtra("index_position", position);
            ActivityLauncher.launch(this, intent);
        } catch (ClassNotFoundException e) {
            return;
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
        Intent intent = null;

        // The item id is the adapter position set when the menu was built. It is NO_POSITION when
        // getAdapterPosition() had no position, and then nothing is done for this item.
        int pos = item.getItemId();
        if (pos != RecyclerView.NO_POSITION)
        {
            switch (item.getGroupId())
            {
                case 1:
                    // Set as wallpaper
                    if (wallpaperEnabled)
                    {
                        // Stored in a field so the dialog listener below can read it, and it
                        // matches the 2 checked in onRequestPermissionsResult.
                        this.permissionRequestCode = 2;
                        // Saved so that onRequestPermissionsResult can set the wallpaper for this
                        // photo once access is granted.
                        this.selectedPosition = pos;
                        int permissionCheck = android.support.v4.content.ContextCompat.checkSelfPermission(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        if (permissionCheck != PackageManager.PERMISSION_GRANTED)
                        {
                            // Should we show an explanation?
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                // Explain why the permission is needed, then request it if the user agrees.
                                String message = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener diListener = new DialogInterface.OnClickListener()
                                {
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        switch (which)
                                        {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                // The permission request is made only after the user
                                                // taps OK; Cancel just closes the dialog.
                                                ActivityCompat.requestPermissions(Gallery170826.this,
                                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                        permissionRequestCode);
                                                break;
                                            case DialogInterface.BUTTON_NEGATIVE:
                                                break;
                                        }
                                    }
                                };
                                new AlertDialog.Builder(this).setMessage(message).setPositiveButton(R.string.ok_button_text, diListener)
                                        .setNegativeButton(R.string.cancel_button_text, diListener).create().show();

                            } else {
                                // No explanation needed, we can request the permission.
                                ActivityCompat.requestPermissions(this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        2);

                            }
                            // The item counts as handled while permission is pending; the
                            // wallpaper is set later from onRequestPermissionsResult.
                            return true;
                        } else {
                            setWallpaper(pos);
                        }
                    }
                    break;
                case 2:
                    // Group 2 is accepted but does nothing; no menu item is built in that group.
                    break;
                case 3:
                    // Share the image
                    if (shareEnabled)
                    {
                        intent = null;

                        if (shareEnabled)
                        {
                            intent = new Intent(android.content.Intent.ACTION_SEND);
                            intent.setType("image/jpeg");
                            String shareFile = getAssetPath(pos);
                            if (shareFile != "")
                            {
                                // The share URI is the provider authority followed by the asset
                                // path, so the asset is shared without copying it to storage.
                                Uri uri = Uri.parse("content://com.fenvinex.hd4kpubgwallpapers.provider.FileAssetProvider/"
                                        + shareFile);
                                intent.putExtra(Intent.EXTRA_STREAM, uri);
                                // Wrapping the intent in a chooser lets the user pick the
                                // receiving app, titled with the share_using string.
                                intent = Intent.createChooser(intent, getString(R.string.share_using));
                            }
                            else
                            {
                                intent = null;
                            }
                        }
                        if (intent != null)
                        {
                            startActivity(intent);
                            return true;
                        }
                    }
                    break;
                default:
                    return super.onContextItemSelected(item);
            }
            // Each handled group that reaches this point counts as consumed, even when its feature
            // flag was off and nothing ran.
            return true;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The receiver registered here is unregistered in onDestroy, so the two must stay paired.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);

        if (galleryId == -1)
        {
            galleryId = GalleryIdProvider.getId(this);
        }
        setToolbarTitle(R.string.Gallery170826_activity_title);
        // Builds the grid, its layout manager and the adapter.
        initTopLevelList();
        // Loads an ad into the contentAdLayout container.
        AdLoader.load(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        // Repeats the ad load into the same container when the base activity asks for a delayed
        // load.
        AdLoader.load(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    /** Callback for the result from requesting permissions. */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Only request code 2, the wallpaper permission, is handled here; all others go to the
        // base activity.
        if (requestCode != 2) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                // Uses the position saved when the wallpaper menu item was chosen.
                setWallpaper(selectedPosition);
            }
        }
    }

    @Override
    protected boolean isDetailActivity()
    {
        return false;
    }

    @Override
    protected boolean isParentReachable()
    {
        // Uses the shared static helper, passing "material" along with this activity.
        return parentChecker.isParentReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled()
    {
        return true;
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    protected void setContentView()
    {
        // The layout must contain the recycler and contentAdLayout views that onCreate looks up.
        setContentView(R.layout.photo_index_main);
    }
}
