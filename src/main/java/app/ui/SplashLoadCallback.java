/*
 * Handles the splash screen's first load of app info and records start and end timing under "s1".
 * On success it sets up ads and settings, then routes to the next screen. On failure it points the
 * primary server at the tertiary one, resets the retry count and runs HomeInfoTask once more,
 * timed under "s2", with the same success path. A second failure shows the server failure message
 * and reports the error.
 */
package app.ui;

import android.os.AsyncTask;

import app.ads.AdManager;
import app.ads.AppConfig;
import listener.TaskCallback;
import app.loader.HomeInfoTask;
import com.RaldaDex.ValentinesMessages.R;
import com.RaldaDex.wallpaper.greetings.Activity.Activity_Splash;

public final class SplashLoadCallback implements TaskCallback {

    public SplashLoadCallback(Activity_Splash act) {
        this.activity = act;
    }

    @Override
    public final void onStart() {
        this.activity.splashHelper.getClass();
        AdManager.recordTiming("start", "s1");
    }

    @Override
    public final void onResult(Boolean success) {

        if (success.booleanValue()) {

            this.activity.splashHelper.getClass();
            AdManager.recordTiming("end", "s1");

            // Ads and settings are set up before routing, in this order on both success paths.
            Activity_Splash.initAdsAndSettings(this.activity);

            Activity_Splash.routeNextScreen(this.activity);
            return;
        }

        this.activity.splashHelper.getClass();
        // End timing is recorded on failure too, so each "s1" start has a matching end.
        AdManager.recordTiming("end", "s1");

        // retry with the fallback server settings
        AppConfig.primaryServerUrl = AppConfig.tertiaryServerUrl;
        AppConfig.typeKey = AppConfig.url;
        AppConfig.retryCount = 0;

        AsyncTask<String, String, Boolean> task0 = new HomeInfoTask(this.activity, new TaskCallback() {

            @Override
            public final void onStart() {
                // The toast appears only on this retry, not on the first load.
                SplashLoadCallback.this.activity.splashHelper.showToast("...");

                SplashLoadCallback.this.activity.splashHelper.getClass();
                AdManager.recordTiming("start", "s2");

            }

            @Override
            public final void onResult(Boolean success) {

                Activity_Splash activity;
                SplashLoadCallback.this.activity.splashHelper.getClass();
                AdManager.recordTiming("end", "s2");

                if (success.booleanValue()) {
                    activity = SplashLoadCallback.this.activity;

                    Activity_Splash.initAdsAndSettings(activity);
                    Activity_Splash.routeNextScreen(activity);
                    return;
                }

                activity = SplashLoadCallback.this.activity;
                activity.splashHelper.showMessageDialog("Hi Dear,", activity.getString(R.string.failed_server_msg), true);
                // No further retry is started after this second failure.
                activity.splashHelper.reportError("Splash" ,"getAppInfo", "Async_Loadinfo_Failed");
                return;
            }


        });

        task0 = task0.execute();
    }

    public final Activity_Splash activity;
}
