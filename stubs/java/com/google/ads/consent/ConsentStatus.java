// Stand-in for the Google consent SDK (ConsentStatus): the status the app sets is kept and reported back.
package com.google.ads.consent;

public enum ConsentStatus {
    PERSONALIZED, NON_PERSONALIZED, UNKNOWN
}
