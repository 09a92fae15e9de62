/*
 * A generic read-only accessor with a single getter and no setter.
 */
package value.wrap;

/**
 * Something whose current value can be read.
 */
public interface ValueSource<T> {
    T getValue();
}
