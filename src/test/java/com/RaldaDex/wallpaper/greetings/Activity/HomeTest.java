/*
 * Tests the home activity: the starts its buttons cause, the today card with its hour-based
 * greeting, the exit dialog, and the rating prompt driven by counters in a SharedPreferences file.
 * greeting maps an hour through HOURS to one of four strings, so each expected text follows from
 * AppConfig.currentHour. After startHome prepares the app, launch builds fresh home activities,
 * and the rating test edits the stored counters between launches to reach each branch.
 */
package com.RaldaDex.wallpaper.greetings.Activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.RaldaDex.ValentinesMessages.R;
import com.RaldaDex.wallpaper.wall4k.Activity.Activity4KWallpaper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import app.ads.AppConfig;
import testutil.AppTestBase;

public class HomeTest extends AppTestBase {
    // The greeting of each hour: Morning, Afternoon, Evening, Night
    static final String HOURS = "NNNNNMMMMMMMAAAAAEEENNNN";

    static String greeting(Activity_Home home, int hour) {
        // The hour's letter from HOURS is looked up in MAEN, which gives an index from 0 to 3 into
        // the string ids listed in the same order. For example, hour 12 is A, index 1, the
        // afternoon string.
        return home.getString(new int[]{R.string.today_gm, R.string.today_ga, R.string.today_ge, R.string.today_gn}["MAEN".indexOf(HOURS.charAt(hour))]);
    }

    /**
     * Clicks the view and returns the next intent the home activity started.
     */
    static Intent tapped(Activity_Home home, int id) {
        home.findViewById(id).performClick();
        return next(home);
    }

    @Test
    public void homeButtonsTodayCardAndExitDialog() {
        Activity_Home home = startHome();
        ImageView today = home.findViewById(R.id.iv_today);
        idleUntil(() -> home.todayProgress.getVisibility() == View.GONE);
        assertNotNull(today.getDrawable());
        // the first of today's items has no overlay text
        assertEquals(View.GONE, home.findViewById(R.id.ll_auto).getVisibility());
        assertEquals(greeting(home, AppConfig.currentHour), home.todayText.getText().toString());

        today.performClick();
        Intent slides = next(home);
        assertEquals(SlideImageActivity.class.getName(), slides.getComponent().getClassName());
        // The today card opens the slideshow at position 0, with today's file names left in
        // AppConfig.slideFileNames.
        assertEquals(0, slides.getIntExtra("POSITION_ID", -1));
        assertEquals("rose_1.png", AppConfig.slideFileNames[0]);

        // The gallery and message buttons open the same drawer activity but set premiumKey to P or
        // M, which picks the kind of content it shows.
        assertEquals(NavigationDrawerMain.class.getName(), tapped(home, R.id.button_gallery).getComponent().getClassName());
        assertEquals("P", AppConfig.premiumKey);
        assertEquals(NavigationDrawerMain.class.getName(), tapped(home, R.id.button_message).getComponent().getClassName());
        assertEquals("M", AppConfig.premiumKey);
        assertEquals(Activity4KWallpaper.class.getName(), tapped(home, R.id.button_wallpaper).getComponent().getClassName());
        // The share result is a chooser. The intent it wraps carries text that ends with the app
        // version.
        Intent share = tapped(home, R.id.button_share).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(AppConfig.version));

