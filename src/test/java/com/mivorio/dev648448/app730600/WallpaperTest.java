/*
 * Drives the wallpaper action of the app's grid and photo viewer under Robolectric and checks what
 * follows from it. It covers the write-storage permission request and its rationale dialog, a copy
 * of the photo that the media scanner is told of, a set-as chooser pointing at a media store row,
 * and the analytics event. setUp installs MediaRows as the media store and empties the shared
 * tracker's hits before each test. The helpers read Robolectric's shadows: the last permission
 * request, the last broadcast, the queue of started activities and the tracker's hits.
 * withoutChooser makes any start that nothing resolves fail, so the grid falls back to setting the
 * wallpaper itself.
 */
package com.mivorio.dev648448.app730600;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.analytics.tracking.android.l;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperTest {

    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private Application app;
    /**
     * The provider installed for this test; its paths list is what the media-store row count
     * assertions read.
     */
    private MediaRows media;

    /**
     * The media store as the app's code uses it (legacy storage: rows keyed by file path), in place
     * of Robolectric's, which refuses any path.
     */
    public static class MediaRows extends ContentProvider {
        /**
         * Paths in insertion order; a row's id is its index plus one, so the first path inserted
         * is row 1.
         */
        final List<String> paths = new ArrayList<String>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            final MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media._ID });
            // Only the first selection argument is read, as the file path, so a query without args
            // fails here; an unknown path gives a cursor with no rows.
            if (paths.contains(args[0])) {
                cursor.addRow(new Object[] { paths.indexOf(args[0]) + 1 });
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            paths.add(values.getAsString(MediaStore.Images.Media.DATA));
            // The id is the new list size, which matches query: inserting a first path gives id 1,
            // and a query for it returns indexOf 0 plus 1.
            return ContentUris.withAppendedId(uri, paths.size());
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The tracker is a static singleton that outlives each test, so hits from earlier tests
        // are cleared here; otherwise assertEventSent could pass on an old event.
        l.a(app).hits.clear();
        // Registers MediaRows under the media store authority, so queries and inserts on image
        // URIs land in its list.
        media = Robolectric.setupContentProvider(MediaRows.class, MediaStore.AUTHORITY);
    }

    private static View cell(final Activity grid, final int position) {
        // getChildAt counts laid-out children, so position matches the adapter position only while
        // the grid is unscrolled.
        return ((RecyclerView) grid.findViewById(R.id.recycler)).getChildAt(position);
    }

    private static void assertPermissionRequested(final Activity activity) {
        // Request code 2 is the one the tests pass back through onRequestPermissionsResult.
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(WRITE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    /** The copy the media scanner was last told of, after checking that it holds the photo. */
    private File assertCopied(final int index) throws Exception {
        final List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        // Only the last broadcast is read, so this must run right after the action that saved the
        // copy.
        final Intent scan = broadcasts.get(broadcasts.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        final File copy = new File(scan.getData().getPath());
        // Compares the copy byte for byte with the asset the photo came from.
        assertArrayEquals(ShareTest.read(app.getAssets().open(ShareTest.assetPath(index))),
                ShareTest.read(new FileInputStream(copy)));
        return copy;
    }

    /** The next chooser started, passing over the system's permission screen. */
    private static Intent nextChooser(final Activity activity) {
        // getNextStartedActivity removes each intent it returns, so the permission screen and any
        // other skipped starts are consumed; null means the queue ran out with no chooser.
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (Intent.ACTION_CHOOSER.equals(intent.getAction())) {
                return intent;
            }
        }
        return null;
    }

    /** No app takes a chooser any more; the system's permission screen still opens. */
    private void withoutChooser() throws Exception {
        // With checks on, starting an activity that nothing resolves throws
        // ActivityNotFoundException, so the set-as chooser can no longer start.
        shadowOf(app).checkActivities(true);
        final ComponentName permissionScreen = new ComponentName("org.robolectric.permissioncontroller", "PermissionScreen");
        // The permission screen is registered with a filter for the request-permissions action so
        // that requestPermissions still resolves while checks are on.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(permissionScreen);
        final IntentFilter filter = new IntentFilter("android.content.pm.action.REQUEST_PERMISSIONS");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(permissionScreen, filter);
    }

    private static Uri assertSetAsChooser(final Activity activity) {
        final Intent chooser = nextChooser(activity);
        final Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // The attached data must be an image row of the media store, so it came from MediaRows, by
        // insert or by query.
        assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));
        return attach.getData();
    }

    private void assertEventSent(final String action, final int index) {
        for (final Map<String, String> hit : l.a(app).hits) {
            // &ea is the event action and &el its label; a match needs both, with the label equal
            // to the photo's asset path.
            if (action.equals(hit.get("&ea")) && ShareTest.assetPath(index).equals(hit.get("&el"))) {
                return;
            }
        }
        throw new AssertionError("no event " + action);
    }

    @Test
    public void withoutThePermissionTheGridAsksForIt() throws Exception {
        final Activity grid = StartApp.launch();
        // No permission has been granted here, so the menu choice ends at the request.
        StartApp.longPressAndPick(cell(grid, 1), R.string.photo_context_menu_wallpaper);
        assertPermissionRequested(grid);
        assertNull(nextChooser(grid));
    }

    @Test
    public void aRationaleComesFirstOkAsksAgainCancelDropsIt() throws Exception {
        final Gallery122713_Content viewer = StartApp.openViewer(0).get();
        // Makes the app see that a rationale should be shown, so the dialog opens before any
        // request.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);

        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(viewer.getString(R.string.file_save_permission_request),
                ((TextView) rationale.findViewById(android.R.id.message)).getText().toString());
        rationale.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the work the button click posted to the main thread before checking.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(viewer).getLastRequestedPermission());

        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertPermissionRequested(viewer);
    }

    @Test
    public void aGrantGoesOnWithTheSavedPhotoAndADenialDoesNothing() throws Exception {
        final Activity grid = StartApp.launch();
        StartApp.longPressAndPick(cell(grid, 3), R.string.photo_context_menu_wallpaper);
        assertPermissionRequested(grid);
        // A denial passed back with the matching request code starts nothing.
        grid.onRequestPermissionsResult(2, new String[] { WRITE }, new int[] { PackageManager.PERMISSION_DENIED });
        assertNull(nextChooser(grid));

        // The shadow is granted too, so the app's own permission state agrees with the granted
        // result that follows.
        shadowOf(app).grantPermissions(WRITE);
        grid.onRequestPermissionsResult(2, new String[] { WRITE }, new int[] { PackageManager.PERMISSION_GRANTED });
        assertCopied(3);
        assertSetAsChooser(grid);
        assertEventSent("Set picture as", 3);
    }

    @Test
    public void withThePermissionTheViewerSavesThePhotoUnderAFreeNameAndOffersSetAs() throws Exception {
        shadowOf(app).grantPermissions(WRITE);
        final Gallery122713_Content viewer = StartApp.openViewer(2).get();

        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        final File first = assertCopied(2);
        final Uri firstRow = assertSetAsChooser(viewer);

        // Pressing the photo on the viewer's page 2 and picking the wallpaper item saves the same
        // photo again.
        StartApp.longPressAndPick(ViewerTest.page(viewer, 2).findViewById(R.id.photo), R.string.photo_context_menu_wallpaper);
        final File second = assertCopied(2);
        assertSetAsChooser(viewer);
        assertEquals("wallpaper.jpg", first.getName());
        // The first name, wallpaper.jpg, still exists, so the second save takes the next free name
        // in the same folder.
        assertEquals("wallpaper1.jpg", second.getName());
        assertEquals(first.getParent(), second.getParent());
        // Each save inserted a row: paths holds both files, with ids 1 and 2.
        assertEquals(2, media.paths.size());

        // A path the media store already has is found, not inserted again.
        first.delete();
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        // With wallpaper.jpg deleted, its name is free again, so the third copy lands at the first
        // path.
        assertEquals(first, assertCopied(2));
        // The query finds the first path at index 0 and returns id 1, the same row as before, and
        // the count stays at 2.
        assertEquals(firstRow, assertSetAsChooser(viewer));
        assertEquals(2, media.paths.size());
    }

    @Test
    public void withNoChooserTheGridSetsTheWallpaperAndToastsOnce() throws Exception {
        shadowOf(app).grantPermissions(WRITE);
        final Activity grid = StartApp.launch();
        withoutChooser();

        StartApp.longPressAndPick(cell(grid, 0), R.string.photo_context_menu_wallpaper);
        // With the chooser unable to start, the grid set the system wallpaper itself.
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertEventSent("Set as wallpaper", 0);

        final int toasts = ShadowToast.shownToastCount();
        // Two change broadcasts, then one idle, must give exactly one toast more than before.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withNoChooserAndNoPermissionTheViewerAsksForIt() throws Exception {
        final Gallery122713_Content viewer = StartApp.openViewer(1).get();
        withoutChooser();

        // The result says granted but the shadow holds no grant, so the viewer asks again and sets
        // no wallpaper.
        viewer.onRequestPermissionsResult(2, new String[] { WRITE }, new int[] { PackageManager.PERMISSION_GRANTED });
        assertPermissionRequested(viewer);
        assertNull(shadowOf(WallpaperManager.getInstance(viewer)).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }
}
