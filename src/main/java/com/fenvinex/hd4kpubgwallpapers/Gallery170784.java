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

/**
 * Photo index activity.
 */
public class Gallery170784 extends AndromoActivity
	implements ItemClickListener {

	/**
	 * List of thumbnails.
	 */
	protected RecyclerView recycler;
	/**
	 * Adapter to manage thumbnails.
	 */
	PhotoAdapter adapter;
	/**
	 * Current layout manager in use.
	 */
	protected RecyclerView.LayoutManager layoutManager;
	/**
	 * Gallery id, based on launch activity
	 */
	int galleryId = -1;
	/**
	 * Request code for storage permission.
	 */
	int permissionRequestCode;
	/**
	 * Whether setting wallpapers is supported.
	 */
	private static boolean canSetWallpaper = !FeatureFlags.isWallpaperDisabled();
	/**
	 * Can this device send images to other apps via the share sheet?
	 */
	private static boolean canShare;
	/**
	 * Position to be set as wallpaper once storage permission is granted.
	 */
	private int pendingPosition;
	/**
	 * Used to check whether the parent activity is reachable.
	 */
	private static ActivityHelper activityHelper = new ActivityHelper();
	/**
	 * Indicates if a wallpaper set request is in progress.
	 */
	private boolean wallpaperSetPending = false;
	/**
	 * Receives broadcast from the system when wallpaper is changed.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
	/**
	 * Part of layout - the width of the individual entries in the grid.
	 */
	private int itemWidth = 0;
	/**
	 * Layout mode: 0 for a list, 1 for a grid.
	 */
	private int layoutType = 1;
	/**
	 * Part of layout - the number of logical columns in the grid.
	 */
	private int spanCount = 0;
	/**
	 * Currently unused.
	 */
	private int pendingIndex = -1;


	/**
	 * Shows the detail content view when a thumbnail is tapped.
	 */
	@Override
	public final void onItemClick(final int position) {
		// The detail activity is looked up by name. If the class is absent, a tap does nothing.
		Class<?> clazz = null;
		try {
			clazz = Class.forName("com.fenvinex.hd4kpubgwallpapers.Gallery170784_Content");
		} catch (ClassNotFoundException e) {
			return;
		}
		Intent intent = new Intent(this, clazz);
		// CLEAR_TOP brings back an existing detail activity in the task instead of stacking
		// another one.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("index_position", position);
		ActivityLauncher.launch(this, intent);
	}

	/**
	 * Returns the title for this activity to be used for analytics logging.
	 *
	 * @return String analytics title
	 */
	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery170784_activity_title);
	}

	/**
	 * Returns the type of activity for analytics logging purposes.
	 *
	 * @return String activity type
	 */
	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Index";
	}

	/**
	 * Allow subclass to prevent handling the view's background color.
	 *
	 * @return boolean value, true allow handling, false don't
	 */
	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	/**
	 * Returns parent activity class names.
	 *
	 * @return parent class names
	 */
	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	/**
	 * Defines whether this is a detail activity.
	 *
	 * @return boolean value, true if it is a detail activity, otherwise (master activity) false.
	 */
	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	/**
	 * Defines whether this is reachable only within the app or not.
	 *
	 * @return boolean value, true if yes, false otherwise.
	 */
	@Override
	protected boolean isParentReachable() {
		return ((activityHelper.isParentReachable(this, "material")));
	}

	/**
	 * Allow subclass to decide whether or not to include a toolbar.
	 *
	 * @return boolean value, true if requires a toolbar, false otherwise.
	 */
	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	/**
	 * Handles back button presses.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Handler for context menu selections.
	 *
	 * @param item the selected item
	 * @return true if processed, false otherwise
	 */
	@Override
	public boolean onContextItemSelected(final MenuItem item) {
		boolean processed = true;
		// use getItemId() as position
		int position = item.getItemId();
		// return false if no position
		if (position == RecyclerView.NO_POSITION) {
			return super.onContextItemSelected(item);
		}

		switch (item.getGroupId()) {
			case 1:
				// Set As Wallpaper
				if (canSetWallpaper) {
					// The permission result arrives later through onRequestPermissionsResult, so
					// the request code and the position are kept in fields until then. The code
					// must stay equal to the case 2 there.
					permissionRequestCode = 2;
					pendingPosition = position;
					if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
							PackageManager.PERMISSION_GRANTED) {

						if (ActivityCompat.shouldShowRequestPermissionRationale(this,
								Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
							String message = getString(R.string.file_save_permission_request);
							DialogInterface.OnClickListener handler = new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									switch (which) {
										case DialogInterface.BUTTON_NEGATIVE:
											break;
										case DialogInterface.BUTTON_POSITIVE:
											ActivityCompat.requestPermissions(Gallery170784.this,
													new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
													permissionRequestCode);
											break;
									}
								}
							};
							AlertDialog.Builder builder = new AlertDialog.Builder(this);
							builder.setMessage(message).setPositiveButton(R.string.ok_button_text, handler).setNegativeButton(R.string.cancel_button_text, handler).create().show();
						} else {
							// This literal must match permissionRequestCode and the case 2 in
							// onRequestPermissionsResult.
							ActivityCompat.requestPermissions(Gallery170784.this,
									new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
									2);
						}
					} else {
						setAsWallpaper(pendingPosition);
					}
				}
				break;
			case 2:
				break;
			case 3:
				// Share
				Intent shareIntent = null;
				if (canShare) {
					Intent sendIntent = new Intent(Intent.ACTION_SEND);
					sendIntent.setType("image/jpeg");
					String photoPath = getPhotoPath(position);
					if (photoPath != "") {
						sendIntent.putExtra(Intent.EXTRA_STREAM,
								Uri.parse("content://com.fenvinex.hd4kpubgwallpapers.provider.FileAssetProvider/"
										+ photoPath));
						shareIntent = Intent.createChooser(sendIntent, getString(R.string.share_using));
					}
					if (shareIntent != null) {
						startActivity(shareIntent);
					}
				}
				break;
			default:
				processed = super.onContextItemSelected(item);
		}

		return processed;
	}

	/**
	 * Called when the activity is first created.
	 *
	 * @param savedInstanceState instance state
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// listen for intent actions
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Registered here and unregistered in onDestroy. These two calls must stay paired, since
		// unregistering a receiver that was never registered throws IllegalArgumentException.
		registerReceiver(wallpaperReceiver, filter);
		// get the gallery id
		if (galleryId == -1) {
			galleryId = GalleryIdProvider.getId(this);
		}
		// set title in ActionBar
		setToolbarTitle(R.string.Gallery170784_activity_title);
		// get the thumbnail list
		recycler = (RecyclerView) findViewById(R.id.recycler);
		if (recycler != null) {
			// compute the entry size and the column count from the display
			Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			// Each entry gets a third of the shorter screen side, then the count is rounded up so
			// the entries fill the width. On a 1920x1080 screen: itemWidth = min(640, 360) = 360,
			// 1920 / 360 = 5 with a remainder, so spanCount becomes 6 and itemWidth shrinks to
			// 1920 / 6 = 320.
			itemWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
			spanCount = display.getWidth() / itemWidth;
			// Compares integer division against exact division, so any remainder adds one more
			// column instead of leaving a gap at the right edge.
			if (spanCount < (double) display.getWidth() / itemWidth) {
				spanCount++;
			}
			// Recomputed so spanCount entries of this width add up to the display width, less any
			// integer-division remainder.
			itemWidth = display.getWidth() / spanCount;
			// set a RecyclerView a fixed size
			recycler.setHasFixedSize(true);
			// choose the layout manager
			switch (layoutType) {
				case 1:
					layoutManager = new GridLayoutManager(this, spanCount);
					break;
				case 0:
				default:
					layoutManager = new LinearLayoutManager(this);
					break;
			}
			recycler.setLayoutManager(layoutManager);
			// specify adapter
			adapter = new PhotoAdapter(this, itemWidth, this);
			// we need space when grid layout is used
			if (layoutType == 1) {
				recycler.addItemDecoration(new SpacingDecoration(this, 4.0f));
			}
			recycler.setAdapter(adapter);
		}
		// get the sponsor layout
		LinearLayout layout = (LinearLayout) findViewById(R.id.contentAdLayout);
		AdLoader.load(this, layout);
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Called after flag for postponed loading is set.
	 */
	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		// get the sponsor layout
		LinearLayout layout = (LinearLayout) findViewById(R.id.contentAdLayout);
		AdLoader.load(this, layout);
	}

	/**
	 * Called when the activity is destroyed.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(wallpaperReceiver);
	}

	/**
	 * Handles user-selected action from the menu items.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		return super.onOptionsItemSelected(menuItem);
	}

	/**
	 * Called when the activity is paused.
	 */
	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Callback delivers the user's decision regarding a permission request.
	 * <p/>
	 * Passes uncaught requests to the super class.
	 *
	 * @param requestCode  the unique request code
	 * @param permissions  the permissions requested
	 * @param grantResults the response codes indicating user's decision
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case 2:
				// check if permission was granted
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					// Uses the position saved when the menu action was chosen, not one carried by
					// the result.
					setAsWallpaper(pendingPosition);
				}
				break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	/**
	 * Called when the activity resumes.
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Called when the activity becomes visible to the user.
	 */
	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Called once an activity is no longer visible to the user.
	 */
	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Load the user interface.
	 */
	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_index_main);
	}

	/**
	 * Saves the specified photo as a wallpaper file on an SD card.
	 *
	 * @param position The position of the photo in assets folder
	 * @param useName  Whether the copy should be named "wallpaper"
	 */
	private Uri saveWallpaperFile(int position, boolean useName) {
		File outputDirectory = null;
		Uri sourceFileUri = null;
		AssetFileDescriptor sourceFileFd = null;
		Uri resultFileUri = null;
		File resultFile = null;
		String resultFileStr = null;
		String sourceFileName = null;
		String sourceFileExt = null;
		// get the source file Uri
		String photoFile = getPhotoPath(position);
		if (photoFile != "") {
			sourceFileUri = Uri.parse(photoFile);
		} else {
			sourceFileUri = null;
		}
		if (sourceFileUri != null) {
			sourceFileName = sourceFileUri.getLastPathSegment();
			// The extension is taken from the last dot, so "photo.jpg" gives ".jpg".
			sourceFileExt = sourceFileName.substring(sourceFileName.lastIndexOf("."));
			if (useName) {
				// name the copy "wallpaper", keeping the source extension
				if (sourceFileName == null || "".equals(sourceFileName)) {
					sourceFileName = "wallpaper";
					sourceFileExt = ".jpg";
				} else {
					sourceFileExt = sourceFileName.substring(sourceFileName.lastIndexOf("."));
					sourceFileName = "wallpaper";
				}
			} else {
				// keep the source file's name, falling back to "image"
				if (sourceFileName == null || "".equals(sourceFileName)) {
					sourceFileName = "image";
					sourceFileExt = ".jpg";
				}
			}
			// get access to the SD card
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
				outputDirectory = new File(
						Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
						File.separator + "HD PUBG WALLPAPER");
			} else {
				outputDirectory = new File(Environment.getExternalStorageDirectory() +
						File.separator + "Pictures" + File.separator + "HD PUBG WALLPAPER");
			}
			if (!outputDirectory.exists()) {
				outputDirectory.mkdirs();
			}
			// get the result file url
			String outputPath = outputDirectory.getAbsolutePath();
			if (outputPath != null) {
				resultFileStr = uniqueFileUrl(
						outputPath,
						sourceFileName,
						sourceFileExt);
			}
			if (resultFileStr != null) {
				resultFileUri = Uri.parse(resultFileStr);
				if (resultFileUri != null) {
					resultFile = new File(resultFileUri.getPath());
				}
			}
			// Without a target file nothing is copied, and the caller gets a null URI.
			if (resultFile == null) {
				return resultFileUri;
			}
			// copy the asset to the result file
			try {
				sourceFileFd = getResources().getAssets().openFd(photoFile);
				copyAssetToFile(sourceFileFd, resultFile);
				// scan the resulting file
				sendBroadcast(new Intent(
						Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
						resultFileUri));
			} catch (IOException e) {
				e.printStackTrace();
				resultFile.delete();
			}
		}

		return resultFileUri;
	}

	/**
	 * Makes sure target file URL is unique.
	 *
	 * @param dir  the directory path where the file is stored
	 * @param name the file name
	 * @param ext  the extension of that file
	 * @return the file URL
	 */
	private static String uniqueFileUrl(String dir, String name, String ext) {
		// Probes name+ext, then name1+ext, name2+ext and so on until a free name is found. If
		// wallpaper.jpg and wallpaper1.jpg exist, the result is wallpaper2.jpg. Existing files are
		// never overwritten.
		String fileName = name + ext;
		int nameIndex = 0;
		File file = new File(dir, fileName);

		while (file.exists()) {
			nameIndex++;
			fileName = name + nameIndex + ext;
			file = new File(dir, fileName);
		}
		return "file://" + dir + File.separator + fileName;
	}

	/**
	 * Copies AssetFileDescriptor content to the specified File.
	 *
	 * @param fd   AssetFileDescriptor
	 * @param dest target File object
	 * @throws IOException problems
	 */
	private static void copyAssetToFile(AssetFileDescriptor fd, File dest) throws IOException {
		int bufferLen;
		byte[] buffer;
		InputStream is = null;
		OutputStream os = null;
		try {
			buffer = new byte[8192];
			is = new BufferedInputStream(fd.createInputStream());
			os = new BufferedOutputStream(new FileOutputStream(dest));
			// copy the content
			while ((bufferLen = is.read(buffer)) != -1) {
				os.write(buffer, 0, bufferLen);
			}
		} catch (IOException e) {
			e.printStackTrace();
			// Rethrown so saveWallpaperFile skips the media scan for a partial copy.
			throw e;
		} finally {
			// close input and output streams
			try {
				// Both streams are closed in finally whether the copy succeeded or not. A failure
				// while closing is also rethrown.
				if (is != null) {
					is.close();
				}
				if (os != null) {
					os.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	/**
	 * Provides access to app image files.
	 *
	 * @param position  position of image file in the array
	 * @return the asset path of the image, or an empty string
	 */
	private String getPhotoPath(final int position) {
		String path = "";
		String[] photos = getResources().getStringArray(R.array.Gallery170784_photo_files);
		// The position comes from the adapter, which lists Gallery170784_photo_index_files, but it
		// is used here to index Gallery170784_photo_files. The two arrays must keep the same
		// length and order.
		if (!"".equals(photos[position])) {
			path = "Gallery170784/gallery_845313_612866_170784/" + photos[position];
		}
		return path;
	}

	/**
	 * Sets a photo as wallpaper.
	 */
	private void setAsWallpaper(int position) {
		if (!canSetWallpaper) {
			// we don't have to handle this request when can't set wallpaper
			return;
		}
		// From API 9, or when forced, the image goes to another app through a chooser. Otherwise
		// it is set directly with WallpaperManager.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.isChooserForced()) {
			// hand the image over to another app via the chooser
			if (canSetWallpaper) {
				Uri wallpaperUri = null;
				Uri fileUri = null;
				File file = null;
				String path = null;
				Cursor cursor = null;
				Intent chooserIntent;
				String photoPath = getPhotoPath(position);
				if (photoPath != "") {
					// get a copy of the source file on the SD card
					fileUri = saveWallpaperFile(position, canSetWallpaper);
					// get the file instance
					file = new File(fileUri.getPath());
					// get file Uri object
					path = file.getAbsolutePath();
					// Looks for an existing MediaStore row whose DATA column equals the copy's
					// path, to build a content URI for it.
					cursor = getContentResolver().query(
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							new String[]{MediaStore.Images.ImageColumns._ID},
							MediaStore.Images.ImageColumns.DATA + "=? ",
							new String[]{path}, null);
					if (cursor != null && cursor.moveToFirst()) {
						int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
						wallpaperUri = Uri.withAppendedPath(
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								String.valueOf(id));
					} else if (file.exists()) {
						// The scan requested in saveWallpaperFile may not have run yet, so when no
						// row exists but the file does, a row is inserted for that path.
						ContentValues values = new ContentValues();
						values.put(MediaStore.Images.ImageColumns.DATA, path);
						wallpaperUri = getContentResolver().insert(
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								values);
					}
					if (cursor != null) {
						cursor.close();
					}
					if (wallpaperUri != null) {
						Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
						intent.setDataAndType(wallpaperUri, "image/*");
						intent.putExtra("mimeType", "image/*");
						// Grants the chosen app access to the content URI, since it reads the
						// image through this app's grant.
						intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
								Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
						// set title of share sheet
						chooserIntent = Intent.createChooser(
								intent, getString(R.string.set_as_chooser_title));
						// start the chooser in a new task
						chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						getActivityTitleForAnalytics();
						// delegate setting wallpaper to the selected app
						try {
							// If no app can handle the chooser, the fallback handler is tried
							// first, and after it the direct WallpaperManager route.
							startActivity(chooserIntent);
						} catch (ActivityNotFoundException e) {
							// use the fallback handler when one is available
							if (WallpaperHelper.hasFallback()) {
								WallpaperHelper.showFallback(this);
								return;
							}
							// if the normal workflow fails, use the standard wallpaper manager action
							try {
								photoPath = getPhotoPath(position);
								if (photoPath != "") {
									// Set before setStream so the ACTION_WALLPAPER_CHANGED
									// broadcast that follows shows the success toast. It is
									// cleared again when the asset cannot be opened.
									wallpaperSetPending = true;
									InputStream wallpaper = getResources()
											.getAssets()
											.open(photoPath);
									WallpaperManager manager = WallpaperManager.getInstance(this);
									try {
										manager.setStream(wallpaper);
									} finally {
										wallpaper.close();
									}
									getActivityTitleForAnalytics();
								}
							} catch (IOException ex) {
								wallpaperSetPending = false;
								Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
							} catch (NullPointerException ex) {
								// nothing more can be done
							}  // end of try-catch
						}  // end of try-catch
					}  // end of if (wallpaperUri != null)
				}  // end of if (photoPath != "")
			}  // end of if (canSetWallpaper)
		} else {
			// set the wallpaper directly through the wallpaper manager
			String photoPath;
			try {
				photoPath = getPhotoPath(position);
				if (photoPath != "") {
					// Same rule as above: the flag must be set before setStream, or
					// WallpaperReceiver will not report success.
					wallpaperSetPending = true;
					InputStream wallpaper = getResources()
							.getAssets()
							.open(photoPath);
					WallpaperManager manager = WallpaperManager.getInstance(this);
					try {
						manager.setStream(wallpaper);
					} finally {
						wallpaper.close();
					}
					getActivityTitleForAnalytics();
				}
			} catch (IOException ex) {
				wallpaperSetPending = false;
				Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
			}  // end of try-catch
		}
	}

	public static final class PhotoAdapter extends RecyclerView.Adapter
			 {
		/**
		 * Cache of thumbnail images.
		 */
		private ImageCache imageCache = null;
		/**
		 * Used to create views.
		 */
		private final LayoutInflater inflater;
		/**
		 * Click listener shared with all view holder instances.
		 */
		private ItemClickListener clickListener;
		/**
		 * Index of photo array resource in resource file.
		 */
		int photoArrayResId = R.array.Gallery170784_photo_index_files;
		/**
		 * Will store a set of photo names.
		 */
		String[] photoFiles;
		/**
		 * To make methods that reference views easier.
		 */
		Resources resources;
		/**
		 * Preferred entry dimension (width and height).
		 */
		private int thumbSize;


		/**
		 * Constructor, initializes photo names.
		 *
		 * @param context       current application context
		 * @param thumbSize     preferred entry dimension
		 * @param clickListener listener for thumbnail clicks
		 */
		public PhotoAdapter(Context context, int thumbSize, ItemClickListener clickListener) {
			// Cache layout inflater for later use
			inflater = LayoutInflater.from(context);
			// Get the image cache for loading thumbnail images
			imageCache = ImageCache.getInstance(context);
			// Save application resources
			resources = context.getResources();
			// Load the photo file names into memory
			photoFiles = resources.getStringArray(photoArrayResId);
			// Store thumbnail size
			this.thumbSize = thumbSize;
			// Save click listener
			this.clickListener = clickListener;
		}

		/**
		 * Returns the number of items held in this adapter.
		 *
		 * @return int item count
		 */
		@Override
		public final int getItemCount() {
			return photoFiles.length;
		}

		/**
		 * Binds image to its view holder.
		 *
		 * @param viewHolder view holder that will serve as a content viewport
		 * @param position   position of the view holder in the index
		 */
		@Override
		public final void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
			ThumbnailHolder holder;
			String thumbnailName;
			BitmapDrawable thumbnailImage;
			ImageLoadCallback callback;
			// A null holder or thumbnail view means the entry layout lacks the thumbnail, and
			// binding is skipped.
			holder = (ThumbnailHolder) viewHolder;
			// avoid NPE on instantiation failure
			if (holder == null || holder.thumbnail == null) {
				return;
			}
			thumbnailName = "Gallery170784/gallery_845313_612866_170784/" + photoFiles[position];
			callback = new ImageLoadCallback(holder.thumbnail, thumbnailName);
			// tag the view with the image it is waiting for
			holder.thumbnail.setTag(thumbnailName);
			thumbnailImage = imageCache.getDrawable(thumbnailName, callback);
			if (thumbnailImage != null) {
				// use whatever's already available in the cache storage
				holder.thumbnail.setImageDrawable(thumbnailImage);
				// A cache hit needs no pending load, so the tag is cleared.
				holder.thumbnail.setTag(null);
			}
		}

		/**
		 * Returns a view holder for newly created views.
		 *
		 * @param parent parent view
		 * @return ThumbnailHolder view holder
		 */
		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			final View cell = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.index_grid_entry, parent, false);
			return new ThumbnailHolder(cell, thumbSize, clickListener);
		}

		/**
		 * This is the content holding view, the actual view-entries we create.
		 */
		public static final class ThumbnailHolder extends RecyclerView.ViewHolder
				 implements View.OnClickListener, View.OnCreateContextMenuListener {
			/**
			 * The click listener to call user clicks.
			 */
			private ItemClickListener listener;
			/**
			 * Thumbnail image inside the entry view.
			 */
			ImageView thumbnail = null;


			/**
			 * Constructor, sets over the layout view listener, caches nested view.
			 *
			 * @param view      the entry view
			 * @param thumbSize preferred thumbnail dimension
			 * @param listener  listener for thumbnail clicks
			 */
			public ThumbnailHolder(View view, int thumbSize, ItemClickListener listener) {
				super(view);
				// Cache the click listener
				this.listener = listener;
				// Let this class handle on-click events
				view.setOnClickListener(this);
				// Let this class handle context menu events, if wallpaper or share feature is supported
				if (canSetWallpaper || canShare) {
					view.setOnCreateContextMenuListener(this);
				}
				// Cache items that require manipulation
				this.thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
				// Assign preferred layout parameters
				if (this.thumbnail != null) {
					// Makes every thumbnail a square of the width computed in onCreate, so the
					// grid columns line up.
					this.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
				}
			}

			/**
			 * Routes clicks to the listener.
			 *
			 * @param itemView this entry-view
			 */
			@Override
			public final void onClick(final View itemView) {
				if (listener != null) {
					// getAdapterPosition() may give -1 while the adapter is updating, and that
					// value is passed on unchanged.
					int position = getAdapterPosition();
					listener.onItemClick(position);
				}
			}

			/**
			 * Builds the context menu for this entry.
			 *
			 * @param menu     context menu
			 * @param view     the view where the event occurred
			 * @param menuInfo context menu info
			 */
			@Override
			public final void onCreateContextMenu(final ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
				int position = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (canSetWallpaper) {
					// Group ids here are the action codes read back in onContextItemSelected, and
					// the item id is the position.
					menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
				}
				if (canShare) {
					menu.add(3, position, 0, R.string.photo_context_menu_share);
				}
			}
		}
	}

	/**
	 * Receives a message that wallpaper was set, interprets it and shows an Android Toast.
	 */
	private final class WallpaperReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			// Only wallpaper changes made through this activity are reported, because other
			// changes arrive with the flag cleared.
			if (wallpaperSetPending) {
				// notify user of success
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				// make this receiver unavailable until the action is triggered again
				wallpaperSetPending = false;
			}
		}
	}
}
