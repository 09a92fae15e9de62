/*
 * Makes every tenth grid position (9, 19, 29 and so on) span three columns, while all other
 * positions span one.
 */
package app.screens;

import androidx.recyclerview.widget.GridLayoutManager;

public final class BannerSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    @Override // androidx.recyclerview.widget.GridLayoutManager.SpanSizeLookup
    public final int getSpanSize(int i) {
        return (i % 10 == 9) ? 3 : 1;
    }
}
