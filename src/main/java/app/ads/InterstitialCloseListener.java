/*
 * Full-screen callback for the interstitial held in AppConfig.interstitialAd. Dismissal clears the
 * stored ad, starts loading the next one through loadInterstitial, then reports the placement
 * finished. A failed show falls back to showMaxInterstitial when an upgrade is required, otherwise
 * it reports the placement finished.
 */
package app.ads;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public final class InterstitialCloseListener extends FullScreenContentCallback {

    public final String placement;
    public final int requestCode;
    public final AdManager adManager;

    @Override
    public void onAdDismissedFullScreenContent() {
        // A shown interstitial cannot be shown again, so it is dropped before the replacement
        // loads.
        AppConfig.interstitialAd = null;
        adManager.loadInterstitial();
        adManager.adCallback.onAdFinished(requestCode, placement);
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        if (AppConfig.isUpgradeRequired) {
            adManager.showMaxInterstitial(requestCode, placement);
        } else {
            adManager.adCallback.onAdFinished(requestCode, placement);
        }
    }

    public InterstitialCloseListener(AdManager adManager, int requestCode, String placement) {
        this.adManager = adManager;
        this.requestCode = requestCode;
        this.placement = placement;
    }
}
