/*
 * Stand-in for the ad service's ad listener (no ad SDK is served here). Since no ad is ever
 * shown, onAdClosed is never called by the stand-ins.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}
