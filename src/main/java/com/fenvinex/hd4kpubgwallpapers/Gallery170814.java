/*
 * Shows the bundled asset photos as a grid of square thumbnails and lets the user open one in a
 * detail screen or long-press it for a context menu. A tap goes from PhotoViewHolder to the
 * activity's onItemClick, which starts the content activity with the photo's index. The wallpaper
 * action goes through a storage permission check and then setWallpaper. setWallpaper copies the
 * asset into the public Pictures folder, finds or creates its MediaStore row and offers an "attach
 * data" chooser, or streams the asset straight into WallpaperManager. The wallpaperPending flag is
 * shared with a broadcast receiver so that only wallpaper changes started here produce a success
 * toast.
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

/**
 * The activity is its own ItemClickListener, so the adapter's view holders report taps straight
 * back to onItemClick.
 */
public class Gallery170814
extends
		AndromoActivity
implements
		ItemClickListener
{
	/**
	 * One helper is shared by every instance of this activity; here it is only asked whether the
	 * parent screen can be reached.
	 */
	private static AndromoActivity.ActivityHelper navigationHelper = new AndromoActivity.ActivityHelper();

	/**
	 * Read once when the class loads; it decides whether the wallpaper menu entry exists, whether
	 * group 1 items are handled and whether setWallpaper does anything.
	 */
	private static boolean canSetWallpaper = !FeatureFlags.isWallpaperDisabled();
	/**
	 * Gates the share menu entry and the group 3 branch; PhotoViewHolder checks this flag and
	 * canSetWallpaper before attaching a context menu listener.
	 */
	private static boolean canShare = false;

	/**
	 * Position of the photo chosen for the wallpaper action, kept so onRequestPermissionsResult
	 * can finish the action after the user grants storage access.
	 */
	private int selectedPosition;

	// Request code for the storage permission
	private final static int PERMISSION_SAVE_FILE = 2;

	protected RecyclerView.LayoutManager layoutManager;

	protected RecyclerView recyclerView;

	PhotoAdapter adapter;

	int galleryId = -1;

	/**
	 * Set to PERMISSION_SAVE_FILE before each request, so the result arrives in the matching case
	 * of onRequestPermissionsResult.
	 */
	int permissionRequestCode;

	private int pendingIndex = -1;

	/**
	 * True only while a direct WallpaperManager.setStream call is in progress or awaiting its
	 * broadcast; the chooser path never sets it, so it gets no toast.
	 */
	private boolean wallpaperPending = false;

	/**
	 * Registered in onCreate and unregistered in onDestroy, so it only hears changes while this
	 * activity exists.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

	private final class WallpaperReceiver
	extends
			BroadcastReceiver
	{

		/**
		 * ACTION_WALLPAPER_CHANGED fires for any wallpaper change, so the toast is shown only if
		 * this activity set the flag, and the flag is cleared to show it once.
		 */
		@Override
		public final void onReceive(final Context context,
				final Intent intent)
		{
			if (wallpaperPending)
			{
				Toast toast = Toast.makeText(context,
						getString(R.string.wallpaper_set_successfully),
						Toast.LENGTH_LONG);
				toast.show();
				wallpaperPending = false;
			}
		}
	}

	private int itemSize = 0;

	private int spanCount = 0;

	/**
	 * 1 selects a grid with spacing; 0 or any other value selects a single-column list.
	 */
	private int layoutMode = 1;

	private static String buildUniqueFileUri(final String fileDirPath,
			final String mediaFileName,
			final String mediaFileExtension)
	{
		int incrementingIdSuffix = 0;
		String fileName = mediaFileName + mediaFileExtension;
		File file = new File(fileDirPath, fileName);

		// Append an increasing number until the file name is free
		while (file.exists())
		{
			++incrementingIdSuffix;
			fileName = mediaFileName + incrementingIdSuffix
					+ mediaFileExtension;

			file = new File(fileDirPath, fileName);
		}

		final String fileUriPath = "file://" + fileDirPath + File.separator
				+ fileName;
		return fileUriPath;
	}

	/**
	 * Copies the asset in 8 KB chunks and rethrows any IOException so the caller can delete a
	 * partial file. Closing the buffered output stream flushes the last bytes, so the file is
	 * complete only after the finally block runs.
	 */
	private static void copyAssetToFile(final AssetFileDescriptor assetFileDescriptor,
			final File destinationFile) throws IOException
	{
		InputStream is = null;
		OutputStream os = null;

		try
		{
			int read;
			final byte[] buffer = new byte[8192];
			is = new BufferedInputStream(assetFileDescriptor.createInputStream());
			os = new BufferedOutputStream(new FileOutputStream(destinationFile));

			while ((read = is.read(buffer)) != -1)
			{
				os.write(buffer, 0, read);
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
				if (is != null) is.close();
				if (os != null) os.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
				throw e;
			}
		}
	}

	@Override
	protected String getActivityTitleForAnalytics()
	{
		return getString(R.string.Gallery170814_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics()
	{
		return "Photo Index";
	}

	@Override
	protected boolean getHandleCustomWindowColor()
	{
		return false;
	}

	@Override
	public String[] getParentClassNamesArray()
	{
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean isDetailActivity()
	{
		return false;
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

	/**
	 * Looks up the full-size file name by index in Gallery170814_photo_files and prefixes the
	 * asset folder; an empty entry gives "", which callers treat as no photo. Adapter positions
	 * index this array too, so it must line up with the thumbnail array.
	 */
	private String getPhotoPath(final int index)
	{
		final String[] imagePaths = getResources().getStringArray(
				R.array.Gallery170814_photo_files);
		if (!"".equals(imagePaths[index]))
		{
			return "Gallery170814/gallery_845313_612866_170814/" + imagePaths[index];
		}
		return "";
	}

	private Uri prepareWallpaperUri(final int index, final boolean useWallpaperPrefix)
	{
		final String imgPath = getPhotoPath(index);
		File destinationFile = null;
		Uri fileUri = null;

		if (imgPath != "")
		{
			final Uri uri = Uri.parse(imgPath);
			if (uri != null)
			{
				final String filename = uri.getLastPathSegment();
				// The extension keeps its dot, e.g. ".jpg", because it is appended directly to the
				// base name.
				String ext = filename
						.substring(filename.lastIndexOf("."));

				final String mediaFileName;

				if (useWallpaperPrefix)
				{
					if (filename != null
							&& !"".equals(filename))
					{
						ext = filename
								.substring(filename.lastIndexOf("."));
						mediaFileName = "wallpaper";
					}
					else
					{
						mediaFileName = "wallpaper";
						ext = ".jpg";
					}
				}

				else
				{
					if (filename == null || "".equals(filename))
					{
						mediaFileName = "image";
						ext = ".jpg";
					}
					else
					{
						mediaFileName = filename;
					}
				}

				final File fileDir;

				// getExternalStoragePublicDirectory only exists from API 8, so older releases
				// build the Pictures path by hand.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO)
				{
					fileDir = new File(
							Environment.getExternalStorageDirectory()
									+ File.separator
									+ "Pictures"
									+ File.separator
									+ "HD PUBG WALLPAPER");
				}
				else
				{
					fileDir = new File(
							Environment
									.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
							File.separator + "HD PUBG WALLPAPER");
				}

				// Creates the folder and any missing parents the first time a photo is saved.
				if (!fileDir.exists())
				{
					fileDir.mkdirs();
				}

				String fileUriPath = fileDir.getAbsolutePath();
				if (fileUriPath != null)
				{
					fileUriPath = buildUniqueFileUri(fileUriPath,
							mediaFileName,
							ext);
				}

				if (fileUriPath != null)
				{
					fileUri = Uri.parse(fileUriPath);

					if (fileUri != null)
					{
						final String filePath = fileUri.getPath();
						destinationFile = new File(filePath);
					}
				}

				// After a successful copy the media scanner is asked to index the file so other
				// apps and the MediaStore query in setWallpaper can see it. On failure the partial
				// file is deleted, but the Uri is still returned.
				if (destinationFile != null)
				{
					try
					{
						final AssetFileDescriptor afd = getResources().getAssets()
								.openFd(imgPath);
						copyAssetToFile(afd, destinationFile);
						final Intent mediaScanIntent = new Intent(
								Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
						mediaScanIntent.setData(fileUri);
						sendBroadcast(mediaScanIntent);
					}

					catch (IOException e)
					{
						e.printStackTrace();
						destinationFile.delete();
					}
				}
			}
		}
		return fileUri;

	}

	/**
	 * Does nothing when wallpapers are disabled. Otherwise it either streams the asset straight
	 * into WallpaperManager or saves a copy and lets the user choose an app to apply it.
	 */
	private void setWallpaper(final int index)
	{
		if (!canSetWallpaper)
		{
			return;
		}

		else
		{
			// The direct route is taken only on releases before Gingerbread and only when
			// WallpaperHelper does not force the chooser.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.isChooserForced())
			{

				final String imgPath = getPhotoPath(index);
				if (imgPath != "")
				{
					try
					{
						// The flag is raised before setStream so that the resulting broadcast
						// finds it; it is lowered again if opening or writing fails.
						wallpaperPending = true;
						final InputStream stream = getResources().getAssets()
								.open(imgPath);
						final WallpaperManager wallpaperManager = WallpaperManager
								.getInstance(this);
						try
						{
							wallpaperManager.setStream(stream);
						}
						finally
						{
							stream.close();
						}
						getActivityTitleForAnalytics();
					}

					catch (final IOException e)
					{
						wallpaperPending = false;
						final Toast toast = Toast.makeText(this,
								getString(R.string.failed_to_set_wallpaper),
								Toast.LENGTH_LONG);
						toast.show();
					}
				}
			}

			else if (canSetWallpaper)
			{
				final String imgPath = getPhotoPath(index);
				if (imgPath != "")
				{
					// canSetWallpaper is true on this path, so the saved copy is always named with
					// the "wallpaper" prefix.
					final Uri fileUri = prepareWallpaperUri(index,
							canSetWallpaper);
					final File destinationFile = new File(fileUri.getPath());

					final String destFilePath = destinationFile
							.getAbsolutePath();
					// Searches the MediaStore for a row whose DATA column equals the copy's
					// absolute path; a match with _ID 42 gives EXTERNAL_CONTENT_URI/42.
					final String[] projection = {
							""
									+ MediaStore.Images.ImageColumns._ID
					};
					final String selection = "" + MediaStore.Images.Media.DATA + "=? ";

					final String selectionArgs[] = {
							""
									+ destFilePath
					};
					Cursor cursor = null;
					int id = 0;
					Uri imageContentUri = null;
					final ContentResolver cr = getContentResolver();
					cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							projection,
							selection,
							selectionArgs,
							null);
					if (cursor != null && cursor.moveToFirst())
					{
						final int idStrIndex = cursor
								.getColumnIndex(MediaStore.Images.ImageColumns._ID);
						id = cursor.getInt(idStrIndex);
						imageContentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								String.valueOf(id));

					}

					else
					{
						// The scanner broadcast is handled asynchronously, so the row may not
						// exist yet; one is inserted directly, but only if the copy is really on
						// disk.
						if (destinationFile.exists())
						{
							final ContentValues values = new ContentValues();
							values.put(
									""
											+ MediaStore.Images.ImageColumns.DATA,
									destFilePath);
							imageContentUri = cr
									.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
											values);
						}
					}
					if (cursor != null) cursor.close();

					// ACTION_ATTACH_DATA on a content Uri lets the user pick any app that can use
					// the image. The grant flags let that app open the Uri, and the chooser gets
					// NEW_TASK because it is started as a separate task.
					if (imageContentUri != null)
					{
						final Intent intent = new Intent(
								Intent.ACTION_ATTACH_DATA);
						intent.setDataAndType(imageContentUri,
								"image/*");
						intent.putExtra("mimeType", "image/*");
						// permission to read and write the file
						intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
								| Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
						final Intent chooserIntent = Intent
								.createChooser(intent,
										getString(R.string.set_as_chooser_title));
						chooserIntent
								.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						getActivityTitleForAnalytics();

						try
						{
							startActivity(chooserIntent);
						}

						catch (final ActivityNotFoundException e)
						{
							if (WallpaperHelper.hasFallback())
							{
								WallpaperHelper.showFallback(this);
								return;
							}

							try
							{
								if (imgPath != "")
								{
									try
									{
										wallpaperPending = true;
										final InputStream stream = getResources()
												.getAssets()
												.open(imgPath);
										final WallpaperManager wallpaperManager = WallpaperManager
												.getInstance(this);
										try
										{
											wallpaperManager.setStream(stream);
										}
										finally
										{
											stream.close();
										}
										getActivityTitleForAnalytics();
									}

									catch (final IOException e1)
									{
										wallpaperPending = false;
										final Toast toast = Toast
												.makeText(this,
														getString(R.string.failed_to_set_wallpaper),
														Toast.LENGTH_LONG);
										toast.show();
									}

								}
							}

							catch (final NullPointerException e1)
							{
								return;
							}
						}

					}

				}

			}
		}
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	/**
	 * Menu items carry the adapter position as their item id and the action as their group id (1
	 * wallpaper, 3 share). Any other group and NO_POSITION go to the superclass; group 2 is
	 * consumed without action.
	 */
	@Override
	public boolean onContextItemSelected(final MenuItem item)
	{
		final int position = item.getItemId();
		// RecyclerView.NO_POSITION is what getAdapterPosition returns for a holder without a
		// bound position. Such items go to the superclass.
		if (position != RecyclerView.NO_POSITION)
		{
			Intent intent = null;
			switch (item.getGroupId())
			{
			case 1:
				if (canSetWallpaper)
				{
					permissionRequestCode = PERMISSION_SAVE_FILE;
					selectedPosition = position;
					// Writing to public storage needs WRITE_EXTERNAL_STORAGE. Without it a
					// rationale dialog or a direct request follows and the break ends the action
					// for now; onRequestPermissionsResult later resumes with selectedPosition.
					if (ContextCompat.checkSelfPermission(this,
							Manifest.permission.WRITE_EXTERNAL_STORAGE)
							!= PackageManager.PERMISSION_GRANTED)
					{
						if (ActivityCompat.shouldShowRequestPermissionRationale(
								this,
								Manifest.permission.WRITE_EXTERNAL_STORAGE))
						{
							final String text = getString(R.string.file_save_permission_request);
							final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener()
							{

								@Override
								public void onClick(final DialogInterface dialogue,
										final int button)
								{
									switch (button)
									{
									case DialogInterface.BUTTON_POSITIVE:
										ActivityCompat
												.requestPermissions(Gallery170814.this,
														new String[] {
														Manifest.permission.WRITE_EXTERNAL_STORAGE
														},
														permissionRequestCode);
										break;
									case DialogInterface.BUTTON_NEGATIVE:
									default:
										break;
									}
								}
							};

							final AlertDialog.Builder builder = new AlertDialog.Builder(
									this)
											.setMessage(text)
											.setPositiveButton(R.string.ok_button_text, listener)
											.setNegativeButton(R.string.cancel_button_text, listener);
							final AlertDialog dialog = builder.create();
							dialog.show();
						}
						else
						{
							ActivityCompat
									.requestPermissions(this,
											new String[] {
											Manifest.permission.WRITE_EXTERNAL_STORAGE
											},
											permissionRequestCode);
						}
						break;
					}

					else
					{
						setWallpaper(selectedPosition);
					}
				}
				break;
			case 2:
				break;
			case 3:
				if (canShare)
				{
					intent = null;
					if (canShare)
					{
						intent = new Intent(Intent.ACTION_SEND);
						intent.setType("image/jpeg");

						final String imgPath = getPhotoPath(position);
						if (imgPath != "")
						{
							// Shares through a content Uri made of the app's asset provider
							// authority followed by the asset path, so no copy is written before
							// sharing.
							final Uri imageUri = Uri
									.parse("content://com.fenvinex.hd4kpubgwallpapers.provider.FileAssetProvider/" + imgPath);
							intent.putExtra(Intent.EXTRA_STREAM, imageUri);
							final String text = getString(R.string.share_using);
							intent = Intent.createChooser(intent, text);
						}
						else
						{
							intent = null;
						}
					}

					if (intent != null)
					{
						startActivity(intent);
						break;
					}

				}
				break;
			default:
				return super.onContextItemSelected(item);

			}
		}
		else
		{
			return super.onContextItemSelected(item);
		}

		return true;
	}

	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Registered first so any wallpaper change during the activity's life reaches the
		// receiver.
		final IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, wallpaperFilter);

		// -1 marks the gallery id as not yet chosen, so a value set before onCreate is kept.
		if (galleryId == -1)
		{
			galleryId = GalleryIdProvider.getId(this);
		}

		setToolbarTitle(R.string.Gallery170814_activity_title);

		recyclerView = (RecyclerView) findViewById(R.id.recycler);

		if (recyclerView != null)
		{
			final WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			itemSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);

			// Round the column count up so the items fill the screen width
			spanCount = display.getWidth() / itemSize;

			if (spanCount < (double) display.getWidth() / itemSize)
				spanCount = spanCount + 1;

			// Recomputed from the rounded-up column count so the columns split the width evenly: a
			// 1000x1920 display gives min(333, 640) = 333, 1000 / 333 = 3, 3 < 3.003 so 4 columns,
			// then 1000 / 4 = 250 pixels per item.
			itemSize = display.getWidth() / spanCount;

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
			// The adapter gets the final item size and this activity as its tap listener.
			adapter = new PhotoAdapter(this, itemSize, this);

			if (layoutMode == 1)
			{
				// Spacing is added only in grid mode.
				recyclerView.addItemDecoration(new SpacingDecoration(this, 4.0F));
			}
			recyclerView.setAdapter(adapter);
		}

		// Load the banner ad into the content layout
		AdLoader.load(this, (LinearLayout) findViewById(R.id.contentAdLayout));
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu)
	{
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Reloads the banner into the same layout once the superclass signals a delayed load.
	 */
	@Override
	public void onDelayedAdLoad()
	{
		super.onDelayedAdLoad();
		AdLoader.load(this, (LinearLayout) findViewById(R.id.contentAdLayout));
	}

	@Override
	public void onDestroy()
	{
		// Pairs with the registration in onCreate; leaving the receiver registered would leak it.
		super.onDestroy();
		unregisterReceiver(wallpaperReceiver);
	}

	/**
	 * Starts the content activity by class name with the tapped position as "index_position".
	 * CLEAR_TOP brings back an existing instance in the stack, and a missing class is ignored.
	 */
	@Override
	public final void onItemClick(final int position)
	{
		try
		{
			final Class<?> nextClass = Class
					.forName("com.fenvinex.hd4kpubgwallpapers.Gallery170814_Content");

			final Intent intent = new Intent(this, nextClass);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("index_position", position);
			ActivityLauncher
					.launch(this,
							intent);
		}
		catch (final ClassNotFoundException cnfe)
		{
		}
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item)
	{
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	/*
	 * Handles the result of the storage permission request.
	 */
	@Override
	public void onRequestPermissionsResult(final int requestCode,
			final String[] permissions,
			final int[] grantResults)
	{
		// Only one permission is requested, so only the first result is checked; a denial or empty
		// result just leaves the action undone.
		switch (requestCode)
		{
		case PERMISSION_SAVE_FILE:
		{
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED)
			{
				setWallpaper(selectedPosition);
			}
			break;
		}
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

	/**
	 * Supplies the layout, which must contain the recycler and contentAdLayout views that onCreate
	 * looks up.
	 */
	@Override
	protected void setContentView()
	{
		setContentView(R.layout.photo_index_main);
	}

	/**
	 * A static nested class, so it keeps no reference to the activity. Thumbnails come from
	 * Gallery170814_photo_index_files, listed once in the constructor.
	 */
	public static final class PhotoAdapter
	extends
			RecyclerView.Adapter
	{
		private final LayoutInflater inflater;

		private ImageCache thumbnailCache = null;

		int photoIndexFilesRes = R.array.Gallery170814_photo_index_files;

		Resources resources;

		String[] photoFiles;

		private int itemSize;

		private ItemClickListener clickListener;

		public PhotoAdapter(final Context context,
				final int size,
				final ItemClickListener listener)
		{
			inflater = LayoutInflater.from(context);
			thumbnailCache = ImageCache.getInstance(context);
			resources = context
					.getResources();
			photoFiles = resources
					.getStringArray(photoIndexFilesRes);
			itemSize = size;
			clickListener = listener;
		}

		@Override
		public final int getItemCount()
		{
			return photoFiles.length;
		}

		/**
		 * The view is tagged with the photo path before the cache lookup. A drawable returned at
		 * once is set directly and the tag cleared; otherwise the ImageLoadCallback built with the
		 * same view and path handles the result.
		 */
		@Override
		public final void onBindViewHolder(final RecyclerView.ViewHolder holder,
				final int position)
		{
			final PhotoViewHolder photoHolder = (PhotoViewHolder) holder;
			if (photoHolder != null && photoHolder.thumbnail != null)
			{
				final String photoPath = "Gallery170814/gallery_845313_612866_170814/"
						+ photoFiles[position];

				final ImageLoadCallback imageCallback = new ImageLoadCallback(
						photoHolder.thumbnail,
						photoPath);
				photoHolder.thumbnail.setTag(photoPath);

				final BitmapDrawable drawable = thumbnailCache.getDrawable(photoPath,
						imageCallback);
				if (drawable != null)
				{
					photoHolder.thumbnail.setImageDrawable(drawable);
					photoHolder.thumbnail.setTag(null);
				}
			}

		}

		/**
		 * attachToRoot is false because RecyclerView attaches item views itself.
		 */
		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent,
				final int viewType)
		{
			final View view = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.index_grid_entry, parent, false);

			return new PhotoViewHolder(view, itemSize, clickListener);
		}

		public static final class PhotoViewHolder
		extends
				RecyclerView.ViewHolder
		implements
				View.OnClickListener,
				View.OnCreateContextMenuListener
		{
			ImageView thumbnail = null;

			private ItemClickListener clickListener;

			public PhotoViewHolder(final View itemView, final int size,
					final ItemClickListener listener)
			{
				super(itemView);

				clickListener = listener;
				itemView.setOnClickListener(this);

				// The listener is attached only when at least one action is enabled, so a long
				// press never opens an empty menu.
				if (canSetWallpaper || canShare)
				{
					itemView.setOnCreateContextMenuListener(this);
				}
				thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
				if (thumbnail != null)
				{
					// Forces the thumbnail to a square of itemSize pixels so every grid cell is
					// the same size.
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size,
							size);
					thumbnail.setLayoutParams(layoutParams);
				}

			}

			@Override
			public final void onClick(final View v)
			{
				if (clickListener != null)
				{
					final int position = getAdapterPosition();
					clickListener.onItemClick(position);
				}

			}

			/**
			 * Each entry's group id names the action and its item id carries the adapter position,
			 * matching the switch in onContextItemSelected.
			 */
			@Override
			public final void onCreateContextMenu(final ContextMenu menu,
					final View view,
					final ContextMenu.ContextMenuInfo info)
			{
				final int position = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (canSetWallpaper)
				{
					menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
				}

				if (canShare)
				{
					menu.add(3, position, 0, R.string.photo_context_menu_share);
				}
			}
		}

	}

}
