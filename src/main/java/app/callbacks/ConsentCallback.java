/*
 * A single no-argument hook with no result, invoked when consent handling ends.
 */
package app.callbacks;

/**
 * Called by ConsentManager when the consent flow has ended.
 */
public interface ConsentCallback {
    void onComplete();
}
