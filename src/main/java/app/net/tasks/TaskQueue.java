/*
 * Runs queued RequestListener tasks one at a time. runNext takes the head of the pending deque as
 * current and starts it on a single-thread executor.
 */
package app.net.tasks;

import java.util.ArrayDeque;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class TaskQueue implements RequestListener.QueueCallback {
    public final ThreadPoolExecutor executor;
    public final ArrayDeque<RequestListener> pending = new ArrayDeque<>();
    public RequestListener current = null;

    public final void runNext() {
        RequestListener poll = this.pending.poll();
        // current is set even when poll returns null, so it reads null once the deque is empty.
        this.current = poll;
        if (poll != null) {
            poll.executeOnExecutor(this.executor);
        }
    }

    public TaskQueue() {
        LinkedBlockingQueue<Runnable> linkedBlockingQueue = new LinkedBlockingQueue<>();
        // One core thread, one maximum thread and an unbounded queue, so tasks started here run
        // one after another.
        this.executor = new ThreadPoolExecutor(1, 1, 1L, TimeUnit.SECONDS, linkedBlockingQueue);
    }
}
