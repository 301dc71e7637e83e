/*
 * An overlay frame holding an oval image and a corner handle, which the user drags, resizes and
 * rotates on top of a reference ImageView. One-finger touches on the frame go to onTouch, which
 * tracks one active pointer and passes its movement to translateClamped. Every event is also fed
 * first to a ScaleDetector, whose GestureListener re-clamps the frame and moves it by the change
 * in gesture focus. The handle has its own listener. It turns the finger's distance and angle
 * around an anchor into a frame scale and an oval rotation, then re-clamps the frame and
 * counter-scales the handle. referenceImage must be set before any touch, because the bounds are
 * read from its size.
 */
package com.seldemex.body_shap_editor.shape;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.seldemex.body_shap_editor.R;

import body.editor.app.tools.ScaleDetector;
import body.editor.app.tools.Vector2;

public class ViewOval extends FrameLayout implements View.OnTouchListener {

    /**
     * When false, onTouch still feeds the scale detector but skips its own drag handling, and
     * onScale applies no focus translation.
     */
    public boolean touchEnabled = true;
    /**
     * The handle listener drops any move whose scale falls outside minScale..maxScale, and onScale
     * clamps the current scale into the same range.
     */
    public float minScale = 0.1f;
    public float maxScale = 1f;

    // Touch with one finger
    public float lastTouchX; // remember x position of finger
    /**
     * Only ACTION_DOWN and the pointer hand-off in ACTION_POINTER_UP write these; drag moves do
     * not update them.
     */
    public float lastTouchY; // remember y position of finger
    /**
     * Reset to INVALID_POINTER_ID on up or cancel, so a later ACTION_MOVE finds no pointer index
     * and does nothing.
     */
    public int activePointerId = MotionEvent.INVALID_POINTER_ID;

    // Touch with 2 finger
    public ScaleDetector scaleDetector = new ScaleDetector(new GestureListener());

    /**
     * Both clamping methods read its width and height as the area the frame may move within, so it
     * must be assigned before the first touch or scale.
     */
    public ImageView referenceImage;
    /**
     * Built in a field initializer, which runs after the superclass constructor has supplied the
     * context that getContext() returns.
     */
    public ImageView ovalImage = new ImageView(this.getContext());
    public ImageView scaleHandle;
    /**
     * The crop rectangle fields are public and are not read or written anywhere in this class.
     */
    public int cropWidth;
    public int cropHeight;
    public int cropLeft;
    public int cropTop;

    public ViewOval(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        // The frame listens to itself, so a drag anywhere on it that the handle does not take
        // reaches onTouch.
        this.setOnTouchListener(this);
        ovalImage.setAdjustViewBounds(true);
        ovalImage.setImageResource(R.drawable.breastoval);
        ovalImage.setLayoutParams(new FrameLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        scaleHandle = new ImageView(getContext());
        scaleHandle.setAdjustViewBounds(true);
        scaleHandle.setImageResource(R.drawable.scale);
        // Pins the handle to the frame's bottom-right corner; applyScale and the handle listener
        // later replace these margins.
        FrameLayout.LayoutParams scaleParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT);
        scaleParams.setMargins(0, 0, 10, 10);  // offset from corner
        scaleHandle.setLayoutParams(scaleParams);


        addView(ovalImage);
        // Added after the oval, so the handle draws on top and gets first chance at touches where
        // the two overlap.
        addView(scaleHandle);


        // Touches consumed by the handle never reach onTouch, so pressing the handle resizes the
        // frame instead of dragging it.
        scaleHandle.setOnTouchListener(new ScaleHandleListener());
    }

