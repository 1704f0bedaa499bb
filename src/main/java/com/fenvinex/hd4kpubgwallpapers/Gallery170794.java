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

public class Gallery170794 extends AndromoActivity implements ItemClickListener {

protected RecyclerView recyclerView;
protected RecyclerView.LayoutManager layoutManager;
int permissionRequestCode;
int galleryId = -1;

 

private static boolean shareEnabled;
private static boolean wallpaperEnabled;
static {
    wallpaperEnabled = !(FeatureFlags.isWallpaperDisabled());
  }    
    

 

    
/**
Assembles a URI for the destination image to be created in one of the directories of external storage, based on imageName and fileExtension.
Will generate alternate names & URIs as necessary to prevent clobbering old files
*/
private static String buildUniqueFileUri(String externalStorageRoot, String imageName, String fileExtension) {

     // Try to use primary image name
    String uri = imageName + fileExtension;
    // On a name collision a counter goes before the extension: wallpaper.jpg, then wallpaper1.jpg,
    // then wallpaper2.jpg, until a name is unused.
    File existingTestFile = new File(externalStorageRoot, uri);
    int collisionCount = 0;
    while(existingTestFile.exists()) {
        collisionCount++;
        uri = imageName + collisionCount + fileExtension;
        existingTestFile = new File(externalStorageRoot, uri);
    }

    // Put storage root at front of URI
    uri = "file://"+externalStorageRoot+File.separator+uri;
    // The result is a file: URI string. exportAssetToPictures parses it back to recover the
    // filesystem path.
    return uri;
}
    
/**
Copies the contents of an asset into the given file
*/
private static void copyAssetToFile(AssetFileDescriptor assetFileDescriptor, File fileToCreate) throws IOException {
         // Both streams are closed in finally, and failures are printed and rethrown to the
         // caller. Under Java finally semantics, an IOException thrown by close replaces any
         // exception already propagating.
         OutputStream out = null;
         InputStream in = null;
         try {
             // The asset is copied in 8 KB chunks, and only the bytes read in each pass are
             // written.
             byte[] buf = new byte[8192];
             in = new BufferedInputStream(assetFileDescriptor.createInputStream());
             out = new BufferedOutputStream(new FileOutputStream(fileToCreate));

             int len;
             while((len = in.read(buf))!=-1) {
                 out.write(buf, 0, len);
             }
         } catch (IOException e) {
             e.printStackTrace();
             throw e;
         } finally {
             try {
                 if(in!=null) {
                     in.close();
                 }
                 if(out!=null) {
                     out.close();
                 }
             } catch (IOException e) {
                 e.printStackTrace();
                 throw e;
             }
         }
}
    

/**
Returns the asset path of the photo at resIndex, or an empty string if there is none
*/
private String getPhotoPath(int resIndex) {
    // The resIndex must be a valid index into photo_files. Grid positions come from
    // photo_index_files, so the two arrays must have the same length and order for a thumbnail to
    // map to its full photo.
    String[] photoFiles = getResources().getStringArray(R.array.Gallery170794_photo_files);
    if(!"".equals(photoFiles[resIndex])) {
        return "Gallery170794/gallery_845313_612866_170794/" + photoFiles[resIndex];
    }
    return "";
}
 

/**
Private helper to copy the photo at resIndex into the pictures directory of external storage.
Returns the file URI of the copy
*/
private Uri exportAssetToPictures(final int resIndex, final boolean isWallpaper) {

    String photoFile = getPhotoPath(resIndex);
    if(photoFile != "") {
        Uri assetUri = Uri.parse(photoFile);
        if(assetUri != null) {

            // create a file path to the destination in the pictures directory
            String assetFile = assetUri.getLastPathSegment();
            // Build default name & extension for the created file
            String fileExt = assetFile.substring(assetFile.lastIndexOf("."));
            String fileBase = "wallpaper";
            // Wallpapers keep a fixed base name, other images are named after their source
            if(isWallpaper) {
                if(assetFile != null && !"".equals(assetFile)) {
                    fileExt = assetFile.substring(assetFile.lastIndexOf("."));
                } else {
                    fileExt = ".jpg";
                }
            } else {
                // Reset default filename for content photos
                fileBase = "image";
                fileExt = ".jpg";
                if(assetFile != null && !"".equals(assetFile)) {
                    fileExt = assetFile.substring(assetFile.lastIndexOf("."));
                    fileBase = assetFile;
                }
            }

            // create output directory in external storage if it does not exist yet
            final File outputPath;
            // From API level 8 the public Pictures directory is used; older versions use a path
            // built by hand under external storage.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                outputPath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "HD PUBG WALLPAPER");
            } else {
                // Just guess at a reasonable public directory name
                outputPath = new File(Environment.getExternalStorageDirectory()+File.separator+"Pictures"+File.separator + "HD PUBG WALLPAPER");
            }
            // The directory is created on demand so the copy has a parent.
            if(!outputPath.exists()){
                outputPath.mkdirs();
            }

            // Build a unique file name for the wallpaper target
            String storagePathString = outputPath.getAbsolutePath();
            if(storagePathString!=null) {
                storagePathString = buildUniqueFileUri(storagePathString, fileBase, fileExt);
            }

            // Parse the file URI again so we can create the File structure it represents, then:
            // - create the file to be used for sending from the APK resources
            // - kick the media scanner for the photos directory to catch the new file
            Uri storageUri = null;
            File fileToCreate = null;
            if(storagePathString != null) {
                storageUri = Uri.parse(storagePathString);
                if(storageUri != null) {
                    fileToCreate = new File(storageUri.getPath());
                }
            }
            if(fileToCreate != null) {
                try {
                    // openFd only works for assets stored uncompressed in the APK. For other
                    // assets it throws, and the resulting IOException is caught below.
                    AssetFileDescriptor assetFileDescriptor = getResources().getAssets().openFd(photoFile);
                    copyAssetToFile(assetFileDescriptor, fileToCreate);

                    // This asks the media scanner to index the new file so gallery apps and
                    // MediaStore can see it.
                    Intent mediaScannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, storageUri);
                    sendBroadcast(mediaScannerIntent);
                    return storageUri;
                } catch (IOException e) {
                    e.printStackTrace();
                    fileToCreate.delete();
                }
            }
            // After a failed copy, the partial file is deleted but the planned URI is still
            // returned. The caller checks the file's existence before inserting it into MediaStore.
            return storageUri;
        }
    }
    return null;
}
    

