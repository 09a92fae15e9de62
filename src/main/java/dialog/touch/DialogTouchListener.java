/*
 * A touch listener for a dialog window that lets touches inside the content area through and gives
 * all other touches to the dialog as an altered copy. The content rectangle is the
 * android.R.id.content view's bounds shifted by the window left and top that the constructor
 * receives.
 */
package dialog.touch;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

/**
 * Forwards touches that land outside the dialog's content to the dialog.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class DialogTouchListener implements View.OnTouchListener {

    @NonNull
    public final Dialog dialog;
    public final int left;
    public final int top;
    public final int touchSlop;

    public DialogTouchListener(@NonNull Dialog dialog, @NonNull Rect window) {
        this.dialog = dialog;
        this.left = window.left;
        this.top = window.top;
        this.touchSlop = ViewConfiguration.get(dialog.getContext()).getScaledWindowTouchSlop();
    }

    @Override
    public boolean onTouch(@NonNull View view, @NonNull MotionEvent motionEvent) {
        View decor = view.findViewById(android.R.id.content);
        // Example: with window left 40 and top 100, and content at 0,0 sized 600x400, the
        // rectangle is (40,100,640,500), so a touch at (20,50) counts as outside.
        int left = this.left + decor.getLeft();
        int right = left + decor.getWidth();
        int top = this.top + decor.getTop();
        int bottom = top + decor.getHeight();
        if (new RectF(left, top, right, bottom).contains(motionEvent.getX(), motionEvent.getY())) {
            // Returning false leaves touches inside the content to normal view handling.
            return false;
        }

        MotionEvent copy = MotionEvent.obtain(motionEvent);
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            // A lift outside the content reaches the dialog as ACTION_OUTSIDE, and other actions
            // keep their type.
            copy.setAction(MotionEvent.ACTION_OUTSIDE);
        }

        // Below API 28 the copy always becomes ACTION_DOWN, replacing the step above. It is placed
        // at -(slop+1) on both axes, for example (-17,-17) with a slop of 16.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            copy.setAction(MotionEvent.ACTION_DOWN);
            int touchSlop = this.touchSlop;
            copy.setLocation(-(touchSlop + 1), -(touchSlop + 1));
        }

        view.performClick();
        return this.dialog.onTouchEvent(copy);
    }
}
