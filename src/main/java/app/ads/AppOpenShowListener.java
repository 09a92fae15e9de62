/*
 * Full-screen callback for an app-open ad shown by AppOpenLoadListener; it takes AdManager,
 * requestCode and placement from that listener. Dismissal reports the placement finished. A failed
 * show goes to showMaxInterstitial when an upgrade is required. Otherwise it closes a still-open
 * interstitialDialog and reports the placement finished.
 */
package app.ads;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public final class AppOpenShowListener extends FullScreenContentCallback {

    public final AppOpenLoadListener loadCallback;

    @Override
    public void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();
        AdManager adManager = loadCallback.adManager;
        adManager.adCallback.onAdFinished(loadCallback.requestCode, loadCallback.placement);
    }

    @Override
    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
        super.onAdFailedToShowFullScreenContent(adError);
        if (AppConfig.isUpgradeRequired) {
            loadCallback.adManager.showMaxInterstitial(loadCallback.requestCode, loadCallback.placement);
        } else {
            AdManager adManager = loadCallback.adManager;
            // The dialog is checked first because dismiss() is only needed while it is still on
            // screen.
            if (adManager.interstitialDialog.isShowing()) {
                adManager.interstitialDialog.dismiss();
            }
            adManager.adCallback.onAdFinished(loadCallback.requestCode, loadCallback.placement);
        }
    }

    public AppOpenShowListener(AppOpenLoadListener loadCallback) {
        this.loadCallback = loadCallback;
    }
}
