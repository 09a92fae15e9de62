/*
 * A frame layout that paints a drawable over the system window insets. The constructor reads the
 * drawable from the first attribute of ConsentStyles.styleable. fitSystemWindows stores the insets
 * and turns drawing on only when a drawable exists. draw paints four strips from that drawable:
 * top, bottom, and then left and right between them. The drawable's callback is tied to window
 * attachment.
 */
package com.RaldaDex.wallpaper.greetings;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;

import app.styles.ConsentStyles;

public class Fragment_ScrimInsetsFrameLayout extends FrameLayout {

    public final Rect scratchRect =  new Rect();

    public Drawable insetBackground;
    public Rect insets;


    public Fragment_ScrimInsetsFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);


        // If obtainStyledAttributes returns null, the constructor stops here. The drawable stays
        // null and the will-not-draw flag keeps its default.
        TypedArray a = context.obtainStyledAttributes(attrs, ConsentStyles.styleable, 0, 0);
        if (a == null) {
            return;
        }
        insetBackground = a.getDrawable(0);
        a.recycle();

        // Drawing stays off until fitSystemWindows supplies insets.
        setWillNotDraw(true);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (insetBackground != null) {
            insetBackground.setCallback(this);
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (insetBackground != null) {
            insetBackground.setCallback(null);
        }
    }

    @Override
    public final void draw(@NonNull Canvas canvas) {
        // The super draw runs first, so the strips are painted over the children.
        super.draw(canvas);

        int width = getWidth();
        int height = getHeight();

        if (insets == null || insetBackground == null) return;
        int checkpoint = canvas.save();
        // Translating by the scroll offset keeps the strips at the view's visible edges when its
        // content is scrolled.
        canvas.translate(getScrollX(), getScrollY());

        // Example: at 1080x1920 with insets top 63, bottom 126 and left/right 0, the strips are
        // (0,0,1080,63) and (0,1794,1080,1920), and the two side strips have zero width.
        scratchRect.set(0, 0, width, insets.top);
        insetBackground.setBounds(scratchRect);
        insetBackground.draw(canvas);

        scratchRect.set(0, height - insets.bottom, width, height);
        insetBackground.setBounds(scratchRect);
        insetBackground.draw(canvas);

        scratchRect.set(0, insets.top, insets.left, height - insets.bottom);
        insetBackground.setBounds(scratchRect);
        insetBackground.draw(canvas);

        scratchRect.set(width - insets.right, insets.top, width, height - insets.bottom);
        insetBackground.setBounds(scratchRect);
        insetBackground.draw(canvas);

        canvas.restoreToCount(checkpoint);
    }

    @Override
    public final boolean fitSystemWindows(@NonNull Rect insets) {
        // A copy is stored, so later changes to the passed Rect do not affect drawing.
        this.insets = new Rect(insets);
        setWillNotDraw(insetBackground == null);
        ViewCompat.postInvalidateOnAnimation(this);
        // Returning true consumes the insets, so they are not passed on to the children.
        return true; // override the insets
    }


    public void setOnInsetsCallback(OnInsetsCallback onInsetsCallback) {
    }

    public interface OnInsetsCallback {

    }
}
