/* Stand-in for the fullscreen ad service: ad services are not rebuilt here. */
package app.support;

import android.content.Context;

import lib.services.mobile.client.ads.init.InitStatus;
import lib.services.mobile.client.ads.init.OnInitCompleteListener;

public class SdkHelper {
    /**
     * The stand-in needs no setup and reports it done at once.
     */
    public static void initializeAds(Context context, OnInitCompleteListener listener) {
        listener.onInitComplete(new InitStatus());
    }
}
