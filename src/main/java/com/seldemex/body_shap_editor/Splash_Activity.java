package com.seldemex.body_shap_editor;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import c.b.c.j;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import d.d.b.a.a.k;
import app.shape.core.SplashAdLoadCallback;

/**
 * Splash screen that waits a fixed 6 seconds, then shows whichever interstitial is ready and moves
 * on to HomeActivity.
 */
public class Splash_Activity extends j {
    public static final int ZERO = 0;
    public InterstitialAd fbInterstitial;
    public d.d.b.a.a.x.a interstitial;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activitysplash);
        c.v.a.v(this, new d.d.b.a.a.v.c_2() {
            @Override
            public void a(d.d.b.a.a.v.b_2 status) {

            }
        });

        AudienceNetworkAds.initialize(this);
        fbInterstitial = new InterstitialAd(this, getString(R.string.fbinterstitial));
        fbInterstitial.loadAd();

        d.d.b.a.a.e_2.a builder = new d.d.b.a.a.e_2.a();
        d.d.b.a.a.e_2 request_ = new d.d.b.a.a.e_2(builder);

        // The loaded ad arrives through SplashAdLoadCallback; interstitial stays null until that
        // callback sets it.
        d.d.b.a.a.x.a.a(this, getString(R.string.interstitalAdsKey), request_, new SplashAdLoadCallback(this));

        // The delay is 6000 ms whether or not either ad has finished loading; an ad still loading
        // at that point is skipped.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The ad from line 42 takes priority over the Audience Network ad; only one of
                // them is shown.
                if (interstitial!=null)
                {
                interstitial.d(Splash_Activity.this);
                // HomeActivity is started only from this callback, so the splash stays open until
                // that callback fires.
                interstitial.b(new k() {
                    @Override
                    public void a() {
                        Intent intent = new Intent(Splash_Activity.this, HomeActivity.class);
                        startActivity(intent);
                        finish();

                    }

                });
                }
                else if(fbInterstitial.isAdLoaded()){
                    // Show the ad
                    fbInterstitial.show();

                    InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
                        @Override
                        public void onInterstitialDisplayed(Ad ad) {
                            // Interstitial displayed callback
                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            // Leaving the splash happens both on dismissal and on error, so a
                            // failing ad does not strand the user.
                            Intent intent1 = new Intent(Splash_Activity.this, HomeActivity.class);
                            startActivity(intent1);
                            finish();
                            // A fresh ad is requested after finish(); the activity is already
                            // closing, so it is never shown here.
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
                    // Neither ad is ready, so go straight on without one.
                    Intent intent1 = new Intent(Splash_Activity.this, HomeActivity.class);
                    startActivity(intent1);
                    finish();
                }

            }
        }, 6000L);

    }
}
