package core;

/**
 * Base of the app's screens.
 */
public abstract class ScreenBase {
}
