// Stand-in for the Google Mobile Ads SDK (AdRequest): ads load at once and show nothing real.
package com.google.android.gms.ads;

public class AdRequest {
    /**
     * Offers only build, whereas the SDK's builder also sets keywords and a content URL.
     */
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
