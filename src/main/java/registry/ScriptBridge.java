/*
 * Sends a JSON payload into a WebView page by evaluating a guarded call on the page's global
 * bridge object.
 */
package registry;

import android.webkit.WebView;

public final class ScriptBridge {
    /**
     * Calls method on the page's bridge object with the JSON text as its argument. A cleared
     * target is skipped, and so is a page that has no bridge.
     */
    public static void call(WebView target, String method, String json) {
        if (target == null) {
            return;
        }
        // json is inserted as script text, so it must be a valid JavaScript expression; the null
        // callback discards any return value.
        target.evaluateJavascript("if(window.bridge!==undefined){bridge." + method + "(" + json + ")}", null);
    }
}
