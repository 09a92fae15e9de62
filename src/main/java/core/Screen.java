package core;

/**
 * Marks a class as one of the app's screens.
 */
public interface Screen {
}
