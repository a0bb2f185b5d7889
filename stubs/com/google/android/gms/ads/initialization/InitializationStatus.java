// Stand-in (stubs/) for the ad service's initialisation status.
package com.google.android.gms.ads.initialization;

/**
 * This lacks the real getAdapterStatusMap().
 */
public interface InitializationStatus {
}
