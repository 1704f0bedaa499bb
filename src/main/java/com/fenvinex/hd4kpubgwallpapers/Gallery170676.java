/*
 * Shows the gallery's asset photos as a grid of thumbnails, opens a detail screen when one is
 * tapped, and offers a long-press menu to set a photo as wallpaper or share it. onCreate sizes the
 * thumbnails from the display, and PhotoAdapter loads them through ImageCache using one string
 * array of thumbnail names. The full-size photo for the same position comes from a second array
 * through getPhotoPath, so the two arrays must stay in the same order. The wallpaper action checks
 * storage permission, then setAsWallpaper copies the photo to Pictures and offers it to other
 * apps, or sets it directly through WallpaperManager. The wallpaperPending flag is shared between
 * setAsWallpaper and WallpaperReceiver, which is registered in onCreate and unregistered in
 * onDestroy, so success is shown only for a wallpaper this screen started.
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
 * Implements ItemClickListener so each view holder can report taps back to the activity without
 * holding its own reference to it.
 */
public class Gallery170676 extends AndromoActivity implements ItemClickListener
{
  /**
   * Read once when the class loads. It is static because the static nested PhotoViewHolder also
   * reads it to decide which context menu entries to show.
   */
  private static boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
  /**
   * Gates the share entry in the context menu and the share branch in onContextItemSelected. Like
   * wallpaperEnabled, it is read by the nested view holder.
   */
  private static boolean shareEnabled;
  private static AndromoActivity.ActivityHelper parentChecker = new AndromoActivity.ActivityHelper();
  PhotoAdapter photoAdapter;
  protected RecyclerView.LayoutManager layoutManager;
  protected RecyclerView recyclerView;
  /**
   * Set to 2 before a storage permission request, and onRequestPermissionsResult matches on that
   * same value.
   */
  int permissionRequestCode;
  /**
   * -1 means no id has been assigned yet, and onCreate then fills it from GalleryIdProvider.
   */
  int galleryId = -1;
  private int selectedIndex = -1;
  private boolean wallpaperPending = false;
  /**
   * One receiver per activity instance. Its registration in onCreate and unregistration in
   * onDestroy must stay paired.
   */
  private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
  private int itemWidth = 0;
  private int spanCount = 0;
  /**
   * Divisor applied to the shorter display side, so that at least this many thumbnails fit along
   * it.
   */
  private static final int ROWS_PORTRAIT = 3;
  /**
   * 1 selects a grid with spacing between items. 0 or any other value selects a single-column
   * list.
   */
  private int layoutMode = 1;

