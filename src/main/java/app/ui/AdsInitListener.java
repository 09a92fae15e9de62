package app.ui;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Ignores the status, so initialization failures are not acted on here.
 */
public final class AdsInitListener implements OnInitializationCompleteListener {

    @Override
    public final void onInitializationComplete(@NonNull InitializationStatus status) {
        // nothing to do once the ads SDK is initialized
    }
}
