/*
 * Extends the Material bottom-sheet behavior so that the peek height can follow the window insets.
 * setPeekHeight stores the requested value, and updatePeekHeight recomputes the effective height
 * from it and the inset fields. Whoever changes the insets must call updatePeekHeight afterwards
 * for the change to take effect.
 */
package sheet;

import android.view.View;

/**
 * The bottom-sheet behavior with the inset fields InsetsListener reads and writes: the padding
 * flags pad the bottom, left and right edges, the margin flags set the left, right and top margins,
 * and insetBottom, insetTop and gestureInsetBottom hold the insets last applied.
 */
public class BottomSheetBehavior<V extends View> extends com.google.android.material.bottomsheet.BottomSheetBehavior<V> {
    public boolean paddingBottomSystemWindowInsets;
    public boolean paddingLeftSystemWindowInsets;
    public boolean paddingRightSystemWindowInsets;
    public boolean marginLeftSystemWindowInsets;
    public boolean marginRightSystemWindowInsets;
    public boolean marginTopSystemWindowInsets;
    public int gestureInsetBottom;
    public int insetBottom;
    public int insetTop;
    // The peek height asked for, before any inset is added.
    public int peek;

    @Override
    public void setPeekHeight(int peekHeight) {
        this.peek = peekHeight;
        updatePeekHeight();
    }

    /**
     * Applies the insets to the peek height: a padded bottom adds the bottom inset, otherwise the
     * peek stays at least as tall as the gesture inset. An automatic peek height is kept.
     */
    public void updatePeekHeight() {
        int height = this.peek;
        if (height != PEEK_HEIGHT_AUTO) {
            // For example, a peek of 200 with insetBottom 48 gives 248 when padding the bottom;
            // without padding and with gestureInsetBottom 60, max(200, 60) keeps 200.
            height = this.paddingBottomSystemWindowInsets ? height + this.insetBottom : Math.max(height, this.gestureInsetBottom);
        }
        // Calls the inherited two-argument overload, which does not animate; calling
        // setPeekHeight(int) here would overwrite peek and recurse.
        setPeekHeight(height, false);
    }
}
