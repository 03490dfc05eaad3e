// Plain stand-in for the AdMob mediation adapter of Google Mobile Ads (an ad service, not rebuilt
// here): only its class is named, as the key of a request's extras bundle.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
