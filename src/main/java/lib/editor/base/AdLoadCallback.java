/*
 * Receives the result of a full-screen ad load for the photo screen: the loaded ad is stored in
 * CreatePhotoViewActivity.adManager, and a failure sets that field to null.
 */
package lib.editor.base;

import com.seldemex.body_shap_editor.CreatePhotoViewActivity;

import lib.services.mobile.client.ads.LoadAdError;
import lib.services.mobile.client.ads.interstitial.FullscreenAd;
import lib.services.mobile.client.ads.interstitial.FullscreenAdLoadCallback;

/**
 * A loaded ad becomes the screen's adManager; a failure leaves it null.
 */
public class AdLoadCallback extends FullscreenAdLoadCallback {
    public final CreatePhotoViewActivity activity;

    public AdLoadCallback(CreatePhotoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(FullscreenAd ad) {
        activity.adManager = ad;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        // Setting null also drops an ad from an earlier load.
        activity.adManager = null;
    }
}