  /**
   * Copies a photo to Pictures on the external storage, and returns a Uri pointing to the
   * destination file. Returns null if the photo has no asset path.
   */
  private Uri copyToPictures(int itemIndex, boolean isWallpaper)
  {
    String displayNameString;

    // First get the photo's asset path.
    String assetPath = getPhotoPath(itemIndex);
    Uri source;
    // An empty path means the photo array has no file name at this position, and the method then
    // returns null without touching storage.
    if (assetPath != "" && ((source = Uri.parse(assetPath)) != null))
    {
      // The last segment of the asset path is the file name, for example "sunset.png", and the
      // extension keeps its dot, giving ".png".
      displayNameString = source.getLastPathSegment();
      String extension = displayNameString.substring(displayNameString.lastIndexOf("."));
      // For wallpaper the base name is replaced but the extension is kept, so "sunset.png" is
      // saved as "wallpaper.png", or as a numbered variant if that name is taken.
      if (isWallpaper)
      {
        if (displayNameString != null && !"".equals(displayNameString))
        {
          extension = displayNameString.substring(displayNameString.lastIndexOf("."));
          displayNameString = "wallpaper";
        }
        else
        {
          displayNameString = "wallpaper";
          extension = ".jpg";
        }
      }
      else if (displayNameString == null || "".equals(displayNameString))
      {
        displayNameString = "image";
        extension = ".jpg";
      }

      // Create (if necessary) the output directory.
      // getExternalStoragePublicDirectory is only available from API 8 on.
      File destDir;
      // On API 8 and up, the public Pictures directory is used. Older devices build the same path
      // by hand under the external storage root. Both end in the same fixed subfolder.
      if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO)
      {
        destDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
            File.separator + "HD PUBG WALLPAPER");
      }
      else
      {
        destDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures"
            + File.separator + "HD PUBG WALLPAPER");
      }
      // Creates the subfolder and any missing parents the first time a photo is saved.
      if (!destDir.exists())
      {
        destDir.mkdirs();
      }
      String pictureDirPath = destDir.getAbsolutePath();

      // Check if the file already exists, and use a numeric suffix to create a unique file
      // name if so.
      String fullFilePath = null;
      if (pictureDirPath != null)
      {
        fullFilePath = uniqueFilePath(pictureDirPath, displayNameString, extension);
      }

      // Get the destination file.
      File outputFile;
      Uri result = null;
      if (fullFilePath != null && (result = Uri.parse(fullFilePath)) != null)
      {
        outputFile = new File(result.getPath());
      }
      else
      {
        outputFile = null;
      }

      // Do the file copy.
      if (outputFile != null)
      {
        try
        {
          // The asset is read through a file descriptor, and copyAsset closes its streams before
          // returning or rethrowing.
          copyAsset(getResources().getAssets().openFd(assetPath), outputFile);
        }
        catch (IOException e)
        {
          e.printStackTrace();
          outputFile.delete();
          // On a failed copy the partial file is deleted, the caller still gets the target Uri,
          // and no scan broadcast is sent.
          return result;
        }
        // Indicate to the media scanner that the file has a new entry to scan.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result);
        // The scan runs asynchronously, which is why setAsWallpaper inserts a MediaStore row
        // itself when its query finds none yet.
        sendBroadcast(intent);
        return result;
      }
      return result;
    }
    return null;
  }

  /**
   * Checks whether a file with the specified name already exists in the target directory,
   * and if so, inserts a numeric suffix into the file name until a unique file path is found.
   */
  private static String uniqueFilePath(String pictureDirPath, String baseName, String ext)
  {
    String fileName = baseName + ext;
    File file = new File(pictureDirPath, fileName);
    int i = 0;
    while (file.exists())
    {
      ++i;
      fileName = baseName + i + ext;
      file = new File(pictureDirPath, fileName);
    }
    return "file://" + pictureDirPath + File.separator + fileName;
  }

  /**
   * Copies data from an asset to the specified location in external storage.
   */
  private static void copyAsset(AssetFileDescriptor asset, File destination)
      throws IOException
  {
    InputStream is = null;
    OutputStream os = null;
    try
    {
      // Copies in 8 KB blocks. read returns -1 at the end of the stream and may fill less than the
      // whole buffer, so only count bytes are written each time.
      byte[] buffer = new byte[8192];
      int count;
      is = new BufferedInputStream(asset.createInputStream());
      os = new BufferedOutputStream(new FileOutputStream(destination));
      while ((count = is.read(buffer)) != -1)
      {
        os.write(buffer, 0, count);
      }
    }
    catch (IOException e)
    {
      // The exception is logged and rethrown so that copyToPictures can delete the partial file.
      e.printStackTrace();
      throw e;
    }
    finally
    {
      try
      {
        if (is != null)
        {
          is.close();
        }
        if (os != null)
        {
          os.close();
        }
      }
      catch (IOException e)
      {
        e.printStackTrace();
        throw e;
      }
    }
  }

  /**
   * Helper method to obtain the asset path of the photo at a particular position in the gallery.
   */
  private String getPhotoPath(int itemIndex)
  {
    // itemIndex must be a valid index into the full-size photo array. An empty entry yields "",
    // which every caller treats as "no photo".
    String[] photoFileArray = getResources().getStringArray(R.array.Gallery170676_photo_files);
    String photoFileName = photoFileArray[itemIndex];
    String contentUriPath = "";
    if (!"".equals(photoFileName))
    {
      // Full-size photos live under a fixed per-gallery asset folder, the same folder PhotoAdapter
      // uses for thumbnails.
      String assetPath = "Gallery170676" + "/" + "gallery_" + "845313" + "_" + "612866" + "_" + "170676" + "/" + photoFileName;
      contentUriPath = assetPath;
    }
    return contentUriPath;
  }

  /**
   * Sets the photo as wallpaper, either through an ACTION_ATTACH_DATA chooser (API 9 and up,
   * or when the chooser is forced) or directly through the WallpaperManager.
   */
  private void setAsWallpaper(final int itemIndex)
  {
    if (wallpaperEnabled)
    {
      // On API 9 and up, or when WallpaperHelper forces it, the photo is handed to another app
      // through a chooser. Otherwise it is written straight to WallpaperManager from the asset.
      if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD
          || WallpaperHelper.isChooserForced())
      {
        // Copy the wallpaper to external storage and offer it to the installed apps.
        if (wallpaperEnabled)
        {
          // Copy the photo to external storage.
          String photoPath = getPhotoPath(itemIndex);
          if (photoPath != "")
          {
            // wallpaperEnabled is true inside this branch, so the copy is always named "wallpaper"
            // plus the original extension.
            Uri fileUri = copyToPictures(itemIndex, wallpaperEnabled);
            // Get the Content Uri for the saved wallpaper image.
            Uri imageUri = null;
            File imageFile = new File(fileUri.getPath());
            String filePath = imageFile.getAbsolutePath();
            ContentResolver contentResolver = getContentResolver();
            // Looks for an existing MediaStore image row whose DATA column equals the absolute
            // path of the new copy.
            Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{
                    MediaStore.Images.Media._ID
                },
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{
                    filePath
                }, null);
            if (cursor != null && cursor.moveToFirst())
            {
              // Builds a content Uri of the form images/media/<id> from the row id found by the
              // query.
              int imageId = cursor.getInt(cursor.
                  getColumnIndex(MediaStore.MediaColumns._ID));
              imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                  String.valueOf(imageId));
            }
            else if (imageFile.exists())
            {
              ContentValues values = new ContentValues();
              values.put(MediaStore.Images.Media.DATA, filePath);
              imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
            if (cursor != null)
            {
              cursor.close();
            }

            // Let the user pick the app that sets the wallpaper.
            if (imageUri != null)
            {
              // ACTION_ATTACH_DATA lets the user choose which installed app applies the image. The
              // grant flags let that app open the content Uri.
              Intent attachIntent = new Intent(Intent.ACTION_ATTACH_DATA);
              attachIntent.setDataAndType(imageUri, "image/*");
              attachIntent.putExtra("mimeType", "image/*");
              //noinspection InlinedApi
              attachIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
              Intent chooserIntent = Intent.createChooser(attachIntent, getString(R.string.set_as_chooser_title));
              chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
              getActivityTitleForAnalytics();
              try
              {
                startActivity(chooserIntent);
              }
              catch (ActivityNotFoundException e)
              {
                // No app handles the chooser intent.
                if (WallpaperHelper.hasFallback())
                {
                  WallpaperHelper.showFallback(this);
                  return; // No automatic fallback
                }
                try
                {
                  // Set the wallpaper directly.
                  if (photoPath != "")
                  {
                    try
                    {
                      // The flag is set before setStream so that WallpaperReceiver, firing on
                      // ACTION_WALLPAPER_CHANGED, shows the success toast. It is cleared on
                      // failure so that a later unrelated wallpaper change does not produce a
                      // toast.
                      wallpaperPending = true;
                      InputStream bitmapStream = getResources().getAssets().open(photoPath);
                      WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                      try
                      {
                        wallpaperManager.setStream(bitmapStream);
                      }
                      finally
                      {
                        bitmapStream.close();
                      }
                      getActivityTitleForAnalytics();
                    }
                    catch (IOException e1)
                    {
                      wallpaperPending = false;
                      Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                  }
                }
                catch (NullPointerException ignored)
                {
                  // Ignored.
                }
              }
            }
          }
        }
      }
      else
      {
        try
        {
          // This direct path streams the asset to WallpaperManager without first copying it to
          // external storage.
          String photoPath = getPhotoPath(itemIndex);
          if (photoPath != "")
          {
            wallpaperPending = true;
            InputStream bitmapStream = getResources().getAssets().open(photoPath);
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
            try
            {
              wallpaperManager.setStream(bitmapStream);
            }
            finally
            {
              bitmapStream.close();
            }
            getActivityTitleForAnalytics();
          }
        }
        catch (IOException e)
        {
          wallpaperPending = false;
          Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
        }
      }
    }
  }

  /**
   * Receives a broadcast when the system wallpaper is changed, so we can respond by showing
   * a "wallpaper set successfully" message.
   */
  private final class WallpaperReceiver extends BroadcastReceiver
  {
    @Override
    public void onReceive(Context context, Intent intent)
    {
      // Toasts only while a set started by this activity is pending, and clears the flag so each
      // request produces at most one success message.
      if (wallpaperPending)
      {
        Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
        wallpaperPending = false;
      }
    }
  }

  @Override
  protected boolean isParentReachable()
  {
    // Reachability of the parent screen is delegated to the shared helper, with "material" as its
    // style argument.
    return parentChecker.isParentReachable(this, "material");
  }

  @Override
  public String[] getParentClassNamesArray()
  {
    return getResources().getStringArray(R.array.activity_000_classes);
  }

  @Override
  protected void setContentView()
  {
    setContentView(R.layout.photo_index_main);
  }

  @Override
  protected boolean getHandleCustomWindowColor()
  {
    return false;
  }

  @Override
  protected boolean isToolbarEnabled()
  {
    return true;
  }

  @Override
  protected boolean isDetailActivity() { return false; }

  @Override
  protected String getActivityTitleForAnalytics()
  {
    // The same title string is used both for the toolbar and as the analytics title.
    return getString(R.string.Gallery170676_activity_title);
  }

  @Override
  protected String getActivityTypeForAnalytics()
  {
    return "Photo Index";
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    // The wallpaper receiver is registered right after the superclass setup, so wallpaper changes
    // made while this screen exists can be reported.
    super.onCreate(savedInstanceState);
    IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
    registerReceiver(wallpaperReceiver, wallpaperFilter);
    if (galleryId == -1)
    {
      galleryId = GalleryIdProvider.getId(this);
    }
    setToolbarTitle(R.string.Gallery170676_activity_title);
    recyclerView = (RecyclerView) findViewById(R.id.recycler);
    if (recyclerView != null)
    {
      // Fit at least three thumbnails along the shorter side of the display.
      Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
      // Example on a 1000x1800 display: min(333, 600) = 333, and 1000 / 333.0 ≈ 3.003. spanCount =
      // 3 is less than that, so it becomes 4, and itemWidth becomes 1000 / 4 = 250, filling the
      // width exactly. On a 1080x1920 display, 360 divides 1080 evenly, giving 3 columns of 360.
      itemWidth = Math.min(display.getWidth() / ROWS_PORTRAIT, display.getHeight() / ROWS_PORTRAIT);
      double numItems = (double) display.getWidth() / itemWidth;
      spanCount = display.getWidth() / itemWidth;
      if (spanCount < numItems)
      {
        ++spanCount;
      }
      itemWidth = display.getWidth() / spanCount;
      recyclerView.setHasFixedSize(true);
      switch (layoutMode)
      {
        case 0:
        {
          layoutManager = new LinearLayoutManager(this);
          break;
        }
        case 1:
        {
          layoutManager = new GridLayoutManager(this, spanCount);
          break;
        }
        default:
        {
          layoutManager = new LinearLayoutManager(this);
          break;
        }
      }
      recyclerView.setLayoutManager(layoutManager);
      // The adapter receives the final itemWidth, which each view holder uses as the side length
      // of its square thumbnail.
      photoAdapter = new PhotoAdapter(this, itemWidth, this);
      if (layoutMode == 1)
      {
        // Spacing is added only in grid mode.
        SpacingDecoration spacingDecoration = new SpacingDecoration(this, 4.0f);
        recyclerView.addItemDecoration(spacingDecoration);
      }
      recyclerView.setAdapter(photoAdapter);
    }
    // Loads the ad into the content ad layout. onDelayedAdLoad loads it again into the same
    // layout.
    LinearLayout adLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
    AdLoader.load(this, adLayout);
  }

  @Override
  public void onItemClick(int position)
  {
    // The detail activity is resolved by name at run time. If the class is absent, the exception
    // is swallowed and the tap does nothing.
    String detailActivityName = "com.fenvinex.hd4kpubgwallpapers.Gallery170676_Content";
    Class<?> detailActivityClass;
    try
    {
      detailActivityClass = Class.forName(detailActivityName);
      Intent intent = new Intent(this, detailActivityClass);
      // CLEAR_TOP reuses a detail screen already in the stack. index_position passes the tapped
      // adapter position.
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      intent.putExtra("index_position", position);
      ActivityLauncher.launch(this, intent);
    }
    catch (ClassNotFoundException e)
    {
      // Content Activity not found
    }
  }

  @Override
  public void onDelayedAdLoad()
  {
    super.onDelayedAdLoad();
    LinearLayout adLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
    AdLoader.load(this, adLayout);
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
    // Must mirror the registration in onCreate, because unregistering a receiver that is not
    // registered throws IllegalArgumentException.
    unregisterReceiver(wallpaperReceiver);
  }

  @Override
  public void onBackPressed()
  {
    // This and the following lifecycle and menu overrides only delegate to the superclass.
    super.onBackPressed();
  }

  @Override
  protected void onPause()
  {
    super.onPause();
  }

  @Override
  protected void onResume()
  {
    super.onResume();
  }

  @Override
  protected void onStart()
  {
    super.onStart();
  }

  @Override
  protected void onStop()
  {
    super.onStop();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem menuItem)
  {
    return super.onOptionsItemSelected(menuItem);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu)
  {
    return super.onCreateOptionsMenu(menu);
  }

  /**
   * Remembers the chosen photo while a permission request is in flight, so
   * onRequestPermissionsResult can still act on it.
   */
  private int selectedPosition;

  /**
   * Called when an item in the photo context menu is selected. Handle the "share" and "set as
   * wallpaper" options.
   */
  @Override
  public boolean onContextItemSelected(MenuItem item)
  {
    // The item id carries the adapter position set in onCreateContextMenu, and the group id picks
    // the action: 1 is wallpaper, 3 is share. RecyclerView.NO_POSITION means the
    // holder was no longer bound.
    final int itemIndex = item.getItemId();
    // The item id carries the adapter position set in onCreateContextMenu.
    if (itemIndex == RecyclerView.NO_POSITION)
    {
      return super.onContextItemSelected(item);
    }
    switch (item.getGroupId())
    {
      case 1:
      {
        if (wallpaperEnabled)
        {
          // Storage permission is needed because setAsWallpaper may copy the photo to external
          // storage.
          permissionRequestCode = 2;
          selectedPosition = itemIndex;
          if (ContextCompat.checkSelfPermission(this,
              Manifest.permission.WRITE_EXTERNAL_STORAGE)
              != PackageManager.PERMISSION_GRANTED)
          {
            // When a rationale is due, a dialog explains the request first. Only the OK button
            // goes on to request the permission, and Cancel does nothing.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE))
            {
              String message = getString(R.string.file_save_permission_request);
              DialogInterface.OnClickListener actionClick = new DialogInterface.OnClickListener()
              {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                  if (which == DialogInterface.BUTTON_POSITIVE)
                  {
                    ActivityCompat.requestPermissions(Gallery170676.this,
                        new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        }, permissionRequestCode);
                  }
                }
              };
              new AlertDialog.Builder(Gallery170676.this).setMessage(message)
                  .setPositiveButton(R.string.ok_button_text, actionClick).setNegativeButton(R.string.cancel_button_text, actionClick).create().show();
            }
            else
            {
              ActivityCompat.requestPermissions(Gallery170676.this,
                  new String[]{
                      Manifest.permission.WRITE_EXTERNAL_STORAGE
                  }, permissionRequestCode);
            }
            // Stops here without setting the wallpaper. The action resumes in
            // onRequestPermissionsResult if the permission is granted.
            break;
          }
          setAsWallpaper(itemIndex);
        }
        break;
      }
      // Group 2 has no action, but it still reports the item as handled.
      case 2:
      {
        break;
      }
      case 3:
      {
        if (shareEnabled)
        {
          // Share the image through the app's asset content provider.
          Intent intent = null;
          if (shareEnabled)
          {
            Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
            // The MIME type is always image/jpeg, whatever the photo's extension.
            sendIntent.setType("image/jpeg");
            String photoPath = getPhotoPath(itemIndex);
            if (photoPath != "")
            {
              // The stream is a content Uri made of the app's asset provider authority followed by
              // the asset path, so the photo is shared without copying it to storage.
              sendIntent.putExtra(Intent.EXTRA_STREAM,
                  Uri.parse("content://com.fenvinex.hd4kpubgwallpapers.provider.FileAssetProvider/" + photoPath));
              intent = Intent.createChooser(sendIntent, getString(R.string.share_using));
            }
          }
          if (intent != null)
          {
            startActivity(intent);
          }
        }
        break;
      }
      default:
        // Any other group id is passed to the superclass as unhandled by this screen.
        return super.onContextItemSelected(item);
    }
    return true;
  }

  @Override
  public void onRequestPermissionsResult(int requestCode,
                                         String permissions[], int[] grantResults)
  {
    switch (requestCode)
    {
      case 2:
      {
        // If the permission was granted, set the selected photo as wallpaper. Otherwise
        // ignore the request.
        if (grantResults.length > 0
            && grantResults[0] == PackageManager.PERMISSION_GRANTED)
        {
          setAsWallpaper(selectedPosition);
        }
        break;
      }
      default:
      {
        // Request codes other than 2 are passed through to the superclass.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
      }
    }
  }

  /**
   * Adapter that shows the thumbnails of the gallery's photos.
   */
  public static final class PhotoAdapter extends RecyclerView.Adapter
  {
    // Constants
    int photoArrayId = R.array.Gallery170676_photo_index_files;
    // Member variables
    private final LayoutInflater inflater;
    /**
     * A shared cache instance obtained from ImageCache.getInstance.
     */
    private ImageCache imageCache = null;
    Resources resources;
    String[] photoNames;
    private int thumbnailSize;

    private ItemClickListener clickListener;

    public PhotoAdapter(Context context, final int thumbnailSize, ItemClickListener onClickListener)
    {
      this.inflater = LayoutInflater.from(context);
      this.imageCache = ImageCache.getInstance(context);
      this.resources = context.getResources();
      // Thumbnail names are read once at construction, and their count is the item count.
      this.photoNames = this.resources.getStringArray(this.photoArrayId);
      this.thumbnailSize = thumbnailSize;
      this.clickListener = onClickListener;
    }

    @Override
    public int getItemCount()
    {
      return this.photoNames.length;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
      PhotoViewHolder photoViewHolder = (PhotoViewHolder) holder;
      // The casted holder is null-checked, and binding is skipped when the layout has no thumbnail
      // view.
      if (photoViewHolder != null)
      {
        if (photoViewHolder.thumbnail != null)
        {
          // Thumbnails come from the same asset folder as the full-size photos, but their names
          // come from the index array.
          String resourcePath = "Gallery170676" + "/" + "gallery_" + "845313" + "_" + "612866" + "_" +
              "170676" + "/" + photoNames[position];
          ImageLoadCallback imageLoadCallback = new ImageLoadCallback(photoViewHolder.thumbnail, resourcePath);
          // The tag records which path the view is waiting for. On a cache hit the drawable is set
          // immediately and the tag is cleared. On a miss, the callback built above receives the
          // view and path.
          photoViewHolder.thumbnail.setTag(resourcePath);
          BitmapDrawable bitmapDrawable = imageCache.getDrawable(resourcePath, imageLoadCallback);
          if (bitmapDrawable != null)
          {
            photoViewHolder.thumbnail.setImageDrawable(bitmapDrawable);
            photoViewHolder.thumbnail.setTag(null);
          }
        }
      }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type)
    {
      // Inflated against the parent for its layout parameters but not attached, as RecyclerView
      // requires.
      View view = LayoutInflater.from(parent.getContext()).inflate(
          R.layout.index_grid_entry, parent, false);
      return new PhotoViewHolder(view, thumbnailSize, clickListener);
    }

    public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
        View.OnCreateContextMenuListener
    {
      ImageView thumbnail = null;
      private ItemClickListener clickListener;

      public PhotoViewHolder(View itemView, int thumbnailSize, ItemClickListener onClickListener)
      {
        super(itemView);
        this.clickListener = onClickListener;
        itemView.setOnClickListener(this);
        // The context menu listener is attached only when at least one menu action is enabled, so
        // long-press shows no empty menu.
        if (wallpaperEnabled || shareEnabled)
        {
          itemView.setOnCreateContextMenuListener(this);
        }
        thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
        if (thumbnail != null)
        {
          // Forces a square thumbnail of the computed side length.
          thumbnail.setLayoutParams(
              new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
        }
      }

      @Override
      public void onClick(View v)
      {
        if (clickListener != null)
        {
          // getAdapterPosition can be RecyclerView.NO_POSITION if the holder is being unbound, and
          // it is passed on unchanged.
          clickListener.onItemClick(getAdapterPosition());
        }
      }

      @Override
      public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo)
      {
        // The position is stored as each menu item's id. The group ids 1 and 3 select the
        // wallpaper and share branches in onContextItemSelected.
        final int position = getAdapterPosition();
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled)
        {
          menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled)
        {
          menu.add(3, position, 0, R.string.photo_context_menu_share);
        }
      }
    }
  }
}
