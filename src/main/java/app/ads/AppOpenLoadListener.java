/*
 * Load callback for one app-open ad request, keyed by requestCode and placement. A loaded ad
 * closes AdManager's interstitialDialog and is stored on AdManager. It then gets an
 * AppOpenShowListener and is shown on AdManager.context, which must be an Activity for the cast to
 * work. A failed load falls back to the MAX interstitial when an upgrade is required. Otherwise it
 * closes the dialog and reports the placement finished.
 */
package app.ads;

import android.app.Activity;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

public final class AppOpenLoadListener extends AppOpenAd.AppOpenAdLoadCallback {

    public final String placement;
    public final int requestCode;
    public final AdManager adManager;

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        if (AppConfig.isUpgradeRequired) {
            adManager.showMaxInterstitial(requestCode, placement);
        } else {
            if (adManager.interstitialDialog.isShowing()) {
                adManager.interstitialDialog.dismiss();
            }
            adManager.adCallback.onAdFinished(requestCode, placement);
        }
    }

    @Override
    public void onAdLoaded(AppOpenAd request) {
        if (adManager.interstitialDialog.isShowing()) {
            adManager.interstitialDialog.dismiss();
        }
        adManager.appOpenAd = request;
        // The show listener is attached before show() so that a dismissal or a failed show reports
        // back with this same requestCode and placement.
        adManager.appOpenAd.setFullScreenContentCallback(new AppOpenShowListener(AppOpenLoadListener.this));
        if (!AppConfig.debugMode) {
            adManager.appOpenAd.show((Activity) adManager.context);
        } else {
            adManager.adCallback.onAdFinished(requestCode, placement);
        }
    }

    public AppOpenLoadListener(AdManager adManager, int requestCode, String placement) {
        this.adManager = adManager;
        this.requestCode = requestCode;
        this.placement = placement;
    }
}
