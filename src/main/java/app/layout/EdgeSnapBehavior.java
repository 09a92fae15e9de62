package app.layout;

import android.graphics.Rect;

import com.edmodo.cropper.cropwindow.edge.Edge;

public final class EdgeSnapBehavior extends SheetBehavior {
    public final Edge edges;

    /** Moves the edge, spreads the height change evenly over top and bottom, then pulls them back inside the bounds. */
    @Override
    public final void updateWindow(float selectedScale, float fitScale, float maxScale, float bestScale, Rect imageBounds) {
        edges.adjustCoordinate(selectedScale, fitScale, imageBounds, bestScale, maxScale);

        float left = Edge.LEFT.getCoordinate();
        float top = Edge.TOP.getCoordinate();
        float right = Edge.RIGHT.getCoordinate();
        float bottom = Edge.BOTTOM.getCoordinate();
        // Sets the height to width / maxScale, split evenly between top and bottom. Example: left
        // 0, right 200, maxScale 2, top 10, bottom 60 gives mid (100 - 50) / 2 = 25, so top -15
        // and bottom 85, a height of 100.
        float mid = ((right - left) / maxScale - (bottom - top)) / 2.0F;
        Edge.TOP.setCoordinate(top - mid);
        Edge.BOTTOM.setCoordinate(bottom + mid);

        // An overflow whose snapped window stays inside the bounds pushes the opposite edge by the
        // same amount before the scale is recomputed.
        if (Edge.TOP.isOutsideMargin(imageBounds, bestScale) && !edges.isNewRectangleOutOfBounds(Edge.TOP, imageBounds, maxScale)) {
            Edge.BOTTOM.offset(-Edge.TOP.snapToRect(imageBounds));
            edges.adjustCoordinate(maxScale);
        }

        if (Edge.BOTTOM.isOutsideMargin(imageBounds, bestScale) && !edges.isNewRectangleOutOfBounds(Edge.BOTTOM, imageBounds, maxScale)) {
            Edge.TOP.offset(-Edge.BOTTOM.snapToRect(imageBounds));
            edges.adjustCoordinate(maxScale);
        }
    }

    public EdgeSnapBehavior(Edge edge) {
        super(null, edge);
        this.edges = edge;
    }
}
