/*
 * Serves both as the app's start entry and as a helper for the other tests. launch resolves the
 * launcher activity through the package manager, so it follows whatever the manifest declares.
 * openViewer, longPress and longPressAndPick build on launch and on Robolectric's dialog tracking.
 * settle makes image assertions reliable: it alternates running main-looper tasks with short
 * sleeps until countImages finds every ImageView filled. start prints a text summary of the grid
 * and renders the window into a PNG.
 */
package com.mivorio.dev648448.app730600;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

/**
 * The README's start command: Robolectric, as the Android host, creates the manifest's application,
 * starts the manifest's MAIN/LAUNCHER activity, then this prints what the screen shows and writes
 * the window to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /** Starts the launcher activity as the system does, then waits for its background loads. */
    static Activity launch() throws Exception {
        final String packageName = RuntimeEnvironment.getApplication().getPackageName();
        // getLaunchIntentForPackage returns the MAIN/LAUNCHER intent. Its class is loaded by name
        // and built with that intent, so the activity sees it from getIntent.
        final Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(packageName);
        final Activity activity = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        // Settling from the content root counts only the app's own views.
        settle(activity.findViewById(android.R.id.content));
        return activity;
    }

    /** Taps the grid cell at position, then starts the activity it asked for, as the system would. */
    static ActivityController<Gallery122713_Content> openViewer(final int position) throws Exception {
        final Activity grid = launch();
        ((RecyclerView) grid.findViewById(R.id.recycler)).getChildAt(position).performClick();
        // The click only queues the intent on the grid's shadow; building an activity from that
        // intent is what starts the viewer.
        final ActivityController<Gallery122713_Content> viewer = Robolectric.buildActivity(
                Gallery122713_Content.class, shadowOf(grid).getNextStartedActivity()).setup();
        settle(viewer.get().pager);
        return viewer;
    }

    /** Long-presses view; returns the list of the context menu that opens. */
    static ListView longPress(final View view) {
        view.performLongClick();
        // A view's context menu shows as a framework android.app.AlertDialog holding a list, not
        // as the support dialog class.
        return ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
    }

    /** Long-presses view and picks the context menu item with the given title. */
    static void longPressAndPick(final View view, final int title) {
        final ListView menu = longPress(view);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            // Compares each item's text with the localized title; the first match is clicked.
            if (menu.getAdapter().getItem(i).toString().equals(view.getContext().getString(title))) {
                shadowOf(menu).performItemClick(i);
                return;
            }
        }
        // Reached only when no item's text matches the title.
        throw new AssertionError("no such item in the context menu");
    }

    /** Lets background loads post to the main looper until every image view under root has its image. */
    static void settle(final View root) {
        // Makes up to 100 rounds at 20 ms each, about two seconds. It then returns without
        // failing, so the caller's assertions report any image still missing.
        for (int tries = 0; tries < 100; tries++) {
            shadowOf(Looper.getMainLooper()).idle();
            // For example, 4 image views of which 3 have drawables gives 4 != 3, so it sleeps and
            // retries. A tree with no image views gives 0 == 0 and returns on the first round.
            if (countImages(root, false) == countImages(root, true)) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait early, without failing.
                return;
            }
        }
    }

    /**
     * Counts the ImageViews under view, depth first; with loadedOnly set, only those that already
     * have a drawable.
     */
    static int countImages(final View view, final boolean loadedOnly) {
        if (view instanceof ImageView) {
            return !loadedOnly || ((ImageView) view).getDrawable() != null ? 1 : 0;
        }
        int count = 0;
        if (view instanceof android.view.ViewGroup) {
            final android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                count += countImages(group.getChildAt(i), loadedOnly);
            }
        }
        return count;
    }

    @Test
    public void start() throws Exception {
        final Activity activity = launch();
        final RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);
        final StringBuilder screen = new StringBuilder();
        screen.append("Started ").append(activity.getClass().getName()).append('\n');
        screen.append("Action bar title: ").append(activity.getTitle()).append('\n');
        // The item count covers every photo, while the child count covers only the cells
        // RecyclerView has bound to fit the screen.
        screen.append("Photos in the grid: ").append(grid.getAdapter().getItemCount())
                .append(", cells shown: ").append(grid.getChildCount()).append('\n');
        for (int i = 0; i < grid.getChildCount(); i++) {
            final ImageView thumbnail = (ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail);
            screen.append("  cell ").append(i).append(": thumbnail ")
                    .append(thumbnail.getDrawable() != null ? "loaded" : "not loaded").append('\n');
        }
        final View window = activity.getWindow().getDecorView();
        // Draws the whole window, action bar included, into an ARGB bitmap the size of the
        // laid-out decor view.
        final Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, and FileOutputStream does not
        // create the target directory.
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        screen.append("Window written to target/start-screen.png");
        System.out.println(screen);
    }
}
