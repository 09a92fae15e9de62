package app.service;

/**
 * A namespace interface whose only member is the empty nested ServiceCallback type.
 */
public interface ServiceProvider {
    interface ServiceCallback {
    }
}
