/*
 * Shows a grid of photo thumbnails bundled as app assets, opens a detail screen when one is
 * tapped, and offers a long-press menu to set a photo as wallpaper or share it. The adapter reads
 * file names from a string array and loads thumbnails through ImageCache, while taps and menu
 * picks return to the activity by adapter position. Setting a wallpaper needs storage permission,
 * so the chosen position is kept in selectedPosition across the permission request. The photo is
 * then copied to public Pictures storage, registered with MediaStore, and handed to a "set as"
 * chooser. A receiver for wallpaper-change broadcasts shows a success toast only while
 * wallpaperPending is set.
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

public class Gallery170830 extends AndromoActivity
		implements ItemClickListener {
	/**
	 * Shared by every instance; used only to decide whether the parent screen is reachable.
	 */
	private static AndromoActivity.ActivityHelper activityHelper = new AndromoActivity.ActivityHelper();
	/**
	 * Read by PhotoViewHolder and the context-menu handler to decide whether the wallpaper entry
	 * is offered at all.
	 */
	private static boolean canSetWallpaper = !FeatureFlags.isWallpaperDisabled();
	/**
	 * Like canSetWallpaper, this gates the share entry and whether view holders register a
	 * context-menu listener.
	 */
	private static boolean canShare;
	GalleryAdapter adapter;
	int galleryId = -1;
	protected RecyclerView.LayoutManager layoutManager;
	private int lastIndex = -1;
	/**
	 * Request code for the pending permission prompt; the rationale dialog reads it back when it
	 * calls requestPermissions.
	 */
	int permissionRequestCode;
	protected RecyclerView recyclerView;
	/**
	 * Adapter position picked in the context menu, kept so setWallpaper can run after the
	 * permission result comes back.
	 */
	private int selectedPosition;
	/**
	 * True only between a direct WallpaperManager.setStream call and the next wallpaper-changed
	 * broadcast, so unrelated wallpaper changes raise no toast.
	 */
	private boolean wallpaperPending = false;
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
	private int itemSize = 0;
	private int spanCount = 0;
	/**
	 * 1 selects a GridLayoutManager with spacing; 0 or any other value gives a vertical list.
	 */
	private int layoutType = 1;

	/**
	 * Supplies one thumbnail cell per entry of the photo index array; position is the index into
	 * that array.
	 */
	public static final class GalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	    /**
	     * Holds one square thumbnail and forwards taps and long-press menu creation, both keyed by
	     * adapter position.
	     */
	    public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
	        private ItemClickListener clickListener;
	        ImageView thumbnail;

	        public PhotoViewHolder(View v, int thumbSize, ItemClickListener clickListener) {
	            super(v);
	            this.thumbnail = null;
	            this.clickListener = clickListener;
	            v.setOnClickListener(this);
	            // A context menu is only registered when it would have at least one entry.
	            if (Gallery170830.canSetWallpaper || Gallery170830.canShare) {
	                v.setOnCreateContextMenuListener(this);
	            }
	            this.thumbnail = (ImageView) v.findViewById(R.id.thumbnail);
	            if (this.thumbnail != null) {
	                // Forces a square thumbnail of the size computed in onCreate, so rows line up
	                // with the grid span count.
	                this.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
	            }
	        }

	        @Override
	        public final void onClick(View v) {
	            if (this.clickListener != null) {
	                int position = getAdapterPosition();
	                this.clickListener.onItemClick(position);
	            }
	        }

	        @Override
	        public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
	            int index = getAdapterPosition();
	            menu.setHeaderTitle(R.string.photo_context_menu_title);
	            if (Gallery170830.canSetWallpaper) {
	                // The item id carries the adapter position and the group id picks the action:
	                // 1 for wallpaper, 3 for share. onContextItemSelected decodes both.
	                menu.add(1, index, 0, R.string.photo_context_menu_wallpaper);
	            }
	            if (Gallery170830.canShare) {
	                menu.add(3, index, 0, R.string.photo_context_menu_share);
	            }
	        }
	    }

	    String[] photoFiles;
	    Resources resources;
	    int fileArrayId = R.array.Gallery170830_photo_index_files;
	    private ImageCache imageCache = null;
	    private final LayoutInflater inflater;
	    private ItemClickListener clickListener;
	    private int thumbSize;

	    public GalleryAdapter(Context context, int thumbSize, ItemClickListener clickListener) {
	        super();
	        this.inflater = LayoutInflater.from(context);
	        this.imageCache = ImageCache.getInstance(context);
	        this.resources = context.getResources();
	        // Adapter positions index this array, while getPhotoPath indexes
	        // R.array.Gallery170830_photo_files with the same position, so the two arrays are
	        // expected to match entry by entry.
	        this.photoFiles = this.resources.getStringArray(this.fileArrayId);
	        this.thumbSize = thumbSize;
	        this.clickListener = clickListener;
	    }

	    @Override
	    public final int getItemCount() {
	        return this.photoFiles.length;
	    }

	    @Override
	    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
	        PhotoViewHolder photoHolder = (PhotoViewHolder) holder;
	        if (photoHolder != null && photoHolder.thumbnail != null) {
	            // Thumbnails are read from assets under a fixed gallery folder prefixed to the
	            // listed file name.
	            String assetPath = "Gallery170830/gallery_845313_612866_170830/" + this.photoFiles[position];
	            ImageLoadCallback callback = new ImageLoadCallback(photoHolder.thumbnail, assetPath);
	            // The tag records which asset path the view currently expects; it is cleared below
	            // when the cached drawable is applied at once.
	            photoHolder.thumbnail.setTag(assetPath);
	            // A cached thumbnail is shown at once; otherwise the callback fills it in later
	            BitmapDrawable thumb = this.imageCache.getDrawable(assetPath, callback);
	            if (thumb != null) {
	                photoHolder.thumbnail.setImageDrawable(thumb);
	                photoHolder.thumbnail.setTag(null);
	            }
	        }
	    }

	    @Override
	    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
	        return new PhotoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false), this.thumbSize, this.clickListener);
	    }
	}
	/**
	 * Registered in onCreate and unregistered in onDestroy for wallpaper-changed broadcasts.
	 */
	private final class WallpaperReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			if (Gallery170830.this.wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				Gallery170830.this.wallpaperPending = false;
			}
		}
	}

	// Copies the asset into destFile; on failure both streams are closed before rethrowing
	private static void copyAssetToFile(AssetFileDescriptor assetFd, File destFile) throws IOException {
		InputStream in = null;
		OutputStream out = null;
		try {
			byte[] buffer = new byte[8192];
			in = new BufferedInputStream(assetFd.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(destFile));
			// Copies in 8 KB chunks until read reports end of stream with -1.
			while (true) {
				int count = in.read(buffer);
				if (count == -1) {
					break;
				}
				out.write(buffer, 0, count);
			}
		} catch (IOException e2) {
			e2.printStackTrace();
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
			throw e2;
		} catch (Throwable th) {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
			throw th;
		}
		// On the success path the streams are closed here, outside the try, and a close failure is
		// rethrown to the caller.
		try {
			in.close();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		}
	}

	private Uri exportPhotoToStorage(int position, boolean isWallpaper) {
		String assetPath = getPhotoPath(position);
		Uri sdUri = null;
		if (assetPath != "") {
			Uri assetUri = Uri.parse(assetPath);
			if (assetUri != null) {
				String fileName = assetUri.getLastPathSegment();
				// The extension keeps the leading dot, for example ".jpg" from "pic.jpg".
				String ext = fileName.substring(fileName.lastIndexOf("."));
				// Wallpaper exports keep the original extension but always use the base name
				// "wallpaper", so repeats become wallpaper1, wallpaper2 and so on through
				// uniqueFilePath.
				if (isWallpaper) {
					if (fileName != null && !"".equals(fileName)) {
						ext = fileName.substring(fileName.lastIndexOf("."));
						fileName = "wallpaper";
					} else {
						fileName = "wallpaper";
						ext = ".jpg";
					}
				} else if (fileName == null || "".equals(fileName)) {
					fileName = "image";
					ext = ".jpg";
				}
				File localDir;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					File baseDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
					localDir = new File(baseDir, File.separator + "HD PUBG WALLPAPER");
				} else {
					localDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "HD PUBG WALLPAPER");
				}
				// mkdirs creates any missing parents; its result is not checked, and a missing
				// folder surfaces as an IOException during the copy.
				if (!localDir.exists()) {
					localDir.mkdirs();
				}
				String localDirPath = localDir.getAbsolutePath();
				if (localDirPath != null) {
					localDirPath = uniqueFilePath(localDirPath, fileName, ext);
				}
				File sdFile = null;
				if (localDirPath != null) {
					sdUri = Uri.parse(localDirPath);
					if (sdUri != null) {
						sdFile = new File(sdUri.getPath());
					}
				}
				if (sdFile != null) {
					try {
						copyAssetToFile(getResources().getAssets().openFd(assetPath), sdFile);
						// The scan broadcast lets the gallery and MediaStore pick up the new file;
						// setWallpaper then queries MediaStore for it.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, sdUri));
					} catch (IOException e) {
						e.printStackTrace();
						sdFile.delete();
					}
				}
			}
		}
		return sdUri;
	}

	/**
	 * Returns "" when the entry at this position is empty; callers test for that
	 * value. A position outside the array throws.
	 */
	private String getPhotoPath(int position) {
		String path = "";
		String[] photoFiles = getResources().getStringArray(R.array.Gallery170830_photo_files);
		if (!path.equals(photoFiles[position])) {
			return "Gallery170830/gallery_845313_612866_170830/" + photoFiles[position];
		}
		return path;
	}

	// Builds a file:// path in dir, appending a counter to the base name until no such file exists
	private static String uniqueFilePath(String dir, String basefilename, String ext) {
		File file;
		int i = 0;
		String checked = basefilename + ext;
		for (file = new File(dir, checked); file.exists(); file = new File(dir, checked)) {
			i++;
			checked = basefilename + i + ext;
		}
		return "file://" + dir + File.separator + checked;
	}

	// Sets the wallpaper directly on old devices, otherwise offers a "set as" chooser for an exported copy
	private void setWallpaper(int position) {
		Uri exportedPhotoUri;
		Cursor cursor;
		if (canSetWallpaper) {
			// On these releases, or when the chooser is forced, the photo goes to a "set as"
			// chooser rather than straight to WallpaperManager.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.isChooserForced()) {
				if (canSetWallpaper) {
					String assetPath = getPhotoPath(position);
					if (assetPath != "") {
						exportedPhotoUri = exportPhotoToStorage(position, canSetWallpaper);
						File exportedPhotoFile = new File(exportedPhotoUri.getPath());
						String fileExportedPath = exportedPhotoFile.getAbsolutePath();
						String[] projection = new String[]{MediaStore.Images.Media._ID};
						// Looks up the exported file's MediaStore row by its absolute path to get
						// a content Uri that other apps can read.
						cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, MediaStore.Images.Media.DATA + "=? ", new String[] {fileExportedPath}, null);
						// If the scanner has not indexed the file yet, a row is inserted for it
						// directly. When the file is missing, the Uri stays null and nothing is
						// launched.
						if (cursor == null || !cursor.moveToFirst()) {
							exportedPhotoUri = null;
							if (exportedPhotoFile.exists()) {
								ContentValues values = new ContentValues();
								values.put(MediaStore.Images.Media.DATA, fileExportedPath);
								exportedPhotoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
							}
						} else {
							exportedPhotoUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID))));
						}
						if (cursor != null) {
							cursor.close();
						}
						if (exportedPhotoUri != null) {
							Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
							wallpaperIntent.setDataAndType(exportedPhotoUri, "image/*");
							wallpaperIntent.putExtra("mimeType", "image/*");
							// The grant flags let the receiving app open the MediaStore Uri.
							wallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
							Intent chooser = Intent.createChooser(wallpaperIntent, getString(R.string.set_as_chooser_title));
							chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							getActivityTitleForAnalytics();
							try {
								startActivity(chooser);
								return;
							} catch (ActivityNotFoundException e) {
								if (WallpaperHelper.hasFallback()) {
									WallpaperHelper.showFallback(this);
									return;
								}
								try {
									if (assetPath == "") {
										return;
									}
									try {
										// Set before setStream so the wallpaper-changed broadcast
										// raised by that call finds the flag and shows the success
										// toast.
										this.wallpaperPending = true;
										InputStream stream = getResources().getAssets().open(assetPath);
										try {
											WallpaperManager.getInstance(this).setStream(stream);
										} finally {
											stream.close();
										}
										getActivityTitleForAnalytics();
									} catch (IOException e2) {
										this.wallpaperPending = false;
										Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
									}
								} catch (NullPointerException e3) {
									return;
								}
							}
						} else {
							return;
						}
					}
					return;
				}
				return;
			}
			// Older path: the asset is streamed straight to WallpaperManager, with no export or
			// permission-dependent storage write.
			String assetPath = getPhotoPath(position);
			if (assetPath != "") {
				try {
					this.wallpaperPending = true;
					InputStream stream = getResources().getAssets().open(assetPath);
					try {
						WallpaperManager.getInstance(this).setStream(stream);
					} finally {
						stream.close();
					}
					getActivityTitleForAnalytics();
				} catch (IOException e4) {
					// The flag is reset so a later wallpaper change from elsewhere does not
					// trigger the success toast.
					this.wallpaperPending = false;
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				}
			}
		}
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery170830_activity_title);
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
		return activityHelper.isParentReachable(this, "material");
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
		// The item id is the adapter position stored by PhotoViewHolder.onCreateContextMenu.
		int index = item.getItemId();
		// An item id of NO_POSITION is not one of the photo entries, so it is handed to the superclass.
		if (index == RecyclerView.NO_POSITION) {
			return super.onContextItemSelected(item);
		}
		switch (item.getGroupId()) {
			case 1:
				if (canSetWallpaper) {
					// Code 2 ties the permission result back to this wallpaper request in
					// onRequestPermissionsResult.
					this.permissionRequestCode = 2;
					this.selectedPosition = index;
					// Wallpaper export writes to public external storage, so
					// WRITE_EXTERNAL_STORAGE must be granted before setWallpaper runs.
					if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
						String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
						if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
							String message = getString(R.string.file_save_permission_request);
							DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
								@Override
								public final void onClick(DialogInterface dialog, int which) {
									// Both dialog buttons share this listener; only the positive
									// button goes on to request the permission, and cancelling
									// leaves the wallpaper unset.
									if (which == DialogInterface.BUTTON_POSITIVE) {
										ActivityCompat.requestPermissions(Gallery170830.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Gallery170830.this.permissionRequestCode);
									}
								}
							};
							new AlertDialog.Builder(this).setMessage(message).setPositiveButton(R.string.ok_button_text, okListener).setNegativeButton(R.string.cancel_button_text, okListener).create().show();
						} else {
							ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
						}
					} else {
						setWallpaper(this.selectedPosition);
					}
					return true;
				}
				break;
			case 2:
				break;
			case 3:
				if (canShare) {
					Intent shareIntent = null;
					if (canShare) {
						shareIntent = new Intent(Intent.ACTION_SEND);
						shareIntent.setType("image/jpeg");
						String assetPath = getPhotoPath(index);
						if (assetPath != "") {
							// The photo is shared straight from assets through the app's
							// FileAssetProvider authority, so no copy is written to storage.
							Uri assetUri = Uri.parse("content://com.fenvinex.hd4kpubgwallpapers.provider.FileAssetProvider/" + assetPath);
							shareIntent.putExtra(Intent.EXTRA_STREAM, assetUri);
							shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
						} else {
							shareIntent = null;
						}
					}
					// A null intent means the position had no photo; the menu event is still
					// reported as handled by the final return.
					if (shareIntent != null) {
						startActivity(shareIntent);
						return true;
					}
				}
				break;
			default:
				return super.onContextItemSelected(item);
		}
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with the unregisterReceiver call in onDestroy so the receiver lives for the whole
		// activity.
		registerReceiver(this.wallpaperReceiver, new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED));
		if (this.galleryId == -1) {
			this.galleryId = GalleryIdProvider.getId(this);
		}
		setToolbarTitle(R.string.Gallery170830_activity_title);
		this.recyclerView = (RecyclerView) findViewById(R.id.recycler);
		if (this.recyclerView != null) {
			// Thumbnails are sized so that at least three fit across the shorter screen side
			Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			// Example for a 1080x1920 portrait screen: itemSize = min(360, 640) = 360 and
			// spanCount = 3, which divides evenly, so itemSize stays 360. For 1920x1080: itemSize
			// = 360 and 1920/360 = 5 with a remainder, so spanCount becomes 6 and itemSize becomes
			// 1920/6 = 320.
			this.itemSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
			this.spanCount = display.getWidth() / this.itemSize;
			if (((double) this.spanCount) < ((double) display.getWidth()) / ((double) this.itemSize)) {
				this.spanCount++;
			}
			// The size is recomputed from the rounded-up span count so the columns fill the width
			// without a partial column.
			this.itemSize = display.getWidth() / this.spanCount;
			this.recyclerView.setHasFixedSize(true);
			switch (this.layoutType) {
				case 0:
					layoutManager = new LinearLayoutManager(this);
					break;
				case 1:
					layoutManager = new GridLayoutManager(this, this.spanCount);
					break;
				default:
					layoutManager = new LinearLayoutManager(this);
					break;
			}
			this.recyclerView.setLayoutManager(this.layoutManager);
			// The activity is passed as the click listener, so taps reach onItemClick and menu
			// picks reach onContextItemSelected.
			this.adapter = new GalleryAdapter(this, this.itemSize, this);
			if (this.layoutType == 1) {
				// Spacing is only added in grid mode.
				this.recyclerView.addItemDecoration(new SpacingDecoration(this, 4.0f));
			}
			this.recyclerView.setAdapter(this.adapter);
		}
		AdLoader.load(this, (LinearLayout) findViewById(R.id.contentAdLayout));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		AdLoader.load(this, (LinearLayout) findViewById(R.id.contentAdLayout));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(this.wallpaperReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	public final void onItemClick(int position) {
		try {
			// The detail screen is loaded by name and receives the tapped position as
			// "index_position"; if the class cannot be found, the tap does nothing.
			Intent intent = new Intent(this, Class.forName("com.fenvinex.hd4kpubgwallpapers.Gallery170830_Content"));
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("index_position", position);
			ActivityLauncher.launch(this, intent);
		} catch (ClassNotFoundException e) {
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only request code 2 belongs to the wallpaper flow; a denied or empty result leaves the
		// wallpaper unset without any message.
		if (requestCode != 2) {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		} else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			setWallpaper(this.selectedPosition);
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
		setContentView(R.layout.photo_index_main);
	}
}
