/* Stand-in for the Audience Network ad SDK: ad services are not rebuilt here. */
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    /**
     * The stand-in needs no setup.
     */
    public static void initialize(Context context) {
    }
}