/**
Takes the image number in the image list named by resIndex, copying it to a directory in
external storage and then offering it to be set as wallpaper
*/
private void setAsWallpaper(final int resIndex) {

    if(!wallpaperEnabled) {
        // this feature was disabled, so do not proceed
        return;
    }

    // Below API level 9, unless the chooser is preferred, the wallpaper is set directly with no
    // copy to external storage.
    if(Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.isChooserForced()) {
        // Just use the wallpaper manager to set wallpapers
        String photoFile = getPhotoPath(resIndex);
        if(photoFile != "") {
            try {
                // The flag is raised before setStream, so the ACTION_WALLPAPER_CHANGED broadcast
                // this causes produces the success toast.
                awaitingWallpaperSet = true;
                InputStream is = getResources().getAssets().open(photoFile);
                WallpaperManager wm = WallpaperManager.getInstance(this);
                try {
                    wm.setStream(is);
                } finally {
                    is.close();
                }
                getActivityTitleForAnalytics();
            } catch (IOException e) {
                // The flag is cleared on failure, so a later wallpaper change from elsewhere does
                // not show a success message.
                awaitingWallpaperSet = false;
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }
    } else if(wallpaperEnabled) {

        // Copy the image to external storage
        Uri fileToSend = null;
        String photoFile = getPhotoPath(resIndex);
        if(photoFile != "") {
            fileToSend = exportAssetToPictures(resIndex, wallpaperEnabled);
            // Get the inserted file's URI as a content provided URI, rather than a file URI
            File base = new File(fileToSend.getPath());
            String absolutePath = base.getAbsolutePath();
            ContentResolver cr = getContentResolver();
            // The file is looked up by its path in MediaStore to get its row id. Receiving apps
            // are then given a content URI built from that id instead of a file URI.
            Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[] { MediaStore.Images.Media._ID },
                    MediaStore.Images.Media.DATA + "=? ",
                    new String[] { absolutePath }, null);

            if (cursor != null && cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                Uri baseUri=Uri.parse("content://media/external/images/media");
                fileToSend = Uri.withAppendedPath(baseUri, ""+id);
            } else if (base.exists()) {
                // The media scan started during export runs asynchronously and may not have
                // indexed the file yet. In that case a MediaStore row is inserted directly, so a
                // content URI is still available.
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, absolutePath);
                fileToSend = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                // With neither a MediaStore row nor a file on disk, nothing is offered to the
                // chooser.
                fileToSend = null;
            }
            if (cursor != null) {
                cursor.close();
            }
        }

        // Attempt to use the "attach data" intent to set a wallpaper if one is available
        if(fileToSend!=null) {
            try {
                Intent attachIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                attachIntent.setDataAndType(fileToSend, "image/*");
                attachIntent.putExtra("mimeType", "image/*");
                // The read and write grants let whichever app the user picks open the content URI.
                attachIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                // Wrap the attach action in an intent chooser
                Intent chooser = Intent.createChooser(attachIntent, getString(R.string.set_as_chooser_title));
                // NEW_TASK starts the chosen app in its own task.
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                getActivityTitleForAnalytics();

                startActivity(chooser);
            } catch (ActivityNotFoundException e) {
                // Special case for handling issues where no apps handle set as wallpaper for some reason
                if(WallpaperHelper.hasFallback()) {
                    WallpaperHelper.showFallback(this);
                } else {
                    // Find the content photo resource and set
                    // Just use the wallpaper manager to set wallpapers
                    try {
                        if(photoFile != "") {
                            awaitingWallpaperSet = true;
                            InputStream is = getResources().getAssets().open(photoFile);
                            WallpaperManager wm = WallpaperManager.getInstance(this);
                            try {
                                wm.setStream(is);
                            } finally {
                                is.close();
                            }
                            getActivityTitleForAnalytics();
                        }
                    } catch (IOException again) {
                        awaitingWallpaperSet = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    } catch (NullPointerException ignored) {
                    }
                }
            }
        }
    }
}
    

 
private static AndromoActivity.ActivityHelper parentChecker = new AndromoActivity.ActivityHelper();
private int itemWidth;
private int spanCount;
private int layoutMode;
PhotoAdapter adapter;

 

