/*
 * LoadTask calls onStart from onPreExecute and onResult from onPostExecute.
 */
package listener;

/**
 * Told by a loader when it starts, on the UI thread, and when it ends, with its success.
 */
public interface TaskCallback {
    void onStart();

    void onResult(Boolean result);
}
