/*
 * A frame holding a face overlay image and a scale handle in its bottom-right corner; the whole
 * frame can be dragged, pinched and resized over an area given by boundsView. Touches on the frame
 * go first to the ScaleDetector. Unless a scale gesture is in progress, they then move the frame
 * by changing its translation through clampTranslation, which keeps it within boundsView's size.
 * Dragging the handle scales the frame between minScale and maxScale and scales the handle
 * inversely. boundsView must be set before the first gesture, since the clamping reads its width
 * and height.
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

public class ViewFace extends FrameLayout implements View.OnTouchListener {
    public static final int NONE = 0;
    /**
     * When false, onTouch ignores drags and ScaleRotateListener uses zero focus travel, but the
     * ScaleDetector still receives every event.
     */
    public boolean dragEnabled = true;
    /**
     * Scale range enforced by both the handle listener and the pinch listener.
     */
    public float maxScale = 1.0f;
    public float minScale = 0.1f;
    public ScaleDetector scaleDetector;
    public ImageView scaleHandle;
    public ImageView boundsView;
    public ImageView faceImage;
    /**
     * Last pointer position in the frame's local coordinates, set on ACTION_DOWN and when the
     * active pointer changes, but not on ACTION_MOVE. The frame moves with the finger, so the
     * local point under it stays the reference.
     */
    public float lastTouchX, lastTouchY;
    public int cropTop;
    public int cropWidth, cropLeft;
    public int cropHeight;
    /**
     * Pointer whose movement drives the drag; INVALID_POINTER_ID while no finger is down.
     */
    public int activePointerId = MotionEvent.INVALID_POINTER_ID;

    /**
     * Builds the two children in code: the face image filling the frame, and the scale handle at
     * the bottom-right with 10 px margins. The handle's own listener returns true, so its touches
     * resize the frame and do not reach the frame's drag listener.
     */
    public ViewFace(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        this.scaleDetector = new ScaleDetector(new ScaleRotateListener());
        this.faceImage = new ImageView(getContext());
        setOnTouchListener(this);
        this.faceImage.setAdjustViewBounds(true);
        this.faceImage.setImageResource(R.drawable.face_adjust);
        this.faceImage.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.scaleHandle = new ImageView(getContext());
        this.scaleHandle.setAdjustViewBounds(true);
        this.scaleHandle.setImageResource(R.drawable.scale);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT);
        layoutParams.setMargins(0, 0, 10, 10);
        this.scaleHandle.setLayoutParams(layoutParams);
        addView(this.faceImage);
        addView(this.scaleHandle);
        this.scaleHandle.setOnTouchListener(new ScaleHandleTouchListener());
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // The detector sees every event first, even when dragging is disabled.
        this.scaleDetector.onTouchEvent(view, motionEvent);
        if (this.dragEnabled) {
            int action = motionEvent.getAction();
            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    this.lastTouchX = motionEvent.getX();
                    this.lastTouchY = motionEvent.getY();
                    this.activePointerId = motionEvent.getPointerId(0);
                    break;
                case MotionEvent.ACTION_UP:
                    this.activePointerId = MotionEvent.INVALID_POINTER_ID;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // If the active pointer is not part of this event, findPointerIndex gives -1
                    // and the move is skipped.
                    int findPointerIndex = motionEvent.findPointerIndex(this.activePointerId);
                    if (findPointerIndex != -1) {
                        float x = motionEvent.getX(findPointerIndex);
                        float y = motionEvent.getY(findPointerIndex);
                        // While a scale gesture is in progress, finger movement does not translate
                        // the frame.
                        if (!this.scaleDetector.inProgress) {
                            clampTranslation(view, x - this.lastTouchX, y - this.lastTouchY);
                            break;
                        }
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    this.activePointerId = MotionEvent.INVALID_POINTER_ID;
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    int pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                    if (motionEvent.getPointerId(pointerIndex) == this.activePointerId) {
                        // the active pointer went up: continue with the other one
                        int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                        this.lastTouchX = motionEvent.getX(newPointerIndex);
                        this.lastTouchY = motionEvent.getY(newPointerIndex);
                        this.activePointerId = motionEvent.getPointerId(newPointerIndex);
                        break;
                    }
                    break;
            }
            return true;
        }
        return true;
    }

    /**
     * Adds a local-coordinate delta to the view's translation, mapped through its matrix so scale
     * and rotation count, then keeps each axis within bounds. width and height are half the size
     * the frame's scale removes, because scaling about the centre pulls each edge in by that much.
     * Example: a 400-wide view at scale 0.5 gives 100, so with a 1000-wide boundsView and no
     * padding X may range from -100 to under 700, and a value below 700's range is set to the
     * nearer limit. Returns true when X fell in range, otherwise whether Y did.
     */
    public final boolean clampTranslation(View view, float dx, float dy) {
        float[] fArr = {dx, dy};
        view.getMatrix().mapVectors(fArr);
        float width = (((float) view.getWidth()) - (getScaleX() * ((float) view.getWidth()))) / 2.0f;
        float height = (((float) view.getHeight()) - (getScaleY() * ((float) view.getHeight()))) / 2.0f;
        float translationY = view.getTranslationY() + fArr[1];
        float translationX = view.getTranslationX() + fArr[0];
        boolean z = translationY >= (((float) (-view.getPaddingTop())) - height) && translationY < ((((float) (this.boundsView.getHeight() - view.getHeight())) + height) + ((float) view.getPaddingBottom()));
        if (z) {
            view.setTranslationY(translationY);
        } else if (translationY < (((float) (-view.getPaddingTop())) - height)) {
            view.setTranslationY(((float) (-view.getPaddingTop())) - height);
        } else if (translationY > ((((float) (this.boundsView.getHeight() - view.getHeight())) + height) + ((float) view.getPaddingBottom()))) {
            view.setTranslationY(((float) (this.boundsView.getHeight() - view.getHeight())) + height + ((float) view.getPaddingBottom()));
        }
        if (translationX >= (((float) (-view.getPaddingLeft())) - width) && translationX < ((((float) (this.boundsView.getWidth() - view.getWidth())) + width) + ((float) view.getPaddingRight()))) {
            view.setTranslationX(translationX);
            return true;
        } else if (translationX < (((float) (-view.getPaddingLeft())) - width)) {
            view.setTranslationX(((float) (-view.getPaddingLeft())) - width);
        } else if (translationX > ((((float) (this.boundsView.getWidth() - view.getWidth())) + width) + ((float) view.getPaddingRight()))) {
            view.setTranslationX(((float) (this.boundsView.getWidth() - view.getWidth())) + width + ((float) view.getPaddingRight()));
        }
        return z;
    }

    /**
     * Acts only when the requested pivot differs from the current one, and leaves the pivot itself
     * unchanged. Both mapped points come from the same point and matrix, so their difference is
     * zero and the computed translation equals the current one. The net effect is that the current
     * translation is clamped into the same bounds clampTranslation uses.
     */
    public final void adjustPivot(View view, float pivotX, float pivotY) {
        if (view.getPivotX() != pivotX || view.getPivotY() != pivotY) {
            float[] fArr = {0.0f, 0.0f};
            view.getMatrix().mapPoints(fArr);
            float[] fArr2 = {0.0f, 0.0f};
            view.getMatrix().mapPoints(fArr2);
            float width = (((float) view.getWidth()) - (getScaleX() * ((float) view.getWidth()))) / 2.0f;
            float height = (((float) view.getHeight()) - (getScaleY() * ((float) view.getHeight()))) / 2.0f;
            float translationY = (fArr2[1] - fArr[1]) + view.getTranslationY();
            float translationX = (fArr2[0] - fArr[0]) + view.getTranslationX();
            boolean z = translationY >= (((float) (-view.getPaddingTop())) - height) && translationY < ((((float) (this.boundsView.getHeight() - view.getHeight())) + height) + ((float) view.getPaddingBottom()));
            if (z) {
                view.setTranslationY(translationY);
            } else if (translationY < (((float) (-view.getPaddingTop())) - height)) {
                view.setTranslationY(((float) (-view.getPaddingTop())) - height);
            } else if (translationY > ((((float) (this.boundsView.getHeight() - view.getHeight())) + height) + ((float) view.getPaddingBottom()))) {
                view.setTranslationY(((float) (this.boundsView.getHeight() - view.getHeight())) + height + ((float) view.getPaddingBottom()));
            }
            boolean z2 = translationX >= (((float) (-view.getPaddingLeft())) - width) && translationX < ((((float) (this.boundsView.getWidth() - view.getWidth())) + width) + ((float) view.getPaddingRight()));
            if (z2) {
                view.setTranslationX(translationX);
            } else if (translationX < (((float) (-view.getPaddingLeft())) - width)) {
                view.setTranslationX(((float) (-view.getPaddingLeft())) - width);
            } else if (translationX > ((((float) (this.boundsView.getWidth() - view.getWidth())) + width) + ((float) view.getPaddingRight()))) {
                view.setTranslationX(((float) (this.boundsView.getWidth() - view.getWidth())) + width + ((float) view.getPaddingRight()));
            }
        }
    }

    public void setImageResource(int i) {
        this.faceImage.setImageResource(i);
    }

    /**
     * Resizes the frame from the handle. On ACTION_DOWN, raw X minus touchOffsetX equals the
     * handle's X minus the frame's centre X, and likewise for Y, so startDistance is the handle's
     * distance from that centre. On ACTION_MOVE the finger's travel is added to that vector, and
     * the new distance divided by startDistance scales startScale; startDistance 200, new distance
     * 300 and startScale 0.6 give 0.9. A result outside minScale to maxScale is ignored rather
     * than clamped. A zero startDistance gives Infinity or NaN, which the range check also
     * rejects.
     */
    public class ScaleHandleTouchListener implements View.OnTouchListener {
        public float centerX;
        public float centerY;
        public float touchOffsetX;
        public float touchOffsetY;
        public float startDistance;
        public float startAngle;
        public float startScale;
        public float startRotation;


        ScaleHandleTouchListener() {
        }

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                this.centerX = ((float) (ViewFace.this.getLeft() + ViewFace.this.getRight())) / 2.0f;
                this.centerY = ((float) (ViewFace.this.getTop() + ViewFace.this.getBottom())) / 2.0f;
                this.touchOffsetX = (motionEvent.getRawX() - ViewFace.this.scaleHandle.getX()) + this.centerX;
                this.touchOffsetY = (motionEvent.getRawY() - ViewFace.this.scaleHandle.getY()) + this.centerY;
                this.startDistance = (float) Math.hypot((double) (motionEvent.getRawX() - this.touchOffsetX), (double) (motionEvent.getRawY() - this.touchOffsetY));
                this.startAngle = (float) Math.toDegrees(Math.atan2((double) (motionEvent.getRawY() - this.touchOffsetY), (double) (motionEvent.getRawX() - this.touchOffsetX)));
                this.startScale = ViewFace.this.getScaleX();
                this.startRotation = ViewFace.this.getRotation();
            } else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                float scale = ((float) Math.hypot(motionEvent.getRawX() - this.touchOffsetX, motionEvent.getRawY() - this.touchOffsetY)) / this.startDistance * this.startScale;
                if (scale >= ViewFace.this.minScale && scale <= ViewFace.this.maxScale) {
                    ViewFace.this.setScaleX(scale);
                    ViewFace.this.setScaleY(scale);
                    ViewFace.this.adjustPivot(ViewFace.this, 0.0f, 0.0f);
                    // The handle takes the inverse scale so it keeps its on-screen size. Its
                    // margin grows the same way: at scale 0.5 the margin is 60, which shows as 30
                    // after scaling.
                    ViewFace.this.scaleHandle.setScaleX(1.0f / scale);
                    ViewFace.this.scaleHandle.setScaleY(1.0f / scale);
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ViewFace.this.scaleHandle.getLayoutParams();
                    int margin = (int) (30.0f / scale);
                    layoutParams.setMargins(0, 0, margin, margin);
                    ViewFace.this.scaleHandle.setLayoutParams(layoutParams);
                }
            }
            return true;
        }
    }

    /**
     * Handles pinch gestures reported by the ScaleDetector. onScaleBegin stores the gesture's
     * focus, and each onScale moves the frame by the focus travel measured from that stored point,
     * not from the previous event. It then clamps the current scale into range and wraps rotation
     * into -180 to 180 degrees. Its own scale factor is 1 and its rotation change is 0, so a pinch
     * only moves the frame and re-clamps it.
     */
    public class ScaleRotateListener extends ScaleDetector.ScaleListener {
        public float focusX;
        public float focusY;
        public Vector2 startFocus = new Vector2(0.0f, 0.0f);

        ScaleRotateListener() {
        }

        @Override
        public boolean onScale(View view, ScaleDetector scaleDetector) {
            float dx;
            float dy;
            if (dragEnabled) {
                dx = scaleDetector.focusX - this.focusX;
            } else {
                dx = 0.0f;
            }
            if (dragEnabled) {
                dy = scaleDetector.focusY - this.focusY;
            } else {
                dy = 0.0f;
            }
            adjustPivot(view, this.focusX, this.focusY);
            clampTranslation(view, dx, dy);
            float scale = Math.max(minScale, Math.min(maxScale, view.getScaleX() * 1.0f));
            view.setScaleX(scale);
            view.setScaleY(scale);
            float rotation = view.getRotation() + 0.0f;
            if (rotation > 180.0f) {
                rotation -= 360.0f;
            } else if (rotation < -180.0f) {
                rotation += 360.0f;
            }
            view.setRotation(rotation);
            return false;
        }

        @Override
        public boolean onScaleBegin(View view, ScaleDetector scaleDetector) {
            this.focusX = scaleDetector.focusX;
            this.focusY = scaleDetector.focusY;
            this.startFocus.set(scaleDetector.focus);
            return true;
        }
    }
}