/* Wallpaper change callbacks */
private boolean awaitingWallpaperSet = false;
private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperChangeReceiver();
private final class WallpaperChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        // Banner the user that we think it was successful
        if(awaitingWallpaperSet) {
            Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
            awaitingWallpaperSet = false;
        }
    }
}

    
@Override
public final void onItemClick(int position) {
    try {
        // The detail activity is resolved by name, and a missing class makes the click do nothing.
        // The clicked position travels in the "index_position" extra.
        Class detailActivity = Class.forName("com.fenvinex.hd4kpubgwallpapers.Gallery170794_Content");
        Intent detailIntent = new Intent(Gallery170794.this, detailActivity);
        // CLEAR_TOP reuses an existing detail activity in the back stack instead of stacking
        // another.
        detailIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        detailIntent.putExtra("index_position", position);
        ActivityLauncher.launch(this, detailIntent);
    } catch(ClassNotFoundException e) {
    }
    
}

public static final class PhotoAdapter extends RecyclerView.Adapter {

    /**
     * Click events on the grid items are forwarded to this listener.
     */
    private ItemClickListener clickListener;

    private ImageCache imageLoader = null;


    /* Adapter state */
      int photoFilesArrayId = R.array.Gallery170794_photo_index_files;
      Resources resources;
      String[] photoFiles;
      private int thumbnailSize;

    /* Construction */
    private final LayoutInflater inflater;
    public PhotoAdapter(Context context, int cellSize, ItemClickListener clickListener) {
        inflater = LayoutInflater.from(context);
        imageLoader = ImageCache.getInstance(context);
        resources = context.getResources();
        photoFiles = resources.getStringArray(photoFilesArrayId);
        thumbnailSize = cellSize;
        this.clickListener = clickListener;
    }

