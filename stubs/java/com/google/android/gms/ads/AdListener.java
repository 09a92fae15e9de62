// Stand-in for the Google Mobile Ads SDK (AdListener): banners load at once and show nothing real.
package com.google.android.gms.ads;

/**
 * The SDK's AdListener also has opened, closed, clicked and impression callbacks, which are absent
 * here.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
