// Stand-in for the Google Mobile Ads SDK (AdError): errors come only from the stand-in test hook.
package com.google.android.gms.ads;

public class AdError {
    /**
     * Code and message are dropped, whereas the SDK's AdError gives both through getters.
     */
    public AdError(int code, String message) {
    }
}
