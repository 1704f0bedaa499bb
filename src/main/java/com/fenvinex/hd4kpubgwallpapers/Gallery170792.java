/*
 * Shows a grid of photo thumbnails loaded from bundled assets, and lets the user open a photo, set
 * it as wallpaper or share it. onCreate sizes square thumbnails from the display width and gives
 * them to ThumbnailAdapter, whose holders send taps to onItemClick and long-press menus to
 * onContextItemSelected, with the adapter position carried as the menu item id. Setting a
 * wallpaper may first ask for storage permission, keeping the position in pendingPosition so
 * onRequestPermissionsResult can carry on. It then either streams the asset straight to
 * WallpaperManager or copies it into the public Pictures folder, registers it in the media store
 * and opens an "attach data" chooser. The wallpaperPending flag links a direct set to the receiver
 * that shows the success toast.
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

/**
 * The activity is its own ItemClickListener and passes itself to the adapter, so taps on
 * thumbnails come back to onItemClick.
 */
public class Gallery170792 extends AndromoActivity  implements ItemClickListener
    {
	/**
	 * Registered in onCreate and unregistered in onDestroy, so both calls need this same final
	 * instance.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();	
    /**
     * These flags are static so the static nested ThumbnailHolder can read them without an
     * activity instance; this one is computed once, when the class loads.
     */
    private static boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
	/**
	 * While this is false, the context menu has no share entry and getSharePhotoIntent returns
	 * null.
	 */
	private static boolean shareEnabled = false;
    private static AndromoActivity.ActivityHelper navigationHelper = new AndromoActivity.ActivityHelper();
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    ThumbnailAdapter adapter;
	private int selectedIndex = -1;
	/**
	 * Set to true just before a direct WallpaperManager.setStream call, and set back to false by
	 * the receiver after it toasts or by the IOException handler.
	 */
	private boolean wallpaperPending = false;
	/**
	 * Both values are derived from the display size in onCreate; the adapter and holders get the
	 * final thumbnailSize.
	 */
	private int thumbnailSize = 0;
	private int columnCount = 0;
	/**
	 * 1 picks a grid with spacing, 0 or any other value picks a vertical list; only the grid gets
	 * the item decoration.
	 */
	private int layoutType = 1;
	int galleryId = -1;
	/**
	 * Set to 2 before asking for permission; onRequestPermissionsResult only reacts to code 2.
	 */
	int storageRequestCode;
	/**
	 * Holds the photo index while the permission request is open, so the wallpaper can be set once
	 * the result arrives.
	 */
	private int pendingPosition;

	private final class WallpaperSetReceiver extends BroadcastReceiver
		{
		@Override
		public final void onReceive(final Context context, final Intent intent)
			{
			// Only a wallpaper change caused by a direct set in this activity gives the toast; the
			// chooser path never sets the flag.
			if (wallpaperPending)
				{
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				
				// Cleared so that later wallpaper changes made elsewhere do not show this toast
				// again.
				wallpaperPending = false;
				}
			}
		}

	@Override
	protected void setContentView()
		{
		setContentView(R.layout.photo_index_main);
		}

	@Override
	public void onCreate(Bundle savedInstanceState)
		{
		super.onCreate(savedInstanceState);
		
		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		
		// This must be paired with the unregisterReceiver call in onDestroy.
		registerReceiver(wallpaperReceiver, intentFilter);

		// -1 means no gallery id yet, so it is fetched only once per instance.
		if (galleryId == -1)
			{
			galleryId = GalleryIdProvider.getId(this);
			}

		setToolbarTitle(R.string.Gallery170792_activity_title);	
		
		recyclerView = (RecyclerView)findViewById(R.id.recycler);
		
		if (recyclerView != null)
		 	{
		 	WindowManager windowManager = (WindowManager)getSystemService(Context.WINDOW_SERVICE);

		 	Display display = windowManager.getDefaultDisplay();

		 	thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);

		 	columnCount = (display.getWidth() / thumbnailSize);

		 	// Round the column count up so the thumbnails fill the whole width
		 	if (columnCount < (((double)display.getWidth()) / thumbnailSize))
		 		{
		 		columnCount++;
		 		}

		 	// The size is recomputed from the final column count, so columns times size fits the
		 	// width. Example for 1920x1080: min(640, 360) = 360, 1920 / 360 = 5 but 5.33 > 5, so
		 	// there are 6 columns and the size becomes 1920 / 6 = 320.
		 	thumbnailSize = display.getWidth() / columnCount;
		 	
		 	recyclerView.setHasFixedSize(true);

		 	switch (layoutType)
		 		{
		 		case 0 :
		 			layoutManager = new LinearLayoutManager(this);
		 			break;

		 		case 1 :
		 			layoutManager = new GridLayoutManager(this, columnCount);
		 			break;

		 		default :
		 			layoutManager = new LinearLayoutManager(this);
		 		}

		 	recyclerView.setLayoutManager(layoutManager);

		 	// The adapter gets the computed size and this activity as its click listener.
		 	adapter = new ThumbnailAdapter(this, thumbnailSize, this);

		 	if (layoutType == 1)
		 		{
		 		recyclerView.addItemDecoration(new SpacingDecoration(this, 4f));
		 		}

		 	recyclerView.setAdapter(adapter);
		 	}

		LinearLayout contentAdLayout = (LinearLayout)findViewById(R.id.contentAdLayout);

			// The ad area is filled here and filled again by onDelayedAdLoad.
			AdLoader.load(this, contentAdLayout);
		}

	@Override
	public void onDelayedAdLoad()
		{
		super.onDelayedAdLoad();
		
		LinearLayout contentAdLayout = (LinearLayout)findViewById(R.id.contentAdLayout);

			AdLoader.load(this, contentAdLayout);
		}

    @Override
    public boolean onCreateOptionsMenu(Menu menu) 
    	{
        return super.onCreateOptionsMenu(menu);
    	}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) 
    	{
        return super.onOptionsItemSelected(item);
    	}

	@Override
	protected String getActivityTypeForAnalytics()
		{
			return "Photo Index";
		}

	@Override
	protected String getActivityTitleForAnalytics()
		{
			return getString(R.string.Gallery170792_activity_title);
		}

	@Override
	protected boolean isDetailActivity()
		{
			return false;
		}

	@Override
	public String[] getParentClassNamesArray()
		{
			// Parent activity class names come from a string array resource, not from code.
			return getResources().getStringArray(R.array.activity_000_classes);
		}
		
	@Override
	protected boolean isParentReachable()
		{
			return navigationHelper.isParentReachable(this, "material");
		}
		
	@Override
	protected boolean isToolbarEnabled()
		{
			return true;
		}
	
	@Override
	protected boolean getHandleCustomWindowColor()
		{
			return false;
		}

    /**
     * Binds one square thumbnail per entry of a string array resource, taking the images from the
     * shared ImageCache.
     */
    public static final class ThumbnailAdapter extends RecyclerView.Adapter
    	{
		private final LayoutInflater inflater;
		private ImageCache bitmapCache = null;
		/**
		 * The same position indexes this thumbnail array and, in getPhotoPath, the full-size photo
		 * array.
		 */
		int photoIndexArrayId = R.array.Gallery170792_photo_index_files;
		String[] photoFiles;
		Resources resources;
		private int thumbnailSize;
		private ItemClickListener clickListener;

		public ThumbnailAdapter(Context context, int thumbnailSize, ItemClickListener clickListener)
			{
			inflater = LayoutInflater.from(context);

			bitmapCache = ImageCache.getInstance(context);

			resources = context.getResources();
			// The array is read once, so the item count stays fixed for as long as the adapter
			// lives.
			photoFiles = resources.getStringArray(photoIndexArrayId);

			this.thumbnailSize = thumbnailSize;
			this.clickListener = clickListener;
			}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) 
			{
			View thumbnailView = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);

			return new ThumbnailHolder(thumbnailView, thumbnailSize, clickListener);
			}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) 
			{
			ThumbnailHolder thumbnailHolder = (ThumbnailHolder)holder;

			if ((thumbnailHolder != null) && (thumbnailHolder.thumbnail != null))
				{
				// The full asset path also serves as the cache key and the view tag.
				String imageName = "Gallery170792/gallery_845313_612866_170792/" + photoFiles[position];
				ImageLoadCallback imageReadyCallback = new ImageLoadCallback(thumbnailHolder.thumbnail, imageName);

				// The tag records which image this view is waiting for; it is cleared below when a
				// cached drawable can be set at once.
				thumbnailHolder.thumbnail.setTag(imageName);

				BitmapDrawable bitmap = bitmapCache.getDrawable(imageName, imageReadyCallback);

				// Cached image is shown at once; otherwise the callback sets it later
				if (bitmap != null)
					{
					thumbnailHolder.thumbnail.setImageDrawable(bitmap);
					thumbnailHolder.thumbnail.setTag(null);
					}
				}
			}

		@Override
		public final int getItemCount()
			{
			return (photoFiles.length);
			}

	    /**
	     * Holds one thumbnail view and turns a click into an item click and a long press into a
	     * context menu.
	     */
	    public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener 
	    	{
		    ImageView thumbnail = null;
		    private ItemClickListener listener;

	    	public ThumbnailHolder(View thumbnailView, int thumbnailSize, ItemClickListener listener) 
	    		{
				super(thumbnailView);

				this.listener = listener;

				thumbnailView.setOnClickListener(this);

				// The context menu listener is attached only when at least one menu entry could be
				// added, so a long press shows no empty menu.
				if ((wallpaperEnabled) || (shareEnabled))
					{
					thumbnailView.setOnCreateContextMenuListener(this);
					}

				thumbnail = (ImageView)thumbnailView.findViewById(R.id.thumbnail);

				if (thumbnail != null)
					{
					// Forces a square thumbnailSize by thumbnailSize cell, whatever size the
					// layout declares.
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
					}
	    		}

			@Override
			public final void onClick(View v) 
				{
				if (listener != null)
					{
	                // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the item has
	                // no position; that value is passed on unchanged.
	                final int position = getAdapterPosition();

					listener.onItemClick(position);
					}
				}

			@Override
			public final void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) 
				{
				// The position becomes the menu item id, and the group id picks the action in
				// onContextItemSelected: 1 is wallpaper, 3 is share.
				final int position = getAdapterPosition();

				contextMenu.setHeaderTitle(R.string.photo_context_menu_title);

				if (wallpaperEnabled)
					{
					contextMenu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
					}

				if (shareEnabled)
					{
					contextMenu.add(3, position, 0, R.string.photo_context_menu_share);
					}
				}
			}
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
	public void onDestroy()
		{
		super.onDestroy();
		
		// Pairs with the registration in onCreate.
		unregisterReceiver(wallpaperReceiver);
		}

	@Override
	public void onBackPressed()
		{
		super.onBackPressed();
		}

    /**
     * Returns the asset path of the full-size photo, or "" when its entry is empty; callers treat
     * "" as no photo. An index outside the array throws ArrayIndexOutOfBoundsException.
     */
    private String getPhotoPath(int index)
    	{
        String photos[] = getResources().getStringArray(R.array.Gallery170792_photo_files);

    	if (!"".equals(photos[index]))
        	{
        	return ("Gallery170792" + "/" + "gallery_845313_612866_170792" + "/" + photos[index]);
        	}
    	else
        	{
        	return ("");
        	}
    	}

    @Override
    public boolean onContextItemSelected(MenuItem item) 
    	{
    	// The item id is the adapter position set in onCreateContextMenu.
    	int index = item.getItemId();

		// NO_POSITION means the holder had no position when the menu was built, so the base class
		// handles the item.
		if (index != RecyclerView.NO_POSITION) 
			{
			Intent intent = null;

			switch (item.getGroupId())
				{
				case 1 :
					if (wallpaperEnabled)
		    			{
		    			// The request code and index are saved first so the asynchronous
		    			// permission result knows which photo to use.
		    			storageRequestCode = 2;

		    			pendingPosition = index;

						// The chooser path writes a copy into public external storage, so write
						// permission is checked first.
						if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
							{
							// When a rationale is due, a dialog explains it first; both buttons
							// share one listener, and only the positive button goes on to the
							// request.
							if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) 
								{
								String message = getString(R.string.file_save_permission_request);
								
								DialogInterface.OnClickListener onClickListener
									= new DialogInterface.OnClickListener()
										{
										@Override
										public final void onClick(DialogInterface dialog, int which)
											{
											if (which != DialogInterface.BUTTON_POSITIVE)
												{
												return;
												}

											ActivityCompat.requestPermissions(Gallery170792.this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, storageRequestCode);
											}
										};

								new AlertDialog.Builder(this)
									.setMessage(message)
									.setPositiveButton(R.string.ok_button_text, onClickListener)
									.setNegativeButton(R.string.cancel_button_text, onClickListener)
									.create()
									.show();

								return true;
								}
							
							// The literal 2 matches storageRequestCode and the case in
							// onRequestPermissionsResult.
							ActivityCompat.requestPermissions(this,
									new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
							
							return true;
							}

			    		// The permission is already granted, so the wallpaper is set at once.
			    		setAsWallpaper(index);
		    			}
					break;

				case 2 :
					break;

				case 3 :
					if (shareEnabled)
						{
						intent = getSharePhotoIntent(index);
						}

					// The intent is null when sharing is off or the photo path is empty; then the
					// item is still reported as handled.
					if (intent != null)
						{
						startActivity(intent);
						
						return true;
						}
					break;

				default :
		    		return (super.onContextItemSelected(item));
				}

        	return true;
			}

    	return (super.onContextItemSelected(item));
    	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) 
		{
		switch (requestCode)
			{
		    case 2 :
				{
				// An interrupted request gives empty grant arrays, so the length is checked before
				// reading the first result.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
					{
					// Uses the index saved in onContextItemSelected; a denial does nothing.
					setAsWallpaper(pendingPosition);
					}
				
				break; 
				}

			default : super.onRequestPermissionsResult(requestCode, permissions, grantResults); break;
			}
		}

    /**
     * Sets the photo at index as wallpaper, either by streaming the asset to WallpaperManager or
     * through a chooser over a media store copy. The direct path is used before Gingerbread unless
     * WallpaperHelper forces the chooser.
     */
    private void setAsWallpaper(int index)
    	{
    	if (wallpaperEnabled == false)
    		{
    		return;
    		}

    	// Old devices set the wallpaper directly from the asset
    	if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && (!WallpaperHelper.isChooserForced()))
    		{
    		if (wallpaperEnabled == false)
	    		{
	    		return;
	    		}

	    	String filePath = getPhotoPath(index);

	    	if (filePath != "")
	    		{
	    		try
	    			{
	    			// The flag is raised before setStream so that the broadcast this triggers
	    			// finds it set.
	    			wallpaperPending = true;

	    			InputStream imageStream = getResources().getAssets().open(filePath);

	    			try
	    				{
	    				WallpaperManager.getInstance(Gallery170792.this).setStream(imageStream);
	    				}
	    			finally
	    				{
	    				// The stream is closed in finally, so it is released even when setStream
	    				// throws.
	    				imageStream.close();
	    				}

					String titleForAnalytics = getActivityTitleForAnalytics();
					
					}
				catch (IOException exception)
					{
					// Cleared because no change happened, so a later unrelated change will not
					// toast.
					wallpaperPending = false;

					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
    			}
    		}
    	else
	    	{
    		if (wallpaperEnabled == false)
	    		{
	    		return;
	    		}

	    	String image = getPhotoPath(index);

	    	if (image == "")
	    		{
	    		return;
	    		}

	    	Uri imageUri = copyToPictures(index, wallpaperEnabled);
	    	// The absolute path must match the media store DATA column for the lookup to find the
	    	// row.
	    	File file = new File(imageUri.getPath());
	    	String filePath = file.getAbsolutePath();
			Uri uri = null;

	    	// Reuse the media store entry of the copied file, or register it
	    	Cursor cursor = getContentResolver()
	    			.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media._ID },
							MediaStore.Images.Media.DATA + "=? ",
	    					new String[] { filePath }, null);

			if ((cursor != null) && (cursor.moveToFirst())) 
				{
				// The media store URI is built from the row id, for example EXTERNAL_CONTENT_URI
				// plus "/42".
				int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));

				uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
				}
			else if (file.exists()) 
				{
				ContentValues values = new ContentValues();

				values.put(MediaStore.Images.Media.DATA, filePath);

				// Registers the copy with only its path, which gives a content URI that other apps
				// can read.
				uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
				}

			// The cursor is closed after either branch has used it.
			if (cursor != null)
				{
				cursor.close();
				}

			if (uri != null)
				{
				// ACTION_ATTACH_DATA with an image lets the user choose an app to use the picture
				// with, such as a wallpaper setter.
				Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);

				intent.setDataAndType(uri, "image/*");
				intent.putExtra("mimeType", "image/*");
				// The grant flags let the chosen app open the content URI.
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

				Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));

				// NEW_TASK lets the chooser start as its own task.
				chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				String titleForAnalytics = getActivityTitleForAnalytics();	

				try
					{
					startActivity(chooserIntent);
					}
				catch (ActivityNotFoundException exception)
					{
					// This runs when no app can handle the chooser intent; a fallback from
					// WallpaperHelper is preferred to a direct set.
					if (WallpaperHelper.hasFallback())
						{
						WallpaperHelper.showFallback(this);
						}
					else
						{
			    		// Without a fallback, the asset is streamed to WallpaperManager the same
			    		// way as on the old-device path.
			    		try
			    			{
			    			String filePath2 = image;

			    	    	if (filePath2 != "")
			    	    		{
			    	    		try
			    	    			{
			    	    			wallpaperPending = true;

			    	    			InputStream imageStream = getResources().getAssets().open(filePath2);

			    	    			try
			    	    				{
			    	    				WallpaperManager.getInstance(Gallery170792.this).setStream(imageStream);
			    	    				}
			    	    			finally
			    	    				{
			    	    				imageStream.close();
			    	    				}

			    					String titleForAnalytics2 = getActivityTitleForAnalytics();
			    					
			    					}
			    				catch (IOException exception2)
			    					{
			    					wallpaperPending = false;

			    					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
			    					}
			        			}
		    	    	  	}
			    		catch (NullPointerException exception3)
			    	    	{
			    		
			    			}
						}
					}
				}
	    	}
    	}
 
    private Uri copyToPictures(int index, boolean isWallpaper) 
    	{
    	
    	String image = getPhotoPath(index);
    	File file = null;
    	Uri uri = null;

        if (image != "")
        	{
        	// The relative asset path is parsed only to get its last segment, the file name.
        	uri = Uri.parse(image);

            if (uri != null) 
                {
                String fileName = uri.getLastPathSegment();
                // The extension keeps its dot and starts at the last one, for example "a.b.jpg"
                // gives ".jpg".
                String ext = fileName.substring(fileName.lastIndexOf("."));

                // Wallpaper copies are renamed to "wallpaper" plus the original extension; other
                // copies keep their asset name.
                if (isWallpaper)  
                	{
                    if ((fileName == null) || ("".equals(fileName))) 
                    	{
                        fileName = "wallpaper";
                        ext = ".jpg";
                    	} 
                    else 
                    	{
                        ext = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    	}
                	} 
                else 
                	{
                    if ((fileName == null) || ("".equals(fileName))) 
                        	{
                            fileName = "image";
                            ext = ".jpg";
                        	}
                	}

                File pictures;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) 
                	{
                    // The public Pictures directory API exists from Froyo; older releases build
                    // the same path under the external storage root.
                    pictures = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "HD PUBG WALLPAPER");
                	} 
                else 
                	{
                    pictures = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "HD PUBG WALLPAPER");
                	}

                if (!pictures.exists()) 
                	{
                    // Creates the folder and any missing parents before the first copy.
                    pictures.mkdirs();
                	}

                String dir = pictures.getAbsolutePath();
                String filePath = null;

                if (dir != null) 
                	{
                    // Example: if wallpaper.jpg already exists in the folder, this returns a path
                    // ending in wallpaper1.jpg.
                    filePath = uniqueFilePath(dir, fileName, ext);
                	}

                if (filePath != null) 
                	{
                    uri = Uri.parse(filePath);

                    if (uri != null) 
                    	{
                        file = new File(uri.getPath());
                        }
                	} 
                else 
                	{
                    uri = null;
                	}

                if (file != null)
                	{  
                    try 
                    	{
                        AssetFileDescriptor afd = getResources().getAssets().openFd(image);

                        copyAsset(afd, file);

                        // The scan lets galleries and the media store see the new file.
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);

                        sendBroadcast(intent);
                    	} 
                    catch (IOException e) 
                    	{
                        e.printStackTrace();
                        // Deletes a partially written copy after a failed read or write.
                        file.delete();
                    	}
                	}
            	}
        	}
      
        return (uri);
    	}

    // Appends a counter to the name until no file of that name exists
    private static String uniqueFilePath(String directory, String name, String ext) 
    	{
        // With name "wallpaper" and ext ".jpg", this tries wallpaper.jpg, then wallpaper1.jpg,
        // wallpaper2.jpg and so on, and keeps the first that does not exist.
        String filePath = name + ext;
        int copy = 0;

        File file = new File(directory, filePath);

        while (file.exists()) 
        	{
            ++copy;

            filePath = name + copy + ext;

            file = new File(directory, filePath);
        	}

        filePath = "file://" + directory + File.separator + filePath;

        return (filePath);
    	}
 
    /**
     * Streams the whole asset into the file through buffered streams and passes any IOException on
     * to the caller.
     */
    private static void copyAsset(AssetFileDescriptor assetFile, File file) throws IOException 
    	{
    	InputStream inputStream = null; 
    	OutputStream outputStream  = null; 
    	
		try 
			{
	    	// Copies in 8 KB chunks until read returns -1 at the end of the asset.
	    	byte[] buffer = new byte[8192];
			int bytes;

            inputStream = new BufferedInputStream(assetFile.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(file));
            
	        while ((bytes = inputStream.read(buffer)) != -1) 
	        	{
	            outputStream.write(buffer, 0, bytes);
	        	}
	        
        	} 
		catch (IOException exception) 
			{
     		exception.printStackTrace();
     		
     		// The exception is rethrown so copyToPictures can delete the incomplete file.
     		throw exception;
     		} 
		finally 
			{			
			// Closing the buffered output stream flushes its last bytes; a failure while closing
			// is also rethrown.
			try
				{
				if (inputStream != null) 
					{
					inputStream.close();
					}
				
				if (outputStream != null)
					{
					outputStream.close();
					}
				}
			catch (IOException exception)
				{
				exception.printStackTrace();
				
				throw exception;
				}
			}
    	}

    /**
     * Builds a chooser around an ACTION_SEND image intent, or returns null when sharing is off or
     * the photo entry is empty.
     */
    private Intent getSharePhotoIntent(int index) 
    	{
    	Intent intent = null;

    	if (shareEnabled == false)
    		{
    		return (intent);
    		}

        intent = new Intent(Intent.ACTION_SEND);            
        
        intent.setType("image/jpeg");

    	String image = getPhotoPath(index);
    	
        if (image != "")
        	{
            // The stream is a content URI under this app's FileAssetProvider authority, followed
            // by the asset path.
            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.fenvinex.hd4kpubgwallpapers.provider.FileAssetProvider/" + image));

            intent = Intent.createChooser(intent, getString(R.string.share_using));
        	}
        else
        	{
        	intent = null;
        	}
      
        return (intent);
    	}

    /**
     * Opens the detail screen at the tapped position. The class is looked up by name, so when it
     * cannot be found, a tap does nothing.
     */
    @Override
	public final void onItemClick(int position)
		{
		Class<?> contentViewClass = null;

		try
			{
			contentViewClass = Class.forName("com.fenvinex.hd4kpubgwallpapers.Gallery170792_Content");
			}
		catch (ClassNotFoundException exception)
			{
			}

		if (contentViewClass != null)
			{
			Intent intent = new Intent(this, contentViewClass);

			// CLEAR_TOP reuses an existing detail activity in the back stack instead of stacking a
			// new one on top.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// The detail screen reads the tapped position from the "index_position" extra.
			intent.putExtra("index_position", position);

			ActivityLauncher.launch(this, intent);
			}
		}

	}
