// Stand-in for the Google Mobile Ads SDK (OnInitializationCompleteListener): called at once, nothing real behind it.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
