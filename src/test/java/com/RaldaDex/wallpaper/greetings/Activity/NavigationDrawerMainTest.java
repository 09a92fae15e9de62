/*
 * Checks the main drawer screen under Robolectric in one run on a single activity. It covers the
 * category titles of both tabs, the favorites drawer row and the row that opens AppConfig.token,
 * and the share-app chooser. It also covers the exit dialog in both AppConfig.exitDialogType
 * layouts. The menu dialog and the back-press dialog are told apart by object identity, since both
 * are read as the latest dialog.
 */
package com.RaldaDex.wallpaper.greetings.Activity;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.RaldaDex.ValentinesMessages.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import app.ads.AppConfig;
import app.screens.FavoritesFragment;
import testutil.AppTestBase;

public class NavigationDrawerMainTest extends AppTestBase {
    @Test
    public void tabsDrawerShareAndExitDialog() {
        NavigationDrawerMain main = startMain();
        // The lists are compared in order, so tab 1 must list its message categories and tab 0 its
        // image ones exactly in the order shown.
        assertEquals(asList("Love Quotes", "Valentine Wishes"), texts(tab(main, 1), R.id.txt_allphotos_categty));
        assertEquals(asList("Red Roses", "Hearts"), texts(tab(main, 0), R.id.txt_allphotos_categty));
        // the drawer was built with its favorite row; a message category opened since leaves it there
        openCategory(main, tab(main, 1), 0);
        assertTrue(drawer(main, 5) instanceof FavoritesFragment);
        drawer(main, 6);
        // getNextStartedActivity takes the intent off the queue, so it has to be read before any
        // later click starts another activity.
        assertEquals(AppConfig.token, shadowOf(main).getNextStartedActivity().getDataString());

        Intent chooser = menu(main, R.id.menu_shareapp);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent, so the text is on its EXTRA_INTENT; the assertion
        // message prints that text when the app name is missing or the ending differs.
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains(main.getString(R.string.app_name)) && text.endsWith(AppConfig.version));

        // exitDialogType 1: the text-ad box filled from the settings; 2: the native ad in the banner layout
        AppConfig.exitDialogType = 1;
        shadowOf(main).clickMenuItem(R.id.menu_exit);
        Dialog exit = ShadowDialog.getLatestDialog();
        assertEquals(AppConfig.privacyText, ((TextView) exit.findViewById(R.id.text_ads_title)).getText().toString());
        // The No button only dismisses this dialog, which is why back must raise a separate one
        // below.
        exit.findViewById(R.id.button_no).performClick();
        assertFalse(exit.isShowing());
        AppConfig.exitDialogType = 2;
        main.onBackPressed();
        Dialog back = ShadowDialog.getLatestDialog();
        assertNotSame(exit, back);
        // The looper is idled so that anything the type 2 dialog posted runs before its
        // placeholder's children are counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(back.findViewById(R.id.dialog_ads));
        assertEquals(1, ((ViewGroup) back.findViewById(R.id.fl_adplaceholder)).getChildCount());
        back.findViewById(R.id.button_no).performClick();
        assertFalse(back.isShowing());
    }
}
