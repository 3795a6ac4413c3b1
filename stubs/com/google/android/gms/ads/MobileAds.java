// Stand-in for the Google Mobile Ads SDK, an ad service that is not rebuilt here.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the ad SDK's entry point: initialization needs no server, so it does nothing.
 */
public class MobileAds {
    public static void initialize(Context context, String applicationId) {
    }
}
