// Stand-in for the Google Mobile Ads SDK (InitializationStatus): given at once on initialize, holds nothing real.
package com.google.android.gms.ads.initialization;

/**
 * The SDK's InitializationStatus also gives an adapter status map.
 */
public class InitializationStatus {
}
