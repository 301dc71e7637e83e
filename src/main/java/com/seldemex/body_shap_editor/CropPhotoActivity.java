/*
 * Hosts a crop screen: it installs the crash handler, registers with AppController, wires the back
 * button to onBackPressed, keeps the "cropUri" extra in a field and adds a CropFragment to the
 * container.
 */
package com.seldemex.body_shap_editor;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import lib.editor.base.AppController;
import lib.editor.base.BaseActivity;
import lib.editor.base.crash.CrashHandler;
import lib.editor.base.crop.CropFragment;

public class CropPhotoActivity extends BaseActivity {
    public Uri cropUri;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_crop_image_astapp);
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        AppController.getInstance().register(this);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CropPhotoActivity.this.onBackPressed();
            }
        });
        // The fragment below gets an empty argument Bundle, so this URI stays only on the
        // activity.
        this.cropUri = Uri.parse(getIntent().getStringExtra("cropUri"));
        // On recreation the fragment manager restores the earlier fragment, so adding another only
        // on first creation avoids a duplicate.
        if (bundle == null) {
            Fragment fragment = new CropFragment();
            fragment.setArguments(new Bundle());
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment, null).commit();
        }
    }
}
