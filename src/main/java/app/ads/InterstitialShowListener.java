package app.ads;

import com.google.android.gms.ads.FullScreenContentCallback;

public final class InterstitialShowListener extends FullScreenContentCallback {
    public final InterstitialLoadListener loadCallback;

    @Override
    public void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();
        final AdManager adManager = loadCallback.adManager;
        // Reports completion using the request code and placement held by the load callback.
        adManager.adCallback.onAdFinished(loadCallback.requestCode, loadCallback.placement);
    }

    public InterstitialShowListener(InterstitialLoadListener loadCallback) {
        this.loadCallback = loadCallback;
    }
}
