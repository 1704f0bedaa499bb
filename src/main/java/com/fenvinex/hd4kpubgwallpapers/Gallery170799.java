/*
 * Shows one gallery's bundled photos as a grid of square thumbnails, opens a detail screen when
 * one is tapped, and offers a long-press menu to set a photo as wallpaper or share it. onCreate
 * sizes the thumbnails from the display and wires PhotoAdapter, which reads image paths from a
 * resource array and loads them through ImageCache. A context menu item stores the adapter
 * position as its item id, and its group id picks the action in onContextItemSelected. The
 * wallpaper action may first ask for storage permission and resumes in onRequestPermissionsResult
 * through the shared pendingPosition. setWallpaper then either streams the asset to
 * WallpaperManager or copies it to public storage and opens an ATTACH_DATA chooser, and
 * WallpaperSetReceiver confirms the change while wallpaperPending is set.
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
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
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

public class Gallery170799 extends AndromoActivity implements ItemClickListener {

    /**
     * Read once when the class loads. It controls whether view holders register a context menu
     * listener, whether the wallpaper entry is added, and whether group 1 selections and
     * setWallpaper do anything.
     */
    private static final boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
    /**
     * Static and shared by every view holder and by the selection handler; share entries appear
     * and act only while this is true.
     */
    private static boolean shareEnabled;
    private static AndromoActivity.ActivityHelper parentHelper = new AndromoActivity.ActivityHelper();

    public static final class PhotoAdapter extends RecyclerView.Adapter {
        public static final class ThumbnailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private ItemClickListener clickListener;

            /**
             * Each item view is forced to an itemSize by itemSize square. The context menu
             * listener is registered only when at least one action is enabled, so otherwise a long
             * press shows no menu.
             */
            public ThumbnailViewHolder(View itemView, int itemSize, ItemClickListener clickHandler) {
                super(itemView);
                clickListener = clickHandler;
                itemView.setOnClickListener(this);
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                this.thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
                if (this.thumbnail != null) {
                    this.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(itemSize, itemSize));
                }
            }

            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while the holder
                    // is waiting for layout; the value is passed on unchanged.
                    int position = getAdapterPosition();
                    clickListener.onItemClick(position);
                }
            }

            @Override
            public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo menuInfo) {
                // The position becomes the item id of each entry, so onContextItemSelected reads
                // it back through getItemId, and the group id (1 or 3) tells it which action was
                // picked.
                int position = getAdapterPosition();

                contextMenu.setHeaderTitle(R.string.photo_context_menu_title);

                // Group 1: set as wallpaper
                if (wallpaperEnabled) {
                    // Group 1 is handled by case 1 of onContextItemSelected.
                    contextMenu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }

                // Group 3: share
                if (shareEnabled) {
                    // Group 3 is handled by case 3 of onContextItemSelected.
                    contextMenu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }

        private final LayoutInflater inflater;
        String[] photoFiles;
        Resources resources;
        private ImageCache imageCache = null;
        private ItemClickListener clickListener;
        private int itemSize;
        /**
         * Thumbnail names come from the index files array, while getAssetPath reads
         * R.array.Gallery170799_photo_files for wallpaper and sharing; both resolve under the same
         * asset directory.
         */
        int photoFilesResId = R.array.Gallery170799_photo_index_files;

        public PhotoAdapter(Context context, int itemSize, ItemClickListener clickListener) {
            this.inflater = LayoutInflater.from(context);
            this.imageCache = ImageCache.getInstance(context);
            this.resources = context.getResources();
            // Read once at construction, so the item count stays fixed for the adapter's lifetime.
            this.photoFiles = resources.getStringArray(photoFilesResId);
            this.itemSize = itemSize;
            this.clickListener = clickListener;
        }

        @Override
        public int getItemCount() {
            return this.photoFiles.length;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            ThumbnailViewHolder thumbnailViewHolder = (ThumbnailViewHolder) viewHolder;

            if (thumbnailViewHolder != null && thumbnailViewHolder.thumbnail != null) {
                // For an index entry "a.jpg" the path becomes
                // "Gallery170799/gallery_845313_612866_170799/a.jpg", a path inside the app's
                // assets.
                String basepath = "Gallery170799";
                String photoPath = basepath + "/gallery_845313_612866_170799/" + this.photoFiles[position];
                ImageLoadCallback loadCallback = new ImageLoadCallback(thumbnailViewHolder.thumbnail, photoPath);

                // The tag records which path this view is waiting for. It is cleared only when
                // getDrawable returns a drawable at once; otherwise the view keeps its old image
                // and tag, and only loadCallback holds the view and path.
                thumbnailViewHolder.thumbnail.setTag(photoPath);
                BitmapDrawable imageDrawable = imageCache.getDrawable(photoPath, loadCallback);
                if (imageDrawable != null) {
                    thumbnailViewHolder.thumbnail.setImageDrawable(imageDrawable);
                    thumbnailViewHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            View view;

            // attachToRoot is false because RecyclerView attaches the view itself.
            view = inflater.inflate(R.layout.index_grid_entry, viewGroup, false);
            return new ThumbnailViewHolder(view, itemSize, clickListener);
        }
    }

    /**
     * Listens for ACTION_WALLPAPER_CHANGED and shows the success toast only while this activity
     * has set wallpaperPending. It then clears the flag, so later wallpaper changes made elsewhere
     * are not announced.
     */
    private final class WallpaperSetReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();

    /**
     * Set to true just before WallpaperManager.setStream. It is cleared on IOException or by the
     * receiver after the toast.
     */
    private boolean wallpaperPending = false;
    /**
     * Set to 2 when the wallpaper entry is chosen and used by the rationale dialog's request;
     * onRequestPermissionsResult handles only code 2 itself.
     */
    int permissionRequestCode;
    /**
     * Keeps the chosen position across the permission request, so the result callback sets the
     * same photo.
     */
    private int pendingPosition;

    /**
     * -1 means not yet assigned; onCreate fills it from GalleryIdProvider.
     */
    int galleryId = -1;
    private int selectedIndex = -1;
    /**
     * Both are computed in onCreate from the display size before the adapter is built.
     */
    private int itemSize = 0, spanCount = 0;
    // 0 = linear list, 1 = grid
    private int layoutType = 1;
    PhotoAdapter adapter;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    final public void onItemClick(int position) {

        Intent intent;
        Class<?> cls;

        try {
            cls = Class.forName("com.fenvinex.hd4kpubgwallpapers.Gallery170799_Content");

            intent = new Intent(this, cls);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);

            ActivityLauncher.launch(this, intent);
        } catch (ClassNotFoundException e) {
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery170799_activity_title);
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
        // The parent activity class names come from a resource array rather than from code.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        return parentHelper.isParentReachable(
                this,
                "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public boolean onContextItemSelected(MenuItem menuItem) {
        // The NO_POSITION check excludes entries built while the holder had no adapter position,
        // whose item id would be -1.
        int itemId = RecyclerView.NO_POSITION;

        itemId = menuItem.getItemId();

        if (itemId != RecyclerView.NO_POSITION) {
            // The group id selects the action. Group 2 does nothing but is still consumed, and
            // unknown groups go to the superclass.
            switch (menuItem.getGroupId()) {
                case 1:
                    if (wallpaperEnabled) {
                        boolean showRationale;

                        permissionRequestCode = 2;
                        pendingPosition = itemId;

                        // Storage write permission is checked because the chooser path copies the
                        // asset into public storage before handing it to another app.
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

                            // In the rationale dialog, only the positive button requests the
                            // permission; the negative button shares the listener and just closes
                            // the dialog. The selection counts as handled in both cases, and the
                            // wallpaper is set later from onRequestPermissionsResult.
                            if (showRationale) {
                                String builderMessage = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                ActivityCompat.requestPermissions(Gallery170799.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                                break;
                                        }
                                    }
                                };
                                AlertDialog dialog = new AlertDialog.Builder(this).setMessage(builderMessage).setPositiveButton(R.string.ok_button_text, onClickListener).setNegativeButton(R.string.cancel_button_text, onClickListener).create();

                                dialog.show();
                            } else {
                                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                            }

                            return true;
                        } else {
                            // The permission is already granted, so the wallpaper is set
                            // immediately for the stored position.
                            setWallpaper(pendingPosition);
                        }
                    }
                    break;

                case 2:
                    break;

                case 3:
                    if (shareEnabled) {
                        Intent intent;

                        if (shareEnabled) {
                            intent = new Intent(Intent.ACTION_SEND);
                            // The MIME type is always image/jpeg, whatever the asset's extension.
                            intent.setType("image/jpeg");

                            String filePath = getAssetPath(itemId);
                            if (filePath != "") {
                                // The stream URI points the receiving app at this app's
                                // FileAssetProvider authority with the asset path appended, so the
                                // asset is served without being copied out first.
                                intent.putExtra(Intent.EXTRA_STREAM, android.net.Uri.parse("content://com.fenvinex.hd4kpubgwallpapers.provider.FileAssetProvider/" + filePath));
                                intent = Intent.createChooser(intent, getString(R.string.share_using));
                            } else {
                                intent = null;
                            }
                        } else {
                            intent = null;
                        }

                        // intent is null only when getAssetPath returned an empty path. The case
                        // then breaks, and the selection still returns true.
                        if (intent != null) {
                            startActivity(intent);
                            return true;
                        }
                    }
                    break;

                default:
                    return super.onContextItemSelected(menuItem);
            }

            // Reached after a handled group, including group 2 and any action that did nothing, so
            // the menu event is always consumed.
            return true;

        } else {
            return super.onContextItemSelected(menuItem);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered here and unregistered in onDestroy, so the receiver lives as long as the
        // activity. unregisterReceiver throws IllegalArgumentException for a receiver that was
        // never registered, so both calls must stay paired.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);

        // GalleryIdProvider is asked only when no id has been set yet.
        if (galleryId == (- 1)) {
            galleryId = GalleryIdProvider.getId(this);
        }

        setToolbarTitle(R.string.Gallery170799_activity_title);

        // If the layout has no R.id.recycler, grid setup is skipped, but the ad banner below is
        // still loaded.
        recyclerView = (RecyclerView) findViewById(R.id.recycler);

        if (recyclerView != null) {
            Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();

            //
            // Determine thumbnail size depending on the device's width.
            //
            final int minDisplaySize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            // minDisplaySize is a third of the shorter side, and spanCount is the width divided by
            // it, rounded up. Portrait 1080x1920: min(360,640)=360, so 1080/360=3 columns of 360
            // px. Landscape 1920x1080: min(640,360)=360, 1920/360=5, so there are more columns in
            // landscape.
            spanCount = display.getWidth() / minDisplaySize;
            // The double division exposes a remainder the integer division dropped: 1920/360 is
            // 5.33, which is more than 5, so spanCount becomes 6.
            if (spanCount < (double) display.getWidth() / minDisplaySize) {
                spanCount += 1;
            }

            // Integer division, so itemSize may fall a few pixels short of filling the width; for
            // 1920 across 6 columns it is exactly 320.
            itemSize = display.getWidth() / spanCount;

            // The RecyclerView is told its size never changes with the content, so updates to the
            // list do not remeasure it.
            recyclerView.setHasFixedSize(true);

            // layoutType is initialised to 1 and not changed in this class, so the grid branch is
            // the one taken.
            switch (layoutType) {
                case 1:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;

                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;

                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }

            recyclerView.setLayoutManager(layoutManager);

            // The activity itself is passed as the click listener, so thumbnail taps arrive at
            // onItemClick.
            adapter = new PhotoAdapter(this, itemSize, this);

            // The spacing decoration is added only for the grid layout.
            if (layoutType == 1) {
                float spacerSize = 4.0F;
                SpacingDecoration decoration = new SpacingDecoration(this, spacerSize);
                recyclerView.addItemDecoration(decoration);
            }

            recyclerView.setAdapter(adapter);
        }

        // Loads the banner into contentAdLayout; onDelayedAdLoad repeats this same call.
        LinearLayout adBannerView = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdLoader.load(this, adBannerView);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();

        LinearLayout adBannerView = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdLoader.load(this, adBannerView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate.
        unregisterReceiver(wallpaperReceiver);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 2 is the code used for the storage request in onContextItemSelected. A denial or an
        // empty grantResults array, which happens when the request is cancelled, leaves the
        // wallpaper unset without any message.
        switch (requestCode) {
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setWallpaper(pendingPosition);
                }
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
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
        // The layout must supply the recycler and contentAdLayout ids that onCreate and
        // onDelayedAdLoad look up.
        setContentView(R.layout.photo_index_main);
    }

    @SuppressWarnings("ResultOfMethodCallIgnored")
    private Uri saveToGallery(int index, boolean isWallpaper) {

        // An empty asset path skips every step and returns null.
        String assetPath = getAssetPath(index);
        Uri assetUri, targetUri = null;
        File targetFile = null;
        String targetFilename, targetExtension;

        if (assetPath != "") {
            assetUri = Uri.parse(assetPath);

            if (assetUri != null) {

                //
                // Determine filename and extension for both regular photos and wallpapers.
                //

                targetFilename = assetUri.getLastPathSegment();
                // The extension runs from the last dot: "a.jpg" gives ".jpg". For a wallpaper the
                // base name is then replaced, giving "wallpaper.jpg" or a numbered variant.
                targetExtension = targetFilename.substring(targetFilename.lastIndexOf("."));

                if (isWallpaper) {
                    if (targetFilename != null && !targetFilename.equals("")) {
                        targetExtension = targetFilename.substring(targetFilename.lastIndexOf("."));
                        targetFilename = "wallpaper";
                    } else {
                        targetFilename = "wallpaper";
                        targetExtension = ".jpg";
                    }
                } else {
                    // Regular photos keep the asset's own file name; "image.jpg" is used only when
                    // no name could be taken from the path.
                    if (targetFilename == null || targetFilename.equals("")) {
                        targetFilename = "image";
                        targetExtension = ".jpg";
                    }
                }

                File targetDirectory;

                //
                // Get file URI for the target directory and try to create it, if it doesn't exist.
                //
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
                    // From FROYO on, the platform's public Pictures directory is used; earlier
                    // versions build the same layout by hand under external storage.
                    targetDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "HD PUBG WALLPAPER");
                } else {
                    targetDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "HD PUBG WALLPAPER");
                }

                // The mkdirs result is ignored. If the directory cannot be created, opening the
                // output stream fails with an IOException, which the catch below handles.
                if (!targetDirectory.exists()) {
                    targetDirectory.mkdirs();
                }

                String targetDirectoryPath = targetDirectory.getAbsolutePath();

                //
                // Get file name and location
                //
                if (targetDirectoryPath != null) {
                    targetDirectoryPath = uniqueFileUri(targetDirectoryPath, targetFilename, targetExtension);
                }

                if (targetDirectoryPath != null) {
                    targetUri = android.net.Uri.parse(targetDirectoryPath);

                    if (targetUri != null) {
                        targetFile = new File(targetUri.getPath());
                    }
                }

                if (targetFile != null) {
                    try {
                        // AssetFileDescriptor is available only for assets stored uncompressed in
                        // the package; otherwise openFd throws an IOException, which is handled
                        // below like a failed copy.
                        copyAssetToFile(getResources().getAssets().openFd(assetPath), targetFile);
                        // The scan broadcast lets the media provider index the new image, which
                        // the MediaStore lookup in setWallpaper relies on.
                        final Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, targetUri);
                        sendBroadcast(intent);
                        return targetUri;
                    }
                    catch (IOException e) {
                        e.printStackTrace();
                        targetFile.delete();
                    }
                }
            }
        }

        // Null only when the asset path is empty. If the copy throws, the partial file is deleted
        // but the planned target URI is still returned, and setWallpaper checks whether the file
        // exists before inserting a MediaStore row.
        return targetUri;
    }

    /**
     * Tries the plain name first and then appends a rising counter until the name is free. With
     * wallpaper.jpg and wallpaper1.jpg present, "wallpaper" and ".jpg" yield wallpaper2.jpg.
     */
    private static String uniqueFileUri(String uri, String filename, String extension) {

        //
        // To protect files from overwriting, this function will check for existing files, and return a unique filename or the given uri
        // in convenience form.
        //

        String shortFilename = filename + extension;
        File targetFile = new File(uri, shortFilename);
        int counter = 0;

        while (targetFile.exists()) {
            counter += 1;
            shortFilename = filename + counter + extension;
            targetFile = new File(uri, shortFilename);
        }

        return "file://" + uri + File.separator + shortFilename;
    }

    /**
     * Copies the asset through an 8 KB buffer until read returns -1. Any IOException is logged and
     * rethrown so saveToGallery can delete the partial file, and the finally block closes the
     * input stream before the output stream.
     */
    private static void copyAssetToFile(android.content.res.AssetFileDescriptor assetDescriptor, File targetFile) throws IOException {
        BufferedInputStream inputStream = null;
        BufferedOutputStream outputStream = null;

        try
        {
            byte[] buffer = new byte[8192];
            inputStream = new BufferedInputStream(assetDescriptor.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(targetFile));

            while (true) {
                int bytesRead = inputStream.read(buffer);
                if (bytesRead == (- 1)) {
                    break;
                }
                outputStream.write(buffer, 0, bytesRead);
            }
        }
        catch (IOException e) {
            e.printStackTrace();
            throw e;  // throw IO exception back to the caller.
        }
        finally
        {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    throw e;
                }
            }
            if (outputStream != null) {
                try {
                    // Closing the buffered stream flushes its last partial buffer; without it the
                    // tail of the image would be missing from the file.
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    throw e;
                }
            }
        }
    }

    /**
     * Builds the asset path from R.array.Gallery170799_photo_files, for example
     * "Gallery170799/gallery_845313_612866_170799/a.jpg". An empty array entry yields "", which
     * every caller checks before using the path. index must lie within the array, or array access
     * throws.
     */
    private String getAssetPath(int index) {
        String[] photoFiles = getResources().getStringArray(R.array.Gallery170799_photo_files);
        String assetPath = "Gallery170799";
        String path = "";

        if (!"".equals(photoFiles[index])) {
            path = assetPath + "/" + "gallery_845313_612866_170799" + "/" + photoFiles[index];
        }

        return path;
    }

    /**
     * Sets the wallpaper for a grid position. The direct WallpaperManager route is used only
     * before Gingerbread when no chooser is forced; otherwise the chooser route is tried first,
     * with a direct stream as its last resort.
     */
    private void setWallpaper(int position) {

        if (wallpaperEnabled) {

            //
            // Before Gingerbread, unless direct setting is supported, the wallpaper is set
            // straight from the asset stream through the WallpaperManager.
            //

            if ((android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.GINGERBREAD) &&
                    !WallpaperHelper.isChooserForced()) {
                String photoFile = getAssetPath(position);

                if (photoFile != "") {
                    try {
                        // Raised before setStream, so the ACTION_WALLPAPER_CHANGED broadcast that
                        // follows is recognised as this activity's own change.
                        wallpaperPending = true;
                        InputStream inputStream = getResources().getAssets().open(photoFile);
                        try {
                            WallpaperManager.getInstance(this).setStream(inputStream);
                        } finally {
                            inputStream.close();
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        wallpaperPending = false;
                        android.widget.Toast.makeText(this,
                                R.string.failed_to_set_wallpaper,
                                android.widget.Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                //
                // Otherwise the image is saved to the gallery and offered through an
                // ATTACH_DATA chooser.
                //
                if (wallpaperEnabled) {
                    String photoFile = getAssetPath(position);

                    if (photoFile != "") {
                        // isWallpaper is true on this path, so the copy is named wallpaper plus
                        // the asset's extension. Since photoFile is non-empty, saveToGallery
                        // always builds a target URI, so fileUri is not null here even when the
                        // copy failed.
                        Uri fileUri = saveToGallery(position, wallpaperEnabled);
                        File photoFileObject = new File(fileUri.getPath());
                        String photoFilePath = photoFileObject.getAbsolutePath();
                        Uri imageUri = null;
                        try {
                            Intent intent;
                            // The image is looked up in MediaStore by its absolute path. The scan
                            // broadcast is asynchronous and may not have indexed the file yet,
                            // which is why a row is inserted when no match is found.
                            Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{ MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ", new String[]{ photoFilePath }, null);
                            if (cursor != null && cursor.moveToFirst()) {
                                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                                Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                                // The row id is appended to the images URI; an id of 42 yields
                                // EXTERNAL_CONTENT_URI/42.
                                imageUri = Uri.withAppendedPath(baseUri, "" + id);
                            } else if (photoFileObject.exists()) {
                                ContentValues values = new ContentValues();
                                values.put(MediaStore.Images.Media.DATA, photoFilePath);
                                imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                            }
                            if (cursor != null) {
                                cursor.close();
                            }

                            // If no MediaStore URI could be found or created, nothing is launched
                            // and no message is shown.
                            if (imageUri != null) {
                                intent = new Intent(Intent.ACTION_ATTACH_DATA);
                                intent.setDataAndType(imageUri, "image/*");
                                intent.putExtra("mimeType", "image/*");
                                // The grant flags let whichever app handles ATTACH_DATA open the
                                // content URI.
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION|Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                intent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                                // NEW_TASK is added to the chooser intent itself.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                getActivityTitleForAnalytics();
                                startActivity(intent);
                            }

                        } catch (ActivityNotFoundException e) {
                            // startActivity throws ActivityNotFoundException when no app can take
                            // the image. A fallback screen from WallpaperHelper is shown when one
                            // exists; otherwise the asset is streamed straight to
                            // WallpaperManager.
                            if (WallpaperHelper.hasFallback()) {
                                WallpaperHelper.showFallback(this);
                            }
                            else {
                                try {
                                    if (photoFile != "") {
                                        try {
                                            // Mirrors the pre-Gingerbread branch: the flag is
                                            // raised before setStream and cleared, with a failure
                                            // toast, on IOException.
                                            wallpaperPending = true;
                                            InputStream inputStream = getResources().getAssets().open(photoFile);
                                            try {
                                                WallpaperManager.getInstance(this).setStream(inputStream);
                                            } finally {
                                                inputStream.close();
                                            }
                                            getActivityTitleForAnalytics();
                                        } catch (IOException ex) {
                                            wallpaperPending = false;
                                            android.widget.Toast.makeText(this,
                                                    R.string.failed_to_set_wallpaper,
                                                    android.widget.Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (NullPointerException exception) {
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
