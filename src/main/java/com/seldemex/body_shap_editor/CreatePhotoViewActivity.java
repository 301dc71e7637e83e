/*
 * Shows one saved image from the "uriImage" extra in a zoomable view, with back, share and delete
 * buttons. onCreate starts two interstitial ad sources and installs a crash handler before wiring
 * the buttons. Delete opens a confirmation dialog; on yes it picks adManager if set, else the
 * loaded InterstitialAd, else neither. With an ad, the file is deleted, a toast shown, RESULT_OK
 * set and the activity finished only when that ad closes or fails; with neither, this happens at
 * once. After an InterstitialAd closes or fails, a fresh one is created and loaded into the same
 * field.
 */
package com.seldemex.body_shap_editor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.seldemex.body_shap_editor.custom.TouchImageView;

import app.support.SdkHelper;
import lib.editor.base.AdLoadCallback;
import lib.editor.base.AppController;
import lib.editor.base.BaseActivity;
import lib.editor.base.crash.CrashHandler;
import lib.services.mobile.client.ads.AdParams;
import lib.services.mobile.client.ads.ContentCallback;
import lib.services.mobile.client.ads.init.InitStatus;
import lib.services.mobile.client.ads.init.OnInitCompleteListener;
import lib.services.mobile.client.ads.interstitial.FullscreenAd;
import lib.services.mobile.common.ShareHelper;

import java.io.File;