    /* RecyclerView.Adapter implementation */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.index_grid_entry, parent, false);
        ThumbnailHolder holder = new ThumbnailHolder(view, thumbnailSize, clickListener);
        return holder;
    }
        
    @Override
    public final int getItemCount() {
        return photoFiles.length;    
    }
        
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder vHolder, int position) {
        ThumbnailHolder holder = (ThumbnailHolder)vHolder;
        if(holder == null) {
            return;
        }
        if(holder.thumbnail!=null) {
            // Get the image from the assets directory
            String photoFile = 
                "Gallery170794/gallery_845313_612866_170794/" + photoFiles[position];
            ImageLoadCallback loadCallback = new ImageLoadCallback(holder.thumbnail, photoFile);
                // The tag records the asset path being loaded for this view.
                holder.thumbnail.setTag(photoFile);
                BitmapDrawable specialDrawable = imageLoader.getDrawable(
                    photoFile,
                    loadCallback
                );
                if(specialDrawable != null) {
                    holder.thumbnail.setImageDrawable(specialDrawable);
                    // The cache returned the drawable immediately, so the pending-load tag is
                    // cleared.
                    holder.thumbnail.setTag(null);
                }
        }
    }
    
    public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
        ImageView thumbnail = null;
        private ItemClickListener clickListener;
        
        public ThumbnailHolder(View itemView, int thumbSize, ItemClickListener clickListener) {
            super(itemView);

            this.clickListener = clickListener;
            itemView.setOnClickListener(this);
            // The context menu is only attached when at least one of its entries can appear.
            if(Gallery170794.wallpaperEnabled || Gallery170794.shareEnabled) {
                itemView.setOnCreateContextMenuListener(this);
            }
            thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
            if(thumbnail != null) {
                // Each thumbnail is a square of the cell size computed in onCreate.
                android.widget.LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
                        thumbSize, thumbSize);
                thumbnail.setLayoutParams(lParams);
            }
        }

        @Override
        public final void onClick(View view) {
            if(clickListener != null) {
                // The position may be NO_POSITION (-1) during layout changes; it is passed on
                // unchanged.
                int pos = getAdapterPosition();
                clickListener.onItemClick(pos);
            }
        }

        @Override
        public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
            // The position is NO_POSITION (-1) if the holder is no longer bound.
            // onContextItemSelected then passes the item to the superclass.
            final int pos = getAdapterPosition();

            menu.setHeaderTitle(R.string.photo_context_menu_title);
            if(wallpaperEnabled) {
                // The group id selects the action (1 wallpaper, 3 share) and the item id carries
                // the adapter position. onContextItemSelected reads both back.
                menu.add(1, pos, 0, R.string.photo_context_menu_wallpaper);
            }
            if(shareEnabled) {
                menu.add(3, pos, 0, R.string.photo_context_menu_share);
            }
        }
    }

}

private int selectedPosition;
    
@Override
protected String getActivityTitleForAnalytics() {
    return getString(R.string.Gallery170794_activity_title);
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
    
    return parentChecker.isParentReachable(this, "material");
    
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
    
    // The item id is the adapter position stored when the menu was built.
    final int pos = item.getItemId();
    if (pos != RecyclerView.NO_POSITION) {
        switch(item.getGroupId()) {
             case 1: {
                 if(wallpaperEnabled) {
                     // The request code must match the case in onRequestPermissionsResult. The
                     // position is stored so the wallpaper can be set once the permission result
                     // arrives.
                     permissionRequestCode = 2;
                     selectedPosition = pos;
                     // User selected "set wallpaper"
                     if(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                         if(ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                             final String message = getString(R.string.file_save_permission_request);
                             final DialogInterface.OnClickListener permissionRequestListener = new DialogInterface.OnClickListener() {
                                 @Override
                                 public final void onClick(DialogInterface dialog, int which) {
                                     // Only the positive button continues to
                                     // the permission request; any other choice cancels it.
                                     if(which != DialogInterface.BUTTON_POSITIVE) {
                                         return;
                                     }

                                     ActivityCompat.requestPermissions(
                                             Gallery170794.this,
                                             new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                             permissionRequestCode
                                     );
                                 }
                             };
                             new AlertDialog.Builder(this).setMessage(message).setPositiveButton(R.string.ok_button_text, permissionRequestListener).setNegativeButton(R.string.cancel_button_text, permissionRequestListener).create().show();
                             // Setting the wallpaper is deferred until onRequestPermissionsResult.
                             return true;
                         }

                         ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                         return true;
                     }

                     setAsWallpaper(selectedPosition);
                 }

                return true;
             }
             case 2: {
                return true;
             }
             case 3: {
                 if(shareEnabled) {
                     /*
                      Build the share intent for the selected photo
                     */
                     Intent intent = null;
                     if (shareEnabled) {
						 intent = new Intent(Intent.ACTION_SEND);
						 intent.setType("image/jpeg");
						 // look for the file in assets as specified by pos and send it via the sharing intent
						 String shareImage = getPhotoPath(pos);
						 if (shareImage != "") {
							 // The photo is shared through the app's asset provider authority,
							 // with the asset path appended. No copy to storage is made.
							 intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.fenvinex.hd4kpubgwallpapers.provider.FileAssetProvider/" + shareImage));
							 intent = Intent.createChooser(intent, getString(R.string.share_using));
                         } else {
                             intent = null;
                         }
                     }

                     if (intent != null) {
                         startActivity(intent);
                         return true;
                     }
                 }
                 return true;
             }
             default: {
                return super.onContextItemSelected(item);
             }
        }
    } else {
        return super.onContextItemSelected(item);
    }
}

