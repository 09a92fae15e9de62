// Stand-in for the AppLovin MAX SDK (MaxAd): a loaded stand-in ad, nothing real behind it.
package com.applovin.mediation;

public class MaxAd {
}
