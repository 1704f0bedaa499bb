/*
 * Shows a grid or list of photo thumbnails from bundled assets and reacts to taps and long presses
 * on them. A tap opens the detail activity at that index. A long press builds a context menu whose
 * item id carries the adapter position, and onContextItemSelected routes it to sharing or to
 * setting a wallpaper. Setting a wallpaper first checks the storage permission and keeps the
 * position in selectedPosition, so onRequestPermissionsResult can resume. applyWallpaper then
 * either streams the asset straight to WallpaperManager or exports it to Pictures and offers a
 * "set as" chooser. The wallpaperPending flag is shared with a broadcast receiver that is
 * registered in onCreate and unregistered in onDestroy.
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
 * Implements ItemClickListener so that the adapter's view holders can report taps back to
 * onItemClick.
 */
public class Gallery170645 extends AndromoActivity implements ItemClickListener {
  PhotoAdapter adapter;
  
  /**
   * -1 means no id yet, and onCreate then fills it from GalleryIdProvider.
   */
  int galleryId = -1;
  
  /**
   * Static, so every instance shares one helper; here it only answers isParentReachable.
   */
  private static AndromoActivity.ActivityHelper navHelper = new AndromoActivity.ActivityHelper();
  
  private int lastIndex = -1;
  
  /**
   * True only while a wallpaper set through setStream is in progress, which lets the receiver know
   * a change came from here.
   */
  private boolean wallpaperPending = false;
  
  private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
  
  /**
   * Read once when the class loads; it gates both the wallpaper menu item and applyWallpaper.
   */
  private static boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
  
  /**
   * While false, the share item is never added to the context menu and the share branch does
   * nothing.
   */
  private static boolean shareEnabled = false;
  
  /**
   * Request code given to the rationale dialog; it is set to 2, the only code
   * onRequestPermissionsResult handles itself.
   */
  private int permissionRequestCode;
  
  /**
   * Remembers the chosen position across the asynchronous permission request.
   */
  private int selectedPosition;
  
  /**
   * Thumbnail edge in pixels, computed in onCreate and passed to the adapter.
   */
  private int itemSize = 0;
  
  private int spanCount = 0;
  
  /**
   * 1 selects a grid with spacing, and any other value a linear list.
   */
  private int layoutMode = 1;
  
  protected RecyclerView.LayoutManager layoutManager;
  
  protected RecyclerView recyclerView;
  
