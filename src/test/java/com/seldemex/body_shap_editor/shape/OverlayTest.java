/*
 * Drives tool overlays with synthetic multi-pointer MotionEvents built by ev. The events are
 * passed to the overlays' touch listeners directly instead of being dispatched through a window.
 * scaleDetector installs a recording listener on the waist view to check when two-finger mode
 * starts and stops, and that the view stays put meanwhile. The other tests open the chest and face
 * screens through ToolsTest's editor and open helpers, so they reuse that class's static
 * sharedBitmap setup.
 */
package com.seldemex.body_shap_editor.shape;

import static com.seldemex.body_shap_editor.shape.ToolsTest.editor;
import static com.seldemex.body_shap_editor.shape.ToolsTest.open;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.MotionEvent.PointerCoords;
import android.view.MotionEvent.PointerProperties;
import android.view.View;

import body.editor.app.tools.ScaleDetector;
import com.seldemex.body_shap_editor.R;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// Overlay gestures in the tool screens: two-finger detection and clamping to the image.
@RunWith(RobolectricTestRunner.class)
public class OverlayTest {
    /**
     * Takes x,y pairs and gives them pointer ids 0..n-1; a trailing odd value is dropped. The
     * action is used as given, so callers must pack the pointer index into it themselves.
     */
    static MotionEvent ev(int action, float... xy) {
        int n = xy.length / 2;
        PointerProperties[] pp = new PointerProperties[n];
        PointerCoords[] pc = new PointerCoords[n];
        for (int i = 0; i < n; i++) {
            pp[i] = new PointerProperties();
            pp[i].id = i;
            pc[i] = new PointerCoords();
            pc[i].x = xy[2 * i];
            pc[i].y = xy[2 * i + 1];
        }
        // All other fields are fixed: down and event time 0, no meta or button state, precision 1,
        // device, edge flags, source and flags 0.
        return MotionEvent.obtain(0, 0, action, n, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void scaleDetector() {
        ViewWaist v = open(editor(), R.id.waist, WaistActivity.class).waistView;
        List<String> calls = new ArrayList<>();
        v.scaleDetector = new ScaleDetector(new ScaleDetector.ScaleListener() {
            @Override
            public boolean onScaleBegin(View view, ScaleDetector d) {
                // Expected "begin true 20.0,35.0 20.0,30.0": the focus is the midpoint of (10,20)
                // and (30,50), and the span vector is the second pointer minus the first.
                calls.add("begin " + (view == v) + " " + d.focusX + "," + d.focusY + " " + d.spanVector.x + "," + d.spanVector.y);
                return true;
            }

            @Override
            public boolean onScale(View view, ScaleDetector d) {
                calls.add("scale " + d.focusX + "," + d.focusY);
                return true;
            }
        });
        ScaleDetector d = v.scaleDetector;
        // Shifts pointer index 1 into the action bits, marking the second finger as the one going
        // down or up.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        float x = v.getTranslationX(), y = v.getTranslationY();
        v.onTouch(v, ev(MotionEvent.ACTION_DOWN, 10, 20));
        assertFalse(d.inProgress);
        v.onTouch(v, ev(MotionEvent.ACTION_POINTER_DOWN | second, 10, 20, 30, 50));
        assertTrue(d.inProgress);
        // The new midpoint of (20,30) and (40,50) is (30,40), which the single scale entry
        // records.
        v.onTouch(v, ev(MotionEvent.ACTION_MOVE, 20, 30, 40, 50));
        // A one-pointer move while scaling is in progress adds no entry, which is why the list
        // holds only two.
        v.onTouch(v, ev(MotionEvent.ACTION_MOVE, 60, 20));
        assertEquals(Arrays.asList("begin true 20.0,35.0 20.0,30.0", "scale 30.0,40.0"), calls);
        // While two fingers are tracked, moves must not translate the view.
        assertEquals(x, v.getTranslationX(), 0);
        assertEquals(y, v.getTranslationY(), 0);
        v.onTouch(v, ev(MotionEvent.ACTION_POINTER_UP | second, 20, 30, 40, 50));
        assertFalse(d.inProgress);
        v.onTouch(v, ev(MotionEvent.ACTION_MOVE, 60, 20));
        // With a delta of 1, this fails unless the single-finger move after the lift drags the
        // view by more than a pixel.
        assertNotEquals(x, v.getTranslationX(), 1);
    }

    // Drags far past each corner; the overlay's visible rectangle must stay on the image.
    static void dragStaysInside(View v, View image) {
        // getHitRect gives the overlay's bounds, including translation, in its parent's
        // coordinates. The image rect is built from layout edges, so both are compared in the
        // parent's frame.
        Rect img = new Rect(image.getLeft(), image.getTop(), image.getRight(), image.getBottom()), r = new Rect();
        View.OnTouchListener t = (View.OnTouchListener) v;
        // Each pass drags from (0,0) by 5000 px, once down-right and once up-left, far beyond the
        // image.
        for (float far : new float[] {5000, -5000}) {
            t.onTouch(v, ev(MotionEvent.ACTION_DOWN, 0, 0));
            t.onTouch(v, ev(MotionEvent.ACTION_MOVE, far, far));
            t.onTouch(v, ev(MotionEvent.ACTION_UP, far, far));
            v.getHitRect(r);
            // Shrinking by one pixel on each side allows for rounding at the clamp.
            r.inset(1, 1);
            assertTrue(r + " in " + img, img.contains(r));
            // Growing to one pixel beyond the original bounds then requires the overlay to reach
            // the edge it was dragged toward. This proves it was clamped and not simply left in
            // place.
            r.inset(-2, -2);
            assertTrue("at edge " + r, far > 0 ? r.right >= img.right && r.bottom >= img.bottom : r.left <= img.left && r.top <= img.top);
        }
    }

    @Test
    public void clampedToImage() {
        ChestActivity c = open(editor(), R.id.chest, ChestActivity.class);
        // Only ovalView1 of the chest screen is dragged here.
        dragStaysInside(c.ovalView1, c.imageView);
        FaceActivity f = open(editor(), R.id.btnFace, FaceActivity.class);
        dragStaysInside(f.faceView, f.imageView);
    }

    // A second handle drag goes on from the oval's turn: held still, the oval keeps it.
    @Test
    public void handleKeepsTurn() {
        ViewOval o = open(editor(), R.id.chest, ChestActivity.class).ovalView1;
        View.OnTouchListener h = shadowOf(o.scaleHandle).getOnTouchListener();
        // the anchor lies (dx, dy) before the touch; a half turn around it lands at -2 (dx, dy)
        float dx = o.scaleHandle.getX() - (o.getLeft() + o.getRight()) / 2f;
        float dy = o.scaleHandle.getY() - (o.getTop() + o.getBottom()) / 2f;
        h.onTouch(o.scaleHandle, ev(MotionEvent.ACTION_DOWN, 0, 0));
        h.onTouch(o.scaleHandle, ev(MotionEvent.ACTION_MOVE, -2 * dx, -2 * dy));
        h.onTouch(o.scaleHandle, ev(MotionEvent.ACTION_UP, -2 * dx, -2 * dy));
        // A half turn may come out as +180 or -180, hence the absolute value.
        float turn = o.ovalImage.getRotation();
        assertEquals(180, Math.abs(turn), 0.01);
        h.onTouch(o.scaleHandle, ev(MotionEvent.ACTION_DOWN, -2 * dx, -2 * dy));
        // The move repeats the down position, so the displacement is zero. Any reset of the angle
        // on the new touch would show in the next check.
        h.onTouch(o.scaleHandle, ev(MotionEvent.ACTION_MOVE, -2 * dx, -2 * dy));
        assertEquals(turn, o.ovalImage.getRotation(), 0.01);
    }
}