@Override
public void onCreate(Bundle savedInstanceState) {

    

    // The receiver is registered for this activity's whole lifetime, so completions of a set
    // requested earlier still produce the toast.
    super.onCreate(savedInstanceState);
    // Listen for wallpaper set broadcasts
    registerReceiver(wallpaperChangeReceiver, new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED));

    // resolve the gallery id once
    if(galleryId == -1) {
        galleryId = GalleryIdProvider.getId(this);
    }

    setToolbarTitle(R.string.Gallery170794_activity_title);

    // initialize the grid view
    recyclerView = (RecyclerView) findViewById(R.id.recycler);

    if(recyclerView != null) {

        // Determine the size of our holder view - we want to fill a 3x3 grid onscreen if possible;
        // choose the smaller of height or width.
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        // set up the grid view in thumbnail gallery mode to have 3x3 items of appropriate size
        // grid square size is the same as the window size
        itemWidth = Math.min(display.getWidth()/3, display.getHeight()/3);
        // The layout mode is fixed at 1, so the grid path is always taken.
        layoutMode = 1;

        switch(layoutMode) {
            case 0:
                // Plain long list
                break;

            case 1:
                // Thumbnail grid mode
                spanCount = display.getWidth()/itemWidth;
                if(spanCount < (double)display.getWidth()/itemWidth) {
                    spanCount++;
                }
                itemWidth = display.getWidth()/spanCount;
                break;
        }

        // Fixed size holds because item count and cell size do not change after creation.
        recyclerView.setHasFixedSize(true);

        switch(layoutMode) {
            case 0:
                // Plain long list
                layoutManager = new LinearLayoutManager(this);
                break;

            case 1:
                // Box grid mode
                 layoutManager = new GridLayoutManager(this, spanCount);
                 break;

             default:
                 // Fall back to plain long list
                 layoutManager = new LinearLayoutManager(this);
        }

        recyclerView.setLayoutManager(layoutManager);
        // specify an adapter
        adapter = new PhotoAdapter(this, itemWidth, this);

        // Spacing between the grid cells
        if(layoutMode == 1) {
            // Spacing decoration is added only in grid mode.
            RecyclerView.ItemDecoration itemDecoration = new SpacingDecoration(this, 4.0f);
            recyclerView.addItemDecoration(itemDecoration);
        }

        recyclerView.setAdapter(adapter);
    }
    
        LinearLayout adView = (LinearLayout)findViewById(R.id.contentAdLayout);
        // load the content ad
        AdLoader.load(this, adView);
    

}
    
@Override
public boolean onCreateOptionsMenu(Menu menu) {
    final boolean itemsCreated = super.onCreateOptionsMenu(menu);

    

    
    
    
    return itemsCreated;
}

@Override
public void onDelayedAdLoad() {
    super.onDelayedAdLoad();

    LinearLayout adView = (LinearLayout)findViewById(R.id.contentAdLayout);
    AdLoader.load(this, adView);
}

@Override
public void onDestroy() {
    // This pairs with the registration in onCreate. Unregistering a receiver that is not
    // registered throws IllegalArgumentException, so the two must stay matched.
    super.onDestroy();

    // clean up after registration of wallpaper change broadcast receivers
    unregisterReceiver(wallpaperChangeReceiver);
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
    switch(requestCode) {
        case 2: {
            // An empty result array means the request was interrupted, so the wallpaper is only
            // set on an explicit grant.
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                setAsWallpaper(selectedPosition);
            }
            break;
        }

        default: {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            break;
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
    
}
