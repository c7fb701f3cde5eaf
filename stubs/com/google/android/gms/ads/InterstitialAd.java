/*
 * Stand-in for the ad service's full-screen ad (no ad SDK is served here). No ad is ever loaded,
 * so isLoaded() is always false and callers take their own "no ad" branch.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }

    public void setAdListener(AdListener listener) {
    }
}
