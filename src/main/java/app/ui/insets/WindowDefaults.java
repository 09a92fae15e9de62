/*
 * Holds a single static int constant, set to 0 in a static initializer.
 */
package app.ui.insets;

import androidx.annotation.RestrictTo;

@RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
public final class WindowDefaults {
    public static final int defaultValue;

    static {
        defaultValue = 0;
    }
}
