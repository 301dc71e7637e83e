/*
 * Lets the user place a hip overlay on the image held in ImageHolder, turn it into a pixel
 * rectangle, and reshape that rectangle with BodyShaper by a seek-bar amount. Tapping start stores
 * the overlay's scaled bounds as crop fields on waistView and swaps the overlay for the seek bar.
 * Each release of the bar reshapes the original bitmap and shows the result. Apply writes the last
 * result back to ImageHolder and returns RESULT_OK. Start must run before shaping, since shaping
 * reads the crop fields it sets.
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
import body.editor.app.tools.LayoutListener;

public class HipActivity extends AppCompatActivity implements View.OnClickListener {
    public SeekBar seekBar;
    public FrameLayout frameLayout;
    public ImageView imageView;
    public ViewWaist waistView;
    public LinearLayout startButton;
    /**
     * Top-left corner of the overlay's scaled box, in its parent's coordinates, set on the start
     * tap.
     */
    public float waistX,waistY;
    public float waistWidth,waistHeight;
    /**
     * Bitmap pixels per frame pixel, taken from heights alone and applied to both axes.
     */
    public float scaleRatio;
    public SeekBar.OnSeekBarChangeListener seekBarListener =new ProgressListener();
    /**
     * originalBitmap stays the untouched input; editedBitmap holds the latest shaping result and
     * is what apply hands back.
     */
    public Bitmap originalBitmap,editedBitmap;
    public ImageView backButton,applyButton;
    public TextView titleView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hip);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        frameLayout =findViewById(R.id.frameLayout);
        imageView=findViewById(R.id.imageView);
        waistView=findViewById(R.id.waistView);
        titleView=findViewById(R.id.tvTitle);

        originalBitmap =ImageHolder.bitmap;
        waistView.referenceImage=imageView;
        waistView.setImageResource(R.drawable.icon_hip);
        imageView.setImageBitmap(originalBitmap);
        // Position the waist overlay once the layout has been measured.
        if (waistView != null) {
            ViewTreeObserver viewTreeObserver = waistView.getViewTreeObserver();
            if (viewTreeObserver.isAlive()) {
                viewTreeObserver.addOnGlobalLayoutListener(new LayoutListener(this, waistView));
            }
        }

        startButton =  findViewById(R.id.btnStart);
        startButton.setOnClickListener(this);
        seekBar=findViewById(R.id.seekBar1);
        seekBar.setOnSeekBarChangeListener(seekBarListener);
        // Progress ranges from 0 to 15 and is passed to shape as the shaping amount.
        seekBar.setMax(15);
        applyButton=findViewById(R.id.btnApply);
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Publishes the result through the shared static holder for the screen that
                // started this one.
                ImageHolder.bitmap=editedBitmap;
                setResult(RESULT_OK);
                HipActivity.this.finish();
            }
        });

        backButton=findViewById(R.id.btnBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.btnStart){
            int W,H;
            W = waistView.getWidth();
            // Sizes include the view's scale factors, so a stretched overlay is measured at its
            // displayed size rather than its layout size.
            waistWidth =waistView.getScaleX()*W;
            H = waistView.getHeight();
            waistHeight=waistView.getScaleY()*H;
            // Scaling pivots on the view's centre by default, so the left edge shifts by half the
            // size change: a width of 200 at scaleX 1.5 gives waistWidth 300 and a left edge 50
            // pixels left of getX().
            waistX =waistView.getX() + (waistView.getWidth()-waistWidth)/2;
            waistY =waistView.getY() + (waistView.getHeight()-waistHeight)/2;

            // Map the on-screen overlay rectangle to bitmap coordinates.
            scaleRatio	=	(float)originalBitmap.getHeight()/frameLayout.getHeight();

            // Example: a 2000-pixel-tall bitmap in a 1000-pixel-tall frame gives a ratio of 2, so
            // an overlay at x 150 and 300 wide becomes cropLeft 300 and cropWidth 600; the int
            // casts drop fractions.
            waistView.cropWidth=(int) (waistWidth*scaleRatio);
            waistView.cropHeight=(int) (waistHeight*scaleRatio);
            waistView.cropLeft=(int) (waistX*scaleRatio);
            waistView.cropTop=(int) (waistY*scaleRatio);

            // Hiding the overlay freezes the region; later shaping uses only the stored crop
            // fields.
            startButton.setVisibility(View.GONE);
            waistView.setVisibility(View.GONE);
            seekBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // Finishing without setResult leaves the default cancelled result and ImageHolder
        // unchanged.
        finish();
    }

    /**
     * Inner rather than static because it reads and writes the activity's bitmaps, views and the
     * overlay's crop fields.
     */
    public class ProgressListener implements SeekBar.OnSeekBarChangeListener{
        /**
         * Nothing happens while dragging; shaping runs once, when the thumb is released.
         */
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Shown at drag start and replaced by the title once shaping finishes.
            titleView.setText("please wait....");
        }
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            BodyShaper bodyShaper=new BodyShaper();
            // Always shapes originalBitmap, so moving the bar replaces the previous result instead
            // of stacking on it; the call runs on the UI thread.
            editedBitmap=bodyShaper.shape(originalBitmap,seekBar.getProgress(),waistView.cropLeft,waistView.cropTop,waistView.cropWidth,waistView.cropHeight);
            imageView.setImageBitmap(editedBitmap);
            titleView.setText("Hip");
            // If apply is hidden, the first result reveals it.
            if(applyButton.getVisibility()==View.GONE){
                applyButton.setVisibility(View.VISIBLE);
            }
        }
    }
}
