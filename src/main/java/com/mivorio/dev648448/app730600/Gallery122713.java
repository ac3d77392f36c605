/*
 * Shows a grid of thumbnail images listed in a resource string array and lets the user open one,
 * share it, or apply it as wallpaper through a long-press context menu. onCreate sizes square
 * thumbnails from the display, builds the layout manager and PhotoAdapter, and registers a
 * wallpaper-change receiver that onDestroy unregisters. Each context menu entry carries the
 * adapter position as its item id and the action as its group id. A wallpaper request first checks
 * the storage permission, keeping the position in pendingItemId so onRequestPermissionsResult can
 * resume with applyPhoto. applyPhoto either streams the asset into WallpaperManager or copies it
 * to the public pictures folder, registers it with MediaStore and opens an "attach data" chooser.
 */
package com.mivorio.dev648448.app730600;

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
 * Class to show an index of photos.
 * 
 */
public class Gallery122713 extends MivorioActivity {

    /**
     * Group ids that tell context menu actions apart, since the item id is used for the adapter
     * position; group 2 is consumed as a no-op in onContextItemSelected.
     */
    static final int MENU_ITEM_WALLPAPER = 1;
    static final int MENU_ITEM_SHARE = 3;

    /**
     * Shared by every instance; shouldShowAds passes this activity and the key "none" to it.
     */
    private static MivorioActivity.AppChecker appChecker = new MivorioActivity.AppChecker();
    PhotoAdapter adapter;
    /**
     * -1 means not looked up yet; onCreate fills it from NavUtils only while it is still -1.
     */
    int activityIndex = -1;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    private int selectedIndex = -1;

    /**
     * Read once when the activity is constructed; when false, the wallpaper menu entry is not
     * added and applyPhoto returns without doing anything.
     */
    private boolean canSetWallpaper = !FeatureFlags.isWallpaperDisabled();
    private boolean canShare = true;
    /**
     * Set to true just before a direct WallpaperManager.setStream call and cleared on IOException
     * or by WallpaperReceiver, so the success toast appears only for wallpaper changes started by
     * this screen.
     */
    private boolean wallpaperSetInProgress = false;
    private final BroadcastReceiver wallpaperChangedReceiver = new WallpaperReceiver();
    /**
     * Both are computed in onCreate before the adapter exists, because ThumbnailHolder reads
     * thumbnailSize when it sizes each thumbnail.
     */
    private int thumbnailSize = 0;
    private int columnCount = 0;
    /**
     * Set to 2 before a storage permission request; onRequestPermissionsResult handles only that
     * value itself.
     */
    int permissionRequestCode;
    /**
     * Adapter position of the photo waiting on the asynchronous permission result.
     */
    private int pendingItemId;
    /**
     * 0 gives a vertical list and 1 (the default) a grid with spacing decoration; any other value
     * falls back to the list.
     */
    private int layoutType = 1;


