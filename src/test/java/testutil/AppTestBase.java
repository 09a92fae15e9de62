/*
 * Shared harness: starts the stub server once per class, resets global state before and after
 * every test, and offers navigation helpers that launch screens and wait for their loads.
 * idleUntil is the core: the app's loads run on real threads, so it pumps the main looper and
 * sleeps until a condition holds. The helpers stack: launch, then startHome, then startMain, then
 * tab and openCategory, then tap or openSlides, each returning the next screen. startNext checks
 * which activity was started. AppConfig is restored from the values recorded on the first reset.
 */
package testutil;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import com.RaldaDex.ValentinesMessages.R;
import com.RaldaDex.wallpaper.greetings.Activity.Activity_CategoryItem;
import com.RaldaDex.wallpaper.greetings.Activity.Activity_Home;
import com.RaldaDex.wallpaper.greetings.Activity.Activity_Splash;
import com.RaldaDex.wallpaper.greetings.Activity.NavigationDrawerMain;
import com.bumptech.glide.Glide;
import com.google.ads.consent.ConsentInformation;
import com.google.android.gms.ads.MobileAds;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import app.ads.AppConfig;
import app.screens.CategoryFragment;
import app.screens.LatestFragment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Runs the app against the stub server: starts it once, and idles the main looper for loads. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    /**
     * The first reset, which runs before any test, records each non-final AppConfig field here;
     * every later reset writes those values back.
     */
    static final Map<Field, Object> START = new HashMap<>();

    /** Each test as in a new process: the loads the last one started run out first (else they land in
     *  this one), then AppConfig goes back to its start values, ads and servers up, Glide and FileProvider reset. */
    @Before
    @After
    public void reset() throws Exception {
        // the app's loads run one after another on AsyncTask's serial executor, which holds the running one
        Object loads = AsyncTask.SERIAL_EXECUTOR;
        // Waits until the serial executor holds no running task and the main looper is idle, so a
        // load from the previous test cannot write into this one.
        idleUntil(() -> ReflectionHelpers.getField(loads, "mActive") == null && shadowOf(Looper.getMainLooper()).isIdle());
        Glide.tearDown();
        // Final fields are treated as lists and cleared in place; a final field that is not a List
        // would throw ClassCastException here.
        for (Field f : AppConfig.class.getFields())
            if (Modifier.isFinal(f.getModifiers())) ((List<?>) f.get(null)).clear();
            else if (START.containsKey(f)) f.set(null, START.get(f));
            else START.put(f, f.get(null));
        MobileAds.failLoads = false;
        MobileAds.failShows = false;
        ConsentInformation.inEea = false;
        System.clearProperty("stubserver.down");
        System.clearProperty("stubserver.data");
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    /** Makes the hosts of the given server URLs answer 503. */
    public static void down(String urls) {
        // The scheme is stripped, so the property holds bare hosts separated by commas, exactly as
        // passed.
        System.setProperty("stubserver.down", urls.replace("https://", ""));
    }

    /** Idles the main looper until the condition holds (loads run on real threads), or fails after 20 s. */
    public static void idleUntil(BooleanSupplier condition) {
        // The 20 s deadline is wall-clock time, and the 20 ms sleep between idles gives the
        // background threads time to post their results.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    /** The next activity the given one starts, once it does. */
    public static Intent next(Activity from) {
        // peek leaves the intent queued while waiting; get then takes it, so the next call sees
        // the following start.
        idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    /** Taps a menu item of the screen; returns the activity it starts. */
    public static Intent menu(Activity a, int id) {
        shadowOf(a).clickMenuItem(id);
        return next(a);
    }

    /** The next activity started from the given one, created and resumed. */
    public static <T extends Activity> T startNext(Activity from, Class<T> type) {
        Intent next = next(from);
        // Compares full class names, and the failure message shows the whole intent that was
        // actually started.
        if (!type.getName().equals(next.getComponent().getClassName()))
            throw new AssertionError("expected " + type.getSimpleName() + " but got " + next);
        // The target is built from the started intent itself, so its extras reach the new
        // activity.
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** The launcher run to Home, which the splash opens once it has loaded. */
    public static Activity_Home startHome() {
        return startNext(launch(Activity_Splash.class), Activity_Home.class);
    }

    /** The launcher run through Home's gallery button to the main screen, its categories loaded. */
    public static NavigationDrawerMain startMain() {
        return startMain(startHome());
    }

    /** Home's gallery button to the main screen, its categories loaded. */
    public static NavigationDrawerMain startMain(Activity_Home home) {
        home.galleryButton.performClick();
        NavigationDrawerMain main = startNext(home, NavigationDrawerMain.class);
        loaded(main);
        return main;
    }

    /** Waits for the main screen's load: until it ends, its dialog takes every tap. */
    public static void loaded(NavigationDrawerMain main) {
        idleUntil(() -> {
            // Only category and latest fragments have a loading dialog; any other fragment counts
            // as loaded at once.
            Fragment f = main.currentFragment;
            ProgressDialog d = f instanceof CategoryFragment ? ((CategoryFragment) f).loadingDialog
                    : f instanceof LatestFragment ? ((LatestFragment) f).progressDialog : null;
            return d == null || !d.isShowing();
        });
    }

    /** Taps a row of the main screen's drawer; returns the fragment then shown. */
    public static Fragment drawer(NavigationDrawerMain main, int row) {
        loaded(main);
        // getChildAt takes the index of a visible row, not an adapter position.
        main.drawerFragment.drawerList.getChildAt(row).performClick();
        // Idling lets the fragment switch complete before currentFragment is read.
        shadowOf(Looper.getMainLooper()).idle();
        return main.currentFragment;
    }

    /** Selects a tab of the main screen; returns the category list it shows. */
    public static ListView tab(NavigationDrawerMain main, int tab) {
        loaded(main);
        main.tabLayout.getTabAt(tab).select();
        shadowOf(Looper.getMainLooper()).idle();
        return ((CategoryFragment) main.currentFragment).categoryList;
    }

    /** Taps a category row; returns its item screen once the grid shows the items loaded for it. */
    public static Activity_CategoryItem openCategory(Activity main, ListView list, int row) {
        // Waits for rows, so the row about to be clicked exists.
        texts(list, R.id.txt_allphotos_categty);
        AppConfig.showAdsItems = null; // else the screen first shows the list kept from the last one
        list.performItemClick(list.getChildAt(row), row, row);
        Activity_CategoryItem items = startNext(main, Activity_CategoryItem.class);
        // A screen counts as loaded once it has one bound child per adapter item, which assumes
        // every item fits on screen.
        idleUntil(() -> items.adapter != null && items.recyclerView.getChildCount() == items.adapter.getItemCount());
        return items;
    }

    /** From the launcher, item pos of a tab's first category (tab 0 images, 1 messages), opened in its slideshow. */
    public static <T extends Activity> T openSlides(int tab, int pos, Class<T> type) {
        NavigationDrawerMain main = startMain();
        Activity_CategoryItem items = openCategory(main, tab(main, tab), 0);
        // Image cells are tapped on R.id.item and message cells on R.id.msgbox; button 0 means no
        // reward dialog is expected.
        tap(items, items.recyclerView, pos, tab == 0 ? R.id.item : R.id.msgbox, 0);
        return startNext(items, type);
    }

    /** Taps view id of the cell at pos; with the reward dialog's button when one comes. */
    public static void tap(Activity screen, RecyclerView grid, int pos, int id, int button) {
        grid.getChildAt(pos).findViewById(id).performClick();
        if (button != 0) {
            // When a button is given, the tap alone must not have started anything; the dialog
            // button is what lets it go on.
            assertNull(shadowOf(screen).peekNextStartedActivity());
            ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The slideshow the screen opened, and at which position. */
    public static String opened(Activity screen) {
        Intent next = next(screen);
        // Drops everything up to the last dot of the class name and appends POSITION_ID, or -1 if
        // the intent lacks it; for example, a.b.Slides with position 3 gives "Slides 3".
        return next.getComponent().getShortClassName().replaceAll(".*\\.", "") + " " + next.getIntExtra("POSITION_ID", -1);
    }

    /** The text of view id in each row of a list or grid, once it has rows. */
    public static List<String> texts(ViewGroup list, int id) {
        idleUntil(() -> list.getChildCount() > 0);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        return texts;
    }

    public static <T extends Activity> T launch(Class<T> type) {
        // Starts the activity with an explicit intent and runs it through create, start and
        // resume.
        return Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type)).setup().get();
    }
}
