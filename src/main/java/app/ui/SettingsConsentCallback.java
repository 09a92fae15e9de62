/*
 * Applies the consent status saved in AppConfig once consent info is ready. "PERSONALIZED" and
 * "NON_PERSONALIZED" are applied on the settings activity, and any other value shows the consent
 * form instead.
 */
package app.ui;

import app.ads.AppConfig;
import app.callbacks.ConsentCallback;
import com.RaldaDex.wallpaper.greetings.Activity.Activity_Settings;
import com.google.ads.consent.ConsentStatus;

public final class SettingsConsentCallback implements ConsentCallback {

    public SettingsConsentCallback(Activity_Settings a) {
        this.activity = a;
    }

    @Override
    public final void onComplete() {
        ConsentStatus consentStatus = null;
        if (AppConfig.personalizationStatus.equals("NON_PERSONALIZED")) {
            consentStatus = ConsentStatus.NON_PERSONALIZED;
        }
        else if (AppConfig.personalizationStatus.equals("PERSONALIZED")) {
            consentStatus = ConsentStatus.PERSONALIZED;
        }
        else {
            // Returns without applying, so a null status never reaches applyConsentStatus.
            this.activity.consentManager.showConsentForm();
            return;
        }

        this.activity.applyConsentStatus(consentStatus);

    }

    public final Activity_Settings activity;
}
