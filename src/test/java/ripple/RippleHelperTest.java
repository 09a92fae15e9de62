/*
 * Tests the ripple helpers: building a mask-only ripple from the theme's highlight colour, and
 * raising the alpha of a colour state list. It also covers turning a null list into a usable one
 * and recognising a state set that is both enabled and active.
 */
package ripple;

import static org.junit.Assert.*;

import android.R.attr;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.RippleDrawable;
import android.view.ContextThemeWrapper;

import com.RaldaDex.ValentinesMessages.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import util.AttributeResolver;

@RunWith(RobolectricTestRunner.class)
public class RippleHelperTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void createsMaskOnlyRippleFromThemeHighlight() {
        Context themed = new ContextThemeWrapper(app, R.style.Theme_AppCompat_Light);
        // The result has exactly one layer, the mask, which is wrapped in an InsetDrawable.
        RippleDrawable ripple = (RippleDrawable) RippleHelper.Api21Helper.createRipple(themed, 10);
        assertEquals(1, ripple.getNumberOfLayers());
        assertTrue(ripple.findDrawableByLayerId(android.R.id.mask) instanceof InsetDrawable);
        assertNotNull(AttributeResolver.resolveAttribute(themed, R.attr.colorControlHighlight));
        // A theme without the attribute still gives a ripple.
        Context plain = new ContextThemeWrapper(app, android.R.style.Theme_Material);
        // The plain Material theme has no app colorControlHighlight, and createRipple must still
        // return a RippleDrawable.
        assertNull(AttributeResolver.resolveAttribute(plain, R.attr.colorControlHighlight));
        assertTrue(RippleHelper.Api21Helper.createRipple(plain, 0) instanceof RippleDrawable);
    }

    @Test
    public void boostAlphaDoublesAndCaps() {
        // The pressed entry's alpha 0x64=100 doubles to 200=0xC8 while the colour stays the same.
        // The focused state has no entry, so the default 0xC8 applies: 200 doubled is 400, which
        // is capped at 255=0xFF. A null list gives 0.
        ColorStateList list = new ColorStateList(new int[][] {RippleHelper.PRESSED_STATE, {}}, new int[] {0x64FF0000, 0xC800FF00});
        assertEquals(0xC8FF0000, RippleHelper.boostAlpha(list, RippleHelper.PRESSED_STATE));
        assertEquals(0xFF00FF00, RippleHelper.boostAlpha(list, RippleHelper.FOCUSED_STATE));
        assertEquals(0, RippleHelper.boostAlpha(null, RippleHelper.PRESSED_STATE));
    }

    @Test
    public void sanitizeAndEnabledActiveState() {
        // A null list becomes one whose default colour is 0, and a non-null list comes back as the
        // same object.
        assertEquals(0, RippleHelper.sanitizeColorStateList(null).getDefaultColor());
        ColorStateList list = ColorStateList.valueOf(5);
        assertSame(list, RippleHelper.sanitizeColorStateList(list));
        // The result is true only when enabled appears together with pressed or hovered; either
        // state alone, or an empty set, gives false.
        assertTrue(RippleHelper.hasEnabledActiveState(new int[] {attr.state_pressed, attr.state_enabled}));
        assertTrue(RippleHelper.hasEnabledActiveState(new int[] {attr.state_enabled, attr.state_hovered}));
        assertFalse(RippleHelper.hasEnabledActiveState(new int[] {attr.state_pressed}));
        assertFalse(RippleHelper.hasEnabledActiveState(new int[] {attr.state_enabled}));
        assertFalse(RippleHelper.hasEnabledActiveState(new int[0]));
    }
}