public class CreatePhotoViewActivity extends BaseActivity {
    public static final int defaultCode = 0;
    /**
     * First choice on delete; while it is null the dialog falls back to interstitialAd.
     */
    public FullscreenAd adManager;
    public Uri imageUri;
    /**
     * Replaced by a new loading instance after each shown ad is dismissed or fails.
     */
    public InterstitialAd interstitialAd;
    public TouchImageView photoView;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_create_photo_view_astapp);
        // The init result is ignored; ads are loaded below regardless of its status.
        SdkHelper.initializeAds(this, new OnInitCompleteListener() {
            @Override
            public void onInitComplete(InitStatus status) {
            }
        });
        AudienceNetworkAds.initialize(this);
        this.interstitialAd = new InterstitialAd(this, getString(R.string.fbinterstitial));
        // Loading at startup gives isAdLoaded a chance to be true by the time the user confirms a
        // delete.
        this.interstitialAd.loadAd();
        AdParams.Builder builder = new AdParams.Builder();
        // Requests a fullscreen ad with default parameters; the outcome goes to AdLoadCallback.
        FullscreenAd.load(this, getString(R.string.interstitalAdsKey), new AdParams(builder), new AdLoadCallback(this));
        // Replaces the process-wide default handler, so uncaught exceptions on every thread go to
        // CrashHandler.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        AppController.getInstance().register(this);
        this.photoView = (TouchImageView) findViewById(R.id.iv_create_image);
        // The same extra is later passed to File as a path when deleting, so it must be a path
        // File can resolve; a missing extra reaches Uri.parse as null, which throws.
        this.imageUri = Uri.parse(getIntent().getStringExtra("uriImage"));
        this.photoView.setImageURI(this.imageUri);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CreatePhotoViewActivity.this.onBackPressed();
            }
        });
        findViewById(R.id.iv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shares the displayed image together with the app's share text.
                ShareHelper.shareImage(CreatePhotoViewActivity.this, CreatePhotoViewActivity.this.getString(R.string.txt_app_share_info), CreatePhotoViewActivity.this.imageUri);
            }
        });
        findViewById(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog dialog = new Dialog(CreatePhotoViewActivity.this);
                dialog.setContentView(R.layout.dialog_delete_astapp);
                DisplayMetrics displayMetrics = CreatePhotoViewActivity.this.getResources().getDisplayMetrics();
                // Width is 90% of the screen: 1080 px gives 972.
                dialog.getWindow().setLayout((int) (((double) displayMetrics.widthPixels) * 0.9d), ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.findViewById(R.id.tvYes).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The callback is set right after show; deletion lives in onDismissed, so
                        // nothing is removed until the ad closes.
                        if (CreatePhotoViewActivity.this.adManager != null) {
                            CreatePhotoViewActivity.this.adManager.show(CreatePhotoViewActivity.this);
                            CreatePhotoViewActivity.this.adManager.setContentCallback(new ContentCallback() {
                                @Override
                                public void onDismissed() {
                                    dialog.dismiss();
                                    // The result of delete is not checked, so the success toast
                                    // appears whether or not a file was removed.
                                    new File(CreatePhotoViewActivity.this.getIntent().getStringExtra("uriImage")).delete();
                                    Activity activity = CreatePhotoViewActivity.this;
                                    Toast.makeText(activity, activity.getString(R.string.txt_file_delete_successfully), Toast.LENGTH_SHORT).show();
                                    Intent intent = new Intent();
                                    // The empty Intent carries no data.
                                    CreatePhotoViewActivity.this.setResult(RESULT_OK, intent);
                                    CreatePhotoViewActivity.this.finish();
                                }
                            });
                        } else if (CreatePhotoViewActivity.this.interstitialAd.isAdLoaded()) {
                            CreatePhotoViewActivity.this.interstitialAd.show();
                            InterstitialAdListener listener = new InterstitialAdListener() {
                                @Override
                                public void onError(Ad ad, AdError adError) {
                                    dialog.dismiss();
                                    new File(CreatePhotoViewActivity.this.getIntent().getStringExtra("uriImage")).delete();
                                    Activity activity = CreatePhotoViewActivity.this;
                                    Toast.makeText(activity, activity.getString(R.string.txt_file_delete_successfully), Toast.LENGTH_SHORT).show();
                                    Intent intent = new Intent();
                                    CreatePhotoViewActivity.this.setResult(RESULT_OK, intent);
                                    CreatePhotoViewActivity.this.finish();
                                    // finish does not end this method, so the replacement ad is
                                    // still created and loaded after the activity is marked
                                    // finishing.
                                    CreatePhotoViewActivity.this.interstitialAd = new InterstitialAd(CreatePhotoViewActivity.this, CreatePhotoViewActivity.this.getString(R.string.fbinterstitial));
                                    CreatePhotoViewActivity.this.interstitialAd.loadAd();
                                }

                                @Override
                                public void onInterstitialDismissed(Ad ad) {
                                    dialog.dismiss();
                                    new File(CreatePhotoViewActivity.this.getIntent().getStringExtra("uriImage")).delete();
                                    Activity activity = CreatePhotoViewActivity.this;
                                    Toast.makeText(activity, activity.getString(R.string.txt_file_delete_successfully), Toast.LENGTH_SHORT).show();
                                    Intent intent = new Intent();
                                    CreatePhotoViewActivity.this.setResult(RESULT_OK, intent);
                                    CreatePhotoViewActivity.this.finish();
                                    CreatePhotoViewActivity.this.interstitialAd = new InterstitialAd(CreatePhotoViewActivity.this, CreatePhotoViewActivity.this.getString(R.string.fbinterstitial));
                                    CreatePhotoViewActivity.this.interstitialAd.loadAd();
                                }

                                @Override
                                public void onInterstitialDisplayed(Ad ad) {
                                }

                                @Override
                                public void onAdLoaded(Ad ad) {
                                }

                                @Override
                                public void onAdClicked(Ad ad) {
                                }

                                @Override
                                public void onLoggingImpression(Ad ad) {
                                }
                            };
                            CreatePhotoViewActivity.this.interstitialAd.loadAd(CreatePhotoViewActivity.this.interstitialAd.buildLoadAdConfig().withAdListener(listener).build());
                        } else {
                            dialog.dismiss();
                            new File(CreatePhotoViewActivity.this.getIntent().getStringExtra("uriImage")).delete();
                            Activity activity = CreatePhotoViewActivity.this;
                            Toast.makeText(activity, activity.getString(R.string.txt_file_delete_successfully), Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent();
                            CreatePhotoViewActivity.this.setResult(RESULT_OK, intent);
                            CreatePhotoViewActivity.this.finish();
                        }
                    }
                });
                dialog.findViewById(R.id.tvNo).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only closes the dialog; the file stays.
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
        // Must follow finish directly so the custom animations apply to this exit.
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }
}
