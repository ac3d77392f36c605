/*
 * Robolectric tests for the image, palette, layout, view, colour, link and dashboard helpers.
 * Native graphics mode gives real bitmap pixels to compare. Palettes are decoded from PNG bytes
 * built in memory, so results depend only on the drawn colours. Static flags that a test changes
 * are put back at its end.
 */
package com.mivorio.dev648448.app730600;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.support.v7.graphics.Palette;
import android.support.v7.graphics.Target;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;
import com.bumptech.glide.load.resource.bitmap.StreamBitmapDecoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LibraryTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * A 40 by 40 bitmap: the clip limits the second colour to x 20 to 39. Each colour therefore
     * covers 800 pixels.
     */
    private static Bitmap twoColours(final int first, final int second) {
        final Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(first);
        final Canvas right = new Canvas(bitmap);
        right.clipRect(20, 0, 40, 40);
        right.drawColor(second);
        return bitmap;
    }

    /**
     * PNG ignores the quality value as it is lossless, so the decoder sees the exact drawn
     * colours.
     */
    private static InputStream png(final Bitmap bitmap) {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return new ByteArrayInputStream(out.toByteArray());
    }

    private PaletteStreamDecoder paletteDecoder() {
        // Pairs the serialized-palette decoder with Glide's stream bitmap decoder. One decode call
        // can then read either a stored palette or image bytes, as the round-trip test needs.
        return new PaletteStreamDecoder(new PaletteSerializedDecoder(), new StreamBitmapDecoder(app));
    }

    @SuppressWarnings("unchecked")
    private Palette decode(final InputStream in) throws IOException {
        // 40 by 40 is the requested size, matching the test bitmaps.
        return ((Resource<Palette>) paletteDecoder().decode(in, 40, 40)).get();
    }

    @Test
    public void glideAppliesTheManifestsModule() throws Exception {
        // getDecodeFormat is not public, so it is reached by reflection.
        final Method format = Glide.class.getDeclaredMethod("getDecodeFormat");
        format.setAccessible(true);
        assertEquals(DecodeFormat.PREFER_ARGB_8888, format.invoke(Glide.get(app)));
    }

    @Test
    public void aPaletteReadFromAnImageRoundTripsThroughTheStreamCodecs() throws Exception {
        final Palette palette = decode(png(twoColours(Color.RED, Color.BLUE)));
        // Red and blue halves give exactly two swatches, and one of them fills the VIBRANT target.
        assertEquals(2, palette.getSwatches().size());
        assertNotNull(palette.getSwatchForTarget(Target.VIBRANT));

        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        assertTrue(new PaletteStreamEncoder(new PaletteSerializedEncoder()).encode(new SimpleResource<>(palette), out));
        // The first byte is the stream's marker, 0 for a serialized palette. The decoder peeks it
        // to tell such a stream from image bytes.
        assertEquals(0, out.toByteArray()[0]);

        final Palette readBack = decode(new ByteArrayInputStream(out.toByteArray()));
        // The same VIBRANT swatch after the round trip shows that reading back re-applies the same
        // targets.
        assertEquals(palette.getSwatchForTarget(Target.VIBRANT), readBack.getSwatchForTarget(Target.VIBRANT));
        final List<Palette.Swatch> read = readBack.getSwatches();
        assertEquals(palette.getSwatches().size(), read.size());
        // Compared pairwise because the stream keeps the swatch list order.
        for (int i = 0; i < read.size(); i++) {
            assertEquals(palette.getSwatches().get(i).getRgb(), read.get(i).getRgb());
            assertEquals(palette.getSwatches().get(i).getPopulation(), read.get(i).getPopulation());
        }
    }

    @Test
    public void anImageThatTheFiltersEmptyIsReadAgainWithoutThem() throws Exception {
        // The palette's default filter drops near-white colours, leaving an all-white image with
        // nothing. The decoder then reads it again without filters and gets one swatch.
        final List<Palette.Swatch> swatches = decode(png(twoColours(Color.WHITE, Color.WHITE))).getSwatches();
        assertEquals(1, swatches.size());
        // 0xF8 rather than 0xFF: the palette quantizes each channel to 5 bits, so 255 becomes 31
        // and comes back as 31 shifted left by 3, which is 248.
        assertEquals(0xF8, Color.blue(swatches.get(0).getRgb()));
    }

    @Test
    public void aPaletteStreamWithAnotherMarkerIsRefused() {
        // A stream that reads 0 when peeked and 1 after the rewind.
        final InputStream marker = new ByteArrayInputStream(new byte[] { 0, 1 }) {
            @Override
            public synchronized void reset() {
            }
        };
        // The exact message is checked, so an IOException from another step would fail the test.
        try {
            decode(marker);
            fail();
        } catch (IOException expected) {
            assertEquals("Cannot read palette magic.", expected.getMessage());
        }
    }

    @Test
    @Config(qualifiers = "w1200dp-h800dp-large-mdpi")
    public void onALargeScreenTheGridPicksTheColumnsNearestTheScreenWidthOverTheRequestedCount() {
        final RecyclerView view = new RecyclerView(app);
        final ColumnGridLayoutManager columns = new ColumnGridLayoutManager(app, 3);
        view.setLayoutManager(columns);
        columns.onAttachedToWindow(view);
        // Before layout the view has no width, so the first attach keeps the requested 3 columns.
        assertEquals(3, columns.getSpanCount());

        // At 1600 px wide on a large screen, the next attach is expected to choose 4.
        view.layout(0, 0, 1600, 400);
        columns.onAttachedToWindow(view);
        assertEquals(4, columns.getSpanCount());
    }

    @Test
    @Config(qualifiers = "w1200dp-h800dp-normal-mdpi")
    public void onASmallerScreenTheGridKeepsTheRequestedCount() {
        final RecyclerView view = new RecyclerView(app);
        final ColumnGridLayoutManager columns = new ColumnGridLayoutManager(app, 3);
        view.setLayoutManager(columns);
        // The same 1600 px width, but the normal size class means the width rule is not applied
        // and 3 stays.
        view.layout(0, 0, 1600, 400);
        columns.onAttachedToWindow(view);
        assertEquals(3, columns.getSpanCount());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void spacingIsTwoDpAroundEachItemAndInTheParent() {
        final RecyclerView parent = new RecyclerView(app);
        final Rect offsets = new Rect();
        new SpacingItemDecoration(app).getItemOffsets(offsets, new View(app), parent, new RecyclerView.State());
        // At xhdpi the density is 2, so 2 dp becomes 4 px on every side. The parent gets the same
        // padding.
        assertEquals(new Rect(4, 4, 4, 4), offsets);
        assertEquals(4, parent.getPaddingTop());
    }

    @Test
    public void theTintComesFromItsAttributeAndFollowsTheState() {
        final TintableImageView plain = new TintableImageView(app,
                Robolectric.buildAttributeSet().addAttribute(R.attr.tintColor, "#FF0000").build());
        // A plain colour attribute gives a fixed SRC_IN filter in that colour.
        assertEquals(new PorterDuffColorFilter(Color.RED, PorterDuff.Mode.SRC_IN), plain.getColorFilter());

        // A colour state list: disabling the view must select another colour, so the filter
        // changes.
        final TintableImageView stateful = new TintableImageView(app,
                Robolectric.buildAttributeSet().addAttribute(R.attr.tintColor, "@android:color/primary_text_dark").build());
        final Object enabled = stateful.getColorFilter();
        stateful.setEnabled(false);
        assertNotEquals(enabled, stateful.getColorFilter());
    }

    @Test
    public void thePanelShowsAndHidesWithAndWithoutItsAnimation() {
        final Activity activity = Robolectric.setupActivity(Activity.class);
        final RelativeLayout parent = new RelativeLayout(activity);
        final SlidingPanel panel = new SlidingPanel(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.slideDuration, "500").build());
        parent.addView(panel, new RelativeLayout.LayoutParams(100, 100));
        panel.addView(new View(activity), 100, 50);
        activity.setContentView(parent);

        // Without animation the change is immediate, and showing also pins the panel to the
        // parent's bottom.
        panel.setPanelShown(true, false);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(RelativeLayout.TRUE,
                ((RelativeLayout.LayoutParams) panel.getLayoutParams()).getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        panel.setPanelShown(false, false);
        assertEquals(View.GONE, panel.getVisibility());

        panel.setPanelShown(true, true);
        // The 500 comes from the slideDuration attribute.
        assertEquals(500, panel.getAnimation().getDuration());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        panel.setPanelShown(false, true);
        // While the hide animation runs the panel stays VISIBLE. It becomes GONE only after
        // another second of idling lets the 500 ms animation end.
        assertEquals(View.VISIBLE, panel.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void theStarterAnimatesOnlyAViewThatIsNotGone() {
        final View view = new View(app);
        final AlphaAnimation animation = new AlphaAnimation(0, 1);
        view.setVisibility(View.GONE);
        // Only GONE is skipped. The INVISIBLE case shows that a hidden but laid-out view still
        // receives the animation.
        new AnimationStarter(view, animation).run();
        assertNull(view.getAnimation());
        view.setVisibility(View.INVISIBLE);
        new AnimationStarter(view, animation).run();
        assertSame(animation, view.getAnimation());
    }

    @Test
    public void menuIconsAreTintedWithTheGivenColour() {
        final RoboMenuItem item = new RoboMenuItem(R.id.share);
        item.setIcon(R.drawable.ic_share_black_24dp);
        MenuIconTinter.tintIcon(item, Color.RED);
        final Bitmap drawn = Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888);
        item.getIcon().setBounds(0, 0, 24, 24);
        item.getIcon().draw(new Canvas(drawn));
        // The centre pixel is expected to be exactly red, so the tint replaces the icon's own
        // colour there.
        assertEquals(Color.RED, drawn.getPixel(12, 12));
        // A null item must be accepted without throwing.
        MenuIconTinter.tintIcon(null, Color.RED);
    }

    @Test
    public void colourRules() {
        final double[] lab1 = { 50, 2.6772, -79.7751 };
        // Identical colours give a CIEDE2000 difference of 0. The second pair differs slightly in
        // a and b and gives 2.0425.
        assertEquals(0, ColorUtils.ciede2000(lab1, lab1), 1e-9);
        assertEquals(2.0425, ColorUtils.ciede2000(lab1, new double[] { 50, 0, -82.7485 }), 1e-4);
        // Half-transparent white darkens to opaque 0xCCCCCC: alpha becomes full and each channel
        // goes from 255 to 204, that is 0.8 of it.
        assertEquals(0xFFCCCCCC, ColorUtils.darken(0x80FFFFFF));
        // Grey 129 counts as dark and 130 does not, so the cut for greys lies between them. Pure
        // red also counts as dark.
        assertTrue(ColorUtils.isDark(Color.rgb(129, 129, 129)));
        assertFalse(ColorUtils.isDark(Color.rgb(130, 130, 130)));
        assertTrue(ColorUtils.isDark(Color.RED));
        // 12 is 8 plus 4, so its 8 bit is set. 7 is 4, 2 and 1, so it is not.
        assertTrue(Flags.hasFlagEight(12));
        assertFalse(Flags.hasFlagEight(7));
    }

    @Test
    public void aLinkThatNoAppOpensIsShownInAToast() {
        // With checkActivities on, startActivity throws ActivityNotFoundException when nothing
        // handles the intent.
        shadowOf(app).checkActivities(true);
        final Activity activity = Robolectric.setupActivity(Activity.class);
        final TextView text = new TextView(activity);
        final SpannableString link = new SpannableString("example");
        // Starts the link as older platforms did, letting ActivityNotFoundException through.
        link.setSpan(new URLSpan("https://www.example.com/") {
            @Override
            public void onClick(final View widget) {
                widget.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getURL())));
            }
        }, 0, link.length(), 0);
        text.setText(link);
        text.setMovementMethod(LinkTouchMethod.getInstance());
        LinkTouchMethod.setFormat("No app for %1$s");
        activity.setContentView(text);
        // Idling runs the layout pass, so the text has positions for the touch at 5, 5.
        shadowOf(Looper.getMainLooper()).idle();

        final long now = SystemClock.uptimeMillis();
        // A down and an up at the same spot on the link make a click. LinkTouchMethod catches the
        // failed start and toasts the format filled with the URL.
        text.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        text.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
        assertEquals("No app for https://www.example.com/", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPausedBroadcastEndsTheWaitForPausedAudio() {
        // The receiver reads the state by its enum name, and Paused must clear audioPaused.
        final Intent paused = new Intent("").putExtra("", Playback.PlaybackState.Paused.name());
        InterstitialHelperBase.audioPaused = true;
        new InterstitialHelperBase.AudioServiceReceiver().onReceive(app, paused);
        assertFalse(InterstitialHelperBase.audioPaused);

        final Parcel parcel = Parcel.obtain();
        // Round-trips an AudioItem through a parcel. The data position is rewound to 0 before
        // reading.
        new AudioItem((byte) 0).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        assertNotNull(AudioItem.CREATOR.createFromParcel(parcel));
        assertEquals(3, AudioItem.CREATOR.newArray(3).length);
        parcel.recycle();
    }

    @Test
    public void theDashboardFindsItsIndexOrHidesItsActionBarAndSharesTheApp() {
        // hideActionBar is a static flag read when the Dashboard is created. It is set before each
        // setup and reset at the end so other tests see the default.
        MenuTest.Dashboard.hideActionBar = false;
        final MenuTest.Dashboard shown = Robolectric.setupActivity(MenuTest.Dashboard.class);
        assertEquals(1, shown.matchedIndex);
        assertNotNull(shadowOf(shown).getOptionsMenu().findItem(R.id.share));

        MenuTest.Dashboard.hideActionBar = true;
        final MenuTest.Dashboard hidden = Robolectric.setupActivity(MenuTest.Dashboard.class);
        assertFalse(hidden.getSupportActionBar().isShowing());
        assertEquals(-1, hidden.matchedIndex);
        MenuTest.Dashboard.hideActionBar = false;
    }
}
