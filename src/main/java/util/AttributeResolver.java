/*
 * A theme-attribute lookup helper. Each call returns a new TypedValue, so callers may keep or
 * modify it.
 */
package util;

import android.content.Context;
import android.util.TypedValue;

public final class AttributeResolver {
    /**
     * Resolves attr in the context's theme, following references. Returns null when the theme does
     * not define it.
     */
    public static TypedValue resolveAttribute(Context context, int attr) {
        TypedValue value = new TypedValue();
        return context.getTheme().resolveAttribute(attr, value, true) ? value : null;
    }
}
