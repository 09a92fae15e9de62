/*
 * Covers two screens outside the main flow. The first is the privacy page opened from drawer row
 * 3, which must close by its toolbar up button or by back. The second is the update screen that
 * the splash opens when the installed version name is older than the published one. Its button
 * picks a store link depending on which view intents can be resolved.
 */
package com.RaldaDex.wallpaper.greetings.Activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.ImageButton;

import com.RaldaDex.ValentinesMessages.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import app.ads.AppConfig;
import testutil.AppTestBase;

public class PrivacyUpdateTest extends AppTestBase {
    @Test
    public void drawerPrivacyShowsThePageAndUpOrBackCloseIt() {
        NavigationDrawerMain main = startMain();
        drawer(main, 3);
        Activity_Privacy privacy = startNext(main, Activity_Privacy.class);
        // The policy is loaded as HTML data with a base URL rather than fetched, so its heading
        // can be read from the web view's shadow.
        assertTrue(shadowOf(privacy.webView).getLastLoadDataWithBaseURL().data.contains("<h2>Privacy Policy</h2>"));
        // The toolbar's navigation button is an ImageButton child, so clicking every such child
        // stands for tapping up.
        for (int i = 0; i < privacy.toolbar.getChildCount(); i++) {
            View child = privacy.toolbar.getChildAt(i);
            if (child instanceof ImageButton) child.performClick();
        }
        assertTrue(privacy.isFinishing());

        Activity_Privacy again = launch(Activity_Privacy.class);
        again.onBackPressed();
        assertTrue(again.isFinishing());
    }

    /**
     * Registers an activity that resolves a VIEW intent on url, so starting that intent passes
     * once checkActivities is turned on.
     */
    static void handles(String url) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = info.activityInfo.name = url;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), info);
    }

    @Test
    public void newerPublishedVersionOpensUpdateScreenWhoseButtonOpensTheStore() {
        Application app = RuntimeEnvironment.getApplication();
        // the installed version is older than the "1.0" the server publishes
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9";
        Activity_Splash splash = launch(Activity_Splash.class);
        Activity_Updated updated = startNext(splash, Activity_Updated.class);
        assertTrue(splash.isFinishing());

        // From here on, starting an intent with no resolvable activity throws, so only intents
        // made resolvable by handles can start.
        shadowOf(app).checkActivities(true);
        handles(AppConfig.version);
        // With only the AppConfig.version URI resolvable, the button ends on the web store link.
        // Once the AppConfig.token URI resolves too, it uses the market link.
        updated.findViewById(R.id.button_updated).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(),
                shadowOf(updated).getNextStartedActivity().getDataString());
        handles(AppConfig.token);
        updated.findViewById(R.id.button_updated).performClick();
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(updated).getNextStartedActivity().getDataString());
    }
}
