// Stand-in for the ad SDK (not served by the registries here): what MobileAds.initialize hands
// to its listener.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
