/*
 * Shows the bundled photo assets in a grid, opens a detail screen when a photo is tapped, and
 * offers a long-press menu to set a photo as wallpaper or to share it. PhotoAdapter binds
 * thumbnails through ImageCache, and PhotoViewHolder sends taps to onItemClick. Each context-menu
 * item carries the action in its group id and the adapter position in its item id, and
 * onContextItemSelected reads both back. The wallpaper path checks storage permission first,
 * keeping the position in pendingPosition when it has to wait, and then calls setAsWallpaper. The
 * wallpaperPending flag is shared with WallpaperReceiver, which shows a success toast when the
 * next wallpaper-changed broadcast arrives.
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

public class Gallery170793 extends AndromoActivity implements ItemClickListener {

    /**
     * One static helper serves every instance of this screen; isParentReachable is the only shown
     * use.
     */
    private static AndromoActivity.ActivityHelper activityHelper = new AndromoActivity.ActivityHelper();

    /**
     * The share menu entry and its handler act only when this is true, and it starts out false.
     */
    private static boolean shareEnabled = false;
    /**
     * Read once when the class loads; it controls the wallpaper menu entry, its handler, and
     * setAsWallpaper itself.
     */
    private static boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
    PhotoAdapter adapter;
    /**
     * -1 means no id has been assigned yet; onCreate fetches one from GalleryIdProvider only in
     * that case.
     */
    int galleryId = -1;
    private int lastPosition = -1;
    /**
     * Set to true just before a direct WallpaperManager.setStream call, so the receiver's next
     * ACTION_WALLPAPER_CHANGED broadcast shows a success toast. It is cleared after that toast or
     * when setting fails.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    private int itemSize = 0;
    private int spanCount = 0;
    /**
     * 1 selects a grid with spacing between cells; 0 or any other value selects a plain vertical
     * list.
     */
    private int layoutType = 1;
    /**
     * pendingPosition and permissionRequestCode keep the long-pressed position and request code 2
     * across the asynchronous permission request, so onRequestPermissionsResult can resume with
     * the same photo.
     */
    private int pendingPosition;
    int permissionRequestCode;

    private Uri getPhotoUri(int position, boolean isWallpaper) {
        Uri uri = null;

        String assetPath = getAssetPath(position);

        if (assetPath != "") {
            uri = Uri.parse(assetPath);
            if (uri != null) {
                File file;

                String filename = uri.getLastPathSegment();
                // The extension keeps its dot, so "sunset.png" gives ".png".
                String extension = filename.substring(filename.lastIndexOf("."));

                // Copies made for a wallpaper keep the extension but use the base name
                // "wallpaper". For example, "sunset.png" becomes "wallpaper.png", and
                // uniqueFileName may turn that into "wallpaper1.png". Other copies keep their
                // original name.
                if (isWallpaper) {
                    if(filename==null || "".equals(filename)) {
                        filename = "wallpaper";
                        extension=".jpg";
                    } else {
                        extension = filename.substring(filename.lastIndexOf("."));
                        filename = "wallpaper";
                    }
                } else {
                    if(filename==null || "".equals(filename)) {
                        filename = "image";
                        extension = ".jpg";
                    }
                }

                File baseDirectory;

                // getExternalStoragePublicDirectory exists from API 8 on; older versions build the
                // same Pictures path by hand from the storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    baseDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "HD PUBG WALLPAPER");
                } else {
                    baseDirectory = new File(Environment.getExternalStorageDirectory() + File.separator
                            + "Pictures" + File.separator + "HD PUBG WALLPAPER");
                }

                // mkdirs also creates any missing parent folders of the target directory.
                if (!baseDirectory.exists())
                    baseDirectory.mkdirs();

                String directory = baseDirectory.getAbsolutePath();

                if (directory != null) {
                    filename  = uniqueFileName(directory, filename, extension);
                } else {
                    filename = null;
                }

                if (filename != null) {
                    uri = Uri.parse(filename);
                    if(uri != null) {
                        file = new File(uri.getPath());
                    }else {
                        file = null;
                    }
                }else {
                    uri = null;
                    file = null;
                }


                if (file != null) {
                    try {
                        // openFd works only for assets stored uncompressed in the package;
                        // otherwise it throws, and the catch below deletes the target file.
                        final AssetManager assets = getResources().getAssets();
                        final AssetFileDescriptor assetFile = assets.openFd(assetPath);
                        copyAsset(assetFile, file);

                        // The scan broadcast lets MediaStore index the new file, and
                        // setAsWallpaper then looks for that row by path.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));

                    } catch (IOException e) {
                        e.printStackTrace();
                        file.delete();
                    }
                }
            }
        }
        return uri;
    }

    private static String uniqueFileName(String directory, String displayName,
            String extension) {
        String filename = displayName + extension;
        File file = new File(directory, filename);
        int i = 0;
        while (file.exists() == true) {
            i++;
            filename = displayName + i + extension;
            file = new File(directory, filename);
        }
        return "file://" + directory + File.separator + filename;
    }

    /**
     * Streams the asset into the file in 8 KB chunks until read returns -1. Both streams are
     * closed in finally, and any IOException is printed and rethrown so getPhotoUri can delete the
     * partial file.
     */
    private static void copyAsset(AssetFileDescriptor assetFile, File file)
            throws IOException {
        InputStream input = null;
        OutputStream output = null;
        try {
            byte[] buf = new byte[8192];
            input = new BufferedInputStream(assetFile.createInputStream());
            output = new BufferedOutputStream(new FileOutputStream(file));
            int length;
            while ((length = input.read(buf)) != -1) {
                output.write(buf, 0, length);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (input != null) {
                    input.close();
                }
                if (output != null) {
                    output.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Maps a grid position to an asset path through R.array.Gallery170793_photo_files; an empty
     * entry there gives "", which callers treat as no photo. The adapter draws thumbnails from a
     * different array, so the two arrays must line up index by index, and the position must be
     * within bounds.
     */
    private String getAssetPath(int position) {
        String assetPath = "";

        String[] photoFiles = getResources().getStringArray(R.array.Gallery170793_photo_files);
        if (!"".equals(photoFiles[position])) {
            assetPath = "Gallery170793/gallery_845313_612866_170793/" + photoFiles[position];
        }

        return assetPath;
    }

    /**
     * Uses one of two routes. Before API 9, unless WallpaperHelper forces the chooser, the asset
     * is streamed straight into WallpaperManager. Otherwise the photo is copied to Pictures, given
     * a MediaStore content uri, and offered to other apps through an ACTION_ATTACH_DATA chooser,
     * with a direct set or a helper fallback used when no app can handle it.
     */
    private void setAsWallpaper(int position) {

        if (wallpaperEnabled) {
            if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
                    &&!WallpaperHelper.isChooserForced()) {

                String assetPath = getAssetPath(position);
                if (assetPath != "") {
                    try{
                        // The flag is raised before setStream because the wallpaper-changed
                        // broadcast can arrive as soon as the set completes.
                        wallpaperPending = true;

                        final AssetManager assets = getResources().getAssets();
                        final InputStream assetStream = assets.open(assetPath);

                        final WallpaperManager wallpaperManager = WallpaperManager.getInstance(Gallery170793.this);
                        // The inner finally closes the asset stream even when setStream throws.
                        try {
                            wallpaperManager.setStream(assetStream);
                        } finally {
                            assetStream.close();
                        }

                        getActivityTitleForAnalytics();
                    }catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(Gallery170793.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }

            } else {
                if (wallpaperEnabled) {
                    String assetPath = getAssetPath(position);
                    if (assetPath != "") {
                        Uri contentUri = null;
                        // wallpaperEnabled is true on this branch, so the copy gets the
                        // "wallpaper" base name.
                        final Uri uri = getPhotoUri(position, wallpaperEnabled);

                        File file = new File(uri.getPath());
                        String filePath = file.getAbsolutePath();

                        // Looks up an existing MediaStore row whose DATA column equals the copy's
                        // absolute path; a row with _ID 42 gives the content uri
                        // EXTERNAL_CONTENT_URI/42.
                        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA +
                                        "=? ", new String[]{filePath}, null);

                        if (cursor != null && cursor.moveToFirst()) {
                            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                            contentUri = Uri.withAppendedPath(MediaStore.Images.Media .EXTERNAL_CONTENT_URI, String.valueOf(id));
                        } else {
                            // If the scanner has not indexed the copy yet, a row holding only its
                            // path is inserted directly, and the content uri comes from that
                            // insert.
                            if (file.exists() == true) {
                                ContentValues values = new ContentValues();
                                values.put(MediaStore.Images.Media.DATA, filePath);
                                contentUri = getContentResolver().insert( MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                            }
                        }
                        if (cursor != null) {
                            cursor.close();
                        }

                        if (contentUri != null) {
                            // ACTION_ATTACH_DATA asks other apps to use the image, for example as
                            // wallpaper. The read and write grants let the chosen app open the
                            // content uri.
                            Intent attachmentIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                            attachmentIntent.setDataAndType(contentUri, "image/*");
                            attachmentIntent.putExtra("mimeType", "image/*");
                            attachmentIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            attachmentIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                            // FLAG_ACTIVITY_NEW_TASK starts the chooser in a task of its own.
                            Intent chooserIntent = Intent.createChooser(attachmentIntent, getString(R.string.set_as_chooser_title));
                            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getActivityTitleForAnalytics();

                            try {
                                startActivity(chooserIntent);
                            } catch (ActivityNotFoundException e) {
                                if(WallpaperHelper.hasFallback()) {
                                    WallpaperHelper.showFallback(Gallery170793.this);
                                } else {
                                    try{
                                        if (assetPath != "") {
                                            wallpaperPending = true;

                                            final AssetManager assets = getResources().getAssets();
                                            final InputStream assetStream = assets.open(assetPath);

                                            final WallpaperManager wallpaperManager = WallpaperManager.getInstance(Gallery170793.this);
                                            try {
                                                wallpaperManager.setStream(assetStream);
                                            } finally {
                                                assetStream.close();
                                            }

                                            getActivityTitleForAnalytics();
                                        }
                                    }catch (IOException exx) {
                                        wallpaperPending = false;
                                        Toast.makeText(Gallery170793.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                    catch (NullPointerException en) {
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
    public final void onItemClick(int position) {
        Intent intent = null;

        Class<?> itemClass = null;
        try {
            itemClass = Class.forName("com.fenvinex.hd4kpubgwallpapers.Gallery170793_Content");

            intent = new Intent(this, itemClass);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            ActivityLauncher.launch(this, intent);

        } catch (ClassNotFoundException e) {
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery170793_activity_title);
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
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        // "material" is the style key passed to the shared helper's reachability check.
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
        boolean consumed = true;
        final int position = item.getItemId();

        if (position == RecyclerView.NO_POSITION) {
            consumed = super.onContextItemSelected(item);
        } else {
            switch (item.getGroupId()) {
            case 3:
                if (shareEnabled) {
                    Intent intent = null;
                    if (shareEnabled) {
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/jpeg");

                        String assetPath = getAssetPath(position);
                        if (assetPath != "") {
                            // The share uses a content uri from the app's FileAssetProvider with
                            // the asset path appended, so the photo is shared without copying it
                            // to storage first.
                            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.fenvinex.hd4kpubgwallpapers.provider.FileAssetProvider/" + assetPath));
                            intent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                        }
                    }
                    if (intent != null) {
                        startActivity(intent);
                    }
                }
                break;

            case 1:
                if (wallpaperEnabled) {
                    // Code 2 matches the case in onRequestPermissionsResult, which resumes with
                    // pendingPosition.
                    permissionRequestCode = 2;
                    pendingPosition =position;

                    // Write permission is needed because getPhotoUri copies the photo into public
                    // external storage.
                    if (android.support.v4.content.ContextCompat.checkSelfPermission(Gallery170793.this,
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE)!= android.content.pm.PackageManager.PERMISSION_GRANTED) {

                        // When Android says a rationale should be shown, a dialog explains the
                        // request first, and only its positive button asks for the permission.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            String message = getString (R.string.file_save_permission_request);
                            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                public final void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            ActivityCompat.requestPermissions(Gallery170793.this,
                                                    new String[] {
                                                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                                                    }, permissionRequestCode);
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            };

                            new AlertDialog.Builder(this).setMessage(message)
                                    .setPositiveButton(R.string.ok_button_text, listener)
                                    .setNegativeButton(R.string.cancel_button_text, listener).create().show();
                        } else {
                            ActivityCompat.requestPermissions(this, new String[] {
                                android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                            }, permissionRequestCode);
                            break;
                        }
                        // Both breaks leave without setting the wallpaper; it resumes only if the
                        // permission result grants access.
                        break;
                    }
                    // Storage permission is already granted here, so the wallpaper is set at once.
                    setAsWallpaper(position);
                }
                break;

            case 2:
                break;

            default:
                consumed = super.onContextItemSelected(item);
                break;
            }
        }

        return consumed;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);

        if (galleryId == -1) {
            galleryId = GalleryIdProvider.getId(this);
        }

        setToolbarTitle(R.string.Gallery170793_activity_title);

        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if (recyclerView != null) {
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // Cells start at a third of the shorter display side, then the column count is rounded
            // up and the cells are stretched to fill the width. For 1000x1920, itemSize is 333 and
            // spanCount is 1000/333 = 3. Since 3 < 3.003, spanCount becomes 4 and itemSize becomes
            // 250. For 1080x1920, the count stays 3 and itemSize stays 360.
            itemSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            spanCount = display.getWidth() / itemSize;
            if (spanCount < (double) display.getWidth() / itemSize) {
                spanCount++;
            }
            itemSize = display.getWidth() / spanCount;

            recyclerView.setHasFixedSize(true);
            switch (layoutType) {
            case 1: {
                layoutManager = new GridLayoutManager(Gallery170793.this, spanCount);

                break;
            }
            case 0: {
                layoutManager = new LinearLayoutManager(Gallery170793.this);

                break;
            }
            default: {
                layoutManager = new LinearLayoutManager(Gallery170793.this);

                break;
            }
            }
            recyclerView.setLayoutManager(layoutManager);

            // specify an adapter
            adapter = new PhotoAdapter(Gallery170793.this, itemSize, this);

            if (layoutType == 1) {
                // The spacing decoration applies only to the grid layout.
                recyclerView.addItemDecoration(new SpacingDecoration(Gallery170793.this, 4.0f));
            }

            recyclerView.setAdapter(adapter);
        }

        // Loads an ad into contentAdLayout; onDelayedAdLoad repeats this for a delayed load.
        AdLoader.load(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();

        AdLoader.load(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregistering here matches the registration in onCreate; leaving it out would leak the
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
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
            int[] grantResults) {
        // Request code 2 resumes the wallpaper action for pendingPosition, but only when the first
        // result is a grant. Other codes go to the superclass.
        switch (requestCode) {
        case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    setAsWallpaper(pendingPosition);

            break;
        }
        default: {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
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

    private final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // A toast appears only when this screen started the wallpaper change; any wallpaper
            // change that arrives while the flag is set will clear it.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Builds one square thumbnail cell per entry of R.array.Gallery170793_photo_index_files, so
     * the item count equals that array's length.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        private final LayoutInflater inflater;
        private ImageCache imageCache = null;
        private ItemClickListener listener;
        int photoFilesArrayId = R.array.Gallery170793_photo_index_files;
        Resources resources;
        String[] photoFiles;
        private int itemSize;

        public PhotoAdapter(Context context, int itemSize, ItemClickListener listener) {
            this.inflater = LayoutInflater.from(context);
            imageCache = ImageCache.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoFilesArrayId);
            this.itemSize = itemSize;
            this.listener = listener;
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            PhotoViewHolder photoViewHolder = (PhotoViewHolder) holder;
            if (photoViewHolder != null) {
                if (photoViewHolder.thumbnail != null) {
                    // The path is stored as the thumbnail's tag. On a cache hit the image is shown
                    // at once and the tag is cleared; otherwise the tag stays set and the callback
                    // gets the view and the path.
                    final String indexFilePath = "Gallery170793/gallery_845313_612866_170793/" + photoFiles[position];
                    final ImageLoadCallback imageLoadCallback = new ImageLoadCallback(photoViewHolder.thumbnail, indexFilePath);
                    photoViewHolder.thumbnail.setTag(indexFilePath);

                    final BitmapDrawable cachedBitmapDrawable = imageCache.getDrawable(indexFilePath, imageLoadCallback);

                    if (cachedBitmapDrawable != null) {
                        photoViewHolder.thumbnail.setImageDrawable(cachedBitmapDrawable);
                        photoViewHolder.thumbnail.setTag(null);
                    }
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The view is inflated against its parent but not attached, because RecyclerView adds
            // it itself.
            View photoViewGroup = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry,parent, false);
            PhotoViewHolder vh = new PhotoViewHolder(photoViewGroup, itemSize, listener);

            return vh;
        }

        /**
         * Forces the thumbnail to a displaySize square, sends taps to the listener, and adds a
         * context menu only when wallpaper or share is enabled.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener  {

            ImageView thumbnail = null;

            private ItemClickListener listener;

            public PhotoViewHolder(View view, int displaySize, ItemClickListener listener) {
                super(view);

                this.listener = listener;
                view.setOnClickListener(this);
                if (wallpaperEnabled || shareEnabled) {
                    view.setOnCreateContextMenuListener(this);
                }

                thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(displaySize, displaySize));
                }
            }

            @Override
            public final void onClick(View view) {
                if (listener != null) {
                    // getAdapterPosition can be NO_POSITION while the holder is being removed, and
                    // that value is passed on unchanged.
                    final int position = getAdapterPosition();
                    listener.onItemClick(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view,
                    ContextMenu.ContextMenuInfo menuInfo) {

                // The position becomes the menu item id, and the group ids 1 and 3 tell
                // onContextItemSelected which action was chosen.
                final int position = getAdapterPosition();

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
