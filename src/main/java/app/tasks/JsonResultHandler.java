/*
 * Response callback holding the task queue it serves and a field for the JSON response it
 * receives.
 */
package app.tasks;

import app.net.tasks.RequestListener;
import app.net.tasks.TaskQueue;
import org.json.JSONObject;

public final class JsonResultHandler implements RequestListener.ResponseCallback {

    public final TaskQueue queue;

    public JSONObject response;

    public JsonResultHandler(TaskQueue q) {
        this.queue = q;
    }

}
