/*
 * Exposes one generated styleable attribute array under a short public name.
 */
package app.styles;

import com.RaldaDex.ValentinesMessages.R;

public final class ConsentStyles {
    // Index 0 is insetForeground, the drawable painted over the insets.
    public static final int[] styleable = R.styleable.ScrimInsetsFrameLayout;
}
