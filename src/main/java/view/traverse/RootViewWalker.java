/*
 * Collects the distinct root views of the views registered in VisibilityRegistry.instance that are
 * attached, shown, and not made invisible by zero alpha anywhere up their parent chain. Each root
 * is then visited with the child walker, lowest elevation first. getBounds always returns zero
 * bounds, and traverse never reads its view argument. When the registry instance is null, nothing
 * is visited.
 */
package view.traverse;

import android.view.View;
import android.view.ViewParent;

import json.BoundsFactory;
import views.ViewReference;
import registry.VisibilityRegistry;
import app.tasks.ViewVisitor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;

import org.json.JSONObject;

public final class RootViewWalker implements ViewWalker {

    public final ViewWalker walker;

    public RootViewWalker(ChildViewWalker walker) {
        this.walker = walker;
    }

    @Override
    public final JSONObject getBounds(View view) {
        return BoundsFactory.create(0, 0, 0, 0);
    }

    @Override
    public final void traverse(View ignore, JSONObject payload, WalkCallback visitAction, boolean sortByElevation, boolean skipHidden) {
        List<View> topOrderedRoots = new ArrayList<>();

        VisibilityRegistry app = VisibilityRegistry.instance;
        if (app != null) {
            Collection<ViewReference> ourViews = Collections.unmodifiableCollection(app.entries);
            // The identity map compares roots by reference. Its capacity is sized from the entry
            // count.
            IdentityHashMap<View, View> processedRoots = new IdentityHashMap<>(3 + 2 * ourViews.size());
            for (ViewReference view : ourViews) {
                View viewRef = view.view.get();
                // A cleared reference yields null, and that entry is skipped.
                if (viewRef == null) continue;

                // only process visible views.
                if (!viewRef.isAttachedToWindow() || !viewRef.isShown()) {
                    continue;
                }

                // whether the view and all of its ancestors are visible
                boolean onscreen = true;

                // walk up the parent chain looking for a fully transparent view.
                View currentView = viewRef;
                while (currentView != null) {
                    // Only an alpha of exactly 0 hides a view. An alpha of 0.01 still counts as on
                    // screen.
                    if (currentView.getAlpha() == 0) {
                        onscreen = false;
                        break;
                    }

                    ViewParent parentRef = currentView.getParent();
                    currentView = parentRef instanceof View ? (View) parentRef : null;
                }

                if (!onscreen) {
                    continue;
                }

                View viewRoot = viewRef.getRootView();
                // Each root is taken once, even when several registered views share it.
                if (viewRoot == null || processedRoots.containsKey(viewRoot)) continue;
                processedRoots.put(viewRoot, viewRoot);

                // keep the roots ordered by elevation, lowest first
                float elevation = viewRoot.getZ();
                // This is an insertion sort. Example: with root Zs [0,8] and a new root at 4, the
                // index starts at 2, passes 8 to reach 1, stops at 0, and gives [0,4,8]. Equal Zs
                // go after existing ones, keeping discovery order.
                int insertionPt = topOrderedRoots.size();
                while (insertionPt > 0) {
                    View comparedRoot = topOrderedRoots.get(insertionPt - 1);
                    if (comparedRoot.getZ() > elevation) --insertionPt;
                    else break;
                }
                topOrderedRoots.add(insertionPt, viewRoot);
            }
        }

        // The visitor receives the wrapped child walker, so traversal below each root goes through
        // its children.
        for (View root : topOrderedRoots) {
            ((ViewVisitor) visitAction).visit(root, walker, payload, skipHidden);
        }
    }
}
