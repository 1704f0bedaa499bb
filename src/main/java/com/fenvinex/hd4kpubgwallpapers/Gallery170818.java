/*
 * Shows the bundled wallpaper images as a grid (or list) of square thumbnails, opens a detail
 * screen when one is tapped, and offers a long-press menu to set an image as the wallpaper.
 * Choosing the wallpaper item checks the storage write permission in onContextItemSelected, asking
 * for it if needed, and then resumes in onRequestPermissionsResult using the remembered
 * selectedPosition. setAsWallpaper copies the asset into the public Pictures folder through
 * prepareImageUri, finds or creates a MediaStore row for it and opens an "attach data" chooser, or
 * writes the stream straight to WallpaperManager. The wallpaperPending flag is shared with
 * WallpaperReceiver, which is registered in onCreate and unregistered in onDestroy and shows a
 * success toast when the wallpaper changes.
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

public class Gallery170818 extends AndromoActivity
    implements ItemClickListener {

  /**
   * Computed once when the class loads; it decides whether view holders attach a context menu,
   * whether the wallpaper item is added, and whether setAsWallpaper does anything.
   */
  private static boolean canSetWallpaper = !FeatureFlags.isWallpaperDisabled();
  // never assigned, so sharing stays disabled
  private static boolean canShare;
  private int lastIndex = -1;

  PhotoAdapter adapter;
  protected RecyclerView recyclerView;
  protected RecyclerView.LayoutManager layoutManager;
  /**
   * -1 means the id has not been fetched yet; onCreate checks for it.
   */
  int galleryId = -1;
  /**
   * Set to true only just before a direct WallpaperManager write and cleared if that write fails,
   * so the receiver's toast follows those writes.
   */
  private boolean wallpaperPending = false;
  /**
   * A single instance, so the object registered in onCreate is the same one unregistered in
   * onDestroy.
   */
  private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

  /**
   * The position chosen from the context menu, kept so the wallpaper action can resume after the
   * asynchronous permission prompt.
   */
  private int selectedPosition;

  /**
   * Holds information about this activity's parent.
   */
  private static AndromoActivity.ActivityHelper parentHelper = new AndromoActivity.ActivityHelper();

  /**
   * Side length in pixels of each square thumbnail, computed in onCreate and passed to the
   * adapter.
   */
  private int itemWidth = 0;
  private int columnCount = 0;
  // 0 = list, 1 = grid
  private int layoutType = 1;

  /**
   * Returns a URI representing this image, stored in the user's storage (or SD card).
   * <p/>
   * When wallpaper is set to true and wallpaper is expected to be set through this file,
   * the file name will be 'wallpaper', not the asset's own name
   *
   * @param wallpaper names the copied file "wallpaper" (keeping the asset's extension)
   */
  private Uri prepareImageUri(int index, boolean wallpaper) {
    // Stays null unless a target path is resolved; while it is null, nothing is copied.
    File destinationFile = null;

    String assetFileName = assetPath(index);
    // An empty asset path means the array entry was blank; the method then returns null.
    if (assetFileName != "") {
      Uri inputUri = Uri.parse(assetFileName);

      if (inputUri != null) {
        String outputFileName = inputUri.getLastPathSegment();
        // The extension keeps its dot: for the segment "photo.png" this gives ".png".
        String outputFileExtension = outputFileName.substring(outputFileName.lastIndexOf("."));
        // For a wallpaper the base name is replaced and the extension kept, so "photo.png" becomes
        // "wallpaper.png", or "wallpaper1.png" and so on if earlier copies exist.
        if (wallpaper) {
          if (outputFileName != null && !"".equals(outputFileName)) {
            outputFileExtension = outputFileName.substring(outputFileName.lastIndexOf("."));
            outputFileName = "wallpaper";
          } else {
            outputFileName = "wallpaper";
            outputFileExtension = ".jpg";
          }
        } else {
          // A non-wallpaper copy with no usable segment is saved as "image.jpg".
          if (outputFileName == null || "".equals(outputFileName)) {
            outputFileName = "image";
            outputFileExtension = ".jpg";
          }
        }

        File outputDir;

        // retrieve the path for the Pictures folder
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
          // FROYO and later have the public Pictures directory API; older versions build the same
          // subfolder path by hand from the external storage root.
          outputDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
              File.separator + "HD PUBG WALLPAPER");
        } else {
          outputDir =
                  new File(Environment.getExternalStorageDirectory() + File.separator +
                      "Pictures" + File.separator + "HD PUBG WALLPAPER");
        }

        // check if our output subfolder exists and create it if necessary
        if (!outputDir.exists()) {
          //noinspection ResultOfMethodCallIgnored
          outputDir.mkdirs();
        }

        String outputFileDir = outputDir.getAbsolutePath();
        if (outputFileDir != null) {
          outputFileDir = outputFileDir(outputFileDir, outputFileName, outputFileExtension);
        }

        Uri outputUri;
        if (outputFileDir != null) {
          outputUri = Uri.parse(outputFileDir);
          if (outputUri != null) {
            destinationFile = new File(outputUri.getPath());
          }
        } else {
          outputUri = null;
        }

        if (destinationFile != null) {
          try {
            // openFd needs the asset to be stored uncompressed in the package; otherwise it throws
            // an IOException, which lands in the catch below.
            copyAssetToFile(getResources().getAssets().openFd(assetFileName), destinationFile);

            // let other applications (like your photo management app) know that we created a file
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, outputUri));
            return outputUri;
          } catch (IOException e) {
            e.printStackTrace();
            // Removes the partial copy, but the URI is still returned; setAsWallpaper then finds
            // no file and no MediaStore row and launches nothing.
            destinationFile.delete();
            return outputUri;
          }
        }

        return outputUri;
      }
    }

    // Reached only when the asset path is empty.
    return null;
  }

  /**
   * Builds a "file://" path in the given folder that does not exist yet,
   * appending a number to the file name if needed.
   */
  private static String outputFileDir(String outputFileDir, String outputFileName, String outputFileExtension) {
    // Example: if "wallpaper.jpg" exists, the loop tries "wallpaper1.jpg", then "wallpaper2.jpg",
    // and stops at the first name that is free.
    String fileName = outputFileName + outputFileExtension;

    File outputFile = new File(outputFileDir, fileName);
    int fileNumber = 0;
    while (outputFile.exists()) {
      fileNumber++;
      fileName = outputFileName + fileNumber + outputFileExtension;
      outputFile = new File(outputFileDir, fileName);
    }

    return "file://" + outputFileDir + File.separator + fileName;
  }

  /**
   * Copy data from a source stream to destFile.
   *
   * @param sourceFd Could be an AssetFileDescriptor, for example.
   * @param destFile The destination file.
   * @throws IOException if reading, writing or closing fails
   */
  private static void copyAssetToFile(AssetFileDescriptor sourceFd, File destFile) throws IOException {
    InputStream bufferedInputStream = null;
    OutputStream bufferedOutputStream = null;
    try {
      // Copies in 8 KB chunks; read returns -1 at the end of the stream, which ends the loop.
      byte[] buffer = new byte[8192];
      int read;

      bufferedInputStream = new BufferedInputStream(sourceFd.createInputStream());
      bufferedOutputStream =
              new BufferedOutputStream(new FileOutputStream(destFile));

      while ((read = bufferedInputStream.read(buffer)) != -1) {
        bufferedOutputStream.write(buffer, 0, read);
      }

    } catch (IOException e) {
      e.printStackTrace();
      // Rethrown after logging so prepareImageUri can delete the partial file.
      throw e;
    } finally {
      try {
        if (bufferedInputStream != null) {
          bufferedInputStream.close();
        }

        if (bufferedOutputStream != null) {
          // Closing the buffered output flushes its last buffered bytes; without it the tail of
          // the image could stay unwritten.
          bufferedOutputStream.close();
        }
      } catch (IOException e) {
        e.printStackTrace();
        throw e;
      }
    }
  }

  /**
   * Get the asset file path for the given image index.
   */
  private String assetPath(int index) {
    // The full-size names come from a different array than the thumbnail names in PhotoAdapter,
    // but both are indexed by the same adapter position, so the index must be in range for this
    // array too.
    String[] fullsizeFiles = getResources().getStringArray(R.array.Gallery170818_photo_files);
    if (!"".equals(fullsizeFiles[index])) {
      // Uses the same asset folder prefix that the adapter uses for thumbnail keys.
      return "Gallery170818/gallery_845313_612866_170818/" + fullsizeFiles[index];
    }
    return "";
  }

  /**
   * This is how we set a photo as someone's wallpaper.
   */
  private void setAsWallpaper(int index) {
    if (!canSetWallpaper) {
      return;
    }

    // On versions before GINGERBREAD, unless the chooser is forced, the asset stream is written
    // straight to WallpaperManager without a copy on storage.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.isChooserForced()) {
      // set the wallpaper directly from the fullsize photo's input stream
      String assetFileName = assetPath(index);
      if (assetFileName != "") {
        try {
          // Set before the write so that the wallpaper-changed broadcast it causes finds the flag
          // and shows the toast.
          wallpaperPending = true;

          InputStream fullsizeImageStream = getResources().getAssets().open(assetFileName);
          try {
            WallpaperManager.getInstance(this).setStream(fullsizeImageStream);
          } finally {
            fullsizeImageStream.close();
          }
          getActivityTitleForAnalytics();
        } catch (IOException e) {
          // Cleared on failure so a later wallpaper change from elsewhere does not show a success
          // toast.
          wallpaperPending = false;
          Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
        }
      }
    } else {
      if (!canSetWallpaper) {
        return;
      }

      String assetFileName = assetPath(index);

      if (assetFileName != "") {
        // canSetWallpaper is true here because of the guard at the top, so the copy is named
        // "wallpaper" plus the asset's extension.
        Uri outputUri = prepareImageUri(index, canSetWallpaper);

        File imageFile = new File(outputUri.getPath());
        // The absolute path is matched against the MediaStore DATA column to find any existing row
        // for this file.
        String imagePath = imageFile.getAbsolutePath();

        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            new String[]{MediaStore.Images.Media._ID},
            MediaStore.Images.Media.DATA + "=? ",
            new String[]{imagePath}, null);

        if (cursor != null && cursor.moveToFirst()) {
          // For example, an existing row with id 42 gives the content URI of the images table with
          // "/42" appended.
          int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
          Uri imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
          outputUri = imageUri;
        } else if (imageFile.exists()) {
          ContentValues values = new ContentValues();
          values.put(MediaStore.Images.Media.DATA, imagePath);

          outputUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } else {
          // With no row and no file, outputUri is null and nothing is launched.
          outputUri = null;
        }
        // The cursor is closed after all three branches, since the first branch still reads from
        // it.
        if (cursor != null) {
          cursor.close();
        }

        if (outputUri != null) {
          // ATTACH_DATA lets the user pick the app that receives the image, such as a wallpaper
          // setter; the "mimeType" extra repeats the type for receivers that read extras.
          Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
          intent.setDataAndType(outputUri, "image/*");
          intent.putExtra("mimeType", "image/*");

          // Grants the chosen app access to the content URI so it can open the image.
          intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
              | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
          Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
          chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

          getActivityTitleForAnalytics();
          try {
            startActivity(chooser);
          } catch (ActivityNotFoundException e) {
            if (WallpaperHelper.hasFallback()) {
              WallpaperHelper.showFallback(this);
            } else {
              try {
                if (assetFileName != "") {
                  try {
                    wallpaperPending = true;

                    InputStream fullsizeImageStream = getResources().getAssets().open(assetFileName);
                    try {
                      WallpaperManager.getInstance(this).setStream(fullsizeImageStream);
                    } finally {
                      fullsizeImageStream.close();
                    }
                    getActivityTitleForAnalytics();
                  } catch (IOException err) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                  }
                }
              } catch (NullPointerException npe) {
                // ignored
              }
            }
          }
        }
      }
    }
  }

  // broadcast receiver for when the wallpaper is set via the intent
  private final class WallpaperReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
      // Acts only when a direct write from this activity is pending, then clears the flag so later
      // changes from other apps show no toast.
      if (wallpaperPending) {
        Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
        wallpaperPending = false;
      }
    }
  }

  /**
   * Handler for taps on a grid item.
   */
  @Override
  public final void onItemClick(int position) {
    try {
      // The detail activity is looked up by name at run time; if the class cannot be found, the
      // tap does nothing.
      Class galleryContentClass = Class.forName("com.fenvinex.hd4kpubgwallpapers.Gallery170818_Content");

      Intent intent = new Intent(this, galleryContentClass);
      // CLEAR_TOP removes activities above an existing instance of the detail screen instead of
      // stacking a new copy on top.
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      // The tapped adapter position is passed under the key "index_position".
      intent.putExtra("index_position", position);

      ActivityLauncher.launch(this, intent);
    } catch (ClassNotFoundException e) {
      // the content activity is not part of this build
    }
  }


  @Override
  public String[] getParentClassNamesArray() {
    // The parent activity class names come from a resource array.
    return getResources().getStringArray(R.array.activity_000_classes);
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  protected void onPause() {
    super.onPause();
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
  protected String getActivityTitleForAnalytics() {
    return getString(R.string.Gallery170818_activity_title);
  }

  @Override
  protected String getActivityTypeForAnalytics() {
    return "Photo Index";
  }

  @Override
  protected boolean isDetailActivity() {
    return false;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // register our wallpaper receiver
    IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
    // Registered in onCreate and paired with the unregister in onDestroy, so the toast can still
    // appear while the activity is stopped in the background.
    registerReceiver(wallpaperReceiver, intentFilter);

    // The gallery id is fetched only once per instance.
    if (galleryId == -1) {
      // The id is fetched only while galleryId is -1.
      galleryId = GalleryIdProvider.getId(this);
    }
    setToolbarTitle(R.string.Gallery170818_activity_title);

    recyclerView = (RecyclerView) findViewById(R.id.recycler);
    if (recyclerView != null) {
      // get the size of the display to determine the optimum number of columns
      WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
      Display display = wm.getDefaultDisplay();
      // The cell is a third of the shorter side; for 1080x1920 that is min(360, 640) = 360, so
      // 1080 / 360 = 3 columns of width 360.
      int displayDimension = Math.min(display.getWidth() / 3, display.getHeight() / 3);
      columnCount = display.getWidth() / displayDimension;
      // Rounds the column count up: for 1000x1800 the cell is 333, 1000 / 333 = 3 but 3.003 is
      // larger, so there are 4 columns and itemWidth is 250.
      if (columnCount < (double) display.getWidth() / displayDimension)
        columnCount += 1;
      itemWidth = display.getWidth() / columnCount;

      recyclerView.setHasFixedSize(true);
      // GridLayoutManager extends LinearLayoutManager, so both choices fit this variable.
      LinearLayoutManager manager;
      switch (layoutType) {
        case 0:
          manager = new LinearLayoutManager(this);
          break;
        case 1:
          manager = new GridLayoutManager(this, columnCount);
          break;
        default:
          manager = new LinearLayoutManager(this);
          break;
      }
      layoutManager = manager;
      recyclerView.setLayoutManager(layoutManager);

      adapter = new PhotoAdapter(this, itemWidth, this);
      if (layoutType == 1) {
        // Spacing is added only in grid mode.
        recyclerView.addItemDecoration(new SpacingDecoration(this, 4.0F));
      }
      recyclerView.setAdapter(adapter);
    }

    // The ad container is loaded here, and again in onDelayedAdLoad.
    AdLoader.load(this, (LinearLayout) findViewById(R.id.contentAdLayout));
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  @Override
  protected void setContentView() {
    setContentView(R.layout.photo_index_main);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  protected boolean getHandleCustomWindowColor() {
    return false;
  }

  @Override
  protected boolean isToolbarEnabled() {
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {

    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onDelayedAdLoad() {
    super.onDelayedAdLoad();

    AdLoader.load(this, (LinearLayout) findViewById(R.id.contentAdLayout));
  }

  @Override
  protected boolean isParentReachable() {
    return parentHelper.isParentReachable(this, "material");
  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    // unregister the wallpaper receiver to avoid resource leaks
    unregisterReceiver(wallpaperReceiver);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode,
                                         String permissions[], int[] grantResults) {
    // 2 is the request code used when asking for storage access to set a wallpaper
    if (requestCode != 2) {
      // Other request codes are passed to the superclass.
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
      return;
    }
    // If request is cancelled, the result arrays are empty.
    if (grantResults.length > 0
        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
      // Resumes the wallpaper action for the position remembered before the prompt.
      setAsWallpaper(selectedPosition);
    }
  }

  /**
   * The request code used by the rationale dialog's OK button; onContextItemSelected sets it to 2
   * so the result returns to the wallpaper branch above.
   */
  int pendingPermissionAction;

  private DialogInterface.OnClickListener filesAlertOnClickListener = new DialogInterface.OnClickListener() {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
      // Only the positive button asks for the permission; the negative button just closes the
      // dialog.
      if (which != DialogInterface.BUTTON_POSITIVE) {
        return;
      }
      ActivityCompat.requestPermissions(Gallery170818.this,
          new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
          pendingPermissionAction);
    }
  };

  /**
   * Binds thumbnail names to grid cells. Cell size and the click listener come from the activity,
   * and images come from the shared ImageCache.
   */
  public static final class PhotoAdapter extends RecyclerView.Adapter {
    private final LayoutInflater inflater;

    private ImageCache imageCache = null;

    Resources resources;
    private int itemSize;
    private ItemClickListener listener;
    /**
     * The item count is the length of this array, and positions from it also index the full-size
     * array in assetPath.
     */
    int photoListResId = R.array.Gallery170818_photo_index_files;
    String[] photoFiles;

    public PhotoAdapter(
        Context context, int iSize, ItemClickListener listener) {
      this.inflater = LayoutInflater.from(context);

      imageCache = ImageCache.getInstance(context);

      this.resources = context.getResources();
      this.photoFiles = this.resources.getStringArray(photoListResId);

      this.itemSize = iSize;

      this.listener = listener;
    }

    public static final class PhotoViewHolder extends RecyclerView.ViewHolder
        implements View.OnClickListener, View.OnCreateContextMenuListener {
      private ItemClickListener listener;

      ImageView thumbnail = null;

      public PhotoViewHolder(View itemView, int itemSize, ItemClickListener listener) {
        super(itemView);

        this.listener = listener;
        itemView.setOnClickListener(this);

        // The context menu is attached only when at least one action can be offered, so an empty
        // menu never appears.
        if (canSetWallpaper || canShare) {
          itemView.setOnCreateContextMenuListener(this);
        }

        thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
        if (thumbnail != null) {
          // Makes each thumbnail a square with itemSize as its side, matching the computed column
          // width.
          thumbnail.setLayoutParams(new LinearLayout.LayoutParams(itemSize, itemSize));
        }
      }

      @Override
      public final void onClick(View v) {
        if (listener != null) {
          // getAdapterPosition can be NO_POSITION (-1) while an item is changing; it is passed on
          // unchanged.
          final int position = getAdapterPosition();
          listener.onItemClick(position);
        }
      }

      @Override
      public final void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
        // The position becomes the menu item id and is read back in onContextItemSelected; group 1
        // means wallpaper and group 3 means share.
        int index = getAdapterPosition();

        contextMenu.setHeaderTitle(R.string.photo_context_menu_title);

        if (canSetWallpaper) {
          contextMenu.add(1, index, 0, R.string.photo_context_menu_wallpaper);
        }
        if (canShare) {
          contextMenu.add(3, index, 0, R.string.photo_context_menu_share);
        }
      }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder aHolder, int aPosition) {
      PhotoViewHolder thisHolder = (PhotoViewHolder) aHolder;
      if (thisHolder != null && thisHolder.thumbnail != null) {
        String key = "Gallery170818/gallery_845313_612866_170818/" + photoFiles[aPosition];
        ImageLoadCallback callback = new ImageLoadCallback(thisHolder.thumbnail, key);
        // The tag records the key being loaded; if the cache returns a drawable at once, it is
        // shown and the tag cleared, and otherwise the callback gets the view and the key.
        thisHolder.thumbnail.setTag(key);

        final BitmapDrawable drawable = imageCache.getDrawable(key, callback);
        if (drawable != null) {
          thisHolder.thumbnail.setImageDrawable(drawable);
          thisHolder.thumbnail.setTag(null);
        }
      }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
      View gridItemView = layoutInflater.inflate(R.layout.index_grid_entry, parent, false);

      return new PhotoViewHolder(gridItemView, itemSize, listener);
    }

    @Override
    public final int getItemCount() {
      return photoFiles.length;
    }
  }

  @Override
  public boolean onContextItemSelected(MenuItem aItem) {
    // The item id carries the adapter position set in onCreateContextMenu.
    int index = aItem.getItemId();
    // getAdapterPosition can return NO_POSITION, so such items fall through to the default
    // handling.
    if (index != RecyclerView.NO_POSITION) {
      switch (aItem.getGroupId()) {
        case 1: {
          if (canSetWallpaper) {
            // Set before any prompt so the rationale dialog requests with code 2.
            pendingPermissionAction = 2;

            selectedPosition = index;
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
              // Permission is missing and must be requested.
              if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // Display a dialog with rationale.
                String dialogText = getString(R.string.file_save_permission_request);

                // When a rationale is due, the dialog is shown first; its OK button makes the
                // request through filesAlertOnClickListener.
                new AlertDialog.Builder(this)
                    .setMessage(dialogText)
                    .setPositiveButton(R.string.ok_button_text, filesAlertOnClickListener)
                    .setNegativeButton(R.string.cancel_button_text, filesAlertOnClickListener)
                    .create()
                    .show();

                // the "rationale" prompt will trigger the actual call to
                // :requestPermissions if needed, so no need to do it here
                return true;
              }
              // When no rationale is needed, the permission is requested directly with code 2.
              ActivityCompat.requestPermissions(this,
                  new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                  2);
              return true;
            }
            // Permission is already available
            setAsWallpaper(selectedPosition);
          }
          return true;
        }

        case 2: {
          // Group 2 is consumed without doing anything.
          return true;
        }

        case 3: {
          if (canShare) {
            // construct an intent that makes it easy to pick a chooser;
            Intent intent;
            if (canShare) {
              // Shares a content URI built from a provider authority and the asset path, so no
              // copy on storage is needed.
              intent = new Intent(Intent.ACTION_SEND);
              intent.setType("image/jpeg");
              String assetFileName = assetPath(index);
              if (assetFileName != "") {
                intent.putExtra(Intent.EXTRA_STREAM,
                    Uri.parse("content://com.fenvinex.hd4kpubgwallpapers.provider.FileAssetProvider/" + assetFileName));
                intent = Intent.createChooser(intent, getString(R.string.share_using));
              } else {
                // A blank asset entry leaves no intent, so nothing starts.
                intent = null;
              }
            } else {
              intent = null;
            }

            if (intent != null) {
              startActivity(intent);
            }
          }
          return true;
        }
        default: {
          break;
        }
      }
    }
    // NO_POSITION items and unknown groups go to the default handling.
    return super.onContextItemSelected(aItem);
  }
}