    // Touch event
    public boolean onTouch(View view, MotionEvent event)
    {
        // Let the scale detector inspect all events
        scaleDetector.onTouchEvent(view, event);

        // The detector has already seen this event above, so two-finger state stays current while
        // dragging is disabled; returning true keeps the rest of the gesture coming.
        if( !touchEnabled )
        {
            return true;
        }


        final int action = event.getAction();
        float x,y;

        // Masking removes the pointer-index bits, so ACTION_POINTER_UP matches whichever finger
        // lifted.
        switch(action & MotionEvent.ACTION_MASK)
        {
            // Touch
            case MotionEvent.ACTION_DOWN :
            {
                x = event.getX();
                y = event.getY();

                lastTouchX = x;
                lastTouchY = y;

                activePointerId = event.getPointerId(0);
                break;
            }

            // Drag
            case MotionEvent.ACTION_MOVE :
            {
                int pointerIndex = event.findPointerIndex(activePointerId);
                // findPointerIndex returns -1 when activePointerId is INVALID_POINTER_ID or that
                // finger is no longer in the event.
                if( pointerIndex == -1 )
                {
                    break; // Invalid pointerId
                }

                x = event.getX(pointerIndex);
                y = event.getY(pointerIndex);

                if( !scaleDetector.inProgress ) // Not during scaling
                {
                    // The delta is taken from lastTouchX/Y and runs through translateClamped,
                    // which both moves the frame and holds it inside the reference image.
                    translateClamped(view, x - lastTouchX, y - lastTouchY);
                }

                break;
            }

            case MotionEvent.ACTION_UP   : activePointerId = MotionEvent.INVALID_POINTER_ID;               break;
            case MotionEvent.ACTION_CANCEL: activePointerId = MotionEvent.INVALID_POINTER_ID;               break;
            case MotionEvent.ACTION_POINTER_UP:
            {
                // Reads which finger lifted from the action bits, e.g. a second finger lifting
                // gives index 1.
                int pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                int pointerId = event.getPointerId(pointerIndex);

                if( pointerId != activePointerId )
                {
                    break; // Not the active finger
                }

                // Hands tracking to the other of the first two fingers: index 0 lifting picks 1,
                // any other index picks 0; taking that finger's position as the new start keeps
                // the frame from jumping.
                int newPointerIndex = pointerIndex == 0 ? 1 : 0;

                lastTouchX = event.getX(newPointerIndex);
                lastTouchY = event.getY(newPointerIndex);
                activePointerId = event.getPointerId(newPointerIndex);

                break;
            }
        }

        return true; // Consume event
    }

    // True --> translation was applied on at least one axis
    public final boolean translateClamped(View view, float x, float y)
    {
        float[] mappedVector = { x, y };
        view.getMatrix().mapVectors(mappedVector);

        // Allow over translation up to the desired amount
        float pivotOffsetX = (view.getWidth () - view.getWidth () * getScaleX()) / 2f;
        float pivotOffsetY = (view.getHeight() - view.getHeight() * getScaleY()) / 2f;

        float translationY = view.getTranslationY() + mappedVector[1];
        float translationX = view.getTranslationX() + mappedVector[0];

        float minTY = -view.getPaddingTop   () - pivotOffsetY;
        float maxTY = referenceImage.getHeight() - view.getHeight() + pivotOffsetY + view.getPaddingBottom();
        float minTX = -view.getPaddingLeft  () - pivotOffsetX;
        // Example with no padding: reference 1000 wide, frame 400 wide at scale 0.5 gives minTX
        // -100 and maxTX 1000 - 400 + 100 = 700; a translation of 750 is set to 700.
        float maxTX = referenceImage.getWidth() - view.getWidth() + pivotOffsetX + view.getPaddingRight ();

        boolean anyAxisInside = false;

        // The upper test is strict, so a value exactly equal to maxTY matches none of the branches
        // and the vertical translation stays as it was.
        if( translationY >= minTY && translationY < maxTY ) // Vertical translation is valid
        {
            view.setTranslationY(translationY);
            anyAxisInside = true;
        }
        else if( translationY < minTY ) view.setTranslationY(minTY);
        else if( translationY > maxTY ) view.setTranslationY(maxTY);

        if( translationX >= minTX && translationX < maxTX ) // Horizontal translation is valid
        {
            view.setTranslationX(translationX);
            return true;
        }
        if( translationX < minTX ) view.setTranslationX(minTX);
        else if( translationX > maxTX ) view.setTranslationX(maxTX);

        return anyAxisInside;
    }

