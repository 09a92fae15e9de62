/*
 * Pairs a BottomSheetBehavior with one flag. Both are fixed at construction and read by whatever
 * applies the insets.
 */
package sheet;

import app.ui.insets.InsetsUtils;

/**
 * Ties InsetsListener to the behavior of the bottom sheet it pads.
 */
public final class SheetInsetsCallback implements InsetsUtils.InsetsCallback {
    public final BottomSheetBehavior behavior;
    // Whether the bottom gesture inset is passed to the behavior as well.
    public final boolean applyGestureInsets;

    public SheetInsetsCallback(BottomSheetBehavior behavior, boolean applyGestureInsets) {
        this.behavior = behavior;
        this.applyGestureInsets = applyGestureInsets;
    }
}
