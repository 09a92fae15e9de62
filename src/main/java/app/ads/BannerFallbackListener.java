/*
 * Handles an AdMob banner that fails to load. It destroys and hides the AdView, sets
 * AppConfig.bannerFailed, and asks AdManager to load a native ad into the same container and
 * bannerLayout instead. Every other banner event keeps AdListener's default behaviour.
 */
package app.ads;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

public final class BannerFallbackListener extends AdListener {
    public final AdView adView;
    public final FrameLayout container;
    public final LinearLayout bannerLayout;
    public final AdManager adManager;

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        // destroy() frees the failed banner; GONE then removes it from layout so it takes no space
        // next to the native ad.
        adView.destroy();
        adView.setVisibility(View.GONE);

        AppConfig.bannerFailed = true;
        adManager.loadNativeAd(container, bannerLayout);
    }

    public BannerFallbackListener(AdManager adManager, AdView adView, FrameLayout container, LinearLayout bannerLayout) {
        this.adManager = adManager;
        this.adView = adView;
        this.container = container;
        this.bannerLayout = bannerLayout;
    }
}
