/*
 * AppLovin MAX native-ad listener that puts the loaded ad view into one container. On load it
 * makes the container visible, removes any old views and adds the new one. On failure it empties
 * the container and leaves its visibility unchanged. Clicks are ignored.
 */
package app.ads;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdView;

public final class NativeAdContainerListener extends MaxNativeAdListener {
    public final FrameLayout container;

    @Override
    public void onNativeAdLoaded(@Nullable MaxNativeAdView nativeAdView, MaxAd ad) {
        super.onNativeAdLoaded(nativeAdView, ad);
        FrameLayout frameLayout = container;
        frameLayout.setVisibility(View.VISIBLE);
        // Old views are removed first so that repeated loads replace the ad instead of stacking
        // ads in the container.
        frameLayout.removeAllViews();
        // nativeAdView is marked nullable; if it arrives null, addView throws
        // IllegalArgumentException.
        frameLayout.addView(nativeAdView);
    }

    @Override
    public void onNativeAdLoadFailed(String adUnitId, MaxError error) {
        FrameLayout frameLayout = container;
        frameLayout.removeAllViews();
    }

    @Override
    public void onNativeAdClicked(MaxAd ad) {
    }

    public NativeAdContainerListener(FrameLayout frameLayout) {
        this.container = frameLayout;
    }
}
