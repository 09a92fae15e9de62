/*
 * After consent completes on the splash screen, asks the ad manager to show the "open" ad or
 * proceed, passing whether a session is active.
 */
package app.ui;

import app.ads.AdManager;
import app.ads.AppConfig;
import app.callbacks.ConsentCallback;
import com.RaldaDex.wallpaper.greetings.Activity.Activity_Splash;

public final class SplashNavigationCallback implements ConsentCallback {

    @Override
    public final void onComplete() {
        Activity_Splash recvr = this.activity;
        // Read at completion time, not at construction.
        boolean restored = AppConfig.sessionActive;

        AdManager helper = recvr.splashHelper;

        helper.showAdOrProceed(0, "open", false, false, restored);
    }

    public SplashNavigationCallback(Activity_Splash activity) {
        super();
        this.activity = activity;
    }

    public final Activity_Splash activity;
}
