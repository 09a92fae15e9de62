// Stand-in for the Google Mobile Ads SDK (BaseAdView): a banner that loads at once and shows a plain "Ad" box, nothing real.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public abstract class BaseAdView extends FrameLayout {
    private AdSize adSize = AdSize.BANNER;
    private AdListener adListener;

    protected BaseAdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    /**
     * The id is dropped and loadAd needs none, whereas the SDK throws without it.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (MobileAds.failLoads) {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(new LoadAdError(3, "No fill."));
                }
                return;
            }
            TextView label = new TextView(getContext());
            label.setText("Ad");
            label.setGravity(Gravity.CENTER);
            label.setBackgroundColor(Color.LTGRAY);
            float density = getResources().getDisplayMetrics().density;
            removeAllViews();
            // Width always fills the parent and adSize.width is not used, unlike in the SDK.
            addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (adSize.height * density)));
            if (adListener != null) {
                adListener.onAdLoaded();
            }
        });
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        removeAllViews();
    }
}
