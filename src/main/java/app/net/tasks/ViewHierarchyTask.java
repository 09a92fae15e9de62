/*
 * Publishes a full view hierarchy payload without comparing it to stored state. doInBackground
 * serializes the payload, and onPostExecute passes the text to dispatchResult. dispatchResult
 * pushes it to each registered view in the task's set whose session is not newer than the task and
 * is not already at status 3. It marks each of those sessions status 3, then calls the superclass
 * dispatch.
 */
package app.net.tasks;

import java.util.Collections;
import java.util.HashSet;

import org.json.JSONObject;

import registry.ScriptBridge;
import registry.VisibilityRegistry;
import app.tasks.JsonResultHandler;
import session.SessionState;
import views.ViewReference;

public final class ViewHierarchyTask extends PayloadTask {
    @Override // app.net.tasks.RequestListener
    public final void dispatchResult(String str) {
        VisibilityRegistry registry = VisibilityRegistry.instance;
        if (registry != null) {
            for (ViewReference viewReference : Collections.unmodifiableCollection(registry.entries)) {
                if (this.viewNames.contains(viewReference.id)) {
                    SessionState sessionState = viewReference.session;
                    // The status 3 check keeps the same session from receiving the full hierarchy
                    // twice. Unlike DiffTask, an empty string is not filtered out here.
                    if (this.timestamp >= sessionState.updatedAt && sessionState.status != 3) {
                        sessionState.status = 3;
                        ScriptBridge.call(sessionState.getTarget(), "setNativeViewHierarchy", str);
                    }
                }
            }
        }
        super.dispatchResult(str);
    }

    @Override // android.os.AsyncTask
    public final Object doInBackground(Object[] objArr) {
        // Nothing is stored on the handler, so a later DiffTask still compares against whatever it
        // last stored.
        return this.payload.toString();
    }

    public ViewHierarchyTask(JsonResultHandler jsonResultHandler, HashSet hashSet, JSONObject jSONObject, long j) {
        super(jsonResultHandler, hashSet, jSONObject, j);
    }

    @Override // android.os.AsyncTask
    public final void onPostExecute(Object obj) {
        dispatchResult((String) obj);
    }
}
