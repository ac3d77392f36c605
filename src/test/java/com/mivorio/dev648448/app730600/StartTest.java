/*
 * Checks that the launcher is the grid activity and that, once StartApp.launch has waited for
 * loads, every photo in the photo-files array has a bound cell whose thumbnail is loaded.
 */
package com.mivorio.dev648448.app730600;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void launcherShowsOneCellPerPhotoWithItsThumbnail() throws Exception {
        final Activity activity = StartApp.launch();
        final RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);
        final int photos = activity.getResources().getStringArray(R.array.Gallery122713_photo_files).length;

        assertEquals(Gallery122713.class, activity.getClass());
        // Assumes that every photo fits on screen, since the child count covers only bound cells
        // and must equal the array length.
        assertEquals(photos, grid.getChildCount());
        for (int i = 0; i < photos; i++) {
            final ImageView thumbnail = (ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail);
            // The message names the index of the cell that failed.
            assertNotNull("thumbnail " + i, thumbnail.getDrawable());
        }
    }
}
