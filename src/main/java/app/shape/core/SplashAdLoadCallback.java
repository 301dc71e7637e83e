/*
 * Receives the result of a full-screen ad load for the splash screen, storing the ad in
 * Splash_Activity.interstitial on success and clearing that field on failure, so null there means
 * no ad is ready.
 */
package app.shape.core;

import com.seldemex.body_shap_editor.Splash_Activity;

import lib.services.mobile.client.ads.LoadAdError;
import lib.services.mobile.client.ads.interstitial.FullscreenAd;
import lib.services.mobile.client.ads.interstitial.FullscreenAdLoadCallback;

/**
 * A loaded ad goes into the splash's interstitial; a failure leaves it null.
 */
public class SplashAdLoadCallback extends FullscreenAdLoadCallback {
    public final Splash_Activity splash;

    public SplashAdLoadCallback(Splash_Activity splash) {
        this.splash = splash;
    }

    @Override
    public void onAdLoaded(FullscreenAd ad) {
        splash.interstitial = ad;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        // Clearing also drops an ad from an earlier load, so a failed reload leaves no earlier ad
        // in place.
        splash.interstitial = null;
    }
}
