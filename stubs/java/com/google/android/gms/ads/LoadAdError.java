// Stand-in for the Google Mobile Ads SDK (LoadAdError): loads fail only through MobileAds.failLoads.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
