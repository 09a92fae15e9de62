/*
 * Load callback for an interstitial fetched on demand for one requestCode and placement. Either
 * outcome first closes AdManager's interstitialDialog if it is open. A loaded ad gets an
 * InterstitialShowListener and is shown at once on AdManager.context, cast to Activity; it is not
 * stored in AppConfig. A failed load goes to showMaxInterstitial when an upgrade is required,
 * otherwise it reports the placement finished.
 */
package app.ads;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public final class InterstitialLoadListener extends InterstitialAdLoadCallback {
    public final String placement;
    public final int requestCode;
    public final AdManager adManager;

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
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
    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
        super.onAdLoaded(interstitialAd);
        // The dialog is closed before show() so it does not stay open over or behind the ad.
        if (adManager.interstitialDialog.isShowing()) {
            adManager.interstitialDialog.dismiss();
        }
        // The show listener is attached before show() so that dismissal or a failed show reaches
        // it with this requestCode and placement.
        interstitialAd.setFullScreenContentCallback(new InterstitialShowListener(InterstitialLoadListener.this));
        interstitialAd.show((Activity) adManager.context);
    }

    public InterstitialLoadListener(AdManager adManager, int requestCode, String placement) {
        this.adManager = adManager;
        this.requestCode = requestCode;
        this.placement = placement;
    }
}
