/*
 * Exposes a MutableValue through getValue alone. Each read is delegated to it, so later changes
 * show through.
 */
package value.wrap;

/**
 * Holds a MutableValue as a ValueSource.
 */
public final class ValueWrapper<T> implements ValueSource<T> {
    public ValueWrapper(MutableValue wrapped) {
        this.wrapped = wrapped;
    }
    public final ValueSource<T> wrapped;

    @Override
    public final T getValue() {
        return this.wrapped.getValue();
    }
}
