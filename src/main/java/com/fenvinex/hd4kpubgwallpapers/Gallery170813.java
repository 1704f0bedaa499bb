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
 * Displays the photos of a local photo library folder.
 */

public class Gallery170813 extends AndromoActivity implements ItemClickListener {
    /**
     * These flags are static because the static PhotoViewHolder reads them. wallpaperEnabled is
     * computed once, when the class loads.
     */
    private static boolean shareEnabled = false;

    private static boolean wallpaperEnabled = ! FeatureFlags.isWallpaperDisabled();

    int permissionRequestCode;


    /**
     * An adapter used for binding photo data to the list
     */
    PhotoAdapter adapter;

    /**
     * Used to keep track of the currently selected gallery
     */
    int galleryId = -1;

    private static AndromoActivity.ActivityHelper activityHelper = new AndromoActivity.ActivityHelper();

    private int pendingIndex = -1;

    private int selectedIndex;

    private boolean wallpaperPending = false;

    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    // Store the width that each column in the grid should be.
    private int columnWidth = 0;
    private int columnCount = 0;
    // Store the layout mode for our views (0 = list, 1 = grid).
    private int layoutMode = 1;

    // Reference to view components.
    protected RecyclerView.LayoutManager layoutManager;
    protected RecyclerView recyclerView;

    /**
     * Creates a new image file, and copies the image referenced by the given index into it. Returns
     * the URI pointing to the new file, or null, if no destination could be determined.
     * @param photoIndex The index specifying the photo URI to copy.
     * @param isWallpaper If true, the copy is given the base name "wallpaper".
     * @return A Uri pointing to a new copy of the specified photo.
     */

    private Uri prepareImageUri(int photoIndex, boolean isWallpaper) {

        Uri resultUri = null; // The result file URI that will be returned
        File resultFile = null; // A temporary handle to the underlying file that is returned

        String photoAssetPath = getPhotoPath(photoIndex);

        // Reconfigure a valid source Uri for the selected photo, and if the source filename is
        // valid, create a new destination file. If successful, the selected photo is
        // copied from the source file to that destination.

        if (photoAssetPath != "") {

            Uri currentUri = Uri.parse(photoAssetPath);
            if (currentUri != null) {

                // Set name and extension variables with the content of the original filename
                String filenameBase = currentUri.getLastPathSegment();
                String filenameExtension = filenameBase.substring(
                        filenameBase.lastIndexOf("."));
                if (isWallpaper) {

                    // Keep the original extension but use a fixed base name.

                    if (filenameBase != null && ! "".equals(filenameBase)) {
                        filenameExtension = filenameBase.substring(filenameBase.lastIndexOf("."));
                        filenameBase = "wallpaper";
                    } else {
                        filenameBase = "wallpaper";
                        filenameExtension = ".jpg";
                    }
                } else {
                    if (filenameBase == null || "".equals(filenameBase)) {
                        filenameBase = "image";
                        filenameExtension = ".jpg";
                    }
                }

                // Pick the public pictures directory; older API levels build the path by hand.

                File directory;

                // FROYO is API 8, the first level that has getExternalStoragePublicDirectory.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
                    directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "HD PUBG WALLPAPER");
                } else {
                    directory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "HD PUBG WALLPAPER");
                }

                // If the destination file's parent directory hasn't yet been created, do so.
                if (! directory.exists()) {
                    directory.mkdirs();
                }

                String absoluteDirectory = directory.getAbsolutePath();
                String newUri = null;

                if (absoluteDirectory != null) {
                    // Picks a name that no existing file uses, so earlier copies are never
                    // overwritten.
                    newUri = uniqueFilePath(absoluteDirectory, filenameBase, filenameExtension);
                }

                if (newUri != null) {
                    resultUri = Uri.parse(newUri);
                    if (resultUri != null) {
                        resultFile = new File(resultUri.getPath());
                    }
                }

