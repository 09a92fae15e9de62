/*
 * A ValueSource whose value can also be replaced through setValue.
 */
package value.wrap;

public interface MutableValue<T> extends ValueSource<T> {
    void setValue(T value);
}
