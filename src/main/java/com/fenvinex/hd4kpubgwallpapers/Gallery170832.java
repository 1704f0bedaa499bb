/*
 * An activity that shows the gallery's bundled image assets as square thumbnails in a RecyclerView
 * grid and opens a detail activity for the tapped position. A long press opens a context menu that
 * can set the image as wallpaper or share it. Setting a wallpaper first needs
 * WRITE_EXTERNAL_STORAGE, and pendingPosition carries the item across the permission request.
 * setAsWallpaper copies the asset into the public Pictures folder, resolves or inserts a
 * MediaStore row and offers an ATTACH_DATA chooser, falling back to WallpaperManager. The
 * wallpaperPending flag links those direct sets to a receiver that onCreate registers and
 * onDestroy unregisters.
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
import java.io.OutputStream;

/**
 * Implements ItemClickListener so that each thumbnail holder can pass a tap back here as an
 * adapter position.
 */
public class Gallery170832 extends AndromoActivity implements ItemClickListener {
    /**
     * Static, so one helper is shared by every instance; only isParentReachable uses it.
     */
    private static AndromoActivity.ActivityHelper navigationHelper = new AndromoActivity.ActivityHelper();

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    GalleryAdapter galleryAdapter;
    /**
     * Set to 2 in the wallpaper menu case and passed to requestPermissions from the rationale
     * dialog, so the answer reaches case 2 of onRequestPermissionsResult.
     */
    int permissionRequestCode;
    /**
     * -1 means no id yet; onCreate asks GalleryIdProvider only while the value is still -1.
     */
    int galleryId = -1;

    /**
     * Static so the static nested holder can read it; the share menu item and the share case act
     * only while it is true.
     */
    private static boolean shareEnabled;

    /**
     * Worked out once when the class loads and static so the nested holder can read it; when
     * false, no wallpaper menu item is added and setAsWallpaper returns at once.
     */
    private static boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
    /**
     * Keeps the chosen position while the permission request is open, because the grant arrives
     * later in onRequestPermissionsResult without the menu item.
     */
    private int pendingPosition;
    private int lastIndex = -1;
    /**
     * Raised just before WallpaperManager.setStream and lowered on failure or by the receiver
     * after its toast, so the success toast only follows a set this activity started.
     */
    private boolean wallpaperPending = false;

    private Uri copyAssetToPictures(int positionIndex, boolean wallpaper) {
        String assetUrl = photoAssetPath(positionIndex);
        File file = null;
        Uri uri = null;
        if (assetUrl != "" && (uri = Uri.parse(assetUrl)) != null) {
            String filename = uri.getLastPathSegment();
            String suffix = filename.substring(filename.lastIndexOf("."));

            if (wallpaper) {
                if (filename != null && !"".equals(filename)) {
                    suffix = filename.substring(filename.lastIndexOf(".") );
                    filename = "wallpaper";
                } else {
                    filename = "wallpaper";
                    suffix = ".jpg";
                }
            } else if (filename == null || "".equals(filename)) {
                filename = "image";
                suffix = ".jpg";
            }
            File imagesFolder;
            // getExternalStoragePublicDirectory exists only from API 8, so older builds compose
            // the same Pictures path by hand.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                imagesFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "HD PUBG WALLPAPER");
            } else {
                imagesFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "HD PUBG WALLPAPER");
            }
            // The folder must exist before uniqueFileUri checks names in it and before the copy
            // opens a file there.
            if (!imagesFolder.exists()) {
                imagesFolder.mkdirs();
            }
            String folder = imagesFolder.getAbsolutePath();
            if (folder != null) {
                folder = uniqueFileUri(folder, filename, suffix);
            }

