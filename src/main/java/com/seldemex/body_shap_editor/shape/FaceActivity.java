/*
 * Face tool: a single ViewFace overlay marks the area to change. The start button maps the
 * overlay's on-screen box to bitmap pixels and reveals the seek bar. Each release of the seek bar
 * warps that area of originalBitmap with BitmapWarper at the chosen strength. Apply writes the
 * result to ImageHolder.bitmap with RESULT_OK, while back finishes without a result.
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
import app.shape.core.tools.FaceLayoutListener;

public class FaceActivity extends AppCompatActivity implements View.OnClickListener {

    public FrameLayout frameLayout;
    public ImageView backButton;
    public ImageView applyButton;
    public ImageView imageView;
    public TextView titleText;
    public SeekBar seekBar;
    public LinearLayout startButton;
    /**
     * Looked up by the id waistView in activity_face.
     */
    public ViewFace faceView;

    public float scale;
    public float scaledWidth;
    public float scaledHeight;
    public float left;
    public float top;

    /**
     * Read once from ImageHolder.bitmap; every warp starts from it, so strengths do not
     * accumulate.
     */
    public Bitmap originalBitmap;
    /**
     * Null until the first seek release, which is also when apply becomes visible.
     */
    public Bitmap resultBitmap;

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.btnStart:
                // The overlay scales around its center: width 240 at scaleX 0.5 gives 120, and
                // left becomes getX() plus 60.
                scaledWidth=faceView.getWidth()*faceView.getScaleX();
                scaledHeight=faceView.getHeight()*faceView.getScaleY();
                left=faceView.getX()+(faceView.getWidth()-scaledWidth)/2;
                top=faceView.getY()+(faceView.getHeight()-scaledHeight)/2;
                // Heights give one factor for both axes: a 1000-tall bitmap in a 500-tall frame
                // gives 2, so the crop box doubles in size and offset.
                scale=(float)originalBitmap.getHeight()/frameLayout.getHeight();
                faceView.cropWidth =(int)(scaledWidth*scale);
                faceView.cropHeight =(int)(scaledHeight*scale);
                faceView.cropLeft =(int)(left*scale);
                faceView.cropTop =(int)(top*scale);

                startButton.setVisibility(View.GONE);
                // Once the area is fixed the overlay is hidden, so it no longer draws over the
                // warped preview.
                faceView.setVisibility(View.GONE);
                seekBar.setVisibility(View.VISIBLE);
                break;

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face);

        frameLayout=(FrameLayout)findViewById(R.id.frameLayout);
        imageView = (ImageView)findViewById(R.id.imageView);
        faceView=(ViewFace)findViewById(R.id.waistView);
        titleText= (TextView) findViewById(R.id.tvTitle);

        originalBitmap=ImageHolder.bitmap;

        faceView.boundsView =imageView;
        imageView.setImageBitmap(originalBitmap);

        if (faceView != null) {
            ViewTreeObserver vto = faceView.getViewTreeObserver();
            if (vto.isAlive()) {
                vto.addOnGlobalLayoutListener(new FaceLayoutListener(this, faceView));
            }
        }
        startButton=(LinearLayout)findViewById(R.id.btnStart);
        startButton.setOnClickListener(this);

        seekBar= (SeekBar) findViewById(R.id.seekBar1);
        seekBar.setOnSeekBarChangeListener(seekBarListener);
        // Strength runs from 0 to 15.
        seekBar.setMax(15);

        applyButton=(ImageView)findViewById(R.id.btnApply);
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the warped image to the editor through the shared holder before returning
                // RESULT_OK.
                ImageHolder.bitmap=resultBitmap;
                setResult(RESULT_OK);
                finish();
            }
        });

        backButton= (ImageView) findViewById(R.id.btnBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    public SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

            // Runs only on release; the area must already be fixed by the start button, since the
            // seek bar appears only after it.
            int strength=seekBar.getProgress();
            BitmapWarper warper=new BitmapWarper();
            Bitmap resultBitmap =warper.warp(originalBitmap, strength,
                    faceView.cropLeft, faceView.cropTop,
                    faceView.cropWidth, faceView.cropHeight);

            imageView.setImageBitmap(resultBitmap);
            FaceActivity.this.resultBitmap=resultBitmap;
            titleText.setText(getResources().getString(R.string.face));
            if(applyButton.getVisibility()==View.GONE)
                applyButton.setVisibility(View.VISIBLE);


        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Replaced by the face title once the warp in onStopTrackingTouch completes.
            titleText.setText("Please wait....");
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {

        }
    };
}
