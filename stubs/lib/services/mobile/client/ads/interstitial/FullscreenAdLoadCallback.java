/* Stand-in for the fullscreen ad service: ad services are not rebuilt here. */
package lib.services.mobile.client.ads.interstitial;

import lib.services.mobile.client.ads.LoadAdError;

public abstract class FullscreenAdLoadCallback {
    public abstract void onAdLoaded(FullscreenAd ad);

    public abstract void onAdFailedToLoad(LoadAdError error);
}
