// Stand-in for the Google consent SDK (ConsentInfoUpdateListener): answered at once with the kept status, nothing real is asked.
package com.google.ads.consent;

public interface ConsentInfoUpdateListener {
    void onConsentInfoUpdated(ConsentStatus consentStatus);

    void onFailedToUpdateConsentInfo(String reason);
}