            if (folder != null) {
                uri = Uri.parse(folder);

                if (uri != null) {
                    file = new File(uri.getPath());
                }
            } else {
                uri = null;
            }
            if (file != null) {
                try {
                    // The file is copied first and then scanned, because scanning a path that does
                    // not exist yet would index nothing. On IOException the trace is printed, the
                    // file deleted and the URI is still returned.
                    copyStream(getResources().getAssets().openFd(assetUrl), file);

                    // sendBroadcast does not wait for the scan, so the MediaStore row may not
                    // exist yet when setAsWallpaper queries for it, which is why that method can
                    // insert a row itself.
                    Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                    sendBroadcast(scanIntent);
                } catch (IOException e) {
                    e.printStackTrace();
                    file.delete();
                }
            }
        }
        return uri;
    }

    private static String uniqueFileUri(String folder, String baseName, String suffix) {
        int count = 0;
        String fileName = baseName + suffix;
        File file = new File(folder, fileName);

        while (file.exists()) {
            count++;
            fileName = baseName + count + suffix;
            file = new File(folder, fileName);
        }

        return "file://" + folder + File.separator + fileName;
    }

    /**
     * Copies the asset's bytes through an 8 KB buffer into outFile, overwriting it. Both streams
     * are closed in finally, and every IOException is printed and rethrown so the caller can
     * delete the partial file.
     */
    private static void copyStream(AssetFileDescriptor afd, File outFile) throws IOException {
        InputStream is = null;
        OutputStream os = null;
        try {
            byte[] buffer = new byte[8192];
            int read;

            is = new BufferedInputStream(afd.createInputStream());
            os = new BufferedOutputStream(new FileOutputStream(outFile));

            // read returns -1 at the end of the stream, and only the count it returns is written
            // because the last chunk is usually shorter than the buffer.
            while ((read = is.read(buffer)) != -1) {
                os.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Looks up the file name at the position in the photo_files array and prefixes the gallery's
     * asset folder. An empty entry gives "", which every caller takes to mean that the position
     * has no asset.
     */
    private String photoAssetPath(final int positionIndex) {
        String[] files = getResources().getStringArray(R.array.Gallery170832_photo_files);
        return !"".equals(files[positionIndex]) ?
                "Gallery170832/gallery_845313_612866_170832" + "/" + files[positionIndex] :"";
    }

    /**
     * Uses one of two paths. From API 9, or when WallpaperHelper forces the chooser, it copies the
     * asset to Pictures, gets a MediaStore content URI for it and offers a "set as" chooser. If no
     * app handles that, it uses the WallpaperHelper fallback or sets the wallpaper directly from
     * the asset. On older platforms it always sets the wallpaper directly.
     */
    private void setAsWallpaper(final int positionIndex) {
        if (!wallpaperEnabled) {
            return;
        }

        //check if we should use gallery action
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.isChooserForced()) {
            if (!wallpaperEnabled) {
                return;
            }

            String assetUrl = photoAssetPath(positionIndex);
            if (assetUrl != "") {
                Uri uri = copyAssetToPictures(positionIndex, wallpaperEnabled);
                File file = new File(uri.getPath());
                String filepath = file.getAbsolutePath();
                ContentResolver cr = getContentResolver();
                // Looks for a row whose DATA column equals the copied file's absolute path, which
                // is how the media scan would have indexed it.
                Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
                        new String[] {filepath}, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                    // A content URI built from the row's _ID lets the receiving app read the image
                    // through MediaStore with the granted permission instead of the file path.
                    uri =Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                } else {
                    if (file.exists()) {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, filepath);
                        // When the scan has not indexed the copy yet, a row is added for its path;
                        // if insert returns null, no chooser is shown.
                        uri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    } else {
                        uri = null;
                    }
                }
                if (cursor != null) {
                    cursor.close();
                }
                if (uri != null) {
                    // ATTACH_DATA with an image type brings up apps that can use the image, such
                    // as wallpaper or contact photo pickers.
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(uri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    // NEW_TASK lets the chosen app run in its own task.
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    getActivityTitleForAnalytics();

                    try {
                        startActivity(chooser);
                    } catch (ActivityNotFoundException e) {
                        //open the wallpaper settings if available
                        if (WallpaperHelper.hasFallback()) {
                            WallpaperHelper.showFallback(this);
                            return;
                        }

                        try {
                            //simple wallpaper manager
                            if (assetUrl != "") {
                                try {
                                    // The flag goes up before setStream because
                                    // ACTION_WALLPAPER_CHANGED can arrive while the call is still
                                    // in progress.
                                    wallpaperPending = true;
                                    InputStream stream = this.getResources().getAssets().open(assetUrl);
                                    try {
                                        // Decodes straight from the asset stream; the finally
                                        // block closes the stream even when setStream throws.
                                        WallpaperManager.getInstance(this).setStream(stream);
                                    } finally {
                                        stream.close();
                                    }

                                    getActivityTitleForAnalytics();
                                } catch (IOException e1) {
                                    // The flag is lowered so that a later wallpaper change made
                                    // elsewhere does not produce a false success toast.
                                    wallpaperPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (NullPointerException nue) {
                            //ignore
                        }
                    }
                }
            }
        } else {
            // Old-platform path: no copy or MediaStore row is needed, since the asset stream goes
            // straight to WallpaperManager.
            String assetUrlSimple = photoAssetPath(positionIndex);
            if (assetUrlSimple != "") {
                try {
                    wallpaperPending = true;
                    InputStream stream = this.getResources().getAssets().open(assetUrlSimple);
                    //set wallpaper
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

    @Override
    public final void onItemClick(int positionIndex) {
        try {
            Class<?> jumpClass = Class.forName("com.fenvinex.hd4kpubgwallpapers.Gallery170832_Content");
            Intent intent = new Intent(this, jumpClass);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", positionIndex);
            ActivityLauncher.launch(this, intent);
        } catch (ClassNotFoundException e) {
            // ignore
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery170832_activity_title);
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
        // Delegates to the shared static helper with the "material" style key.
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
        int positionIndex = item.getItemId();
        // getAdapterPosition gives RecyclerView.NO_POSITION for a holder that has no
        // current position. Such items go to the superclass.
        if (positionIndex == RecyclerView.NO_POSITION) {
            return super.onContextItemSelected(item);
        }
        switch(item.getGroupId()) {
            // Wallpaper
            case 1:
                if (!wallpaperEnabled) {
                    break;
                }

                //check if we have runtime permission
                permissionRequestCode = 2;
                // Saved before any request, because both the rationale dialog and the system
                // prompt reply asynchronously.
                pendingPosition = positionIndex;
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // True after the user has declined once; the dialog's OK button repeats the
                    // request, and Cancel leaves the wallpaper unset.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        String rationale = getString(R.string.file_save_permission_request);
                        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        ActivityCompat.requestPermissions(Gallery170832.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                        break;
                                    case DialogInterface.BUTTON_NEGATIVE:
                                        //do nothing
                                        break;
                                }
                            }
                        };
                        final AlertDialog dialog = new AlertDialog.Builder(this)
                                .setMessage(rationale)
                                .setPositiveButton(R.string.ok_button_text, listener)
                                .setNegativeButton(R.string.cancel_button_text, listener)
                                .create();
                        dialog.show();

                    } else {
                        // The literal 2 matches permissionRequestCode and the case in
                        // onRequestPermissionsResult.
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                    }
                } else {
                    // The permission is already held, so the wallpaper is set right away without
                    // another request.
                    setAsWallpaper(pendingPosition);
                }
                break;

            // The holder never adds group 2, so this case only consumes such an item and returns
            // true.
            case 2:
                break;

            // Share
            case 3:
                if (!shareEnabled) {
                    break;
                }

                String assetUrl = "";
                Intent intent = null;
                if (shareEnabled) {
                    intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("image/jpeg");

                    assetUrl = photoAssetPath(positionIndex);
                    if (assetUrl != "") {
                        // The stream extra points at the app's asset provider authority with the
                        // asset path appended, so nothing is copied to storage for sharing, and
                        // the chooser is titled from share_using.
                        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.fenvinex.hd4kpubgwallpapers.provider.FileAssetProvider" + "/" + assetUrl));
                        intent = Intent.createChooser(intent,getString(R.string.share_using));
                    } else {
                        intent = null;
                    }
                }
                if (intent != null) { startActivity(intent); }
                break;

            default:
                return super.onContextItemSelected(item);
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);

        if (galleryId == -1) {
            galleryId = GalleryIdProvider.getId(this);
        }
        setToolbarTitle(R.string.Gallery170832_activity_title);

        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if (recyclerView != null) {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();

            // Makes each column at most a third of the shorter side and rounds the column count
            // up. On 1000x1800: min(333, 600) = 333, and 1000/333 = 3, which is less than 3.003,
            // so there are 4 columns. The width then becomes 1000/4 = 250, so the columns fill the
            // screen exactly.
            columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            spanCount = display.getWidth() / columnWidth;
            if (spanCount < (double) display.getWidth() / columnWidth) { spanCount++; }
            columnWidth = display.getWidth() / spanCount;

            // Item changes never resize the RecyclerView itself, so it can skip relayout of its
            // own bounds.
            recyclerView.setHasFixedSize(true);

            // pick the layout manager for the layout mode
            switch (layoutMode) {
                case ListView:
                    layoutManager = new LinearLayoutManager(this);
                    break;

                case GridView:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;

                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);

            // The adapter gets the column width as the square thumbnail size and this activity as
            // the click listener.
            galleryAdapter = new GalleryAdapter(this, columnWidth, this);

            if (layoutMode == GridView) {
                // Spacing is added only in grid mode, where thumbnails would otherwise touch.
                recyclerView.addItemDecoration(new SpacingDecoration(this, 4.0F));
            }
            recyclerView.setAdapter(galleryAdapter);
        }

        //load ads
        LinearLayout contentAdLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        // onDelayedAdLoad repeats this same load into the same layout.
        AdLoader.load(this, contentAdLayout);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();

        //load ads
        LinearLayout contentAdLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdLoader.load(this, contentAdLayout);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; the same receiver object has to be passed for
        // the unregister to match.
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
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:
                // An empty grantResults means the request was interrupted, which counts as not
                // granted.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Uses the position saved in onContextItemSelected before the request.
                    setAsWallpaper(pendingPosition);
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
        // The layout supplies the recycler and contentAdLayout views that onCreate looks up.
        setContentView(R.layout.photo_index_main);
    }

    /**
     * Non-static so it can read and clear the activity's wallpaperPending flag; it shows one toast
     * for each set this activity started.
     */
    private final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * A single instance is kept so that onDestroy unregisters the same receiver that onCreate
     * registered.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();

    private int columnWidth = 0;
    private int spanCount = 0;
    private int layoutMode = GridView;

    private static final int ListView = 0;
    private static final int GridView = 1;

    /**
     * Static adapter with one thumbnail for each entry of photo_index_files; it sends clicks to
     * the given listener and loads images through the shared ImageCache.
     */
    public static final class GalleryAdapter extends RecyclerView.Adapter {
        private ImageCache imageCache = null;
        private final LayoutInflater inflater;
        /**
         * Holds an array resource id that the constructor reads into photoFiles, not a layout id.
         */
        int layoutResId = R.array.Gallery170832_photo_index_files;
        Resources resources;
        String[] photoFiles;
        private int thumbnailSize;
        private ItemClickListener clickListener;

        public GalleryAdapter(Context context, int itemSize, ItemClickListener clickListener) {
            this.inflater = LayoutInflater.from(context);
            imageCache = ImageCache.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(layoutResId);
            thumbnailSize = itemSize;
            this.clickListener = clickListener;
        }

        /**
         * A tap sends the holder's adapter position to the listener. Long presses build a context
         * menu only when wallpaper or share is enabled at the time the holder is created.
         */
        public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private ItemClickListener clickListener;

            public ThumbnailHolder(View view, int thumbnailSize, ItemClickListener itemClickListener) {
                super(view);
                clickListener = itemClickListener;
                view.setOnClickListener(this);
                if (wallpaperEnabled || shareEnabled) {
                    view.setOnCreateContextMenuListener(this);
                }
                thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Forces each thumbnail to a square with the column width that onCreate worked
                    // out.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }
            @Override
            public final void onClick(View view) {
                if (clickListener != null) {
                    int itemPosition = getAdapterPosition();
                    clickListener.onItemClick(itemPosition);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
                // The position becomes the item id of each menu entry so that
                // onContextItemSelected can read it back with getItemId.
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
        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            String assetUrl;
            ThumbnailHolder thumbnailHolder = (ThumbnailHolder) holder;

            if (thumbnailHolder != null && thumbnailHolder.thumbnail != null) {
                // Thumbnails come from the photo_index_files array, while wallpaper and share use
                // the photo_files array through photoAssetPath.
                assetUrl = "Gallery170832/gallery_845313_612866_170832" + "/" + photoFiles[position];
                ImageLoadCallback cb = new ImageLoadCallback(thumbnailHolder.thumbnail, assetUrl);
                // The tag records which asset this view is waiting for; it is cleared when the
                // cache returns a drawable right away.
                thumbnailHolder.thumbnail.setTag(assetUrl);

                // A non-null drawable is shown at once; when the result is null, the thumbnail is
                // left to cb, which holds the view and the path.
                BitmapDrawable bd = this.imageCache.getDrawable(assetUrl, cb);
                if (bd != null) {
                    thumbnailHolder.thumbnail.setImageDrawable(bd);
                    thumbnailHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with the parent but without attaching gives the row the parent's layout
            // params, while RecyclerView attaches the view itself.
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailHolder(v,thumbnailSize,clickListener);
        }
    }
}
