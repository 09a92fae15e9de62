package com.RaldaDex.wallpaper.greetings.Activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;

import com.RaldaDex.ValentinesMessages.R;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import app.ads.AdManager;
import app.ads.AppConfig;
import testutil.AppTestBase;

public class SplashTest extends AppTestBase {
    static final String[] FLAGS = {"sessionActive", "tabSelected", "upgradeRequired", "visible", "showAds", "xValue", "zoomLevel", "consentShown"};
    static final File DATA = new File("stubs/server/data");

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void serverBack() {
        System.clearProperty("stubserver.down");
        System.clearProperty("stubserver.data");
    }

    static JSONObject settings(File dir) throws Exception {
        return new JSONObject(new String(Files.readAllBytes(new File(dir, "settings.json").toPath()), "UTF-8"));
    }

    static Activity_Splash splashUntilNext() {
        Activity_Splash splash = launch(Activity_Splash.class);
        idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return splash;
    }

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
    public void launcherLoadsSettingsSetsFlagsAndOpensMainScreen() throws Exception {
        String aim = settings(DATA).getString("aim");
        AppConfig.gameId = null;
        // each flag starts opposite to what the server's "aim" string gives it
        for (int i = 0; i < FLAGS.length; i++) AppConfig.class.getField(FLAGS[i]).setBoolean(null, aim.charAt(i) == '0');
        Activity_Splash splash = splashUntilNext();
        NavigationDrawerMain main = startNext(splash, NavigationDrawerMain.class);
        assertTrue(splash.isFinishing());
        assertNotNull(main);
        assertEquals(aim, AppConfig.gameId);
        for (int i = 0; i < FLAGS.length; i++)
            assertEquals(FLAGS[i], aim.charAt(i) != '0', AppConfig.class.getField(FLAGS[i]).getBoolean(null));
    }

    @Test
    public void newerPublishedVersionOpensUpdateScreen() throws Exception {
        File data = tmp.newFolder();
        for (File f : DATA.listFiles()) if (f.isFile()) Files.copy(f.toPath(), new File(data, f.getName()).toPath());
        Files.write(new File(data, "settings.json").toPath(), settings(data).put("vla", "9.9").toString().getBytes("UTF-8"));
        System.setProperty("stubserver.data", data.getPath());
        Activity_Splash splash = splashUntilNext();
        startNext(splash, Activity_Updated.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void noNetworkShowsHiDearDialog() {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        Activity_Splash splash = splashUntilDialog();
        assertHiDear(splash, R.string.no_internet_chk);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleUntil(splash::isFinishing);
    }

    @Test
    public void bothServersFailingShowsFailedServerDialog() {
        System.setProperty("stubserver.down", "server-one.example,server-two.example");
        assertHiDear(splashUntilDialog(), R.string.failed_server_msg);
    }

    @Test
    public void fallbackRetryGoesToTheOtherServer() {
        // with this seed the splash's draw picks server-two first
        AdManager.random.setSeed(0);
        System.setProperty("stubserver.down", "server-two.example");
        startNext(splashUntilNext(), NavigationDrawerMain.class);
        assertEquals("https://server-two.example", AppConfig.backupServerUrl);
        assertEquals("https://server-one.example", AppConfig.primaryServerUrl);
    }
}
