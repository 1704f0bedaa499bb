/*
 * Shows the app's bundled photo assets as a grid of square thumbnails. A tap opens a detail screen
 * for that index, and a long press offers a context menu to set the photo as wallpaper or to share
 * it. The wallpaper path asks for storage permission through onContextItemSelected and
 * onRequestPermissionsResult, which pass the chosen position through pendingPosition. setWallpaper
 * then either writes the asset straight to WallpaperManager, or copies it into the public Pictures
 * folder, resolves a MediaStore Uri and opens a "set as" chooser. A receiver registered in
 * onCreate and unregistered in onDestroy shows a success toast when a direct write it flagged in
 * wallpaperPending triggers a wallpaper-changed broadcast.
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

public class Gallery170829 extends AndromoActivity implements ItemClickListener{
    /**
     * Read once when the class loads; ThumbnailHolder reads it too, to decide whether a long press
     * opens a context menu at all.
     */
    private static boolean wallpaperEnabled=!FeatureFlags.isWallpaperDisabled();
    /**
     * Gates the share menu entry and the share branch of onContextItemSelected, and is one of the
     * two flags that let holders register a context menu.
     */
    private static boolean shareEnabled=false;

    /**
     * Shared by every instance of this activity; used only to answer isParentReachable.
     */
    private static AndromoActivity.ActivityHelper activityHelper =new AndromoActivity.ActivityHelper();
    /**
     * -1 means no id yet; onCreate fills it from GalleryIdProvider the first time.
     */
    int galleryId=-1;
    private int lastIndex=-1;
    /**
     * Set to true just before a direct WallpaperManager write, and cleared on failure or by
     * WallpaperSetReceiver after it toasts. The chooser path never sets it, so wallpapers set
     * through another app produce no toast from here.
     */
    private boolean wallpaperPending =false;
    private final BroadcastReceiver wallpaperReceiver=new WallpaperSetReceiver();
    /**
     * Adapter position saved before a permission request, so setWallpaper can run with it after
     * the asynchronous grant arrives.
     */
    private int pendingPosition;
    /**
     * Set to 2, the same literal that onRequestPermissionsResult checks.
     */
    int permissionRequestCode;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    ThumbnailAdapter adapter;
    /**
     * Square thumbnail side in pixels, computed in onCreate from the display size.
     */
    private int itemSize=0;
    private int spanCount=0;
    //  0 - linear
    //  1 - grid
    private int layoutType =1;

    /**
     * Finds the detail activity by class name and passes the tapped index as "index_position".
     * FLAG_ACTIVITY_CLEAR_TOP closes anything stacked above an existing instance of that activity.
     * If the class is missing, the exception is swallowed and the tap does nothing. The index is
     * forwarded unchanged, including RecyclerView's -1 NO_POSITION.
     */
    @Override
    public final void onItemClick(int index){
        try{
            Class detailClass=Class.forName("com.fenvinex.hd4kpubgwallpapers.Gallery170829_Content");
            Intent intent=new Intent(this,detailClass);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position",index);
            ActivityLauncher.launch(this,intent);
        }catch(ClassNotFoundException ex){
        }
    }

    private Uri copyAssetToPictures(int index, boolean nameAsWallpaper){
        String assetFileUrl =getAssetPath(index);
        if(assetFileUrl !=""){
            Uri assetUri= Uri.parse(assetFileUrl);
            if(assetUri!=null){
                // The last path segment is the asset's own file name, which supplies both the base
                // name and, from the last dot on, the extension.
                String fileName=assetUri.getLastPathSegment();
                String fileExtension=fileName.substring(fileName.lastIndexOf("."));
                if(nameAsWallpaper){
                    if(fileName==null||"".equals(fileName)){
                        fileName ="wallpaper";
                        fileExtension=".jpg";
                    }else{
                        fileExtension=fileName.substring(fileName.lastIndexOf("."));
                        fileName="wallpaper";
                    }
                }else{
                    if(fileName==null||"".equals(fileName)){
                        fileName ="image";
                        fileExtension=".jpg";
                    }
                }
                File usedDirectory=null;
                // From API 8 the public Pictures directory comes from the platform. Older builds
                // assemble the same location from the external storage root.
                if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.FROYO){
                    usedDirectory=new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString()+ File.separator +"HD PUBG WALLPAPER");
                }else{
                    usedDirectory=new File(Environment.getExternalStorageDirectory()+File.separator +"Pictures"+ File.separator +"HD PUBG WALLPAPER");
                }

                // Created on first use so the uniqueness check and the copy have a folder to work
                // in.
                if(!usedDirectory.exists()){
                    usedDirectory.mkdirs();
                }

                String copyDestinationUrl =usedDirectory.getAbsolutePath();
                if(copyDestinationUrl !=null){
                    copyDestinationUrl =uniqueFileUrl(copyDestinationUrl,fileName,fileExtension);
                }

                Uri destinationUri=null;
                File destinationFile=null;
                if(copyDestinationUrl !=null){
                    destinationUri= Uri.parse(copyDestinationUrl);
                    if(destinationUri!=null){
                        destinationFile=new File(destinationUri.getPath());
                    }
                }

                if(destinationFile!=null){
                    try{
                        // openFd needs the asset stored uncompressed in the APK; otherwise it
                        // throws an IOException, which the catch below handles.
                        AssetFileDescriptor srcFile=this.getResources().getAssets().openFd(assetFileUrl);
                        copyAssetToFile(srcFile,destinationFile);
                        // Asks the media scanner to index the new file, so that setWallpaper can
                        // later find it in MediaStore by path.
                        Intent scanFileIntent=new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,destinationUri);
                        this.sendBroadcast(scanFileIntent);
                    }catch(IOException ex){
                        ex.printStackTrace();
                        // Removes a partial copy. The Uri is still returned, and setWallpaper
                        // checks wallpaperFile.exists() before inserting a MediaStore row.
                        destinationFile.delete();
                    }
                }
                return destinationUri;
            }
        }
        return null;
    }

    private static String uniqueFileUrl(String destinationDirPath, String prefix, String suffix){
        int retry=0;
        String fileName=prefix+suffix;
        File testFile=new File(destinationDirPath,fileName);
        while(testFile.exists()){
            retry++;
            fileName=prefix+retry+suffix;
            testFile=new File(destinationDirPath,fileName);
        }
        return "file://"+destinationDirPath+File.separator +fileName;
    }

    /**
     * Streams the asset into dest in 8192-byte chunks. Any IOException is logged and rethrown so
     * the caller can delete the partial file. The finally block closes the input stream before the
     * output stream.
     */
    private static void copyAssetToFile(AssetFileDescriptor src,File dest) throws IOException{
        InputStream inputStream=null;
        OutputStream outputStream=null;
        try{
            byte[] buffer=new byte[8192];
            inputStream=new BufferedInputStream(src.createInputStream());
            outputStream=new BufferedOutputStream(new FileOutputStream(dest));
            int count;
            while((count=inputStream.read(buffer))!=-1){
                outputStream.write(buffer,0,count);
            }
        }catch(IOException ex){
            ex.printStackTrace();
            throw ex;
        }finally{
            try{
                if(inputStream!=null){
                    inputStream.close();
                }
                if(outputStream!=null){
                    outputStream.close();
                }
            }catch(IOException ex){
                ex.printStackTrace();
                throw ex;
            }
        }
    }

    /**
     * Maps an adapter position to "Gallery170829/<fixed folder>/<name>" using
     * Gallery170829_photo_files, and returns "" for an empty entry. Positions come from the
     * adapter, which lists Gallery170829_photo_index_files, so the two arrays must line up entry
     * for entry. An index outside the array throws ArrayIndexOutOfBoundsException.
     */
    private String getAssetPath(int index){
        String[] assetPaths=getResources().getStringArray(R.array.Gallery170829_photo_files);
        String assetFileUrl ="";
        if(!"".equals(assetPaths[index])){
            assetFileUrl ="Gallery170829"+"/"+"gallery_845313_612866_170829"+"/"+ assetPaths[index];
        }
        return assetFileUrl;
    }

    /**
     * Two routes are used. Below Gingerbread, unless WallpaperHelper forces the chooser, the asset
     * stream goes straight to WallpaperManager. Otherwise the asset is copied to Pictures, given a
     * MediaStore content Uri, and offered to other apps through an ACTION_ATTACH_DATA chooser.
     */
    private void setWallpaper(int index){
        if(wallpaperEnabled){
            if(android.os.Build.VERSION.SDK_INT <Build.VERSION_CODES.GINGERBREAD &&!WallpaperHelper.isChooserForced()){
                String wallpaperPath=getAssetPath(index);
                if(wallpaperPath !=""){
                    try{
                        // Raised before setStream so that the ACTION_WALLPAPER_CHANGED broadcast
                        // caused by the write finds it set and shows the success toast.
                        wallpaperPending =true;
                        InputStream inputStream=this.getResources().getAssets().open(wallpaperPath);
                        WallpaperManager wallpaperManager= WallpaperManager.getInstance(this);
                        try{
                            wallpaperManager.setStream(inputStream);
                        }finally{
                            inputStream.close();
                        }
                        getActivityTitleForAnalytics();
                    }catch(IOException ex){
                        wallpaperPending =false;
                        Toast.makeText(this,R.string.failed_to_set_wallpaper,Toast.LENGTH_LONG).show();
                    }
                }
            }else{
                if(wallpaperEnabled){
                    String wallpaperPath=getAssetPath(index);
                    if(wallpaperPath !=""){
                        // wallpaperEnabled is true on this path, so the copy is always named
                        // "wallpaper" plus the asset's extension.
                        Uri newPictureUri=copyAssetToPictures(index, wallpaperEnabled);
                        File wallpaperFile=new File(newPictureUri.getPath());
                        Uri wallpaperContentUri=null;
                        String wallpaperFilePath=wallpaperFile.getAbsolutePath();

                        // Looks up an existing MediaStore row whose DATA column equals the copied
                        // file's absolute path, to reuse its _ID.
                        Cursor cursor=this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,new String[]{MediaStore.Images.Media._ID},MediaStore.Images.Media.DATA+"=? ",new String[]{wallpaperFilePath},null);
                        if(cursor!=null&&cursor.moveToFirst()){
                            int contentId=cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                            wallpaperContentUri=Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,String.valueOf(contentId));
                        }else if(wallpaperFile.exists()){
                            ContentValues values=new ContentValues();
                            values.put(MediaStore.Images.Media.DATA,wallpaperFilePath);
                            wallpaperContentUri=this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,values);
                        }
                        if(cursor!=null){
                            cursor.close();
                        }

                        // Without a content Uri nothing further happens: no chooser, no toast.
                        if(wallpaperContentUri!=null){
                            Intent intent=new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.setDataAndType(wallpaperContentUri,"image/*");
                            intent.putExtra("mimeType","image/*");
                            // Lets whichever app handles the chooser read the MediaStore Uri.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION|Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            Intent chooser=Intent.createChooser(intent,getString(R.string.set_as_chooser_title));
                            // Needed for the chooser to start in its own task.
                            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getActivityTitleForAnalytics();
                            try{
                                startActivity(chooser);
                            }catch(ActivityNotFoundException ex){
                                // If no app handles ACTION_ATTACH_DATA, WallpaperHelper's fallback
                                // runs when it has one. Otherwise the asset is written directly,
                                // as on the old-API route.
                                if(WallpaperHelper.hasFallback()){
                                    WallpaperHelper.showFallback(this);
                                }else{
                                    try{
                                        if(wallpaperPath !=""){
                                            try{
                                                wallpaperPending =true;
                                                InputStream inputStream=this.getResources().getAssets().open(wallpaperPath);
                                                WallpaperManager wallpaperManager= WallpaperManager.getInstance(this);
                                                try{
                                                    wallpaperManager.setStream(inputStream);
                                                }finally{
                                                    inputStream.close();
                                                }
                                                getActivityTitleForAnalytics();
                                            }catch(IOException ex2){
                                                wallpaperPending =false;
                                                Toast.makeText(this,R.string.failed_to_set_wallpaper,Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    }catch(NullPointerException ex2){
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
    protected String getActivityTitleForAnalytics(){
        // Title string used for analytics; setWallpaper calls this but does not use the returned
        // value.
        return getString(R.string.Gallery170829_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics(){
        return "Photo Index";
    }

    @Override
    public String[] getParentClassNamesArray(){
        // Candidate parent activity class names come from a shared resource array.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isParentReachable(){
        return activityHelper.isParentReachable(this,"material");
    }

    @Override
    protected boolean isToolbarEnabled(){
        return true;
    }

    @Override
    protected boolean isDetailActivity(){
        return false;
    }

    @Override
    protected boolean getHandleCustomWindowColor(){
        return false;
    }

    @Override
    public void onBackPressed(){
        super.onBackPressed();
    }

    @Override
    public void onDelayedAdLoad(){
        // Loads an ad into contentAdLayout again; onCreate also fills the same container when the
        // activity starts.
        super.onDelayedAdLoad();
        LinearLayout container=(LinearLayout)findViewById(R.id.contentAdLayout);
        AdLoader.load(this,container);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item){
        // The item id carries the adapter position that onCreateContextMenu stored, or
        // RecyclerView's NO_POSITION. Group ids: 1 wallpaper, 3 share; 2 is consumed with no
        // action.
        int index=item.getItemId();
        if(index!=RecyclerView.NO_POSITION){
            switch(item.getGroupId()){
                // Wallpaper requires WRITE_EXTERNAL_STORAGE because the image is first copied into
                // public Pictures. The position is saved first so that a later grant can resume
                // with it.
                case 1:
                    if(wallpaperEnabled){
                        this.permissionRequestCode =2;
                        this.pendingPosition=index;
                        String permission=Manifest.permission.WRITE_EXTERNAL_STORAGE;
                        if(ContextCompat.checkSelfPermission(this,permission)!=PackageManager.PERMISSION_GRANTED){
                            // When a rationale is due, a dialog explains why. Only its positive
                            // button triggers the request, and the negative button just closes it.
                            if(ActivityCompat.shouldShowRequestPermissionRationale(this,permission)){
                                String confirmMessage=getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener fileSavePermissionListener=new DialogInterface.OnClickListener(){
                                    @Override
                                    public final void onClick(DialogInterface dialog,int which){
                                        switch(which){
                                            case DialogInterface.BUTTON_POSITIVE:
                                                ActivityCompat.requestPermissions(Gallery170829.this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},Gallery170829.this.permissionRequestCode);
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                };
                                AlertDialog.Builder builder=new AlertDialog.Builder(this);
                                builder.setMessage(confirmMessage).setPositiveButton(R.string.ok_button_text,fileSavePermissionListener).setNegativeButton(R.string.cancel_button_text,fileSavePermissionListener).create().show();
                            }else{
                                // Same code 2 as permissionRequestCode, which
                                // onRequestPermissionsResult matches.
                                ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},2);
                            }
                        }else{
                            // Permission already held, so the wallpaper is set immediately.
                            setWallpaper(this.pendingPosition);
                        }
                    }
                    return true;
                case 2:
                    return true;
                // Shares through a content Uri on the app's asset provider, with the asset path
                // appended, as image/jpeg through a chooser. An empty asset path means no chooser
                // is shown.
                case 3:
                    if(shareEnabled){
                        Intent shareIntent=null;
                        if(shareEnabled){
                            Intent sendIntent=new Intent(Intent.ACTION_SEND);
                            sendIntent.setType("image/jpeg");
                            String assetFileUrl =getAssetPath(index);
                            if(assetFileUrl !=""){
                                sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.fenvinex.hd4kpubgwallpapers.provider.FileAssetProvider/"+ assetFileUrl));
                                shareIntent=Intent.createChooser(sendIntent,getString(R.string.share_using));
                            }
                        }

                        if(shareIntent!=null){
                            startActivity(shareIntent);
                        }
                    }
                    return true;
            }
        }
        // Items with NO_POSITION, or with a group id not handled above, go to the base class.
        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        // Registered here and unregistered in onDestroy, so the receiver lives for the whole
        // activity lifetime.
        super.onCreate(savedInstanceState);
        IntentFilter intentFilter=new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        this.registerReceiver(wallpaperReceiver,intentFilter);

        if(galleryId==-1){
            galleryId=GalleryIdProvider.getId(this);
        }

        this.setToolbarTitle(R.string.Gallery170829_activity_title);
        recyclerView=(RecyclerView)this.findViewById(R.id.recycler);
        if(recyclerView!=null){
            // The thumbnail side starts as a third of the shorter screen side, and the column
            // count is rounded up so the columns fill the width. At 1000x1800: min(333,600)=333,
            // 1000/333=3, 3<3.003 so 4 columns, itemSize=1000/4=250. At 1080x1920 the division is
            // exact: 3 columns of 360.
            Display display=((WindowManager)getSystemService(android.content.Context.WINDOW_SERVICE)).getDefaultDisplay();
            itemSize=Math.min(display.getWidth()/3,display.getHeight()/3);
            spanCount=display.getWidth()/itemSize;
            if(spanCount<(double)display.getWidth()/(double) itemSize){
                spanCount++;
            }
            itemSize=display.getWidth()/spanCount;
            // Every cell is the same fixed size, so RecyclerView can skip remeasuring itself when
            // items change.
            recyclerView.setHasFixedSize(true);
            switch(this.layoutType){
                case 0:
                    layoutManager=new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager=new GridLayoutManager(this,spanCount);
                    break;
                default:
                    layoutManager=new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);
            adapter=new ThumbnailAdapter(this,itemSize,this);
            if(this.layoutType==1){
                // The 4.0F spacing decoration is added only for the grid layout.
                recyclerView.addItemDecoration(new SpacingDecoration(this,4.0F));
            }
            recyclerView.setAdapter(adapter);
        }
        LinearLayout container=(LinearLayout)findViewById(R.id.contentAdLayout);
        AdLoader.load(this,container);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu){
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy(){
        // Must stay paired with the unconditional registerReceiver in onCreate; unregistering a
        // receiver that is not registered throws.
        super.onDestroy();
        this.unregisterReceiver(this.wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause(){
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,String[] permissions,int[] grantResults){
        // Only one permission is requested, so only grantResults[0] is checked. A denial or an
        // empty result does nothing.
        if(requestCode==2){
            if(grantResults.length>0&&grantResults[0]==PackageManager.PERMISSION_GRANTED){
                setWallpaper(this.pendingPosition);
            }
        }else{
            super.onRequestPermissionsResult(requestCode,permissions,grantResults);
        }
    }

    @Override
    protected void onResume(){
        super.onResume();
    }

    @Override
    protected void onStart(){
        super.onStart();
    }

    @Override
    protected void onStop(){
        super.onStop();
    }

    @Override
    protected void setContentView(){
        // Supplies the layout that holds the recycler and contentAdLayout views looked up in
        // onCreate.
        super.setContentView(R.layout.photo_index_main);
    }

    /**
     * Lists Gallery170829_photo_index_files and binds each entry's thumbnail through ImageCache.
     * Every cell is made square at the width onCreate computed. Taps and long presses report
     * adapter positions back to the activity through ItemClickListener and the context menu.
     */
    public static final class ThumbnailAdapter extends RecyclerView.Adapter{
        private final LayoutInflater inflater;
        private ImageCache imageLoader=null;
        int filesArrayId= R.array.Gallery170829_photo_index_files;
        Resources resources;
        String[] photoFiles;
        private int itemWidth;
        private ItemClickListener clickListener;

        public ThumbnailAdapter(Context context,int width,ItemClickListener clickListener){
            this.inflater=LayoutInflater.from(context);
            this.imageLoader=ImageCache.getInstance(context);
            resources=context.getResources();
            // Read once; the item count stays fixed for the adapter's lifetime.
            photoFiles=resources.getStringArray(this.filesArrayId);
            this.itemWidth=width;
            this.clickListener=clickListener;
        }

        @Override
        public final int getItemCount(){
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder,int position){
            ThumbnailHolder thumbnailHolder=(ThumbnailHolder)holder;
            if(thumbnailHolder!=null&&thumbnailHolder.thumbnail!=null){
                // Uses the same fixed folder prefix as getAssetPath, but with the thumbnail
                // array's file names.
                String assetPath="Gallery170829"+"/"+"gallery_845313_612866_170829"+"/"+photoFiles[position];
                ImageLoadCallback callback=new ImageLoadCallback(thumbnailHolder.thumbnail,assetPath);
                // The view is tagged with the asset path it now expects before loading starts. On a
                // cache hit the drawable is set at once and the tag cleared.
                thumbnailHolder.thumbnail.setTag(assetPath);
                // A non-null return is a drawable already available and is used at once. Otherwise
                // loading is left to the callback, which received the view and the path.
                BitmapDrawable bitmap=imageLoader.getDrawable(assetPath,callback);
                if(bitmap!=null){
                    thumbnailHolder.thumbnail.setImageDrawable(bitmap);
                    thumbnailHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,int viewType){
            // Inflates with the parent's context rather than the stored inflater.
            View view=LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry,parent,false);
            return new ThumbnailHolder(view,this.itemWidth,this.clickListener);
        }

        /**
         * Holds one thumbnail view, sized square at itemWidth. It forwards taps to the listener,
         * and it builds the long-press menu only when the wallpaper or share flags were on when
         * the holder was created.
         */
        public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener,View.OnCreateContextMenuListener{
            private ItemClickListener listener;
            ImageView thumbnail=null;

            public ThumbnailHolder(View view,int itemWidth,ItemClickListener clickListener){
                super(view);
                this.listener=clickListener;
                view.setOnClickListener(this);
                if(Gallery170829.wallpaperEnabled||Gallery170829.shareEnabled){
                    view.setOnCreateContextMenuListener(this);
                }
                thumbnail=(ImageView)view.findViewById(R.id.thumbnail);
                if(thumbnail!=null){
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(itemWidth,itemWidth));
                }
            }

            @Override
            public final void onClick(View view){
                if(listener!=null){
                    // May be NO_POSITION while the adapter is updating; it is passed on unchanged.
                    int position=getAdapterPosition();
                    listener.onItemClick(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu contextMenu,View view,ContextMenu.ContextMenuInfo contextMenuInfo){
                // The position is stored as the menu item id, and groups 1 and 3 are the ones
                // onContextItemSelected acts on.
                int position=getAdapterPosition();
                contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
                if(Gallery170829.wallpaperEnabled){
                    contextMenu.add(1,position,0,R.string.photo_context_menu_wallpaper);
                }
                if(Gallery170829.shareEnabled){
                    contextMenu.add(3,position,0,R.string.photo_context_menu_share);
                }
            }
        }
    }

    /**
     * Fires on every wallpaper change, whatever its source. It toasts only when this activity
     * flagged a direct write as pending, and clears the flag so each write gives at most one
     * toast.
     */
    private final class WallpaperSetReceiver extends BroadcastReceiver{
        @Override
        public final void onReceive(Context context,Intent intent){
            if(Gallery170829.this.wallpaperPending){
                Toast.makeText(context,R.string.wallpaper_set_successfully,Toast.LENGTH_LONG).show();
                Gallery170829.this.wallpaperPending =false;
            }
        }
    }
}
