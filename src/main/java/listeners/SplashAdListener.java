package listeners;

/**
 * Handed to AdManager by the splash screen next to its ActionListener; it adds no calls of its own.
 */
public interface SplashAdListener {
}
