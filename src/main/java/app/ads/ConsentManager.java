/*
 * Runs the ad-consent step before ads and calls listener.onComplete when it ends. requestConsent
 * asks ConsentInformation for a status update. A known status is recorded in AppConfig and passed
 * to AdColony through AdManager. An unknown status in the EEA, or where the location is unknown,
 * leads to showConsentForm, and the form's close or error callback then completes the flow.
 * consentForm is a field because the form's load callback needs the built form to show it.
 */
package app.ads;

import android.content.Context;
import android.util.Log;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.consent.DebugGeography;

import app.callbacks.ConsentCallback;

import java.net.MalformedURLException;
import java.net.URL;

public final class ConsentManager {
    public final Context context;
    public final ConsentCallback listener;
    public AdManager adManager;
    public ConsentForm consentForm;

    public void requestConsent() {
        // A new AdManager is created on each call and replaces any earlier one held here.
        adManager = new AdManager(context);

        // The consent request is made unless a debug geography sets the device outside the EEA,
        // which completes at once with no request.
        if (ConsentInformation.getInstance(context).getDebugGeography() != DebugGeography.DEBUG_GEOGRAPHY_NOT_EEA) {
            final ConsentInformation consentInformation = ConsentInformation.getInstance(context);
            // The update runs asynchronously, so requestConsent returns before either callback
            // below fires.
            consentInformation.requestConsentInfoUpdate(new String[]{"pub-0000000000000000"}, new ConsentInfoUpdateListener() {
                @Override
                public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                    Log.d("consentStatus", consentStatus.toString());
                    // Only the two known statuses complete here. Any other status opens the form
                    // in the EEA or where the location is unknown, and completion then comes from
                    // that form's callbacks; elsewhere no consent is needed.
                    switch (consentStatus) {
                        case PERSONALIZED:
                            AppConfig.personalizationStatus = "PERSONALIZED";
                            // AdColony gets "1" for personalized consent and "0" for
                            // non-personalized.
                            AdManager.configureAdColonyConsent("1");
                            listener.onComplete();
                            break;
                        case NON_PERSONALIZED:
                            AppConfig.personalizationStatus = "NON_PERSONALIZED";
                            AdManager.configureAdColonyConsent("0");
                            listener.onComplete();
                            break;
                        default:
                            if (!consentInformation.isRequestLocationInEeaOrUnknown()) {
                                listener.onComplete();
                                break;
                            }
                            // The raw enum name is stored, so an UNKNOWN status leaves
                            // personalizationStatus as "UNKNOWN" while the form is open.
                            AppConfig.personalizationStatus = consentStatus.toString();
                            showConsentForm();
                    }
                }

                @Override
                public void onFailedToUpdateConsentInfo(String reason) {
                    Log.e("aaa", "a");
                    // A failed update records NON_PERSONALIZED only in the consent SDK.
                    // AppConfig.personalizationStatus and AdColony keep their earlier values, and
                    // the flow still completes.
                    consentInformation.setConsentStatus(ConsentStatus.NON_PERSONALIZED, "programmatic");
                    listener.onComplete();
                }
            });
        } else {
            listener.onComplete();
        }
    }

    public void showConsentForm() {
        URL privacyUrl = null;
        try {
            privacyUrl = new URL("https://store.example/privacy-mobile-app/");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        ConsentForm.Builder builder = new ConsentForm.Builder(context, privacyUrl);
        builder.withListener(new ConsentFormListener() {
            @Override
            public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                Log.d("consentStatus_form", consentStatus.toString());
                // Both closing and an error complete the flow. Neither loading nor opening calls
                // onComplete.
                listener.onComplete();
            }

            @Override
            public void onConsentFormError(String errorDescription) {
                Log.d("errorDescription", errorDescription);
                listener.onComplete();
            }

            @Override
            public void onConsentFormLoaded() {
                // consentForm is already set when this runs, because build() assigns it before
                // load() starts and loading finishes later.
                consentForm.show();
            }

            @Override
            public void onConsentFormOpened() {
            }
        });
        builder.withPersonalizedAdsOption();
        builder.withNonPersonalizedAdsOption();
        builder.withAdFreeOption();
        consentForm = builder.build();
        // load() runs only when isShowing() returns false.
        if (!consentForm.isShowing()) {
            consentForm.load();
        }
    }

    public ConsentManager(Context context, ConsentCallback listener) {
        this.context = context;
        this.listener = listener;
    }
}
