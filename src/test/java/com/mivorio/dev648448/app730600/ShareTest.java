/*
 * Checks photo sharing end to end. The share entries in the grid's context menu, the viewer's menu
 * and the viewer's context menu must each start a chooser that wraps an image/jpeg ACTION_SEND.
 * That send must carry a content URI for the chosen photo. The content provider behind the URI
 * must return the asset's metadata and bytes, and must throw FileNotFoundException for an unknown
 * path. Expected URIs are PROVIDER plus the path assetPath builds from the photo-files array, so
 * the test and the provider look up the same asset path.
 */
package com.mivorio.dev648448.app730600;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest {

    /**
     * The provider authority with a trailing slash, so that an asset path appended to it becomes
     * the URI path.
     */
    private static final String PROVIDER = "content://com.mivorio.dev648448.app730600.provider.FileAssetProvider/";

    /**
     * Joins the gallery's asset directory with an entry of Gallery122713_photo_files; for example,
     * index 1 gives the directory plus the array's second file name.
     */
    static String assetPath(final int index) {
        return "Gallery122713/gallery_730600_648448_122713/"
                + RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.Gallery122713_photo_files)[index];
    }

    private static void assertSharesPhoto(final Intent chooser, final int index) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        final Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        // Uri equality compares the full string form, so the path must match character for
        // character.
        assertEquals(Uri.parse(PROVIDER + assetPath(index)), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /**
     * Reads in 4096-byte chunks until read returns -1, then closes the stream and returns every
     * byte read.
     */
    static byte[] read(final InputStream in) throws IOException {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        final byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    @Test
    public void sharingFromTheGridsContextMenuSendsThatPhoto() throws Exception {
        final Activity grid = StartApp.launch();
        // Child 1 is the second cell bound on screen, and with the grid at its top this is photo
        // index 1.
        StartApp.longPressAndPick(((RecyclerView) grid.findViewById(R.id.recycler)).getChildAt(1), R.string.photo_context_menu_share);
        assertSharesPhoto(shadowOf(grid).getNextStartedActivity(), 1);
    }

    @Test
    public void sharingFromTheViewersMenuAndContextMenuSendsThePhotoOnScreen() throws Exception {
        // The viewer opens on photo 2, so both the menu item and the photo's context menu must
        // share that same photo.
        final Gallery122713_Content viewer = StartApp.openViewer(2).get();
        shadowOf(viewer).clickMenuItem(R.id.share);
        assertSharesPhoto(shadowOf(viewer).getNextStartedActivity(), 2);

        StartApp.longPressAndPick(ViewerTest.page(viewer, 2).findViewById(R.id.photo), R.string.photo_context_menu_share);
        assertSharesPhoto(shadowOf(viewer).getNextStartedActivity(), 2);
    }

    @Test
    public void providerServesTheSharedPhotoToAReceivingApp() throws Exception {
        final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        final Uri uri = Uri.parse(PROVIDER + assetPath(0));
        // The expected bytes come straight from the app's assets, bypassing the provider.
        final byte[] photo = read(RuntimeEnvironment.getApplication().getAssets().open(assetPath(0)));

        assertEquals("image/jpeg", resolver.getType(uri));
        final Cursor cursor = resolver.query(uri, null, null, null, null);
        cursor.moveToFirst();
        // The test expects the first photo's display name to be photo1.jpg.
        assertEquals("photo1.jpg", cursor.getString(cursor.getColumnIndex("_display_name")));
        // _size must equal the full byte count of the asset.
        assertEquals(photo.length, cursor.getLong(cursor.getColumnIndex("_size")));
        assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex("mime_type")));
        cursor.close();

        assertArrayEquals(photo, read(resolver.openAssetFileDescriptor(uri, "r").createInputStream()));
        assertArrayEquals(photo, read(resolver.openTypedAssetFileDescriptor(uri, "image/*", null).createInputStream()));
    }

    @Test
    public void providerFailsForAPathThatNamesNoAsset() throws Exception {
        final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        final Uri uri = Uri.parse(PROVIDER + "Gallery122713/missing.jpg");
        try {
            resolver.openAssetFileDescriptor(uri, "r");
            fail();
        } catch (FileNotFoundException expected) {
            // The exception message is expected to be the unable_to_open_file string formatted
            // with the URI.
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.unable_to_open_file, uri), expected.getMessage());
        }
        // A query for a missing asset still returns a cursor, but without a _size column;
        // getColumnIndex gives -1 for a column that is absent.
        final Cursor cursor = resolver.query(uri, null, null, null, null);
        assertFalse(cursor.getColumnIndex("_size") >= 0);
        cursor.close();
    }
}
