/*
 * Checks the Latest screen. It expects six recent items with heart_3.png first, a plain item that
 * opens the slideshow at its own position, and a VIP item that opens after the dialog's positive
 * button and then stays unlocked.
 */
package app.screens;

import static org.junit.Assert.*;

import android.app.AlertDialog;

import com.RaldaDex.ValentinesMessages.R;
import com.RaldaDex.wallpaper.greetings.Activity.NavigationDrawerMain;

import org.junit.Test;

import app.ads.AdManager;
import testutil.AppTestBase;

public class LatestFragmentTest extends AppTestBase {
    @Test
    public void recentItemsOpenTheSlideshowAndAVipItemUnlocks() {
        NavigationDrawerMain main = startMain();
        LatestFragment latest = (LatestFragment) drawer(main, 0);
        idleUntil(() -> latest.adapter != null && latest.recyclerView.getChildCount() == 6);
        assertEquals("heart_3.png", latest.adapter.items.get(0).fileName);
        tap(main, latest.recyclerView, 0, R.id.item, 0);
        assertEquals("SlideImageActivity 0", opened(main));
        // Item 1 is locked. Confirming the dialog opens it and records its category and file pair
        // in AdManager.
        tap(main, latest.recyclerView, 1, R.id.item, AlertDialog.BUTTON_POSITIVE);
        assertEquals("SlideImageActivity 1", opened(main));
        assertTrue(AdManager.containsPair("hearts", "heart_2.png"));
        // Tapped again without a dialog answer, the item still opens, because the pair is already
        // unlocked.
        tap(main, latest.recyclerView, 1, R.id.item, 0);
        assertEquals("SlideImageActivity 1", opened(main));
    }
}
