/*
 * Full-screen callback for an interstitial shown by InterstitialLoadListener; it takes AdManager,
 * requestCode and placement from that listener. Dismissal reports the placement finished, and a
 * failed show is handled below.
 */
package app.ads;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public final class InterstitialShowListener extends FullScreenContentCallback {
    public final InterstitialLoadListener loadCallback;

    @Override
    public void onAdDismissedFullScreenContent() {
        // Nothing is reloaded on dismissal, since this ad was loaded for one showing and never
        // stored in AppConfig.
        super.onAdDismissedFullScreenContent();
        final AdManager adManager = loadCallback.adManager;
        adManager.adCallback.onAdFinished(loadCallback.requestCode, loadCallback.placement);
    }

    @Override
    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
        super.onAdFailedToShowFullScreenContent(adError);
        // A failed show goes on as a failed load does: the MAX interstitial when an upgrade is
        // required, otherwise completion.
        final AdManager adManager = loadCallback.adManager;
        if (AppConfig.isUpgradeRequired) {
            adManager.showMaxInterstitial(loadCallback.requestCode, loadCallback.placement);
        } else {
            adManager.adCallback.onAdFinished(loadCallback.requestCode, loadCallback.placement);
        }
    }

    public InterstitialShowListener(InterstitialLoadListener loadCallback) {
        this.loadCallback = loadCallback;
    }
}
