/*
 * Checks that the scrim layout draws its inset drawable only once window insets have been applied,
 * and then paints one strip per edge. The Recorder drawable logs the bounds of every draw instead
 * of painting, so each strip can be compared exactly. The test also checks that the drawable's
 * callback follows attach and detach, and that a layout built without attributes never draws.
 */
package com.RaldaDex.wallpaper.greetings;

import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.RaldaDex.ValentinesMessages.R;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScrimInsetsFrameLayoutTest {
    /**
     * Copies the bounds on each draw, because getBounds returns the drawable's own Rect, which the
     * next setBounds overwrites in place.
     */
    static final class Recorder extends Drawable {
        final List<Rect> drawn = new ArrayList<>();

        @Override
        public void draw(Canvas canvas) {
            drawn.add(new Rect(getBounds()));
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }

    @Test
    public void paintsInsetStripsOnceInsetsArrive() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Fragment_ScrimInsetsFrameLayout layout = new Fragment_ScrimInsetsFrameLayout(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.insetForeground, "#80FF0000").build());
        // The "#80FF0000" attribute becomes a ColorDrawable, yet the view still skips drawing
        // until insets arrive.
        assertTrue(layout.insetBackground instanceof ColorDrawable);
        assertTrue(layout.willNotDraw());
        Recorder recorder = new Recorder();
        layout.insetBackground = recorder;
        layout.layout(0, 0, 1080, 1920);
        Canvas canvas = new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888));
        layout.draw(canvas);
        // A draw before fitSystemWindows paints no strip.
        assertTrue(recorder.drawn.isEmpty());
        Rect insets = new Rect(0, 63, 0, 126);
        assertTrue(layout.fitSystemWindows(insets));
        // Changing the caller's Rect after the call must not move the strips: the expected strips
        // below still use top 63, so the layout keeps its own copy.
        insets.top = 1;
        assertFalse(layout.willNotDraw());
        layout.draw(canvas);
        // For a 1080x1920 layout with insets top 63 and bottom 126, the strips are: top 0..63,
        // bottom 1920-126=1794..1920, and zero-width left and right strips spanning 63..1794.
        assertEquals(new Rect(0, 0, 1080, 63), recorder.drawn.get(0));
        assertEquals(new Rect(0, 1794, 1080, 1920), recorder.drawn.get(1));
        assertEquals(new Rect(0, 63, 0, 1794), recorder.drawn.get(2));
        assertEquals(new Rect(1080, 63, 1080, 1794), recorder.drawn.get(3));
        activity.setContentView(layout);
        // Attaching the layout makes it the drawable's callback, and removing it from its parent
        // clears that callback.
        assertSame(layout, recorder.getCallback());
        ((android.view.ViewGroup) layout.getParent()).removeView(layout);
        assertNull(recorder.getCallback());
        // Without a drawable nothing is drawn.
        Fragment_ScrimInsetsFrameLayout bare = new Fragment_ScrimInsetsFrameLayout(activity, null);
        bare.fitSystemWindows(insets);
        assertTrue(bare.willNotDraw());
    }
}
