package testutil;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import com.RaldaDex.ValentinesMessages.R;
import com.RaldaDex.wallpaper.greetings.Activity.Activity_CategoryItem;
import com.RaldaDex.wallpaper.greetings.Activity.Activity_Splash;
import com.RaldaDex.wallpaper.greetings.Activity.NavigationDrawerMain;
import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.ads.AppConfig;
import app.screens.CategoryFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Runs the app against the stub server: starts it once, and idles the main looper for loads. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @After
    public void tearDownGlide() {
        Glide.tearDown();
    }

    /** Idles the main looper until the condition holds (loads run on real threads), or fails after 20 s. */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    /** The next activity started from the given one, created and resumed. */
    public static <T extends Activity> T startNext(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !type.getName().equals(next.getComponent().getClassName()))
            throw new AssertionError("expected " + type.getSimpleName() + " but got " + next);
        ActivityController<T> controller = Robolectric.buildActivity(type, next).setup();
        return controller.get();
    }

    /** The launcher run to the main screen, as SplashTest does. */
    public static NavigationDrawerMain startMain() {
        Activity_Splash splash = launch(Activity_Splash.class);
        idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return startNext(splash, NavigationDrawerMain.class);
    }

    /** Taps a row of the main screen's drawer; returns the fragment then shown. */
    public static Fragment drawer(NavigationDrawerMain main, int row) {
        main.drawerFragment.drawerList.getChildAt(row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main.currentFragment;
    }

    /** Selects a tab of the main screen; returns the category list it shows. */
    public static ListView tab(NavigationDrawerMain main, int tab) {
        main.tabLayout.getTabAt(tab).select();
        shadowOf(Looper.getMainLooper()).idle();
        return ((CategoryFragment) main.currentFragment).photoList;
    }

    /** Taps a category row; returns its item screen once the grid shows the items loaded for it. */
    public static Activity_CategoryItem openCategory(Activity main, ListView list, int row) {
        texts(list, R.id.txt_allphotos_categty);
        AppConfig.showAdsItems = null; // else the screen first shows the list kept from the last one
        list.performItemClick(list.getChildAt(row), row, row);
        idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Activity_CategoryItem items = startNext(main, Activity_CategoryItem.class);
        idleUntil(() -> items.adapter != null && items.recyclerView.getChildCount() == items.adapter.getItemCount());
        return items;
    }

    /** Taps view id of the cell at pos; with the reward dialog's button when one comes. */
    public static void tap(Activity screen, RecyclerView grid, int pos, int id, int button) {
        grid.getChildAt(pos).findViewById(id).performClick();
        if (button != 0) {
            assertNull(shadowOf(screen).peekNextStartedActivity());
            ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The slideshow the screen opened, and at which position. */
    public static String opened(Activity screen) {
        idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent next = shadowOf(screen).getNextStartedActivity();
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
        return Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type)).setup().get();
    }
}
