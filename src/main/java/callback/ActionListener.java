/*
 * A two-method listener that pairs a start signal with a completion signal.
 */
package callback;

/**
 * Told by AdManager when its ad step starts and when it ends, with the position and key the step
 * was given.
 */
public interface ActionListener {
    void onAdFinished(int position, String key);

    void onStart();
}
