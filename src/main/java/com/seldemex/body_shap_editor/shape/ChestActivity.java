/*
 * Chest tool: two ViewOval overlays on the image mark the areas to reshape. Pressing start turns
 * each oval's on-screen box into bitmap pixel coordinates and reveals the seek bar. Releasing the
 * seek bar runs BodyShaper on the first area of originalBitmap, then on the second area of that
 * result, with the bar's value as strength. Apply stores the result in ImageHolder.bitmap and
 * returns RESULT_OK, while back returns without a result.
 */
package com.seldemex.body_shap_editor.shape;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.seldemex.body_shap_editor.R;

import app.shape.core.data.ImageHolder;
import app.shape.core.tools.BodyShaper;
import app.shape.core.tools.OvalLayoutListener;

public class ChestActivity extends AppCompatActivity implements View.OnClickListener {
    public ViewOval ovalView1;
    public ViewOval ovalView2;
    public FrameLayout frameLayout;
    public ImageView backButton;
    public ImageView applyButton;
    public ImageView imageView;
    public TextView titleText;
    public SeekBar seekBar;
    public LinearLayout startButton;
    /**
     * Scratch values reused for each oval in turn during the start click; only the crop fields
     * written to the ovals last after it.
     */
    public float scale;
    public float scaledWidth;
    public float scaledHeight;
    public float left;
    public float top;
    /**
     * Shared working image read in onCreate; every seek release starts again from it, so a new
     * strength replaces the last one rather than adding to it.
     */
    public Bitmap originalBitmap;
    /**
     * Null until the first seek release; apply is made visible only at that point.
     */
    public Bitmap resultBitmap;

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.btnStart:
                // The oval is scaled around its center, so the visible box is the scaled size
                // centered on the unscaled one: width 200 at scaleX 1.5 gives 300, and left
                // becomes getX() minus 50.
                scaledWidth=ovalView1.getWidth()*ovalView1.getScaleX();
                scaledHeight=ovalView1.getHeight()*ovalView1.getScaleY();
             left=ovalView1.getX()+(ovalView1.getWidth()-scaledWidth)/2;
             top=ovalView1.getY()+(ovalView1.getHeight()-scaledHeight)/2;
             // Bitmap pixels per frame pixel, taken from the heights and applied to both axes,
             // with positions measured from the frame. A 1024-tall bitmap in a 512-tall frame
             // gives 2, so a 300-wide box at left 100 maps to 600 wide at 200.
             scale=(float)originalBitmap.getHeight()/frameLayout.getHeight();
             ovalView1.cropWidth=(int)(scaledWidth*scale);
             ovalView1.cropHeight=(int)(scaledHeight*scale);
             ovalView1.cropLeft=(int)(left*scale);
             ovalView1.cropTop=(int)(top*scale);


                scaledWidth=ovalView2.getWidth()*ovalView2.getScaleX();
                scaledHeight=ovalView2.getHeight()*ovalView2.getScaleY();
                left=ovalView2.getX()+(ovalView2.getWidth()-scaledWidth)/2;
                top=ovalView2.getY()+(ovalView2.getHeight()-scaledHeight)/2;
                scale=(float)originalBitmap.getHeight()/frameLayout.getHeight();
                ovalView2.cropWidth=(int)(scaledWidth*scale);
                ovalView2.cropHeight=(int)(scaledHeight*scale);
                ovalView2.cropLeft=(int)(left*scale);
                ovalView2.cropTop=(int)(top*scale);

             // The seek bar becomes visible only here, so the crop fields are set before any
             // shaping can run.
             startButton.setVisibility(View.GONE);
             seekBar.setVisibility(View.VISIBLE);
                break;

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chest);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        frameLayout=(FrameLayout)findViewById(R.id.frameLayout);
        imageView = (ImageView)findViewById(R.id.imageView);
        titleText= (TextView) findViewById(R.id.tvTitle);
        ovalView1 = (ViewOval)findViewById(R.id.ovalView1);
        ovalView2=(ViewOval)findViewById(R.id.ovalView2);
        originalBitmap=ImageHolder.bitmap;
        ovalView1.referenceImage=imageView;
        ovalView2.referenceImage=imageView;
        imageView.setImageBitmap(originalBitmap);

        if (ovalView1 != null) {
            ViewTreeObserver vto = ovalView1.getViewTreeObserver();
            if (vto.isAlive()) {
                // OvalLayoutListener is attached only while the view tree observer is alive, and
                // receives this activity and the oval.
                vto.addOnGlobalLayoutListener(new OvalLayoutListener(this,ovalView1));
            }
        }
        if (ovalView2 != null) {
            ViewTreeObserver vto = ovalView2.getViewTreeObserver();
            if (vto.isAlive()) {
                vto.addOnGlobalLayoutListener(new OvalLayoutListener(this,ovalView2));
            }
        }

        startButton= (LinearLayout) findViewById(R.id.btnStart);
        startButton.setOnClickListener(this);

        seekBar= (SeekBar) findViewById(R.id.seekBar1);
        seekBar.setOnSeekBarChangeListener(seekBarListener);
        // Strength runs from 0 to 15.
        seekBar.setMax(15);

        backButton= (ImageView) findViewById(R.id.btnBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        applyButton=(ImageView)findViewById(R.id.btnApply);
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the reshaped image to the editor through the shared holder before
                // reporting RESULT_OK.
                ImageHolder.bitmap=resultBitmap;
                setResult(RESULT_OK);
                finish();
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

            // Shaping happens only when the thumb is released, not while dragging, because
            // onProgressChanged does nothing.
            int strength=seekBar.getProgress();
            BodyShaper  bodyShaper = new BodyShaper();
            Bitmap bitmap=bodyShaper.shape(originalBitmap, strength,
                    ovalView1.cropLeft, ovalView1.cropTop,
                    ovalView1.cropWidth, ovalView1.cropHeight);
            BodyShaper  bodyShaper2 = new BodyShaper();
            // The second area is shaped on the first pass's output, so both edits end up in one
            // image.
            Bitmap resultBitmap=bodyShaper2.shape(bitmap, strength,
                    ovalView2.cropLeft, ovalView2.cropTop,
                    ovalView2.cropWidth, ovalView2.cropHeight);
            imageView.setImageBitmap(resultBitmap);
            ChestActivity.this.resultBitmap=resultBitmap;
            titleText.setText(getResources().getString(R.string.chest));

            if(applyButton.getVisibility()==View.GONE)
                applyButton.setVisibility(View.VISIBLE);

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Replaced by the chest title once shaping in onStopTrackingTouch has finished.
            titleText.setText("Please wait....");
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {

        }
    };
}
