/*
 * Lets the user choose a vertical band of a picture with two draggable thumbs and squeeze that
 * band narrower with a seek bar. onCreate fits the shared ImageHolder bitmap to the screen and
 * shows it, and MarginInitializer then places the thumbs. The touch listeners move the thumbs and
 * record their positions in static fields. The slim button snapshots the preview and splits it at
 * those positions into three strips, and onProgressChanged then redraws the middle strip narrower.
 * Apply captures the composed layout, fits it again and hands it back through ImageHolder.bitmap;
 * back either leaves slim mode or finishes.
 */
package com.seldemex.body_shap_editor.shape;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.shape.core.data.ImageHolder;

import com.seldemex.body_shap_editor.R;

@SuppressLint("ClickableViewAccessibility")
public class SlimActivity extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {
    /**
     * These values are static, so they outlive one activity instance and carry into the next.
     * onCreate and MarginInitializer overwrite the four thumb values and rightLimit, while
     * sliderTop, sliderWidth and sliderHeight keep whatever they last held.
     */
    public static int rightLimit = 150;
    /**
     * Right thumb's margin as MarginInitializer set it. The left thumb may not come within 30 px
     * of it, and dragging the right thumb does not update it.
     */
    public static int rightThumbLeft = 0;
    /**
     * Right edge of the band to cut, as a column of the preview snapshot; only the right thumb's
     * drag and MarginInitializer write it.
     */
    public static int rightThumbPosition = 180;
    public static int sliderHeight = 0;
    public static int sliderTop = 180;
    public static int sliderWidth = 0;
    public static int leftThumbMargin;
    /**
     * Left edge of the band to cut; the left thumb's drag keeps it equal to leftThumbMargin.
     */
    public static int leftThumbPosition = 150;
    public Bitmap currentBitmap;
    public LinearLayout applyPanel;
    public ImageView applyButton, backButton;
    public ImageView slimButton;
    public FrameLayout sliderFrame;
    /**
     * Exclusive upper bound for the right thumb's margin while dragging, derived from the unfitted
     * bitmap's width.
     */
    public int maxRight;
    public RelativeLayout.LayoutParams cropParams;
    public RelativeLayout cropperLayout, captureLayout, seekbarLayout;
    public DisplayMetrics displayMetrics;
    public RelativeLayout leftThumb, rightThumb;
    public ImageView leftArrow, rightArrow, previewView;
    /**
     * Seek bar progress divided by 4. It is the number of columns taken off the middle strip, and
     * Apply crops half of it off the capture's left edge.
     */
    public int progressStep;
    public int screenHeight;
    public int screenWidth;
    public Bitmap sliceBitmap;
    public View.OnTouchListener leftThumbListener = new LeftThumbTouchListener();
    public ImageView centerView;
    public LinearLayout editorPanel;
    public Rect sliceRect;
    /**
     * True from the slim button until back; it selects the branch onBackPressed takes.
     */
    public boolean slimming;
    public SeekBar seekBar;
    /**
     * Finger-to-margin distance, set on ACTION_DOWN by whichever thumb is touched, so a dragged
     * thumb keeps its grip point instead of jumping under the finger.
     */
    public int touchOffsetX;
    public TextView titleText;
    public View.OnTouchListener rightThumbListener = new RightThumbTouchListener();

    @Override
    public void onBackPressed() {
        // In slim mode, back returns to the band-choosing layout and resets the seek bar; back
        // closes the activity only outside slim mode.
        if (this.slimming) {
            this.seekBar.setProgress(0);
            this.applyButton.setVisibility(View.GONE);
            this.applyButton.setAlpha(0.5f);
            this.titleText.setText(getResources().getString(R.string.slim));
            this.slimming = false;
            this.applyPanel.setVisibility(View.VISIBLE);
            this.backButton.setVisibility(View.VISIBLE);
            this.cropperLayout.setVisibility(View.VISIBLE);
            this.sliderFrame.setVisibility(View.VISIBLE);
            this.previewView.setVisibility(View.VISIBLE);
            this.seekbarLayout.setVisibility(View.GONE);
            this.editorPanel.setVisibility(View.GONE);
            return;
        }
        finish();
    }

