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
 * Displays a grid index of the gallery photos.
 */
public class Gallery170806 extends AndromoActivity implements ItemClickListener {
  /**
   * Read once when the class loads. Both flags gate the context menu entries here and the handling
   * in onContextItemSelected.
   */
  private static boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
  private static boolean shareEnabled = false;

  private static AndromoActivity.ActivityHelper navigationHelper = new AndromoActivity.ActivityHelper();

  private int selectedPosition = RecyclerView.NO_POSITION;

  /**
   * Set just before this activity sets the wallpaper, so the receiver only toasts for changes this
   * screen started, and only once per change.
   */
  private boolean wallpaperSetPending = false;
  private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperChangedReceiver();

  private final class WallpaperChangedReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
      // Any wallpaper change in the system triggers this broadcast. Without the flag, changes made
      // by other apps would also show the success toast.
      if (wallpaperSetPending) {
        Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
        wallpaperSetPending = false;
      }
    }
    
  }

  int galleryId = -1;

  public static final class PhotoIndexAdapter extends RecyclerView.Adapter {

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public static final class PhotoViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, View.OnCreateContextMenuListener {

      private ItemClickListener listener;
      ImageView thumbnail = null;

      public PhotoViewHolder(View itemView, int size, ItemClickListener listener) {
        super(itemView);

        this.listener = listener;

        // Define click listener for the ViewHolder's View.
        itemView.setOnClickListener(this);
        
        // The long-press menu is only attached when it would have at least one entry.
        if (wallpaperEnabled || shareEnabled) {
          itemView.setOnCreateContextMenuListener(this);
        }

        // Set the layout size.
        thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
        if (thumbnail != null) {
          // Square cells: both sides take the size computed in onCreate.
          thumbnail.setLayoutParams(new LinearLayout.LayoutParams(size, size));
        }
      }

      @Override
      public final void onClick(View view) {
        if (listener != null)
        {
          // Notify the detail page with the selected item position.
          int position = getAdapterPosition();
          // getAdapterPosition() is RecyclerView.NO_POSITION (-1) when the holder is no longer
          // bound to an item.
          listener.onItemClick(position);
        }
      }

      @Override
      public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // The adapter position travels as the menu item id, and the group id selects the action: 1
        // for wallpaper, 3 for share. onContextItemSelected decodes both, and hands an id of -1
        // (NO_POSITION) to the base class.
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

    private final LayoutInflater inflater;

    private ImageCache imageLoader = null;

    // Current photo thumbnail size.
    private int thumbnailSize;

    private int photoIndexArrayId = R.array.Gallery170806_photo_index_files;
    Resources resources;
    String[] photoFiles;

    // Event listener.
    private ItemClickListener clickListener;

    public PhotoIndexAdapter(Context context, int size, ItemClickListener clickListener) {
      inflater = LayoutInflater.from(context);
      
      imageLoader = ImageCache.getInstance(context);

      resources = context.getResources();
      // The item count is the length of this resource array, read once when the adapter is built.
      photoFiles = resources.getStringArray(photoIndexArrayId);

      thumbnailSize = size;
      this.clickListener = clickListener;
    }


    @Override
    public final int getItemCount() {
      return photoFiles.length;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
      PhotoViewHolder holder = (PhotoViewHolder)viewHolder;
      if (holder != null && holder.thumbnail != null) {
        String imagePathString = "Gallery170806/gallery_845313_612866_170806/" + photoFiles[position];

        ImageLoadCallback callback = new ImageLoadCallback(holder.thumbnail, imagePathString);

        // The tag records which asset path this view is waiting for while the load is pending.
        holder.thumbnail.setTag(imagePathString);

        BitmapDrawable draw = imageLoader.getDrawable(imagePathString, callback);
        if(draw != null) {
          holder.thumbnail.setImageDrawable(draw);
          // The cache returned the drawable immediately, so nothing is pending for this view and
          // the tag is cleared.
          holder.thumbnail.setTag(null);
        }
      }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // create a new view
      View v = LayoutInflater.from(parent.getContext())
              .inflate(R.layout.index_grid_entry, parent, false);

      PhotoViewHolder vh = new PhotoViewHolder(v, thumbnailSize, clickListener);
      return vh;
    }

  }

  // Creates a unique file in the given directory by appending a
  // file-number to the given filename.
  private static String uniqueFileUri(String filePath, String filename, String fileExtension)
  {
    String tempFilename = filename + fileExtension;

    File tempFile = new File(filePath, tempFilename);
    int tempFileIndex = 0;
    while (tempFile.exists()) {
      ++tempFileIndex;
      tempFilename = filename + tempFileIndex + fileExtension;
      tempFile = new File(filePath, tempFilename);
    }

    return "file://" + filePath + File.separator + tempFilename;
  }

  // Exports the asset file with the given file-descriptor to
  // the given targetFile.
  private static void copyAssetToFile(AssetFileDescriptor assetFile, File targetFile)
          throws IOException {
    InputStream inputStream = null;
    OutputStream outputStream = null;
    try {
      // Copies in 8 KB chunks until read() returns -1 at end of stream.
      byte[] buf = new byte[8192];
      inputStream = new BufferedInputStream(assetFile.createInputStream());
      outputStream = new BufferedOutputStream(new FileOutputStream(targetFile));

      int bytesRead = 0;
      while((bytesRead = inputStream.read(buf)) != -1) {
        outputStream.write(buf, 0, bytesRead);
      }
    } catch (IOException e) {
      e.printStackTrace();
      // The error is logged and then rethrown, so the caller still sees the failure.
      throw e;
    } finally {
      // Both streams are closed on every path. A failure while closing is rethrown as well.
      try {
        if (inputStream != null)
          inputStream.close();
        if (outputStream != null)
          outputStream.close();
      } catch (IOException e) {
        e.printStackTrace();
        throw e;
      }
    }
  }

  // Copies the given photo asset to the public Pictures directory.
  private Uri exportPhotoToPictures(int position, boolean isWallpaper) {
    Uri fileUri = null;
    File file = null;

    String assetFilePath = getAssetPath(position);

    // getAssetPath() returns "" for an empty entry in the file-name array. In that case there is
    // nothing to export.
    if (assetFilePath == "") {
      return null;
    }

    // Fetch the name of the image resource file.
    Uri assetFileUri = Uri.parse(assetFilePath);
    if (assetFileUri != null) {
      String resourceImageFilename = assetFileUri.getLastPathSegment();

      String fileDir, fileName, fileExt;

      if (isWallpaper) {
        fileDir = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO ?
                       Environment.DIRECTORY_PICTURES : "Pictures" );
        if (resourceImageFilename != null && !"".equals(resourceImageFilename)) {
          fileExt = resourceImageFilename.substring(resourceImageFilename.lastIndexOf("."));
          // Wallpaper exports always use the base name "wallpaper" and keep the asset's extension.
          // uniqueFileUri then numbers repeats instead of overwriting them.
          fileName = "wallpaper";
        }
        else {
          fileName = "wallpaper";
          fileExt = ".jpg";
        }
      }
      else {
        fileDir = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO ?
                       Environment.DIRECTORY_PICTURES : "Pictures" );
        if (resourceImageFilename != null && !"".equals(resourceImageFilename)) {
          fileExt = resourceImageFilename.substring(resourceImageFilename.lastIndexOf("."));
          fileName = resourceImageFilename;
        }
        else {
          fileName = "image";
          fileExt = ".jpg";
        }
      }

      File pictureDirectory =
              (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO ?
                       new File(
                       Environment.getExternalStoragePublicDirectory(
                       fileDir), File.separator + "HD PUBG WALLPAPER"):
              new File(Environment.getExternalStorageDirectory()+
                       File.separator+fileDir+
                       File.separator + "HD PUBG WALLPAPER"));

      // Create the pictures directory if it doesn't exist.
      if(!pictureDirectory.exists()) {
        // mkdirs() also creates any missing parent directories.
        pictureDirectory.mkdirs();
      }

      String fileDirectory = pictureDirectory.getAbsolutePath();

      // As we always write into the same directory, we need to
      // generate a unique filename.

      if (fileDirectory != null) {
        fileDirectory = uniqueFileUri(fileDirectory, fileName, fileExt);
      }

      fileUri = (fileDirectory != null ? Uri.parse(fileDirectory) : null);
      if (fileUri != null)
        file = new File(fileUri.getPath());

      // Save arbitrary binary data to an output file, therefore we use an
      // AssetFileDescriptor-stream here.
      if (file != null) {
        try {
          AssetFileDescriptor assetFileDescriptor =
                  getResources().getAssets().openFd(assetFilePath);
          copyAssetToFile(assetFileDescriptor, file);

          // Asks the media scanner to index the new file so that it appears in gallery apps.
          Intent scanFileIntent = new Intent(
                  Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri);
          sendBroadcast(scanFileIntent);

        } catch (IOException e) {
          e.printStackTrace();
          file.delete();
        }
      }
    }
    return fileUri;
  }

  private String getAssetPath(int position) {
    String resourceFile = "";
    String[] fileNames =
            getResources().getStringArray(R.array.Gallery170806_photo_files);
    if (!"".equals(fileNames[position])) {
      // Obtain an URI of the resource image file.
      resourceFile = 
              "Gallery170806/gallery_845313_612866_170806/" +
              fileNames[position];
    }
    return resourceFile;
  }

  private void setWallpaper(int position) {
    if (!wallpaperEnabled) {
      return;
    }

    // If we are running on Android SDK 9 or above then we will use
    // a generic Intent to allow the Android system to select an application
    // to set the wallpaper.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD &&
                !WallpaperHelper.isChooserForced())
    {
      // Fetch the name of the image resource file.
      String resourceFile = getAssetPath(position);

      if (resourceFile != "") {
        try {
          // The flag is raised before setStream(), so the WALLPAPER_CHANGED broadcast that follows
          // finds it set. It is cleared again on failure so that a later, unrelated change does
          // not show a toast.
          wallpaperSetPending = true;
          // Create an InputStream to the asset
          InputStream ins = getResources().getAssets().open(resourceFile);

          // Set the wallpaper
          try {
            WallpaperManager.getInstance(this).setStream(ins);
          } finally {
            ins.close();
          }

          // The return value is discarded here.
          getActivityTitleForAnalytics();

        } catch (IOException e) {
          wallpaperSetPending = false;
          Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
        }
      }
    }
    else {
      if (wallpaperEnabled) {
        String resourceFile = getAssetPath(position);

        if (resourceFile != "") {
          // We need to export the photo into a file it can be set as wallpaper.
          Uri fileUri = exportPhotoToPictures(position, wallpaperEnabled);

          File file = new File(fileUri.getPath());
          String absPath = file.getAbsolutePath();

          String[] projection = { MediaStore.Images.Media._ID };

          // Match on the file path
          String selection = MediaStore.Images.Media.DATA + "=? ";
          // The lookup matches the exported file by its absolute path in the DATA column.
          String[] selectionArgs = new String[] { absPath };

          Cursor query = getContentResolver().query(
                  MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                  projection, selection, selectionArgs, null);

          Uri finalUri = null;

          if (query != null && query.moveToFirst()) {
            // We found the ID, so build the content URI from it.
            int id = query.getInt(query.getColumnIndex(MediaStore.Images.Media._ID));
            // Builds the item's content URI, for example id 42 gives …/images/media/42.
            finalUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id) );
          } else if (file.exists()) {
            // File not found in media store DB, so add it as new via
            // content provider.
            ContentValues values = new ContentValues();
            // Only the path is inserted. The media store fills in the remaining columns for the
            // new row.
            values.put(MediaStore.Images.Media.DATA, absPath);

            finalUri = getContentResolver()
                               .insert(  MediaStore.Images.Media.EXTERNAL_CONTENT_URI , values);
          }
          if (query != null)
            query.close();

          if (finalUri != null) {
            // Let the user pick the application that sets the wallpaper.
            try {
              Intent setAsIntent = new Intent(Intent.ACTION_ATTACH_DATA );
              setAsIntent.setDataAndType(finalUri, "image/*");
              setAsIntent.putExtra("mimeType", "image/*");
              // Lets the app chosen from the chooser read the content URI without holding its own
              // storage permission.
              setAsIntent.addFlags(
                      Intent.FLAG_GRANT_READ_URI_PERMISSION |
                              Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

              Intent chooser = Intent.createChooser(setAsIntent, getString(R.string.set_as_chooser_title));
              chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
              getActivityTitleForAnalytics();
              startActivity(chooser);
            } catch (ActivityNotFoundException e) {
              // Reached when no activity can handle ACTION_ATTACH_DATA. The custom handler takes
              // priority; otherwise the asset is written directly through WallpaperManager, as on
              // older SDKs.
              if (WallpaperHelper.hasFallback())
              {
                WallpaperHelper.showFallback(this);
              }
              else
              {
                // We need to set the wallpaper as a fallback
                try {
                  if (resourceFile != "") {
                    try {
                      wallpaperSetPending = true;
                      // Create an InputStream to the asset
                      InputStream ins = getResources().getAssets().open(resourceFile);

                      // Set the wallpaper
                      try {
                        WallpaperManager.getInstance(this).setStream(ins);
                      } finally {
                        ins.close();
                      }
                      getActivityTitleForAnalytics();
                    } catch (IOException ioEx) {
                      wallpaperSetPending = false;
                      Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                  }
                } catch (NullPointerException ex) {
                  // No action
                }                        
              }
            }
          }
        }
      }
    }
  }

  /**
   * Opens the photo detail activity for an existing photo at the passed position.
   *
   * @param position Index of the photo in the gallery.
   */
  @Override
  public final void onItemClick(int position) {
    Class cls = null;

    try {
      // The detail activity is looked up by name. If the class is not present, tapping a thumbnail
      // does nothing.
      cls = Class.forName("com.fenvinex.hd4kpubgwallpapers.Gallery170806_Content");
    }
    catch (ClassNotFoundException exp2) {
      // The detail activity is not available.
    }

    if (cls != null) {
      Intent intent = new Intent(this, cls);
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

      // The detail screen receives the adapter position under "index_position". It must use the
      // same order as the index array used here.
      intent.putExtra("index_position",
                             position);

      ActivityLauncher.launch(this, intent);
    }
  }

  private int thumbnailSize = 0;
  private int columnCount = 0;
  PhotoIndexAdapter adapter;
  protected RecyclerView recyclerView;
  /**
   * 0 gives a linear list, 1 gives a grid. Any other value falls back to a linear list.
   */
  private int layoutMode = 1;
  protected RecyclerView.LayoutManager layoutManager;

  @Override
  protected String getActivityTitleForAnalytics() {
    return getString(R.string.Gallery170806_activity_title);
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
  
  private int pendingItemPosition;
  int permissionRequestCode;

  @Override
  public boolean onContextItemSelected(MenuItem item) {
    // The item id carries the adapter position set in onCreateContextMenu.
    int position = item.getItemId();
    if (position == RecyclerView.NO_POSITION) {
      return super.onContextItemSelected(item);
    }

    switch (item.getGroupId()) {
      case 1: // Set Wallpaper
        if (wallpaperEnabled)
        {
          // Check if the necessary permission has already been granted.
          permissionRequestCode = 2;
          // Stored in a field because, when a permission request is needed, the result comes back
          // later in onRequestPermissionsResult and uses this position.
          pendingItemPosition = position;
          if (ContextCompat.checkSelfPermission(this,
              android.Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
              PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
              String permissionMessage =
                  getString(R.string.file_save_permission_request);
              // Ask for the permission once the user confirms the explanation.
              DialogInterface.OnClickListener onOkListener =
                  new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                      // The same listener serves both dialog buttons. Only the positive button
                      // goes on to request the permission.
                      switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                          ActivityCompat.requestPermissions(
                                  Gallery170806.this,
                              new String[] { android.Manifest.permission.WRITE_EXTERNAL_STORAGE },
                                  permissionRequestCode );
                          break;
                        case DialogInterface.BUTTON_NEGATIVE:
                          break;
                      }
                    }
                  };

              new AlertDialog.Builder(this)
                  .setMessage(permissionMessage)
                  .setPositiveButton(R.string.ok_button_text, onOkListener)
                  .setNegativeButton(R.string.cancel_button_text, onOkListener)
                  .create().show();
            } else {
              // Permission has not been requested yet. Request it directly.
              ActivityCompat.requestPermissions(this,
                  new String[] { android.Manifest.permission.WRITE_EXTERNAL_STORAGE },
                  2);
            }
          } else {
            // Permission is already granted, set wallpaper now.
            setWallpaper(pendingItemPosition);
          }

        }
        
        // The selection is consumed even when the wallpaper feature is off.
        return true;
      case 2: // Export Photo
          return true;
      case 3: // Share
        Intent shareIntent = null;
        if (shareEnabled) {
          shareIntent = new Intent(Intent.ACTION_SEND);
          shareIntent.setType("image/jpeg");
          // Obtain an URI of the resource image file.
          String resourceFile = getAssetPath(position);
          if (resourceFile != "") {
            // The shared stream is a content URI whose path is the asset path under the app's
            // FileAssetProvider authority.
            shareIntent.putExtra(Intent.EXTRA_STREAM,
                                        Uri.parse(
                        "content://com.fenvinex.hd4kpubgwallpapers.provider.FileAssetProvider/" +
                        resourceFile));
            shareIntent = Intent.createChooser(shareIntent,
                    getString(R.string.share_using));
          }
          else {
            shareIntent = null;
          }
        }
        if (shareIntent != null) {
          startActivity(shareIntent);
          return true;
        }
        // The selection is consumed even when no share intent was started.
        return true;
      default:
        return super.onContextItemSelected(item);
    }

  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Register this activity as a receiver for intent action "android.intent.action.WALLPAPER_CHANGED".
    IntentFilter filter = new IntentFilter (Intent.ACTION_WALLPAPER_CHANGED);
    // Register the BroadcastReceiver
    registerReceiver(wallpaperChangeReceiver, filter);

    // Look up the gallery ID if it hasn't been set yet.
    if (galleryId == -1)
      galleryId = GalleryIdProvider.getId(this);

    // Set the toolbar title.
    setToolbarTitle(R.string.Gallery170806_activity_title);

    // Create a recycler manager and layout manager
    recyclerView = (RecyclerView) findViewById(R.id.recycler);

      // Calculate thumbnail size.
      if (recyclerView != null) {
      // Worked example for a 1000×1800 display. Start from min(1000/3, 1800/3) = 333. 1000/333 = 3
      // with integer division, but 1000.0/333 ≈ 3.003, so the column count rounds up to 4. The
      // final size is 1000/4 = 250, so four cells fill the width. For 1080×1920 the result is 3
      // columns of 360.
      Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
      thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
      columnCount = display.getWidth() / thumbnailSize;
      if (columnCount < ((double)display.getWidth()) / ((double)thumbnailSize))
        ++columnCount;
      thumbnailSize = display.getWidth() / columnCount;
    
      // The item count is fixed by the resource array, so the list size never changes while it is
      // shown.
      recyclerView.setHasFixedSize(true);
      switch (layoutMode) {
        case 0:
          // use a linear layout manager
          layoutManager = new LinearLayoutManager(this);
          break;
        case 1:
          // use a grid layout manager
          layoutManager = new GridLayoutManager(this, columnCount);
          break;

        default:
          // use a linear layout manager
          layoutManager = new LinearLayoutManager(this);
      }
      recyclerView.setLayoutManager(layoutManager);
    
      adapter = new PhotoIndexAdapter(this, thumbnailSize, this);

      // The spacing is only added in grid mode.
      if (layoutMode == 1)
        recyclerView.addItemDecoration(new SpacingDecoration(this, 4.0F));

      recyclerView.setAdapter(adapter);
    }

    // Attempt to load an ad into the LinearLayout.
    LinearLayout adLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
    // An ad load is attempted both here and in onDelayedAdLoad.
    AdLoader.load(this, adLayout);

  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public void onDelayedAdLoad() {
    super.onDelayedAdLoad();

    // Attempt to load an ad into the LinearLayout.
    LinearLayout adLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
    AdLoader.load(this, adLayout);
  }

  @Override
  public void onDestroy() {
    // Pairs with registerReceiver() in onCreate. Both must stay in matching lifecycle callbacks,
    // or the receiver is leaked or unregistered twice.
    super.onDestroy();

    // Unregister the BroadcastReceiver
    unregisterReceiver(wallpaperChangeReceiver);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Call handler of the base class first.
    if (super.onOptionsItemSelected(item))
      return true;

    return false;
  }

  @Override
  protected void onPause() {
    super.onPause();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    switch (requestCode) {
      // Result of the WRITE_EXTERNAL_STORAGE request.
      case 2: {
        // If the request was cancelled, the result arrays are empty.
        if (grantResults.length > 0 &&
                grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          // Permission was granted, set the wallpaper now.
          setWallpaper(pendingItemPosition);
        }
        return;
      }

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
    setContentView(R.layout.photo_index_main);
  }


}
