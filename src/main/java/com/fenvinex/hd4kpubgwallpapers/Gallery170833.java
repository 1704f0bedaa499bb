/*
 * Shows a grid of bundled asset photos and lets the user open one in a detail screen, set it as
 * wallpaper, or share it. onCreate sizes square cells from the display and attaches PhotoAdapter,
 * whose holders report taps and build long-press menus for this activity. Each menu item carries
 * the adapter position as its item id and the action as its group id, which onContextItemSelected
 * routes. Setting a wallpaper first needs write-storage permission, so the position is kept in
 * selectedPosition until onRequestPermissionsResult resumes. wallpaperPending links a direct
 * WallpaperManager write to the receiver's success toast.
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
 * Acts as the adapter's ItemClickListener, so taps on a thumbnail arrive in onItemClick with the
 * holder's adapter position.
 */
public class Gallery170833 extends AndromoActivity implements ItemClickListener
{
	@Override
	protected String getActivityTypeForAnalytics()
	{
		return "Photo Index";
	}

	@Override
	protected String getActivityTitleForAnalytics()
	{
		return getString(R.string.Gallery170833_activity_title);
	}

	@Override
	protected boolean isParentReachable()
	{
		return parentNavigator.isParentReachable(this, "material");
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
	protected void setContentView()
	{
		setContentView(R.layout.photo_index_main);
	}

	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;

	PhotoAdapter adapter;

	/**
	 * Evaluated once when the class loads. It gates the holder's context-menu registration, the
	 * wallpaper menu entry and setAsWallpaper itself.
	 */
	private static boolean canSetWallpaper = !FeatureFlags.isWallpaperDisabled();
	/**
	 * Not assigned in this class, so it keeps Java's default of false and no share entry is added
	 * unless it is set.
	 */
	private static boolean canShare;

	/**
	 * Set to 2 before a permission request so the rationale dialog's OK button reuses the code
	 * that onRequestPermissionsResult handles.
	 */
	int permissionRequestCode;
	int galleryId = -1;
	private int lastIndex = -1;
	/**
	 * Keeps the long-pressed position across the asynchronous permission request, because the
	 * request result carries no position.
	 */
	private int selectedPosition;
	private static AndromoActivity.ActivityHelper parentNavigator = new AndromoActivity.ActivityHelper();

	/**
	 * Builds one square thumbnail cell per entry of the photo index array, so getItemCount is that
	 * array's length.
	 */
	public static final class PhotoAdapter extends RecyclerView.Adapter
	{
		private final LayoutInflater inflater;
		Resources resources;
		String[] fileNames ;
		/**
		 * Thumbnails come from this array, while getPhotoPath reads Gallery170833_photo_files at
		 * the same index. Both arrays must list the photos in the same order for wallpaper and
		 * share to act on the tapped image.
		 */
		int photoFilesArrayId = R.array.Gallery170833_photo_index_files;
		private ItemClickListener clickListener;
		private ImageCache imageCache = null;

		public final static class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener
		{
			private ItemClickListener clickListener;
			ImageView thumbnail = null;

			/**
			 * The context-menu listener is registered only when at least one action is enabled, so
			 * a long press never opens a menu holding just a header.
			 */
			public PhotoViewHolder(View itemView, int itemSize, final ItemClickListener clickListener)
			{
				super(itemView);
				this.clickListener = clickListener;
				itemView.setOnClickListener(this);
				if (canSetWallpaper || canShare)
				{
					itemView.setOnCreateContextMenuListener(this);
				}
				thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
				if (thumbnail != null)
				{

					// Width and height are both itemSize, giving square cells that exactly tile
					// the grid's row width.
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(itemSize, itemSize));
				}
			}

			@Override
			public void onClick(View v)
			{
				if (clickListener != null)
				{
					// The position is read at click time, so it follows the holder's current
					// binding rather than the one it had when it was created.
					int position = getAdapterPosition();
					clickListener.onItemClick(position);
				}
			}

			@Override
			public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
			{
				// The position becomes each item's id and the group id picks the action: 1 for
				// wallpaper, 3 for share. onContextItemSelected switches on these same values.
				int position = getAdapterPosition();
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

		public PhotoAdapter(Context context, int itemSize, final ItemClickListener clickListener)
		{
			this.inflater = LayoutInflater.from(context);
			this.imageCache = ImageCache.getInstance(context);
			resources = context.getResources();
			fileNames = resources.getStringArray(photoFilesArrayId);
			this.itemSize = itemSize;
			this.clickListener = clickListener;
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
		{
			View itemView = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.index_grid_entry, parent, false);
			return new PhotoViewHolder(itemView, itemSize, clickListener);
		}

		@Override
		public final int getItemCount()
		{
			return (fileNames.length);
		}

		private int itemSize;

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
		{
			// Only PhotoViewHolder instances are created by onCreateViewHolder, so the cast always
			// holds for this adapter.
			final PhotoViewHolder vh = (PhotoViewHolder) holder;
			if (vh != null)
			{

				if (vh.thumbnail != null)
				{
					// Asset-relative path, the same directory getPhotoPath uses for full-size
					// files.
					String thumbnailUrl = "Gallery170833/gallery_845313_612866_170833/" + fileNames[position];
					final ImageView view = vh.thumbnail;
					ImageLoadCallback callback = new ImageLoadCallback(view, thumbnailUrl);
					// The view is tagged with the path before the cache lookup. When a drawable is
					// returned at once, it is shown and the tag is cleared. A null return leaves
					// the tag in place and hands the view to the callback.
					view.setTag(thumbnailUrl);
					BitmapDrawable drawable = imageCache.getDrawable(thumbnailUrl, callback);

					if (drawable != null)
					{
						view.setImageDrawable(drawable);
						view.setTag(null);
					}
				}
			}
		}

    }

	private int itemWidth = 0;
	private int spanCount = 0;
	/**
	 * Fixed at 1, so onCreate always takes the grid branch and adds spacing.
	 */
	private int layoutMode = 1;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Registered here and unregistered in onDestroy. The pair must stay balanced or
		// unregisterReceiver throws.
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, filter);
		// -1 marks that no gallery id has been read yet.
		if (galleryId == -1)
		{
			galleryId = GalleryIdProvider.getId(this);
		}

		setToolbarTitle(R.string.Gallery170833_activity_title);

		recyclerView = (RecyclerView) findViewById(R.id.recycler);

		if (recyclerView != null)
		{
			Display display = ((WindowManager)this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			// itemWidth starts as a third of the shorter screen side. For a 1920x1080 landscape
			// display that is min(640, 360) = 360.
			itemWidth = (display.getWidth() / 3 < display.getHeight() / 3)?display.getWidth() / 3:display.getHeight() / 3;
			// Integer division truncates: 1920 / 360 = 5.
			spanCount = display.getWidth() / itemWidth;
			// Rounds the span count up when the width does not divide evenly. 5 < 5.33, so
			// 1920x1080 gets 6 columns, while 1080x1920 keeps 3 because 1080 / 360 is exactly 3.
			if ((double)spanCount < (double)display.getWidth() / (double)itemWidth)
			{
				spanCount++;
			}
			// Recomputes the cell width so the columns fill the row. 1920 / 6 gives 320, and 1080
			// / 3 gives 360.
			itemWidth = display.getWidth() / spanCount;
			recyclerView.setHasFixedSize(true);
			switch(layoutMode)
			{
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

			adapter = new PhotoAdapter(this, itemWidth, this);
			if (layoutMode == 1)
			{
				// Spacing is added only in grid mode. The 4.0F is passed unchanged to
				// SpacingDecoration.
				recyclerView.addItemDecoration(new SpacingDecoration(this, 4.0F));
			}

			recyclerView.setAdapter(adapter);
		}

		LinearLayout adLayout = (LinearLayout)findViewById(R.id.contentAdLayout);
		AdLoader.load(this, adLayout);
	}



	/**
	 * Field initializers run before onCreate, so the receiver exists by the time it is registered.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

	@Override
	public void onDelayedAdLoad()
	{
		super.onDelayedAdLoad();
		// Repeats the ad load from onCreate into the same layout when the base class triggers a
		// delayed load.
		LinearLayout adLayout = (LinearLayout)findViewById(R.id.contentAdLayout);
		AdLoader.load(this, adLayout);
	}

	private final class WallpaperReceiver extends BroadcastReceiver
	{

		private WallpaperReceiver()
		{

		}

		@Override
		public void onReceive(Context context, Intent intent)
		{

			// The system broadcasts wallpaper changes from any source. The flag limits the toast
			// to changes this activity started through WallpaperManager.
			if (wallpaperPending)
			{
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				// Cleared after one toast so later, unrelated wallpaper changes stay silent.
				wallpaperPending = false;
			}
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		switch (requestCode)
		{
			// 2 is the code used by both permission requests in onContextItemSelected. When it is
			// granted, the stored selectedPosition resumes the wallpaper flow. When it is denied
			// or the result array is empty, nothing happens.
			case 2:
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
				{
					setAsWallpaper(selectedPosition);
				}
				break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
		}
	}

	/**
	 * Set just before WallpaperManager.setStream and reset on IOException. The receiver consumes
	 * it.
	 */
	private boolean wallpaperPending = false;

	/**
	 * Streams the asset into dst in 8 KB chunks, closing both streams in finally. I/O errors are
	 * printed and then rethrown to the caller.
	 */
	private static void copyAssetToFile(final AssetFileDescriptor afd, final File dst) throws IOException
	{
		InputStream is = null;
		OutputStream os = null;
		try
		{
			final byte[] buffer = new byte[8192];
			is = new BufferedInputStream(afd.createInputStream());
			os = new BufferedOutputStream(new FileOutputStream(dst));
			int read;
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

	/**
	 * Given a directory and a file name and extension, generate a unique URL
	 * @param directoryUrl a file directory
	 * @param base a file name
	 * @param ext an extension (suffix)
	 * @return a unique file URL
	 */
	private static String uniqueFileUrl(String directoryUrl, String base, String ext)
	{
		int i = 0;
		String name = base + ext;
		File file = new File(directoryUrl, name);
		// For base "wallpaper" and ext ".jpg", it tries wallpaper.jpg, then wallpaper1.jpg,
		// wallpaper2.jpg and so on, until a free name is found.
		while (file.exists())
		{
			name = base + ++i + ext;
			file = new File(directoryUrl, name);
		}
		return "file://" + directoryUrl + File.separator + name;
	}

	/**
	 * Copies the asset at index into a public Pictures subfolder under a non-colliding name and
	 * asks the media scanner to index it. It returns the copy's file Uri on success.
	 */
	private Uri copyAssetToGallery(int index, boolean asWallpaper)
	{
		Uri copiedUri = null;
		String photoFilePath = getPhotoPath(index);
		String ext = ".jpg";
		if (photoFilePath != "")
		{
			Uri u = Uri.parse(photoFilePath);
			if (u != null)
			{
				// The extension is taken from the last dot of the asset's last path segment, so
				// ".../pic.png" yields ".png".
				String fileName = u.getLastPathSegment();
				int dotsOffset = fileName.lastIndexOf(".");
				ext = fileName.substring(dotsOffset);
				String fileBase = fileName;
				if (asWallpaper)
				{
					if (fileName == null || "".equals(fileName))
					{
						ext = ".jpg";
						fileBase = "wallpaper";
					}
					else
					{
						dotsOffset = fileName.lastIndexOf(".");
						ext = fileName.substring(dotsOffset);
						// With asWallpaper, "pic.png" is saved as wallpaper.png, or wallpaper1.png
						// if that already exists.
						fileBase = "wallpaper";
					}
				}
				else
				{
					if (fileName == null || "".equals(fileName))
					{
						ext = ".jpg";
						fileBase = "image";
					}
				}
				File picturesDir;

				// getExternalStoragePublicDirectory exists only from API level 8. Older devices
				// build the Pictures path by hand.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
				{
					picturesDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
							File.separator + "HD PUBG WALLPAPER");
				}
				else
				{
					picturesDir = new File(Environment.getExternalStorageDirectory() +
							File.separator + "Pictures" + File.separator + "HD PUBG WALLPAPER");
				}
				if (!picturesDir.exists())
				{
					// Creates the folder and any missing parents on first use.
					picturesDir.mkdirs();
				}
				String outputFileUriString = picturesDir.getAbsolutePath();
				if (outputFileUriString != null)
				{
					outputFileUriString = uniqueFileUrl(outputFileUriString, fileBase, ext);
				}

				if (outputFileUriString != null)
				{
					File outputFile = null;
					copiedUri = Uri.parse(outputFileUriString);
					if (copiedUri != null)
					{
						outputFile = new File(copiedUri.getPath());
					}
					if (outputFile != null)
					{
						try
						{
							// AssetManager.openFd works only for assets stored uncompressed in the
							// package. Otherwise it throws, and the catch deletes the partial
							// output file.
							copyAssetToFile(getResources().getAssets().openFd(photoFilePath), outputFile);
							// The scan broadcast lets the system media store pick up the new file
							// so other apps can see it.
							sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, copiedUri));
							return copiedUri;
						}
						catch(IOException ioe)
						{
							ioe.printStackTrace();
							outputFile.delete();
						}
					}
				}
			}
		}

		// Reached only when copying did not succeed; the result may then be null or a URI whose
		// file was deleted.
		return copiedUri;
	}

	/**
	 * Returns the asset-relative path for index, or an empty string when that array entry is
	 * empty. Callers test for the empty string before using it.
	 */
	private String getPhotoPath(int index)
	{
		String assetDirPath = "Gallery170833/gallery_845313_612866_170833/";
		String assetFilePath = "";
		String[] imageNames = getResources().getStringArray(R.array.Gallery170833_photo_files);
		if (!"".equals(imageNames[index]))
		{
			assetFilePath = assetDirPath + imageNames[index];
		}
		return assetFilePath;
	}

	/**
	 * From API 9, or when WallpaperHelper forces it, the photo is copied out and offered through a
	 * "set as" chooser. On older devices the asset is streamed straight into WallpaperManager.
	 */
	private void setAsWallpaper(int index)
	{
		if (canSetWallpaper)
		{
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.isChooserForced())
			{
				if (canSetWallpaper)
				{
                    String assetFilePath = getPhotoPath(index);
					if (assetFilePath != "")
					{
						Uri copiedUri = copyAssetToGallery(index, canSetWallpaper);
						Uri uri = null;

						File outputFile = new File(copiedUri.getPath());
						String filePath = outputFile.getAbsolutePath();
						Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ", new String[] { filePath }, null);
						if (cursor != null && cursor.moveToFirst())
						{
							int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
							uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
						}
						else if (outputFile.exists())
						{
							ContentValues content = new ContentValues();
							content.put(MediaStore.Images.Media.DATA, filePath);
							uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, content);
						}
						if (cursor != null) cursor.close();

						if (uri != null)
						{
							Intent attachIntent = new Intent(Intent.ACTION_ATTACH_DATA);
							attachIntent.setDataAndType(uri, "image/*");
							attachIntent.putExtra("mimeType", "image/*");
							attachIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
									Intent.FLAG_GRANT_WRITE_URI_PERMISSION
							);
							Intent chooserIntent = Intent.createChooser(attachIntent, getString(R.string.set_as_chooser_title));
							chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							getActivityTitleForAnalytics();
							try
							{
								startActivity(chooserIntent);
								return;
							}
							catch(ActivityNotFoundException anfe)
							{
								// The WallpaperHelper fallback takes priority. Otherwise the asset
								// is written directly and the receiver shows the success toast.
								if (WallpaperHelper.hasFallback())
								{
									WallpaperHelper.showFallback(this);
								}
								else
								{
									try
									{
										if (assetFilePath != "")
										{
											// Set before setStream, because the change broadcast
											// can arrive as soon as the wallpaper is written.
											wallpaperPending = true;
											InputStream input = getResources().getAssets().open(assetFilePath);
											try
											{
												WallpaperManager.getInstance(this).setStream(input);
											}
											finally
											{
												input.close();
											}
											getActivityTitleForAnalytics();
										}
									}
									catch (IOException e)
									{
										wallpaperPending = false;
										Toast.makeText(Gallery170833.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
									}
									catch (NullPointerException e)
									{
										// ignored
									}
                                }
							}
						}

					}
				}
			}
			else
			{
				try
				{
                    // Builds the same asset path that getPhotoPath returns, for devices that skip
                    // the chooser.
                    String assetDirPath = "Gallery170833/gallery_845313_612866_170833/";
                    String assetFilePath = "";
                    String[] imageNames = getResources().getStringArray(R.array.Gallery170833_photo_files);
                    if (!"".equals(imageNames[index]))
                    {
                        assetFilePath = assetDirPath + imageNames[index];
                        if (assetFilePath != "")
						{
							wallpaperPending = true;
							InputStream input = getResources().getAssets().open(assetFilePath);
							try
							{
								WallpaperManager.getInstance(this).setStream(input);
							}
							finally
							{
								input.close();
							}
							getActivityTitleForAnalytics();
						}
                    }

				}
				catch (IOException e)
				{
					wallpaperPending = false;
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				}
			}
		}
	}



	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onItemClick(int index)
	{
		Class<?> detailActivity = null;
		try
		{
			// The detail screen is looked up by name. If the class is absent, the tap is silently
			// ignored.
			detailActivity = Class.forName("com.fenvinex.hd4kpubgwallpapers.Gallery170833_Content");
		}
		catch(ClassNotFoundException cne)
		{

		}
		if (detailActivity != null)
		{
			Intent detailIntent = new Intent(this, detailActivity);
			// CLEAR_TOP reuses an existing detail instance in the task instead of stacking another
			// one. "index_position" tells it which photo to show.
			detailIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			detailIntent.putExtra("index_position", index);
			ActivityLauncher.launch(this, detailIntent);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		// The item id carries the adapter position that onCreateContextMenu stored, not a menu
		// resource id.
		int selectedPosition = item.getItemId();
		// NO_POSITION comes from a holder that was not bound to a position when the menu opened.
		if (selectedPosition != RecyclerView.NO_POSITION)
		{
			switch(item.getGroupId())
			{
				case 1:
					if (canSetWallpaper)
					{
						permissionRequestCode = 2;
						this.selectedPosition = selectedPosition;
						// Without permission, this either shows a rationale dialog or requests
						// directly, then breaks. setAsWallpaper then runs only from
						// onRequestPermissionsResult. With permission, control falls through to
						// the call below.
						if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
						{
							    if (ActivityCompat.shouldShowRequestPermissionRationale(this,
									Manifest.permission.WRITE_EXTERNAL_STORAGE))
							    {
									String prompt = getString(R.string.file_save_permission_request);
									final String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
									DialogInterface.OnClickListener buttonClick = new DialogInterface.OnClickListener()
									{
										@Override
										public void onClick(DialogInterface dialog, int which)
										{
											switch(which)
											{
												case DialogInterface.BUTTON_POSITIVE:
													// Uses the field, which was set to 2 above, so the
													// result lands in the case 2 branch.
													ActivityCompat.requestPermissions(Gallery170833.this,
															permissions,
															permissionRequestCode);
													break;
												case DialogInterface.BUTTON_NEUTRAL:
													break;
												case DialogInterface.BUTTON_NEGATIVE:
													break;
												default:
													break;
											}
										}
									};
									new AlertDialog.Builder(this)
											.setMessage(prompt)
												.setPositiveButton(R.string.ok_button_text, buttonClick)
											.setNegativeButton(R.string.cancel_button_text, buttonClick)
											.create()
											.show();
									break;
								}
								else
								{
									ActivityCompat.requestPermissions(this,
											new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
											2);
									break;
								}
						}

						setAsWallpaper(this.selectedPosition);
					}
					break;
				// No menu item is created with group 2, so this case does nothing.
				case 2:
					break;


				case 3:
					if (canShare)
					{
						Intent shareIntent = null;
						if (canShare)
						{
							shareIntent = new Intent(Intent.ACTION_SEND);
							shareIntent.setType("image/jpeg");
							// Shares a content URI under the app's provider authority that names
							// the asset path, so no copy to storage is made. An empty path sends
							// nothing.
							String assetFilePath = getPhotoPath(selectedPosition);
							if (assetFilePath != "")
							{
								shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.fenvinex.hd4kpubgwallpapers.provider.FileAssetProvider/" + assetFilePath));
								shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
							}
							else
							{
								shareIntent = null;
							}
						}
						else
						{
							shareIntent = null;
						}
						if (shareIntent != null)
						{
							startActivity(shareIntent);
						}
					}
					break;

				default:
					// Items from other menus are passed to the base class. Handled groups return
					// true.
					return super.onContextItemSelected(item);
			}
			return true;
		}
		else
		{
			return super.onContextItemSelected(item);
		}
	}

}
