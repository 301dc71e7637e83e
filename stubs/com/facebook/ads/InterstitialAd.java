/* Stand-in for the Audience Network ad SDK: ad services are not rebuilt here. */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Interstitial of the stand-in SDK. No load fills, unless a test has called fillNextLoad() first.
 * A shown ad reports its closing after show() returns, so a listener attached just after show()
 * still hears of it.
 */
public class InterstitialAd implements Ad {
    private static boolean fillNextLoad;
    private boolean loaded;
    private boolean showing;
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    /**
     * Makes the next load of any interstitial succeed. Only tests call this.
     */
    public static void fillNextLoad() {
        fillNextLoad = true;
    }

    /**
     * Listeners hear the load result before loadAd() returns here, unlike the Audience Network
     * SDK, which answers later from the network.
     */
    public void loadAd() {
        // A load while the ad is on screen only attaches the listener.
        if (showing) {
            return;
        }
        loaded = fillNextLoad;
        fillNextLoad = false;
        if (listener != null) {
            if (loaded) {
                listener.onAdLoaded(this);
            } else {
                listener.onError(this, AdError.NO_FILL);
            }
        }
    }

    public void loadAd(LoadAdConfig config) {
        listener = config.listener;
        loadAd();
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean show() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        showing = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                showing = false;
                if (listener != null) {
                    listener.onInterstitialDisplayed(InterstitialAd.this);
                    listener.onInterstitialDismissed(InterstitialAd.this);
                }
            }
        });
        return true;
    }

    public LoadConfigBuilder buildLoadAdConfig() {
        return new LoadConfigBuilder();
    }

    public static class LoadConfigBuilder {
        private InterstitialAdListener listener;

        public LoadConfigBuilder withAdListener(InterstitialAdListener listener) {
            this.listener = listener;
            return this;
        }

        public LoadAdConfig build() {
            return new LoadAdConfig(listener);
        }
    }

    public static class LoadAdConfig {
        final InterstitialAdListener listener;

        LoadAdConfig(InterstitialAdListener listener) {
            this.listener = listener;
        }
    }
}
