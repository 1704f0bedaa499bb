/*
 * Shows a grid of photos packaged as app assets and lets the user open one, set one as wallpaper,
 * or share one from a long-press menu. onCreate sizes square thumbnails from the display and hands
 * them to PhotoAdapter, which loads each thumbnail through ImageCache, sends taps back to
 * onItemClick, and builds a context menu whose group id picks the action and whose item id carries
 * the adapter position. Choosing wallpaper first checks the storage write permission;
 * applyWallpaper then copies the asset into the pictures folder with prepareImageUri, finds or
 * adds a MediaStore row for the copy, and offers it through an attach-data chooser, or writes the
 * asset straight to WallpaperManager when no activity accepts it. The wallpaperPending flag is
 * shared by applyWallpaper and WallpaperChangeReceiver, so the success toast follows only a direct
 * set.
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

public class Gallery170808 extends AndromoActivity implements ItemClickListener {

    /**
     * Static so the static nested PhotoViewHolder can read it; together with shareEnabled it
     * decides whether rows get a long-press menu and which entries that menu lists.
     */
    private static boolean wallpaperEnabled = true;
    /**
     * While this is false, the share entry is never added to the menu and the group 3 branch of
     * onContextItemSelected does nothing but consume the item.
     */
    private static boolean shareEnabled = false;
    
    static {
        // Runs once when the class loads, so the FeatureFlags check applies to every instance of
        // this activity.
        if (FeatureFlags.isWallpaperDisabled()) {
            wallpaperEnabled = false;
        }
    }

    /**
     * Shared by all instances and used only by isParentReachable.
     */
    static private AndromoActivity.ActivityHelper parentChecker = new AndromoActivity.ActivityHelper();
    
    /**
     * The value -1 marks the id as not yet fetched.
     */
    int galleryId = -1;

    PhotoAdapter adapter;

    protected RecyclerView recyclerView;

    protected RecyclerView.LayoutManager layoutManager;

    /**
     * Keeps the chosen position across the asynchronous permission request, so
     * onRequestPermissionsResult applies the wallpaper the user picked.
     */
    private int selectedItemId;

    /**
     * Set to 2 before the rationale dialog opens, because the dialog's positive button reads it
     * later; 2 is the only code onRequestPermissionsResult handles.
     */
    int permissionRequestCode;

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }
    
    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    private int selectedPosition = -1;
    
    // Copies the photo asset into the public pictures folder and returns its file URI.
    private Uri prepareImageUri(int position, boolean isWallpaper) {
        // Stays null when the position maps to a blank entry, in which case nothing is copied.
        Uri imageUri = null;
        File imageFile = null;
        // getPhotoPath returns an empty string for a blank entry in the photo array.
        String assetPath = getPhotoPath(position);
        if (assetPath == "") {
            return imageUri;
        }

       Uri assetUri = Uri.parse(assetPath);
       String externalDir = "";

       if (assetUri != null) {
           String assetFilename = assetUri.getLastPathSegment();
           // The extension keeps its leading dot, taken from the last dot in the name.
           String fileExtn = assetFilename.substring(assetFilename.lastIndexOf("."));
           String fileBase = assetFilename;
           // For a wallpaper the base becomes "wallpaper" and the asset's extension is kept, so a
           // PNG asset is saved as wallpaper.png, or wallpaper1.png when that name is already
           // taken.
           if (isWallpaper) {
               if ((assetFilename != null) && (!"".equals(assetFilename))) {
                   fileExtn = assetFilename.substring(assetFilename.lastIndexOf("."));
                   fileBase = "wallpaper";
               } else {
                   fileBase = "wallpaper";
                   fileExtn = ".jpg";
               }
           } else if ((assetFilename == null) || "".equals(assetFilename)) {
               fileBase = "image";
               fileExtn = ".jpg";
           }

           File rootDir;
           File externalDirFile;
           // From API 8 the public pictures directory comes from the platform; older builds
           // assemble the same Pictures subfolder by hand under the external storage root.
           if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
               rootDir = Environment.getExternalStoragePublicDirectory(
                       Environment.DIRECTORY_PICTURES);
               externalDir = File.separator + "HD PUBG WALLPAPER";
               externalDirFile = new File(rootDir, externalDir);
           } else {
               rootDir = Environment.getExternalStorageDirectory();
               externalDir = rootDir + File.separator + "Pictures" +
                       File.separator + "HD PUBG WALLPAPER";
               externalDirFile = new File(externalDir);
           }

           // Creates the folder and any missing parents the first time a photo is saved.
           if (!externalDirFile.exists()) {
               externalDirFile.mkdirs();
           }

           String filePath = externalDirFile.getAbsolutePath();
           if (filePath != null) {
               filePath = uniqueFilePath(filePath, fileBase, fileExtn);
           }

           if (filePath != null) {
               imageUri = Uri.parse(filePath);
               if (imageUri != null) {
                   imageFile = new File(imageUri.getPath());
               }
           }

           if (imageFile != null) {
               try {
                   // AssetManager.openFd works only on assets stored uncompressed in the package;
                   // for others it throws an IOException, which the handler below catches.
                   AssetFileDescriptor assetFd = getResources().getAssets().openFd(assetPath);
                   copyAsset(assetFd, imageFile);
                   // The media scanner broadcast makes the new file visible to gallery apps and to
                   // the MediaStore query in applyWallpaper.
                   Intent mediaScanIntent =
                           new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageUri);
                   sendBroadcast(mediaScanIntent);
               } catch (IOException e) {
                   e.printStackTrace();
                   // Removes the partly written copy once the copy fails.
                   imageFile.delete();
               }
           }
       }

       return imageUri;
    }
    
    /**
     * Tries base plus extension, then base1, base2 and so on until a name is free; with
     * wallpaper.jpg and wallpaper1.jpg present in the folder, the loop stops at i = 2 and yields
     * wallpaper2.jpg.
     */
    private static String uniqueFilePath(String path, String fileBase, String fileExtn) {
        String filePath;

        File file = null;
        boolean isFile;
        int i = 0;
        filePath = fileBase + fileExtn;
        file = new File(path, filePath);
        isFile = file.exists();
        while (isFile) {
            i += 1;
            filePath = fileBase + i + fileExtn;
            file = new File(path, filePath);
            if (!file.exists()) {
                isFile = false;
            }
        }

        // The result is a file URI string, not a plain path; callers parse it with Uri.parse.
        return "file://" + path + File.separator + filePath;
    }

    /**
     * Copies the asset in 8 KiB chunks and rethrows any IOException after logging it, so
     * prepareImageUri can remove the partial file.
     */
    private static void copyAsset (AssetFileDescriptor assetFd, File destinationFile)
            throws IOException {
        BufferedInputStream inputStream = null;
        BufferedOutputStream outputStream = null;

        try {
            byte[] buf = new byte[8192];
            inputStream = new BufferedInputStream(assetFd.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(destinationFile));
            int byteCount = 0;
            // read returns -1 at the end of the asset, which ends the loop; each chunk writes only
            // the byteCount bytes actually read.
            while ((byteCount = inputStream.read(buf)) != -1) {
                outputStream.write(buf, 0, byteCount);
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
                    // Closing the buffered output stream flushes its last buffered bytes to the
                    // file; without it the copy could end up short.
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }
    
    /**
     * Supplies one square thumbnail cell per entry of the thumbnail file array and passes clicks
     * to the ItemClickListener it was given.
     */
    public static final class PhotoAdapter
            extends RecyclerView.Adapter {

        private final LayoutInflater inflater;

        private ItemClickListener clickListener;

        private int itemWidth;

        private ImageCache imageCache = null;

        /**
         * Holds a string-array resource id listing thumbnail file names, not a layout id.
         */
        int layoutRes = R.array.Gallery170808_photo_index_files;

        String[] photoFiles;

        Resources resources;
        
        public PhotoAdapter(Context context, int itemWidth, ItemClickListener clickListener) {
            this.inflater = LayoutInflater.from(context);
            imageCache = ImageCache.getInstance(context);
            resources = context.getResources();
            // The thumbnail list is read once here; its positions must line up with the full-size
            // list that getPhotoPath reads, because the same position indexes both.
            photoFiles = resources.getStringArray(layoutRes);
            this.itemWidth = itemWidth;
            this.clickListener = clickListener;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoViewHolder viewHolder = (PhotoViewHolder) holder;
            if (viewHolder != null) {
                if (viewHolder.thumbnail != null) {
                    // Same asset folder prefix that getPhotoPath uses for full-size photos.
                    String fullPath = "Gallery170808/gallery_845313_612866_170808/"
                            + photoFiles[position];
                    ImageLoadCallback callback =
                            new ImageLoadCallback(viewHolder.thumbnail, fullPath);
                    // The tag records which path this recycled view is waiting for, and it is
                    // cleared below when the cache hands back a drawable at once.
                    viewHolder.thumbnail.setTag(fullPath);
                    // Only a non-null result is applied here; the callback is handed to the cache
                    // together with the path.
                    BitmapDrawable thumbnailBitmap = imageCache.getDrawable(fullPath, callback);
                    if (thumbnailBitmap != null) {
                        viewHolder.thumbnail.setImageDrawable(thumbnailBitmap);
                        viewHolder.thumbnail.setTag(null);
                    }
                }
            }
        }
        
        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);

            // The item width is passed on so the holder can size each thumbnail as a square.
            PhotoViewHolder viewHolder = new PhotoViewHolder(itemView, this.itemWidth, this.clickListener);
            return viewHolder;
        }

        /**
         * Holds one grid cell and turns taps and long presses into item clicks and context menu
         * entries.
         */
        public static final class PhotoViewHolder
            extends RecyclerView.ViewHolder
            implements
                View.OnClickListener,
                View.OnCreateContextMenuListener {

            ImageView thumbnail = null;

            private ItemClickListener clickListener;

            public PhotoViewHolder(View rowView, int itemWidth, ItemClickListener clickListener) {
                super(rowView);

                this.clickListener = clickListener;
                rowView.setOnClickListener(this);

                // Without at least one enabled action no menu listener is attached, so a long
                // press shows nothing.
                if (wallpaperEnabled || shareEnabled) {
                    rowView.setOnCreateContextMenuListener(this);
                }

                thumbnail = (ImageView)rowView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Width and height are both itemWidth, which gives square thumbnails.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            itemWidth,
                            itemWidth);
                    thumbnail.setLayoutParams(layoutParams);
                }
            }

            @Override
            public final void onClick(View view) {
                if (clickListener != null) {
                    // Get the position of the view that was clicked, and service the
                    // click request.
                    int position = getAdapterPosition();
                    // getAdapterPosition can return RecyclerView.NO_POSITION while the item is
                    // being removed or laid out; it is passed on unchanged.
                    clickListener.onItemClick(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
                    // The adapter position becomes the menu item id so onContextItemSelected can
                    // recover it; the group id (1 for wallpaper, 3 for share) selects the action.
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

    /**
     * Sets a photo as wallpaper by one of two routes: on Gingerbread or later, or when the chooser
     * is forced, it saves a copy and offers it to other apps; otherwise it writes the asset
     * straight to WallpaperManager.
     */
    private void applyWallpaper(int index) {
        if (wallpaperEnabled) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.isChooserForced()) {
                if (wallpaperEnabled) {
                    String assetPath = getPhotoPath(index);
                    if (assetPath == "") {
                        return;
                    }

                    // wallpaperEnabled is true at this point, so the copy is saved under the
                    // "wallpaper" base name.
                    Uri imageUri = prepareImageUri(index, wallpaperEnabled);

                    File imageFile = new File(imageUri.getPath());
                    String imagePath = imageFile.getAbsolutePath();
                    ContentResolver cr = getContentResolver();
                    ContentValues values = null;
                    Uri contentUri = null;
                    // Looks for an existing MediaStore row whose data column equals the saved
                    // file's absolute path, so the same file is not added twice.
                    Cursor imageCursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String [] { MediaStore.Images.Media._ID },
                            MediaStore.Images.Media.DATA + "=? ",
                            new String[] { imagePath }, null);

                    if (imageCursor != null && imageCursor.moveToFirst()) {
                        int id = imageCursor.getInt(imageCursor.getColumnIndex(MediaStore.MediaColumns._ID));
                        // The row id is appended to the images URI; for example, id 42 yields the
                        // images URI with "/42" added.
                        contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                    } else if (imageFile.exists()) {
                        values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, imagePath);

                        contentUri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    }
                    if (imageCursor != null) {
                        imageCursor.close();
                    }

                    // If no content URI was found or created, the method ends without any message.
                    if (contentUri != null) {
                        Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                        wallpaperIntent.setDataAndType(contentUri, "image/*");
                        wallpaperIntent.putExtra("mimeType", "image/*");
                        // The grant flags let whichever app is chosen read the content URI for
                        // this request.
                        wallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        wallpaperIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        Intent chooser = Intent.createChooser(wallpaperIntent, getString(R.string.set_as_chooser_title));
                        // NEW_TASK starts the chooser in its own task.
                        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivityTitleForAnalytics();
                        try {
                           startActivity(chooser);
                        } catch (ActivityNotFoundException e) {
                            // Used only when no installed activity accepts the attach-data intent.
                            if (WallpaperHelper.hasFallback()) {
                                WallpaperHelper.showFallback(this);
                            } else {
                                // No activity can take the image, so set the wallpaper directly
                                try {
                                    if (assetPath != "") {
                                        // Set before setStream, so the wallpaper-changed broadcast
                                        // that follows a successful set shows the success toast.
                                        wallpaperPending = true;
                                        InputStream wallpaperStream = getResources().getAssets().open(assetPath);
                                        WallpaperManager manager = WallpaperManager.getInstance(this);
                                        try {
                                            manager.setStream(wallpaperStream);
                                        } finally {
                                            wallpaperStream.close();
                                        }
                                        getActivityTitleForAnalytics();
                                    }
                                } catch (IOException ioe) {
                                    // Cleared on failure so a later wallpaper change made
                                    // elsewhere does not show the success toast.
                                    wallpaperPending = false;
                                    Toast.makeText(
                                            this,
                                            R.string.failed_to_set_wallpaper,
                                            Toast.LENGTH_LONG).show();
                                } catch (NullPointerException npe) {
                                    return;
                                }
                            }
                        }
                    }
                }
            } else {
                // Direct route: the asset stream goes straight to WallpaperManager, with no copy
                // and no chooser.
                String assetPath = getPhotoPath(index);
                try {
                    if (assetPath != "") {
                        wallpaperPending = true;
                        InputStream wallpaperStream = getResources().getAssets().open(assetPath);
                        WallpaperManager manager = WallpaperManager.getInstance(this);
                        try {
                            manager.setStream(wallpaperStream);
                        } finally {
                            wallpaperStream.close();
                        }
                        getActivityTitleForAnalytics();
                    }
                } catch (IOException ioe) {
                    wallpaperPending = false;
                    Toast.makeText(
                            this,
                            R.string.failed_to_set_wallpaper,
                            Toast.LENGTH_LONG).show();
                }
            }
        }
    }
    
    /**
     * True only between a direct WallpaperManager set and the next wallpaper-changed broadcast;
     * the chooser route never sets it.
     */
    private boolean wallpaperPending = false;

    /**
     * Registered in onCreate and unregistered in onDestroy, so it listens for the whole life of
     * the activity.
     */
    private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperChangeReceiver();

    private final class WallpaperChangeReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            // Wallpaper changes that did not follow a direct set from this activity are ignored.
            if (wallpaperPending) {
                Toast.makeText(
                        context,
                        R.string.wallpaper_set_successfully,
                        Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Computed in onCreate from the display size and passed to PhotoAdapter as the cell width.
     */
    private int thumbnailSize = 0;

    private int spanCount = 0;

    /**
     * 1 selects the grid layout and spacing decoration in onCreate; 0 or any other value gives a
     * single-column list.
     */
    private int layoutMode = 1;


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult (
            int requestCode,
            String[] permissions,
            int[] results) {
        // Code 2 comes from the wallpaper permission requests in onContextItemSelected; every
        // other code goes to the superclass.
        switch (requestCode) {
            case 2 : {
                // Each request asks for one permission, so results[0] is the storage write
                // permission; an empty result array, as when the request is cancelled, does
                // nothing.
                if ((results.length > 0) && (results[0] == PackageManager.PERMISSION_GRANTED)) {
                    applyWallpaper(selectedItemId);
                }
                break;
            }
            default : {
                super.onRequestPermissionsResult(requestCode, permissions, results);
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
        setContentView(R.layout.photo_index_main);
    }

    // Implement ItemClickListener Interface

    @Override
    public final void onItemClick(int position) {
        // Opens the detail activity for the tapped photo, loading its class by name at run time
        // and passing the position as "index_position".
        Intent launchIntent;
        {
            try {
                Class activityClass = Class.forName(
                        "com.fenvinex.hd4kpubgwallpapers.Gallery170808_Content");

                launchIntent = new Intent(this, activityClass);
                // CLEAR_TOP brings back an existing instance of the detail activity instead of
                // stacking another one.
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                launchIntent.putExtra("index_position", position);
                ActivityLauncher.launch(Gallery170808.this, launchIntent);
            } catch (ClassNotFoundException e) {
                // The content activity is not available; ignore the click
            }
        }
    }

    /**
     * Maps a position to the full-size photo's asset path; a blank entry gives an empty string and
     * an index outside the array throws ArrayIndexOutOfBoundsException.
     */
    private String getPhotoPath (int index) {
        String[] photoFiles = getResources().getStringArray(R.array.Gallery170808_photo_files);
        String photoPath = photoFiles[index];

        if (!"".equals(photoPath)) {
            return "Gallery170808/gallery_845313_612866_170808/" + photoPath;
        }

        return "";
    }

    // AndromoActivity analytics overrides
    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery170808_activity_title);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any wallpaper can be set from this screen, so the success toast cannot
        // be missed.
        IntentFilter wallpaperIntentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperChangeReceiver, wallpaperIntentFilter);
        // galleryId is fetched only while it still has the -1 "unset" value.
        if (galleryId == -1) galleryId = GalleryIdProvider.getId(this);
        setToolbarTitle(R.string.Gallery170808_activity_title);

        recyclerView = (RecyclerView)findViewById(R.id.recycler);

        if (recyclerView != null) {
            Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // Example with integer division: a 1000x1920 display gives min(333, 640) = 333 and a
            // span count of 3, but 1000/333.0 is about 3.003, so the count rises to 4 and the
            // cells become 1000/4 = 250 pixels wide.
            thumbnailSize = Math.min((display.getWidth()/3), (display.getHeight()/3));
            spanCount = display.getWidth() / thumbnailSize;
            double incrementalSpanOffset = (display.getWidth() / (double)thumbnailSize);
            // Adding a column when the division leaves a remainder keeps the cells from being
            // wider than a third of the shorter side; an exact fit, as 1080/360 = 3, keeps the
            // count unchanged.
            if ((double)spanCount < incrementalSpanOffset) {
                spanCount += 1;
            }
            thumbnailSize = display.getWidth() / spanCount;


            // The grid's size does not depend on its content, so RecyclerView can skip
            // re-measuring the whole grid on adapter changes.
            recyclerView.setHasFixedSize(true);

            switch (layoutMode) {
                case 0 : {
                    layoutManager = new LinearLayoutManager(this);
                    break;
                }
                case 1 : {
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                }
                default : {
                    layoutManager = new LinearLayoutManager(this);
                }
            }

            recyclerView.setLayoutManager(layoutManager);
            adapter = new PhotoAdapter(this, thumbnailSize, this);

            if (layoutMode  == 1) {
                // Spacing is added only to the grid layout, not to the single-column list.
                recyclerView.addItemDecoration(new SpacingDecoration(this, 4.0F));
            }

            recyclerView.setAdapter(adapter);
        }

        // Loads an ad into this layout; onDelayedAdLoad loads into the same view again later.
        LinearLayout contentAdLayout = (LinearLayout)findViewById(R.id.contentAdLayout);
        AdLoader.load(Gallery170808.this, contentAdLayout);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean returnValue = super.onCreateOptionsMenu(menu);
        return returnValue;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(wallpaperChangeReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnValue = super.onOptionsItemSelected(item);
        return returnValue;
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean handled = false;
        // The item id is the adapter position stored by onCreateContextMenu.
        int position = item.getItemId();
        // A position of RecyclerView.NO_POSITION (from getAdapterPosition) means the item id
        // does not name a photo, so the menu item goes to the superclass.
        if (position != RecyclerView.NO_POSITION) {
            switch (item.getGroupId()) {
                case 1 : {
                    if (wallpaperEnabled) {
                        permissionRequestCode = 2;
                        selectedItemId = position;
                        // With the permission held, the wallpaper is applied at once; otherwise
                        // the request is made, after a rationale dialog when the system asks for
                        // one, and the result arrives in onRequestPermissionsResult.
                        if (ContextCompat.checkSelfPermission(
                                this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    != PackageManager.PERMISSION_GRANTED) {
                            // Permission has not been granted.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(
                                    this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                                String permissionNotice = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public final void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                ActivityCompat.requestPermissions(Gallery170808.this,
                                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                                break;
                                            case DialogInterface.BUTTON_NEGATIVE:
                                                break;
                                        }
                                    }
                                };
                                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                                // The same listener serves both buttons; only the positive button
                                // sends the request, and cancel leaves the permission unrequested.
                                builder.setMessage(permissionNotice).setPositiveButton(R.string.ok_button_text, listener).setNegativeButton(R.string.cancel_button_text, listener).create().show();
                            } else {
                                ActivityCompat.requestPermissions(this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                            }
                        } else {
                            applyWallpaper(selectedItemId);
                        }
                    }
                    handled = true;
                    break;

                }

                // No menu entry here uses group 2; an item in this group is consumed with no
                // action.
                case 2 : {
                    handled = true;
                    break;
                }

                case 3 : {
                    if (shareEnabled) {
                        Intent shareIntent = null;
                        if (shareEnabled) {
                            // The shared stream is a content URI made of the file-asset provider
                            // authority followed by the asset path, so the photo is shared without
                            // first being copied to storage.
                            shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("image/jpeg");
                            String assetPath = getPhotoPath(position);
                            if (assetPath != "") {
                                shareIntent.putExtra(Intent.EXTRA_STREAM,
                                        Uri.parse("content://com.fenvinex.hd4kpubgwallpapers.provider.FileAssetProvider/"
                                                + assetPath));
                                // Wrapping in a chooser lets the user pick the target app each
                                // time.
                                shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                            } else {
                                shareIntent = null;
                            }
                        }
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    handled = true;
                    break;
                }

                default : {
                    // Unknown menu item
                    handled = super.onContextItemSelected(item);
                }
            }
        } else {
            handled = super.onContextItemSelected(item);
        }
        return handled;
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
    protected boolean isParentReachable() {
        // The check is delegated to the shared static helper.
        return parentChecker.isParentReachable(this, "material");
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        LinearLayout contentAdLayout = (LinearLayout)findViewById(R.id.contentAdLayout);
        // Reloads the ad into the same layout that onCreate used.
        AdLoader.load(this, contentAdLayout);
    }

    @Override
    public void onBackPressed () {
        super.onBackPressed();
    }
}
