/*
 * Gives every item one span except each (spanCount+1)th position. With spanCount 3 and spanSize 3,
 * positions 3, 7 and 11 get 3 spans.
 */
package app.ui;

import androidx.recyclerview.widget.GridLayoutManager;

public final class GridSpanLookup extends GridLayoutManager.SpanSizeLookup {

    public final int spanCount;

    public final int spanSize;

    public GridSpanLookup(int spanCount, int spanSize) {
        this.spanCount = spanCount;
        this.spanSize = spanSize;
    }

    @Override
    public final int getSpanSize(int position) {
        return position % (this.spanCount + 1) == this.spanCount ? this.spanSize : 1;
    }
}
