/*
 * Publishes a JSON view payload only when it differs from the payload last stored on the handler.
 * doInBackground compares the two and, on a change, stores the new payload and returns its text.
 * onPostExecute hands that text to dispatchResult. dispatchResult pushes it to each registered
 * view named in this task whose session is not newer than the task, then passes the result on to
 * the superclass.
 */
package app.net.tasks;

import android.text.TextUtils;

import java.util.Collections;
import java.util.HashSet;

import org.json.JSONObject;

import json.BoundsFactory;
import registry.ScriptBridge;
import registry.VisibilityRegistry;
import app.tasks.JsonResultHandler;
import session.SessionState;
import views.ViewReference;

public final class DiffTask extends PayloadTask {
    @Override // app.net.tasks.RequestListener
    public final void dispatchResult(String str) {
        VisibilityRegistry registry;
        // An empty or null string, which is the unchanged case, skips the push, and so does a
        // missing registry; super.dispatchResult still runs either way.
        if (!TextUtils.isEmpty(str) && (registry = VisibilityRegistry.instance) != null) {
            // Collections.unmodifiableCollection returns a read-only view, not a copy, so the loop
            // walks the live entries.
            for (ViewReference viewReference : Collections.unmodifiableCollection(registry.entries)) {
                if (this.viewNames.contains(viewReference.id)) {
                    SessionState sessionState = viewReference.session;
                    // A session updated after this task's timestamp is skipped, so an older
                    // payload cannot overwrite newer state; equal times still pass. Each session
                    // that passes gets status 2.
                    if (this.timestamp >= sessionState.updatedAt) {
                        sessionState.status = 2;
                        ScriptBridge.call(sessionState.getTarget(), "setNativeViewHierarchy", str);
                    }
                }
            }
        }
        super.dispatchResult(str);
    }

    // Returns null when the payload matches the last one stored, so nothing is published.
    @Override // android.os.AsyncTask
    public final Object doInBackground(Object[] objArr) {
        JsonResultHandler jsonResultHandler = (JsonResultHandler) this.holder;
        JSONObject jSONObject = jsonResultHandler.response;
        if (BoundsFactory.isEqual(this.payload, jSONObject)) {
            return null;
        }
        // The payload is stored before returning, so the next DiffTask compares against this one.
        jsonResultHandler.response = this.payload;
        return this.payload.toString();
    }

    public DiffTask(JsonResultHandler jsonResultHandler, HashSet hashSet, JSONObject jSONObject, long j) {
        super(jsonResultHandler, hashSet, jSONObject, j);
    }

    @Override // android.os.AsyncTask
    public final void onPostExecute(Object obj) {
        dispatchResult((String) obj);
    }
}
