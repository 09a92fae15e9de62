/*
 * Tests the item grid opened from the main screen's tabs. Tab 0 holds an image category in three
 * columns, where the third item carries a VIP badge. Tab 1 holds a text category in two columns
 * with a share action. A VIP item asks through an AlertDialog before opening: a positive answer
 * with a loaded rewarded ad opens it and records the unlock in AdManager, while a negative answer
 * or a failed ad load leaves it locked. The last test checks that ad rows span the full grid on
 * every list screen.
 */
package com.RaldaDex.wallpaper.greetings.Activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.RaldaDex.ValentinesMessages.R;
import com.google.android.gms.ads.MobileAds;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import app.ads.AdManager;
import app.ads.AppConfig;
import app.screens.FavoritesFragment;
import app.screens.LatestFragment;
import testutil.AppTestBase;

public class Activity_CategoryItemTest extends AppTestBase {
    @Test
    public void itemsOpenTheirSlideshowAndAVipItemOpensOnceRewarded() {
        NavigationDrawerMain main = startMain();
        Activity_CategoryItem roses = openCategory(main, tab(main, 0), 0);
        assertEquals(3, roses.layoutManager.getSpanCount());
        assertEquals(View.GONE, roses.recyclerView.getChildAt(0).findViewById(R.id.ivVIP).getVisibility());
        assertEquals(View.VISIBLE, roses.recyclerView.getChildAt(2).findViewById(R.id.ivVIP).getVisibility());
        tap(roses, roses.recyclerView, 0, R.id.item, 0);
        assertEquals("SlideImageActivity 0", opened(roses));
        // After the positive answer opens the VIP item, a plain tap opens it again without showing
        // a new dialog, because the latest dialog is still the reward one.
        tap(roses, roses.recyclerView, 2, R.id.item, AlertDialog.BUTTON_POSITIVE);
        assertEquals("SlideImageActivity 2", opened(roses));
        AlertDialog reward = ShadowAlertDialog.getLatestAlertDialog();
        tap(roses, roses.recyclerView, 2, R.id.item, 0);
        assertEquals("SlideImageActivity 2", opened(roses));
        assertSame(reward, ShadowAlertDialog.getLatestAlertDialog());

        Activity_CategoryItem quotes = openCategory(main, tab(main, 1), 0);
        assertEquals(2, quotes.layoutManager.getSpanCount());
        String first = ((TextView) quotes.recyclerView.getChildAt(0).findViewById(R.id.item)).getText().toString();
        assertTrue(first, first.contains("You are my today"));
        Intent share = menu(quotes, R.id.menu_shareapp).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(AppConfig.version));
    }

    @Test
    public void aVipItemStaysLockedWhenCancelledOrNotRewarded() {
        NavigationDrawerMain main = startMain();
        Activity_CategoryItem roses = openCategory(main, tab(main, 0), 0);
        // A negative answer starts no activity.
        tap(roses, roses.recyclerView, 2, R.id.item, AlertDialog.BUTTON_NEGATIVE);
        assertNull(shadowOf(roses).peekNextStartedActivity());
        // MobileAds is made to fail and no ad is cached, so a positive answer brings up a further
        // dialog. The pair is never recorded in AdManager.
        MobileAds.failLoads = true;
        AppConfig.rewardedAd = null;
        AlertDialog cancelled = ShadowAlertDialog.getLatestAlertDialog();
        tap(roses, roses.recyclerView, 2, R.id.item, AlertDialog.BUTTON_POSITIVE);
        assertNotSame(cancelled, ShadowAlertDialog.getLatestAlertDialog());
        MobileAds.failLoads = false;
        assertFalse(AdManager.containsPair("roses", "rose_3.png"));
        AlertDialog failed = ShadowAlertDialog.getLatestAlertDialog();
        // Clears what earlier taps started. A later tap shows yet another dialog, which shows the
        // item is still locked.
        shadowOf(roses).getNextStartedActivity();
        tap(roses, roses.recyclerView, 2, R.id.item, 0);
        assertNotSame(failed, ShadowAlertDialog.getLatestAlertDialog());
    }

    /**
     * Over the first 40 positions, view type 1 must take the whole row (the span count) and every
     * other type a single cell.
     */
    static void spansMatchAdSlots(GridLayoutManager grid, RecyclerView.Adapter<?> adapter) {
        for (int p = 0; p < 40; p++)
            assertEquals(adapter.getItemViewType(p) == 1 ? grid.getSpanCount() : 1, grid.getSpanSizeLookup().getSpanSize(p));
    }

    @Test
    public void spanLookupsGiveTheAdSlotsTheWholeRow() {
        NavigationDrawerMain main = startMain();
        // Turning inlineAds on makes the adapters mix in ad rows, so the span check has ad slots
        // to cover.
        AppConfig.inlineAds = true;
        Activity_CategoryItem roses = openCategory(main, tab(main, 0), 0);
        spansMatchAdSlots(roses.layoutManager, roses.adapter);
        Activity_CategoryItem quotes = openCategory(main, tab(main, 1), 0);
        spansMatchAdSlots(quotes.layoutManager, quotes.adapter);
        AppConfig.premiumKey = "P"; // back to the gallery kind the main screen opened with
        LatestFragment latest = (LatestFragment) drawer(main, 0);
        loaded(main);
        spansMatchAdSlots(latest.layoutManager, latest.adapter);
        FavoritesFragment favorites = (FavoritesFragment) drawer(main, 5);
        spansMatchAdSlots(favorites.layoutManager, favorites.adapter);
    }
}