    // ---------- Scale/Rotate gesture ----------
    public final void clampToBounds(View view, float pivotX, float pivotY)
    {
        if( view.getPivotX() == pivotX && view.getPivotY() == pivotY )
        {
            return; // No need to clamp
        }

        // Keep the view inside the bounds of the reference image

        float[] pivot = { 0, 0 };

        view.getMatrix().mapPoints(pivot);

        float[] pivotNew = { 0, 0 };

        view.getMatrix().mapPoints(pivotNew);

        // Allow over translation up to the desired amount
        float pivotOffsetX = (view.getWidth () - view.getWidth () * getScaleX()) / 2f;
        float pivotOffsetY = (view.getHeight() - view.getHeight() * getScaleY()) / 2f;

        float translationY = pivotNew[1] - pivot[1] + view.getTranslationY();
        float translationX = pivotNew[0] - pivot[0] + view.getTranslationX();

        float minTY = -view.getPaddingTop   () - pivotOffsetY;
        float maxTY = referenceImage.getHeight() - view.getHeight() + pivotOffsetY + view.getPaddingBottom();
        float minTX = -view.getPaddingLeft  () - pivotOffsetX;
        float maxTX = referenceImage.getWidth()  - view.getWidth() + pivotOffsetX + view.getPaddingRight ();

        if( translationY >= minTY && translationY < maxTY ) // Vertical translation is valid
        {
            view.setTranslationY(translationY);
        }
        else if( translationY < minTY ) view.setTranslationY(minTY);
        else if( translationY > maxTY ) view.setTranslationY(maxTY);

        if( translationX >= minTX && translationX < maxTX ) // Horizontal translation is valid
        {
            view.setTranslationX(translationX);
        }
        else if( translationX < minTX ) view.setTranslationX(minTX);
        else if( translationX > maxTX ) view.setTranslationX(maxTX);
    }

    // Remembers the focus at gesture start and moves the view by the focus change
    public class GestureListener extends ScaleDetector.ScaleListener
    {
        /**
         * Copies the detector's span vector at gesture start; nothing in this class reads it
         * afterwards.
         */
        public Vector2 focus = new Vector2(0f, 0f);

        public float focusX;
        public float focusY;


        @Override
        public boolean onScaleBegin(View view, ScaleDetector detector)
        {
            // Kept for the whole gesture, so every onScale measures movement from where the
            // gesture began.
            focusX = detector.focusX;
            focusY = detector.focusY;
            focus.set(detector.spanVector);

            return true;
        }

        @Override
        public boolean onScale(View view, ScaleDetector detector)
        {
            float translateX = 0f;
            float translateY = 0f;

            if( touchEnabled )
            {
                // Offset from the focus stored at onScaleBegin, not from the previous onScale
                // call.
                translateX = detector.focusX - focusX;
                translateY = detector.focusY - focusY;
            }

            float pivotX = focusX;
            float pivotY = focusY;
            float minScale = ViewOval.this.minScale;
            float maxScale = ViewOval.this.maxScale;

            // Passes the stored focus as the pivot to compare with, so the clamp is skipped only
            // when the view's pivot equals it.
            clampToBounds(view, pivotX, pivotY);

            translateClamped(view, translateX, translateY);

            // SCALE gesture
            float mScaleFactor = 1f;

            // With a factor of 1 this only clamps the current scale, e.g. 1.3 becomes 1 with the
            // default maxScale.
            mScaleFactor = Math.max(minScale, Math.min(view.getScaleX() * mScaleFactor, maxScale));

            view.setScaleX(mScaleFactor);
            view.setScaleY(mScaleFactor);

            // ROTATE gesture
            float rotationDegreesDelta = 0;
            float rotation = view.getRotation() + rotationDegreesDelta;

            // Make rotations over 180 degrees negative
            if( rotation > 180f ) rotation -= 360f;
            else if( rotation < -180f) rotation += 360f;

            view.setRotation(rotation);

            return false;
        }
    }

