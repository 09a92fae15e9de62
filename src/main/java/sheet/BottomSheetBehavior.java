package sheet;

import android.view.View;

/**
 * The bottom-sheet behavior with the inset fields InsetsListener reads and writes. The flags o, p
 * and q pad the bottom, left and right edges, s, t and u set the left, right and top margins; v, w
 * and m hold the bottom, top and bottom gesture insets.
 */
public class BottomSheetBehavior<V extends View> extends com.google.android.material.bottomsheet.BottomSheetBehavior<V> {
    public boolean o;
    public boolean p;
    public boolean q;
    public boolean s;
    public boolean t;
    public boolean u;
    public int m;
    public int v;
    public int w;
    // The peek height asked for, before any inset is added.
    public int peek;

    @Override
    public void setPeekHeight(int peekHeight) {
        this.peek = peekHeight;
        r();
    }

    /**
     * Applies the insets to the peek height: a padded bottom adds the bottom inset, otherwise the
     * peek stays at least as tall as the gesture inset. An automatic peek height is kept.
     */
    public void r() {
        int height = this.peek;
        if (height != PEEK_HEIGHT_AUTO) {
            height = this.o ? height + this.v : Math.max(height, this.m);
        }
        setPeekHeight(height, false);
    }
}
