/*
 * Abstract base for drag handlers. Each one holds the one or two crop-window edges its handle
 * controls, fixed at construction. Subclasses implement updateWindow to move those edges for each
 * touch, given the aspect ratio, snap radius and image bounds.
 */
package app.layout;

import android.graphics.Rect;

import com.edmodo.cropper.cropwindow.edge.Edge;

/**
 * Moves crop-window edges while a handle is dragged. Either edge may be null when the handle moves
 * only one.
 */
public abstract class SheetBehavior {
    public final Edge horizontalEdge;
    public final Edge verticalEdge;

    public SheetBehavior(Edge horizontalEdge, Edge verticalEdge) {
        this.horizontalEdge = horizontalEdge;
        this.verticalEdge = verticalEdge;
    }

    /**
     * Moves the window for a touch at (x, y), keeping the aspect ratio and snapping to the image
     * bounds within the snap radius.
     */
    public abstract void updateWindow(float x, float y, float aspectRatio, float snapRadius, Rect imageBounds);
}
