// Stand-in for the Google Mobile Ads SDK (FullScreenContentCallback): full-screen ads close at once and show nothing real.
package com.google.android.gms.ads;

/**
 * The SDK's version also has onAdClicked and onAdImpression.
 */
public abstract class FullScreenContentCallback {
    public void onAdShowedFullScreenContent() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }
}
