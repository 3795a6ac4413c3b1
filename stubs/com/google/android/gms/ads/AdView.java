// Stand-in for the Google Mobile Ads SDK, an ad service that is not rebuilt here.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the banner view: inflated from the layouts, it shows only its background as the
 * banner slot.
 */
public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Empty in this stub, so nothing is fetched or drawn, whereas the SDK's loadAd requests and
     * displays a banner.
     */
    public void loadAd(AdRequest request) {
    }
}
