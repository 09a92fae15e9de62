/*
 * Background task that clears the stored response on its JsonResultHandler holder and returns null
 * as its result.
 */
package app.net.tasks;

import app.tasks.JsonResultHandler;

public final class ClearPayloadTask extends RequestListener {
    @Override // android.os.AsyncTask
    public final Object doInBackground(Object[] objArr) {
        ((JsonResultHandler) this.holder).response = null;
        return null;
    }

    public ClearPayloadTask(RequestListener.StateHolder stateHolder) {
        super(stateHolder);
    }
}
