package app.ui.insets;

/**
 * What a DelegateHolder keeps.
 */
public interface DelegateTarget {
}
