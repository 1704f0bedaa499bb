/*
 * Shows a grid of photo thumbnails bundled in the app's assets, opens a detail screen for a tapped
 * photo, and offers long-press menu actions to set a photo as wallpaper or share it. onCreate
 * sizes square cells from the display and builds a PhotoAdapter, whose view holders send taps back
 * here through ItemClickListener and build the context menu. Choosing wallpaper first checks the
 * external-storage write permission, and pendingItemId carries the chosen position across that
 * request to setAsWallpaper. setAsWallpaper either streams the asset to WallpaperManager or copies
 * it into the public Pictures folder, registers it with MediaStore and opens an ACTION_ATTACH_DATA
 * chooser. The wallpaperSetInProgress flag lets the WALLPAPER_CHANGED receiver, registered in
 * onCreate and unregistered in onDestroy, show one success toast per direct set.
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
 * Photo index activity for a photo gallery
 */
public class Gallery170811 extends AndromoActivity
		implements ItemClickListener
{

	// Private member variables

	private static boolean shareEnabled = false;
	/**
	 * Static, so it is evaluated once when the class loads and shared by the view holders' menu
	 * code and by setAsWallpaper.
	 */
	private static boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();

	// data for activity
	PhotoAdapter adapter;
	/**
	 * Adapter position chosen from the context menu, kept so setAsWallpaper can still run after an
	 * asynchronous permission answer arrives.
	 */
	private int pendingItemId;
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	/**
	 * Set to 2 before asking for storage permission; the rationale dialog passes it on, and
	 * onRequestPermissionsResult handles case 2.
	 */
	int permissionRequestCode;
	/**
	 * -1 means not yet assigned; onCreate fills it from GalleryIdProvider.
	 */
	int galleryId = -1;
	private int itemSize = 0;
	private int spanCount = 0;
	/**
	 * 1 selects a grid with spacing decoration; 0 or any other value selects a vertical list.
	 */
	private int layoutType = 1;
	private int selectedIndex = -1;

	/**
	 * True only while a direct WallpaperManager set is pending, so the broadcast receiver can tell
	 * this screen's change apart from others.
	 */
	private boolean wallpaperSetInProgress = false;

	private final BroadcastReceiver wallpaperSetReceiver = new WallpaperSetReceiver();

	private static AndromoActivity.ActivityHelper activityHelper = new AndromoActivity.ActivityHelper();


	private Uri copyPhotoToPictures(int position, boolean areWallpaperPhotos)
	{
		String assetPath = getAssetPath(position);
		File fileFromDestination = null;
		String subfolderName = "HD PUBG WALLPAPER";

		if (assetPath != "")
		{
			Uri assetUri = Uri.parse(assetPath);
			if (assetUri != null)
			{
				String fileName = assetUri.getLastPathSegment();
				String fileExtension = fileName.substring(fileName.lastIndexOf("."));

				if (areWallpaperPhotos)
				{
					if (fileName != null && !"".equals(fileName))
					{
						fileExtension = fileName.substring(fileName.lastIndexOf("."));
						fileName = "wallpaper";
					}
					else
					{
						fileName = "wallpaper";
						fileExtension = ".jpg";
					}
				}
				else if (fileName == null || "".equals(fileName))
				{
					fileName = "image";
					fileExtension = ".jpg";
				}

				File rootFolder;
				// FROYO and later expose the public Pictures directory; older builds assemble the
				// same location from the external storage root.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO ){
					rootFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator+""+subfolderName);

				}else{
					rootFolder = new File(Environment.getExternalStorageDirectory()+File.separator+"Pictures"+File.separator+""+subfolderName);

				}
				// The folder must exist before uniqueFilePath probes it and FileOutputStream
				// creates the file inside it.
				if (!rootFolder.exists()) {
					rootFolder.mkdirs();
				}
				String filePath = rootFolder.getAbsolutePath();

				if (filePath != null)
					filePath = uniqueFilePath(filePath, fileName, fileExtension);

				Uri fileUri;
				if (filePath != null)
				{
					fileUri = Uri.parse(filePath);
					if (fileUri != null)
						fileFromDestination = new File(fileUri.getPath());
				}
				else
					fileUri = null;

				if (fileFromDestination != null)
				{
					try
					{
						// An IOException here is logged and the partial file deleted; fileUri is still
						// returned. setAsWallpaper checks that the file exists before using it.
						copyAsset(getResources().getAssets().openFd(assetPath), fileFromDestination);

						// Asks the media scanner to index the new file so gallery apps and the
						// MediaStore lookup in setAsWallpaper can see it.
						Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri);
						sendBroadcast(scanFileIntent);
					}
					catch (IOException e)
					{
						e.printStackTrace();
						fileFromDestination.delete();
					}
				}

				return fileUri;
			}
		}

		return null;
	}

	private static String uniqueFilePath(String filePath, String fileName, String fileExtension)
	{
		String incrementedFileName = fileName + fileExtension;
		File possibleUniqueFile = new File(filePath, incrementedFileName);

		int fileNum = 0;
		while (possibleUniqueFile.exists())
		{
			fileNum++;
			incrementedFileName = fileName + fileNum + fileExtension;
			possibleUniqueFile = new File(filePath, incrementedFileName);
		}

		fileName = incrementedFileName;
		return "file://" + filePath + File.separator + fileName;
	}

	/**
	 * Copies the asset in 8 KB chunks. Errors are printed and rethrown, so the caller can delete
	 * the partly written file; both streams are closed in the finally block.
	 */
	private static void copyAsset(AssetFileDescriptor afd, File destination) throws IOException {

		InputStream in = null;
		OutputStream out = null;
		try
		{
			byte[] buffer = new byte[8192];
			in = new BufferedInputStream(afd.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(destination));

			int len;
			while ((len = in.read(buffer)) != -1)
			{
				out.write(buffer, 0, len);
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
			throw e;
		}
		finally
		{
			try
			{
				if (in != null)
					in.close();
				if (out != null)
					out.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
				throw e;
			}
		}
	}

	/**
	 * Maps a grid position to the asset path of the full photo from the Gallery170811_photo_files
	 * array, which the grid itself does not read. An empty entry yields "", which every caller
	 * treats as "no photo"; the position must be within the array.
	 */
	private String getAssetPath(int position)
	{
		String[] fileNames = getResources().getStringArray(R.array.Gallery170811_photo_files);
		String filePath = "";
		if (!"".equals(fileNames[position]))
			filePath = "Gallery170811/gallery_845313_612866_170811/" + fileNames[position];
		else
			return filePath;
		return filePath;
	}

	/**
	 * Runs only when wallpaper is enabled. Before GINGERBREAD, unless the chooser is forced, it
	 * streams the asset straight into WallpaperManager. Otherwise it copies the photo to Pictures,
	 * resolves a MediaStore content Uri for it, and starts a "set as" chooser, streaming directly
	 * as a last resort when no activity handles the chooser and no fallback exists.
	 */
	private void setAsWallpaper(int position)
	{
		if (wallpaperEnabled)
		{
			// pre-2.3 devices use WallpaperManager
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.isChooserForced())
			{
				String filePath = getAssetPath(position);
				if (filePath != "")
				{
					try
					{
						// Raised before setStream so the WALLPAPER_CHANGED broadcast that follows
						// produces the success toast.
						wallpaperSetInProgress = true;
						InputStream wallpaperAsset = getResources().getAssets().open(filePath);
						try
						{
							WallpaperManager.getInstance(this).setStream(wallpaperAsset);
						}
						finally
						{
							wallpaperAsset.close();
						}
						getActivityTitleForAnalytics();
					}
					catch (IOException ioe)
					{
						// Lowered on failure so a later, unrelated wallpaper change does not show
						// a success toast.
						wallpaperSetInProgress = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
				return;
			}

			Uri photoForWallpaper;

			if (wallpaperEnabled)
			{
				// Copy photo to the pictures folder
				String filePath = getAssetPath(position);
				if (filePath != "")
				{
					// wallpaperEnabled is true here, so the copy is named "wallpaper" plus a
					// number if needed.
					photoForWallpaper = copyPhotoToPictures(position, wallpaperEnabled);

					// Get the path to the file from the Uri
					File photoFile = new File(photoForWallpaper.getPath());
					String filePathForCP = photoFile.getAbsolutePath();

					// Does a copy of this file already exist in the content provider?  If yes, then get proper Uri
					Cursor contentCursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {MediaStore.Images.ImageColumns._ID }, MediaStore.Images.ImageColumns.DATA + "=? ", new String[] {filePathForCP }, null);
					// If MediaStore already has a row for this file path, the wallpaper Uri is
					// built from its _ID. Otherwise a row is inserted, but only when the copied
					// file actually exists. Without either, the Uri is null and no chooser starts.
					if (contentCursor != null && contentCursor.moveToFirst())
					{
						// Get file id in the content provider for the set as wallpaper Uri
						int idPath = contentCursor.getInt(contentCursor.getColumnIndex(MediaStore.MediaColumns._ID));
						photoForWallpaper = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(idPath));
					}
					else
					{
						if (photoFile.exists())
						{
							ContentValues values = new ContentValues();
							values.put(MediaStore.Images.Media.DATA, filePathForCP);
							photoForWallpaper = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
						}
						else
							photoForWallpaper = null;
					}
					// The cursor is closed on both branches once the Uri has been decided.
					if (contentCursor != null)
						contentCursor.close();

					// Launch the set-as-wallpaper activity with the file copied to Pictures
					if (photoForWallpaper != null)
					{
						Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
						intent.setDataAndType(photoForWallpaper, "image/*");
						intent.putExtra("mimeType", "image/*");
						// Lets the app chosen in the chooser read the content Uri.
						intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
						Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
						chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						getActivityTitleForAnalytics();
						try
						{
							startActivity(chooserIntent);
						}
						catch (ActivityNotFoundException e)
						{
							// No activity handles the chooser; fall back
							if (WallpaperHelper.hasFallback())
							{
								WallpaperHelper.showFallback(this);
							}
							else
							{

								// Same direct stream as the pre-GINGERBREAD path, used when
								// neither the chooser nor WallpaperHelper's fallback is available.
								try
								{
									if (filePath != "")
									{
										try
										{
											wallpaperSetInProgress = true;
											InputStream wallpaperAsset = getResources().getAssets().open(filePath);
											try
											{
												WallpaperManager.getInstance(this).setStream(wallpaperAsset);
											}
											finally
											{
												wallpaperAsset.close();
											}
											getActivityTitleForAnalytics();
										}
										catch (IOException ioe)
										{
											wallpaperSetInProgress = false;
											Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
											return;
										}
									}
								}
								catch(NullPointerException npe)
								{
									return;
								}
							}
						}
					}
				}
			}
		}

	}


	/**
	 * Method definitions for AndromoActivity derivation
	 */
	@Override
	public final void onItemClick(int position)
	{
		// The detail activity is resolved by class name at run time; if the class is absent the
		// tap does nothing. CLEAR_TOP reuses an existing detail screen, and the position travels
		// as "index_position".
		try
		{
			String detailActivityName = "com.fenvinex.hd4kpubgwallpapers.Gallery170811_Content";
			Intent intent = new Intent(this, Class.forName(detailActivityName));
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("index_position", position);
			ActivityLauncher.launch(this, intent);

		}
		catch (ClassNotFoundException e)
		{
			return;
		}
	}

	@Override
	protected String getActivityTitleForAnalytics()
	{
		return getString(R.string.Gallery170811_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics()
	{
		return "Photo Index";
	}

	/**
	 * Supplies one square thumbnail cell per name in Gallery170811_photo_index_files, loading each
	 * image through the shared ImageCache.
	 */
	public static final class PhotoAdapter extends RecyclerView.Adapter
	{
		// VH Pattern
		public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener
		{
			ImageView thumbnail = null;
			private ItemClickListener itemClickListener = null;

			/**
			 * Every cell gets a click listener, but a context-menu listener only when wallpaper or
			 * share is enabled. The thumbnail is forced to itemSize by itemSize so the grid cells
			 * stay square.
			 */
			public PhotoViewHolder(View view, int itemSize, ItemClickListener mItemClickListener)
			{
				super(view);

				itemClickListener = mItemClickListener;

				view.setOnClickListener(this);

				if (wallpaperEnabled || shareEnabled)
				{
					view.setOnCreateContextMenuListener(this);
				}

				thumbnail = (ImageView) super.itemView.findViewById(R.id.thumbnail);
				if (thumbnail != null)
				{
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemSize, itemSize);
					thumbnail.setLayoutParams(params);
				}
			}

			@Override
			public final void onClick(View view)
			{
				if (itemClickListener != null)
				{
					// A holder being removed can report NO_POSITION (-1); the value is passed on
					// unchanged.
					int position = getAdapterPosition();
					itemClickListener.onItemClick(position);
				}
			}

			@Override
			public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo)
			{
				int position = getAdapterPosition();

				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (wallpaperEnabled)
				{
					// The menu item id holds the adapter position and the group id holds the
					// action (1 wallpaper, 3 share); onContextItemSelected decodes both.
					menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
				}

				if (shareEnabled)
				{
					menu.add(3, position, 0, R.string.photo_context_menu_share);
				}

			}
		}

		/**
		 * Thumbnail file names for the grid, a separate array from the full-size names used by
		 * getAssetPath.
		 */
		int filesArrayId = R.array.Gallery170811_photo_index_files;

		private final LayoutInflater inflater;
		private ImageCache imageCache = null;
		String[] photoFiles;
		Resources resources;
		private int itemSize;
		private ItemClickListener itemClickListener;

		public PhotoAdapter(Context context, int theItemSize, ItemClickListener itemClickListener)
		{
			this.inflater = LayoutInflater.from(context);
			this.imageCache = ImageCache.getInstance(context);
			this.resources = context.getResources();
			photoFiles = resources.getStringArray(filesArrayId);
			this.itemSize = theItemSize;
			this.itemClickListener = itemClickListener;
		}

		// Get count of number of files in folder (the number of items to be displayed)
		@Override
		public final int getItemCount()
		{
			return photoFiles.length;
		}

		// What happens when each cell in the grid is bound to the ViewHolder
		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
		{
			PhotoViewHolder photoViewHolder = (PhotoViewHolder) holder;
			if (photoViewHolder != null && photoViewHolder.thumbnail != null)
			{
				String photoFilePath = "Gallery170811/gallery_845313_612866_170811/" + photoFiles[position];
				ImageLoadCallback imageLoadCallback = new ImageLoadCallback(photoViewHolder.thumbnail, photoFilePath);

				// The tag records the path this recycled view is now meant to show; it is cleared
				// straight away when the cache already returns a drawable.
				photoViewHolder.thumbnail.setTag(photoFilePath);
				BitmapDrawable photoBitmap = imageCache.getDrawable(photoFilePath, imageLoadCallback);
				if (photoBitmap != null)
				{
					photoViewHolder.thumbnail.setImageDrawable(photoBitmap);
					photoViewHolder.thumbnail.setTag(null);
				}
			}
		}

		// Creates a ViewHolder for a grid cell
		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
		{
			// attachToRoot is false because RecyclerView attaches the cell view itself.
			View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
			return new PhotoViewHolder(itemView, itemSize, itemClickListener);
		}

	}

	/**
	 * Shows the success toast only for changes made while wallpaperSetInProgress is true. The
	 * chooser path never raises the flag, so wallpapers set through another app produce no toast
	 * here.
	 */
	private final class WallpaperSetReceiver extends BroadcastReceiver
	{

		@Override
		public final void onReceive(Context context, Intent intent)
		{
			if (Gallery170811.this.wallpaperSetInProgress)
			{
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				Gallery170811.this.wallpaperSetInProgress = false;
			}

		}

	}
	
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	
	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		String photoFilePath;
		// The item id is the adapter position stored when the menu was built.
		int selectedItemId = item.getItemId();

		// An item id of NO_POSITION comes from a holder with no adapter position, so there is no photo to
		// act on.
		if (selectedItemId != RecyclerView.NO_POSITION)
		{
			int groupId = item.getGroupId();

			switch (groupId)
			{
			case 1: // set as wallpaper
				if (wallpaperEnabled)
				{
					// Records the request code and the position before any permission request,
					// since the answer arrives later in onRequestPermissionsResult.
					this.permissionRequestCode = 2;
					this.pendingItemId = selectedItemId;

					// Get permission to write to external storage
					if (android.support.v4.content.ContextCompat.checkSelfPermission(
							this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) 
					{
						// After an earlier denial, a dialog explains the request first; only its
						// positive button actually asks for the permission.
						if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
							// Dialog inform
							String message = getString(R.string.file_save_permission_request);
							DialogInterface.OnClickListener click = new DialogInterface.OnClickListener() {
								@Override
								public final void onClick(DialogInterface dialog, int which) {
									switch (which) {
									case DialogInterface.BUTTON_POSITIVE:
										ActivityCompat.requestPermissions(Gallery170811.this,
												new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
												permissionRequestCode);
										break;
									case DialogInterface.BUTTON_NEGATIVE:
										break;
									}
								}
							};
							new AlertDialog.Builder(this).setMessage(message).setPositiveButton(R.string.ok_button_text,
									click).setNegativeButton(R.string.cancel_button_text, click).create().show();
						} else {
							// Directly ask for permission
							ActivityCompat.requestPermissions(this,
								new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 
								2);
						}

						// The wallpaper is set later, in onRequestPermissionsResult, and only if
						// the permission is granted.
						return true;
					} 
					else 
					{
						// Set wallpaper
						setAsWallpaper(pendingItemId);
					}
				}
				break;
			case 2:
				break;
			case 3: // share photo
				Intent shareIntent;
				if (shareEnabled)
				{
					shareIntent = new Intent(Intent.ACTION_SEND);
					shareIntent.setType("image/jpeg");
					// Sharing hands out a content Uri on the app's FileAssetProvider authority
					// followed by the asset path, so the receiving app reads the photo through
					// that provider.
					photoFilePath = getAssetPath(selectedItemId);
					if (photoFilePath != "")
					{
						shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.fenvinex.hd4kpubgwallpapers.provider.FileAssetProvider/" + photoFilePath));
						shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
					}
					else
						shareIntent = null;
				}
				else
					 shareIntent = null;
				if (shareIntent != null)
				{
					startActivity(shareIntent);
					return true;
				}
				break;
			default:
				return super.onContextItemSelected(item);
			}

			// Handled groups, including the no-op group 2 and a share that built no intent, still
			// report the item as consumed.
			return true;
		}
		else return super.onContextItemSelected(item);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		IntentFilter wallpaperChangedFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
		// the activity.
		registerReceiver(wallpaperSetReceiver, wallpaperChangedFilter);

		if (galleryId == -1)
		{
			this.galleryId = GalleryIdProvider.getId(this);
		}

		setToolbarTitle(R.string.Gallery170811_activity_title);
		recyclerView = (RecyclerView) findViewById(R.id.recycler);
		if (recyclerView != null)
		{
			Display display = ((WindowManager) getSystemService( Context.WINDOW_SERVICE)).getDefaultDisplay();
			// Cells start at a third of the shorter side; the span count is rounded up and the
			// width is then split evenly. At 1080x1920: min(360, 640) = 360, span 3, size 360. At
			// 1920x1080: size 360, 1920/360 = 5.33 rounds up to 6, and the final size is 1920/6 =
			// 320.
			itemSize = Math.min(display.getWidth()/3, display.getHeight()/3);
			spanCount = display.getWidth()/itemSize;
			if (spanCount < display.getWidth()/(double)itemSize)
				spanCount += 1;
			itemSize = display.getWidth()/spanCount;
			// Allowed because every cell has the same fixed size.
			recyclerView.setHasFixedSize(true);

			switch(layoutType)
			{
			case 0:
				layoutManager = new LinearLayoutManager(this);
				break;
			case 1:
				layoutManager = new GridLayoutManager(this, spanCount);
				break;
			default:
				layoutManager = new LinearLayoutManager(this);

			}
			recyclerView.setLayoutManager(layoutManager);
			adapter = new PhotoAdapter(this, itemSize, this);
			if (layoutType == 1)
				recyclerView.addItemDecoration(new SpacingDecoration(this, 4.0f));
			recyclerView.setAdapter(adapter);


		}

		// Loads an ad into the content slot; onDelayedAdLoad repeats the same load.
		LinearLayout contentAdLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
		AdLoader.load(this, contentAdLayout);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		return super.onCreateOptionsMenu(menu);

	}

	@Override
	public void onDelayedAdLoad()
	{
		super.onDelayedAdLoad();
		final LinearLayout contentAdLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
		AdLoader.load(this, contentAdLayout);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Matches the registerReceiver call in onCreate.
		unregisterReceiver(wallpaperSetReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}


	@Override
	public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults)
	{
		switch(requestCode) {
		case 2:
			// grantResults can be empty if the request was interrupted, so its length is checked
			// before reading the first result.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
				setAsWallpaper(pendingItemId);
			break;
		default:
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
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
	protected boolean getHandleCustomWindowColor()
	{
		return false; // don't adjust window color
	}

	@Override
	public String[] getParentClassNamesArray()
	{
		// The parent activities are listed in a resource array rather than in code.
		String[] parentClasses = getResources().getStringArray(R.array.activity_000_classes);
		return parentClasses;
	}

	@Override
	protected boolean isDetailActivity()
	{
		return false;
	}

	@Override
	protected boolean isParentReachable()
	{
		return activityHelper.isParentReachable(this, "material");
	}

	@Override
	protected boolean isToolbarEnabled()
	{
		return true;
	}

	@Override
	protected void setContentView()
	{
		setContentView(R.layout.photo_index_main);
	}


	}
