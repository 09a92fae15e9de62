package wallpaper;

import androidx.recyclerview.widget.GridLayoutManager;

public final class GridSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    @Override
    public final int getSpanSize(int position) {

        boolean fourItems;
        // Every seventh item spans both columns
        fourItems = position % 7 == 6;
        return fourItems ? 2 : 1;


    }
}
