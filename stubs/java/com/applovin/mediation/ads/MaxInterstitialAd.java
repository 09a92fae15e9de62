// Stand-in for the AppLovin MAX SDK (MaxInterstitialAd): loads at once, and showAd closes at once as if watched; nothing real is shown.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.google.android.gms.ads.MobileAds;

public class MaxInterstitialAd {
    private final String adUnitId;
    private MaxAdListener listener;
    private MaxAd ad;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (MobileAds.failLoads) {
                listener.onAdLoadFailed(adUnitId, new MaxError(204, "No fill"));
            } else {
                ad = new MaxAd();
                listener.onAdLoaded(ad);
            }
        });
    }

    /**
     * Even with no loaded ad, this reports a display and a hide with a null ad; the SDK shows
     * nothing then.
     */
    public void showAd() {
        MaxAd shown = ad;
        ad = null;
        listener.onAdDisplayed(shown);
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdHidden(shown));
    }
}
