/*
 * Runs the launcher splash screen under Robolectric against the stub server and checks where it
 * goes. It should load settings and open Home, ask for consent in the EEA, and show a "Hi Dear,"
 * dialog when there is no network or both servers fail. It should also retry on the other server
 * when one is down. The two helpers share one pattern: wait for the latest alert dialog, confirm
 * no activity was started, then compare the dialog's title and message. Each test relies on
 * AppTestBase's reset to restore AppConfig, ads and server state between runs.
 */
package com.RaldaDex.wallpaper.greetings.Activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;

import com.RaldaDex.ValentinesMessages.R;
import com.google.ads.consent.ConsentInformation;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import app.ads.AdManager;
import app.ads.AppConfig;
import testutil.AppTestBase;

public class SplashTest extends AppTestBase {
    /**
     * Order matters: flag i is paired with character i of the server's "aim" string, so that
     * string must be at least as long as this array or charAt throws.
     */
    static final String[] FLAGS = {"sessionActive", "tabSelected", "upgradeRequired", "visible", "showAds", "exitDialogAds", "inlineAds", "consentShown"};

    /**
     * Asserting that nothing was started proves the splash stopped at the dialog instead of going
     * on to Home.
     */
    static Activity_Splash splashUntilDialog() {
        Activity_Splash splash = launch(Activity_Splash.class);
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertNull(shadowOf(splash).getNextStartedActivity());
        return splash;
    }

    static void assertHiDear(Activity_Splash splash, int message) {
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Hi Dear,", dialog.getTitle());
        assertEquals(splash.getString(message), dialog.getMessage());
    }

    @Test
    public void launcherLoadsSettingsSetsFlagsAndOpensHome() throws Exception {
        // Reads the same settings file the server answers with, so the expected values follow the
        // data instead of being written into the test.
        String aim = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/data/settings.json")), "UTF-8")).getString("aim");
        // each flag starts opposite to what the server's "aim" string gives it
        for (int i = 0; i < FLAGS.length; i++) AppConfig.class.getField(FLAGS[i]).setBoolean(null, aim.charAt(i) == '0');
        Activity_Splash splash = launch(Activity_Splash.class);
        startNext(splash, Activity_Home.class);
        assertTrue(splash.isFinishing());
        // The whole aim string ends up in gameId.
        assertEquals(aim, AppConfig.gameId);
        // A '0' character must give false and any other character true; because each flag was
        // preset to the opposite, a flag the splash never wrote fails here.
        for (int i = 0; i < FLAGS.length; i++)
            assertEquals(FLAGS[i], aim.charAt(i) != '0', AppConfig.class.getField(FLAGS[i]).getBoolean(null));
    }

    @Test
    public void inTheEeaTheLauncherAsksConsentBeforeHome() {
        ConsentInformation.inEea = true; // where the consent server places the device; no debug geography
        startHome();
        // With the device placed in the EEA, Home still opens, and the personalization status is
        // left at "UNKNOWN".
        assertEquals("UNKNOWN", AppConfig.personalizationStatus);
    }

    @Test
    public void noNetworkShowsHiDearDialog() {
        // Clearing the active network makes the splash's connectivity check see no connection.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        Activity_Splash splash = splashUntilDialog();
        assertHiDear(splash, R.string.no_internet_chk);
        // The positive button closes the splash, and idleUntil waits for it to finish.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleUntil(splash::isFinishing);
    }

    @Test
    public void bothServersFailingShowsFailedServerDialog() {
        // Both hosts answer 503, so neither settings load succeeds.
        down("server-one.example,server-two.example");
        assertHiDear(splashUntilDialog(), R.string.failed_server_msg);
    }

    @Test
    public void fallbackRetryGoesToTheOtherServer() {
        // with this seed the splash's draw picks server-two first
        AdManager.random.setSeed(0);
        down("server-two.example");
        startHome();
        // After server-two fails, the run ends on server-one: the one that answered becomes
        // primary and the failed one becomes backup.
        assertEquals("https://server-two.example", AppConfig.backupServerUrl);
        assertEquals("https://server-one.example", AppConfig.primaryServerUrl);
    }
}
