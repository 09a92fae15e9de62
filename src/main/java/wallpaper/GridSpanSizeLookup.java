package wallpaper;

import androidx.recyclerview.widget.GridLayoutManager;

public final class GridSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    @Override
    public final int getSpanSize(int position) {

        // Every seventh item spans both columns
        return position % 7 == 6 ? 2 : 1;


    }
}
