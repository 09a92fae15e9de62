/*
 * Drives the app's first screen. onCreate builds an AdManager whose completion callback opens
 * Activity_Home and sets the background for the current orientation. When a network is present, it
 * fills AppConfig with an install ID, package and device details and a randomly picked server
 * setup, then starts HomeInfoTask. The static methods take the splash as host: initAdsAndSettings
 * starts the ad SDKs and turns AppConfig.gameId into feature flags, and routeNextScreen then picks
 * the update screen, the consent flow or the ad step, in that order. AppConfig is the state all of
 * them share, and the lifecycle callbacks keep AppConfig.debugMode in step with activity
 * visibility.
 */
package com.RaldaDex.wallpaper.greetings.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.RaldaDex.ValentinesMessages.R;
import com.adcolony.sdk.AdColony;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.DebugGeography;
import com.google.android.gms.ads.MobileAds;
import com.safedk.android.utils.Logger;

import app.ads.AdManager;
import app.ads.AppConfig;
import app.ads.ConsentManager;
import app.loader.HomeInfoTask;
import app.ui.AdsInitListener;
import app.ui.SplashLoadCallback;
import app.ui.SplashNavigationCallback;
import callback.ActionListener;
import listeners.SplashAdListener;

import java.util.UUID;

public class Activity_Splash extends AppCompatActivity implements Application.ActivityLifecycleCallbacks {

    /**
     * Public because the static routeNextScreen reaches the host's AdManager and its context
     * through it; it is set in onCreate, so the static helpers need a host whose onCreate has
     * already run.
     */
    public AdManager splashHelper;

