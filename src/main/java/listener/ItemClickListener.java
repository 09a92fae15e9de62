/*
 * A single-method callback that receives the index of the tapped entry.
 */
package listener;

/**
 * Receives the tapped position of a suggestion strip.
 */
public interface ItemClickListener {
    void onItemClick(int position);
}
