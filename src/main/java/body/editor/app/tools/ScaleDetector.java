package body.editor.app.tools;

import android.view.MotionEvent;
import android.view.View;

/**
 * Tracks a two-finger gesture: the midpoint of the first two pointers and the span between them.
 */
public class ScaleDetector {

    /**
     * Receives the gesture callbacks; subclasses override what they need.
     */
    public static class ScaleListener {
        // Returning false cancels the gesture
        public boolean onScaleBegin(View view, ScaleDetector detector) {
            return true;
        }

        public boolean onScale(View view, ScaleDetector detector) {
            return false;
        }
    }

    private final ScaleListener listener;
    public boolean inProgress;
    public float focusX;
    public float focusY;
    /**
     * focus holds the same values as focusX and focusY; update sets both together.
     */
    public Vector2 focus = new Vector2(0f, 0f);
    public Vector2 spanVector = new Vector2(0f, 0f);

    public ScaleDetector(ScaleListener listener) {
        this.listener = listener;
    }

    public boolean onTouchEvent(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger starts the gesture
                if (event.getPointerCount() >= 2) {
                    update(event);
                    // Only a true return lets later moves report a scale.
                    inProgress = listener.onScaleBegin(view, this);
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // Moves before a second finger goes down, or after a lift, are ignored.
                if (inProgress && event.getPointerCount() >= 2) {
                    update(event);
                    listener.onScale(view, this);
                }
                break;

            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Any lifted finger ends the gesture
                inProgress = false;
                break;
        }
        return true;
    }

    // Reads focus and span from pointers 0 and 1
    private void update(MotionEvent event) {
        // Uses pointer indexes 0 and 1 only, so a third finger has no effect.
        float x0 = event.getX(0);
        float y0 = event.getY(0);
        float x1 = event.getX(1);
        float y1 = event.getY(1);
        focusX = (x0 + x1) / 2f;
        focusY = (y0 + y1) / 2f;
        focus.set(focusX, focusY);
        spanVector.set(x1 - x0, y1 - y0);
    }
}
