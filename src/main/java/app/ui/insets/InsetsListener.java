/*
 * Applies window insets to a bottom sheet's view. From the system-bar and mandatory-gesture
 * insets, it records top, bottom and gesture values on the sheet's BottomSheetBehavior. Where the
 * behavior's flags ask for it, it recomputes left, right and bottom padding from the view's
 * initial padding and sets the left, right and top margins to the bar insets. The insets are
 * returned unconsumed so that child views still receive them.
 */
package app.ui.insets;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import sheet.BottomSheetBehavior;

import sheet.SheetInsetsCallback;

public final class InsetsListener implements OnApplyWindowInsetsListener {
    /**
     * This is always a SheetInsetsCallback, because the constructor accepts only that type; it is
     * cast back to it on each pass.
     */
    public final InsetsUtils.InsetsCallback sheetHolder;
    public final InsetsUtils.InitialPadding paddingConfig;

    @Override // androidx.core.view.OnApplyWindowInsetsListener
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        InsetsUtils.InitialPadding padding = this.paddingConfig;
        int start = padding.start;
        SheetInsetsCallback sheetCallback = (SheetInsetsCallback) this.sheetHolder;
        Insets insets = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars());
        Insets gestureInsets = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.mandatorySystemGestures());
        BottomSheetBehavior bottomSheetBehavior = sheetCallback.behavior;
        // insetTop is stored on every pass, whatever the flags are.
        bottomSheetBehavior.insetTop = insets.top;
        boolean rtl = InsetsUtils.isLayoutRtl(view);
        int paddingBottom = view.getPaddingBottom();
        int paddingLeft = view.getPaddingLeft();
        int paddingRight = view.getPaddingRight();
        boolean fitBottom = bottomSheetBehavior.paddingBottomSystemWindowInsets;
        if (fitBottom) {
            // Bottom padding is the bottom inset plus the initial bottom padding, and the inset is
            // also saved as insetBottom. For example, an inset of 48 and initial padding of 16
            // give 64. Without the flag, the current padding is kept.
            paddingBottom = (bottomSheetBehavior.insetBottom = windowInsetsCompat.getSystemWindowInsetBottom()) + padding.bottom;
        }
        int end = padding.end;
        if (bottomSheetBehavior.paddingLeftSystemWindowInsets) {
            // In right-to-left layouts the initial end padding sits on the left, so left padding
            // uses end there and start otherwise. For example, RTL with end 8 and a left inset of
            // 24 gives 32.
            paddingLeft = (rtl ? end : start) + insets.left;
        }
        if (bottomSheetBehavior.paddingRightSystemWindowInsets) {
            paddingRight = (rtl ? start : end) + insets.right;
        }
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        boolean marginsChanged = false;
        // Margins are written only when they differ. setLayoutParams then runs once, and only if
        // something changed, so an unchanged pass requests no new layout.
        if (bottomSheetBehavior.marginLeftSystemWindowInsets && marginLayoutParams.leftMargin != insets.left) {
            marginLayoutParams.leftMargin = insets.left;
            marginsChanged = true;
        }
        if (bottomSheetBehavior.marginRightSystemWindowInsets && marginLayoutParams.rightMargin != insets.right) {
            marginLayoutParams.rightMargin = insets.right;
            marginsChanged = true;
        }
        if (bottomSheetBehavior.marginTopSystemWindowInsets && marginLayoutParams.topMargin != insets.top) {
            marginLayoutParams.topMargin = insets.top;
            marginsChanged = true;
        }
        if (marginsChanged) {
            view.setLayoutParams(marginLayoutParams);
        }
        // Top padding keeps its current value; only the top margin reacts to the top inset.
        view.setPadding(paddingLeft, view.getPaddingTop(), paddingRight, paddingBottom);
        boolean applyGestureInsets = sheetCallback.applyGestureInsets;
        if (applyGestureInsets) {
            bottomSheetBehavior.gestureInsetBottom = gestureInsets.bottom;
        }
        // Only a pass that wrote a bottom or gesture value updates the peek height.
        if (fitBottom || applyGestureInsets) {
            bottomSheetBehavior.updatePeekHeight();
        }
        return windowInsetsCompat;
    }

    public InsetsListener(SheetInsetsCallback sheetInsetsCallback, InsetsUtils.InitialPadding padding) {
        this.sheetHolder = sheetInsetsCallback;
        this.paddingConfig = padding;
    }
}
