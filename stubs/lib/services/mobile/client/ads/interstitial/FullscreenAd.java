/* Stand-in for the fullscreen ad service: ad services are not rebuilt here. */
package lib.services.mobile.client.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import lib.services.mobile.client.ads.AdParams;
import lib.services.mobile.client.ads.ContentCallback;
import lib.services.mobile.client.ads.LoadAdError;

/**
 * Fullscreen ad of the stand-in service. No load fills, unless a test has called fillNextLoad()
 * first. A shown ad reports its closing after show() returns, so a callback set just after show()
 * still gets it.
 */
public class FullscreenAd {
    private static boolean fillNextLoad;
    private ContentCallback contentCallback;

    /**
     * Makes the next load succeed. Only tests call this.
     */
    public static void fillNextLoad() {
        fillNextLoad = true;
    }

    public static void load(Context context, String adUnitId, AdParams params, FullscreenAdLoadCallback callback) {
        if (fillNextLoad) {
            fillNextLoad = false;
            callback.onAdLoaded(new FullscreenAd());
        } else {
            callback.onAdFailedToLoad(new LoadAdError("No fill"));
        }
    }

    public void setContentCallback(ContentCallback contentCallback) {
        this.contentCallback = contentCallback;
    }

    public void show(Activity activity) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (contentCallback != null) {
                    contentCallback.onDismissed();
                }
            }
        });
    }
}