    /**
     * Scales the bitmap, keeping its aspect ratio, to fit ImageHolder.width by ImageHolder.height
     * minus the mar_pic dimension. A bitmap already inside that box is mapped onto itself and
     * keeps its size. Example: 2000x1000 into 1000x1600 gives scale min(0.5, 1.6) = 0.5, a
     * 1000x500 result.
     */
    public Bitmap fitBitmap(Bitmap bitmap) {
        RectF rectF;
        RectF rectF2;
        Matrix matrix = new Matrix();

        rectF2 = new RectF(0.0f, 0.0f, (float) bitmap.getWidth(), (float) bitmap.getHeight());
        float maxHeight = ImageHolder.height - getResources().getDimension(R.dimen.mar_pic);
        if (bitmap.getHeight() > maxHeight || bitmap.getWidth() > ImageHolder.width) {
            rectF = new RectF(0.0f, 0.0f, (float) ImageHolder.width, maxHeight);
        } else {
            rectF = new RectF(0.0f, 0.0f, (float) bitmap.getWidth(), (float) bitmap.getHeight());
        }
        // CENTER uses the smaller of the two axis ratios, so neither side ends up beyond the
        // target box.
        matrix.setRectToRect(rectF2, rectF, Matrix.ScaleToFit.CENTER);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnApply:
                // Apply: the capture layout's drawing cache shows the three strips as currently
                // squeezed.
                this.captureLayout.setDrawingCacheEnabled(true);
                Bitmap drawingCache = this.captureLayout.getDrawingCache();
                // Drops the leftmost progressStep / 2 columns; e.g. progress 40 gives progressStep
                // 10 and drops 5 columns.
                this.currentBitmap = Bitmap.createBitmap(drawingCache, this.progressStep / 2, 0, drawingCache.getWidth() - (this.progressStep / 2), drawingCache.getHeight());
                this.captureLayout.setDrawingCacheEnabled(false);
                Bitmap fitted = fitBitmap(this.currentBitmap);
                this.currentBitmap = fitted;
                // The result goes back through the shared ImageHolder.bitmap together with
                // RESULT_OK.
                ImageHolder.bitmap = fitted;
                setResult(RESULT_OK);
                finish();
                return;
            case R.id.btnBack:
                onBackPressed();
                return;
            case R.id.btnSlim:
                // Slim: the preview is snapshotted as drawn, and the thumb positions are then used
                // directly as column indices into this snapshot.
                this.previewView.setDrawingCacheEnabled(true);
                this.currentBitmap = Bitmap.createBitmap(this.previewView.getDrawingCache());
                this.previewView.setDrawingCacheEnabled(false);
                try {
                    this.applyButton.setVisibility(View.VISIBLE);
                    this.applyButton.setAlpha(1.0f);
                    this.applyPanel.setVisibility(View.GONE);
                    this.sliderFrame.setVisibility(View.GONE);
                    this.backButton.setVisibility(View.GONE);
                    this.cropperLayout.setVisibility(View.GONE);
                    this.editorPanel.setVisibility(View.VISIBLE);
                    this.slimming = true;
                    this.seekbarLayout.setVisibility(View.VISIBLE);
                    // Positions below 1 become 1, so the left strip is never zero wide.
                    int leftCut = leftThumbPosition;
                    if (leftCut < 1) {
                        leftCut = 1;
                    }
                    int rightCut = rightThumbPosition < 1 ? 1 : rightThumbPosition;
                    // The strips cover [0, leftCut), [leftCut, rightCut) and [rightCut, width); a
                    // 900-wide snapshot cut at 300 and 450 gives strips 300, 150 and 450 wide. If
                    // rightCut is not above leftCut, or is at or beyond the snapshot width,
                    // createBitmap throws and the catch below handles it.
                    Bitmap leftStrip = Bitmap.createBitmap(this.currentBitmap, 0, 0, leftCut, this.currentBitmap.getHeight());
                    this.sliceBitmap = Bitmap.createBitmap(this.currentBitmap, leftCut, 0, rightCut - leftCut, this.currentBitmap.getHeight());
                    // Full source rectangle of the middle strip; onProgressChanged draws it into a
                    // narrower target.
                    this.sliceRect = new Rect(0, 0, this.sliceBitmap.getWidth(), this.sliceBitmap.getHeight());
                    Bitmap rightStrip = Bitmap.createBitmap(this.currentBitmap, rightCut, 0, this.currentBitmap.getWidth() - rightCut, this.currentBitmap.getHeight());
                    // ivTop, ivCenter and ivBottom show the strips in order. Only centerView is
                    // kept, because onProgressChanged replaces its image.
                    ImageView leftView = (ImageView) findViewById(R.id.ivTop);
                    this.centerView = (ImageView) findViewById(R.id.ivCenter);
                    ImageView rightView = (ImageView) findViewById(R.id.ivBottom);
                    leftView.setImageBitmap(leftStrip);
                    this.centerView.setImageBitmap(this.sliceBitmap);
                    rightView.setImageBitmap(rightStrip);
                    // Each slider value is raised to at least 1 before use as a crop offset or
                    // size, since createBitmap rejects zero or negative widths and heights.
                    int i4 = rightThumbLeft;
                    if (i4 < 1) {
                        i4 = 1;
                    }
                    rightThumbLeft = i4;
                    int i5 = rightLimit;
                    rightLimit = i5 < 1 ? 1 : i5;
                    int i6 = sliderTop;
                    if (i6 < 1) {
                        i6 = 1;
                    }
                    sliderTop = i6;
                    int i7 = sliderWidth;
                    if (i7 < 1) {
                        i7 = 1;
                    }
                    sliderWidth = i7;
                    int i8 = sliderHeight;
                    if (i8 < 1) {
                        i8 = 1;
                    }
                    sliderHeight = i8;
                    Bitmap.createBitmap(this.currentBitmap, rightThumbLeft, sliderTop, i7, i8);
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(sliderWidth, sliderHeight);
                    layoutParams.topMargin = sliderTop;
                    layoutParams.leftMargin = rightThumbLeft;
                    return;
                } catch (Exception e) {
                    Toast.makeText(this, "error. Please Correct the bounds and try again", Toast.LENGTH_LONG).show();
                    onBackPressed();
                    return;
                }
            default:
                return;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_slim_trim);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(this.displayMetrics);
        this.screenHeight = this.displayMetrics.heightPixels;
        this.screenWidth = this.displayMetrics.widthPixels;
        // Screen size must be in ImageHolder before fitBitmap runs, because fitBitmap builds its
        // target box from it.
        ImageHolder.width = this.screenWidth;
        ImageHolder.height = this.screenHeight;
        this.currentBitmap = ImageHolder.bitmap;
        this.captureLayout = (RelativeLayout) findViewById(R.id.rl_capture);
        this.seekbarLayout = (RelativeLayout) findViewById(R.id.rlSeekbar);
        this.titleText = (TextView) findViewById(R.id.screen_title);
        this.slimButton = (ImageView) findViewById(R.id.btnSlim);
        this.backButton = (ImageView) findViewById(R.id.btnBack);
        this.applyButton = (ImageView) findViewById(R.id.btnApply);
        this.backButton.setOnClickListener(this);
        this.applyButton.setOnClickListener(this);
        this.slimButton.setOnClickListener(this);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        this.maxRight = this.currentBitmap.getWidth() - (options.outWidth / 2);
        this.leftThumb = (RelativeLayout) findViewById(R.id.thumbLeft);
        this.rightThumb = (RelativeLayout) findViewById(R.id.thumbRight);
        this.rightArrow = (ImageView) findViewById(R.id.thumbLeft11);
        this.leftArrow = (ImageView) findViewById(R.id.thumbLeft21);
        this.leftThumb.setOnTouchListener(this.leftThumbListener);
        this.rightThumb.setOnTouchListener(this.rightThumbListener);
        // These read margins from the layout; MarginInitializer replaces them once the preview has
        // been measured.
        leftThumbMargin = ((FrameLayout.LayoutParams) this.leftThumb.getLayoutParams()).leftMargin;
        leftThumbPosition = leftThumbMargin;
        this.sliderFrame = (FrameLayout) findViewById(R.id.flSlider);
        rightThumbLeft = ((FrameLayout.LayoutParams) this.rightThumb.getLayoutParams()).leftMargin;
        // rightLimit is fixed here from rightThumbLeft and the static sliderWidth. The right thumb
        // can then only move to margins above rightLimit - 20.
        rightLimit = rightThumbLeft + sliderWidth;
        this.previewView = (ImageView) findViewById(R.id.imageView1);
        this.currentBitmap = fitBitmap(this.currentBitmap);
        this.cropperLayout = (RelativeLayout) findViewById(R.id.rl_cropper);
        // width2 and height are the pixel gaps between screen and fitted bitmap, and i3 and i4 are
        // those gaps as whole percentages of the screen size. Example: a 1080-wide screen and a
        // 900-wide bitmap give width2 = 180 and i3 = 180 * 100 / 1080 = 16.
        int width2 = this.screenWidth - this.currentBitmap.getWidth();
        int i3 = (width2 * 100) / this.screenWidth;
        int height = this.screenHeight - this.currentBitmap.getHeight();
        int i4 = (height * 100) / this.screenHeight;
        // For a portrait bitmap, SliderCenterTask also resizes the slider frame to the preview 500
        // ms later.
        if (this.currentBitmap.getHeight() > this.currentBitmap.getWidth()) {
            this.cropParams = (RelativeLayout.LayoutParams) this.cropperLayout.getLayoutParams();
            this.cropParams.width = this.currentBitmap.getWidth() + i4;
            this.cropParams.height = this.currentBitmap.getHeight() + height;
            this.cropParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            this.cropperLayout.setLayoutParams(this.cropParams);
            this.previewView.setImageBitmap(this.currentBitmap);
            new Handler().postDelayed(new SliderCenterTask(), 500);
        } else {
            this.cropParams = (RelativeLayout.LayoutParams) this.cropperLayout.getLayoutParams();
            this.cropParams.width = this.currentBitmap.getWidth() + width2;
            this.cropParams.height = this.currentBitmap.getHeight() + i3;
            this.cropParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            this.cropperLayout.setLayoutParams(this.cropParams);
            this.previewView.setImageBitmap(this.currentBitmap);
        }
        this.applyPanel = (LinearLayout) findViewById(R.id.rlApply);
        this.editorPanel = (LinearLayout) findViewById(R.id.llEditor);
        this.seekBar = (SeekBar) findViewById(R.id.seekBar1);
        this.seekBar.setOnSeekBarChangeListener(this);
        // Thumb positions depend on the preview's measured width, which is first known at
        // pre-draw.
        this.previewView.getViewTreeObserver().addOnPreDrawListener(new MarginInitializer());
    }

    /**
     * Squeezes the middle strip by drawing it whole into a rectangle progress / 4 pixels narrower
     * and the same height; Math.max keeps the width at least 1. Example: progress 100 on a
     * 150-wide strip gives progressStep 25 and a 125-wide image. It needs sliceBitmap, sliceRect
     * and centerView from the slim button, so it must not run before that button has set them.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar2, int progress, boolean fromUser) {
        this.titleText.setText(progress + "%");
        this.progressStep = progress / 4;
        RectF rectF = new RectF(0.0f, 0.0f, (float) Math.max(1, this.sliceBitmap.getWidth() - this.progressStep), (float) this.sliceBitmap.getHeight());
        Bitmap createBitmap = Bitmap.createBitmap((int) rectF.right, (int) rectF.bottom, Bitmap.Config.ARGB_8888);
        new Canvas(createBitmap).drawBitmap(this.sliceBitmap, this.sliceRect, rectF, null);
        this.centerView.setImageBitmap(createBitmap);
        // Shifts rightThumbLeft left by half the removed columns; 25 removed columns give
        // rightThumbLeft - 12.
        int width = rightThumbLeft - (this.sliceBitmap.getWidth() - createBitmap.getWidth()) / 2;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(sliderWidth, sliderHeight);
        layoutParams.topMargin = sliderTop;
        layoutParams.leftMargin = width;
        layoutParams.rightMargin = 0;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar2) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar2) {
        // Releasing the seek bar swaps the percentage shown while dragging for the make_me_slim
        // title.
        this.titleText.setText(getResources().getString(R.string.make_me_slim));
    }

    /**
     * Drags the left thumb horizontally. ACTION_DOWN stores the finger's offset from the thumb's
     * margin, and each ACTION_MOVE sets the margin to raw X minus that offset. A move applies only
     * if the result is above 0 and below rightThumbLeft - 30; other moves are ignored, not
     * clamped. With rightThumbLeft 540, for example, the margin stays within 1 to 509. Returning
     * true keeps MOVE and UP events coming.
     */
    public class LeftThumbTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            int rawX = (int) motionEvent.getRawX();
            int action = motionEvent.getAction() & MotionEvent.ACTION_MASK;
            if (action != MotionEvent.ACTION_DOWN) {
                if (action != MotionEvent.ACTION_UP) {
                    if (action == MotionEvent.ACTION_MOVE) {
                        int i = rawX - SlimActivity.this.touchOffsetX;
                        if (i < SlimActivity.rightThumbLeft - 30 && i > 0) {
                            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
                            SlimActivity.leftThumbMargin = i;
                            layoutParams.leftMargin = i;
                            SlimActivity.leftThumbPosition = i;
                            view.setLayoutParams(layoutParams);
                        }
                    }
                } else {
                    SlimActivity.this.rightArrow.setBackgroundResource(R.drawable.right_arrow);
                }
            } else {
                SlimActivity.this.rightArrow.setBackgroundResource(R.drawable.right_arrow);
                SlimActivity.this.touchOffsetX = rawX - ((FrameLayout.LayoutParams) view.getLayoutParams()).leftMargin;
            }
            return true;
        }
    }

    /**
     * Runs once, before the first draw; it unregisters itself first so that it is not called
     * again. It places the thumbs at 1/3 and 1/2 of the measured preview width, and the cut and
     * drag limits follow them there.
     */
    public class MarginInitializer implements ViewTreeObserver.OnPreDrawListener {
        @Override
        public boolean onPreDraw() {
            SlimActivity.this.previewView.getViewTreeObserver().removeOnPreDrawListener(this);
            // A 1080-wide preview, for example, puts the left thumb at 360 and the right thumb at
            // 540.
            int measuredWidth = SlimActivity.this.previewView.getMeasuredWidth();
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) SlimActivity.this.leftThumb.getLayoutParams();
            layoutParams.leftMargin = measuredWidth / 3;
            SlimActivity.leftThumbMargin = SlimActivity.leftThumbPosition = layoutParams.leftMargin;
            SlimActivity.this.leftThumb.setLayoutParams(layoutParams);
            FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) SlimActivity.this.rightThumb.getLayoutParams();
            layoutParams2.leftMargin = measuredWidth / 2;
            SlimActivity.rightThumbLeft = SlimActivity.rightThumbPosition = layoutParams2.leftMargin;
            SlimActivity.this.rightThumb.setLayoutParams(layoutParams2);
            // Returning true lets this first draw go ahead with the new margins.
            return true;
        }
    }

    /**
     * Drags the right thumb like the left one, but with its own limits. The target is first pulled
     * back so the thumb plus 6 px stays inside the preview width; a 1080-wide preview and a
     * 60-wide thumb cap it at 1014. It then applies only above rightLimit - 20 and below maxRight.
     * Only rightThumbPosition follows the drag.
     */
    public class RightThumbTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            int rawX = (int) motionEvent.getRawX();
            int action = motionEvent.getAction() & MotionEvent.ACTION_MASK;
            if (action != MotionEvent.ACTION_DOWN) {
                if (action != MotionEvent.ACTION_UP) {
                    if (action == MotionEvent.ACTION_MOVE) {
                        int i2 = rawX - SlimActivity.this.touchOffsetX;
                        int width = SlimActivity.this.rightThumb.getWidth() + 6;
                        if (i2 > SlimActivity.this.previewView.getWidth() - width) {
                            i2 = SlimActivity.this.previewView.getWidth() - width;
                        }
                        if (i2 > SlimActivity.rightLimit - 20 && i2 < SlimActivity.this.maxRight) {
                            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
                            SlimActivity.rightThumbPosition = i2;
                            layoutParams.leftMargin = i2;
                            view.setLayoutParams(layoutParams);
                        }
                    }
                } else {
                    SlimActivity.this.leftArrow.setBackgroundResource(R.drawable.left_arrow);
                }
            } else {
                SlimActivity.this.leftArrow.setBackgroundResource(R.drawable.left_arrow);
                SlimActivity.this.touchOffsetX = rawX - ((FrameLayout.LayoutParams) view.getLayoutParams()).leftMargin;
            }
            return true;
        }
    }

    /**
     * Gives the slider frame the preview's current size, centred in its parent. getWidth and
     * getHeight are 0 before layout, so this depends on running after the delay posted in
     * onCreate.
     */
    public class SliderCenterTask implements Runnable {
        @Override
        public void run() {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(SlimActivity.this.previewView.getWidth(), SlimActivity.this.previewView.getHeight());
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            SlimActivity.this.sliderFrame.setLayoutParams(layoutParams);
        }
    }
}