    /**
     * Loads an image from the assets directory to the photo gallery on the device
     *
     * @param selectedIndex which image to export.  This value is the index into the resource
     *                      array which holds the photo index
     * @param isWallpaper true if the image is going to be used for a wallpaper, false otherwise
     * 
     * @return the uri of the image file
     * 
     */
    private Uri copyAssetToGallery(int selectedIndex, boolean isWallpaper) {
        Uri fileUri = null;

        // getPhotoPath returns an empty string for an empty array entry, in which case nothing is
        // copied and null is returned.
        String assetPath = getPhotoPath(selectedIndex);
        if (!"".equals(assetPath)) {
            Uri assetUri = Uri.parse(assetPath);
            if ( assetUri != null ) {
                // For an asset path such as "dir/pic.png" the last segment is "pic.png" and the
                // extension taken from the last dot is ".png".
                String fileBase = assetUri.getLastPathSegment();
                String fileExt = fileBase.substring(fileBase.lastIndexOf("."));
                // A wallpaper copy keeps the asset's extension but is renamed to "wallpaper", so
                // "pic.png" is saved as wallpaper.png, or wallpaper1.png and so on when that name
                // is taken.
                if ( isWallpaper ) {
                    if ( (fileBase != null) && (!"".equals(fileBase)) ) {
                        fileExt = fileBase.substring(fileBase.lastIndexOf("."));
                        fileBase = "wallpaper";
                    }
                    else {
                        fileBase = "wallpaper";
                        fileExt = ".jpg";
                    }
                }
                else {
                    // A plain export keeps the asset's own file name.
                    if ( (fileBase == null) || ("".equals(fileBase)) ) {
                        fileBase = "image";
                        fileExt = ".jpg";
                    }
                }
    
                File pictureDir = null;
                // API 8 and later use the public Pictures directory; earlier builds assemble the
                // same Pictures path under the external storage root. Both put the copy in a fixed
                // subfolder.
                if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO ) {
                    pictureDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Diabolik Lover Wallpapers");
                } else {
                    pictureDir = new File("" + Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Diabolik Lover Wallpapers");
                }
    
                // Creates the subfolder, and any missing parents, on first use.
                if (!pictureDir.exists()) {
                    pictureDir.mkdirs();
                }
    
                String pictureDirPath = pictureDir.getAbsolutePath();
                String filePath = null;
                if (pictureDirPath != null) {
                    filePath = uniqueFilePath(pictureDirPath, fileBase, fileExt);
                }
                File f = null;
                if (filePath != null)
                {
                    fileUri = Uri.parse(filePath);
                    if (fileUri != null) {
                        f = new File(fileUri.getPath());
                    }
                }
    
                if (f != null) {
                    try {
                        // openFd reads the asset straight from the package; it throws an
                        // IOException for assets stored compressed, which ends in the catch below.
                        copyAssetToFile(getResources().getAssets().openFd(assetPath), f);
                        // Asks the media scanner to index the new file so it shows up in
                        // MediaStore and gallery apps.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
                    }
                    catch (IOException e) {
                        e.printStackTrace();
                        // Copy failures are reported with the same toast used for wallpaper
                        // failures.
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }

        // Null when the asset path is empty or no file path could be built.
        return fileUri;
    }


    /**
     * Get the path to the asset containing the given index entry
     */
    private String getPhotoPath( int entry )
    {
        // Entries are file names relative to the gallery asset folder, so "x.jpg" becomes
        // "Gallery122713/gallery_730600_648448_122713/x.jpg"; an empty entry stays empty so
        // callers can test for it. An index outside the array throws
        // ArrayIndexOutOfBoundsException.
        String[] photoFiles = getResources().getStringArray(R.array.Gallery122713_photo_files);
        String fullPath = photoFiles[entry];
        if (!"".equals(fullPath)) {
            fullPath = "Gallery122713/gallery_730600_648448_122713/" + photoFiles[entry];
        }
        return fullPath;
    }


    /**
     * Creates a unique full path to a file in a directory.  Here, unique means the file
     * does not already exist in the directory.  If a file of the given base name and extension
     * already exists then it tries baseName1.extension, baseName2.extension, and so
     * on.
     *
     * @param directory directory to create the file in
     * @param baseName file name without extension
     * @param extension file extension (starting with .)
     *
     * @return full path of the file
     *
     */
    private static String uniqueFilePath(String directory, String baseName, String extension) {
        String fileName = baseName + extension;
        // The counter is pre-incremented, so the first alternative is baseName1; if wallpaper.jpg
        // and wallpaper1.jpg exist, the loop ends on wallpaper2.jpg.
        int i = 0;

        File f = new File(directory, fileName);
        while ( f.exists() ) {
            fileName = baseName + ++i + extension;
            f = new File(directory, fileName);
        }

        return "file://" + directory + File.separator + fileName;
    }


    /**
     * Copy data from an asset file descriptor to a file.
     *
     * @param afd source asset file descriptor
     * @param destFile file to copy to
     *
     * @throws IOException on I/O failure.
     *
     */
    private static void copyAssetToFile(
        AssetFileDescriptor afd,
        File destFile
        ) throws java.io.IOException {
        InputStream istr = null;
        OutputStream ostr = null;
        try {
            // Copies in 8 KB chunks.
            byte buffer[] = new byte[8192];
            istr = new BufferedInputStream(afd.createInputStream());
            ostr = new BufferedOutputStream(new FileOutputStream(destFile));
            int size = 0;
            // read returns -1 only at end of stream; a chunk may be shorter than the buffer, so
            // only size bytes are written each time.
            while ((size = istr.read(buffer)) != -1) {
                ostr.write(buffer, 0, size);
            }
        }
        catch (IOException io) {
            // Logged and rethrown so the caller's catch can show its failure toast.
            io.printStackTrace();
            throw io;
        }
        finally {
            // Closing ostr flushes the buffered output; the file is complete only after that close
            // succeeds.
            try {
                if ( istr != null )
                    istr.close();
                if ( ostr != null )
                    ostr.close();
            }
            catch (IOException io) {
                io.printStackTrace();
                throw io;
            }
        }
    }


    /**
     * Apply the photo as a wallpaper on the device
     *
     * @param index index of the photo to apply
     *
     */
    private void applyPhoto( int index )
    {
        // Nothing happens while the wallpaper feature is disabled.
        if (canSetWallpaper) {
            // The direct WallpaperManager path is taken only on pre-Gingerbread devices whose
            // permission check reports not granted; every other case copies the image to the
            // gallery and offers a chooser.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD &&
                !PermissionHelper.isPermissionGranted()) {

                String assetPath = getPhotoPath(index);
                if (!"".equals(assetPath)) {
                    // try-with-resources closes the asset stream whether or not setStream
                    // succeeds.
                    try (InputStream istr = getResources().getAssets().open(assetPath)) {
                        // The flag is raised before setStream so the wallpaper-changed broadcast
                        // this call triggers finds it set and shows the success toast.
                        wallpaperSetInProgress = true;
                        WallpaperManager.getInstance(this).setStream(istr);
                        AnalyticsTracker.sendEvent("Photo", "Set as wallpaper", assetPath);
                        AnalyticsTracker.logEvent("Photo", "Set as wallpaper");
                    }
                    catch (IOException e) {
                        wallpaperSetInProgress = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }

            } else {
                if (canSetWallpaper) {
                    String assetPath = getPhotoPath(index);
                    if (!"".equals(assetPath)) {

                        // canSetWallpaper is true on this path, so the copy is saved under the
                        // "wallpaper" base name.
                        Uri fileUri = copyAssetToGallery(index, canSetWallpaper);

                        File f = new File(fileUri.getPath());
                        String filePath = f.getAbsolutePath();
                        Uri contentUri = null;

                        // Looks for an existing MediaStore row whose DATA column holds this
                        // absolute file path.
                        String[] projection = new String[] { MediaStore.Images.ImageColumns._ID };
                        String selection = MediaStore.Images.ImageColumns.DATA + "=? ";
                        String[] selectionArgs = new String[] { filePath };
                        Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null);
                        if (c != null && c.moveToFirst()) {
                            // File exists in the media content provider
                            int id = c.getInt(c.getColumnIndex(MediaStore.Images.ImageColumns._ID));
                            // Builds the content URI from the row id; for example id 42 gives the
                            // external images URI followed by "/42".
                            contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                        } else if (f.exists()) {
                            // File isn't in the media content provider, put it there
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.ImageColumns.DATA, filePath);
                            contentUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                        // The cursor is closed on both branches once the id has been read.
                        if (c != null) {
                            c.close();
                        }

                        if (contentUri != null) {
                            // Get the "Attach As" chooser
                            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.setDataAndType(contentUri, "image/*");
                            intent.putExtra("mimeType", "image/*");
                            Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                            // The chooser starts in a new task.
                            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            // Launch the "Attach As" chooser
                            AnalyticsTracker.sendEvent("Photo", "Set picture as", assetPath);
                            AnalyticsTracker.logEvent("Photo", "Set picture as");
                            try {
                                startActivity(chooser);
                            }
                            catch (ActivityNotFoundException anf) {
                                // When no activity can handle the chooser, the code either asks
                                // for the permission or falls back to setting the wallpaper
                                // directly, using the same flag and toast handling as the direct
                                // path above.
                                if (PermissionHelper.isPermissionRequired()) {
                                    PermissionHelper.requestPermission(this);
                                } else {

                                    // No app available to set the picture--try to set the wallpaper
                                    // directly.  This fall-through code largely duplicates code above.
                                    try {
                                        if (!"".equals(assetPath)) {
                                            try (InputStream istr = getResources().getAssets().open(assetPath)) {
                                                wallpaperSetInProgress = true;
                                                WallpaperManager.getInstance(this).setStream(istr);
                                                AnalyticsTracker.sendEvent("Photo", "Set as wallpaper", assetPath);
                                                AnalyticsTracker.logEvent("Photo", "Set as wallpaper");
                                            }
                                            catch (IOException e) {
                                                wallpaperSetInProgress = false;
                                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } catch (NullPointerException npe) {
                                        // Ignored.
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
    protected final boolean usesBackNavigation() {
        return false;
    }

    /**
     * @see MivorioActivity#getActivityClasses()
     */
    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    /**
     * @see MivorioActivity#getScreenName()
     */
    @Override
    protected final String getScreenName() {
        return "Photo Index";
    }


    /**
     * @see MivorioActivity#getActivityTitle()
     */
    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery122713_activity_title);
    }


    /**
     * @see MivorioActivity#shouldShowAds()
     */
    @Override
    protected final boolean shouldShowAds() {
        // The ad decision comes straight from appChecker for this activity.
        return appChecker.isEnabled(this, "none");
    }


    @Override
    protected final void setMainLayout() {
        setContentView(R.layout.photo_index_main);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean retval = true;
        // The item id carries the adapter position set in onCreateContextMenu and the group id
        // picks the action; an unbound row falls through to the superclass.
        int index = item.getItemId();
        if ( index == RecyclerView.NO_POSITION )
            retval = super.onContextItemSelected(item);
        else {
            switch ( item.getGroupId() ) {
                case MENU_ITEM_WALLPAPER:
                    if (canSetWallpaper) {
                        // Code 2 matches the case handled in onRequestPermissionsResult, which
                        // continues with pendingItemId.
                        permissionRequestCode = 2;
                        pendingItemId = index; //save context menu init id
                        // Write access is needed because applyPhoto may copy the image into the
                        // public pictures folder.
                        if (ContextCompat.checkSelfPermission(this,
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                            PackageManager.PERMISSION_GRANTED) {

                            // When Android reports a rationale should be shown, a dialog explains
                            // why; OK asks again with the same request code, and Cancel leaves the
                            // photo unapplied.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                String reason = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public final void onClick(
                                        DialogInterface dialog,
                                        int which
                                        ) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                // Request the permission again.
                                                ActivityCompat.requestPermissions(Gallery122713.this,
                                                    new String[] { android.Manifest.permission.WRITE_EXTERNAL_STORAGE },
                                                    permissionRequestCode);
                                                break;
                                            case DialogInterface.BUTTON_NEGATIVE:
                                                break;
                                        }
                                    }
                                };

                                new AlertDialog.Builder(this).
                                    setMessage(reason).
                                    setPositiveButton(android.R.string.ok, dialogListener).
                                    setNegativeButton(android.R.string.cancel, dialogListener).
                                    create().
                                    show();
                            } else {
                                ActivityCompat.requestPermissions(this,
                                    new String[] { android.Manifest.permission.WRITE_EXTERNAL_STORAGE },
                                    permissionRequestCode);
                            }
                        } else {
                            // Permission is already held, so the wallpaper is applied at once.
                            applyPhoto(pendingItemId);
                        }
                    }
                    break;

                // Group 2 is consumed without any action and returns true.
                case 2:
                    break;
    
                case MENU_ITEM_SHARE:
                    Intent intent = null;
                    
                    if (canShare) {
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        // The type is always image/jpeg, whatever the asset's extension.
                        shareIntent.setType("image/jpeg");
        
                        String assetPath = getPhotoPath(index);
                        if (!"".equals(assetPath)) {
                            // The stream URI points at the app's own content provider with the
                            // asset path appended, so the receiving app reads the asset through
                            // that provider without a copy on storage.
                            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev648448.app730600.provider.FileAssetProvider/" + assetPath));
        
                            String chooserTitle = getString(R.string.share_using);
                            intent = Intent.createChooser(shareIntent, chooserTitle);
                        }
                    }
    
                    // intent stays null when sharing is off or the path is empty; the event is
                    // still reported as handled.
                    if (intent != null) {
                        startActivity(intent);
                    }
                    break;
    
                default:
                    retval = super.onContextItemSelected(item);
                    break;
            }
        }

        return retval;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        registerReceiver(wallpaperChangedReceiver, filter);

        if ( activityIndex == -1 ) {
            activityIndex = NavUtils.getActivityIndex(this);
        }

        // Base-class setup runs before the views below are looked up.
        initializeActivity();

        recyclerView = findViewById(R.id.recycler);
        if ( recyclerView != null )
        {
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

            // Target about 3 columns across
            thumbnailSize = Math.min(display.getWidth()/3, display.getHeight()/3);

            // Based on previous estimate for size, calculate the number of columns to show
            columnCount = display.getWidth() / thumbnailSize;

            // If the columns don't fit evenly, add one more column and readjust the
            // thumbnail size to fit
            if ((double)columnCount < (double)display.getWidth()/thumbnailSize) {
                columnCount++;
            }
            thumbnailSize = display.getWidth() / columnCount;

            // Item sizes are fixed by thumbnailSize, not by adapter content, so the RecyclerView
            // can skip re-measuring itself when data changes.
            recyclerView.setHasFixedSize(true);

            switch (layoutType) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
            }
            recyclerView.setLayoutManager(layoutManager);

            // Created after thumbnailSize is final, because each holder reads it when it is built.
            adapter = new PhotoAdapter(this);

            if (layoutType == 1) {
               recyclerView.addItemDecoration(new SpacingItemDecoration(this));
            }

            recyclerView.setAdapter(adapter);
        }

        // The banner loads into its container whether or not the recycler view was found.
        AdLoader.loadBanner(this, findViewById(R.id.contentAdLayout));
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registerReceiver call in onCreate.
        unregisterReceiver(wallpaperChangedReceiver);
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
    public void onRequestPermissionsResult(
        int requestCode,
        String[] permissions,
        int[] grantResults
        ) {
        switch (requestCode) {
            // Android delivers an empty grantResults array when the request is interrupted, so the
            // length is checked before reading the first result.
            case 2:
                // We either added or dismissed the permission request dialog.
                // If we got the permission, we can add the photo.
                if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // Resumes the wallpaper action for the position saved before the request.
                    applyPhoto(pendingItemId);
                }
                break;

            default:
                // Pass other requests to the superclass handler
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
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


    /**
     * Reads the outer activity's flag; wallpaper changes not started by a direct set here, for
     * example through the chooser, leave the flag false and show no toast.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if ( wallpaperSetInProgress ) {
                Toast.makeText(context,
                               R.string.wallpaper_set_successfully,
                               Toast.LENGTH_LONG).show();
                wallpaperSetInProgress = false;
            }
        }
    }


    /**
     * Thumbnails come from the photo index array, while share and wallpaper actions use the same
     * position in the photo files array, so the two arrays must list images in the same order and
     * with the same length.
     */
    public final class PhotoAdapter extends RecyclerView.Adapter {
        private final LayoutInflater inflater;
        private ImageLoader imageLoader = null;
        private Context context;
        int indexFilesArrayId = R.array.Gallery122713_photo_index_files;
        /**
         * These field initializers run when the adapter is constructed, using the enclosing
         * activity's resources.
         */
        Resources resources = getResources();
        String[] photoIndexFiles = resources.getStringArray(indexFilesArrayId);

        public PhotoAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            imageLoader = ImageLoader.create(context);
        }

        @Override
        public final int getItemCount() {
            return photoIndexFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ThumbnailHolder thumbnailHolder = (ThumbnailHolder)holder;
            if (thumbnailHolder != null && thumbnailHolder.thumbnail != null) {

                // Same asset folder prefix as getPhotoPath, applied to the thumbnail file name.
                String fullPath = "Gallery122713/gallery_730600_648448_122713/" + photoIndexFiles[position];
                ImageViewTarget viewTarget = new ImageViewTarget(thumbnailHolder.thumbnail, fullPath);
                // The tag holds the path while a load is pending and is cleared when the loader
                // returns a drawable immediately.
                thumbnailHolder.thumbnail.setTag(fullPath);
                BitmapDrawable drawable = imageLoader.load(fullPath, viewTarget);
                if (drawable != null) {
                    thumbnailHolder.thumbnail.setImageDrawable(drawable);
                    thumbnailHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with the parent for layout parameters but not attached; the RecyclerView
            // attaches it.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailHolder(view);
        }

        public final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;

            /**
             * Each holder handles taps and, when it is registered, the long-press menu for its
             * row.
             */
            public ThumbnailHolder(View view) {
                super(view);
                view.setOnClickListener(this);
                // The context menu is registered only when at least one of its actions is enabled.
                if (canSetWallpaper || canShare) {
                    view.setOnCreateContextMenuListener(this);
                }
                thumbnail = view.findViewById(R.id.thumbnail);
                if ( thumbnail != null ) {
                    // Forces a square thumbnail of the size computed in onCreate.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }

            @Override
            public final void onClick(View v) {
                int position = getAdapterPosition();
                final String activityClassName = "com.mivorio.dev648448.app730600.Gallery122713_Content";

                try {
                    // The detail activity is found by name through reflection; if the class is
                    // absent the tap is silently ignored.
                    Class<?> activityClass = Class.forName(activityClassName);
                    if (activityClass != null) {
                        Intent photoIntent = new Intent(Gallery122713.this, activityClass);
                        // CLEAR_TOP reuses an existing instance of the detail activity in the task
                        // instead of stacking another; "index_position" tells it which photo was
                        // tapped.
                        photoIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        photoIntent.putExtra("index_position", position);
                        MenuActions.launchActivity(Gallery122713.this, photoIntent);
                    }
                }
                catch (ClassNotFoundException cnf) {
                    ;
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu contextMenu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The position becomes each menu item's id; onContextItemSelected sends
                // NO_POSITION to the superclass instead of acting on it.
                int position = this.getAdapterPosition();
                contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
                if (canSetWallpaper) {
                    contextMenu.add(MENU_ITEM_WALLPAPER, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (canShare) {
                    contextMenu.add(MENU_ITEM_SHARE, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }
}
