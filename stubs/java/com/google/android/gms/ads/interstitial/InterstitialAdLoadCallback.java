// Stand-in for the Google Mobile Ads SDK (InterstitialAdLoadCallback): ads load at once and show nothing real.
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.AdLoadCallback;

public abstract class InterstitialAdLoadCallback extends AdLoadCallback<InterstitialAd> {
}
