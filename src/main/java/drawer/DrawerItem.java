/*
 * An immutable label and icon pair that DrawerAdapter binds into one row.
 */
package drawer;

import android.graphics.drawable.Drawable;

/**
 * One drawer entry: its title and icon.
 */
public final class DrawerItem {
    public final String text;
    public final Drawable drawable;

    public DrawerItem(String text, Drawable drawable) {
        this.text = text;
        this.drawable = drawable;
    }
}
