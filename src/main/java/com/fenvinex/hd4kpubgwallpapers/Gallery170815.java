/*
 * Shows a grid of photos bundled as app assets and lets the user open one, set it as the
 * wallpaper, or share it from a long-press menu. onCreate sizes the grid columns from the display
 * and gives that width to PhotoAdapter, whose view holders send taps to onItemClick and build
 * context menus whose group ids (1 for wallpaper, 3 for share) onContextItemSelected dispatches
 * on. Setting a wallpaper needs write-storage permission, so the chosen position waits in
 * selectedItemId across the permission request before setAsWallpaper runs. wallpaperPending is
 * shared with WallpaperChangeReceiver, which shows a success toast once the system reports that
 * the wallpaper changed.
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

public class Gallery170815 extends AndromoActivity implements ItemClickListener {

        /**
         * One helper shared by every instance; here it only answers isParentReachable.
         */
        private static AndromoActivity.ActivityHelper activityHelper = new AndromoActivity.ActivityHelper();
        /**
         * Read by the view holder and by onContextItemSelected to decide whether the share entry
         * exists and whether a share can start.
         */
        private static boolean shareEnabled;
        /**
         * Evaluated once when the class loads, so a flag change takes effect only in a new
         * process; it gates the wallpaper menu entry and every wallpaper path.
         */
        private static boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
        Gallery170815.PhotoAdapter adapter;
        /**
         * -1 means no id has been assigned yet; onCreate fills it from GalleryIdProvider in that
         * case only.
         */
        int galleryId;
        /**
         * 0 selects a vertical list and 1 a grid; the constructor sets 1, and any other value
         * falls back to the list.
         */
        private int layoutType;
        private int columnCount;
        private int columnWidth;
        protected RecyclerView recyclerView;
        protected RecyclerView.LayoutManager layoutManager;
        private int savedIndex;
        /**
         * Set to true just before a wallpaper is written through WallpaperManager, so the change
         * broadcast that follows can be told apart from changes made elsewhere.
         */
        private boolean wallpaperPending;
        /**
         * Stored in a field so the rationale dialog's listener requests permission with the same
         * code, 2, that onRequestPermissionsResult handles.
         */
        int permissionRequestCode;
        /**
         * Adapter position of the photo picked from the context menu, kept until the permission
         * result arrives.
         */
        private int selectedItemId;
        /**
         * Created once in the constructor so that the same instance registered in onCreate is the
         * one unregistered in onDestroy.
         */
        private final BroadcastReceiver wallpaperReceiver;

        public Gallery170815() {
            super();
            this.galleryId = -1;
            this.savedIndex = -1;
            this.wallpaperPending = false;
            this.wallpaperReceiver = new Gallery170815.WallpaperChangeReceiver();
            this.columnWidth = 0;
            this.columnCount = 0;
            this.layoutType = 1;
        }

        /** Copies the photo asset into the public pictures folder and returns the new file's uri. */
        private Uri copyPhotoToStorage(int index, boolean asWallpaper) {
            // getPhotoPath gives "" for a blank entry in the photo list, and that case ends with a
            // null result at the bottom.
            String photoPath = this.getPhotoPath(index);
            File targetFile = null;
            if (photoPath != "") {
                Uri photoUri = Uri.parse(photoPath);
                if (photoUri != null) {
                    // The last path segment is the asset's file name with its extension, so
                    // "x.png" yields ".png" through lastIndexOf(".").
                    String baseName = photoUri.getLastPathSegment();
                    String extension = baseName.substring(baseName.lastIndexOf("."));
                    // For a wallpaper copy the name becomes "wallpaper" plus the asset's
                    // extension, for example "wallpaper.png".
                    if (asWallpaper) {
                        if (baseName != null && !"".equals(baseName)) {
                            extension = baseName.substring(baseName.lastIndexOf("."));
                            baseName = "wallpaper";
                        } else {
                            baseName = "wallpaper";
                            extension = ".jpg";
                        }
                    } else if (baseName == null || "".equals(baseName)) {
                        baseName = "image";
                        extension = ".jpg";
                    }

                    File directory;
                    // FROYO and later use the public pictures directory API; older releases build
                    // the same pictures path under the external storage root, with the same
                    // subfolder either way.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                        directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                                File.separator + "HD PUBG WALLPAPER");
                    } else {
                        directory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures"
                                + File.separator + "HD PUBG WALLPAPER");
                    }

                    // Creates the folder and any missing parents the first time a photo is copied.
                    if (!directory.exists()) {
                        directory.mkdirs();
                    }

                    String targetPath = directory.getAbsolutePath();
                    if (targetPath != null) {
                        targetPath = uniqueFileUri(targetPath, baseName, extension);
                    }

                    Uri targetUri;
                    if (targetPath != null) {
                        targetUri = Uri.parse(targetPath);
                        if (targetUri != null) {
                            targetFile = new File(targetUri.getPath());
                        }
                    } else {
                        targetUri = null;
                    }

                    if (targetFile != null) {
                        try {
                            // Copies the asset's bytes, then asks the media scanner to index the
                            // new file so gallery apps can list it.
                            copyStream(this.getResources().getAssets().openFd(photoPath), targetFile);
                            this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, targetUri));
                            return targetUri;
                        } catch (IOException e) {
                            e.printStackTrace();
                            // Removes whatever part of the file was written before the copy
                            // failed.
                            targetFile.delete();
                            return targetUri;
                        }
                    }

                    return targetUri;
                }
            }
            return null;
        }

        /** Returns a "file://" uri for a name in the directory that no existing file uses yet. */
        private static String uniqueFileUri(String directory, String baseName, String extension) {
            // Tries the plain name first, then appends 1, 2 and so on: if "wallpaper.jpg" and
            // "wallpaper1.jpg" exist, the loop stops at counter 2 and the result ends in
            // "wallpaper2.jpg".
            String fileName = baseName + extension;
            File file = new File(directory, fileName);
            int counter = 0;

            while (file.exists()) {
                counter++;
                fileName = baseName + counter + extension;
                file = new File(directory, fileName);
            }

            return "file://" + directory + File.separator + fileName;
        }

        /**
         * Copies everything the asset descriptor's stream yields into the file, creating or
         * truncating the file first.
         */
        private static void copyStream(AssetFileDescriptor descriptor, File file) throws IOException {
            InputStream input = null;
            OutputStream output = null;

            try {
                // Reads in 8 KB chunks until read returns -1; returning from inside the try still
                // runs the finally block, so both streams get closed.
                byte[] buffer = new byte[8192];
                input = new BufferedInputStream(descriptor.createInputStream());
                output = new BufferedOutputStream(new FileOutputStream(file));

                while (true) {
                    int read = input.read(buffer);
                    if (read == -1) {
                        return;
                    }

                    output.write(buffer, 0, read);
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            } finally {
                // Closing the buffered output stream flushes its last partial chunk to disk, and
                // an error while closing is rethrown to the caller like a copy error.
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

        private String getPhotoPath(int index) {
            // Full-size photo names, a separate resource array from the thumbnail names
            // PhotoAdapter shows; index must lie within the array, or the lookup throws.
            String[] photoFiles = this.getResources().getStringArray(R.array.Gallery170815_photo_files);
            if (!"".equals(photoFiles[index])) {
                // Builds an asset path relative to the assets root by prefixing the fixed gallery
                // folder to the file name.
                return "Gallery170815/gallery_845313_612866_170815/" + photoFiles[index];
            }
            return "";
        }

        /**
         * Takes one of two routes: write the asset straight into WallpaperManager, or copy it to
         * shared storage and hand it to another app chosen by the user.
         */
        private void setAsWallpaper(int index) {
            if (wallpaperEnabled) {
                String photoPath;
                // The direct route is used only before GINGERBREAD and only when WallpaperHelper
                // does not force the chooser.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.isChooserForced()) {
                    photoPath = this.getPhotoPath(index);
                    if (photoPath != "") {
                        try {
                            // Set before the write so the change broadcast finds it true; on an
                            // IOException it is cleared again and an error toast is shown.
                            this.wallpaperPending = true;
                            InputStream stream = this.getResources().getAssets().open(photoPath);
                            try {
                                WallpaperManager.getInstance(this).setStream(stream);
                            } finally {
                                stream.close();
                            }
                            this.getActivityTitleForAnalytics();
                        } catch (IOException e) {
                            this.wallpaperPending = false;
                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        }

                        return;
                    }
                } else if (wallpaperEnabled) {
                    // From here the photo is first copied to the pictures folder, then offered
                    // through an ACTION_ATTACH_DATA chooser.
                    photoPath = this.getPhotoPath(index);
                    if (photoPath != "") {
                        // wallpaperEnabled is true on this path, so the copy is named "wallpaper"
                        // with the asset's extension.
                        Uri imageUri = this.copyPhotoToStorage(index, wallpaperEnabled);
                        File imageFile = new File(imageUri.getPath());
                        String absolutePath = imageFile.getAbsolutePath();
                        // Looks for a media store row whose file-path column equals the copy's
                        // absolute path.
                        Cursor cursor = this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{absolutePath}, null);
                        // Use the existing media store entry, or register the copied file
                        if (cursor != null && cursor.moveToFirst()) {
                            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                            // Builds a content uri from the row id, for example id 42 gives the
                            // images uri with "/42" appended.
                            imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                        } else if (imageFile.exists()) {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, absolutePath);
                            // Registers the copied file with the media store, which returns the
                            // new row's content uri.
                            imageUri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        } else {
                            // With no row and no file nothing can be offered, and the method ends
                            // without launching anything.
                            imageUri = null;
                        }
                        if (cursor != null) {
                            cursor.close();
                        }

                        if (imageUri != null) {
                            Intent attachIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                            attachIntent.setDataAndType(imageUri, "image/*");
                            attachIntent.putExtra("mimeType", "image/*");
                            // Grants the receiving app both read and write access to the uri.
                            attachIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            Intent chooser = Intent.createChooser(attachIntent, this.getString(R.string.set_as_chooser_title));
                            // NEW_TASK lets the chooser start as its own task.
                            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            this.getActivityTitleForAnalytics();

                            try {
                                this.startActivity(chooser);
                                return;
                            } catch (ActivityNotFoundException e) {
                                // No app can take the image: fall back to setting the wallpaper directly
                                if (WallpaperHelper.hasFallback()) {
                                    // WallpaperHelper's own fallback, when it has one, takes over
                                    // from the direct write below.
                                    WallpaperHelper.showFallback(this);
                                } else {
                                    try {
                                        if (photoPath != "") {
                                            try {
                                                // Same direct WallpaperManager write as the early
                                                // route, with the same pending flag and error toast.
                                                this.wallpaperPending = true;
                                                InputStream stream = this.getResources().getAssets().open(photoPath);
                                                try {
                                                    WallpaperManager.getInstance(this).setStream(stream);
                                                } finally {
                                                    stream.close();
                                                }
                                                this.getActivityTitleForAnalytics();
                                            } catch (IOException e1) {
                                                this.wallpaperPending = false;
                                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } catch (NullPointerException e1) {
                                        return;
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
            try {
                // The detail screen's class is looked up by name at run time; if it is missing the
                // tap is ignored without a message.
                Class contentClass = Class.forName("com.fenvinex.hd4kpubgwallpapers.Gallery170815_Content");
                Intent intent = new Intent(this, contentClass);
                // With FLAG_ACTIVITY_CLEAR_TOP, an existing content screen in the task
                // is brought forward with the screens above it closed, rather than a new one being
                // stacked.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The tapped adapter position is passed under "index_position" so the detail
                // screen can open at that photo.
                intent.putExtra("index_position", position);
                ActivityLauncher.launch(this, intent);
            } catch (ClassNotFoundException e) {
            }
        }

        @Override
        protected String getActivityTitleForAnalytics() {
            // Besides analytics, setAsWallpaper also calls this after each wallpaper is set.
            return this.getString(R.string.Gallery170815_activity_title);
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
            // Names of the classes treated as parents of this screen, read from a resource array.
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
            // The item id carries the adapter position, placed there by
            // PhotoViewHolder.onCreateContextMenu.
            int itemId = item.getItemId();
            // An item id of NO_POSITION (the view was no longer bound to an item) is not handled here and
            // goes to the superclass.
            if (itemId != RecyclerView.NO_POSITION) {
                // Group ids match those added in the view holder: 1 is wallpaper and 3 is share;
                // group 2 has no entry and is consumed without action.
                switch (item.getGroupId()) {
                    case 1:
                        if (wallpaperEnabled) {
                            this.permissionRequestCode = 2;
                            this.selectedItemId = itemId;
                            // With the permission already granted the wallpaper is set at once;
                            // otherwise the request round trip ends in onRequestPermissionsResult.
                            if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                // True when the user denied the permission before, so a dialog
                                // explains the reason before asking again.
                                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                    String message = this.getString(R.string.file_save_permission_request);
                                    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                        @Override
                                        public final void onClick(DialogInterface dialog, int which) {
                                            switch (which) {
                                                // Any choice other than the positive button leaves
                                                // the permission unrequested.
                                                case DialogInterface.BUTTON_POSITIVE:
                                                    ActivityCompat.requestPermissions(Gallery170815.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Gallery170815.this.permissionRequestCode);
                                                default:
                                            }
                                        }
                                    };
                                    (new AlertDialog.Builder(this)).setMessage(message).setPositiveButton(R.string.ok_button_text, listener).setNegativeButton(R.string.cancel_button_text, listener).create().show();
                                    // The selection is consumed now; the wallpaper is set later,
                                    // once the permission result arrives.
                                    return true;
                                } else {
                                    // Uses the same literal code 2 that onRequestPermissionsResult
                                    // matches.
                                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                                    return true;
                                }
                            } else {
                                this.setAsWallpaper(this.selectedItemId);
                            }
                        }
                        break;
                    case 2:
                        break;
                    case 3:
                        if (shareEnabled) {
                            Intent chooser = null;
                            if (shareEnabled) {
                                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                shareIntent.setType("image/jpeg");
                                // The item id is the adapter position, used directly as the index
                                // into the full-size photo list.
                                String photoPath = this.getPhotoPath(itemId);
                                if (photoPath != "") {
                                    // The stream uri names the app's file asset provider authority
                                    // followed by the asset path, so the receiving app reads the
                                    // photo through that provider.
                                    shareIntent.putExtra(Intent.EXTRA_STREAM,
                                            Uri.parse("content://com.fenvinex.hd4kpubgwallpapers.provider.FileAssetProvider/" + photoPath));
                                    chooser = Intent.createChooser(shareIntent, this.getString(R.string.share_using));
                                }
                            }

                            // For a blank photo entry no chooser is built and the switch still
                            // ends by returning true.
                            if (chooser != null) {
                                this.startActivity(chooser);
                                return true;
                            }
                        }
                        break;
                    default:
                        // Groups not created by this screen go to the superclass.
                        return super.onContextItemSelected(item);
                }

                return true;
            } else {
                return super.onContextItemSelected(item);
            }
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Registered for the activity's lifetime and unregistered in onDestroy, so the success
            // toast can appear even while another app is in front.
            IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
            this.registerReceiver(this.wallpaperReceiver, filter);
            // A galleryId already set is kept; only the default -1 is replaced.
            if (this.galleryId == -1) {
                this.galleryId = GalleryIdProvider.getId(this);
            }

            this.setToolbarTitle(R.string.Gallery170815_activity_title);
            this.recyclerView = (RecyclerView) this.findViewById(R.id.recycler);
            if (this.recyclerView != null) {
                Display display = ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                // A column is at most a third of the shorter side, so there are always at least
                // three; a 1080x1920 display gives min(360, 640) = 360 and 1080 / 360 = 3 columns.
                this.columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
                this.columnCount = display.getWidth() / this.columnWidth;
                // Rounds the count up when the width does not divide evenly: 1000x1800 gives width
                // 333, 1000 / 333 = 3, but 3 < 3.003, so 4 columns.
                if (this.columnCount < (double) display.getWidth() / this.columnWidth) {
                    ++this.columnCount;
                }

                // Spreads the whole display width over the columns; the 4-column example gives
                // 1000 / 4 = 250 pixels each.
                this.columnWidth = display.getWidth() / this.columnCount;
                // Item changes do not alter the RecyclerView's own size, so it skips relayout of
                // itself on adapter updates.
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
                // The column width becomes the thumbnail edge, so each cell holds a square image
                // that fills its column.
                this.adapter = new Gallery170815.PhotoAdapter(this, this.columnWidth, this);
                if (this.layoutType == 1) {
                    // Spacing between cells is added only in grid mode.
                    this.recyclerView.addItemDecoration(new SpacingDecoration(this, 4.0F));
                }

                this.recyclerView.setAdapter(this.adapter);
            }

            // Loads an ad into the layout's ad container after the grid is set up.
            AdLoader.load(this, (LinearLayout) this.findViewById(R.id.contentAdLayout));
        }

        @Override
        public boolean onCreateOptionsMenu(Menu menu) {
            return super.onCreateOptionsMenu(menu);
        }

        @Override
        public void onDelayedAdLoad() {
            super.onDelayedAdLoad();
            // Repeats the ad load into the same container when the base activity signals a delayed
            // load.
            AdLoader.load(this, (LinearLayout) this.findViewById(R.id.contentAdLayout));
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Pairs with the registration in onCreate; leaving it out would leak the receiver
            // after the activity is gone.
            this.unregisterReceiver(this.wallpaperReceiver);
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
                default:
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                    break;
                case 2:
                    // Only the first result is read, since one permission was requested. A denial
                    // does nothing.
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        this.setAsWallpaper(this.selectedItemId);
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
            // The layout must contain the recycler and contentAdLayout views that onCreate looks
            // up.
            this.setContentView(R.layout.photo_index_main);
        }

        /**
         * An inner class so it can read and clear the activity's wallpaperPending flag.
         */
        private final class WallpaperChangeReceiver extends BroadcastReceiver {

            private WallpaperChangeReceiver() {
            }

            @Override
            public final void onReceive(Context context, Intent intent) {
                // Only a change this screen started gives a toast; clearing the flag keeps later
                // changes made elsewhere silent.
                if (Gallery170815.this.wallpaperPending) {
                    Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                    Gallery170815.this.wallpaperPending = false;
                }

            }
        }

        /**
         * Binds one thumbnail per entry of the index file list, loading images through the shared
         * ImageCache.
         */
        public static final class PhotoAdapter extends RecyclerView.Adapter {

            private final LayoutInflater inflater;
            int photoFilesResId;
            String[] photoFiles;
            Resources resources;
            private ItemClickListener clickListener;
            private ImageCache imageCache;
            private int thumbSize;

            public PhotoAdapter(Context context, int thumbSize, ItemClickListener clickListener) {
                super();
                this.imageCache = null;
                // Thumbnail names, a different array from the full-size names getPhotoPath reads,
                // so both must list photos in the same order.
                this.photoFilesResId = R.array.Gallery170815_photo_index_files;
                this.inflater = LayoutInflater.from(context);
                this.imageCache = ImageCache.getInstance(context);
                this.resources = context.getResources();
                this.photoFiles = this.resources.getStringArray(this.photoFilesResId);
                this.thumbSize = thumbSize;
                this.clickListener = clickListener;
            }

            @Override
            public final int getItemCount() {
                // One grid cell per entry in the thumbnail array.
                return this.photoFiles.length;
            }

            @Override
            public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
                Gallery170815.PhotoAdapter.PhotoViewHolder holder = (Gallery170815.PhotoAdapter.PhotoViewHolder) viewHolder;
                if (holder != null && holder.thumbnail != null) {
                    // Thumbnails live in the same asset folder as the full-size photos.
                    String path = "Gallery170815/gallery_845313_612866_170815/" + this.photoFiles[position];
                    ImageLoadCallback callback = new ImageLoadCallback(holder.thumbnail, path);
                    // Tagging the view with the requested path marks it as waiting for that image;
                    // on a cache hit the drawable is set at once and the tag cleared.
                    holder.thumbnail.setTag(path);
                    // A cached drawable is shown at once; otherwise the callback fills the view later
                    BitmapDrawable drawable = this.imageCache.getDrawable(path, callback);
                    if (drawable != null) {
                        holder.thumbnail.setImageDrawable(drawable);
                        holder.thumbnail.setTag(null);
                    }

                }
            }

            @Override
            public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // Inflates with the parent's context, so the cell picks up the theme of the list
                // it sits in.
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
                // Each holder receives the square edge size and the activity as click listener.
                return new Gallery170815.PhotoAdapter.PhotoViewHolder(view, this.thumbSize, this.clickListener);
            }

            /**
             * Forwards a tap to the listener and builds the long-press menu for its cell.
             */
            public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

                private ItemClickListener clickListener;
                ImageView thumbnail = null;

                public PhotoViewHolder(View view, int size, ItemClickListener clickListener) {
                    super(view);
                    this.clickListener = clickListener;
                    view.setOnClickListener(this);
                    // The long-press menu is attached only when at least one action exists, so
                    // with both flags off a long press shows nothing.
                    if (Gallery170815.wallpaperEnabled || Gallery170815.shareEnabled) {
                        view.setOnCreateContextMenuListener(this);
                    }

                    this.thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
                    if (this.thumbnail != null) {
                        // Forces a square cell of size by size pixels, the column width computed
                        // in onCreate.
                        this.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(size, size));
                    }
                }

                @Override
                public final void onClick(View view) {
                    if (this.clickListener != null) {
                        // getAdapterPosition can return NO_POSITION while an item is changing, and
                        // that value is passed on unchanged.
                        int position = this.getAdapterPosition();
                        this.clickListener.onItemClick(position);
                    }
                }

                @Override
                public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
                    // The position becomes each menu item's id, and the group id (1 or 3) tells
                    // onContextItemSelected which action was picked.
                    int position = this.getAdapterPosition();
                    menu.setHeaderTitle(R.string.photo_context_menu_title);
                    if (Gallery170815.wallpaperEnabled) {
                        menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                    }

                    if (Gallery170815.shareEnabled) {
                        menu.add(3, position, 0, R.string.photo_context_menu_share);
                    }

                }
            }
        }
    }
