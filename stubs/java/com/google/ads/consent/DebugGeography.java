// Stand-in for the Google consent SDK (DebugGeography): the geography the app sets is kept, nothing real is asked.
package com.google.ads.consent;

public enum DebugGeography {
    DEBUG_GEOGRAPHY_DISABLED, DEBUG_GEOGRAPHY_EEA, DEBUG_GEOGRAPHY_NOT_EEA
}
