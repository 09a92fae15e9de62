/*
 * A per-session publishing record. The web view is held weakly, so getTarget returns null once it
 * has been collected; updatedAt and status start at 0.
 */
package session;

import android.webkit.WebView;

import java.lang.ref.WeakReference;

/**
 * Publishing state of one session: the web view it reports to, when it was last updated and how
 * far the hierarchy has been sent (2 after a changed payload, 3 after the full hierarchy).
 */
public final class SessionState {
    public final WeakReference<WebView> target;
    public long updatedAt;
    public int status;

    public SessionState(WebView webView) {
        this.target = new WeakReference<>(webView);
    }

    public final WebView getTarget() {
        return this.target.get();
    }
}