                if (resultFile != null) {
                    try {
                        // openFd only works for assets stored uncompressed in the package. If it
                        // throws, the error is logged, the partial file deleted, and the Uri of the
                        // intended file is still returned.
                        AssetFileDescriptor assetSource = getResources().getAssets().openFd(photoAssetPath);
                        copyAssetToFile(assetSource, resultFile);
                        // The scan request is a broadcast and runs asynchronously, so the
                        // MediaStore row may not exist yet when setAsWallpaper queries for it.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, resultUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        resultFile.delete();
                    }
                }
            }
        }
        return resultUri;
    }


    private static String uniqueFilePath(String directory, String filenameBase, String filenameExtension) {

        String newFilename = filenameBase + filenameExtension;
        File checkFile = new File(directory, newFilename);
        int fileCheckCount = 0;

        // Append an increasing counter until the file name is unused.
        while (checkFile.exists()) {
            // The counter starts at 1 after the plain name is taken. For base "wallpaper" and
            // ".jpg" the names tried are wallpaper.jpg, wallpaper1.jpg, wallpaper2.jpg and so on.
            newFilename = filenameBase + (++fileCheckCount) + filenameExtension;
            checkFile = new File(directory, newFilename);
        }
        return "file://" + directory + File.separator + newFilename;
    }

    private static void copyAssetToFile(AssetFileDescriptor assetSource,
            File destinationFile) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            byte[] buffer = new byte[8192];
            in = new BufferedInputStream(assetSource.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(destinationFile));
            // read returns -1 at the end of the asset. Each chunk is at most the 8192-byte buffer.
            for (int len; (len = in.read(buffer)) != -1;) {
                out.write(buffer, 0, len);
            }
        }
        catch (IOException e) {
            e.printStackTrace();
            // Rethrown after logging so that prepareImageUri skips the media scan broadcast.
            throw e;
        }
        finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    // Closing the buffered stream flushes its last partial buffer to the file.
                    out.close();
                }
            }
            catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    private String getPhotoPath(int index) {
        String photoPath = "";
        String[] photoFiles = getResources().getStringArray(R.array.Gallery170813_photo_files);
        // The index must lie inside R.array.Gallery170813_photo_files. An empty entry yields "",
        // which callers treat as "no photo".
        if (!"".equals(photoFiles[index])) {
            photoPath = "Gallery170813/gallery_845313_612866_170813/" + photoFiles[index];
        }
        return photoPath;
    }

    /**
     * Sets the image referenced by the given index as the device's wallpaper.
     *
     * @param photoIndex The index of the selected photo index
     */
    private void setAsWallpaper(int photoIndex) {

        if (wallpaperEnabled) {

            // Below API 9 the wallpaper is set directly from the asset stream, unless
            // WallpaperHelper turns this setter off.
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.GINGERBREAD && ! WallpaperHelper.isChooserForced()) {

                // Before API 9, set the wallpaper directly from the asset stream.
                String photoPath = getPhotoPath(photoIndex);
                if (photoPath != "") {
                    try {
                        // Set before setStream so the ACTION_WALLPAPER_CHANGED broadcast that this
                        // call causes finds the flag and shows the success toast.
                        wallpaperPending = true;
                        InputStream in_s = getResources().getAssets().open(photoPath);
                        WallpaperManager wpm = WallpaperManager.getInstance(this);
                        try {
                            wpm.setStream(in_s);
                        } finally {
                            in_s.close();
                        }

                        getActivityTitleForAnalytics();

                    } catch (IOException e) {
                        // Cleared on failure so that a later wallpaper change made elsewhere does
                        // not show a success toast.
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }

            } else {

                // On API 9 and later, hand a copy of the image to a "set as" chooser.
                if (wallpaperEnabled) {
                    String photoPath = getPhotoPath(photoIndex);
                    if (photoPath != "") {
                        // Inside this branch wallpaperEnabled is true, so the copy is always named
                        // "wallpaper" plus the source extension.
                        Uri photoUri = prepareImageUri(photoIndex, wallpaperEnabled);
                        Uri imageUri = null;

                        File photoFile = new File(photoUri.getPath());
                        String photoAbsolutePath = photoFile.getAbsolutePath();

                        // Looks up the MediaStore row whose DATA column equals the copied file's
                        // path, to get a content Uri for ACTION_ATTACH_DATA. If no row is found
                        // yet, one is inserted for the file below.
                        Cursor cursor = this.getContentResolver().query(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
                                new String[]{photoAbsolutePath}, null);

                        if (cursor != null && cursor.moveToFirst()) {
                            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                            imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                        } else if (photoFile.exists()) {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, photoAbsolutePath);
                            imageUri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                        if (cursor != null) {
                            cursor.close();
                        }

                        if (imageUri != null) {
                            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.setDataAndType(imageUri, "image/*");
                            intent.putExtra("mimeType", "image/*");
                            // Lets the app picked in the chooser read and write the content Uri.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            String chooserTitle = this.getString(R.string.set_as_chooser_title);
                            Intent chooserIntent = Intent.createChooser(intent, chooserTitle);
                            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getActivityTitleForAnalytics();
                            try {
                                startActivity(chooserIntent);
                            } catch (ActivityNotFoundException e) {
                                // Runs when no activity can handle the chooser.
                                if (WallpaperHelper.hasFallback()) {
                                    WallpaperHelper.showFallback(this);
                                } else {
                                    // No chooser available: set the wallpaper directly from the asset stream.
                                    try {
                                        if (photoPath != "") {
                                            try {
                                                wallpaperPending = true;
                                                InputStream in_s = getResources().getAssets().open(photoPath);
                                                try {
                                                    WallpaperManager.getInstance(this).setStream(in_s);
                                                } finally {
                                                    in_s.close();
                                                }
                                                getActivityTitleForAnalytics();
                                            } catch (IOException ioException) {
                                                wallpaperPending = false;
                                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } catch (NullPointerException npe) {
                                        // Do nothing - if there was a NullPointerException, handle it as a non-success
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onItemClick(int photoIndex) {
        Class detailActivityClass;
        try{
            // The detail activity is looked up by name, so a missing class only makes the tap do
            // nothing.
            detailActivityClass = Class.forName("com.fenvinex.hd4kpubgwallpapers.Gallery170813_Content");

            Intent galleryIntent = new Intent(this, detailActivityClass);
            // If the detail activity is already on the back stack, the activities above it are
            // cleared and it is reused.
            galleryIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The tapped position travels under the key "index_position".
            galleryIntent.putExtra("index_position", photoIndex);

            ActivityLauncher.launch(this, galleryIntent);
        }
        catch (ClassNotFoundException e) {
            // The detail activity is missing; ignore the selection.
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery170813_activity_title);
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
        return activityHelper.isParentReachable(this, "material");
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

        int position = item.getItemId();
        // getAdapterPosition returns RecyclerView.NO_POSITION for a holder that is not bound.
        // Such items are handed to the superclass.
        if (position == RecyclerView.NO_POSITION) {
            return super.onContextItemSelected(item);
        }
        switch (item.getGroupId()) {
        // Group IDs are used for individual context menu item types

        case 1: // Handle "set as wallpaper" operation
            if (wallpaperEnabled) {
                // Must match case 2 in onRequestPermissionsResult, which resumes the wallpaper
                // request.
                permissionRequestCode = 2;
                // Saved because the permission result arrives later in a separate callback, which
                // uses this index.
                selectedIndex = position;
                int permissionCheck = ContextCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        // Only the positive button requests the permission. Any other button
                        // leaves it unrequested, so no wallpaper is set.
                        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialog, int buttonId) {
                                switch(buttonId) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        ActivityCompat
                                                .requestPermissions(
                                                        Gallery170813.this,
                                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                        permissionRequestCode);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        };
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder
        						.setMessage(getString(R.string.file_save_permission_request))
        						.setPositiveButton(R.string.ok_button_text, onClickListener)
        						.setNegativeButton(R.string.cancel_button_text, onClickListener)
        						.create()
        						.show();
                    } else {
                        // The result arrives in onRequestPermissionsResult under
                        // permissionRequestCode.
                        ActivityCompat
                                .requestPermissions(
                                        this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        permissionRequestCode);
                    }
                } else {
                    // The permission is already held, so the wallpaper is set at once.
                    setAsWallpaper(selectedIndex);
                }
            }
            // The event is consumed even when wallpapers are disabled.
            return true;

        case 2: // Handle "view photo" operation
            // The context menu built in PhotoViewHolder adds only groups 1 and 3, so this case
            // takes no action.
            return true;

        case 3: // Handle "share photo" operation
            if (shareEnabled) {
                Intent shareIntent = null;
                if (shareEnabled) {
                    shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                    shareIntent.setType("image/jpeg");
                    String filePath = getPhotoPath(position);
                    if (filePath != "") {
                        // The photo is shared through a content Uri with the asset path appended,
                        // not through a file copy.
                        Uri filePathUri = Uri.parse("content://com.fenvinex.hd4kpubgwallpapers.provider.FileAssetProvider/" + filePath);
                        shareIntent.putExtra(Intent.EXTRA_STREAM, filePathUri);
                        shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                    } else {
                        shareIntent = null;
                    }
                }
                if (shareIntent != null) {
                    startActivity(shareIntent);
                    return true;
                }
            }
            // Consumed even when sharing is off or the photo path is empty.
            return true;
        }

        // If we've reached this point, we haven't handled the special case menu item, so pass what
        // we do have to the inherited class.
        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Register a BroadcastReceiver to listen for wallpaper change messages.
        final IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered here and unregistered in onDestroy. The two calls must stay paired, or
        // unregisterReceiver will throw or the receiver will leak.
        registerReceiver( wallpaperReceiver, wallpaperFilter );
        
        // Initialize the galleryId
        if (this.galleryId == -1) {
            this.galleryId = GalleryIdProvider.getId( this );
        }

        // General activity configuration
        setToolbarTitle( R.string.Gallery170813_activity_title );

        recyclerView = (RecyclerView) this.findViewById(R.id.recycler);

        if (recyclerView != null) {

        	Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

        	// Generate the desired column width by determining the smallest height/width
        	columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);

        	// Determine the columnCount to be used, assume first its going to be this big
        	columnCount = display.getWidth() / columnWidth;
        	// If the expected columnCount is less than the computed need
        	if (columnCount < (double) display.getWidth() / columnWidth ) {
        		 columnCount = columnCount + 1;
        	}
        	// Recompute the needed columnWidth based on the needed columns
        	columnWidth = display.getWidth() / columnCount;

        	// Item changes never resize the RecyclerView, which lets it skip a full relayout.
        	recyclerView.setHasFixedSize(true); 

            // layoutMode is 1, so a grid with columnCount columns is used. Unknown modes fall back
            // to a list.
            switch (layoutMode) {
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

        	// Create the adapter for the layout
            adapter = new PhotoAdapter(this, columnWidth, this);

        	// Apply an item decoration if its a grid
        	if (layoutMode == 1) {
                // Spacing is only added in grid mode.
                recyclerView.addItemDecoration(new SpacingDecoration(this, 4.0F));
            }

        	// Apply the adapter to the recyclerView for binding the items in the list
    		recyclerView.setAdapter(adapter);

        }


        // Load ads into the content ad layout.
        LinearLayout adContentLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdLoader.load(this, adContentLayout);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu( menu );
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();

        LinearLayout adContentLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        // Ads are loaded again here on top of the load done in onCreate.
        AdLoader.load(this, adContentLayout);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver( wallpaperReceiver );
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected( item );
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // If the permission is granted, set the wallpaper for the selected index.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(selectedIndex);
                }

                break;
            }
            default:
                // Pass the remaining requests up to the super class for handling.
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

    private final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {

            // Is a wallpaper update pending?
            if (wallpaperPending) {
                // Show a toast to inform the user that the wallpaper has been set successfully.
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                // Reset so that each request shows at most one toast.
                wallpaperPending = false;
            }
        }
    }

    /**
     * A basic Adapter for the thumbnail grid
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        /**
         * Inflater for item views
         */
        private final LayoutInflater inflater;
        /**
         * Dimensions of thumbnails to use
         */
        private int thumbnailSize;

        /**
         * Reference to the clickListener
         */
        private ItemClickListener clickListener;

        /**
         * A cache object for retrieved images
         */
        private ImageCache imageCache = null;
        int fileArrayId =  R.array.Gallery170813_photo_index_files;
        String[] photoFiles;

        Resources resources;


        /**
         * Constructs a new adapter that displays the photo thumbnails of the index.
         */
        public PhotoAdapter(Context context, int thumbnailSize, ItemClickListener clickListener) {
            inflater = LayoutInflater.from(context);
            this.imageCache = ImageCache.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(fileArrayId);
            this.thumbnailSize = thumbnailSize;
            this.clickListener = clickListener;
        }

        @Override
        public final int getItemCount() {
            // The item count comes from the thumbnail index array.
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final PhotoViewHolder photoViewHolder = (PhotoViewHolder) holder;

            if (photoViewHolder != null && photoViewHolder.thumbnail != null) {
                // Thumbnails are read from R.array.Gallery170813_photo_index_files, while actions
                // read R.array.Gallery170813_photo_files through getPhotoPath. A position must
                // name the same photo in both arrays.
                final String imageUri = "Gallery170813/gallery_845313_612866_170813/" + photoFiles[position];

                // Set Image
                final ImageLoadCallback callback = new ImageLoadCallback(photoViewHolder.thumbnail, imageUri);
                // Tag the view with the file name to tie it to the callback in case of recycle.
                photoViewHolder.thumbnail.setTag(imageUri);
                // Attempt to load a drawable...
                final BitmapDrawable subjectDrawable = imageCache.getDrawable(imageUri, callback);
                if (subjectDrawable != null) {
                    photoViewHolder.thumbnail.setImageDrawable(subjectDrawable);
                    // On a cache hit the image is set at once and the tag is cleared, so no
                    // pending load is tied to the view.
                    photoViewHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // The parent is passed only so the layout params resolve. The view is not attached,
            // because RecyclerView attaches it.
            final View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.index_grid_entry, viewGroup, false);
            return new PhotoViewHolder(view, thumbnailSize, clickListener);
        }

        /**
         * View holder containing views to be used for gallery thumbnails and their containers
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

            /**
             * Thumbnail image
             */
            ImageView thumbnail = null;

            /**
             * Listener notified when the item is clicked.
             */
            private ItemClickListener clickListener;

            public PhotoViewHolder(View view, int thumbnailSize, ItemClickListener clickListener) {
                super(view);

                this.clickListener = clickListener;
                // Set the click listener for this view
                view.setOnClickListener(this);

                // The listener is only registered when at least one menu entry would be added.
                // Otherwise a long press opens no menu.
                if (wallpaperEnabled || shareEnabled) {
                    view.setOnCreateContextMenuListener(this);
                }

                this.thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
                if (this.thumbnail !=null){
                // Thumbnails are square, with the column width computed in onCreate as their side.
                this.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }

            @Override
            public final void onClick(View view) {
                if (clickListener != null) {
                    // During a layout change this can be -1, and it is passed on as is.
                    int position = getAdapterPosition();
                    clickListener.onItemClick(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
                int position = getAdapterPosition();
                contextMenu.setHeaderTitle(R.string.photo_context_menu_title);

                if (wallpaperEnabled) {
                    // The item ID carries the adapter position, and onContextItemSelected reads it
                    // back as the photo index. The group ID selects the action: 1 for wallpaper, 3
                    // for share.
                    contextMenu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled){
                    contextMenu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }

        }

    }

}
