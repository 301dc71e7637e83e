/*
 * A screen that warps a chosen region of the shared ImageHolder bitmap. onCreate shows the bitmap,
 * makes it the ViewWaist's reference and wires the buttons and a 0..15 seek bar. The start button
 * converts the frame's scaled on-screen box into bitmap pixels, stores them in waistView's crop
 * fields and swaps the frame for the seek bar. Each seek-bar release warps the original bitmap
 * with that rectangle. Apply writes the last result back to ImageHolder and finishes with
 * RESULT_OK; back finishes without setting a result.
 */
package com.seldemex.body_shap_editor.shape;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.seldemex.body_shap_editor.R;

import app.shape.core.data.ImageHolder;
import app.shape.core.tools.BitmapWarper;
import body.editor.app.tools.LayoutListener;

public class WaistActivity extends AppCompatActivity implements View.OnClickListener {

    public ViewWaist waistView;
    public ImageView imageView;
    public LinearLayout startButton;
    public ImageView applyButton, backButton;
    public Bitmap originalBitmap,resultBitmap;
    public FrameLayout frameLayout;
    /**
     * On-screen crop box from the start button and the screen-to-bitmap ratio used to convert it.
     */
    public float scaledWidth, scaledHeight, cropLeft,cropTop ,bitmapScale;
    public TextView titleText;
    public SeekBar seekBar;

    public SeekBar.OnSeekBarChangeListener seekListener = new SeekBarListener();

    public class SeekBarListener implements SeekBar.OnSeekBarChangeListener{
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            titleText.setText("Please wait....");
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Always warps originalBitmap, never the previous result, so successive releases do
            // not stack; the crop fields are filled only by the start button.
            Bitmap bitmap =  new BitmapWarper().warp(originalBitmap, seekBar.getProgress(),waistView.cropLeft,waistView.cropTop,waistView.cropWidth,waistView.cropHeight);

            imageView.setImageBitmap(bitmap);
            // Holds the latest warp; apply writes it back to ImageHolder.bitmap.
            resultBitmap=bitmap;

            titleText.setText(getResources().getString(R.string.waist));
            // Apply appears only after the first completed warp.
            if(applyButton.getVisibility() == View.GONE)
                applyButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_waist);

        frameLayout = (FrameLayout) findViewById(R.id.frameLayout);

        imageView = (ImageView) findViewById(R.id.imageView);

        waistView = (ViewWaist) findViewById(R.id.waistView);

        titleText = (TextView) findViewById(R.id.tvTitle);

        originalBitmap = ImageHolder.bitmap;

        // The frame's clamp bounds come from this view, so it is assigned before any touch can
        // reach waistView.
        waistView.referenceImage = imageView;
        imageView.setImageBitmap(originalBitmap);

        View dinamicLayout = waistView;
        if (dinamicLayout != null) {
            ViewTreeObserver vtoDinamicView = dinamicLayout.getViewTreeObserver();
            // Listeners can be added only while the observer is alive; a dead one throws
            // IllegalStateException.
            if (vtoDinamicView.isAlive()) {
                vtoDinamicView.addOnGlobalLayoutListener(new LayoutListener(this,dinamicLayout));
            }
        }

        startButton = (LinearLayout) findViewById(R.id.btnStart);
        startButton.setOnClickListener(this);

        seekBar = (SeekBar) findViewById(R.id.seekBar1);
        seekBar.setOnSeekBarChangeListener(seekListener);
        // Progress values 0 to 15 are passed straight to the warp as its second argument.
        seekBar.setMax(15);

        applyButton = (ImageView) findViewById(R.id.btnApply);

        //apply Button
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Hands the warped bitmap to the caller through the shared holder before returning
                // RESULT_OK.
                ImageHolder.bitmap = resultBitmap;

                setResult(RESULT_OK);
                finish();
            }
        });

        backButton = (ImageView) findViewById(R.id.btnBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }


    @Override
    public void onBackPressed() {

        // Finishes without setResult or touching ImageHolder.bitmap, so the caller keeps the
        // unwarped image.
        finish();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnStart) {
            // Example: frame 400 wide at scale 0.5 gives 200, and with getX() at 100, cropLeft =
            // 100 + (400 - 200) / 2 = 200.
            scaledWidth  = waistView.getWidth() * waistView.getScaleX();
            scaledHeight = waistView.getHeight() * waistView.getScaleY();

            cropLeft = waistView.getX() + (waistView.getWidth() - scaledWidth) / 2f;
            cropTop = waistView.getY() + (waistView.getHeight() - scaledHeight) / 2f;
            // Height ratio applied to both axes: a 2000-tall bitmap in a 1000-tall frame gives 2,
            // so cropLeft 200 becomes 400 pixels.
            bitmapScale = (float) originalBitmap.getHeight()/frameLayout.getHeight();

            waistView.cropWidth = (int) (scaledWidth * bitmapScale);
            waistView.cropHeight = (int)(scaledHeight * bitmapScale);

            waistView.cropLeft = (int)(cropLeft * bitmapScale);
            waistView.cropTop = (int)(cropTop * bitmapScale);

            startButton.setVisibility(View.GONE);
            waistView.setVisibility(View.GONE);
            seekBar.setVisibility(View.VISIBLE);
        }
    }

}
