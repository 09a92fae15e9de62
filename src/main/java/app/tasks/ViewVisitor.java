/*
 * Builds nested JSON as the recursive half of a view-tree walk. The walker measures each view and
 * iterates its children, calling back into this visitor, so visit and ViewWalker.traverse
 * alternate down the hierarchy. Each level's bounds object becomes the parent payload for the next
 * level.
 */
package app.tasks;

import android.view.View;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import view.traverse.ViewWalker;
import view.traverse.WalkCallback;

/**
 * Builds the view-hierarchy payload: each visited view adds its bounds to its parent's childViews
 * and is then walked for its own children.
 */
public final class ViewVisitor implements WalkCallback {
    public final JsonResultHandler resultHandler;

    public ViewVisitor(JsonResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }

    public void visit(View view, ViewWalker walker, JSONObject parent, boolean skipHidden) {
        // With skipHidden a view that is not VISIBLE is left out together with its children.
        if (skipHidden && view != null && view.getVisibility() != View.VISIBLE) {
            return;
        }
        JSONObject bounds = walker.getBounds(view);
        // Created lazily, so views without visited children carry no childViews key at all.
        JSONArray children = parent.optJSONArray("childViews");
        try {
            if (children == null) {
                children = new JSONArray();
                parent.put("childViews", children);
            }
        } catch (JSONException ignored) {
        }
        // bounds is then passed to traverse as the parent payload, so this view's children nest
        // inside its own entry.
        children.put(bounds);
        // Children are walked in drawing order, lowest elevation first.
        walker.traverse(view, bounds, this, true, skipHidden);
    }
}
