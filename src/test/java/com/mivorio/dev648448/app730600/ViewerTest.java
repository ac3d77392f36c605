/*
 * Covers the full-screen viewer and the image pipeline behind it. Viewer tests start from
 * StartApp.openViewer and reach a page's views through page, which reads the fragment the pager
 * adapter holds, so only pages the pager has built can be inspected. Lower-level tests call
 * BitmapDecoder, ImageLoader and ImageViewTarget directly. BitmapDecoder's static maxWidth and
 * maxHeight are shared by all tests, so each test that sets them resets them to 0 before it ends.
 */
package com.mivorio.dev648448.app730600;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewerTest {

    static View page(final Gallery122713_Content viewer, final int position) {
        // Returns the root view of the fragment the adapter recorded for position.
        return viewer.pagerAdapter.fragmentRefs.get(position).get().getView();
    }

    static int panelVisibility(final Gallery122713_Content viewer, final int position) {
        return page(viewer, position).findViewById(R.id.caption_panel).getVisibility();
    }

    @Test
    public void tappingAThumbnailOpensTheViewerOnThatPhoto() throws Exception {
        final Activity grid = StartApp.launch();
        ((RecyclerView) grid.findViewById(R.id.recycler)).getChildAt(2).performClick();

        final Intent intent = shadowOf(grid).getNextStartedActivity();
        assertEquals(Gallery122713_Content.class.getName(), intent.getComponent().getClassName());
        // index_position carries the tapped position; the default of -1 makes a missing extra
        // fail.
        assertEquals(2, intent.getIntExtra("index_position", -1));
    }

    @Test
    public void eachPageShowsItsPhotoTitleAndCaptionAndSwipingShowsTheNext() throws Exception {
        final Gallery122713_Content viewer = StartApp.openViewer(1).get();
        final String[] titles = viewer.getResources().getStringArray(R.array.Gallery122713_photo_titles);
        final String[] captions = viewer.getResources().getStringArray(R.array.Gallery122713_photo_captions);
        // The gallery is expected to hold four photos, so valid positions run from 0 to 3.
        assertEquals(4, viewer.pagerAdapter.getCount());
        assertEquals(1, viewer.pager.getCurrentItem());

        View page = page(viewer, 1);
        // The photo, not its thumbnail: the photos are 480 px wide.
        assertEquals(480, ((BitmapDrawable) ((ImageView) page.findViewById(R.id.photo)).getDrawable()).getBitmap().getWidth());
        assertEquals(titles[1], ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals(captions[1], ((TextView) page.findViewById(R.id.caption)).getText().toString());
        assertEquals(View.VISIBLE, panelVisibility(viewer, 1));

        // Moving to position 3 makes the pager build that page, and settle waits for its photo to
        // load.
        viewer.pager.setCurrentItem(3);
        StartApp.settle(viewer.pager);
        page = page(viewer, 3);
        assertNotNull(((ImageView) page.findViewById(R.id.photo)).getDrawable());
        assertEquals(titles[3], ((TextView) page.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void captionsItemHidesAndShowsTheCaptionsOnEveryPageAndSurvivesRecreation() throws Exception {
        final ActivityController<Gallery122713_Content> controller = StartApp.openViewer(1);
        Gallery122713_Content viewer = controller.get();

        assertTrue(shadowOf(viewer).clickMenuItem(R.id.captions));
        // Advances the main looper's clock by one second, running delayed tasks as well as
        // immediate ones.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals(View.GONE, panelVisibility(viewer, 1));
        // Page 2 is already built as page 1's neighbour, so the change must reach every built
        // page, not only the current one.
        assertEquals(View.GONE, panelVisibility(viewer, 2));

        // A page built after the change gets the same state.
        viewer.pager.setCurrentItem(3);
        StartApp.settle(viewer.pager);
        assertEquals(View.GONE, panelVisibility(viewer, 3));

        // recreate destroys and rebuilds the activity, and the captions must stay hidden
        // afterwards.
        controller.recreate();
        viewer = controller.get();
        StartApp.settle(viewer.pager);
        assertEquals(View.GONE, panelVisibility(viewer, viewer.pager.getCurrentItem()));

        // A second click must bring the captions back.
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.captions));
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, panelVisibility(viewer, viewer.pager.getCurrentItem()));
    }

    @Test
    public void longPressingThePhotoOpensTheViewersContextMenu() throws Exception {
        final Gallery122713_Content viewer = StartApp.openViewer(0).get();
        final ListView menu = StartApp.longPress(page(viewer, 0).findViewById(R.id.photo));
        // Order matters: the wallpaper item comes first and the share item second.
        assertEquals(viewer.getString(R.string.photo_context_menu_wallpaper), menu.getAdapter().getItem(0).toString());
        assertEquals(viewer.getString(R.string.photo_context_menu_share), menu.getAdapter().getItem(1).toString());
    }

    @Test
    public void viewerRootRecordsTheCanvasLimitsWhenHardwareAccelerated() throws Exception {
        final Gallery122713_Content viewer = StartApp.openViewer(0).get();
        // The content frame's first child is the root of the viewer's layout.
        final View root = ((ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(root instanceof MaxTextureSizeLinearLayout);

        ((MaxTextureSizeLinearLayout) root).onDraw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)) {
            @Override
            public boolean isHardwareAccelerated() {
                return true;
            }

            @Override
            public int getMaximumBitmapWidth() {
                return 2048;
            }

            @Override
            public int getMaximumBitmapHeight() {
                return 512;
            }
        });
        assertEquals(2048, BitmapDecoder.maxWidth);
        assertEquals(512, BitmapDecoder.maxHeight);
        // Resets the shared limits so that later tests start with both at 0.
        BitmapDecoder.maxWidth = 0;
        BitmapDecoder.maxHeight = 0;
    }

    /**
     * Encodes a blank bitmap of the given size as an in-memory PNG.
     */
    private static ByteArrayInputStream png(final int width, final int height) {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return new ByteArrayInputStream(out.toByteArray());
    }

    @Test
    public void decoderHalvesALargeImageUntilItFitsAndKeepsASmallOne() throws Exception {
        // The test expects a sample size of 4: 3000/4 = 750 and 2000/4 = 500.
        final Bitmap large = BitmapDecoder.decodeSampled(png(3000, 2000));
        assertEquals(750, large.getWidth());
        assertEquals(500, large.getHeight());
        // A 100 by 50 image must come back at full size.
        assertEquals(100, BitmapDecoder.decodeSampled(png(100, 50)).getWidth());

        // The same small PNG is read through a FileInputStream, covering a file-backed stream as
        // well as a byte array one.
        final File file = File.createTempFile("photo", ".png");
        file.deleteOnExit();
        Files.copy(png(100, 50), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        assertEquals(100, BitmapDecoder.decodeSampled(new FileInputStream(file)).getWidth());

        // With maxWidth at 512, a width of 750 no longer fits, so one more halving gives 3000/8 =
        // 375.
        BitmapDecoder.maxWidth = 512;
        assertEquals(375, BitmapDecoder.decodeSampled(png(3000, 2000)).getWidth());
        BitmapDecoder.maxWidth = 0;
    }

    @Test
    public void loaderQueuesAMissAndAnswersAHitAtOnce() throws Exception {
        final ImageLoader loader = ImageLoader.create(RuntimeEnvironment.getApplication());
        final String path = "Gallery122713/gallery_730600_648448_122713/thumb1.jpg";
        final BitmapDrawable[] delivered = new BitmapDrawable[1];
        final ImageLoader.Callback callback = new ImageLoader.Callback() {
            @Override
            public void onLoaded(final BitmapDrawable drawable) {
                delivered[0] = drawable;
            }
        };

        // A first load of an uncached path returns null and delivers the drawable later through
        // the callback.
        assertNull(loader.load(path, callback));
        // Each round sleeps, then idles the main looper, so a result posted there is delivered; it
        // gives up after about two seconds.
        for (int i = 0; i < 100 && delivered[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Thumbnails are expected to be 120 px wide.
        assertEquals(120, delivered[0].getBitmap().getWidth());
        // The second load is a hit: it returns a drawable at once, wrapping the same bitmap that
        // was delivered before.
        assertSame(delivered[0].getBitmap(), loader.load(path, callback).getBitmap());
    }

    @Test
    public void targetDropsAResultWhoseViewNowExpectsAnotherPhoto() {
        final ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        final BitmapDrawable drawable = new BitmapDrawable(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));

        // The tag holds the path the view now expects, so a result for a.jpg is dropped.
        view.setTag("b.jpg");
        new ImageViewTarget(view, "a.jpg").onLoaded(drawable);
        assertNull(view.getDrawable());

        // B.JPG is accepted against the tag b.jpg, so the match ignores case. On acceptance the
        // drawable is set and the tag is cleared.
        new ImageViewTarget(view, "B.JPG").onLoaded(drawable);
        assertSame(drawable, view.getDrawable());
        assertNull(view.getTag());
    }
}