  private Uri exportAssetToPictures(int position, boolean asWallpaper) {
    String assetName = assetPath(position);
    File file = null;
    if (assetName != "") {
      Uri uri = Uri.parse(assetName);
      if (uri != null) {
        String baseName = uri.getLastPathSegment();
        // The extension is taken from the last dot and includes the dot.
        String extension = baseName.substring(baseName.lastIndexOf("."));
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
        // API 8 and later use the public Pictures directory; older builds build the same path by
        // hand.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
          file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "HD PUBG WALLPAPER");
        } else {
          file = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "HD PUBG WALLPAPER");
        } 
        // If the folder cannot be made, the FileOutputStream in copyAsset fails with an
        // IOException.
        if (!file.exists())
          file.mkdirs(); 
        String targetPath = file.getAbsolutePath();
        if (targetPath != null)
          targetPath = uniqueFileUrl(targetPath, baseName, extension); 
        if (targetPath != null) {
          uri = Uri.parse(targetPath);
        } else {
          uri = null;
        } 
        if (uri != null) {
          file = new File(uri.getPath());
        } else {
          file = null;
        } 
        if (file != null)
          try {
            copyAsset(getResources().getAssets().openFd(assetName), file);
            // The media scan broadcast makes the new file visible to gallery apps.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
          } catch (IOException iOException) {
            iOException.printStackTrace();
            file.delete();
          }  
        // On a copy error the stack trace is printed, the partial file is deleted and the URI is
        // still returned. The caller checks file.exists() before using it.
        return uri;
      } 
    } 
    return null;
  }
  
  private static String uniqueFileUrl(String directory, String baseName, String extension) {
    int i = 0;
    String fileName = baseName + extension;
    if ((new File(directory, fileName)).exists()) {
      do {
        fileName = baseName + ++i + extension;
      } while ((new File(directory, fileName)).exists());
      baseName = fileName;
    } else {
      baseName = fileName;
    } 
    return "file://" + directory + File.separator + baseName;
  }
  
  /**
   * Copies the asset in 8 KB chunks and closes both streams in finally. Errors are logged and
   * rethrown, so the caller can delete the partial file.
   */
  private static void copyAsset(AssetFileDescriptor descriptor, File target) throws IOException {
    InputStream inputStream = null;
    OutputStream outputStream = null;
    try {
      byte[] buffer = new byte[8192];
      inputStream = new BufferedInputStream(descriptor.createInputStream());
      outputStream = new BufferedOutputStream(new FileOutputStream(target));
      int read;
      while ((read = inputStream.read(buffer)) != -1)
        outputStream.write(buffer, 0, read); 
    } catch (IOException iOException) {
      iOException.printStackTrace();
      throw iOException;
    } finally {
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
   * Maps a position in the photo_files array to its path under the gallery asset folder, or
   * returns "" for an empty entry. An index outside the array throws
   * ArrayIndexOutOfBoundsException.
   */
  private String assetPath(int index) {
    String[] photoFiles = getResources().getStringArray(R.array.Gallery170645_photo_files);
    if (!"".equals(photoFiles[index]))
      return "Gallery170645/gallery_845313_612866_170645/" + photoFiles[index]; 
    return "";
  }
  
  /**
   * Sets the asset at position as the wallpaper. Before Gingerbread, unless WallpaperHelper forces
   * the chooser, it streams the asset into WallpaperManager. Otherwise it exports the file and
   * launches a "set as" chooser.
   */
  private void applyWallpaper(int position) {
    if (wallpaperEnabled) {
      // Old devices set the wallpaper directly; newer ones get a "set as" chooser.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.isChooserForced()) {
        String assetName = assetPath(position);
        if (assetName != "") {
          try {
            // The flag is raised before setStream so that the WALLPAPER_CHANGED broadcast it
            // triggers produces the success toast.
            this.wallpaperPending = true;
            InputStream inputStream = getResources().getAssets().open(assetName);
            try {
              WallpaperManager.getInstance(this).setStream(inputStream);
            } finally {
              inputStream.close();
            } 
            getActivityTitleForAnalytics();
            return;
          } catch (IOException iOException) {
            // On failure the flag is cleared so that a later wallpaper change shows no false
            // success toast.
            this.wallpaperPending = false;
            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            return;
          } 
        } 
        return;
      } 
      if (wallpaperEnabled) {
        String assetName = assetPath(position);
        if (assetName != "") {
          // wallpaperEnabled is true here, so the exported file is named "wallpaper".
          Uri uri = exportAssetToPictures(position, wallpaperEnabled);
          File file = new File(uri.getPath());
          String absolutePath = file.getAbsolutePath();
          // Looks for an existing MediaStore row whose DATA column equals the exported path.
          Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ", new String[] { absolutePath }, null);
          Uri mediaUri;
          // An existing row is reused by its id. If there is none, a row is inserted when the file
          // exists, and otherwise mediaUri stays null and nothing is launched.
          if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
            mediaUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
          } else if (file.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, absolutePath);
            mediaUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
          } else {
            mediaUri = null;
          } 
          if (cursor != null)
            cursor.close(); 
          if (mediaUri != null) {
            // ATTACH_DATA with an image type asks installed apps to use the image, for example as
            // wallpaper or contact photo.
            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
            intent.setDataAndType(mediaUri, "image/*");
            intent.putExtra("mimeType", "image/*");
            // These flags let the receiving app read and write the media URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
            // NEW_TASK is added so the chooser starts in its own task.
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getActivityTitleForAnalytics();
            try {
              startActivity(chooser);
              return;
            } catch (ActivityNotFoundException activityNotFoundException) {
              // If no activity can take the chooser, WallpaperHelper's fallback is preferred;
              // without one, the asset is streamed to WallpaperManager as on old devices.
              if (WallpaperHelper.hasFallback()) {
                WallpaperHelper.showFallback(this);
                return;
              } 
              try {
                if (assetName != "") {
                  try {
                    this.wallpaperPending = true;
                    InputStream inputStream = getResources().getAssets().open(assetName);
                    try {
                      WallpaperManager.getInstance(this).setStream(inputStream);
                    } finally {
                      inputStream.close();
                    } 
                    getActivityTitleForAnalytics();
                    return;
                  } catch (IOException iOException) {
                    this.wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    return;
                  } 
                } 
                return;
              } catch (NullPointerException nullPointerException) {
                return;
              } 
            } 
          } 
        } 
      } 
    } 
  }
  
  /**
   * Opens the detail activity, found by class name at run time, with the tapped position as
   * "index_position". If the class is missing, nothing happens. CLEAR_TOP finishes any activities
   * above an existing instance in the task.
   */
  @Override
  public final void onItemClick(int position) {
    Intent intent;
    try {
      Class<?> clazz = Class.forName("com.fenvinex.hd4kpubgwallpapers.Gallery170645_Content");
      intent = new Intent(this, clazz);
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      intent.putExtra("index_position", position);
      ActivityLauncher.launch(this, intent);
      return;
    } catch (ClassNotFoundException classNotFoundException) {
      return;
    } 
  }
  
  @Override
  protected String getActivityTitleForAnalytics() {
    return getString(R.string.Gallery170645_activity_title);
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
  
  /**
   * Passes the fixed "material" key to the shared helper.
   */
  @Override
  protected boolean isParentReachable() {
    return navHelper.isParentReachable(this, "material");
  }
  
  @Override
  protected boolean isToolbarEnabled() {
    return true;
  }
  
  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }
  
  /**
   * Group ids match those added in onCreateContextMenu: 1 sets the wallpaper and 3 shares. Group 2
   * is consumed with no action, and any other group goes to super.
   */
  @Override
  public boolean onContextItemSelected(MenuItem item) {
    int position = item.getItemId();
    // The item id holds the adapter position given in onCreateContextMenu. NO_POSITION means
    // there was no valid position.
    if (position != RecyclerView.NO_POSITION)
      switch (item.getGroupId()) {
        default:
          return super.onContextItemSelected(item);
        case 3:
          if (shareEnabled) {
            Intent intent = null;
            if (shareEnabled) {
              Intent sendIntent = new Intent(Intent.ACTION_SEND);
              sendIntent.setType("image/jpeg");
              String assetName = assetPath(position);
              if (assetName != "") {
                // The asset path is appended to the app's FileAssetProvider authority, so the
                // shared stream is addressed inside assets and no export is made.
                sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.fenvinex.hd4kpubgwallpapers.provider.FileAssetProvider/" + assetName));
                intent = Intent.createChooser(sendIntent, getString(R.string.share_using));
              } 
            } 
            if (intent != null) {
              startActivity(intent);
              return true;
            } 
          } 
          return true;
        case 2:
          return true;
        case 1:
          if (!wallpaperEnabled)
            return true; 
          // The position is saved before any permission request, because the grant arrives later
          // in onRequestPermissionsResult.
          this.permissionRequestCode = 2;
          this.selectedPosition = position;
          if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // If the user denied before, a dialog explains why; only its OK button then requests
            // the permission.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
              String message = getString(R.string.file_save_permission_request);
              DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                  @Override
                  public final void onClick(DialogInterface dialog, int which) {
                    // Only the positive button goes on to request the permission. Any other
                    // button just closes the dialog.
                    if (which != DialogInterface.BUTTON_POSITIVE)
                      return; 
                    ActivityCompat.requestPermissions(Gallery170645.this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, Gallery170645.this.permissionRequestCode);
                  }
                };
              new AlertDialog.Builder(this).setMessage(message).setPositiveButton(R.string.ok_button_text, onClickListener).setNegativeButton(R.string.cancel_button_text, onClickListener).create().show();
              return true;
            } 
            // This literal 2 must stay equal to permissionRequestCode and to the code checked in
            // onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);
            return true;
          } 
          // With the permission already granted, the wallpaper is applied at once.
          applyWallpaper(this.selectedPosition);
          return true;
      }  
    return super.onContextItemSelected(item);
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
    registerReceiver(this.wallpaperReceiver, intentFilter);
    if (this.galleryId == -1)
      this.galleryId = GalleryIdProvider.getId(this); 
    setToolbarTitle(R.string.Gallery170645_activity_title);
    this.recyclerView = (RecyclerView)findViewById(R.id.recycler);
    if (this.recyclerView != null) {
      WindowManager windowManager = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
      Display display = windowManager.getDefaultDisplay();
      // Cells start at a third of the shorter screen side, and the column count is rounded up to
      // fill the width. For a 1000x1800 screen: cellSize = min(333, 600) = 333, and spanCount =
      // 1000/333 = 3. Since 3 < 1000/333.0 = 3.003, spanCount becomes 4 and itemSize = 1000/4 =
      // 250.
      int cellSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
      this.itemSize = cellSize;
      this.spanCount = display.getWidth() / cellSize;
      // Comparing with the double quotient catches the remainder lost by integer division. A width
      // that divides exactly, such as 1080/360, keeps 3 columns.
      if (this.spanCount < (double) display.getWidth() / this.itemSize)
        this.spanCount++; 
      this.itemSize = display.getWidth() / this.spanCount;
      this.recyclerView.setHasFixedSize(true);
      if (this.layoutMode != 0) {
        if (this.layoutMode != 1) {
          this.layoutManager = new LinearLayoutManager(this);
        } else {
          this.layoutManager = new GridLayoutManager(this, this.spanCount);
        } 
      } else {
        this.layoutManager = new LinearLayoutManager(this);
      } 
      this.recyclerView.setLayoutManager(this.layoutManager);
      this.adapter = new PhotoAdapter(this, this.itemSize, this);
      // The 4.0F spacing decoration is only added in grid mode.
      if (this.layoutMode == 1)
        this.recyclerView.addItemDecoration(new SpacingDecoration(this, 4.0F)); 
      this.recyclerView.setAdapter(this.adapter);
    } 
    AdLoader.load(this, (LinearLayout)findViewById(R.id.contentAdLayout));
  }
  
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    return super.onCreateOptionsMenu(menu);
  }
  
  /**
   * Reloads the ad into the same container as onCreate when the base class asks for a delayed
   * load.
   */
  @Override
  public void onDelayedAdLoad() {
    super.onDelayedAdLoad();
    AdLoader.load(this, (LinearLayout)findViewById(R.id.contentAdLayout));
  }
  
  @Override
  public void onDestroy() {
    super.onDestroy();
    unregisterReceiver(this.wallpaperReceiver);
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
    // Other request codes go to the base class. For code 2, only a first result of
    // PERMISSION_GRANTED continues with the saved position.
    if (requestCode != 2) {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
      return;
    } 
    // A denial or an empty result, as when the request is cancelled, does
    // nothing.
    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
      applyWallpaper(this.selectedPosition); 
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
  
  /**
   * Shows the success toast only while wallpaperPending is set and then clears it, so each set
   * produces at most one toast.
   */
  private final class WallpaperSetReceiver extends BroadcastReceiver {
    private WallpaperSetReceiver() {}
    
    @Override
    public final void onReceive(Context context, Intent intent) {
      if (Gallery170645.this.wallpaperPending) {
        Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
        Gallery170645.this.wallpaperPending = false;
      } 
    }
  }
  
  /**
   * Binds thumbnails for the entries of the photo_index_files array through the shared ImageCache,
   * sizing each cell to the square size passed in.
   */
  public static final class PhotoAdapter extends RecyclerView.Adapter {
    private final LayoutInflater inflater;
    
    Resources resources;
    
    String[] photoFiles;
    
    /**
     * Thumbnails come from this index array, while assetPath reads photo_files, so the two arrays
     * must list the photos in the same order.
     */
    int photoIndexArrayId = R.array.Gallery170645_photo_index_files;
    
    private ImageCache thumbnailCache = null;
    
    private int thumbSize;
    
    private ItemClickListener clickListener;
    
    public PhotoAdapter(Context context, int size, ItemClickListener listener) {
      this.inflater = LayoutInflater.from(context);
      this.thumbnailCache = ImageCache.getInstance(context);
      this.resources = context.getResources();
      this.photoFiles = this.resources.getStringArray(this.photoIndexArrayId);
      this.thumbSize = size;
      this.clickListener = listener;
    }
    
    @Override
    public final int getItemCount() {
      return this.photoFiles.length;
    }
    
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      ThumbnailHolder thumbnailHolder = (ThumbnailHolder)holder;
      if (thumbnailHolder != null && thumbnailHolder.thumbnail != null) {
        String path = "Gallery170645/gallery_845313_612866_170645/" + this.photoFiles[position];
        ImageLoadCallback imageLoadCallback = new ImageLoadCallback(thumbnailHolder.thumbnail, path);
        thumbnailHolder.thumbnail.setTag(path);
        BitmapDrawable bitmapDrawable = this.thumbnailCache.getDrawable(path, imageLoadCallback);
        if (bitmapDrawable != null) {
          thumbnailHolder.thumbnail.setImageDrawable(bitmapDrawable);
          thumbnailHolder.thumbnail.setTag(null);
        } 
      } 
    }
    
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return new ThumbnailHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false), this.thumbSize, this.clickListener);
    }
    
    public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
      ImageView thumbnail = null;
      
      private ItemClickListener listener;
      
      /**
       * Makes the thumbnail a size by size square. The context menu listener is attached only if
       * wallpaper or share is enabled.
       */
      public ThumbnailHolder(View view, int size, ItemClickListener clickListener) {
        super(view);
        this.listener = clickListener;
        view.setOnClickListener(this);
        if (Gallery170645.wallpaperEnabled || Gallery170645.shareEnabled)
          view.setOnCreateContextMenuListener(this); 
        this.thumbnail = (ImageView)view.findViewById(R.id.thumbnail);
        if (this.thumbnail != null) {
          LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);
          this.thumbnail.setLayoutParams(layoutParams);
        } 
      }
      
      @Override
      public final void onClick(View view) {
        if (this.listener != null) {
          // getAdapterPosition can return NO_POSITION, and it is passed on to the listener
          // unchanged.
          int position = getAdapterPosition();
          this.listener.onItemClick(position);
        } 
      }
      
      @Override
      public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        // The position becomes the menu item id, which onContextItemSelected reads back. Group 1
        // is wallpaper and group 3 is share.
        int position = getAdapterPosition();
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (Gallery170645.wallpaperEnabled)
          menu.add(1, position, 0, R.string.photo_context_menu_wallpaper); 
        if (Gallery170645.shareEnabled)
          menu.add(3, position, 0, R.string.photo_context_menu_share); 
      }
    }
  }
}
