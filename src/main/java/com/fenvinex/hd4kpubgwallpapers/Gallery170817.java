/*
 * Shows the app's bundled photos as a grid of square thumbnails, opens a detail screen when one is
 * tapped, and on long-press offers to set that photo as wallpaper. To set a wallpaper, the context
 * menu handler checks the external-storage write permission and, if granted, calls applyWallpaper.
 * That method copies the asset into the public Pictures folder, finds or creates its MediaStore
 * row, and offers it to a "set as" chooser, or on older systems streams it straight into
 * WallpaperManager. The direct path sets wallpaperSetPending, which WallpaperReceiver reads to
 * show a success toast. pendingPosition carries the chosen item across the asynchronous permission
 * prompt.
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

public class Gallery170817 extends AndromoActivity implements ItemClickListener {
  /**
   * Computed once when the class loads; it decides whether holders register a context menu at all
   * and whether applyWallpaper does anything.
   */
  private static final boolean canSetWallpaper = !FeatureFlags.isWallpaperDisabled();
  /**
   * Because this is false, the share menu item is never added and group 3 in onContextItemSelected
   * returns before building an intent.
   */
  private static final boolean canShare = false;

  private static final AndromoActivity.ActivityHelper parentHelper = new AndromoActivity.ActivityHelper();
  protected RecyclerView.LayoutManager layoutManager;
  protected RecyclerView recyclerView;
  PhotoAdapter adapter;
  /**
   * Set to 2 before a permission request so the rationale dialog's request code matches case 2 in
   * onRequestPermissionsResult.
   */
  int pendingRequestCode;
  int galleryId = -1;
  private int lastIndex = -1;
  /**
   * Set true only just before a direct WallpaperManager.setStream call and reset on IOException;
   * the receiver clears it after its toast, so chooser-based changes show no toast.
   */
  private boolean wallpaperSetPending = false;
  private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
  /**
   * Adapter position of the long-pressed item, kept so onRequestPermissionsResult can resume
   * applyWallpaper after the user answers the prompt.
   */
  private int pendingPosition;
  private int spanWidth = 0;
  private int spanCount = 0;
  // 0: list, 1: grid
  private int layoutType = 1;

  private Uri exportPhoto(int index, boolean wallpaper) {
    String assetPath = photoPath(index);
    if (assetPath == "") return null;

    Uri assetUri = Uri.parse(assetPath);
    if (assetUri == null) return null;

    String lastAssetSegment = assetUri.getLastPathSegment();
    // Keeps the dot, so "photo.jpg" yields ".jpg".
    String extension = lastAssetSegment.substring(lastAssetSegment.lastIndexOf("."));

    String filebase;
    if (wallpaper) {
      filebase = "wallpaper";
      if (lastAssetSegment == null || "".equals(lastAssetSegment)) extension = ".jpg";
    } else if (lastAssetSegment != null && !"".equals(lastAssetSegment)) {
      filebase = lastAssetSegment;
    } else {
      filebase = "image";
      extension = ".jpg";
    }

    File download;

    // From Froyo on, the platform resolves the public Pictures directory; earlier releases build
    // the same path from the storage root by hand.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) download = new File(Environment.getExternalStoragePublicDirectory(Environment
        .DIRECTORY_PICTURES), File.separator + "HD PUBG WALLPAPER");
    else
      download = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator +
          "HD PUBG WALLPAPER");

    // The folder must exist before uniquePath probes it and FileOutputStream creates the copy.
    if (!download.exists()) download.mkdirs();
    String path = download.getAbsolutePath();
    if (path != null) path = uniquePath(path, filebase, extension);
    Uri saveUri = null;
    File saveFile = null;
    if (path != null) {
      saveUri = Uri.parse(path);
      if (saveUri != null) saveFile = new File(saveUri.getPath());
    }

    if (saveFile != null) {
      try {
        // AssetManager.openFd needs the asset stored uncompressed in the package; any IOException
        // deletes the partial copy, but saveUri is still returned, so callers check file.exists().
        copyAssetToFile(getResources().getAssets().openFd(assetPath), saveFile);
        // Asks the media scanner to index the new file so gallery apps and MediaStore can see it.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, saveUri);
        sendBroadcast(intent);
      } catch (IOException ioe) {
        ioe.printStackTrace();
        saveFile.delete();
      }
    }
    return saveUri;
  }

  // Appends 1, 2, ... to the base name until no file with that name exists.
  private static String uniquePath(String parent, String filebase, String extension) {
    String candidate = filebase + extension;
    File file = new File(parent, candidate);
    for (int index = 1; file.exists(); index++) {
      candidate = filebase + index + extension;
      file = new File(parent, candidate);
    }
    return "file://" + parent + File.separator + candidate;
  }

  /**
   * Streams the asset into file through an 8 KB buffer; errors are logged and rethrown so
   * exportPhoto can delete the file, and both streams are closed in finally.
   */
  private static void copyAssetToFile(AssetFileDescriptor asset, File file) throws IOException {
    InputStream inputStream = null;
    OutputStream outputStream = null;
    try {
      byte[] buffer = new byte[8192];
      int length = 0;
      inputStream = new BufferedInputStream(asset.createInputStream());
      outputStream = new BufferedOutputStream(new FileOutputStream(file));
      while ((length = inputStream.read(buffer)) != -1) {
        outputStream.write(buffer, 0, length);
      }
    } catch (IOException ioe) {
      ioe.printStackTrace();
      throw ioe;
    } finally {
      try {
        if (inputStream != null) inputStream.close();
        if (outputStream != null) outputStream.close();
      } catch (IOException ioe) {
        ioe.printStackTrace();
        throw ioe;
      }
    }
  }

  /**
   * Maps a position to its full asset path using the photo_files array, whose order must match the
   * photo_index_files array the adapter shows; an empty entry gives "" and an out-of-range index
   * throws.
   */
  private String photoPath(int index) {
    String[] photoPaths = getResources().getStringArray(R.array.Gallery170817_photo_files);
    return (!"".equals(photoPaths[index])) ? "Gallery170817/gallery_845313_612866_170817/" + photoPaths[index] : "";
  }

  /**
   * Before Gingerbread, unless WallpaperHelper forces the chooser, the asset is streamed straight
   * into WallpaperManager; otherwise the file is exported, given a MediaStore content Uri and
   * handed to a "set as" chooser.
   */
  private void applyWallpaper(int index) {
    if (!canSetWallpaper) return;

    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.isChooserForced()) {
      String assetPath = photoPath(index);
      if (assetPath != "") try {
        // Raised before setStream so the ACTION_WALLPAPER_CHANGED broadcast that follows finds it
        // set and shows the success toast.
        wallpaperSetPending = true;
        InputStream inputStream = getResources().getAssets().open(assetPath);
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
        try {
          wallpaperManager.setStream(inputStream);
        } finally {
          inputStream.close();
        }
        getActivityTitleForAnalytics();
      } catch (IOException ioe) {
        wallpaperSetPending = false;
        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
      }
      return;
    }

    if (!canSetWallpaper) return;

    String assetPath = photoPath(index);
    if (assetPath == "") return;
    // canSetWallpaper is true past the guard, so the export is named "wallpaper" plus the asset's
    // extension.
    Uri uri = exportPhoto(index, canSetWallpaper);

    Uri resultUri = null;
    File file = new File(uri.getPath());
    String filePath = file.getAbsolutePath();
    Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
        new String[] {MediaStore.Images.ImageColumns._ID}, MediaStore.Images.ImageColumns.DATA + "=? ",
        new String[] {filePath}, null);

    if (cursor != null && cursor.moveToFirst()) {
      int idIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID);
      int id = cursor.getInt(idIndex);
      resultUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
    } else if (file.exists()) {
      ContentValues values = new ContentValues();
      values.put(MediaStore.Images.ImageColumns.DATA, filePath);
      resultUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }
    if (cursor != null) cursor.close();
    // Without a content Uri there is nothing the chooser could be given, so the action stops
    // silently.
    if (resultUri == null) return;

    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
    intent.setDataAndType(resultUri, "image/*");
    intent.putExtra("mimeType", "image/*");
    // The grant flags let the chosen handler open the content Uri even without its own storage
    // permission.
    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

    Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
    // NEW_TASK lets the chooser start as its own task.
    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    getActivityTitleForAnalytics();

    try {
      startActivity(chooser);
    } catch (ActivityNotFoundException ane) {
      if (WallpaperHelper.hasFallback()) WallpaperHelper.showFallback(this);
      else try {
          if (assetPath != "") try {
            wallpaperSetPending = true;
            InputStream inputStream = getResources().getAssets().open(assetPath);
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
            try {
              wallpaperManager.setStream(inputStream);
            } finally {
              inputStream.close();
            }
            getActivityTitleForAnalytics();
          } catch (IOException ioe) {
            wallpaperSetPending = false;
            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
          }
        } catch (NullPointerException npe) {
          return;
        }
    }
  }

  @Override
  public final void onItemClick(int index) {
    try {
      Class<?> detailClass = Class.forName("com.fenvinex.hd4kpubgwallpapers.Gallery170817_Content");
      Intent detailIntent = new Intent(this, detailClass);
      detailIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      detailIntent.putExtra("index_position", index);
      ActivityLauncher.launch(this, detailIntent);
    } catch (ClassNotFoundException cnfe) {
      return;
    }
  }

  @Override
  protected String getActivityTitleForAnalytics() {
    return getString(R.string.Gallery170817_activity_title);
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
    // Parent screen class names come from a resource array, not from code.
    return getResources().getStringArray(R.array.activity_000_classes);
  }

  @Override
  protected boolean isDetailActivity() {
    return false;
  }

  @Override
  protected boolean isParentReachable() {
    return parentHelper.isParentReachable(this, "material");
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
    int groupId = item.getGroupId();
    int position = item.getItemId();
    // RecyclerView.NO_POSITION means the holder was unbound when the menu was built.
    if (position == RecyclerView.NO_POSITION) return super.onContextItemSelected(item);
    switch (groupId) {
    case 1:
      if (canSetWallpaper) {
        pendingRequestCode = 2;
        pendingPosition = position;
        // With the permission already granted the wallpaper is applied now; otherwise either a
        // rationale dialog or a direct request follows, and the work resumes in
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            != PackageManager.PERMISSION_GRANTED) {
          if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            String infoText = getString(R.string.file_save_permission_request);
            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
              @Override
              public final void onClick(DialogInterface dialog, int which) {
                // Only OK triggers the request; Cancel dismisses the dialog and the long-press is
                // dropped.
                if (which != DialogInterface.BUTTON_POSITIVE) return;
                ActivityCompat.requestPermissions(Gallery170817.this,
                    new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, pendingRequestCode);
              }
            };

            new AlertDialog.Builder(this)
                    .setMessage(infoText)
                    .setPositiveButton(R.string.ok_button_text, listener)
                    .setNegativeButton(R.string.cancel_button_text, listener)
                    .create()
                    .show();
            return true;
          } else {
            ActivityCompat.requestPermissions(this,
                new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            return true;
          }
        } else applyWallpaper(pendingPosition);
      }
      return true;
    // Group 2 is never added to the menu here; it is consumed with no action.
    case 2:
      return true;
    case 3:
      if (!canShare) return true;
      Intent shareIntent = null;
      if (canShare) {
        shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/jpeg");
        String path = photoPath(position);
        if (path != "") {
          // The stream points at the package's FileAssetProvider with the asset path appended, so
          // the receiving app reads the asset without an exported copy.
          shareIntent.putExtra(Intent.EXTRA_STREAM, Uri
              .parse(
                  "content://com.fenvinex.hd4kpubgwallpapers.provider" + ".FileAssetProvider/" + path));
          shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
        } else {
          shareIntent = null;
        }
      }
      if (shareIntent != null) {
        startActivity(shareIntent);
        return true;
      }
      return true;
    default:
      return super.onContextItemSelected(item);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
    // Registered here and unregistered in onDestroy; the two calls must stay paired or
    // unregisterReceiver throws.
    registerReceiver(wallpaperReceiver, filter);

    if (galleryId == -1) { galleryId = GalleryIdProvider.getId(this); }
    setToolbarTitle(R.string.Gallery170817_activity_title);
    recyclerView = (RecyclerView) findViewById(R.id.recycler);
    if (recyclerView != null) {
      WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
      Display display = wm.getDefaultDisplay();
      // On a 1080×1920 screen: min(360, 640)=360, 1080/360=3 columns of 360 px; on 1920×1080: 360
      // again, 1920/360=5 rounded up to 6 since 5<5.33, then 1920/6=320 px.
      spanWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
      spanCount = display.getWidth() / spanWidth;
      if (spanCount < ((double) display.getWidth()) / spanWidth) spanCount++;
      spanWidth = display.getWidth() / spanCount;

      recyclerView.setHasFixedSize(true);

      // layoutType 1 gives a grid with spanCount columns; 0 or any other value falls back to a
      // single list column.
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
      // spanWidth becomes each thumbnail's square side, so columns fill the screen width.
      adapter = new PhotoAdapter(this, spanWidth, this);
      if (layoutType == 1)
        recyclerView.addItemDecoration(new SpacingDecoration(this, 4.0F));
      recyclerView.setAdapter(adapter);
    }
    LinearLayout layout = (LinearLayout) findViewById(R.id.contentAdLayout);
    // Fills the content ad slot at creation; onDelayedAdLoad repeats it for the delayed case.
    AdLoader.load(this, layout);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public void onDelayedAdLoad() {
    super.onDelayedAdLoad();
    LinearLayout layout = (LinearLayout) findViewById(R.id.contentAdLayout);
    AdLoader.load(this, layout);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Pairs with the registration in onCreate so the receiver does not outlive the activity.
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
      if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        applyWallpaper(pendingPosition);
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
    setContentView(R.layout.photo_index_main);
  }

  /**
   * Supplies thumbnails for the photo_index_files names, loading each through the shared
   * ImageCache at the square size given by the activity.
   */
  public static final class PhotoAdapter extends RecyclerView.Adapter {
    Resources resources;
    private final LayoutInflater inflater;
    int fileArrayId = R.array.Gallery170817_photo_index_files;
    String[] photoFiles;
    private ImageCache imageCache = null;

    private int thumbSize;
    private ItemClickListener clickListener;

    public PhotoAdapter(Context context, int size, ItemClickListener listener) {
      inflater = LayoutInflater.from(context);
      imageCache = ImageCache.getInstance(context);
      resources = context.getResources();
      photoFiles = resources.getStringArray(fileArrayId);
      thumbSize = size;
      clickListener = listener;
    }

    @Override
    public final int getItemCount() {
      return photoFiles.length;
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
      final ThumbnailHolder photoHolder = (ThumbnailHolder) holder;
      if (photoHolder == null || photoHolder.thumbnail == null) return;
      String photoPath = "Gallery170817/gallery_845313_612866_170817/" + photoFiles[position];
      ImageLoadCallback callback = new ImageLoadCallback(photoHolder.thumbnail, photoPath);
      // The tag holds the path the view is waiting for; when the cache already has the drawable it
      // is shown at once and the tag cleared, otherwise the callback gets the view and path.
      photoHolder.thumbnail.setTag(photoPath);
      BitmapDrawable bitmap = imageCache.getDrawable(photoPath, callback);
      if (bitmap != null) {
        photoHolder.thumbnail.setImageDrawable(bitmap);
        photoHolder.thumbnail.setTag(null);
      }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(parent.getContext())
          .inflate(R.layout.index_grid_entry, parent, false);
      // Holders are created with the activity's spanWidth so every cell is square.
      return new ThumbnailHolder(view, thumbSize, clickListener);
    }

    /**
     * Forwards taps to the ItemClickListener and builds the long-press menu, with the item id
     * carrying the adapter position.
     */
    public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
        View.OnCreateContextMenuListener {
      ImageView thumbnail = null;
      private ItemClickListener listener;

      public ThumbnailHolder(View view, int size, ItemClickListener listener) {
        super(view);
        this.listener = listener;
        view.setOnClickListener(this);
        // The context menu is only registered when at least one of its actions is enabled.
        if (canSetWallpaper || canShare) view.setOnCreateContextMenuListener(this);

        thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
        // Fixed size×size params make the thumbnail square regardless of the image's own shape.
        if (thumbnail != null) { thumbnail.setLayoutParams(new LinearLayout.LayoutParams(size, size)); }
      }

      @Override
      public final void onClick(View view) {
        if (listener != null) {
          // getAdapterPosition can be RecyclerView.NO_POSITION for an unbound holder; it is passed
          // through unchanged.
          int position = getAdapterPosition();
          listener.onItemClick(position);
        }
      }

      @Override
      public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        int position = getAdapterPosition();
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (canSetWallpaper) {
          // Group 1 and the position as item id are decoded in
          // Gallery170817.onContextItemSelected.
          menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
        }
        if (canShare) menu.add(3, position, 0, R.string.photo_context_menu_share);
      }
    }
  }

  /**
   * Reacts to ACTION_WALLPAPER_CHANGED, but toasts only for changes made through the direct
   * WallpaperManager path that raised wallpaperSetPending.
   */
  private final class WallpaperReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
      if (wallpaperSetPending) {
        Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
        wallpaperSetPending = false;
      }

    }
  }
}
