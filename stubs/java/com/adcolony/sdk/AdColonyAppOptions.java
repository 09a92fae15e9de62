// Stand-in for the AdColony SDK (AdColonyAppOptions): takes the GDPR values, passes nothing on.
package com.adcolony.sdk;

public class AdColonyAppOptions {
    public AdColonyAppOptions setGDPRRequired(boolean required) {
        return this;
    }

    public AdColonyAppOptions setGDPRConsentString(String consentString) {
        return this;
    }
}
