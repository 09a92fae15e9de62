/*
 * Checks that the touch listener lets touches inside the dialog's content pass and handles touches
 * outside it, which cancels a dialog set to cancel on outside touch. The event helper builds a
 * single-pointer MotionEvent stamped with the current uptime.
 */
package dialog.touch;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DialogTouchListenerTest {
    private static MotionEvent event(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    @Test
    public void touchOutsideContentReachesDialogAndInsideDoesNot() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(new FrameLayout(activity), new FrameLayout.LayoutParams(200, 100));
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // Idling lets the dialog's window lay out, so the content has a size.
        shadowOf(Looper.getMainLooper()).idle();
        View decor = dialog.getWindow().getDecorView();
        View content = decor.findViewById(android.R.id.content);
        // The Rect's left and top (5, 7) act as an offset, and the test adds the same offset to
        // the content centre so the point lands inside.
        DialogTouchListener listener = new DialogTouchListener(dialog, new Rect(5, 7, 0, 0));
        float x = 5 + content.getLeft() + content.getWidth() / 2f;
        float y = 7 + content.getTop() + content.getHeight() / 2f;
        assertTrue(content.getWidth() > 0);
        // An inside touch is not consumed, and the dialog stays open.
        assertFalse(listener.onTouch(decor, event(MotionEvent.ACTION_UP, x, y)));
        assertTrue(dialog.isShowing());
        // The point (1, 2) lies outside the content, so the listener consumes it and the dialog
        // closes.
        MotionEvent up = event(MotionEvent.ACTION_UP, 1, 2);
        assertTrue(listener.onTouch(decor, up));
        // The caller's event is left as it was.
        assertEquals(MotionEvent.ACTION_UP, up.getAction());
        assertFalse(dialog.isShowing());
    }
}
