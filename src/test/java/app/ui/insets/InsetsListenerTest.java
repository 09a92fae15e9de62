/*
 * Runs InsetsListener with a SheetInsetsCallback on a BottomSheetBehavior. The fixed insets are
 * system bars 10, 20, 30, 40 plus a bottom gesture inset of 60, applied to a 100×100 sheet with
 * padding 1, 2, 3, 4 and a peek height of 50. The behavior's boolean fields decide which insets
 * turn into padding or margins, and the callback flag decides whether the gesture inset affects
 * the peek. Padding is measured against InitialPadding(8, 16, 4), so each expected value shows
 * which base was used.
 */
package app.ui.insets;

import static org.junit.Assert.*;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import sheet.BottomSheetBehavior;
import sheet.SheetInsetsCallback;

@RunWith(RobolectricTestRunner.class)
public class InsetsListenerTest {
    private View sheet;
    private BottomSheetBehavior<View> behavior;
    private final WindowInsetsCompat insets = new WindowInsetsCompat.Builder()
            .setInsets(WindowInsetsCompat.Type.systemBars(), Insets.of(10, 20, 30, 40))
            .setInsets(WindowInsetsCompat.Type.mandatorySystemGestures(), Insets.of(0, 0, 0, 60))
            .build();

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        FrameLayout parent = new FrameLayout(context);
        sheet = new View(context);
        parent.addView(sheet, 100, 100);
        sheet.setPadding(1, 2, 3, 4);
        behavior = new BottomSheetBehavior<>();
        behavior.setPeekHeight(50);
    }

    private void apply(boolean gesture) {
        InsetsListener listener = new InsetsListener(new SheetInsetsCallback(behavior, gesture), new InsetsUtils.InitialPadding(8, 16, 4));
        // The listener must return the very same insets instance it was given.
        assertSame(insets, listener.onApplyWindowInsets(sheet, insets));
    }

    @Test
    public void appliesInsetsAsPaddingMarginsAndPeekHeight() {
        // Every flag except top padding is on, so paddingTop keeps its original 2.
        behavior.paddingBottomSystemWindowInsets = behavior.paddingLeftSystemWindowInsets =
                behavior.paddingRightSystemWindowInsets = behavior.marginLeftSystemWindowInsets =
                behavior.marginRightSystemWindowInsets = behavior.marginTopSystemWindowInsets = true;
        apply(true);
        // Applying twice still gives 18 rather than 28, so padding is rebuilt from InitialPadding
        // each time instead of added to the current value. Likewise 8 + 10 = 18, 16 + 30 = 46 and
        // 4 + 40 = 44.
        apply(true);
        assertEquals(18, sheet.getPaddingLeft());
        assertEquals(2, sheet.getPaddingTop());
        assertEquals(46, sheet.getPaddingRight());
        assertEquals(44, sheet.getPaddingBottom());
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) sheet.getLayoutParams();
        assertEquals(10, lp.leftMargin);
        assertEquals(30, lp.rightMargin);
        assertEquals(20, lp.topMargin);
        assertEquals(20, behavior.insetTop);
        assertEquals(40, behavior.insetBottom);
        assertEquals(60, behavior.gestureInsetBottom);
        // 90 equals the 50 peek plus the 40 bottom bar inset.
        assertEquals(90, behavior.getPeekHeight());
    }

    @Test
    public void flagsOffLeaveViewAndPeekButTopIsAlwaysPassed() {
        // With all flags off, padding and margins keep their starting values and the peek stays at
        // 50.
        apply(false);
        assertEquals(1, sheet.getPaddingLeft());
        assertEquals(4, sheet.getPaddingBottom());
        assertEquals(0, ((ViewGroup.MarginLayoutParams) sheet.getLayoutParams()).topMargin);
        assertEquals(20, behavior.insetTop);
        assertEquals(50, behavior.getPeekHeight());
        // Gesture inset alone keeps the peek above the gesture area.
        apply(true);
        assertEquals(60, behavior.getPeekHeight());
    }

    @Test
    public void rtlSwapsStartAndEnd() {
        // Android resolves RTL layout direction only for apps that declare RTL support, so the
        // flag is set before the sheet's direction is switched.
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= android.content.pm.ApplicationInfo.FLAG_SUPPORTS_RTL;
        sheet.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        behavior.paddingLeftSystemWindowInsets = behavior.paddingRightSystemWindowInsets = true;
        apply(false);
        assertTrue(InsetsUtils.isLayoutRtl(sheet));
        // In RTL, the start base 8 moves to the right side and the end base 16 to the left: 16 +
        // 10 = 26 and 8 + 30 = 38.
        assertEquals(26, sheet.getPaddingLeft());
        assertEquals(38, sheet.getPaddingRight());
    }

    @Test
    public void visibilityImageButtonKeepsTheVisibilityItsCallerSet() {
        VisibilityImageButton button = new VisibilityImageButton(RuntimeEnvironment.getApplication());
        button.setVisibility(View.INVISIBLE);
        // setVisibilityInternal changes what the view shows, while getUserSetVisibility still
        // reports the INVISIBLE the caller set.
        button.setVisibilityInternal(View.GONE, false);
        assertEquals(View.GONE, button.getVisibility());
        assertEquals(View.INVISIBLE, button.getUserSetVisibility());
    }
}
