/*
 * Lets the user drag an image. On touch-down it saves the finger point and the view's translation.
 * Each move then sets the translation to the saved value plus the finger's offset from that point.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public final class DragTouchListener implements View.OnTouchListener {

    @Override
    public final boolean onTouch(View touched, MotionEvent event) {
        View target = this.view;
        // Other actions change nothing.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                this.startX = event.getX();
                this.startY = event.getY();
                this.startTranslationX = target.getTranslationX();
                this.startTranslationY = target.getTranslationY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: down at x 100 with translation 20, then a move to x 130, gives
                // translation 20 + 30 = 50.
                float deltaX = event.getX() - this.startX;
                float deltaY = event.getY() - this.startY;
                target.setTranslationX(this.startTranslationX + deltaX);
                target.setTranslationY(this.startTranslationY + deltaY);
        }

        // Returns true for every action, so the gesture's later events keep arriving here.
        return true;
    }

    public DragTouchListener(ImageView view) {
        this.view = view;
    }

    public float startX;

    public float startY;

    public float startTranslationX;

    public float startTranslationY;

    public final ImageView view;
}
