package view.traverse;

import android.view.View;

import org.json.JSONObject;

/**
 * A walker that measures a view as JSON bounds and visits its children recursively through a
 * callback.
 */
public interface ViewWalker {
    JSONObject getBounds(View view);

    void traverse(View parent, JSONObject payload, WalkCallback visitAction, boolean sortByElevation, boolean skipHidden);
}
