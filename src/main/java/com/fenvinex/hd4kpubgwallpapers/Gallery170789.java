/*
 * Shows the gallery's bundled photo assets as a grid of square thumbnails, opens a detail screen
 * on tap, and offers wallpaper and share actions from a long-press menu. PhotoAdapter and
 * PhotoViewHolder build the cells and send taps and menu choices back to this activity. Setting a
 * wallpaper first needs write-storage permission, so selectedPosition and request code 2 are
 * stored before any asynchronous request and read again in onRequestPermissionsResult.
 * wallpaperPending is shared with WallpaperSetReceiver so that a success toast appears only after
 * this screen set the wallpaper itself.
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

public class Gallery170789 extends AndromoActivity implements ItemClickListener {

    /**
     * Static so that the nested static PhotoViewHolder can read it when it decides whether to
     * attach a context menu and which items to add.
     */
    private static boolean canSetWallpaper;
    /**
     * Gates both the share menu item and the share branch of onContextItemSelected; this class
     * never assigns it.
     */
    private static boolean canShare;

    static {
        // Wallpaper actions are offered only when FeatureFlags.isWallpaperDisabled() returns false.
        Gallery170789.canSetWallpaper = !FeatureFlags.isWallpaperDisabled();
    }

    /**
     * Used only by isParentReachable.
     */
    private static AndromoActivity.ActivityHelper navigator;

    static {
        Gallery170789.navigator = new AndromoActivity.ActivityHelper();
    }

    PhotoAdapter adapter;
    int galleryId;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * Adapter position kept across the asynchronous permission request, so the permission callback
     * or the rationale dialog path ends up setting the same photo the user long-pressed.
     */
    private int selectedPosition;
    /**
     * Read by PermissionRationaleListener when the user accepts the rationale; it is set to 2 so
     * the result reaches case 2 of onRequestPermissionsResult.
     */
    int permissionRequestCode;
    private int pendingIndex;
    /**
     * True from a direct WallpaperManager.setStream call until the next ACTION_WALLPAPER_CHANGED
     * broadcast, so wallpaper changes made elsewhere produce no toast from this screen.
     */
    private boolean wallpaperPending;
    private final BroadcastReceiver wallpaperReceiver;
    /**
     * Computed in onCreate from the display size and passed to PhotoAdapter as the square cell
     * edge.
     */
    private int thumbnailSize;
    private int columnCount;
    private int layoutType;

    /**
     * A galleryId of -1 means not yet resolved; onCreate looks it up. layoutType 1 selects the
     * grid layout.
     */
    public Gallery170789() {
        this.galleryId = -1;
        this.pendingIndex = -1;
        this.wallpaperPending = false;
        // Created here, registered in onCreate and unregistered in onDestroy; the same instance
        // must be used for both calls.
        this.wallpaperReceiver = new WallpaperSetReceiver();
        this.thumbnailSize = 0;
        this.columnCount = 0;
        this.layoutType = 1;
    }

    /**
     * Returns a Uri of saved file to gallery
     */
    private Uri saveImageToGallery(int pos, boolean wallpaperAction) {
        String assetPath = this.getPhotoPath(pos);
        Uri imageUri = null;
        File imageFile = null;
        if (assetPath != "") {
            Uri photoUri = Uri.parse(assetPath);
            if (photoUri != null) {
                String lastPathSegment = photoUri.getLastPathSegment();

                String name = lastPathSegment;
                // The suffix keeps the dot, so a segment such as "a.png" gives ".png".
                String suffix = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
                // Wallpaper copies are renamed "wallpaper" plus the original extension; plain
                // saves keep the asset's own file name.
                if (wallpaperAction) {
                    if (lastPathSegment != null && !"".equals(lastPathSegment)) {
                        suffix = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
                        name = "wallpaper";
                    } else {
                        suffix = ".jpg";
                        name = "wallpaper";
                    }
                } else {
                    if (lastPathSegment == null || "".equals(lastPathSegment)) {
                        suffix = ".jpg";
                        name = "image";
                    }
                }

                File myDir;
                // getExternalStoragePublicDirectory exists from API 8 (FROYO); older builds
                // assemble the same Pictures path by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    myDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "HD PUBG WALLPAPER");
                } else {
                    myDir = new File(Environment.getExternalStorageDirectory() + File.separator +
                            "Pictures" + File.separator + "HD PUBG WALLPAPER");
                }
                if (!myDir.exists()) {
                    myDir.mkdirs();
                }
                String dirPath = myDir.getAbsolutePath();
                if (dirPath != null) {
                    dirPath = uniqueFilePath(dirPath, name, suffix);
                }
                if (dirPath != null) {
                    imageUri = Uri.parse(dirPath);
                    if (imageUri != null) {
                        imageFile = new File(imageUri.getPath());
                    }
                }

                if (imageFile != null) {
                    try {
                        // openFd only works for assets stored uncompressed in the package;
                        // otherwise it throws an IOException, which is handled by the catch below.
                        AssetFileDescriptor assetFileDescriptor = getResources().getAssets().openFd(assetPath);
                        copyAssetToFile(assetFileDescriptor, imageFile);
                        // Tell the media scanner about the new file so that it is
                        // immediately available to the user.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Removes the partly written file so a failed copy does not remain in the
                        // Pictures directory.
                        imageFile.delete();
                    }
                }
            }
        } else {
            return null;
        }

        return imageUri;
    }

    private static String uniqueFilePath(String filePath, String fileName, String fileExtension) {
        String uniqueFile = fileName + fileExtension;
        File checkFile = new File(filePath, uniqueFile);
        int existCounter = 0;
        while (checkFile.exists()) {
            existCounter++;
            uniqueFile = fileName + existCounter + fileExtension;
            checkFile = new File(filePath, uniqueFile);
        }
        // The result is a Uri string, not a plain path; callers parse it and take getPath to get
        // the file back.
        return "file://" + filePath + File.separator + uniqueFile;
    }

    /**
     * Streams the asset into destFile in 8 KB chunks and rethrows any IOException, so
     * saveImageToGallery can delete the partial file.
     */
    private static void copyAssetToFile(AssetFileDescriptor fd, File destFile) throws IOException {
        InputStream is = null;
        OutputStream os = null;
        try {
            byte[] buffer = new byte[8192];
            is = new BufferedInputStream(fd.createInputStream());
            // FileOutputStream creates destFile or truncates it if it exists; uniqueFilePath has
            // already picked a name that does not exist.
            os = new BufferedOutputStream(new FileOutputStream(destFile));
            int read;
            // read returns -1 only at end of stream; write uses the count actually read, since the
            // last chunk is usually shorter than the buffer.
            while ((read = is.read(buffer)) != -1) {
                os.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // Both streams are closed here on success and on failure, so the asset descriptor's
            // stream and the output file handle are released.
            try {
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (IOException e2) {
                e2.printStackTrace();
                throw e2;
            }
        }
    }

    /**
     * Turns an adapter position into an asset path under the gallery folder, or "" when the array
     * entry is blank; callers test for "" before opening anything.
     */
    private String getPhotoPath(int pos) {
        Resources res = this.getResources();
        // Uses R.array.Gallery170789_photo_files, while PhotoAdapter lists
        // R.array.Gallery170789_photo_index_files; the same position indexes both arrays, so their
        // entries must be in the same order.
        String[] assets = res.getStringArray(R.array.Gallery170789_photo_files);
        String subdiv;
        if (!"".equals(assets[pos])) {
            subdiv = "Gallery170789/gallery_845313_612866_170789/";
            subdiv = subdiv + assets[pos];
        } else {
            subdiv = "";
        }
        return subdiv;
    }

    @Override
    public final void onItemClick(int index) {
        // Looks up the detail activity by name at run time and passes the tapped adapter position
        // as index_position; if the class cannot be found, the tap does nothing.
        try {
            Class<?> galleryClass = Class.forName("com.fenvinex.hd4kpubgwallpapers.Gallery170789_Content");
            Intent openGalleryIntent = new Intent(this, galleryClass);
            // CLEAR_TOP closes any activities that sit above an existing instance of the detail
            // screen in this task, so they do not pile up.
            openGalleryIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            openGalleryIntent.putExtra("index_position", index);
            ActivityLauncher.launch(this, openGalleryIntent);
        } catch (ClassNotFoundException e) {
        }
    }

    protected String getActivityTitleForAnalytics() {
        return this.getString(R.string.Gallery170789_activity_title);
    }

    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    protected boolean getHandleCustomWindowColor() {
        boolean val = false;
        return val;
    }

    public String[] getParentClassNamesArray() {
        String[] res = this.getResources().getStringArray(R.array.activity_000_classes);
        return res;
    }

    protected boolean isDetailActivity() {
        boolean val = false;
        return val;
    }

    protected boolean isParentReachable() {
        // Delegates to the shared ActivityHelper with the "material" style name.
        boolean val = Gallery170789.navigator.isParentReachable(this, "material");
        return val;
    }

    protected boolean isToolbarEnabled() {
        return true;
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The menu built in PhotoViewHolder.onCreateContextMenu stores the action in the group id (1
     * sets the wallpaper, 3 shares) and the adapter position in the item id. Group 2 is consumed
     * with no action, and other groups go to the superclass.
     */
    public boolean onContextItemSelected(MenuItem item) {
        Intent imageIntent = null;
        int photoPosition = item.getItemId();
        boolean consumed = true;
        if (photoPosition != RecyclerView.NO_POSITION) {
            int groupId = item.getGroupId();
            switch (groupId) {
                case 1:
                    if (Gallery170789.canSetWallpaper) {
                        // Stored before the permission check, because either permission path
                        // returns later and reads these two fields rather than local values.
                        this.permissionRequestCode = 2;
                        this.selectedPosition = photoPosition;
                        // When permission is already granted, the wallpaper is set at once;
                        // otherwise it is set only after the permission callback reports a grant.
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            // Permission is not granted
                            // Should we show an explanation?
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                // Show an expanation to the user *asynchronously* -- don't block
                                // this thread waiting for the user's response! After the user
                                // sees the explanation, try again to request the permission.
                                String alertMessage;
                                alertMessage = this.getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener rationaleListener;
                                // The listener requests the permission only when the positive
                                // button is pressed, using permissionRequestCode set just above.
                                rationaleListener = new PermissionRationaleListener(this);
                                new AlertDialog.Builder(this).setMessage(alertMessage).setPositiveButton(R.string.ok_button_text, rationaleListener).setNegativeButton(R.string.cancel_button_text, rationaleListener).create().show();
                            } else {
                                // No explanation needed; request the permission
                                ActivityCompat.requestPermissions(this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        2);
                            }
                        } else {
                            this.setAsWallpaper(this.selectedPosition);
                        }
                    }
                    break;
                case 2:
                    break;
                case 3:
                    if (Gallery170789.canShare) {
                        if (Gallery170789.canShare) {
                            Intent myShareIntent = new Intent(Intent.ACTION_SEND);
                            // The MIME type is fixed to image/jpeg whatever the asset's extension
                            // is.
                            myShareIntent.setType("image/jpeg"); // Image
                            String imagePath = this.getPhotoPath(photoPosition);
                            Uri imageUri = null;
                            if (imagePath != "") {
                                final String AUTHORITY = "com.fenvinex.hd4kpubgwallpapers.provider.FileAssetProvider";
                                imageUri = Uri.parse("content://" + AUTHORITY + "/" + imagePath);
                                myShareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                                imageIntent = Intent.createChooser(myShareIntent, this.getString(R.string.share_using));
                            }
                        }
                        // imageIntent stays null when the asset path is empty, and then nothing is
                        // launched.
                        if (imageIntent != null) {
                            startActivity(imageIntent);
                            consumed = true;
                        }
                    }
                    break;
                default:
                    consumed = super.onContextItemSelected(item);
            }
        } else {
            // NO_POSITION means the menu's view holder was no longer bound to an item, so the
            // event is left to the superclass.
            consumed = super.onContextItemSelected(item);
        }
        return consumed;
    }

    /**
     * Sizes the grid from the display, installs the layout manager, adapter and spacing, then
     * loads the ad strip.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the whole activity lifetime so the success toast can still be shown after
        // a wallpaper set from this screen.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        this.registerReceiver(this.wallpaperReceiver, filter);
        if (this.galleryId == -1) {
            // galleryId is resolved only once; -1 from the constructor means it has not been set
            // yet.
            this.galleryId = GalleryIdProvider.getId(this);
        }
        this.setToolbarTitle(R.string.Gallery170789_activity_title);
        this.recyclerView = (RecyclerView) this.findViewById(R.id.recycler);
        if (this.recyclerView != null) {
            WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            // A thumbnail starts at a third of the shorter side. For 1080x1920 that is 360, giving
            // 1080/360 = 3 columns. For 1920x1080 it is also 360, and 1920/360 = 5.33 is truncated
            // to 5 and then raised below to 6.
            this.thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            double doubleColumnCount = (double) display.getWidth() / (double) this.thumbnailSize;
            this.columnCount = display.getWidth() / this.thumbnailSize;
            // Rounds a fractional column count up, so the extra space becomes another column
            // instead of a gap.
            if ((double) this.columnCount < doubleColumnCount) {
                this.columnCount++;
            }

            int width = display.getWidth();
            // Recomputed so the columns fill the width exactly: 1920/6 = 320 in the landscape
            // example, 1080/3 = 360 in portrait.
            this.thumbnailSize = width / this.columnCount;
            // Adapter changes do not change the RecyclerView's own size, so it can skip a full
            // relayout when items change.
            this.recyclerView.setHasFixedSize(true);
            switch (this.layoutType) {
                case 0:
                    this.layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    this.layoutManager = new GridLayoutManager(this, this.columnCount);
                    break;
                default:
                    this.layoutManager = new LinearLayoutManager(this);
            }
            this.recyclerView.setLayoutManager(this.layoutManager);
            // The activity is passed as the ItemClickListener, so taps on a thumbnail reach
            // onItemClick with the adapter position.
            this.adapter = new PhotoAdapter(this, this.thumbnailSize, this);
            if (this.layoutType == 1) {
                // Spacing is added only for the grid layout, matching layoutType 1 chosen above.
                SpacingDecoration spaceDecoration = new SpacingDecoration(this, (float) 4);
                this.recyclerView.addItemDecoration(spaceDecoration);
            }
            this.recyclerView.setAdapter(this.adapter);
        }
        // The ad is loaded here and again in onDelayedAdLoad, into the same contentAdLayout
        // container.
        LinearLayout adLayout = (LinearLayout) this.findViewById(R.id.contentAdLayout);
        AdLoader.load(this, adLayout);
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        boolean val = super.onCreateOptionsMenu(menu);
        return val;
    }

    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();

        LinearLayout adLayout = (LinearLayout) this.findViewById(R.id.contentAdLayout);
        AdLoader.load(this, adLayout);
    }

    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        this.unregisterReceiver(this.wallpaperReceiver);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        boolean val = super.onOptionsItemSelected(item);
        return val;
    }

    protected void onPause() {
        super.onPause();
    }

    public void onRequestPermissionsResult(int requestCode, String permissions[], int allowed[]) {
        switch (requestCode) {
            case 2:
                // If request is cancelled, the result arrays are empty.
                if (allowed.length > 0 && allowed[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(this.selectedPosition);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, allowed);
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
        this.setContentView(R.layout.photo_index_main);
    }

    /**
     * Below API 9 (GINGERBREAD), and unless WallpaperHelper forces the chooser, the asset is
     * streamed straight to WallpaperManager. Otherwise the image is saved to Pictures, given a
     * MediaStore Uri and offered to a "Set as" chooser.
     */
    private void setAsWallpaper(int photoIndex) {
        if (Gallery170789.canSetWallpaper) {
            if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && !WallpaperHelper.isChooserForced()) {
                // Set the wallpaper directly from the asset stream.
                String imagePath = this.getPhotoPath(photoIndex);
                if (imagePath != "") {
                    try {
                        // Set before setStream so that the ACTION_WALLPAPER_CHANGED broadcast
                        // caused by this call finds it true and shows the success toast.
                        this.wallpaperPending = true;
                        AssetManager assets = this.getResources().getAssets();
                        InputStream is = assets.open(imagePath);
                        try {
                            WallpaperManager.getInstance(this).setStream(is);
                        } finally {
                            is.close();
                        }
                        this.getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        // Cleared on failure so that a later wallpaper change from elsewhere does
                        // not show a success toast; the failure toast is shown instead.
                        this.wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                if (canSetWallpaper) {
                    String imagePath = null;
                    imagePath = this.getPhotoPath(photoIndex);
                    if (imagePath != "") {
                        //saving image to gallery
                        Uri imageUri = this.saveImageToGallery(photoIndex, canSetWallpaper);
                        File imageFile = new File(imageUri.getPath());
                        String filePath = imageFile.getAbsolutePath();
                        // Looks for an existing MediaStore row whose DATA column equals the saved
                        // file's absolute path, so a photo that was already indexed reuses its
                        // _ID.
                        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                new String[]{MediaStore.Images.Media._ID},
                                MediaStore.Images.Media.DATA + "=? ",
                                new String[]{filePath}, null);
                        Uri contentUri = null;
                        if (cursor != null && cursor.moveToFirst()) {
                            int id = cursor.getInt(cursor
                                    .getColumnIndex(MediaStore.MediaColumns._ID));
                            // Forms the row's content Uri by appending the numeric _ID to the
                            // images collection Uri.
                            contentUri = Uri.withAppendedPath(
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String
                                            .valueOf(id));
                        } else {
                            // When the scanner has not indexed the file yet, a row is inserted
                            // with just its path so the chooser still gets a content Uri.
                            if (imageFile.exists()) {
                                ContentValues values = new ContentValues();
                                values.put(MediaStore.Images.Media.DATA, filePath);
                                contentUri = getContentResolver().insert(
                                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                            }
                        }
                        if (cursor != null) {
                            cursor.close();
                        }
                        if (contentUri != null) {
                            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.setDataAndType(contentUri, "image/*");
                            intent.putExtra("mimeType", "image/*");
                            // The grant flags let whichever app the user picks read the MediaStore
                            // Uri.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            Intent chooser = Intent.createChooser(intent, this
                                    .getString(R.string.set_as_chooser_title));
                            // NEW_TASK starts the chosen app in its own task rather than on top of
                            // this gallery.
                            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            this.getActivityTitleForAnalytics();
                            try {
                                startActivity(chooser);
                            } catch (ActivityNotFoundException e) {
                                // No activity takes the image: fall back to the helper's chooser
                                // or set the wallpaper directly.
                                if (WallpaperHelper.hasFallback()) {
                                    WallpaperHelper.showFallback(this);
                                } else {
                                    try {
                                        if (imagePath != "") {
                                            try {
                                                // This branch uses the same direct setStream path as
                                                // older platforms, with the same pending flag and
                                                // failure toast.
                                                this.wallpaperPending = true;
                                                AssetManager assets = this.getResources().getAssets();
                                                InputStream is = assets.open(imagePath);
                                                try {
                                                    WallpaperManager.getInstance(this).setStream(is);
                                                } finally {
                                                    is.close();
                                                }
                                                this.getActivityTitleForAnalytics();
                                            } catch (IOException e1) {
                                                this.wallpaperPending = false;
                                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } catch (NullPointerException e2) {
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Receives every ACTION_WALLPAPER_CHANGED broadcast while the activity exists, but toasts only
     * when this screen started the change, then clears the flag so one set gives one toast.
     */
    private final class WallpaperSetReceiver extends BroadcastReceiver {
        public final void onReceive(Context context, Intent intent) {
            if (Gallery170789.this.wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery170789.this.wallpaperPending = false;
            }
        }
    }

    /**
     * Backs the grid with the entries of R.array.Gallery170789_photo_index_files; the item count
     * equals that array's length, and each position maps to an asset under the same gallery
     * folder.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {

        String photoFiles[];
        private final LayoutInflater inflater;
        private ItemClickListener clickListener;
        int photoFilesArrayRes;
        Resources resources;
        private ImageCache imageLoader;
        private int thumbnailWidth;

        public PhotoAdapter(Context context, int thumbWidth, ItemClickListener listener) {
            super();
            this.photoFilesArrayRes = R.array.Gallery170789_photo_index_files;
            this.imageLoader = null;
            this.inflater = LayoutInflater.from(context);
            // Shared ImageCache from getInstance, so thumbnails decoded for one bind can be reused
            // by later binds.
            this.imageLoader = ImageCache.getInstance(context);
            this.resources = context.getResources();
            this.photoFiles = this.resources.getStringArray(this.photoFilesArrayRes);
            this.thumbnailWidth = thumbWidth;
            this.clickListener = listener;
        }

        public final int getItemCount() {
            return this.photoFiles.length;
        }

        /**
         * Asks the cache for the drawable and passes it a callback for the case where the image is
         * not ready yet. The view's tag holds the expected asset path while a load may still be
         * outstanding, and it is cleared when a cached drawable is applied at once.
         */
        public final void onBindViewHolder(RecyclerView.ViewHolder viewholder, int position) {
            PhotoViewHolder photoHolder = (PhotoViewHolder) viewholder;
            if (photoHolder != null && photoHolder.thumbnail != null) {
                String assetSrcPath = "Gallery170789/gallery_845313_612866_170789/" + this.photoFiles[position];
                ImageLoadCallback loadCallback = new ImageLoadCallback(photoHolder.thumbnail, assetSrcPath);
                photoHolder.thumbnail.setTag(assetSrcPath);
                BitmapDrawable bitmap = this.imageLoader.getDrawable(assetSrcPath, loadCallback);
                if (bitmap != null) {
                    photoHolder.thumbnail.setImageDrawable(bitmap);
                    photoHolder.thumbnail.setTag(null);
                }
            }
        }

        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            // thumbnailWidth from onCreate becomes the square size of every cell.
            PhotoAdapter.PhotoViewHolder vh = new PhotoViewHolder(v, this.thumbnailWidth, this.clickListener);
            return vh;
        }

        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
                View.OnCreateContextMenuListener {
            ImageView thumbnail;
            private ItemClickListener clickListener;

            public PhotoViewHolder(View view, int size, ItemClickListener listener) {
                super(view);
                this.thumbnail = null;
                this.clickListener = listener;
                view.setOnClickListener(this);
                // The context menu listener is attached only when at least one action is enabled,
                // so a long press shows no empty menu.
                if (Gallery170789.canSetWallpaper || Gallery170789.canShare) {
                    view.setOnCreateContextMenuListener(this);
                }
                this.thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
                if (this.thumbnail != null) {
                    // Forces a square thumbnail of the computed size; LinearLayout.LayoutParams
                    // assumes the thumbnail's parent in index_grid_entry is a LinearLayout.
                    LinearLayout.LayoutParams newLayoutParams = new LinearLayout.LayoutParams(size, size);
                    this.thumbnail.setLayoutParams(newLayoutParams);
                }
            }

            public final void onClick(View view) {
                if (this.clickListener != null) {
                    // getAdapterPosition can be NO_POSITION (-1) if the holder was just unbound;
                    // the value is passed on unchanged.
                    int position = this.getAdapterPosition();
                    this.clickListener.onItemClick(position);
                }
            }

            public final void onCreateContextMenu(ContextMenu menu, View v,
                                                  ContextMenu.ContextMenuInfo menuInfo) {
                // The adapter position goes into each item's id and the action into its group id
                // (1 and 3), which onContextItemSelected then decodes.
                int position = this.getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (Gallery170789.canSetWallpaper) {
                    menu.add(1, position, ContextMenu.NONE, R.string.photo_context_menu_wallpaper);
                }
                if (Gallery170789.canShare) {
                    menu.add(3, position, ContextMenu.NONE, R.string.photo_context_menu_share);
                }
            }
        }
    }


}
