/*
 * Full-screen callback for the rewarded ad held in AppConfig.rewardedAd. Dismissal clears the
 * stored ad, reloads through loadRewarded and reports the placement finished. A failed show goes
 * to showRewardDialog when an upgrade is required, otherwise it reports the placement finished.
 */
package app.ads;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public final class RewardedShowListener extends FullScreenContentCallback {

    public final String placement;
    public final int requestCode;
    public final AdManager adManager;

    @Override
    public void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();
        AppConfig.rewardedAd = null;
        adManager.loadRewarded();
        adManager.adCallback.onAdFinished(requestCode, placement);
    }

    @Override
    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
        super.onAdFailedToShowFullScreenContent(adError);
        if (AppConfig.isUpgradeRequired) {
            // Unlike the interstitial listeners, the fallback here is AdManager's reward dialog,
            // not the MAX interstitial.
            adManager.showRewardDialog(requestCode, placement);
        } else {
            adManager.adCallback.onAdFinished(requestCode, placement);
        }
    }

    public RewardedShowListener(AdManager adManager, int requestCode, String placement) {
        this.adManager = adManager;
        this.requestCode = requestCode;
        this.placement = placement;
    }
}