        shadowOf(home).clickMenuItem(R.id.menu_exit);
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        // No closes the exit dialog. Pressing back afterwards shows a new dialog, so back asks
        // again instead of leaving.
        exit.findViewById(R.id.button_no).performClick();
        assertFalse(exit.isShowing());
        home.onBackPressed();
        assertNotSame(exit, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void greetingByHourOnlyWhenTheServerAsksAndInPortrait() {
        startHome();
        // These are the first and last hours of each run in HOURS, so every boundary between
        // greetings is checked.
        for (int hour : new int[]{4, 5, 11, 12, 16, 17, 19, 20}) {
            AppConfig.currentHour = hour;
            Activity_Home home = launch(Activity_Home.class);
            assertEquals(greeting(home, hour), home.todayText.getText().toString());
        }
        // With retryCount 3 the fixed title shows instead of a greeting. Back at 1, landscape
        // shows the fixed title as well.
        AppConfig.retryCount = 3;
        assertEquals("Today Selection", launch(Activity_Home.class).todayText.getText().toString());
        AppConfig.retryCount = 1;
        RuntimeEnvironment.setQualifiers("land");
        assertEquals("Today Selection", launch(Activity_Home.class).todayText.getText().toString());
    }

    @Test
    public void todayItemOfTypeYShowsItsTextOverTheImage() {
        startHome();
        // Marking the first today item as Y makes exactly one of the three overlay rows visible,
        // carrying the item's text.
        AppConfig.slideAutoImages[0] = "Y";
        Activity_Home home = launch(Activity_Home.class);
        idleUntil(() -> home.todayProgress.getVisibility() == View.GONE);
        int rows = 0;
        StringBuilder texts = new StringBuilder();
        for (int id : new int[]{R.id.ll_auto, R.id.ll_autoTop, R.id.ll_autoBottom}) {
            ViewGroup row = home.findViewById(id);
            if (row.getVisibility() != View.VISIBLE) continue;
            rows++;
            for (int i = 0; i < row.getChildCount(); i++) texts.append(((TextView) row.getChildAt(i)).getText()).append('|');
        }
        assertEquals(1, rows);
        assertTrue(texts.toString(), texts.toString().contains("A red rose for you|"));
    }

    /**
     * Returns the alert dialog a fresh launch created, or null when the latest dialog did not
     * change.
     */
    static AlertDialog rateOnLaunch() {
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        launch(Activity_Home.class);
        AlertDialog now = ShadowAlertDialog.getLatestAlertDialog();
        return now == before ? null : now;
    }

    static void choose(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling lets work posted by the click finish before the test reads prefs or started
        // activities.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void ratingPromptFollowsItsCountersAndKeepsTheChoice() throws Exception {
        startHome();
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = app.getSharedPreferences(app.getPackageName() + ".appirater", 0);
        // Starting state: the current version code, 3 launches so far, and a first launch three
        // days ago.
        long day = 24 * 60 * 60 * 1000L, now = System.currentTimeMillis();
        int version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
        prefs.edit().putInt("versioncode", version).putLong("launch_count", 3).putLong("date_firstlaunch", now - 3 * day).commit();
        // The fourth launch, even with three days passed, shows no prompt.
        assertNull(rateOnLaunch());
        // the fifth launch, but only two days after the first
        prefs.edit().putLong("date_firstlaunch", now - 2 * day).commit();
        assertNull(rateOnLaunch());
        prefs.edit().putLong("date_firstlaunch", now - 3 * day).commit();
        // Neutral hides the prompt on the next launch, but once date_reminder_pressed is two days
        // old the prompt comes back.
        choose(rateOnLaunch(), DialogInterface.BUTTON_NEUTRAL);
        assertNull(rateOnLaunch());
        prefs.edit().putLong("date_reminder_pressed", now - 2 * day).commit();
        // Negative sets dontshow, which blocks the prompt on later launches until the test clears
        // it.
        choose(rateOnLaunch(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(prefs.getBoolean("dontshow", false));
        assertNull(rateOnLaunch());

        prefs.edit().putBoolean("dontshow", false).commit();
        // Positive starts a market details intent for this package and sets rateclicked, which
        // also blocks later prompts.
        choose(rateOnLaunch(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(app).getNextStartedActivity().getDataString());
        assertTrue(prefs.getBoolean("rateclicked", false));
        assertNull(rateOnLaunch());

        // a new app version counts launches again
        prefs.edit().putInt("versioncode", version + 1).putBoolean("rateclicked", false).commit();
        assertNull(rateOnLaunch());
        // A changed versioncode restarts the count, so this launch is counted as the first.
        assertEquals(1, prefs.getLong("launch_count", 0));
    }
}
