// Stand-in for the Google Mobile Ads SDK, an ad service that is not rebuilt here.
package com.google.android.gms.ads;

/**
 * Stand-in for the ad listener; the stand-in interstitial calls onAdClosed after it is shown.
 */
public abstract class AdListener {
    public void onAdClosed() {
    }
}
