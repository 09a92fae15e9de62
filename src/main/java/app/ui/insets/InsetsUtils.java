/*
 * Small helpers for inset handling: an RTL check through ViewCompat, an empty callback type, and
 * an immutable holder for padding recorded before insets.
 */
package app.ui.insets;

import android.view.View;

import androidx.core.view.ViewCompat;

public final class InsetsUtils {
    public static boolean isLayoutRtl(View view) {
        return ViewCompat.getLayoutDirection(view) == ViewCompat.LAYOUT_DIRECTION_RTL;
    }

    /**
     * What InsetsListener applies the insets for.
     */
    public interface InsetsCallback {
    }

    /**
     * The view's padding before any inset was applied, in layout-relative terms.
     */
    public static final class InitialPadding {
        /**
         * Being layout-relative, start and end fall on the right and left sides when isLayoutRtl
         * is true; no top padding is kept.
         */
        public final int start;
        public final int end;
        public final int bottom;

        public InitialPadding(int start, int end, int bottom) {
            this.start = start;
            this.end = end;
            this.bottom = bottom;
        }
    }
}
