/*
 * Shows the app's bundled photos as a grid of thumbnails. Each photo can be opened in a detail
 * activity, set as wallpaper or shared from a long-press context menu. Thumbnails come from one
 * string array and full-size asset paths from another, and both are looked up by the same adapter
 * position. Setting a wallpaper first makes sure storage write permission is granted, then either
 * streams the asset into WallpaperManager or copies it to the public Pictures folder and offers it
 * through an ATTACH_DATA chooser. The wallpaperPending flag is shared between the wallpaper setter
 * and a receiver that is registered in onCreate and unregistered in onDestroy, so a success toast
 * appears only for changes this activity started.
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

public class Gallery170766 extends AndromoActivity implements ItemClickListener {
	PhotoAdapter photoAdapter;
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	/**
	 * Request code used for the storage permission request; it is set to 2 before each request,
	 * and onRequestPermissionsResult handles that code by retrying the wallpaper.
	 */
	int pendingRequestCode;

	int galleryId = -1;
	private int lastIndex = -1;
	/**
	 * Photo index kept while a permission request is pending, so the result callback can set the
	 * photo the user picked.
	 */
	private int selectedPosition;

	private static boolean canShare;
	/**
	 * Read once when the class loads; it gates the wallpaper menu item, its handler and
	 * setAsWallpaper.
	 */
	private static boolean canSetWallpaper = !FeatureFlags.isWallpaperDisabled();

	private static AndromoActivity.ActivityHelper parentChecker = new AndromoActivity.ActivityHelper();
	/**
	 * Set to true just before a direct WallpaperManager call and cleared on failure or once the
	 * receiver has shown its toast, so wallpaper changes from elsewhere show no toast.
	 */
	private boolean wallpaperPending = false;
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

	/**
	 * Side length in pixels of a square thumbnail, and the number of grid columns; both are
	 * computed in onCreate from the display size.
	 */
	private int itemSize = 0;
	private int spanCount = 0;
	private int layoutType = 1; // 0: Linear, 1: Grid

	private Uri saveToPictures(int index, boolean forWallpaper) {
		String assetPath = getPhotoAssetPath(index);
		if (assetPath != "") {
			Uri localUri = Uri.parse(assetPath);
			if (localUri != null) {
				// Attempt to fetch filename from asset path.
				String filename = localUri.getLastPathSegment();
				// The extension keeps its dot, so a last segment of "photo1.png" gives ".png".
				String extension = filename.substring(filename.lastIndexOf("."));

				// For wallpapers only the base name changes, so "photo1.png" becomes
				// "wallpaper.png", and buildUniqueFileUrl may then number it.
				if (forWallpaper) {
					if (filename != null && !"".equals(filename)) {
						extension = filename.substring(filename.lastIndexOf("."));
						// Use generic wallpaper name.
						filename = "wallpaper";
					} else {
						filename = "wallpaper";
						extension = ".jpg";
					}
				} else if (filename == null || "".equals(filename)) {
					// Current asset has no discernible filename.  Use generic image name.
					filename = "image";
					extension = ".jpg";
				}

				String imageUrl = null;
				Uri wallpaperUri = null;
				File destination = null;

				File picturesFolder;

				// getExternalStoragePublicDirectory exists only from API 8, so older builds put
				// the same Pictures path together by hand.
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
					picturesFolder = new File(
							Environment.getExternalStoragePublicDirectory(
									Environment.DIRECTORY_PICTURES), File.separator + "HD PUBG WALLPAPER");
				} else {
					picturesFolder = new File(Environment
							.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "HD PUBG WALLPAPER");
				}

				// The folder and any missing parents must exist before the uniqueness check and
				// the copy below.
				if (!picturesFolder.exists()) {
					picturesFolder.mkdirs();
				}

				// Build a unique filename from the local url.
				String basePath = picturesFolder.getAbsolutePath();

				if (basePath != null) {
					imageUrl = buildUniqueFileUrl(basePath, filename, extension);
				}

				if (imageUrl != null) {
					wallpaperUri = Uri.parse(imageUrl);
					if (wallpaperUri != null) {
						destination = new File(wallpaperUri.getPath());
					}
				}

				if (destination != null) {
					try {
						// openFd can open only assets stored uncompressed; otherwise it throws an
						// IOException, which is handled by the catch below.
						copyAssetToFile(getResources().getAssets().openFd(assetPath), destination);

						// Asks the media scanner to index the new file so gallery apps can see it.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
								wallpaperUri));
					} catch (IOException e1) {
						e1.printStackTrace();
						destination.delete();
					}
				}

				return wallpaperUri;
			}
		}

		return null;
	}

	private static String buildUniqueFileUrl(String basePath, String filename, String extension) {
		int index = 0;
		String localFilename = filename + extension;

		File file = new File(basePath, localFilename);

		while (file.exists()) {
			// Try the next filename.
			localFilename = filename + ++index + extension;
			file = new File(basePath, localFilename);
		}

		return "file://" + basePath + File.separator + localFilename;
	}

	/**
	 * Copies the asset in 8 KB chunks through buffered streams. Failures are printed and rethrown
	 * to the caller, and both streams are closed in finally whether or not the copy succeeded.
	 */
	private static void copyAssetToFile(AssetFileDescriptor source, File destination) throws IOException {
		InputStream inputStream = null;
		OutputStream outputStream = null;

		try {
			// Build streams between the two locations.
			byte[] buffer = new byte[8 * 1024];
			inputStream = new BufferedInputStream(source.createInputStream());
			outputStream = new BufferedOutputStream(new FileOutputStream(destination));

			// Copy the file.
			int bytesRead = 0;

			// read returns -1 at end of stream, and only the bytesRead filled bytes are written,
			// because the last chunk is usually shorter than the buffer.
			while ((bytesRead = inputStream.read(buffer)) != -1) {
				outputStream.write(buffer, 0, bytesRead);
			}

		} catch (IOException e1) {
			e1.printStackTrace();
			throw e1;

		} finally {
			// An IOException thrown here replaces any exception from the copy above, so the caller
			// sees the close failure.
			try {
				if (inputStream != null) {
					inputStream.close();
				}
				if (outputStream != null) {
					outputStream.close();
				}
			} catch (IOException e2) {
				e2.printStackTrace();
				throw e2;
			}
		}
	}

	/**
	 * Maps a photo index to its full-size asset path under the gallery folder, or to "" when the
	 * array entry is empty. The index must lie within the photo_files array.
	 */
	private String getPhotoAssetPath(int index) {
		String assetPath = "";

		Resources res = getResources();
		String[] photoFiles = res.getStringArray(R.array.Gallery170766_photo_files);

		// Obtain the asset-relative path to the photo.
		if (!"".equals(photoFiles[index])) {
			assetPath = "Gallery170766/gallery_845313_612866_170766/" + photoFiles[index];
		}

		return assetPath;
	}

	/**
	 * Does nothing unless canSetWallpaper is true. Below Gingerbread, unless a chooser is forced,
	 * the asset is streamed straight into WallpaperManager. Otherwise the photo is saved to
	 * Pictures, given a MediaStore content URI and offered to other apps through an ATTACH_DATA
	 * chooser. If no app can take the chooser, a helper fallback is shown or the direct stream
	 * path is used.
	 */
	private void setAsWallpaper(int index) {
		if (canSetWallpaper) {
			// Before Gingerbread, set the wallpaper directly from the asset stream.
			if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.isChooserForced()) {
				String assetPath = getPhotoAssetPath(index);

				if (assetPath != "") {
					try {
						// The flag must be set before setStream, since the wallpaper-changed
						// broadcast it waits for can arrive right after the call.
						wallpaperPending = true;
						InputStream data = getResources().getAssets().open(assetPath);
						WallpaperManager manager = WallpaperManager.getInstance(Gallery170766.this);
						try {
							manager.setStream(data);
						} finally {
							data.close();
						}

						getActivityTitleForAnalytics();
					} catch (IOException e) {
						// Failed to set wallpaper.
						wallpaperPending = false;
						Toast.makeText(Gallery170766.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			} else {
				if (canSetWallpaper) {
					// Obtain asset-relative path of photo to use as wallpaper
					String assetPath = getPhotoAssetPath(index);

					if (assetPath != "") {
						// canSetWallpaper is true on this path, so the copy is given the generic
						// "wallpaper" name.
						Uri localUri = saveToPictures(index, canSetWallpaper);
						Uri mediaStoreUri = null;
						final String MEDIA_IMAGE_TYPE = "image/*";

						File imageFile = new File(localUri.getPath());
						String imagePath = imageFile.getAbsolutePath();
						ContentResolver contentResolver = getContentResolver();
						// Other apps are given a content URI, not the file path. An existing
						// MediaStore row whose DATA column equals the file's absolute path is
						// reused; otherwise a new row is inserted for the file if it exists.
						Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								new String[]{MediaStore.Images.Media._ID},
								MediaStore.Images.Media.DATA + "=? ",
								new String[]{imagePath}, null);

						if (cursor != null && cursor.moveToFirst()) {
							int id = cursor.getInt(cursor
									.getColumnIndex(MediaStore.Images.Media._ID));
							// A row with _ID 42 gives EXTERNAL_CONTENT_URI with "/42" appended.
							mediaStoreUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id);

						} else if (imageFile.exists()) {
							ContentValues values = new ContentValues();
							values.put(MediaStore.Images.Media.DATA, imagePath);

							mediaStoreUri = getContentResolver().insert(
									MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
						}
						if (cursor != null) {
							cursor.close();
						}

						if (mediaStoreUri != null) {
							// Launch the chooser.
							Intent setAsChooser = new Intent(Intent.ACTION_ATTACH_DATA);

							setAsChooser.setDataAndType(mediaStoreUri, MEDIA_IMAGE_TYPE);
							setAsChooser.putExtra("mimeType", MEDIA_IMAGE_TYPE);
							// Lets the app that handles the chooser open the MediaStore item the
							// URI points to.
							setAsChooser.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
							setAsChooser.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

							Intent chooserIntent = Intent.createChooser(setAsChooser,
									getString(R.string.set_as_chooser_title));
							// The chooser is started with FLAG_ACTIVITY_NEW_TASK, so it runs in a
							// new task.
							chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

							getActivityTitleForAnalytics();

							try {
								startActivity(chooserIntent);

							} catch (ActivityNotFoundException e) {
								if (WallpaperHelper.hasFallback()) {
									WallpaperHelper.showFallback(Gallery170766.this);
								} else {
									// Set the wallpaper directly from the asset instead.
									try {
										// Same direct stream path as the pre-Gingerbread branch,
										// used when nothing handles ATTACH_DATA and the helper has
										// no fallback.
										if (assetPath != "") {
											try {
												wallpaperPending = true;
												InputStream data = getResources().getAssets().open(assetPath);
												WallpaperManager manager = WallpaperManager.getInstance(Gallery170766.this);
												try {
													manager.setStream(data);
												} finally {
													data.close();
												}

												getActivityTitleForAnalytics();
											} catch (IOException e4) {
												// Failed to set wallpaper.
												wallpaperPending = false;
												Toast.makeText(Gallery170766.this,
														R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
											}
										}
									} catch (NullPointerException npe) {
									}
								}
							}
						}
					}
				}
			}
		}
	}

	@Override
	public final void onItemClick(int index) {
		Intent launchDetail;

		try {
			launchDetail = new Intent(Gallery170766.this, Class.forName("com.fenvinex.hd4kpubgwallpapers.Gallery170766_Content"));

			launchDetail.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			launchDetail.putExtra("index_position", index);
			ActivityLauncher.launch(Gallery170766.this, launchDetail);

		} catch (ClassNotFoundException e) {
			// Intentionally blank
		}
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_index_main);
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery170766_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Index";
	}

	@Override
	protected boolean isToolbarEnabled() {
		boolean toolbarEnabled = true;

		return (toolbarEnabled);
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		boolean handle = false;

		return handle;
	}

	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	@Override
	protected boolean isParentReachable() {
		// Delegates to the shared helper, passing this activity and the "material" key.
		return (parentChecker.isParentReachable(Gallery170766.this, "material"));
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Listen for wallpaper changes to confirm a successful set.
		IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, wallpaperFilter);

		// -1 marks galleryId as not yet set, so it is filled only on the first onCreate of this
		// instance.
		if (galleryId == -1) {
			galleryId = GalleryIdProvider.getId(Gallery170766.this);
		}

		setToolbarTitle(R.string.Gallery170766_activity_title);

		recyclerView = (RecyclerView) findViewById(R.id.recycler);

		if (recyclerView != null) {
			// Size thumbnails so that at least three fit across the screen.
			WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
			Display display = windowManager.getDefaultDisplay();
			// Worked sizes: on a 1000x1800 display itemSize is min(333, 600) = 333, floor gives
			// 1000/333 = 3 columns, 1000.0/333 ≈ 3.003 > 3 raises it to 4, and itemSize becomes
			// 1000/4 = 250. On 1080x1920 the columns stay at 3 and each is 360.
			itemSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
			spanCount = (int) Math.floor(display.getWidth() / itemSize);
			if (spanCount < ((double) display.getWidth()) / itemSize) {
				++spanCount;
			}
			// Dividing the width again makes the columns fill the width with square cells.
			itemSize = display.getWidth() / spanCount;
			recyclerView.setHasFixedSize(true);

			switch (layoutType) {
				case 0:
					layoutManager = new LinearLayoutManager(this);
					break;

				case 1:
					layoutManager = new GridLayoutManager(this, spanCount);
					break;

				default:
					layoutManager = new LinearLayoutManager(this);
					break;
			}

			recyclerView.setLayoutManager(layoutManager);
			// The adapter makes every thumbnail itemSize pixels square.
			photoAdapter = new PhotoAdapter(Gallery170766.this, itemSize, this);

			if (layoutType == 1) {
				// For layouts that require spacing, apply it here.
				recyclerView.addItemDecoration(new SpacingDecoration(this, 4.0F));
			}

			recyclerView.setAdapter(photoAdapter);
		}

		// Load a single ad on the activity.
		LinearLayout contentAdLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
		AdLoader.load(Gallery170766.this, contentAdLayout);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();

		// Load a single ad on the activity.
		LinearLayout contentAdLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
		// Loads the ad into the same layout as onCreate once the base class triggers a delayed
		// load.
		AdLoader.load(Gallery170766.this, contentAdLayout);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate; the receiver stays registered for the
		// whole life of the activity.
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
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		switch (requestCode) {
			// Storage permission requested before setting a wallpaper.
			case 2: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {

					// Permission was granted.
					setAsWallpaper(selectedPosition);
				}
			}
			return;

			default: {
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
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
	public boolean onContextItemSelected(MenuItem item) {
		// The item id is the adapter position passed to menu.add in onCreateContextMenu. The group
		// id picks the action: 1 is wallpaper and 3 is share. A position of NO_POSITION means the holder
		// had no adapter position when the menu was built.
		int selectedIndex = item.getItemId();
		Intent sharingIntent = null;
		String assetPath = "";

		if (selectedIndex != RecyclerView.NO_POSITION) {
			switch (item.getGroupId()) {
				case 1:
					if (canSetWallpaper) {
						pendingRequestCode = 2;
						selectedPosition = selectedIndex;

						if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
							// Permission has not been granted.
							if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
								String message = getString(R.string.file_save_permission_request);
								DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// Only the positive button is handled. The negative button
										// matches no case, so cancelling does nothing; this dialog
										// sets no neutral button.
										switch (which) {
											case DialogInterface.BUTTON_NEUTRAL:
												break;

											case DialogInterface.BUTTON_POSITIVE:
												// Request the permission.
												ActivityCompat.requestPermissions(Gallery170766.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, pendingRequestCode);
												break;
										}
									}
								};

								// Display a dialog to the user with our rationale.
								new AlertDialog.Builder(this)
										.setMessage(message)
										.setPositiveButton(R.string.ok_button_text, listener)
										.setNegativeButton(R.string.cancel_button_text, listener)
										.create()
										.show();
							} else {
								// No explanation needed, we can request the permission.
								ActivityCompat.requestPermissions(Gallery170766.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, pendingRequestCode);
								break;
							}
							// Both breaks leave the switch, so the method returns true at its end
							// without setting the wallpaper yet.
							break;
						}

						setAsWallpaper(selectedPosition);
					}
					return true;

				case 2:
					// Disabled.
					break;

				case 3:
					if (canShare) {
						if (canShare) {
							sharingIntent = new Intent(Intent.ACTION_SEND);
							sharingIntent.setType("image/jpeg");

							// The URI uses the provider authority followed by the asset path, for
							// example
							// ".../FileAssetProvider/Gallery170766/gallery_845313_612866_170766/"
							// plus the file name.
							assetPath = getPhotoAssetPath(selectedIndex);

							if (assetPath != "") {
								Uri fileUri = Uri.parse("content://com.fenvinex.hd4kpubgwallpapers.provider.FileAssetProvider/" + assetPath);
								sharingIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
								String shareTitle = getString(R.string.share_using);
								sharingIntent = Intent.createChooser(sharingIntent, shareTitle);
							} else {
								sharingIntent = null;
							}
						}

						if (sharingIntent != null) {
							// Launch the Android share chooser.
							startActivity(sharingIntent);
						}
					}
					return true;

				default:
					return super.onContextItemSelected(item);
			}
		} else {
			return super.onContextItemSelected(item);
		}

		return true;
	}

	@Override
	public String[] getParentClassNamesArray() {
		Resources resources = getResources();
		return (resources.getStringArray(R.array.activity_000_classes));
	}

	/**
	 * Not static, so it reads and clears the activity's wallpaperPending; it reacts only to
	 * changes this activity started.
	 */
	private final class WallpaperReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}

	/**
	 * Static adapter that reads thumbnail names from photo_index_files. Positions are passed to
	 * getPhotoAssetPath, which reads photo_files, so entries of the two arrays must pair up by
	 * index.
	 */
	public final static class PhotoAdapter extends RecyclerView.Adapter {
		private final LayoutInflater inflater;
		Resources resources;
		String[] photoFiles;
		int photoFilesArrayId = R.array.Gallery170766_photo_index_files;
		private ImageCache thumbnailCache = null;
		private int thumbSize;
		private ItemClickListener clickListener;

		public PhotoAdapter(Context context, int thumbSize, ItemClickListener clickListener) {
			inflater = LayoutInflater.from(context);
			thumbnailCache = ImageCache.getInstance(context);
			resources = context.getResources();
			photoFiles = resources.getStringArray(photoFilesArrayId);
			this.thumbSize = thumbSize;
			this.clickListener = clickListener;
		}

		@Override
		public final int getItemCount() {
			return photoFiles.length;
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
			PhotoViewHolder holder = (PhotoViewHolder) viewHolder;
			if (holder != null) {
				if (holder.thumbnail != null) {
					String photoAsset = "Gallery170766/gallery_845313_612866_170766/" + photoFiles[position];
					ImageLoadCallback loadCallback = new ImageLoadCallback(holder.thumbnail, photoAsset);

					// Set the tag to use for view recycling
					holder.thumbnail.setTag(photoAsset);

					// Try to fetch the thumbnail.
					BitmapDrawable thumbnail = thumbnailCache.getDrawable(photoAsset, loadCallback);

					if (thumbnail != null) {
						// Cached thumbnail found.
						holder.thumbnail.setImageDrawable(thumbnail);
						// Clear tag to show we've already loaded the item.
						holder.thumbnail.setTag(null);
					}
				}
			}
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
			LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
			View view = inflater.inflate(R.layout.index_grid_entry, viewGroup, false);
			// Each holder gets the thumbnail size chosen in onCreate and the click listener.
			return (new PhotoViewHolder(view, thumbSize, clickListener));
		}

		public final static class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
			ImageView thumbnail = null;
			private ItemClickListener clickListener;

			/**
			 * Makes the thumbnail a thumbSize square and attaches the context menu only if
			 * wallpaper or sharing is enabled when the holder is built.
			 */
			public PhotoViewHolder(View itemView, int thumbSize, ItemClickListener listener) {
				super(itemView);
				this.clickListener = listener;
				itemView.setOnClickListener(this);
				// Attach context menu to the view to allow users to access both set and share functions.
				if (canSetWallpaper || canShare) {
					itemView.setOnCreateContextMenuListener(this);
				}
				thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
				if (thumbnail != null) {
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
				}
			}

			@Override
			public final void onClick(View view) {
				if (clickListener != null) {
					// Reads the position at tap time, not bind time, so it matches the current
					// adapter data.
					int position = getAdapterPosition();
					clickListener.onItemClick(position);
				}
			}

			@Override
			public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
				// A position of NO_POSITION makes onContextItemSelected pass the item to the base
				// class.
				int position = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (canSetWallpaper) {
					menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
				}
				if (canShare) {
					menu.add(3, position, 0, R.string.photo_context_menu_share);
				}
			}
		}
	}

}
