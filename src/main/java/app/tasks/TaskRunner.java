/*
 * Wraps the owner's result handler in a ClearPayloadTask, appends that task to the handler's
 * queue, and starts the queue when nothing is running.
 */
package app.tasks;

import app.net.tasks.ClearPayloadTask;
import app.net.tasks.RequestListener;
import app.net.tasks.TaskQueue;

public final class TaskRunner implements Runnable {

    public final ViewVisitor owner;

    public TaskRunner(final ViewVisitor v) {
        this.owner = v;
    }

    @Override
    public final void run() {
        JsonResultHandler handler = this.owner.resultHandler;
        // Throws NullPointerException here if the owner has no result handler, before anything is
        // queued.
        handler.getClass();

        RequestListener listener = new ClearPayloadTask(handler);

        TaskQueue queue = handler.queue;
        queue.getClass();

        listener.queue = queue;
        queue.pending.add(listener);

        // start the queue if nothing is running yet
        if (queue.current == null) {
            queue.runNext();
        }
    }

}
