/*
 * Final screen that previews the image whose URI arrives in the "uriImage" extra and offers share,
 * home and back actions. onCreate starts a Play in-app review request early, so a later back press
 * can run the review flow before closing when reviewInfo is set. Back, the back icon and the
 * toolbar home item all go through onBackPressed, while the home icon opens HomeActivity directly.
 * onCreate also installs a crash handler as the default uncaught-exception handler and registers
 * the activity with AppController.
 */
package com.seldemex.body_shap_editor.shape;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.seldemex.body_shap_editor.HomeActivity;
import com.seldemex.body_shap_editor.R;

import app.body.core.anim.BounceInterpolator;
import app.body.core.util.ReviewCallback;
import lib.editor.base.AppController;
import lib.editor.base.BaseActivity;
import lib.editor.base.crash.CrashHandler;
import lib.services.mobile.common.ShareHelper;

public class ShareActivity extends BaseActivity {
    public ImageView createImageView, homeImageView;
    public Uri imageUri;


    @Override
    public void onBackPressed() {
        // reviewInfo starts null and nothing in this class assigns it, so back exits at once
        // unless another object has set it before the press.
        if (reviewInfo != null) {
            // Launch the in-app review flow, then leave the screen once it completes. The store
            // decides whether a dialog is shown; the exit runs either way.
            Task<Void> flow = reviewManager.launchReviewFlow(this, reviewInfo);
            flow.addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(Task<Void> task) {
                    finish();
                    overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);

                }
            });
        } else {
            finish();
            overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
        }
    }


    public static final int REQUEST_NONE = 0;


    public ReviewInfo reviewInfo = null;
    public ReviewManager reviewManager;


    @SuppressWarnings("unchecked")

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pix_share_astapp);

        // Falls back to the activity itself when getApplicationContext returns null.
        Context context = getApplicationContext();
        if (context == null) {
            context = ShareActivity.this;
        }
        // Request the review info from the Play Store ahead of time.
        reviewManager = ReviewManagerFactory.create(context);
        // When no official Play Store app is installed, the request fails with error code -1.
        // ReviewCallback receives the failure instead of review info.
        Task<ReviewInfo> request = reviewManager.requestReviewFlow();
        request.addOnCompleteListener(new ReviewCallback(ShareActivity.this));
        // Replaces the process-wide default handler for all threads, not just this screen's, each
        // time this activity is created.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        homeImageView = (ImageView) findViewById(R.id.iv_home);
        createImageView = (ImageView) findViewById(R.id.iv_create);
        // The launching intent must carry this extra, since Uri.parse rejects null; the same URI
        // feeds the preview and the share action.
        imageUri = Uri.parse(getIntent().getStringExtra("uriImage"));
        AppController.getInstance().register(this);

        // The image is loaded as a Bitmap from the URI into the preview.
        Glide.with(this).asBitmap().load(imageUri).into(createImageView);

        Animation animZoomOut = AnimationUtils.loadAnimation(this, R.anim.bounce);
        BounceInterpolator interpolator = new BounceInterpolator(0.2, 20);
        animZoomOut.setInterpolator(interpolator);
        createImageView.startAnimation(animZoomOut);


        homeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a new HomeActivity without intent flags and closes this screen, bypassing
                // the review flow that back goes through.
                Intent i = new Intent(ShareActivity.this, HomeActivity.class);
                startActivity(i);
                overridePendingTransition(R.anim.enter, R.anim.exit);
                finish();
            }
        });


        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routed through onBackPressed so the icon gets the same review-then-exit
                // behaviour as the system back.
                onBackPressed();
            }
        });

        findViewById(R.id.iv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares the same URI that the preview loaded, together with the app's share text.
                ShareHelper.shareImage(ShareActivity.this, getString(R.string.txt_app_share_info), imageUri);


            }
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar up arrow behaves like back; super still runs afterwards and its result
            // is returned.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

}
