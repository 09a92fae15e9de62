// Stand-in for the Google Mobile Ads SDK (AdLoadCallback): ads load at once and show nothing real.
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
