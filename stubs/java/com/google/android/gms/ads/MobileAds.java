// Stand-in for the Google Mobile Ads SDK (MobileAds): ads load at once and show nothing real.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    /** Stand-in test hook, false by default: when set, every ad load in the stand-ins fails. */
    public static boolean failLoads;
    /** Stand-in test hook, false by default: when set, a loaded interstitial fails to show. */
    public static boolean failShows;

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // The context is ignored and initialization always succeeds with an empty status.
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(new InitializationStatus()));
    }
}
