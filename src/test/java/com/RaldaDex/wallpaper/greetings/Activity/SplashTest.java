package com.RaldaDex.wallpaper.greetings.Activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;

import testutil.AppTestBase;

public class SplashTest extends AppTestBase {
    @Test
    public void launcherLoadsSettingsAndOpensMainScreen() {
        Activity_Splash splash = launch(Activity_Splash.class);
        idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        NavigationDrawerMain main = startNext(splash, NavigationDrawerMain.class);
        assertTrue(splash.isFinishing());
        assertNotNull(main);
    }
}
