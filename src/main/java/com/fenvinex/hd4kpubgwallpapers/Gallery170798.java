/*
 * Shows a scrollable grid of bundled asset images, opens a detail screen when one is tapped, and
 * offers a long-press menu to set an image as wallpaper or share it. onCreate measures the display
 * to size square thumbnails and builds PhotoAdapter, which fetches each thumbnail through
 * ImageCache. The wallpaper path runs from onContextItemSelected through a storage-permission
 * check to setAsWallpaper. setAsWallpaper copies the asset into the public Pictures folder,
 * registers it with MediaStore and opens a "set as" chooser, with WallpaperManager.setStream as a
 * fallback. wallpaperPending is shared with a receiver registered in onCreate and unregistered in
 * onDestroy, which shows a success toast after a direct set.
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

public class Gallery170798 extends AndromoActivity implements ItemClickListener {
	protected RecyclerView.LayoutManager layoutManager;
	/**
	 * -1 means no id yet; onCreate fills it from GalleryIdProvider only while it still holds -1.
	 */
	int galleryId = -1;
	protected RecyclerView recyclerView;

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery170798_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Index";
	}

	@Override
	protected boolean isParentReachable() {
		// Reachability of the parent screen is answered by the shared static helper under the key
		// "material".
		return helper.isParentReachable(this, "material");
	}

	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	@Override
	protected boolean isToolbarEnabled() {return true;}
	PhotoAdapter adapter;

	/* Thumbnail size and grid layout settings */
	private int columnWidth = 0;
	private int columnCount = 0;
	private int layoutType = 1;
	/**
	 * Static flag read by the view holder and by onContextItemSelected; while it is false the
	 * share item is not added to the menu and the share branch does nothing.
	 */
	private static boolean canShare = false;

	/**
	 * Kept in a final field so that onDestroy unregisters the same instance onCreate registered.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();

	@Override
	public void onItemClick(int position) {
		Class<?> cl;
		try {
			cl = Class.forName("com.fenvinex.hd4kpubgwallpapers.Gallery170798_Content");
		} catch(ClassNotFoundException e) {
			return;
		}
		Intent intent = new Intent(this, cl);
		// CLEAR_TOP brings an existing detail instance to the front instead of stacking another,
		// and index_position carries the tapped adapter position.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("index_position", position);
		ActivityLauncher.launch(this, intent);
	}

	/**
	 * Adapter that makes one cell per entry of the photo index array and binds each cell to a
	 * square thumbnail of thumbSize pixels.
	 */
	public static final class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder> {
		private final LayoutInflater inflater;
		private int thumbSize;
		private ItemClickListener clickListener;
		Resources resources;
		String[] photoFiles;
		/**
		 * The thumbnails come from this index array, while getAssetPath reads
		 * Gallery170798_photo_files; both are looked up with the same adapter position.
		 */
		int photoArrayRes = R.array.Gallery170798_photo_index_files;
		private ImageCache themeHelper = null;

		public PhotoAdapter(Context context, int photoSize, ItemClickListener clicker) {
			inflater = LayoutInflater.from(context);
			themeHelper = ImageCache.getInstance(context);
			resources = context.getResources();
			photoFiles = resources.getStringArray(photoArrayRes);
			thumbSize = photoSize;
			clickListener = clicker;
		}

		/**
		 * Holder that forwards taps to the listener and builds the long-press menu for its own
		 * position.
		 */
		public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
			private ItemClickListener clickListener;
			ImageView thumbnail = null;

			public PhotoViewHolder(View itemView, int photoSize, ItemClickListener clicker) {
				super(itemView);
				clickListener = clicker;
				itemView.setOnClickListener(this);
				// The context-menu listener is attached only when at least one action is enabled,
				// so with both flags false a long press shows no menu.
				if(canSetWallpaper || canShare)
				{
					itemView.setOnCreateContextMenuListener(this);
				}
				thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
				if(thumbnail != null) {
					// Width and height are both photoSize, which makes every thumbnail a square
					// one column wide.
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(photoSize, photoSize));
				}
			}

			@Override
			public void onClick(View view) {
				if(clickListener != null) {
					// The current adapter position is passed on as is, including
					// RecyclerView.NO_POSITION when the holder is not bound.
					int position = getAdapterPosition();
					clickListener.onItemClick(position);
				}
			}

			@Override
			public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
				int position = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if(canSetWallpaper) {
					// The menu item id carries the adapter position and the group id picks the
					// action (1 wallpaper, 3 share); onContextItemSelected decodes both.
					menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
				}
				if(canShare) {
					menu.add(3, position, 0, R.string.photo_context_menu_share);
				}
			}
		}

		@Override
		public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
			return new PhotoViewHolder(itemView, thumbSize, clickListener);
		}

		@Override
		public final void onBindViewHolder(PhotoViewHolder cardViewHolder, int position) {
			if(cardViewHolder != null && cardViewHolder.thumbnail != null) {
				// Builds the asset-relative path of the thumbnail, which is also the cache key.
				String photo = "Gallery170798/gallery_845313_612866_170798/" + photoFiles[position];
				ImageLoadCallback thumbCallback = new ImageLoadCallback(cardViewHolder.thumbnail, photo);
				// The tag records which path this view is waiting for; it is cleared at once when
				// the cache already holds the drawable and returns it directly.
				cardViewHolder.thumbnail.setTag(photo);
				BitmapDrawable thumbImg = themeHelper.getDrawable(photo, thumbCallback);
				if (thumbImg != null) {
					cardViewHolder.thumbnail.setImageDrawable(thumbImg);
					cardViewHolder.thumbnail.setTag(null);
				}
			}
		}
		@Override
		public final int getItemCount() {
			return photoFiles.length;
		}
	}

	private static boolean canSetWallpaper = true;
	static {
		// The wallpaper action is enabled unless the feature flag disables it; this runs once when
		// the class loads.
		canSetWallpaper = !FeatureFlags.isWallpaperDisabled();

	}
	private static AndromoActivity.ActivityHelper helper = new AndromoActivity.ActivityHelper();

	/**
	 * Set to true just before a direct WallpaperManager call and back to false on failure or after
	 * the receiver has shown its toast, so wallpaper changes made elsewhere raise no toast.
	 */
	private boolean wallpaperPending = false;

	private final class WallpaperSetReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// ACTION_WALLPAPER_CHANGED can come from any source; the flag limits the toast to
			// changes this screen started.
			if(wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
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
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(wallpaperReceiver);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()) {

			default:
				return super.onOptionsItemSelected(item);
		}
	}
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The item id is the adapter position stored by PhotoViewHolder.onCreateContextMenu.
		int position = item.getItemId();
		if(position != RecyclerView.NO_POSITION) {
			switch(item.getGroupId()) {

				case 3: //Share
				{
					if(canShare) {
						Intent shareIntent = null;
						// Shares the image as image/jpeg through a content URI made of the app's
						// FileAssetProvider authority plus the asset path, wrapped in a chooser.
						Intent sendIntent = new Intent(Intent.ACTION_SEND);
						sendIntent.setType("image/jpeg");
						String photo = getAssetPath(position);
						if(photo != "") {
							sendIntent.putExtra(Intent.EXTRA_STREAM,
									Uri.parse("content://com.fenvinex.hd4kpubgwallpapers.provider.FileAssetProvider/" + photo));
							shareIntent = Intent.createChooser(sendIntent, getString(R.string.share_using));
						}
						if(shareIntent != null) {
							startActivity(shareIntent);
							return true;
						}
					}
					break;
				}
				case 1: //Wallpaper
				{
					if(canSetWallpaper) {
						// The position is stored so that the permission callback can finish the
						// same request after the system dialog returns.
						pendingRequestCode = 2;
						pendingItemId = position;

						if(android.support.v4.content.ContextCompat.checkSelfPermission(	this,
													Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
							// When a rationale is due, a dialog explains the need first; only its
							// positive button goes on to request the permission, and the negative
							// button just dismisses it.
							if(ActivityCompat.shouldShowRequestPermissionRationale(	this,
														Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
								String message = getString(R.string.file_save_permission_request);
								DialogInterface.OnClickListener onClick = new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										if (which == DialogInterface.BUTTON_POSITIVE) {
											ActivityCompat.requestPermissions(	Gallery170798.this,
																new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
																pendingRequestCode);
										}
									}
								};

								new AlertDialog.Builder(this).setMessage(message)
															.setPositiveButton(R.string.ok_button_text, onClick)
															.setNegativeButton(R.string.cancel_button_text, onClick)
															.create()
															.show();
							}
							else {
								ActivityCompat.requestPermissions(	this,
											new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
											PERMISSION_REQUEST_WALLPAPER);
							}
							// The menu event is consumed while the permission is pending; the
							// wallpaper is then set from onRequestPermissionsResult.
							return true;
						}
						// Permission is already granted, so the wallpaper is set right away.
						setAsWallpaper(pendingItemId);
					}
					break;
				}
				// Group 2 is consumed without any action.
				case 2:
					break;
				default:
					return super.onContextItemSelected(item);
			}
			return true;
		}
		else {
			return super.onContextItemSelected(item);
		}
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		switch(requestCode) {
			case PERMISSION_REQUEST_WALLPAPER: {
				// Only the first result is checked because exactly one permission is requested.
				if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					setAsWallpaper(pendingItemId);
				}
				break;
			}

			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
		}
	}
	private Uri resolveImageUri(int position, boolean wallPaperMode) {
		Uri finalUri = null;

		String photo = getAssetPath(position);
		if(photo == "") {
			return null;
		}
		Uri photoUri = Uri.parse(photo);
		if(photoUri != null) {
			String fileName = photoUri.getLastPathSegment();
			String extension = fileName.substring(fileName.lastIndexOf("."));
			if(wallPaperMode) {
				if(fileName == null || "".equals(fileName)) {
					fileName = "wallpaper";
					extension = ".jpg";
				}
				else {
					extension = fileName.substring(fileName.lastIndexOf("."));
					fileName = "wallpaper";
				}
			}
			else {
				if(fileName == null || "".equals(fileName)) {
					fileName = "image";
					extension = ".jpg";
				}
			}

			File dir = null;
			// The public Pictures directory API is used from FROYO on; older versions build the
			// same path by hand under external storage.
			if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
				dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator+"HD PUBG WALLPAPER");
			}
			else {
				dir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator +"HD PUBG WALLPAPER");
			}
			if(!dir.exists()) {
				dir.mkdirs();
			}
			String filePath = null;
			String saveDirectory = dir.getAbsolutePath();
			if(saveDirectory != null) {
				filePath = uniqueFileUri(saveDirectory, fileName, extension);
			}

			File finalDest = null;

			if(filePath != null) {
				finalUri = Uri.parse(filePath);
				if(finalUri != null) {
					finalDest = new File(finalUri.getPath());
				}
			}

			if(finalDest != null) {
				try {
					AssetFileDescriptor descriptor = getResources().getAssets().openFd(photo);
					copyAssetToFile(descriptor, finalDest);
					// Asks the media scanner to index the new file so it shows up in gallery apps.
					sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, finalUri));
				} catch(IOException ioe) {
					ioe.printStackTrace();
					// A failed copy deletes the partial file, yet the URI is still returned to the
					// caller.
					finalDest.delete();
				}
			}
			return finalUri;
		}
		return null;
	}

	private static String uniqueFileUri(String dir, String fileName, String extension) {
		int counter = 0;
		String newFileName = fileName + extension;
		String fileUri = null;
		File uniqueFile = new File(dir, newFileName);
		while(uniqueFile.exists()) {
			counter++;
			newFileName = fileName  + counter + extension;
			uniqueFile = new File(dir, newFileName);
		}
		fileUri = "file://" + dir + File.separator + newFileName;

		return fileUri;
	}

	private static void copyAssetToFile(AssetFileDescriptor descriptor, File destination) throws IOException {
		BufferedInputStream inStream = null;
		OutputStream outStream = null;
		try {
			// Copies in 8 KiB chunks until read returns -1 at end of stream.
			byte[] buffer = new byte[8*1024];
			int bytesRead;
			inStream = new BufferedInputStream(descriptor.createInputStream());
			outStream = new BufferedOutputStream(new FileOutputStream(destination));
			while((bytesRead = inStream.read(buffer)) != -1) {
				outStream.write(buffer, 0, bytesRead);
			}
		} catch(IOException e) {
			e.printStackTrace();
			throw e;
		}
		finally {
			// Both streams are closed even when the copy fails; an exception from close is
			// rethrown and then replaces any exception from the copy.
			try {
				if(inStream != null) {
					inStream.close();
				}
				if(outStream != null) {
					outStream.close();
				}
			} catch(IOException closeException) {
				closeException.printStackTrace();
				throw closeException;
			}
		}
	}
	/**
	 * Returns the asset-relative path for position, or an empty string when that entry is empty,
	 * which callers read as "no image".
	 */
	private String getAssetPath(int position) {
		String photo = "";
		String[] names = getResources().getStringArray(R.array.Gallery170798_photo_files);
		if(!"".equals(names[position])) {
			photo = "Gallery170798/gallery_845313_612866_170798/" + names[position];
		}
		return photo;
	}
	private void setAsWallpaper(int position) {
		if(!canSetWallpaper) {
			return;
		}
		// Before GINGERBREAD, unless the chooser is forced, the asset stream is handed straight to
		// WallpaperManager with no file copy.
		if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.isChooserForced()) {
			// Older devices set the wallpaper directly from the asset
			String sourceAssetPath = getAssetPath(position);
			if(sourceAssetPath != "") {
				try {
					wallpaperPending = true;
					InputStream assetStream = getResources().getAssets().open(sourceAssetPath);
					WallpaperManager manager = WallpaperManager.getInstance(this);
					try {
						manager.setStream(assetStream);
					}
					finally {
						assetStream.close();
					}
					getActivityTitleForAnalytics();
				} catch(IOException ioe) {
					wallpaperPending = false;
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				}
			}
			return;
		}

		if(canSetWallpaper) {
			String sourceAssetPath = getAssetPath(position);
			if(sourceAssetPath != "") {
				// The asset is first copied to a file, and the file's absolute path is then looked
				// up in MediaStore by its DATA column.
				Uri wallpaperUri = resolveImageUri(position, canSetWallpaper);
				File imageFile = null;
				imageFile = new File(wallpaperUri.getPath());

				String absPath = imageFile.getAbsolutePath();

				Cursor cursor = getContentResolver().query(	MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								new String[] { MediaStore.Images.Media._ID },
								MediaStore.Images.Media.DATA + "=? ",
								new String[] {absPath}, null);
				Uri actualFileUri = null;
				// An existing MediaStore row for the path is reused; otherwise a new row is
				// inserted only if the file exists, so no content URI means no chooser.
				if(cursor != null && cursor.moveToFirst()) {
					int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
					actualFileUri = Uri.withAppendedPath(	MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
										String.valueOf(id));
				}
				else if(imageFile.exists()) {
					ContentValues values = new ContentValues();
					values.put(MediaStore.Images.Media.DATA, absPath);
					actualFileUri = getContentResolver().insert(	MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								values);
				}
				if(cursor != null) {
					cursor.close();
				}

				if(actualFileUri != null) {
					final Intent setAsIntent = new Intent(Intent.ACTION_ATTACH_DATA).setDataAndType(	actualFileUri,
										"image/*");
					setAsIntent.putExtra("mimeType","image/*");
					setAsIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

					final Intent chooserIntent = Intent.createChooser(setAsIntent, getString(R.string.set_as_chooser_title));
					// NEW_TASK allows the chooser to start even when it is launched outside a
					// normal task stack.
					chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getActivityTitleForAnalytics();

					try {
						startActivity(chooserIntent);
					}
					catch(ActivityNotFoundException ex) {
						// With no app to handle the chooser, a registered fallback UI is shown if
						// there is one; otherwise the wallpaper is set directly from the asset
						// stream.
						if(WallpaperHelper.hasFallback()) {
							WallpaperHelper.showFallback(this);
							return;
						}
						try {
							if(sourceAssetPath != "") {
								try {
									wallpaperPending = true;
									InputStream assetStream = getResources().getAssets().open(sourceAssetPath);
									WallpaperManager manager = WallpaperManager.getInstance(this);
									try {
										manager.setStream(assetStream);
									}
									finally {
										assetStream.close();
									}
									getActivityTitleForAnalytics();
								} catch(IOException ioe) {
									wallpaperPending = false;
									Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
								}
							}
						}
						catch(NullPointerException npe) {
						}
					}
				}
			}
		}
	}

	/**
	 * pendingRequestCode and pendingItemId carry a wallpaper request across the permission dialog;
	 * PERMISSION_REQUEST_WALLPAPER is the request code matched in onRequestPermissionsResult.
	 */
	private int pendingRequestCode;
	private int pendingItemId;
	private static final int PERMISSION_REQUEST_WALLPAPER = 2;

	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_index_main);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, filter);
		if(galleryId == -1) {
			galleryId = GalleryIdProvider.getId(this);
		}
		setToolbarTitle(R.string.Gallery170798_activity_title);
		recyclerView = (RecyclerView) findViewById(R.id.recycler);
		if(recyclerView != null) {
			Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
			// Column width is first a third of the shorter side, and the count is rounded up to
			// cover the width. For a 1000x1920 display: min(333, 640) = 333, 1000 / 333 = 3, 3 <
			// 3.003 raises it to 4, and the final width is 1000 / 4 = 250.
			columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
			columnCount = display.getWidth() / columnWidth;
			if(columnCount < ((double) display.getWidth() / columnWidth)) {
				columnCount++;
			}
			columnWidth = display.getWidth() / columnCount;
			recyclerView.setHasFixedSize(true);
			// layoutType selects a single-column list or a grid of columnCount columns; any other
			// value falls back to the list.
			switch(layoutType) {
				case ROW_DISPLAY_LAYOUT:
					layoutManager = new LinearLayoutManager(this);
					break;
				case GRID_DISPLAY_LAYOUT:
					layoutManager = new GridLayoutManager(this, columnCount);
					break;
				default:
					layoutManager = new LinearLayoutManager(this);
					break;
			}
			recyclerView.setLayoutManager(layoutManager);
			adapter = new PhotoAdapter(this, columnWidth, this);
			if(layoutType == GRID_DISPLAY_LAYOUT) {
				// Item spacing is added only in grid mode.
				recyclerView.addItemDecoration(new SpacingDecoration(this, 4.0F));
			}
			recyclerView.setAdapter(adapter);
		}
		LinearLayout adContainer = (LinearLayout) findViewById(R.id.contentAdLayout);
		// Ads are loaded into the content container once at creation and again from
		// onDelayedAdLoad.
		AdLoader.load(this, adContainer);
	}

	protected final static int GRID_DISPLAY_LAYOUT = 1;
	protected final static int ROW_DISPLAY_LAYOUT = 0;

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		LinearLayout adContainer = (LinearLayout) findViewById(R.id.contentAdLayout);
		AdLoader.load(this, adContainer);
	}

}
