// Stand-in for the Google consent SDK (ConsentInformation): keeps the status the app sets and reports it back at once, asks nothing real; the device is outside the EEA unless the debug geography or the test hook inEea says otherwise.
package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {
    private static ConsentInformation instance;
    private final Context context;
    private final SharedPreferences prefs;
    private DebugGeography debugGeography = DebugGeography.DEBUG_GEOGRAPHY_DISABLED;
    /** Stand-in test hook, false by default: where the consent server would place this device without a debug geography. */
    public static boolean inEea;

    private ConsentInformation(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences("ads_consent", Context.MODE_PRIVATE);
    }

    /** One per application, so a new application (as in each Robolectric test) starts clean. */
    public static synchronized ConsentInformation getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new ConsentInformation(app);
        }
        return instance;
    }

    public ConsentStatus getConsentStatus() {
        return ConsentStatus.valueOf(prefs.getString("consent_status", ConsentStatus.UNKNOWN.name()));
    }

    public void setConsentStatus(ConsentStatus consentStatus, String source) {
        // The source is not kept.
        prefs.edit().putString("consent_status", consentStatus.name()).apply();
    }

    public DebugGeography getDebugGeography() {
        return debugGeography;
    }

    public void setDebugGeography(DebugGeography debugGeography) {
        this.debugGeography = debugGeography;
    }

    public boolean isRequestLocationInEeaOrUnknown() {
        return debugGeography == DebugGeography.DEBUG_GEOGRAPHY_EEA
                || debugGeography == DebugGeography.DEBUG_GEOGRAPHY_DISABLED && inEea;
    }

    /**
     * Publisher ids are ignored and this never fails or reaches a server, so
     * onFailedToUpdateConsentInfo is never called, unlike in the SDK.
     */
    public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onConsentInfoUpdated(getConsentStatus()));
    }
}
