// Stand-in for the AppLovin MAX SDK (MaxError): errors come only from the stand-in test hook MobileAds.failLoads.
package com.applovin.mediation;

public class MaxError {
    /**
     * Code and message are dropped, whereas the SDK's MaxError gives them through getCode and
     * getMessage.
     */
    public MaxError(int code, String message) {
    }
}
