/*
 * Shows the bundled photo assets, one per entry of the Gallery122713_photo_files array, in a
 * swipeable pager with toggleable captions, sharing and setting a photo as wallpaper. onCreate
 * builds the adapter, registers a wallpaper-changed receiver and jumps to the page given by the
 * "index_position" extra. Page-change callbacks keep each live fragment's caption in step with the
 * shared captionsVisible flag, which survives recreation under the "CaptionState" key. Wallpaper
 * requests pass through requestPermissionThenSetWallpaper, which asks for WRITE_EXTERNAL_STORAGE
 * when needed and then calls setPhotoAsWallpaper. Sharing builds an ACTION_SEND chooser pointing
 * at the app's asset content provider. The receiver registered in onCreate is unregistered in
 * onDestroy.
 */
package com.mivorio.dev648448.app730600;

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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery122713_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    int startIndex = -1;
    /**
     * When true, onCreate jumps to the page named by the "index_position" intent extra.
     */
    private boolean scrollToExtraIndex = true;

    /**
     * Read once when the activity is constructed; it gates the wallpaper context item, the
     * wallpaper options item and every branch of setPhotoAsWallpaper.
     */
    private boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
    private boolean shareEnabled = true;
    /**
     * Caption visibility on a fresh start; when false, onCreateOptionsMenu also removes the
     * captions toggle.
     */
    private boolean captionsDefault = true;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it only hears wallpaper changes
     * while this activity exists.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperResultReceiver();
    /**
     * Set just before WallpaperManager.setStream and cleared on IOException or after the success
     * toast, so only wallpaper changes made from here produce that toast.
     */
    private boolean wallpaperPending = false;

    /**
     * One flag shared by all pages: getItem passes it to new fragments, and the page callbacks
     * push it to existing ones.
     */
    private boolean captionsVisible = captionsDefault;

    PhotoPagerAdapter pagerAdapter;

    private ImageLoader imageLoader = null;
    PhotoViewPager pager;

    private Uri exportPhotoToPictures(int photoIndex, boolean forWallPaper) {
        String photoPath = getPhotoPath(photoIndex);
        Uri exportedUri = null;
        if (!"".equals(photoPath)) {

            Uri assetUri = Uri.parse(photoPath);
            if (assetUri != null) {

                String originalName = assetUri.getLastPathSegment();
                String extension = originalName.substring(originalName.lastIndexOf("."));
                String exportName = originalName;
                // For wallpaper exports the base name becomes "wallpaper" and the original
                // extension is kept, e.g. "beach.png" is written as "wallpaper.png", or
                // "wallpaper1.png" if that already exists; ordinary exports keep the asset's own
                // name.
                if (forWallPaper) {
                    if (originalName != null && !"".equals(originalName)) {
                        extension = originalName.substring(originalName.lastIndexOf("."));
                        exportName = "wallpaper";
                    } else {
                        exportName = "wallpaper";
                        extension = ".jpg";
                    }
                } else if (originalName == null || "".equals(originalName)) {
                    exportName = "image";
                    extension = ".jpg";
                }
                String appName = "Diabolik Lover Wallpapers";

                File exportDirectory = null;
                // From API 8 the system supplies the public Pictures directory; older versions
                // build the same location by hand under the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    exportDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator +
                                    appName);
                } else {
                    exportDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + appName);
                }

                // Creates the folder tree on the first export so the file can be opened for
                // writing.
                if (!exportDirectory.exists()) {
                    exportDirectory.mkdirs();
                }

                String exportFilePath = exportDirectory.getAbsolutePath();
                if (exportFilePath != null) {
                    exportFilePath = buildUniqueFilePath(exportFilePath, exportName, extension);
                }
                if (exportFilePath != null) {
                    exportedUri = Uri.parse(exportFilePath);
                }

                File exportedFile = null;
                if (exportedUri != null) {
                    exportedFile = new File(exportedUri.getPath());
                }

                if (exportedFile != null) {

                    try {
                        copyAssetToFile(getResources().getAssets().openFd(photoPath), exportedFile);
                        // let the media scanner index the exported file
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, exportedUri);
                        sendBroadcast(mediaScanIntent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        return exportedUri;
    }

    private static String buildUniqueFilePath(String folder, String baseName, String extension) {
        String fileName = baseName + extension;
        File file = new File(folder, fileName);
        int copy = 0;
        while (file.exists()) {
            fileName = baseName + ++copy + extension;
            file = new File(folder, fileName);
        }
        return "file://" + folder + File.separator + fileName;
    }

    /**
     * Positions outside the adapter's range are ignored, so callers may pass position + 1 on the
     * last page. instantiateItem returns the live fragment or creates one through getItem, and
     * also refreshes the adapter's weak reference for that position.
     */
    private void updateCaptionState(int position, boolean visibility, boolean animate) {
        if (position >= 0 && position < pagerAdapter.getCount()) {
            PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, position);
            if (fragment != null) {
                fragment.setCaptionVisible(visibility , animate );
            }
        }
    }

    /**
     * Copies in 8 KB chunks until read returns -1; any IOException is printed and rethrown, and
     * the streams are closed in the finally block, input first.
     */
    private static void copyAssetToFile(AssetFileDescriptor asset, File target) throws IOException {
        byte[] buffer = new byte[8192];
        InputStream is = null;
        OutputStream os = null;
        try {
            is = new BufferedInputStream(asset.createInputStream());
            os = new BufferedOutputStream(new FileOutputStream(target));
            while (true) {
                int n = is.read(buffer);
                if (n == -1) break;
                os.write(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (is != null) is.close();
                if (os != null) os.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    @Override
    protected final boolean usesBackNavigation() {
        return true;
    }

    @Override
    protected final String getScreenName() {
        return "Photo";
    }

    @Override
    protected final boolean shouldShowAds() {
        // Delegates to the static adGate shared by all instances, with the key "none".
        return adGate.isEnabled(this, "none");
    }

    @Override
    protected final void setMainLayout() {
        setContentView(R.layout.photo_main);
    }

    /**
     * Maps each of the two unpinned detail styles to its pinned counterpart; any other style from
     * the superclass passes through unchanged.
     */
    @Override
    protected final int getPinnedThemeOverride() {
        int pinnedStyle = super.getPinnedThemeOverride();
        if (pinnedStyle == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            pinnedStyle = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (pinnedStyle == R.style.DetailOverrides_UnpinnedNoImage) {
            pinnedStyle = R.style.DetailOverrides_PinnedNoImage;
        }
        return pinnedStyle;
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray( R.array.activity_000_classes );
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery122713_activity_title);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Items are told apart by group id, since onCreateContextMenu adds them with group ids and
     * item id 0. Handled groups return true; an index of -1 or an unknown group defers to the
     * superclass.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int index = pager.getCurrentItem();
        boolean result = true;

        if (index != -1) {
            switch (item.getGroupId()) {
                case Gallery122713.MENU_ITEM_WALLPAPER:
                    if (wallpaperEnabled) {
                        // Works on the pager's current item, read again inside
                        // requestPermissionThenSetWallpaper rather than taken from index.
                        requestPermissionThenSetWallpaper();
                    }
                    break;
                case 2:
                    break;
                case Gallery122713.MENU_ITEM_SHARE:
                    if (shareEnabled) {
                        Intent shareIntent = createShareIntent( index );
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    break;
                default:
                    result = super.onContextItemSelected(item);
                    break;
            }
        } else {
            result = super.onContextItemSelected(item);
        }
        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initializeActivity();

        // After recreation the saved toggle wins, defaulting to visible when the key is absent; a
        // fresh start uses captionsDefault.
        if( savedInstanceState != null ) {
            captionsVisible = savedInstanceState.getBoolean( "CaptionState", true );
        } else {
            captionsVisible = captionsDefault;
        }

        // Created before the adapter because getItem hands this loader to every fragment it
        // creates.
        imageLoader = ImageLoader.create(this);

        IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, wallpaperFilter);

        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());

        pager = findViewById(R.id.pager);
        // Converts 16 dp to pixels for the gap between pages, e.g. 32 px at a display density of
        // 2.0.
        int margin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        pager.setPageMargin(margin);

        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);

        if( scrollToExtraIndex ) {
            final Bundle arg = getIntent().getExtras();
            int position = -1;
            if( arg != null ){
                position = arg.getInt( "index_position", -1 );
            }
            // -1 means no extra was given; showPage is called with false so the pager jumps to the
            // page without animating.
            if ( position != -1) {
                pager.showPage(position, false);
            }
        }

        AdLoader.loadBanner( this, findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT );
    }

    @Override
    public void onCreateContextMenu( ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, view, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);

        // The group ids used here are the ones onContextItemSelected switches on.
        if (wallpaperEnabled) {
            menu.add(Gallery122713.MENU_ITEM_WALLPAPER, 0, 0, R.string.photo_context_menu_wallpaper);
        }

        if (shareEnabled) {
            menu.add(Gallery122713.MENU_ITEM_SHARE, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The inflated menu is trimmed of items whose feature is off; share is added in code and
        // always shown as an action with the share icon.
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);

        if( menu != null ) {
            if( !captionsDefault ) {
                menu.removeItem( R.id.captions );
            }

            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if (shareEnabled) {
            MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);

            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareItem.setIcon( R.drawable.ic_share_black_24dp );
            }
        }

        return super.onCreateOptionsMenu( menu );
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;

        switch (item.getItemId()) {

            case R.id.share:
                // Shares the page currently shown, through the same chooser the context menu uses.
                startActivity(createShareIntent(pager.getCurrentItem()));
                break;
            case R.id.captions: {
                // Flips the shared flag; the current page animates the change, while every other
                // live page found through fragmentRefs switches instantly. Pages with no live
                // fragment pick up the flag when getItem creates them.
                captionsVisible = !captionsVisible;
                int currentItemPosition = pager.getCurrentItem();
                updateCaptionState(currentItemPosition, captionsVisible, true);

                for (int idx = 0; idx < pagerAdapter.getCount(); idx++) {
                    WeakReference<Fragment> reference = pagerAdapter.fragmentRefs.get( idx );
                    // References cleared by destroyItem or by the garbage collector yield null and
                    // are skipped.
                    PhotoViewerFragment fragment = (PhotoViewerFragment) (reference != null ? reference.get() : null);
                    if (idx != currentItemPosition && fragment != null ) {
                        fragment.setCaptionVisible( captionsVisible , false );
                    }
                }
            }
            break;

            case R.id.set_as_wallpaper:
                requestPermissionThenSetWallpaper();
                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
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
    public void onSaveInstanceState( Bundle outState ) {
        super.onSaveInstanceState( outState );

        if( outState != null ) {
            // Stored under the same key that onCreate and onRestoreInstanceState read back.
            outState.putBoolean( "CaptionState", captionsVisible );
        }
    }

    @Override
    protected void onRestoreInstanceState( Bundle savedState ) {
        if( savedState != null ) {
            // Uses the same key and the same default of true as onCreate.
            captionsVisible = savedState.getBoolean( "CaptionState", true );
        }

        super.onRestoreInstanceState( savedState );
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
    public final void onPageScrollStateChanged(final int position) {
    }

    @Override
    public final void onPageScrolled( final int position, final float positionOffset, final int positionOffsetPixels ) {
        // While dragging, both the page at position and the one after it, which is coming into
        // view, get the current caption state; position + 1 past the last page is ignored by
        // updateCaptionState.
        updateCaptionState( position, captionsVisible, false );
        updateCaptionState( position + 1, captionsVisible, false );
    }

    @Override
    public final void onPageSelected( final int position ) {
        pager.pageState = null;
        // Syncs the newly selected page without animation, after resetting the pager's pageState.
        updateCaptionState(position, captionsVisible, false);
    }

    /**
     * Static, so one checker is shared by every instance of this activity.
     */
    private static AppChecker adGate = new AppChecker();

    /**
     * Returns a chooser wrapping an ACTION_SEND of type image/jpeg whose EXTRA_STREAM is the
     * provider URI followed by the asset path, e.g.
     * ".../FileAssetProvider/Gallery122713/.../photo.jpg". Returns null when sharing is off or the
     * index has no photo path.
     */
    private Intent createShareIntent(int index) {
        Intent shareIntent = null;

        if (shareEnabled) {
            Intent intent = null;
            if (shareEnabled) {
                intent = new Intent(Intent.ACTION_SEND);

                intent.setType("image/jpeg");

                String photoPath = getPhotoPath(index);

                if (!"".equals(photoPath)) {
                    intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev648448.app730600.provider.FileAssetProvider/" + photoPath));
                } else {
                    intent = null;
                }
            }

            if (intent != null) {
                shareIntent = Intent.createChooser(intent, getString(R.string.share_using));
            }
        }

        return shareIntent;
    }

    /**
     * Returns the asset-relative path, made of the gallery folder prefix plus the file name, or ""
     * when the index is outside the array; callers treat "" as having no photo.
     */
    private String getPhotoPath(int index) {
        String photoPath = "";
        String[] photoFileList = getResources().getStringArray( R.array.Gallery122713_photo_files );
        if( index >= 0 && index < photoFileList.length &&
                photoFileList[ index ] != "" ) {
            photoPath = "Gallery122713/gallery_730600_648448_122713/" + photoFileList[ index ];
        }
        return photoPath;
    } 

    /**
     * On Gingerbread and later, or when PermissionHelper.isPermissionGranted() holds, it exports the
     * photo, finds or adds its MediaStore row and offers an ACTION_ATTACH_DATA chooser. Otherwise
     * it writes the asset straight to WallpaperManager. That also happens when no chooser activity
     * exists and PermissionHelper.isPermissionRequired() is false; when it is true, the permission is
     * requested instead.
     */
    private void setPhotoAsWallpaper(int index) {
        if (wallpaperEnabled) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || PermissionHelper.isPermissionGranted()) {
                Uri photoUri = null;
                if (wallpaperEnabled) {
                    String photoPath = getPhotoPath(index);

                    if (!"".equals(photoPath)) {
                        Uri exportUri = exportPhotoToPictures(index, wallpaperEnabled);
                        File exportedFile = new File(exportUri.getPath());
                        String exportPath = exportedFile.getAbsolutePath();

                        // Looks up an existing MediaStore row by file path in the DATA column.
                        // When none is found and the exported file exists, a new row is inserted,
                        // so the chooser always receives a content Uri.
                        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                new String[]{MediaStore.Images.Media._ID},
                                MediaStore.Images.Media.DATA + "=? ",
                                new String[]{exportPath},
                                null);
                        if (cursor != null && cursor.moveToFirst()) {
                            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                            Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                            photoUri = Uri.withAppendedPath(baseUri, String.valueOf(id));
                        } else if (exportedFile.exists()) {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, exportPath);
                            photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                        if (cursor != null) {
                            cursor.close();
                        }
                        // With no MediaStore Uri, neither the chooser nor the fallback runs.
                        if (photoUri != null) {
                            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.setDataAndType(photoUri, "image/*");
                            intent.putExtra("mimeType", "image/*");
                            Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                            // NEW_TASK is added so the chooser's target starts in its own task.
                            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            AnalyticsTracker.sendEvent("Photo", "Set picture as", photoPath);
                            AnalyticsTracker.logEvent("Photo", "Set picture as" );


                            try {
                                startActivity(chooser);
                            } catch (ActivityNotFoundException e) {
                                // The fallback below mirrors the else branch: it streams the asset
                                // straight to WallpaperManager.
                                if (PermissionHelper.isPermissionRequired()) {
                                    PermissionHelper.requestPermission( this );
                                } else {
                                    // no chooser available: set the wallpaper directly
                                    try {
                                        if (!"".equals(photoPath)) {
                                            try (InputStream is = getResources().getAssets().open(photoPath)) {
                                                // Set before setStream so that the
                                                // ACTION_WALLPAPER_CHANGED broadcast it triggers
                                                // shows the success toast.
                                                wallpaperPending = true;
                                                WallpaperManager.getInstance(this).setStream(is);
                                                AnalyticsTracker.sendEvent("Photo", "Set as wallpaper", photoPath);
                                                AnalyticsTracker.logEvent("Photo", "Set as wallpaper" );
                                            } catch (IOException ioe) {
                                                wallpaperPending = false;
                                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } catch (NullPointerException npe) {
                                        // ignored
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                if (wallpaperEnabled) {
                    String photoPath = getPhotoPath(index);

                    if (!"".equals(photoPath)) {
                        try (InputStream is = getResources().getAssets().open(photoPath)) {
                            wallpaperPending = true;
                            WallpaperManager.getInstance(this).setStream(is);
                            AnalyticsTracker.sendEvent("Photo", "Set as wallpaper", photoPath);
                            AnalyticsTracker.logEvent("Photo", "Set as wallpaper" );
                        } catch (IOException e) {
                            wallpaperPending = false;
                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        }
    }

    /**
     * Always set to 2 by requestPermissionThenSetWallpaper, matching case 2 in
     * onRequestPermissionsResult.
     */
    private int permissionRequestCode;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch( requestCode ) {
            case 2:
                // Only one permission is requested, so only the first result is checked; a denial
                // does nothing.
                if( grantResults.length > 0 &&
                        grantResults[ 0 ] == PackageManager.PERMISSION_GRANTED ) {
                    setPhotoAsWallpaper( pager.getCurrentItem() );
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * When storage permission is already granted, the current page is set at once. Otherwise a
     * rationale dialog is shown if the system asks for one, and OK requests the permission while
     * Cancel does nothing; without a rationale the permission is requested directly. Either way,
     * the answer arrives in onRequestPermissionsResult.
     */
    private void requestPermissionThenSetWallpaper() {
        permissionRequestCode = 2;
        if( ContextCompat.checkSelfPermission(
                this, Manifest.permission.WRITE_EXTERNAL_STORAGE ) != PackageManager.PERMISSION_GRANTED ) {
            if( ActivityCompat.shouldShowRequestPermissionRationale( this, Manifest.permission.WRITE_EXTERNAL_STORAGE ) ) {
                String message = getString( R.string.file_save_permission_request );
                DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick( final DialogInterface dialog, final int which ) {
                        switch( which ) {
                            case DialogInterface.BUTTON_POSITIVE:
                                ActivityCompat.requestPermissions( Gallery122713_Content.this,
                                        new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE },
                                        permissionRequestCode );
                                break;
                            case DialogInterface.BUTTON_NEGATIVE:
                                break;
                        }
                    }
                };
                AlertDialog permissionsExplanation = new AlertDialog.Builder( this )
                        .setMessage( message )
                        .setPositiveButton( android.R.string.ok, onClickListener )
                        .setNegativeButton( android.R.string.cancel, onClickListener )
                        .create();
                permissionsExplanation.show();
            } else {
                ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        permissionRequestCode);
            }
        }  else {
            setPhotoAsWallpaper( pager.getCurrentItem() );
        }
    }

    /**
     * Shows the success toast only while wallpaperPending is set, so wallpaper changes made
     * elsewhere stay silent.
     */
    private final class WallpaperResultReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Keeps a weak reference to the latest fragment at each position, so the captions toggle can
     * reach live pages without holding on to destroyed ones.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // The reference is cleared but its map entry stays; instantiateItem replaces it if the
            // page returns.
            WeakReference<Fragment> reference = fragmentRefs.get(position);
            if (reference != null) {
                reference.clear();
            }
        }

        @Override
        public final int getCount() {
            // Reads the resource array again on each call; every caller's range check depends on
            // this count.
            return getResources().getStringArray( R.array.Gallery122713_photo_files ).length;
        }

        @Override
        public final Fragment getItem(int position) {
            Fragment result = null;
            Resources res = getResources();
            if( res != null ) {
                String[] photos = res.getStringArray( R.array.Gallery122713_photo_files );
                String[] titles = res.getStringArray( R.array.Gallery122713_photo_titles );
                String[] captions = res.getStringArray( R.array.Gallery122713_photo_captions );
                if( photos != null &&
                        titles != null &&
                        captions != null ) {
                    // Titles and captions are indexed by the same position as photos, so those two
                    // arrays must be at least as long as the photo array.
                    result = PhotoViewerFragment.newInstance( "Gallery122713/gallery_730600_648448_122713/" + photos[ position ], titles[ position ], captions[ position ], captionsVisible, imageLoader );
                }
            }
            return result;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // The superclass returns a restored or existing fragment when it has one; any older
            // reference for this position is cleared and replaced.
            Object fragment = super.instantiateItem( container, position );

            if( fragment != null ) {
                PhotoViewerFragment fr = (PhotoViewerFragment) fragment;
                WeakReference<Fragment> reference = fragmentRefs.get(position);
                if (reference != null) {
                    reference.clear();
                }

                fragmentRefs.put(position, new WeakReference<Fragment>(fr));
            }

            return fragment;
        }

    }
}
