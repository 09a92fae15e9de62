// Stand-in for the AppLovin MAX SDK (MaxNativeAdLoader): native ads load at once and show a plain "Ad" box, nothing real.
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.google.android.gms.ads.MobileAds;

public class MaxNativeAdLoader {
    private final String adUnitId;
    private final Context context;
    private MaxNativeAdListener listener;

    public MaxNativeAdLoader(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
        this.context = context;
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (MobileAds.failLoads) {
                listener.onNativeAdLoadFailed(adUnitId, new MaxError(204, "No fill"));
            } else {
                listener.onNativeAdLoaded(new MaxNativeAdView(context), new MaxAd());
            }
        });
    }

    /**
     * Empty here, whereas the SDK's destroy releases the given ad.
     */
    public void destroy(MaxAd ad) {
    }
}
