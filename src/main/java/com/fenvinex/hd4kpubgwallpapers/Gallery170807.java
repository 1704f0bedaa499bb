/*
 * Shows the photos stored in the app's assets as a thumbnail grid, opens a detail screen on tap,
 * and offers a long-press menu to set a photo as wallpaper or share it. Photo names come from
 * string-array resources and are joined to one fixed asset folder; PhotoAdapter binds thumbnails
 * through ImageCache, and each PhotoViewHolder sends taps to onItemClick and builds a context menu
 * whose group id picks the action and whose item id carries the position. Setting a wallpaper
 * needs WRITE_EXTERNAL_STORAGE, so the position waits in pendingPosition until the permission
 * result arrives. The wallpaperPending flag links setAsWallpaper to WallpaperChangeReceiver, which
 * shows the success toast.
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

/**
 * The activity is its own ItemClickListener, so every view holder reports taps back to onItemClick
 * here.
 */
public class Gallery170807 extends AndromoActivity
	implements ItemClickListener {
	
	/**
	 * Read by the rationale dialog's positive button when it is clicked, so it is set before the
	 * dialog is built.
	 */
	int permissionRequestCode;
	
	
	/**
	 * Static so the static nested PhotoViewHolder can read it when deciding which context menu
	 * entries to add.
	 */
	private static boolean shareEnabled;
	
	
	private Uri copyImageToStorage(int position, boolean removeAttachmentSuffix) {
		String photoPath = getPhotoPath(position);
		if (photoPath == "") {
			return null;
		}
		Uri photoUri = Uri.parse(photoPath);
		if (photoUri == null) {
			return null;
		}
		String lastSeg = photoUri.getLastPathSegment();
		// Takes everything from the last dot onward, so "x.jpg" gives ".jpg".
		String outputExtension = lastSeg.substring(lastSeg.lastIndexOf("."));
		String outputPrefix;
		if (removeAttachmentSuffix) {
			if (lastSeg == null || "".equals(lastSeg)) {
				outputPrefix = "wallpaper";
				outputExtension = ".jpg";
			} else {
				outputPrefix = "wallpaper";
				outputExtension = lastSeg.substring(lastSeg.lastIndexOf("."));
			}
		} else {
			if (lastSeg == null || "".equals(lastSeg)) {
				outputPrefix = "image";
				outputExtension = ".jpg";
			} else {
				outputPrefix = lastSeg;
			}
		}
		File picsDir;
		// From API 8 the platform's public Pictures directory is used; older builds compose the
		// same path from the storage root. Both end in the same named folder.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
			picsDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "HD PUBG WALLPAPER");
		} else {
			picsDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "HD PUBG WALLPAPER");
		}
		// The mkdirs result is not checked; if the folder is still missing, the FileOutputStream
		// in copyStream throws and the catch below deletes the output file.
		if (!picsDir.exists()) {
			picsDir.mkdirs();
		}
		String picsDirPath = picsDir.getAbsolutePath();
		
		// The unused-name search keeps every earlier saved copy from being overwritten.
		String uniqueFilePermalink = (picsDirPath == null ? null : uniqueFileUri(picsDirPath, outputPrefix, outputExtension));
		Uri outputUri = (uniqueFilePermalink != null ? Uri.parse(uniqueFilePermalink) : null);
		File outputFile = (outputUri != null ? new File(outputUri.getPath()) : null);
		if (outputFile != null) {
			try {
				// AssetManager.openFd works only on assets stored uncompressed in the package. Any
				// IOException here is printed and not rethrown, the partial file is deleted, and the
				// intended URI is returned either way.
				AssetFileDescriptor inputFd = getResources().getAssets().openFd(photoPath);
				copyStream(inputFd, outputFile);
				// The scan runs asynchronously, so setAsWallpaper's MediaStore lookup may miss
				// this file and fall through to its insert branch.
				sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, outputUri));
			} catch (IOException e) {
				e.printStackTrace();
				outputFile.delete();
			}
		}
		return outputUri;
	}
	
	
	private static String uniqueFileUri(String dirPath, String filePrefix, String fileExtension) {
		String fileName = filePrefix + fileExtension;
		{
			File file = new File(dirPath, fileName);
			int appendValue = 0;
			while (file.exists()) {
				fileName = filePrefix + ++appendValue + fileExtension;
				file = new File(dirPath, fileName);
			}
		}
		return "file://" + dirPath + File.separator + fileName;
	}
	
	
	/**
	 * Copies in 8 KB chunks until read returns -1, then closes the input stream and then the
	 * output stream in finally. Errors are logged and rethrown so the caller can delete the
	 * partial file.
	 */
	private static void copyStream(AssetFileDescriptor inputFd, File outputFile) throws IOException {
		final int bufferSz = 8 * 1024;
		BufferedInputStream inStream = null;
		BufferedOutputStream outStream = null;
		try {
			inStream = new BufferedInputStream(inputFd.createInputStream());
			outStream = new BufferedOutputStream(new FileOutputStream(outputFile));
			byte[] buffer = new byte[bufferSz];
			// A read may fill only part of the buffer, so exactly b bytes are written each time.
			for (int b = inStream.read(buffer); b != -1; b = inStream.read(buffer)) {
				outStream.write(buffer, 0, b);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (inStream != null) {
					inStream.close();
				}
				if (outStream != null) {
					outStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}
	
	
	/**
	 * Maps a list position to an asset path, or "" when that array entry is blank. The adapter
	 * draws its thumbnails from a different array, so both arrays must list photos in the same
	 * order for taps and menus to act on the photo shown.
	 */
	private String getPhotoPath(int position) {
		String photoPath;
		String[] photoFiles = getResources().getStringArray(R.array.Gallery170807_photo_files);
		if (!"".equals(photoFiles[position])) {
			photoPath = "Gallery170807/" + "gallery_845313_612866_170807" + "/" + photoFiles[position];
		} else {
			photoPath = "";
		}
		return photoPath;
	}
	
	
	/**
	 * Uses one of two paths. On pre-Gingerbread devices, unless the chooser is forced, the asset
	 * is streamed straight into WallpaperManager. Otherwise the photo is copied to storage,
	 * resolved to a MediaStore content URI, and offered through an ATTACH_DATA chooser, with a
	 * helper fallback or a direct set when no app handles it.
	 */
	private void setAsWallpaper(int position) {
		if (!wallpaperEnabled) {
			return;
		}
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.isChooserForced()) {
			String photoPath = getPhotoPath(position);
			if (photoPath != "") {
				try {
					// The flag is raised before setStream so the wallpaper-changed broadcast
					// produces the success toast. It is cleared on failure so a later, unrelated
					// change shows no toast.
					wallpaperPending = true;
					InputStream istr = getResources().getAssets().open(photoPath);
					try {
						WallpaperManager.getInstance(this).setStream(istr);
					} finally {
						istr.close();
					}
					getActivityTitleForAnalytics();
				} catch (IOException e) {
					wallpaperPending = false;
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				}
			}
			return;
		}
		if (!wallpaperEnabled) {
			return;
		}
		String photoPath = getPhotoPath(position);
		if (photoPath != "") {
			// wallpaperEnabled is true at this point, so the copy is named with the "wallpaper"
			// prefix.
			Uri localPhotoUri = copyImageToStorage(position, wallpaperEnabled);
			File photoFile = new File(localPhotoUri.getPath());
			String photoFilePath = photoFile.getAbsolutePath();
			Cursor cursor = getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID },
				MediaStore.Images.Media.DATA + "=? ",
				new String[] { photoFilePath }, null
			);
			Uri photoUri;
			if (cursor != null && cursor.moveToFirst()) {
				int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
				photoUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
			} else if (photoFile.exists()) {
				ContentValues values = new ContentValues();
				values.put(MediaStore.Images.Media.DATA, photoFilePath);
				photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			} else {
				photoUri = null;
			}
			if (cursor != null) {
				cursor.close();
			}
			if (photoUri != null) {
				Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
				intent.setDataAndType(photoUri, "image/*");
				intent.putExtra("mimeType", "image/*");
				// These grants let the chosen app read and write the content URI.
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				Intent intentChooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
				intentChooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getActivityTitleForAnalytics();
				try {
					startActivity(intentChooser);
				} catch (ActivityNotFoundException e) {
					// Reached when no activity handles the chooser. The helper's fallback takes
					// priority over setting the wallpaper directly.
					if (WallpaperHelper.hasFallback()) {
						WallpaperHelper.showFallback(this);
						return;
					}
					try {
						if (photoPath != "") {
							try {
								wallpaperPending = true;
								InputStream istr = getResources().getAssets().open(photoPath);
								try {
									WallpaperManager.getInstance(this).setStream(istr);
								} finally {
									istr.close();
								}
								getActivityTitleForAnalytics();
							} catch (IOException ex) {
								wallpaperPending = false;
								Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
							}
						}
					} catch (NullPointerException ex) {
						;
					}
				}
			}
		}
	}
	
	
	/**
	 * Shares through the app's FileAssetProvider authority followed by the asset path, always
	 * typed image/jpeg. Nothing starts when sharing is off or the path is blank.
	 */
	private void sharePhoto(int position) {
		Intent intent = null;
		if (shareEnabled) {
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("image/jpeg");
			String photoPath = getPhotoPath(position);
			if (photoPath != "") {
				shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.fenvinex.hd4kpubgwallpapers.provider.FileAssetProvider/" + photoPath));
				intent = Intent.createChooser(shareIntent, getString(R.string.share_using));
			}
		}
		if (intent != null) {
			startActivity(intent);
		}
	}
	
	
	@Override
	public final void onItemClick(int position) {
		Intent intent;
		try {
			// The detail activity is looked up by name at runtime. CLEAR_TOP is added and the
			// tapped position is sent as "index_position". If the class cannot be found, the tap
			// does nothing.
			Class cls = Class.forName("com.fenvinex.hd4kpubgwallpapers.Gallery170807_Content");
			intent = new Intent(this, cls);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("index_position", position);
            ActivityLauncher.launch(this, intent);
		} catch (ClassNotFoundException e) {
			;
		}
	}
	
	
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	
	/**
	 * -1 until onCreate fetches the id from GalleryIdProvider.
	 */
	int galleryId = -1;
	
	PhotoAdapter adapter;
	
	private int selectedIndex = -1;
	
	
	/**
	 * Shared by setAsWallpaper and WallpaperChangeReceiver; both run on the main thread because
	 * the receiver is registered without a handler.
	 */
	private boolean wallpaperPending = false;

	/**
	 * Computed once, when the class loads, and shared by all instances and holders.
	 */
	private static boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
	
	private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperChangeReceiver();
	
	/**
	 * Both values are computed in onCreate from the display size; layoutType 1 selects the grid.
	 */
	private int thumbnailSize = 0;
	private int columnCount = 0;
	private int layoutType = 1;
	
	
	/**
	 * One helper shared by every instance of this activity.
	 */
	private static AndromoActivity.ActivityHelper navigationHelper = new AndromoActivity.ActivityHelper();
	@Override
	protected boolean isParentReachable() {
		return Gallery170807.navigationHelper.isParentReachable(this, "material");
	}
	
	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Index";
	}
	
	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery170807_activity_title);
	}
	
	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}
	
	@Override
	protected boolean isDetailActivity() {
		return false;
	}
	
	
	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}
	
	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_index_main);
	}
	
	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * The item id holds the adapter position and the group id selects the action: 1 is wallpaper
	 * and 3 is share. NO_POSITION (-1) means the holder had no position when the menu was built.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		final int index = item.getItemId();
		if (index == RecyclerView.NO_POSITION) {
			return super.onContextItemSelected(item);
		}
		switch (item.getGroupId()) {
			default:
				return super.onContextItemSelected(item);
			case 1:
				if (wallpaperEnabled) {
					// The request code and position are saved first because a permission request
					// finishes later, in onRequestPermissionsResult.
					permissionRequestCode = PERMISSION_REQUEST_WRITE_STORAGE;
					pendingPosition = index;
					if (ContextCompat.checkSelfPermission(Gallery170807.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
							!= PackageManager.PERMISSION_GRANTED) {
						// When a rationale is due, the request is made only from the dialog's OK
						// button; Cancel just closes the dialog.
						if (ActivityCompat.shouldShowRequestPermissionRationale(Gallery170807.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
							String message = getString(R.string.file_save_permission_request);
							DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									switch (which) {
										default:
											break;
										case DialogInterface.BUTTON_POSITIVE:
											ActivityCompat.requestPermissions(Gallery170807.this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, permissionRequestCode);
											break;
									}
								}
							};
							AlertDialog.Builder builder = new AlertDialog.Builder(Gallery170807.this);
							AlertDialog alertDialog = builder
								.setMessage(message)
								.setPositiveButton(R.string.ok_button_text, listener)
								.setNegativeButton(R.string.cancel_button_text, listener)
								.create();
							alertDialog.show();
						} else {
							ActivityCompat.requestPermissions(Gallery170807.this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, PERMISSION_REQUEST_WRITE_STORAGE);
						}
						return true;
					}
					// The permission is already granted, so the wallpaper is set right away.
					setAsWallpaper(pendingPosition);
				}
				return true;
			// Group 2 is consumed with no action; the holders never add items in that group.
			case 2:
				return true;
			case 3:
				if (shareEnabled) {
					 sharePhoto(index);
				}
				return true;
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
		// the activity.
		registerReceiver(wallpaperChangeReceiver, intentFilter);
		// -1 means the gallery id has not been resolved yet.
		if (galleryId == -1) {
			galleryId = GalleryIdProvider.getId(this);
		}
		final int photoIndexTitleResource = R.string.Gallery170807_activity_title;
		setToolbarTitle(photoIndexTitleResource);
		{
			recyclerView = (RecyclerView) findViewById(R.id.recycler);
			if (recyclerView != null) {
				// use this setting to improve performance if you know that changes
				// in content do not change the layout size of the RecyclerView
				recyclerView.setHasFixedSize(true);
				
				Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
				// Thumbnails are sized so that whole columns span the width. For example, on a
				// 1920x1080 display the size starts at min(640, 360) = 360; 1920/360 rounds down
				// to 5 columns, but 5.33 is larger, so there are 6 columns and each thumbnail is
				// 1920/6 = 320.
				thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
				columnCount = display.getWidth() / thumbnailSize;
				if (columnCount < (double) display.getWidth() / thumbnailSize) {  // fix number rounding
					columnCount++;
				}
				thumbnailSize = display.getWidth() / columnCount;
				
				// Any layoutType other than 1 falls through to a single-column list.
				switch (layoutType) {
					default:
					case 0: {
						layoutManager = new LinearLayoutManager(this);
						break;
					}
					case 1: {
						layoutManager = new GridLayoutManager(this, columnCount);
						break;
					}
				}
				recyclerView.setLayoutManager(layoutManager);
				adapter = new PhotoAdapter(this, thumbnailSize, this);
				if (layoutType == 1) {
					// Spacing is added only between grid cells.
					recyclerView.addItemDecoration(new SpacingDecoration(this, 4.0F));
				}
				recyclerView.setAdapter(adapter);
			}
		}
		{
			LinearLayout contentAdLayoutRoot = (LinearLayout) findViewById(R.id.contentAdLayout);
			// onDelayedAdLoad repeats this same load into the same container.
			AdLoader.load(this, contentAdLayoutRoot);
		}
	}
	
	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		{
			LinearLayout contentAdLayoutRoot = (LinearLayout) findViewById(R.id.contentAdLayout);
			AdLoader.load(this, contentAdLayoutRoot);
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(wallpaperChangeReceiver);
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
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	private static final int PERMISSION_REQUEST_WRITE_STORAGE = 0x02;
	
	private int pendingPosition;
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		switch (requestCode) {
			default: {
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
			}
			case PERMISSION_REQUEST_WRITE_STORAGE: {
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					setAsWallpaper(pendingPosition);
				}
				break;
			}
		}
	}
	
	/**
	 * Shows the success toast only for a wallpaper change started here, and clears the flag so one
	 * request gives at most one toast.
	 */
	private final class WallpaperChangeReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}
	
	/**
	 * Lists the thumbnail names from their own string array, joined to the same asset folder that
	 * getPhotoPath uses.
	 */
	public static final class PhotoAdapter extends RecyclerView.Adapter {
		private final LayoutInflater inflater;
		private ImageCache imageLoader = null;
		private int thumbSize;
		private ItemClickListener clickListener;
		
		String[] photoFiles;
		
		int layoutResId = R.array.Gallery170807_photo_index_files;
		Resources resources;
		
		public PhotoAdapter(Context context, int thumbnailSize, ItemClickListener clickListener) {
			inflater = LayoutInflater.from(context);
			imageLoader = ImageCache.getInstance(context);
			resources = context.getResources();
			photoFiles = resources.getStringArray(layoutResId);
			thumbSize = thumbnailSize;
			this.clickListener = clickListener;
		}
		
		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View entry = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
			PhotoViewHolder viewHolder = new PhotoViewHolder(entry, thumbSize, clickListener);
			return viewHolder;
		}
		
		@Override
		public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
			PhotoViewHolder vh = (PhotoViewHolder) holder;
			if (vh == null) {
				return;
			}
			if (vh.thumbnail == null) {  // sanity check
				return;
			}
			// The path is stored as the view's tag before the cache lookup. If the drawable is
			// already cached it is set at once and the tag is cleared; otherwise the
			// ImageLoadCallback receives the view and the path.
			String photoPath = "Gallery170807/" + "gallery_845313_612866_170807" + "/" + photoFiles[position];
			ImageLoadCallback loadCallback = new ImageLoadCallback(vh.thumbnail, photoPath);
			vh.thumbnail.setTag(photoPath);
			BitmapDrawable bmdr = imageLoader.getDrawable(photoPath, loadCallback);
			if (bmdr != null) {
				vh.thumbnail.setImageDrawable(bmdr);
				vh.thumbnail.setTag(null);
			}
		}
		
		@Override
		public final int getItemCount() {
			return photoFiles.length;
		}
		
		public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
			ImageView thumbnail = null;
			
			private ItemClickListener listener;
			
			@Override
			public final void onClick(View view) {
				if (listener != null) {
					final int index = getAdapterPosition();
					listener.onItemClick(index);
				}
			}
			
			/**
			 * The context menu listener is attached only when wallpaper or share is enabled, and
			 * the thumbnail is forced to a square of initialSize.
			 */
			public PhotoViewHolder(View view, int initialSize, ItemClickListener clickListener) {
				super(view);
				listener = clickListener;
				view.setOnClickListener(this);
				if (wallpaperEnabled || shareEnabled) {
					view.setOnCreateContextMenuListener(this);
				}
				thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
				if (thumbnail != null) {
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(initialSize, initialSize);
					thumbnail.setLayoutParams(layoutParams);
				}
			}
			
			@Override
			public final void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
				final int index = getAdapterPosition();
				contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
				if (wallpaperEnabled) {
					contextMenu.add(1, index, 0, R.string.photo_context_menu_wallpaper);
				}
				if (shareEnabled) {
					contextMenu.add(3, index, 0, R.string.photo_context_menu_share);
				}
			}
		}
	}
}
