/*
 * Opens the zoom screen on the image a slideshow has just saved and checks its zoom buttons and
 * its one-finger drag. It also checks that the screen closes when no image is given.
 */
package com.RaldaDex.wallpaper.greetings.Activity;

import static org.junit.Assert.*;

import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.RaldaDex.ValentinesMessages.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import testutil.AppTestBase;

public class PinchZoomTest extends AppTestBase {

    /**
     * Dispatches a single-pointer event with zero down and event times straight to the view,
     * bypassing the window.
     */
    static void touch(ImageView v, int action, float x, float y) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void theSavedImageShowsZoomsInAndOutAndDrags() {
        SlideImageActivity slide = SlideImageActivityTest.openImage(0);
        PinchZoom z = Robolectric.buildActivity(PinchZoom.class, menu(slide, R.id.menu_zoom)).setup().get();
        ImageView image = z.findViewById(R.id.imageView);
        idleUntil(() -> image.getDrawable() != null);

        ViewGroup controls = z.findViewById(R.id.zoomControls);
        // Child 1 steps the scale up by 0.1 on both axes and child 0 steps it down by 0.1, so 1.0
        // goes to 1.1 and then two steps down give 0.9.
        controls.getChildAt(1).performClick();
        assertEquals(1.1f, image.getScaleX(), 1e-4);
        assertEquals(1.1f, image.getScaleY(), 1e-4);
        controls.getChildAt(0).performClick();
        controls.getChildAt(0).performClick();
        assertEquals(0.9f, image.getScaleY(), 1e-4);

        // The first gesture moves 25, 30 from its down point. The second starts fresh at 50, 50,
        // so the jump from 35, 40 is not counted, and moves -10, -5, giving a total of 15, 25.
        touch(image, MotionEvent.ACTION_DOWN, 10, 10);
        touch(image, MotionEvent.ACTION_MOVE, 35, 40);
        touch(image, MotionEvent.ACTION_UP, 35, 40);
        touch(image, MotionEvent.ACTION_DOWN, 50, 50);
        touch(image, MotionEvent.ACTION_MOVE, 40, 45);
        assertEquals(15f, image.getTranslationX(), 1e-4);
        assertEquals(25f, image.getTranslationY(), 1e-4);
    }

    @Test
    public void withoutAnImageTheScreenCloses() {
        assertTrue(launch(PinchZoom.class).isFinishing());
    }
}
