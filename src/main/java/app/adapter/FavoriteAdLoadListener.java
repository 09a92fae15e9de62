/*
 * Receives AppLovin MAX native-ad callbacks for one ad cell of a FavoriteAdapter and shows the
 * loaded ad in that cell, keeping the adapter's nativeAd field pointed at the newest ad; failed
 * loads and clicks do nothing.
 */
package app.adapter;

import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdView;

public final class FavoriteAdLoadListener extends MaxNativeAdListener {
        public final FavoriteAdapter adapter;
        public final FrameLayout container;

        public FavoriteAdLoadListener(FavoriteAdapter adapter, FrameLayout container) {
            this.adapter = adapter;
            this.container = container;
        }

        @Override
        public void onNativeAdLoaded(MaxNativeAdView adView, MaxAd ad) {
            // The adapter holds one native ad at a time, so the previous ad is released through
            // the adapter's current loader before the reference is overwritten.
            if (adapter.nativeAd != null) {
                adapter.nativeAdLoader.destroy(adapter.nativeAd);
            }

            adapter.nativeAd = ad;

            // Add ad view to view.
            container.removeAllViews();
            // Clearing first leaves the cell with just the new native view, even if it still held
            // the banner or an earlier native ad.
            container.addView(adView);
        }

        @Override
        public void onNativeAdLoadFailed(final String id, final MaxError error) {
        }

        @Override
        public void onNativeAdClicked(final MaxAd ad) {
            // Optional click callback
        }
    }
