// Stand-in for the AdColony SDK (AdColony): configures at once and shows nothing real.
package com.adcolony.sdk;

import android.content.Context;

public class AdColony {
    private static AdColonyAppOptions appOptions;

    public static boolean configure(Context context, String appId, String... zoneIds) {
        return true;
    }

    public static boolean setAppOptions(AdColonyAppOptions options) {
        appOptions = options;
        return true;
    }
}
