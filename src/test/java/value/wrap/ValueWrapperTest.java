/*
 * Checks that ValueWrapper shows each later change of the MutableValue it wraps and is not itself
 * one, and that an empty BaseScreen subclass is both a ScreenBase and a Screen.
 */
package value.wrap;

import static org.junit.Assert.*;

import app.base.BaseScreen;
import core.Screen;
import core.ScreenBase;
import org.junit.Test;

public class ValueWrapperTest {
    static final class Box implements MutableValue<String> {
        String value;

        @Override
        public String getValue() {
            return value;
        }

        @Override
        public void setValue(String v) {
            value = v;
        }
    }

    @Test
    public void wrapperShowsLatestValueWithoutSetter() {
        Box box = new Box();
        ValueWrapper<String> wrapper = new ValueWrapper<>(box);
        box.setValue("a");
        assertEquals("a", wrapper.getValue());
        box.setValue("b");
        assertEquals("b", wrapper.getValue());
        // Casting to Object lets this compile even if ValueWrapper is final and cannot implement
        // MutableValue.
        assertFalse(((Object) wrapper) instanceof MutableValue);
        BaseScreen screen = new BaseScreen() { };
        assertTrue(screen instanceof ScreenBase && screen instanceof Screen);
    }
}
