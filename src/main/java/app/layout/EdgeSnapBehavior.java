package app.layout;

import android.graphics.Rect;

public final class EdgeSnapBehavior extends SheetBehavior {
    public final Edge edges;

    /** Moves the edge, spreads the height change evenly over top and bottom, then pulls them back inside the bounds. */
    @Override
    public final void updateWindow(float selectedScale, float fitScale, float maxScale, float bestScale, Rect imageBounds) {
        edges.move(selectedScale, fitScale, bestScale, maxScale, imageBounds);

        float left = Edge.LEFT.value;
        float top = Edge.TOP.value;
        float right = Edge.RIGHT.value;
        float bottom = Edge.BOTTOM.value;
        // Sets the height to width / maxScale, split evenly between top and bottom. Example: left
        // 0, right 200, maxScale 2, top 10, bottom 60 gives mid (100 - 50) / 2 = 25, so top -15
        // and bottom 85, a height of 100.
        float mid = ((right - left) / maxScale - (bottom - top)) / 2.0F;
        Edge.TOP.value = top - mid;
        Edge.BOTTOM.value = bottom + mid;

        // An overflow that can't be adjusted pushes the opposite edge by the same amount before
        // the scale is recomputed.
        if (Edge.TOP.isOverflowing(imageBounds, bestScale) && !edges.canAdjust(Edge.TOP, imageBounds, maxScale)) {
            Edge.BOTTOM.shift(-Edge.TOP.overflow(imageBounds));
            edges.adjustScale(maxScale);
        }

        if (Edge.BOTTOM.isOverflowing(imageBounds, bestScale) && !edges.canAdjust(Edge.BOTTOM, imageBounds, maxScale)) {
            Edge.TOP.shift(-Edge.BOTTOM.overflow(imageBounds));
            edges.adjustScale(maxScale);
        }
    }

    public EdgeSnapBehavior(Edge edge) {
        super(null, edge);
        this.edges = edge;
    }
}
