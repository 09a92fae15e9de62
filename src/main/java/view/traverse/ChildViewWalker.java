/*
 * Walks the direct children of a ViewGroup and reports view bounds in screen coordinates as JSON.
 * traverse passes each child to the callback, cast to ViewVisitor, along with this walker, the
 * payload and skipHidden. Children are visited either in child order or grouped by elevation.
 */
package view.traverse;

import android.view.View;
import android.view.ViewGroup;

import json.BoundsFactory;
import app.tasks.ViewVisitor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class ChildViewWalker implements ViewWalker {

    /**
     * One buffer is shared by every getBounds call and overwritten by each getLocationOnScreen
     * call.
     */
    public final int[] locationBuffer;

    public ChildViewWalker() {
        locationBuffer = new int[2];
    }

    @Override
    public final JSONObject getBounds(View view) {
        // A null view gives zero bounds instead of failing.
        if (view == null) return BoundsFactory.create(0, 0, 0, 0);

        int width = view.getWidth();
        int height = view.getHeight();

        // The position is screen-based, while width and height are the view's own size.
        view.getLocationOnScreen(locationBuffer);
        int left = locationBuffer[0];
        int top = locationBuffer[1];
        return BoundsFactory.create(left, top, width, height);
    }

    @Override
    public final void traverse(View parent, JSONObject payload, WalkCallback visitAction, boolean sortByElevation, boolean skipHidden) {
        // A view that is not a ViewGroup has no children, so nothing is visited.
        if (!(parent instanceof ViewGroup)) return;

        ViewGroup group = (ViewGroup) parent;

        if (sortByElevation) {
            // Children are grouped by getZ and the groups visited in ascending order, with child
            // order kept within a group. Example: Z values [4,0,4] give the order child 1, child
            // 0, child 2.
            Map<Float, List<View>> elevationKeyed = new HashMap<>();
            for (int i = 0; i < group.getChildCount(); ++i) {
                View view = group.getChildAt(i);
                float elevation = view.getZ();

                List<View> sameElevationViews = elevationKeyed.get(elevation);
                if (sameElevationViews == null) {
                    sameElevationViews = new ArrayList<>();
                    elevationKeyed.put(elevation, sameElevationViews);
                }
                sameElevationViews.add(view);
            }

            List<Float> sortedElevation = new ArrayList<>(elevationKeyed.keySet());
            Collections.sort(sortedElevation);
            for (Float elevation : sortedElevation) {
                List<View> viewsOnElevation = elevationKeyed.get(elevation);
                for (View child : viewsOnElevation) {
                    ((ViewVisitor) visitAction).visit(child, this, payload, skipHidden);
                }
            }
        } else {
            for (int i = 0; i < group.getChildCount(); ++i) {
                View child = group.getChildAt(i);
                ((ViewVisitor) visitAction).visit(child, this, payload, skipHidden);
            }
        }
    }
}
