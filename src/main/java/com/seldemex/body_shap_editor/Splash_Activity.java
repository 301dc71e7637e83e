/*
 * Shows a splash screen, starts two interstitial ad loads in parallel, and after a fixed
 * six-second delay moves on to HomeActivity. The FullscreenAd load reports to a
 * SplashAdLoadCallback built with this activity. The Audience Network ad is held in
 * fbInterstitial. When the delay ends, the runnable takes one of three paths: it shows the
 * FullscreenAd if interstitial is set, else the Audience Network ad if it has loaded, else it goes
 * straight to HomeActivity. Each path ends by starting HomeActivity and finishing the splash,
 * either at once or when the shown ad closes or fails.
 */
package com.seldemex.body_shap_editor;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import app.shape.core.SplashAdLoadCallback;
import app.support.SdkHelper;
import lib.services.mobile.client.ads.AdParams;
import lib.services.mobile.client.ads.ContentCallback;
import lib.services.mobile.client.ads.init.InitStatus;
import lib.services.mobile.client.ads.init.OnInitCompleteListener;
import lib.services.mobile.client.ads.interstitial.FullscreenAd;

public class Splash_Activity extends AppCompatActivity {
    public static final int ZERO = 0;
    /**
     * Created and loading in onCreate; the dismissal and error handlers below replace it with a
     * fresh, loading instance.
     */
    public InterstitialAd fbInterstitial;
    /**
     * Read only when the delay ends; while it is still null the splash falls back to the Audience
     * Network ad or goes straight on.
     */
    public FullscreenAd interstitial;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activitysplash);
        // The completion status is ignored; the loads below start right away without waiting for
        // it.
        SdkHelper.initializeAds(this, new OnInitCompleteListener() {
            @Override
            public void onInitComplete(InitStatus status) {

            }
        });

        AudienceNetworkAds.initialize(this);
        fbInterstitial = new InterstitialAd(this, getString(R.string.fbinterstitial));
        fbInterstitial.loadAd();

        AdParams.Builder builder = new AdParams.Builder();
        // Built from a builder with no options set.
        AdParams adParams = new AdParams(builder);

        // Loading is asynchronous, so whether an ad is ready is checked only when the delayed
        // runnable runs.
        FullscreenAd.load(this, getString(R.string.interstitalAdsKey), adParams, new SplashAdLoadCallback(this));

        // Posted to the main thread's looper, because onCreate runs there, and runs once after
        // 6000 ms (6 s).
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The fullscreen ad takes priority over the Audience Network ad; only one of
                // them is shown.
                if (interstitial!=null)
                {
                interstitial.show(Splash_Activity.this);
                // Navigation waits until the user closes the ad, so HomeActivity is not opened
                // underneath it.
                interstitial.setContentCallback(new ContentCallback() {
                    @Override
                    public void onDismissed() {
                        Intent intent = new Intent(Splash_Activity.this, HomeActivity.class);
                        startActivity(intent);
                        finish();

                    }

                });
                }
                else if(fbInterstitial.isAdLoaded()){
                    // Show the ad
                    fbInterstitial.show();

                    // Dismissal and load error are handled the same way: open HomeActivity, finish
                    // the splash, and start loading a new Audience Network interstitial.
                    InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
                        @Override
                        public void onInterstitialDisplayed(Ad ad) {
                            // Interstitial displayed callback
                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            Intent intent1 = new Intent(Splash_Activity.this, HomeActivity.class);
                            startActivity(intent1);
                            finish();
                            fbInterstitial = new InterstitialAd(Splash_Activity.this, getString(R.string.fbinterstitial));
                            fbInterstitial.loadAd();
                            // Interstitial dismissed callback
                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {
                            Intent intent1 = new Intent(Splash_Activity.this, HomeActivity.class);
                            startActivity(intent1);
                            finish();
                            fbInterstitial = new InterstitialAd(Splash_Activity.this, getString(R.string.fbinterstitial));
                            fbInterstitial.loadAd();

                            // Ad error callback
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {

                        }

                        @Override
                        public void onAdClicked(Ad ad) {
                            // Ad clicked callback
                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {
                            // Ad impression logged callback
                        }
                    };

                            // Load the interstitial ad
                            fbInterstitial.loadAd(
                                    fbInterstitial.buildLoadAdConfig()
                                            .withAdListener(interstitialAdListener)
                                            .build());

                }
                else {
                    // Neither ad was ready within six seconds, so the user continues without an
                    // ad.
                    Intent intent1 = new Intent(Splash_Activity.this, HomeActivity.class);
                    startActivity(intent1);
                    finish();
                }

            }
        }, 6000L);

    }
}
