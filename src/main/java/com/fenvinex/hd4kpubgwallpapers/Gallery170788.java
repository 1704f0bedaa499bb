/*
 * Shows a grid of photo thumbnails stored as app assets and lets the user open one or set it as
 * the wallpaper. onCreate sizes square cells from the display and hands them to PhotoIndexAdapter.
 * Its ThumbnailHolder sends taps to onItemClick, which opens the content activity at that
 * position, and it builds a long-press menu whose item id is the adapter position.
 * onContextItemSelected makes sure storage write permission is held, going through
 * onRequestPermissionsResult if needed, before setWallpaper copies the asset to public Pictures
 * storage and offers a "set as" chooser. selectedPosition carries the chosen index across the
 * permission request, and wallpaperPending links a direct wallpaper write to the toast shown by
 * WallpaperChangeReceiver.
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

public class Gallery170788 extends AndromoActivity implements ItemClickListener {

	/**
	 * Static, so every instance shares it; here it is consulted only by isParentReachable.
	 */
	private static AndromoActivity.ActivityHelper helper = new AndromoActivity.ActivityHelper();

	protected RecyclerView recycler;
	PhotoIndexAdapter adapter;
	protected RecyclerView.LayoutManager layoutManager;

	/**
	 * Evaluated once when the class loads; gates the wallpaper menu entry, its handling in
	 * onContextItemSelected and every branch of setWallpaper.
	 */
	private static final boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
	/**
	 * Constant false, so ThumbnailHolder never adds the share entry and the share case never
	 * builds an intent.
	 */
	private final static boolean shareEnabled = false;

	int galleryId = -1;
	private int selectedIndex = -1;
	/**
	 * Remembered so onRequestPermissionsResult can set the wallpaper for the same photo after the
	 * permission dialog returns.
	 */
	private int selectedPosition;
	/**
	 * True only between a direct WallpaperManager write and the next wallpaper-changed broadcast;
	 * the chooser path leaves it false, so changes made through the chooser show no toast.
	 */
	private boolean wallpaperPending = false;
	/**
	 * Registered in onCreate and unregistered in onDestroy, so it lives exactly as long as the
	 * activity.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();

	private int itemSize = 0;
	private int columnCount = 0;
	/**
	 * 1 selects a spaced grid; 0 and any other value give a plain vertical list.
	 */
	private int layoutMode = 1;
	/**
	 * Set to 2 before a permission request so the result lands in case 2 of
	 * onRequestPermissionsResult.
	 */
	int permissionRequestCode;

	private Uri copyAssetToPictures(int photoIndex, boolean isSetAsWallpaper) {

		String photoPath = getPhotoPath(photoIndex);
		File destFile = null;
		Uri contentUri = null;

		if (photoPath != "") {

			Uri uri = Uri.parse(photoPath);

			if (uri != null) {

				String fileName = uri.getLastPathSegment();
				// The extension keeps its dot: "a.jpg" gives ".jpg".
				String extension = fileName.substring(fileName.lastIndexOf("."));

				if (isSetAsWallpaper) {
					if (fileName == null || "".equals(fileName)) {
						fileName = "wallpaper";
						extension = ".jpg";
					} else {
						extension = fileName.substring(fileName.lastIndexOf("."));
						fileName = "wallpaper";
					}
				} else {
					if (fileName == null || "".equals(fileName)) {
						fileName = "image";
						extension = ".jpg";
					}
				}

				File picturesDir;

				// API 8 and above use the public Pictures directory; older builds build the same
				// location by hand from the external storage root.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					picturesDir = new File(
						Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
						File.separator + "HD PUBG WALLPAPER"
					);
				} else {
					picturesDir = new File(
						Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "HD PUBG WALLPAPER"
					);
				}

				if (!picturesDir.exists()) {
					// mkdirs also creates any missing parent folders.
					picturesDir.mkdirs();
				}

				String pathName = picturesDir.getAbsolutePath();
				String destinationPath;

				if (pathName != null) {
					destinationPath = uniqueFileUrl(pathName, fileName, extension);
				} else {
					destinationPath = null;
				}

				if (destinationPath != null) {

					contentUri = Uri.parse(destinationPath);

					if (contentUri != null) {
						destFile = new File(contentUri.getPath());
					}
				}

				if (destFile != null) {
					try {
						// openFd only works on assets stored uncompressed in the APK; otherwise it
						// throws, and the catch removes the destination file.
						copyStream(getResources().getAssets().openFd(photoPath), destFile);
						// Asks the media scanner to index the new file so the media store can
						// later find it by path.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, contentUri));
					} catch (IOException ex) {
						ex.printStackTrace();
						destFile.delete();
					}
				}
			}
		}

		return contentUri;
	}

	private static String uniqueFileUrl(String path, String fileName, String extension) {

		int count = 0;
		String name = fileName + extension;
		File file = new File(path, name);

		while (file.exists()) {
			count++;
			name = fileName + count + extension;
			file = new File(path, name);
		}

		return "file://" + path + File.separator + name;
	}

	/**
	 * Copies in 8 KB chunks through buffered streams. Both streams are closed in finally, and any
	 * IOException is logged and rethrown to the caller.
	 */
	private static void copyStream(AssetFileDescriptor fd, File dest) throws IOException {

		InputStream inputStream = null;
		OutputStream outStream = null;

		try {

			byte[] buffer = new byte[8192];

			inputStream = new BufferedInputStream(fd.createInputStream());
			outStream = new BufferedOutputStream(new FileOutputStream(dest));

			int bytesRead;

			while ((bytesRead = inputStream.read(buffer)) != -1) {
				outStream.write(buffer, 0, bytesRead);
			}
		} catch (IOException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {

			try {
				if (inputStream != null) {
					inputStream.close();
				}

				if (outStream != null) {
					outStream.close();
				}
			} catch (IOException ex) {
				ex.printStackTrace();
				throw ex;
			}
		}
	}

	/**
	 * Maps an index in the photo_files array to its asset path under the gallery folder, or to ""
	 * when that entry is blank. The index must be within the array.
	 */
	private String getPhotoPath(int photoIndex) {

		Resources resources = getResources();
		String photoPath = "";
		String photoFiles[] = resources.getStringArray(R.array.Gallery170788_photo_files);

		if (!"".equals(photoFiles[photoIndex])) {
			photoPath = "Gallery170788/gallery_845313_612866_170788/" + photoFiles[photoIndex];
		}

		return photoPath;
	}

	/**
	 * On API 9+, or when WallpaperHelper forces the chooser, it copies the asset out, finds a
	 * media store content Uri for the copy and offers an ACTION_ATTACH_DATA chooser. If no app can
	 * handle it, WallpaperHelper's fallback is shown when there is one; otherwise the asset is
	 * written directly to WallpaperManager. Older builds always write directly. Every direct write
	 * sets wallpaperPending first.
	 */
	private void setWallpaper(int photoIndex) {

		if (wallpaperEnabled) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.isChooserForced()) {
				if (wallpaperEnabled) {

					String photoPath = getPhotoPath(photoIndex);

					if (photoPath != "") {

						Uri fileUri = copyAssetToPictures(photoIndex, wallpaperEnabled);
						File tempFile = new File(fileUri.getPath());

						String path = tempFile.getAbsolutePath();
						String[] projection = new String[]{MediaStore.Images.Media._ID};
						String selection = MediaStore.Images.Media.DATA + "=? ";
						String[] selectionArgs = new String[]{path};
						// Looks for an existing media store row whose DATA column equals the
						// copied file's absolute path.
						Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null);

						Uri uri = null;

						// A found row gives a content Uri built from its id, for example id 42
						// gives .../images/media/42. If no row is found but the copy exists on
						// disk, a new row pointing at it is inserted instead.
						if (cursor != null && cursor.moveToFirst()) {
							int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
							uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
						} else if (tempFile.exists()) {
							ContentValues cv = new ContentValues();
							cv.put(MediaStore.Images.Media.DATA, path);
							uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cv);
						}
						if (cursor != null) {
							cursor.close();
						}

						if (uri != null) {
							Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
							intent.setDataAndType(uri, "image/*");
							intent.putExtra("mimeType", "image/*");
							// The read and write grants let whichever app is picked open this
							// content Uri.
							intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
							Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
							chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

							getActivityTitleForAnalytics();

							try {
								startActivity(chooserIntent);
							} catch (ActivityNotFoundException e) {

								if (WallpaperHelper.hasFallback()) {
									WallpaperHelper.showFallback(this);
								} else {
									try {
										if (photoPath != "") {
											try {
												// Set before writing so that the wallpaper-changed
												// broadcast caused by the write shows the success
												// toast in WallpaperChangeReceiver.
												wallpaperPending = true;
												InputStream in = getResources().getAssets().open(photoPath);
												try {
													WallpaperManager.getInstance(this).setStream(in);
												} finally {
													in.close();
												}
												getActivityTitleForAnalytics();
											} catch (IOException ex) {
												// Cleared on failure so that a later, unrelated
												// wallpaper change shows no success toast.
												wallpaperPending = false;
												Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
											}
										}
									} catch (NullPointerException ex) {
									}
								}
							}
						}
					}
				}
			} else {

				// Pre-API-9 path: no copy and no chooser; the asset is streamed straight into
				// WallpaperManager.
				String photoPath = getPhotoPath(photoIndex);

				if (photoPath != "") {

					try {
						wallpaperPending = true;
						InputStream in = getResources().getAssets().open(photoPath);
						try {
							WallpaperManager.getInstance(this).setStream(in);
						} finally {
							in.close();
						}
						getActivityTitleForAnalytics();
					} catch (IOException ex) {
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}
	}

	@Override
	public final void onItemClick(int position) {

		Class actualClass;

		try {
			actualClass = Class.forName("com.fenvinex.hd4kpubgwallpapers.Gallery170788_Content");
			Intent intent = new Intent(this, actualClass);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("index_position", position);
			ActivityLauncher.launch(this, intent);
		} catch (ClassNotFoundException ex) {
			return;
		}
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery170788_activity_title);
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
		return helper.isParentReachable(this, "material");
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

		// The item id carries the adapter position given in onCreateContextMenu, or
		// RecyclerView.NO_POSITION for a holder no longer bound.
		int position = item.getItemId();

		if (position == RecyclerView.NO_POSITION) {
			return super.onContextItemSelected(item);
		} else {

			switch (item.getGroupId()) {
				case 1 /* Wallpaper */:

					if (wallpaperEnabled) {

						permissionRequestCode = 2;
						// Stored before any dialog so the permission callback knows which photo
						// was chosen.
						selectedPosition = position;

						// If WRITE_EXTERNAL_STORAGE is already granted, the wallpaper is set at
						// once. Otherwise a rationale dialog whose OK button makes the request is
						// shown, or the request is made directly; either way
						// onRequestPermissionsResult takes over.
						if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

							if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

								String requestText = getString(R.string.file_save_permission_request);

								DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

									@Override
									public final void onClick(DialogInterface dialog, int which) {
										switch (which) {
											// The cancel button shares this listener and does
											// nothing, since only the positive button requests
											// permission.
											case DialogInterface.BUTTON_POSITIVE:
												ActivityCompat.requestPermissions(Gallery170788.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
										}
									}
								};

								new AlertDialog.Builder(this).setMessage(requestText).setPositiveButton(R.string.ok_button_text, listener).setNegativeButton(R.string.cancel_button_text, listener).create().show();
							} else {
								// The literal 2 matches permissionRequestCode and case 2 of
								// onRequestPermissionsResult.
								ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
							}
						} else {
							setWallpaper(selectedPosition);
						}
					}

					// Consumes the selection even when wallpaper is disabled.
					return true;

				case 2:
					break;

				case 3 /* Share */:

					Intent shareIntent = null;

					if (shareEnabled) {

						Intent emailIntent = null;

						if (shareEnabled) {

							emailIntent = new Intent(Intent.ACTION_SEND);

							emailIntent.setType("image/jpeg");
							String photoPath = getPhotoPath(position);

							if (photoPath != "") {
								// Shares through a content Uri served by the app's asset provider,
								// with the asset path appended, rather than through a copied file.
								emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.fenvinex.hd4kpubgwallpapers.provider.FileAssetProvider/" + photoPath));
								shareIntent = Intent.createChooser(emailIntent, getString(R.string.share_using));
							}
						}
					}

					if (shareIntent != null) {
						startActivity(shareIntent);
						return true;
					}
					break;

				default:
					return super.onContextItemSelected(item);
			}
		}

		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Registered before anything else so every wallpaper change during the activity's life
		// reaches the receiver; paired with the unregister in onDestroy.
		registerReceiver(wallpaperReceiver, new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED));

		// The gallery id is fetched only when it has not been set yet.
		if (galleryId == -1) {
			galleryId = GalleryIdProvider.getId(this);
		}

		setToolbarTitle(R.string.Gallery170788_activity_title);

		recycler = findViewById(R.id.recycler);

		if (recycler != null) {

			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();

			// The cell starts at a third of the shorter side, and the width divided by that,
			// rounded up, gives the column count; the cell width is then the width split evenly.
			// 1080x1920: 360, 3.0 columns, 3 columns, 360 px. 1920x1080: 360, 5.33 columns, 6
			// columns, 320 px.
			itemSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
			double numColumns = (double) display.getWidth() / itemSize;

			columnCount = (int) numColumns;

			if ((double) columnCount < numColumns) {
				columnCount++;
			}

			itemSize = display.getWidth() / columnCount;

			// Lets RecyclerView skip remeasuring itself when adapter contents change.
			recycler.setHasFixedSize(true);

			switch (layoutMode) {

				case 0: // List
					layoutManager = new LinearLayoutManager(this);
					break;

				case 1: // Grid
					layoutManager = new GridLayoutManager(this, columnCount);
					break;

				default:
					layoutManager = new LinearLayoutManager(this);
			}

			recycler.setLayoutManager(layoutManager);

			adapter = new PhotoIndexAdapter(this, itemSize, this);

			if (layoutMode == 1) {
				// The spacing decoration is added in grid mode only.
				recycler.addItemDecoration(new SpacingDecoration(this, 4.0F));
			}

			recycler.setAdapter(adapter);
		}

		AdLoader.load(this, (LinearLayout) findViewById(R.id.contentAdLayout));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}


	@Override
	public void onDelayedAdLoad() {
		// Reloads the ad into the same container used in onCreate.
		super.onDelayedAdLoad();
		AdLoader.load(this, (LinearLayout) findViewById(R.id.contentAdLayout));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Must match the registerReceiver in onCreate, or the receiver would leak past the
		// activity.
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

			case 2: /* Set As Wallpaper */ {

				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					setWallpaper(selectedPosition);
				}

				break;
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
		// This layout is expected to hold R.id.recycler; without it onCreate skips all grid setup.
		setContentView(R.layout.photo_index_main);
	}

	/**
	 * Has one cell per entry of photo_index_files. Tap and menu positions are later used by the
	 * activity to index photo_files, so each position refers to the same photo in both arrays.
	 */
	public static final class PhotoIndexAdapter extends RecyclerView.Adapter {

		Resources resources;
		String[] photoFiles;

		/**
		 * A separate array from photo_files, which setWallpaper and getPhotoPath read.
		 */
		int photoFilesId = R.array.Gallery170788_photo_index_files;

		private final LayoutInflater inflater;
		private ImageCache imageCache = null;
		private ItemClickListener listener;

		private int itemWidth;

		public PhotoIndexAdapter(Context context, int itemWidth, ItemClickListener listener) {
			inflater = LayoutInflater.from(context);
			imageCache = ImageCache.getInstance(context);
			resources = context.getResources();
			photoFiles = resources.getStringArray(photoFilesId);
			this.itemWidth = itemWidth;
			this.listener = listener;
		}

		@Override
		public final int getItemCount() {
			return photoFiles.length;
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

			ThumbnailHolder thumbnailHolder = (ThumbnailHolder) holder;

			if (thumbnailHolder != null && thumbnailHolder.thumbnail != null) {

				// The tag records which path this view now wants. A drawable already in the cache
				// is shown at once and the tag is cleared; otherwise the view is left to the
				// callback passed to getDrawable.
				String filepath = "Gallery170788/gallery_845313_612866_170788/" + photoFiles[position];
				ImageLoadCallback callback = new ImageLoadCallback(thumbnailHolder.thumbnail, filepath);
				thumbnailHolder.thumbnail.setTag(filepath);
				BitmapDrawable drawable = imageCache.getDrawable(filepath, callback);

				if (drawable != null) {
					thumbnailHolder.thumbnail.setImageDrawable(drawable);
					thumbnailHolder.thumbnail.setTag(null);
				}
			}
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
			// The square cell size is fixed per adapter and handed to each new holder.
			return new ThumbnailHolder(view, itemWidth, listener);
		}

		public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

			ImageView thumbnail = null;

			private ItemClickListener listener;

			/**
			 * Makes the thumbnail square at itemWidth and registers the context menu only when at
			 * least one menu action is enabled.
			 */
			public ThumbnailHolder(View itemView, int itemWidth, ItemClickListener listener) {
				super(itemView);
				this.listener = listener;
				itemView.setOnClickListener(this);
				if (wallpaperEnabled || shareEnabled) {
					itemView.setOnCreateContextMenuListener(this);
				}
				thumbnail = itemView.findViewById(R.id.thumbnail);
				if (thumbnail != null) {
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, itemWidth);
					thumbnail.setLayoutParams(params);
				}
			}

			@Override
			public final void onClick(View view) {
				if (listener != null) {
					// getAdapterPosition can be RecyclerView.NO_POSITION while the holder is being
					// rebound, and that value is passed on unchanged.
					int position = getAdapterPosition();
					listener.onItemClick(position);
				}
			}

			@Override
			public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

				// The position becomes each item's id, which onContextItemSelected reads back.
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
	}

	/**
	 * Inner, not static, so it can read and clear the activity's wallpaperPending. It toasts only
	 * for changes that followed a direct write from this activity.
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
}