    public static final int STATE_NONE = 0x0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);

        // Completion always opens Home, which shows the today items loaded here, and finishes the
        // splash, so Back does not return here; state and token are ignored.
        splashHelper = new AdManager(this, new ActionListener() {
            @Override
            public void onAdFinished(int state, String token) {
                Intent mainScreenIntent = new Intent(Activity_Splash.this, Activity_Home.class);
                startActivityWithLog(Activity_Splash.this, mainScreenIntent);
                finish();
            }

            @Override
            public void onStart() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    isInMultiWindowMode();
                }
            }
        }, new SplashAdListener() {
        });

        // Interstitial and rewarded ads are preloaded only while AppConfig.visible is false;
        // visible is one of the flags initAdsAndSettings takes from gameId, so this reads whatever
        // AppConfig holds at this moment.
        if (!AppConfig.visible) {
            splashHelper.loadInterstitial();
            splashHelper.loadRewarded();
        }

        // The first background follows the orientation at creation; onConfigurationChanged swaps
        // it on later changes.
        boolean isLandscape = splashHelper.context.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
        setSplashBackground(isLandscape);

        // Without a network none of the setup below runs: no AppConfig values, no HomeInfoTask,
        // only the dialog.
        if (splashHelper.isNetworkAvailable()) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
            // Missing keys fall back to defaults: firstLaunch stays true until setSuggest is
            // stored, and a null userid means no install ID exists yet.
            AppConfig.firstLaunch = preferences.getBoolean("setSuggest", true);
            AppConfig.gameMode = preferences.getString("userid", null);

            // The new ID is stored so later launches read the same value instead of making
            // another.
            if (AppConfig.gameMode == null) {
                AppConfig.gameMode = UUID.randomUUID().toString();
                preferences.edit().putString("userid", AppConfig.gameMode).apply();
            }

            try {
                // If the package lookup throws, the rest of this block is skipped, so query,
                // versionName, count and message keep their earlier values. count holds the device
                // SDK level, which routeNextScreen compares with versionCode and with 18.
                AppConfig.appVersionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
                AppConfig.query = getApplicationContext().getPackageName();
                AppConfig.versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
                AppConfig.count = Build.VERSION.SDK_INT;

                TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                AppConfig.message = telephonyManager.getNetworkCountryIso();
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                splashHelper.reportError("Splash", "initial_everything", e.toString());
            }

            AppConfig.premiumKey = "P";

            // Picks one of the two server setups at random
            int randomVal = AdManager.randomInt(0, 3);
            // Values 0 and 1 choose the first setup and any other value the second. The branches
            // mirror each other: each uses one host as primary and backup and the other as
            // tertiary, and swaps the H and J suffixes between typeKey/title and url.
            boolean isPrimaryServer = (randomVal == 0 || randomVal == 1);

            if (isPrimaryServer) {
                AppConfig.primaryServerUrl = "https://" + "server-one" + ".example";
                AppConfig.typeKey = ".1" + "H";
                AppConfig.backupServerUrl = "https://" + "server-one" + ".example";
                AppConfig.tertiaryServerUrl = "https://" + "server-two" + ".example";
                AppConfig.title = ".1" + "H";
                AppConfig.url = ".2" + "J";
            } else {
                AppConfig.primaryServerUrl = "https://" + "server-two" + ".example";
                AppConfig.typeKey = ".1" + "J";
                AppConfig.backupServerUrl = "https://" + "server-two" + ".example";
                AppConfig.tertiaryServerUrl = "https://" + "server-one" + ".example";
                AppConfig.title = ".1" + "J";
                AppConfig.url = ".2" + "H";
            }

            // Started last, after every AppConfig field above is set for this launch.
            HomeInfoTask homeInfoTask = new HomeInfoTask(this, new SplashLoadCallback(this));
            homeInfoTask.execute();
        } else {
            splashHelper.showMessageDialog("Hi Dear,", getString(R.string.no_internet_chk), true);
        }
    }

    /**
     * The log line is written before the null check, so it appears even when nothing starts. A
     * null intent does nothing, and any exception from startActivity reaches the caller.
     */
    public static void startActivityWithLog(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    public final void setSplashBackground(boolean isLandscape) {
        // RelativeLayout1 is looked up in the current content view, so this needs
        // setContentView(R.layout.splash) to have run first; each call replaces the background
        // outright.
        RelativeLayout container = findViewById(R.id.RelativeLayout1);
        if (isLandscape) {
            container.setBackground(getResources().getDrawable(R.drawable.bg_banner));
        } else {
            container.setBackground(getResources().getDrawable(R.drawable.splash));
        }
    }

    public static void initAdsAndSettings(final Activity_Splash host) {
        MobileAds.initialize(host, new AdsInitListener());

        String adcolonyAppId = "YOUR_ADCOLONY_APP_ID";
        AdColony.configure(host, adcolonyAppId, "YOUR_ADCOLONY_ZONE_ID_1", "YOUR_ADCOLONY_ZONE_ID_2", "YOUR_ADCOLONY_ZONE_ID_3");

        // Any status other than exactly NON_PERSONALIZED, null included, passes consent value 1.
        String consentStatus = "1";
        if ("NON_PERSONALIZED".equals(AppConfig.personalizationStatus))
            consentStatus = "0";
        AdManager.configureAdColonyConsent(consentStatus);

        // Each character of gameId sets one feature flag
        for (int i = 0; i < AppConfig.gameId.length(); i++) {
            // Only positions 0 to 7 are read: extra characters are ignored, and a shorter gameId
            // leaves the later flags as they were. Any character but '0' means true. For example,
            // "10010" sets sessionActive and visible true and tabSelected, upgradeRequired and
            // showAds false, and leaves exitDialogType, inlineAds and consentShown untouched.
            switch (i) {
                case 0:
                    AppConfig.sessionActive = AppConfig.gameId.charAt(i) != '0';
                    break;
                case 1:
                    AppConfig.tabSelected = AppConfig.gameId.charAt(i) != '0';
                    break;
                case 2:
                    AppConfig.upgradeRequired = AppConfig.gameId.charAt(i) != '0';
                    break;
                case 3:
                    AppConfig.visible = AppConfig.gameId.charAt(i) != '0';
                    break;
                case 4:
                    AppConfig.showAds = AppConfig.gameId.charAt(i) != '0';
                    break;
                case 5:
                    // A non-digit here throws NumberFormatException. exitDialogAds is only ever set true
                    // here, never reset.
                    AppConfig.exitDialogType = Integer.parseInt(String.valueOf(AppConfig.gameId.charAt(i)));
                    if (AppConfig.exitDialogType > 0)
                        AppConfig.exitDialogAds = true;
                    break;
                case 6:
                    AppConfig.inlineAds = AppConfig.gameId.charAt(i) != '0';
                    break;
                case 7:
                    AppConfig.consentShown = AppConfig.gameId.charAt(i) != '0';
                    break;
            }
        }
    }

    public static void routeNextScreen(Activity_Splash host) {
        // The update check runs only when count is at least versionCode. AppConfig.adUnitTitle is
        // treated as the latest version, and a null or empty value skips the check.
        if (AppConfig.count >= AppConfig.versionCode) {
            String currentVersion = AppConfig.versionName;
            String latestVersion = AppConfig.adUnitTitle;
            // Compared group by group, so "1.2.10" is older than "1.3" and an update is shown.
            if (latestVersion != null && !latestVersion.isEmpty()
                    && compareVersions(currentVersion, latestVersion) < 0) {
                Intent updateIntent = new Intent(host.getBaseContext(), Activity_Updated.class);
                startActivityWithLog(host, updateIntent);
                // Returning here means neither the consent flow nor the ad step runs for this
                // launch.
                host.finish();
                return;
            }
        }

        // The consent flow runs when count is at least 18, unless a debug geography sets the
        // device outside the EEA; ConsentManager asks the form only in the EEA or where unknown.
        if (AppConfig.count >= Build.VERSION_CODES.JELLY_BEAN_MR2
                && ConsentInformation.getInstance(host.splashHelper.context).getDebugGeography()
                != DebugGeography.DEBUG_GEOGRAPHY_NOT_EEA) {
            ConsentManager consentHelper = new ConsentManager(host, new SplashNavigationCallback(host));
            consentHelper.requestConsent();
            return;
        }

        // Reached when neither the update screen nor the consent flow applies; sessionActive comes
        // from the first gameId character.
        host.splashHelper.showAdOrProceed(0, "open", false, false, AppConfig.sessionActive);
    }

    /** Dotted versions group by group, without letters; a missing group counts as 0. */
    public static int compareVersions(String a, String b) {
        // Letters are stripped first, so "2.0b" and "2" compare equal. A group left empty, as in
        // "1..2" or an all-letter version, makes parseInt throw NumberFormatException.
        String[] x = a.replaceAll("[a-zA-Z]", "").split("\\."), y = b.replaceAll("[a-zA-Z]", "").split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            // The first differing group decides, and routeNextScreen tests only the sign of the
            // result.
            if (d != 0) return d;
        }
        return 0;
    }

    @Override
    public final void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        // The activity argument is ignored, so every activity these callbacks see drives the same
        // flag: created, started and resumed clear debugMode, and paused and stopped set it.
        AppConfig.debugMode = false;
    }

    @Override
    public final void onActivityDestroyed(@NonNull Activity activity) {

    }

    @Override
    public final void onActivityPaused(@NonNull Activity activity) {
        AppConfig.debugMode = true;
    }

    @Override
    public final void onActivityResumed(@NonNull Activity activity) {
        AppConfig.debugMode = false;
    }

    @Override
    public final void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    @Override
    public final void onActivityStarted(@NonNull Activity activity) {
        AppConfig.debugMode = false;
    }

    @Override
    public final void onActivityStopped(@NonNull Activity activity) {
        AppConfig.debugMode = true;
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Other orientation values, such as undefined, leave the current background unchanged.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape mode: Set background for landscape
            setSplashBackground(true);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Portrait mode: Set background for portrait
            setSplashBackground(false);
        }
    }


    @Override
    public final void onDestroy() {

        super.onDestroy();
    }


}
