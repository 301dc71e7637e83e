package com.seldemex.body_shap_editor.shape;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;
import com.google.android.play.core.review.ReviewInfo;
import com.seldemex.body_shap_editor.HomeActivity;
import com.seldemex.body_shap_editor.R;

import d.c.a.i;
import d.d.b.c.a.g.f;
import d.d.b.c.a.g.h;
import d.d.b.c.a.g.j;
import d.d.b.c.a.i.a;
import d.d.b.c.a.i.n;
import d.d.b.c.a.i.r;
import app.body.core.AppController;
import app.body.core.BaseActivity;
import app.body.core.anim.BounceInterpolator;
import app.body.core.crash.CrashHandler;
import app.body.core.util.ReviewCallback;

public class ShareActivity extends BaseActivity {
    public ImageView createImageView, homeImageView;
    public Uri imageUri;


    @Override
    public void onBackPressed() {
        // reviewInfo stays null until ReviewCallback delivers it. Pressing back before that, or
        // after a failed request, exits without asking for a review.
        if (reviewInfo != null) {
            // Launch the in-app review flow, then leave the screen once it completes.
            r flow;
            // If d() is true, the flow is a fresh r that is completed at once, so no dialog is
            // shown and the exit runs straight away.
            if (reviewInfo.d()) {
                flow = new r();
                flow.f(null);
            } else {
                // Otherwise the review confirmation is shown through Play Core's wrapper activity.
                // The result_receiver completes completionSource when that activity ends, and only
                // then does the exit callback run.
                Intent intent = new Intent(this, PlayCoreDialogWrapperActivity.class);
                intent.putExtra("confirmation_intent", reviewInfo.a());
                // The current system UI visibility is passed along so the wrapper activity matches
                // the screen's appearance.
                intent.putExtra("window_flags", getWindow().getDecorView().getWindowSystemUiVisibility());
                n completionSource = new n<>();
                intent.putExtra("result_receiver", new d.d.b.c.a.g.e_2(reviewManager.b, completionSource));
                startActivity(intent);
                flow = completionSource.a;
            }
            flow.a(new a<Void>() {
                @Override
                public void a(r<Void> task) {
                    // This exit-and-transition pair is the same in both branches, so any change to
                    // one must be made to the other.
                    h.a();
                    overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);

                }
            });
        } else {
            h.a();
            overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
        }
    }


    public static final int REQUEST_NONE = 0;


    public ReviewInfo reviewInfo = null;
    public f reviewManager;


    @SuppressWarnings("unchecked")

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pix_share_astapp);

        Context context = getApplicationContext();
        if (context == null) {
            context = ShareActivity.this;
        }
        // Request the review info from the Play Store ahead of time.
        reviewManager = new d.d.b.c.a.g.f(new j(context));
        j reviewClient = reviewManager.a;
        d.d.b.c.a.e.f logger = j.c;
        logger.d("requestInAppReview (%s)", reviewClient.b);
        r request;
        // When no official Play Store client is bound, the request fails straight away with error
        // code -1. ReviewCallback receives the failure instead of review info.
        if (reviewClient.a == null) {
            logger.b("Play Store app is either not installed or not the official version");
            request = d.d.b.b.a.H(new d.d.b.c.a.g.a(-1));
        } else {
            n completionSource = new n<>();
            reviewClient.a.b(new h(reviewClient, completionSource, completionSource), completionSource);
            request = completionSource.a;
        }
        request.a(new ReviewCallback(ShareActivity.this));
        // This replaces the process-wide uncaught exception handler for every thread, not just
        // this screen.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        homeImageView = (ImageView) findViewById(R.id.iv_home);
        createImageView = (ImageView) findViewById(R.id.iv_create);
        // The "uriImage" extra is required, because Uri.parse throws on a null string and that
        // would stop onCreate.
        imageUri = Uri.parse(getIntent().getStringExtra("uriImage"));
        AppController.getInstance().register(this);

        i requestManager = d.c.a.b_2.b(this).h.d(this);
        // The image is loaded as a Bitmap from the URI into the preview, using the i.m request
        // options.
        new d.c.a.h(requestManager.c_4, requestManager, Bitmap.class, requestManager.d_4).a(i.m).w(imageUri).v(createImageView);

        Animation animZoomOut = AnimationUtils.loadAnimation(this, R.anim.bounce);
        // The bounce animation's curve is set by these two numbers: 0.2 as the amplitude argument
        // and 20 as the frequency argument, passed in that order.
        BounceInterpolator interpolator = new BounceInterpolator(0.2, 20);
        animZoomOut.setInterpolator(interpolator);
        createImageView.startAnimation(animZoomOut);


        homeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going home starts a new HomeActivity and finishes this screen, unlike back,
                // which may first show the review prompt.
                Intent i = new Intent(ShareActivity.this, HomeActivity.class);
                startActivity(i);
                overridePendingTransition(R.anim.enter, R.anim.exit);
                finish();
            }
        });


        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        findViewById(R.id.iv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.d.b.b.a.B(ShareActivity.this, getString(R.string.txt_app_share_info), imageUri);


            }
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // The event is still passed to the superclass even after being handled as back.
        return super.onOptionsItemSelected(item);
    }

}
