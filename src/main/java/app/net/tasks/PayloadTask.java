/*
 * Base for tasks that carry a JSON payload, the set of view ids it targets, and a timestamp that
 * subclasses check against session update times.
 */
package app.net.tasks;

import java.util.HashSet;

import org.json.JSONObject;

import app.tasks.JsonResultHandler;

public abstract class PayloadTask extends RequestListener {
    public final HashSet<String> viewNames;
    public final JSONObject payload;
    public final long timestamp;

    public PayloadTask(JsonResultHandler jsonResultHandler, HashSet hashSet, JSONObject jSONObject, long j) {
        super(jsonResultHandler);
        // The set is copied, so later changes to the caller's set do not change which views this
        // task targets.
        this.viewNames = new HashSet<>(hashSet);
        this.payload = jSONObject;
        this.timestamp = j;
    }
}
