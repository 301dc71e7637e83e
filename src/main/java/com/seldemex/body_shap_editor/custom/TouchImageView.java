/*
 * Image view whose two-finger pinch changes a zoom factor that is applied as the view's own X and
 * Y scale. Every touch event goes to a ScaleGestureDetector, and its onScale callback multiplies
 * and clamps the stored zoom.
 */
package com.seldemex.body_shap_editor.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view that zooms in and out with two fingers, between its own size and four times that.
 */
public class TouchImageView extends AppCompatImageView {
    public float zoom = 1f;
    public final ScaleGestureDetector scaleDetector;

    public TouchImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The zoom builds up across events and is clamped to 1 to 4, for example 3.5 times
                // a factor of 1.5 gives 5.25, which becomes 4.
                zoom = Math.max(1f, Math.min(zoom * detector.getScaleFactor(), 4f));
                setScaleX(zoom);
                setScaleY(zoom);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Returning true keeps the view receiving the rest of the gesture, since the pinch needs
        // later move events.
        return true;
    }
}
