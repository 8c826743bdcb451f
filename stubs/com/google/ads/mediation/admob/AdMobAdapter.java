// Stand-in for the ad SDK (not served by the registries here): the key under which a request
// carries its AdMob extras, such as "npa".
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
