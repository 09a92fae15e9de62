// Stand-in for the AdColony SDK (AdColony): configures at once and shows nothing real.
package com.adcolony.sdk;

import android.content.Context;

public class AdColony {
    /**
     * Every argument is ignored, whereas the real SDK configures itself from them.
     */
    public static boolean configure(Context context, String appId, String... zoneIds) {
        return true;
    }

    public static boolean setAppOptions(AdColonyAppOptions options) {
        return true;
    }
}
