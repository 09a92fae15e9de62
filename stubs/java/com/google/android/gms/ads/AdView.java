// Stand-in for the Google Mobile Ads SDK (AdView): a banner that loads at once and shows a plain "Ad" box, nothing real.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdView extends BaseAdView {
    public AdView(Context context) {
        super(context);
    }
}
