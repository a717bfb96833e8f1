/*
 * Checks that GridIndicatorView, set to grid type 9, stops its running animation when setPosition
 * is called. The frame drawn right after setPosition must equal the frame drawn after a further
 * second of main-looper time.
 */
package com.ixvovia.photogrid.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GridIndicatorViewTest {

    /**
     * Draws through View.draw into a 200x200 bitmap with no layout pass.
     */
    private static Bitmap draw(GridIndicatorView view) {
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void aNewPositionStopsTheRunningStep() {
        GridIndicatorView view = new GridIndicatorView(RuntimeEnvironment.getApplication());
        view.setGridType(9);
        view.playAnimation();
        view.setPosition(0);
        Bitmap fresh = draw(view);
        // idleFor moves Robolectric's main-looper clock forward one second and runs every step
        // posted in that time; sameAs then compares the two frames pixel by pixel.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(fresh.sameAs(draw(view)));
    }
}
