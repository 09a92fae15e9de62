/*
 * A registry entry whose id and session are fixed at construction. The view sits behind a
 * WeakReference, so registering it does not keep it alive, and view.get() returns null once it is
 * collected.
 */
package views;

import android.view.View;

import java.lang.ref.WeakReference;

import session.SessionState;

/**
 * A registered view with its id and session. The view is held weakly, so a collected view is
 * skipped by the walkers.
 */
public final class ViewReference {
    public final String id;
    public final WeakReference<View> view;
    public final SessionState session;

    public ViewReference(String id, View view, SessionState session) {
        this.id = id;
        this.view = new WeakReference<>(view);
        this.session = session;
    }
}
