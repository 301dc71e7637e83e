/*
 * Entry screen: the start button asks the system for any image through ACTION_GET_CONTENT. When a
 * picture comes back, its address is passed as a string to CropPhotoActivity. The request code
 * ties the result to that request.
 */
package com.seldemex.body_shap_editor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Home screen: its start control picks a photo and hands it to the crop screen.
 */
public class HomeActivity extends AppCompatActivity {
    /**
     * Matched in onActivityResult to tell this request's result from any other.
     */
    public static final int PICK_IMAGE = 1;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_home);
        findViewById(R.id.btnStart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                // The wildcard type lets any image format be chosen.
                intent.setType("image/*");
                startActivityForResult(intent, PICK_IMAGE);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, a different request or a result without a uri is ignored, and the user
        // stays on this screen.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Intent intent = new Intent(this, CropPhotoActivity.class);
            // Sent as a string extra under cropUri; the crop screen has to read the same key.
            intent.putExtra("cropUri", data.getData().toString());
            startActivity(intent);
        }
    }
}
