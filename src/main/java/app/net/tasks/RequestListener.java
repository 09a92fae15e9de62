/*
 * Base for queued AsyncTasks. A subclass works in doInBackground, and its String result reaches
 * onPostExecute on the UI thread. From there it flows into dispatchResult, which tells the queue
 * callback, if one is set, to start the next task.
 */
package app.net.tasks;

import android.os.AsyncTask;

/**
 * A task run through a TaskQueue. It keeps the holder whose state it reads and writes, and hands
 * its result on through dispatchResult.
 */
public abstract class RequestListener extends AsyncTask<Object, Void, Object> {
    public final StateHolder holder;
    /** Set before the task is queued; told when the task is done so the next one can run. */
    public QueueCallback queue;

    public RequestListener(StateHolder stateHolder) {
        this.holder = stateHolder;
    }

    // Subclasses publish their result first, then call this to release the queue.
    public void dispatchResult(String str) {
        if (this.queue != null) {
            this.queue.runNext();
        }
    }

    @Override // android.os.AsyncTask
    protected void onPostExecute(Object obj) {
        // A result that is not a String makes this cast throw ClassCastException.
        dispatchResult((String) obj);
    }

    public interface StateHolder {
    }

    public interface ResponseCallback extends StateHolder {
    }

    public interface QueueCallback {
        void runNext();
    }
}