    /**
     * Sets the frame's scale, shifts the frame horizontally through translateClamped by rotation /
     * scale pixels (rotation 10 at scale 0.5 gives 20), then counter-scales the handle.
     */
    public void applyScale(float scale, float rotation) {
        // Set view scale
        setScaleX(scale);
        setScaleY(scale);

        // Move image to remain visible
        final float moveFactor = 1f;
        translateClamped(this, rotation * moveFactor/scale  , 0);

        // Keep handle the same visual (not scaled)
        scaleHandle.setScaleX(1f / scale);
        scaleHandle.setScaleY(1f / scale);

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) scaleHandle.getLayoutParams();
        // A base of 30 divided by scale and cast to int: scale 0.5 gives 60, and scale 0.7 gives
        // 42.857, truncated to 42.
        int margin = (int) (30 / scale);
        params.setMargins(0, 0, margin, margin);
        scaleHandle.setLayoutParams(params);
    }

    /**
     * Records the frame's scale, the oval's rotation and the finger's distance and angle from an
     * anchor on press; each move rescales and rotates by how far those have changed.
     */
    public class ScaleHandleListener implements OnTouchListener {
        public float startScale;
        public float startDistance;
        public float startRotation;
        public float startAngle;
        public float anchorX, anchorY ;
        public float centerX;
        public float centerY; // center of this view in parent

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // Get anchor position
                centerX = (getLeft() + getRight()) / 2f;
                centerY = (getTop() + getBottom()) / 2f;


                anchorX = event.getRawX() - scaleHandle.getX() + centerX ;
                // The anchor sits at the raw touch minus the handle's local position plus the
                // frame centre, so startDistance equals the length of (handle X - centerX, handle
                // Y - centerY).
                anchorY = event.getRawY() - scaleHandle.getY() + centerY ;


                // Current drag moves away from anchor: Length grows
                startDistance = (float) Math.hypot(event.getRawX() - anchorX, event.getRawY() - anchorY);

                // Current drag moves around anchor: Angle grows
                startAngle = (float) Math.toDegrees(Math.atan2(event.getRawY() - anchorY, event.getRawX() - anchorX));

                // Get current scale & rotation
                startScale = ViewOval.this.getScaleX();
                // Rotation is read from and applied to the oval image only, so the frame and the
                // handle stay unrotated.
                startRotation = ViewOval.this.ovalImage.getRotation();

            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                float currentAngle = (float) Math.toDegrees(Math.atan2(event.getRawY() - anchorY, event.getRawX() - anchorX));
                float currentDistance = (float) Math.hypot(event.getRawX() - anchorX, event.getRawY() - anchorY);
                // Scales by the change in distance, e.g. startScale 0.5, startDistance 200 and
                // currentDistance 300 give 0.75.
                float scale = startScale * (currentDistance / startDistance);

                // A startDistance of 0 makes 0 / 0 NaN, which fails both comparisons, so such
                // moves are ignored like any out-of-range scale.
                if (!(scale >= minScale && scale <= maxScale)) {
                    return true; // outside the allowed scale range
                }

                // Apply rotation
                float rotation = currentAngle - startAngle + startRotation;


                // Apply scale and rotation to target
                ViewOval.this.setScaleX(scale);
                ViewOval.this.setScaleY(scale);
                ViewOval.this.ovalImage.setRotation(rotation);

                // Runs after the new scale is set, because the clamp bounds depend on the frame's
                // current scale.
                clampToBounds(ViewOval.this,0,0);

                // Keep handle the same size visually
                scaleHandle.setScaleX(1f / scale);
                scaleHandle.setScaleY(1f / scale);

                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) scaleHandle.getLayoutParams();
                int margin = (int) (30 / scale);  // base margin divided by scale
                params.setMargins(0, 0, margin, margin);
                scaleHandle.setLayoutParams(params);


            }
            // Returns true even for an ignored move, so the handle keeps receiving the rest of the
            // gesture.
            return true;
        }
    }

}
