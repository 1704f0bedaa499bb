/*
 * Shows the app's bundled asset photos as a grid of square thumbnails and lets the user open one,
 * set one as wallpaper or share it. onCreate sizes the tiles from the display and hands them to
 * PhotoAdapter, whose view holders report taps to onItemClick and build context menus whose item
 * id is the adapter position. onContextItemSelected turns a wallpaper choice into a storage
 * permission check, then calls setAsWallpaper, either at once or from onRequestPermissionsResult
 * through the stored selectedItemId. setAsWallpaper either streams the asset into WallpaperManager
 * or exports a copy, finds its MediaStore entry and offers it to other apps. The wallpaperPending
 * flag links the direct path to the broadcast receiver registered in onCreate and unregistered in
 * onDestroy.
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
import java.io.OutputStream;

public class Gallery170762 extends AndromoActivity implements ItemClickListener
{
	/**
	 * Static, so it is computed once per process and is also visible to the static nested view
	 * holder, which uses it to decide whether to offer a context menu.
	 */
	private static boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
	private static boolean shareEnabled;

    private static ActivityHelper activityHelper = new ActivityHelper();

	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
    PhotoAdapter photoAdapter;
	int galleryId = -1;

	private int pendingIndex = -1;
	/**
	 * Set just before a direct WallpaperManager.setStream call; cleared on an IOException or by
	 * WallpaperSetReceiver after it shows the success toast.
	 */
	private boolean wallpaperPending = false;

	private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
	/**
	 * Read by the rationale dialog's OK button when it requests permission; it is set to 2, the
	 * only code onRequestPermissionsResult handles here.
	 */
	int permissionRequestCode;
	/**
	 * Adapter position of the photo chosen for wallpaper, kept in a field because the permission
	 * result arrives later in a separate callback.
	 */
	private int selectedItemId;

	/**
	 * Tile edge in pixels and grid column count, both filled in by onCreate; layoutType VERTICAL
	 * selects the grid there.
	 */
	private int itemSize = 0;
	private int spanCount = 0;
	private int layoutType = LinearLayout.VERTICAL;

	private Uri exportPhoto(int index, boolean useForWallpaper)
	{
		Uri fileUri = null;
		String relativePath = photoPath(index);
		if (relativePath != "")
		{
			fileUri = Uri.parse(relativePath);
			if (fileUri != null)
			{
				String originalFilename = fileUri.getLastPathSegment();
				String defaultExtension = ".jpg";
				// Extension is taken from the last dot of the last path segment, e.g.
				// "photo12.png" gives ".png".
				String extension = originalFilename.substring(originalFilename.lastIndexOf("."));
				String filename = "image";
				if (useForWallpaper)
				{
					filename = "wallpaper";
					if ((originalFilename != null) && (!"".equals(originalFilename)))
					{
						extension = originalFilename.substring(originalFilename.lastIndexOf("."));
					}
					else
					{
						extension = defaultExtension;
					}
				}
				else
				{
					if ((originalFilename != null) && (!"".equals(originalFilename)))
					{
						filename = originalFilename;
					}
					else
					{
						extension = defaultExtension;
					}
				}

				File savePath;
				// getExternalStoragePublicDirectory exists from API 8 (FROYO) on; older builds
				// assemble the same Pictures path by hand.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
				{
					savePath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
					                    File.separator + "HD PUBG WALLPAPER");
				}
				else
				{
					savePath = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "HD PUBG WALLPAPER");
				}
				if (!savePath.exists())
				{
					savePath.mkdirs();
				}

				String saveFolder = savePath.getAbsolutePath();
				String saveUri = ((saveFolder != null) ? uniqueFileUri(saveFolder, filename, extension) : null);

				fileUri = ((saveUri != null) ? Uri.parse(saveUri) : null);
				File saveFile = ((fileUri != null) ? new File(fileUri.getPath()) : null);
				if (saveFile != null)
				{
					try
					{
						copyAsset(getResources().getAssets().openFd(relativePath), saveFile);
						// The scan broadcast lets MediaStore index the new file, which
						// setAsWallpaper then looks up by path.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
					}
					catch (IOException e)
					{
						e.printStackTrace();
						// Removes a partially written copy; the Uri computed above is still
						// returned.
						saveFile.delete();
					}
				}
			}
		}
		return fileUri;
	}

	private static String uniqueFileUri(String saveFolder, String filename, String extension)
	{
		String file = filename + extension;
		File candidate = new File(saveFolder, file);
		int i = 0;
		while (candidate.exists())
		{
			file = filename + (++i) + extension;
			candidate = new File(saveFolder, file);
		}
		return "file://" + saveFolder + File.separator + file;
	}

	/**
	 * Streams the asset behind the descriptor into the file in 8 KB chunks, logging and rethrowing
	 * any IOException, and closes both streams in finally.
	 */
	private static void copyAsset(AssetFileDescriptor original, File copy) throws IOException
	{
		InputStream in = null;
		OutputStream out = null;

		try
		{
			in = new BufferedInputStream(original.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(copy));

			int count;
			byte[] buffer = new byte[8192]; // 8K
			//noinspection NestedAssignment
			while ((count = in.read(buffer)) != -1)
			{
				out.write(buffer, 0, count);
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
				{
					in.close();
				}
				if (out != null)
				{
					out.close();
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
	 * Maps a position to an asset path using the photo_files array, while the adapter draws
	 * thumbnails from photo_index_files, so the same position indexes both arrays. An empty entry
	 * yields ""; a position outside the array throws ArrayIndexOutOfBoundsException.
	 */
	private String photoPath(int index)
	{
		String path = "";
		String[] photoPaths = getResources().getStringArray(R.array.Gallery170762_photo_files);
		String photo = photoPaths[index];
		if (!"".equals(photo))
		{
			path = "Gallery170762/gallery_845313_612866_170762/" + photo;
		}
		return path;
	}

	private void setAsWallpaper(int index)
	{
		if (wallpaperEnabled)
		{
			// Below Gingerbread, unless the chooser is forced, the asset is written straight into
			// the system wallpaper; otherwise the export and chooser path below runs.
			if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && (!WallpaperHelper.isChooserForced()))
			{
				String relativePath = photoPath(index);
				if (relativePath != "")
				{
					try
					{
						wallpaperPending = true;
						// The stream is closed in finally even when setStream throws.
						InputStream is = getResources().getAssets().open(relativePath);
						try
						{
							WallpaperManager.getInstance(this).setStream(is);
						}
						finally
						{
							is.close();
						}
						getActivityTitleForAnalytics();
					}
					catch (IOException ioException)
					{
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
			else
			{
				if (wallpaperEnabled)
				{
					boolean useHack = false;
					String relativePath = photoPath(index);
					if (relativePath != "")
					{
						// wallpaperEnabled is true on this path, so the export uses the
						// "wallpaper" file name.
						Uri fileUri = exportPhoto(index, wallpaperEnabled);

						File imageFile = new File(fileUri.getPath());
						String path = imageFile.getAbsolutePath();

						// Looks up the MediaStore row whose DATA column equals the exported file's
						// absolute path.
						Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						                                           new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
						                                           new String[]{path}, null);

						Uri scanUri = null;
						// The scan broadcast is asynchronous, so the row may not exist yet; in
						// that case a row with just the path is inserted when the file exists.
						if ((cursor != null) && cursor.moveToFirst())
						{
							int imageID = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
							// Builds the content Uri from the row id, e.g. id 42 gives the images
							// content Uri with "/42" appended.
							scanUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageID));
						}
						else if (imageFile.exists())
						{
							ContentValues values = new ContentValues();
							values.put(MediaStore.Images.Media.DATA, path);
							scanUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
						}
						if (cursor != null)
						{
							cursor.close();
						}
						if (scanUri != null)
						{
							Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
							intent.setDataAndType(scanUri, "image/*");
							intent.putExtra("mimeType", "image/*");
							// The grant flags let the app picked in the chooser read the content
							// Uri.
							intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
							Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
							chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							getActivityTitleForAnalytics();
							try
							{
								startActivity(chooser);
							}
							catch (ActivityNotFoundException activityNotFoundException)
							{
								// When no activity can take the chooser, the fallback UI is shown
								// if there is one; otherwise useHack triggers the direct stream
								// path below.
								if (WallpaperHelper.hasFallback())
								{
									WallpaperHelper.showFallback(this);
								}
								else
								{
									useHack = true;
								}
							}
						}
					}

					// No activity could handle the chooser: set the wallpaper directly from the asset stream
					if (useHack)
					{
						try
						{
							if (relativePath != "")
							{
								try
								{
									wallpaperPending = true;
									InputStream is = getResources().getAssets().open(relativePath);
									try
									{
										WallpaperManager.getInstance(this).setStream(is);
									}
									finally
									{
										is.close();
									}
									getActivityTitleForAnalytics();
								}
								catch (IOException ioException)
								{
									wallpaperPending = false;
									Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
								}
							}
						}
						catch (NullPointerException npe)
						{
							// Failure : so we ignore it!
						}
					}
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Listens for system wallpaper changes so WallpaperSetReceiver can confirm a direct set.
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, filter);
		if (galleryId == -1)
		{
			galleryId = GalleryIdProvider.getId(this);
		}
		setToolbarTitle(R.string.Gallery170762_activity_title);
		recyclerView = (RecyclerView) findViewById(R.id.recycler);
		if (recyclerView != null)
		{
			Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			// Tile size is a third of the shorter side, then widened to fill the width exactly.
			// Example 1000x1920: min(333, 640) = 333, 1000 / 333 = 3, and 3 < 3.003 bumps
			// spanCount to 4, so itemSize = 1000 / 4 = 250.
			itemSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
			spanCount = display.getWidth() / itemSize;
			if (spanCount < (((double) display.getWidth()) / itemSize))
			{
				spanCount += 1;
			}
			itemSize = display.getWidth() / spanCount;
			recyclerView.setHasFixedSize(true);
			// LinearLayout.VERTICAL and GridLayoutManager.VERTICAL share the value 1, so the
			// default layoutType builds a grid; any other value builds a single linear list.
			switch (layoutType)
			{
				case GridLayoutManager.VERTICAL:
					layoutManager = new GridLayoutManager(this, spanCount);
					break;
				case LinearLayoutManager.HORIZONTAL:
				default:
					layoutManager = new LinearLayoutManager(this);
					break;
			}
			recyclerView.setLayoutManager(layoutManager);
			photoAdapter = new PhotoAdapter(this, itemSize, this);
			if (layoutType == GridLayoutManager.VERTICAL)
			{
				// Spacing between tiles is added only in grid mode.
				recyclerView.addItemDecoration(new SpacingDecoration(this, 4.0f));
			}
			recyclerView.setAdapter(photoAdapter);
		}
		LinearLayout adViewLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
		AdLoader.load(this, adViewLayout);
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
	public void onDestroy()
	{
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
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
	protected String getActivityTypeForAnalytics()
	{
		return "Photo Index";
	}

	@Override
	protected String getActivityTitleForAnalytics()
	{
		return getString(R.string.Gallery170762_activity_title);
	}

	@Override
	protected boolean isDetailActivity()
	{
		return false;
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

    @Override
    protected boolean isParentReachable()
    {
        return activityHelper.isParentReachable(this, "material");
    }

	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		int position = item.getItemId();
		// The item id is the adapter position set in onCreateContextMenu; NO_POSITION means the position
		// was unknown. Group 1 is wallpaper and group 3 is share.
		if (position != RecyclerView.NO_POSITION)
		{
			boolean handled;
			switch (item.getGroupId())
			{
				// Group 1 is wallpaper. With WRITE_EXTERNAL_STORAGE already granted the photo is
				// set at once; otherwise the permission is requested, first through a rationale
				// dialog when the system asks for one, and the result comes back in
				// onRequestPermissionsResult.
				case 1:
					if (wallpaperEnabled)
					{
						permissionRequestCode = 2;
						selectedItemId = position;
						if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
						{
							if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
							{
								String permissionRequest = getString(R.string.file_save_permission_request);
								DialogInterface.OnClickListener requestPermissionListener = new DialogInterface.OnClickListener()
								{
									@Override
									public void onClick(DialogInterface dialog, int which)
									{
										switch (which)
										{
											case DialogInterface.BUTTON_NEUTRAL:
											case DialogInterface.BUTTON_NEGATIVE:
												break;
											case DialogInterface.BUTTON_POSITIVE:
												ActivityCompat.requestPermissions(Gallery170762.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
												break;
										}
									}
								};
								new AlertDialog.Builder(this)
										.setMessage(permissionRequest)
										.setPositiveButton(R.string.ok_button_text, requestPermissionListener)
										.setNegativeButton(R.string.cancel_button_text, requestPermissionListener)
										.create()
										.show();
							}
							else
							{
								ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
							}
						}
						else
						{
							setAsWallpaper(selectedItemId);
						}
					}
					// The event counts as handled even when wallpaper is disabled, so it never
					// reaches the superclass.
					handled = true;
					break;
				// Group 2 is consumed with no action; the context menu built here adds only groups
				// 1 and 3.
				case 2:
					handled = true;
					break;
				case 3:
					if (shareEnabled)
					{
						Intent shareIntent = null;
						if (shareEnabled)
						{
							Intent intent = new Intent(Intent.ACTION_SEND);
							intent.setType("image/jpeg");
							String relativePath = photoPath(position);
							if (relativePath != "")
							{
								// The share stream is a content Uri of the local provider followed
								// by the asset path, so the receiving app reads the asset through
								// that provider without a copy being exported.
								intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.fenvinex.hd4kpubgwallpapers.provider.FileAssetProvider/" + relativePath));
								shareIntent = Intent.createChooser(intent, getString(R.string.share_using));
							}
						}
						if (shareIntent != null)
						{
							startActivity(shareIntent);
						}
					}
					handled = true;
					break;
				default:
					return super.onContextItemSelected(item);
			}
			return handled;
		}
		return super.onContextItemSelected(item);
	}

	/**
	 * Static adapter that reads the thumbnail file names once in its constructor; the item count
	 * is the length of that array.
	 */
	public static final class PhotoAdapter extends RecyclerView.Adapter
	{
		private ImageCache imageLoader = null;
		int photoIndexArrayId = R.array.Gallery170762_photo_index_files;
		String[] photoFiles;
		Resources resources;
		private int thumbSize;
		private final LayoutInflater inflater;
		private ItemClickListener clickListener;

		public PhotoAdapter(Context context, int thumbSize, ItemClickListener itemClickListener)
		{
			inflater = LayoutInflater.from(context);
			imageLoader = ImageCache.getInstance(context);
			resources = context.getResources();
			photoFiles = resources.getStringArray(photoIndexArrayId);
			this.thumbSize = thumbSize;
			clickListener = itemClickListener;
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
		{
			// attachToRoot is false because RecyclerView attaches the row view itself.
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
			return new PhotoViewHolder(view, thumbSize, clickListener);
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
		{
			PhotoViewHolder viewHolder = (PhotoViewHolder) holder;
			if ((viewHolder != null) && (viewHolder.thumbnail != null))
			{
				String relativePath = "Gallery170762/gallery_845313_612866_170762/" + photoFiles[position];
				ImageLoadCallback callback = new ImageLoadCallback(viewHolder.thumbnail, relativePath);
				// The tag records the path this view is waiting for; when the cache returns a
				// drawable immediately it is shown at once and the tag is cleared.
				viewHolder.thumbnail.setTag(relativePath);
				BitmapDrawable drawable = imageLoader.getDrawable(relativePath, callback);
				if (drawable != null)
				{
					viewHolder.thumbnail.setImageDrawable(drawable);
					viewHolder.thumbnail.setTag(null);
				}
			}
		}

		@Override
		public final int getItemCount()
		{
			return photoFiles.length;
		}

		/**
		 * Holder that fixes the thumbnail to a thumbSize square, forwards taps to the listener and
		 * builds the long-press menu.
		 */
		public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener
		{
			ImageView thumbnail = null;
			private ItemClickListener listener;

			public PhotoViewHolder(View itemView, int thumbSize, ItemClickListener itemClickListener)
			{
				super(itemView);
				listener = itemClickListener;
				itemView.setOnClickListener(this);
				if (wallpaperEnabled || shareEnabled)
				{
					// The context menu listener is registered only when at least one of the
					// wallpaper or share actions is enabled.
					itemView.setOnCreateContextMenuListener(this);
				}
				thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
				if (thumbnail != null)
				{
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
				}
			}

			@Override
			public final void onClick(View v)
			{
				if (listener != null)
				{
					int position = getAdapterPosition();
					listener.onItemClick(position);
				}
			}

			@Override
			public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
			{
				// Each menu item carries the adapter position as its id and its action as its
				// group (1 wallpaper, 3 share), which onContextItemSelected decodes.
				int position = getAdapterPosition();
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

	@Override
	protected void setContentView()
	{
		setContentView(R.layout.photo_index_main);
	}

	/**
	 * Opens the detail screen for the tapped position, loaded by class name; CLEAR_TOP finishes
	 * any activities above an existing instance, and the index travels as "index_position". If the
	 * class cannot be found, nothing happens.
	 */
	@Override
	public final void onItemClick(final int index)
	{
		try
		{
			Class<?> nextActivityClass = Class.forName("com.fenvinex.hd4kpubgwallpapers.Gallery170762_Content");
			Intent intent = new Intent(this, nextActivityClass);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("index_position", index);
			ActivityLauncher.launch(this, intent);
		}
		catch (ClassNotFoundException e)
		{
		}
	}

	@Override
	public String[] getParentClassNamesArray()
	{
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	/**
	 * Only request code 2 is handled here: if the first result is granted, the stored
	 * selectedItemId is set as wallpaper, and a denial does nothing.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		if (requestCode == 2)
		{
			if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED))
			{
				setAsWallpaper(selectedItemId);
			}
		}
		else
		{
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	public void onDelayedAdLoad()
	{
		super.onDelayedAdLoad();
		// Reloads the ad into the same container onCreate used.
		LinearLayout adViewLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
		AdLoader.load(this, adViewLayout);
	}

	/**
	 * Shows the success toast only when this activity set the wallpaper directly; the chooser path
	 * never sets wallpaperPending, so wallpaper changes made there or by other apps show no toast.
	 */
	private final class WallpaperSetReceiver extends BroadcastReceiver
	{
		@Override
		public final void onReceive(Context context, Intent intent)
		{
			if (wallpaperPending)
			{
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}
}
