/*
 * Makes every (period + 1)th grid cell span the whole row. For example, period 6 and span 2 give
 * cells 0–5 one column each and cell 6 both columns, then the pattern repeats from cell 7.
 */
package app.screens;

import androidx.recyclerview.widget.GridLayoutManager;

public final class MessageSpanLookup extends GridLayoutManager.SpanSizeLookup {
    public final int period, span;

    public MessageSpanLookup(int period, int span) {
        this.period = period;
        this.span = span;
    }

    @Override
    public int getSpanSize(int position) {
        int index = position % (period + 1);
        if (index == period) {
            return span;
        } else {
            return 1;
        }
    }
}
