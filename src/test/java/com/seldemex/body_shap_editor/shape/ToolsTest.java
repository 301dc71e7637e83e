/*
 * Holds helpers that OverlayTest also uses: editor seeds sharedBitmap with an 800x600 patterned
 * bitmap and builds BodyShapeEditor. open clicks a tool button, stores the for-result intent in
 * the static toolIntent and builds that tool. applyTool compares ImageHolder.bitmap before and
 * after moving the seek bar to 15, and accepts changes only inside rectangles checked by crop.
 * Results are handed back to the editor with receiveResult on toolIntent, and the editor must then
 * show the same bitmap object. The Slim tests either set the static thumb positions or drag the
 * thumbs.
 */
package com.seldemex.body_shap_editor.shape;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import app.shape.core.data.ImageHolder;
import com.seldemex.body_shap_editor.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

// Editor -> body tools -> Apply/Back -> editor, and Slim's bounds error.
@RunWith(RobolectricTestRunner.class)
public class ToolsTest {
    /**
     * Overwritten by every open call; the tests reuse it to deliver the tool's result back to the
     * editor.
     */
    static Intent toolIntent;

    static BodyShapeEditor editor() {
        int[] px = new int[800 * 600];
        // Red is column*37, green is row*23 and blue is i*11, each mod 256, so neighbouring pixels
        // differ. For example, i=801 gives 37, 23 and 107. Any pixel a warp moves therefore shows
        // up in the diff.
        for (int i = 0; i < px.length; i++) px[i] = 0xff000000 | (i % 800 * 37 % 256) << 16 | (i / 800 * 23 % 256) << 8 | (i * 11 % 256);
        BodyShapeEditor.sharedBitmap = Bitmap.createBitmap(px, 800, 600, Bitmap.Config.ARGB_8888);
        BodyShapeEditor ed = Robolectric.buildActivity(BodyShapeEditor.class).setup().get();
        // Idling runs the work posted during setup, such as layout, before the editor is used.
        idle();
        return ed;
    }

    /**
     * Checks that the click requested class c, then builds c with that same intent so its extras
     * reach the tool.
     */
    static <T extends Activity> T open(BodyShapeEditor ed, int control, Class<T> c) {
        ed.findViewById(control).performClick();
        toolIntent = shadowOf(ed).getNextStartedActivityForResult().intent;
        assertEquals(c.getName(), toolIntent.getComponent().getClassName());
        T a = Robolectric.buildActivity(c, toolIntent).setup().get();
        idle();
        return a;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Bitmap shown(Activity a, int id) {
        return ((BitmapDrawable) ((ImageView) a.findViewById(id)).getDrawable()).getBitmap();
    }

    /**
     * onStopTrackingTouch is called by hand because setProgress does not simulate releasing the
     * thumb. The method returns the bitmap imageView shows afterwards.
     */
    static Bitmap seek(Activity a, int progress) {
        SeekBar bar = a.findViewById(R.id.seekBar1);
        bar.setProgress(progress);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        return shown(a, R.id.imageView);
    }

    // The crop (bitmap px) must be the overlay's visible rectangle scaled by bitmap/frame height.
    static Rect crop(Activity a, View v, int l, int t, int w, int h) {
        Rect r = new Rect();
        v.getHitRect(r);
        // s is bitmap pixels per frame pixel, taken from the heights. For example, a 600 px bitmap
        // in a 300 px frame gives 2, so a visible left of 50 must match a crop left of 100 within
        // 3.
        float s = (float) ImageHolder.bitmap.getHeight() / a.findViewById(R.id.frameLayout).getHeight();
        assertEquals(r.left * s, l, 3);
        assertEquals(r.top * s, t, 3);
        assertEquals(r.width() * s, w, 3);
        assertEquals(r.height() * s, h, 3);
        return new Rect(l, t, l + w, t + h);
    }

    // Warps at 15: pixels change inside every crop and nowhere else; Apply hands it to the editor.
    static void applyTool(BodyShapeEditor ed, Activity a, Rect... crops) {
        Bitmap in = ImageHolder.bitmap;
        Bitmap out = seek(a, 15);
        // Warps keep the bitmap's size, so a pixel-by-pixel comparison at the same index is valid.
        int w = in.getWidth(), h = in.getHeight(), outside = 0;
        assertEquals(w, out.getWidth());
        assertEquals(h, out.getHeight());
        int[] o = new int[w * h], r = new int[w * h], changed = new int[crops.length];
        in.getPixels(o, 0, w, 0, 0, w, h);
        out.getPixels(r, 0, w, 0, 0, w, h);
        for (int i = 0; i < o.length; i++) {
            if (o[i] == r[i]) continue;
            boolean inside = false;
            for (int k = 0; k < crops.length; k++)
                if (crops[k].contains(i % w, i / w)) { changed[k]++; inside = true; }
            if (!inside) outside++;
        }
        assertEquals(0, outside);
        // Each crop must have changed, so for the chest both ovals must have warped.
        for (int c : changed) assertTrue(c > 0);
        a.findViewById(R.id.btnApply).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
        // assertSame requires Apply to store the exact bitmap that was shown, not a copy.
        assertSame(out, ImageHolder.bitmap);
        shadowOf(ed).receiveResult(toolIntent, Activity.RESULT_OK, null);
        assertSame(out, shown(ed, R.id.imageView1));
    }

    @Test
    public void chest() {
        BodyShapeEditor ed = editor();
        ChestActivity a = open(ed, R.id.chest, ChestActivity.class);
        a.findViewById(R.id.btnStart).performClick();
        ViewOval o1 = a.ovalView1, o2 = a.ovalView2;
        applyTool(ed, a, crop(a, o1, o1.cropLeft, o1.cropTop, o1.cropWidth, o1.cropHeight),
                crop(a, o2, o2.cropLeft, o2.cropTop, o2.cropWidth, o2.cropHeight));
    }

    @Test
    public void hip() {
        BodyShapeEditor ed = editor();
        HipActivity a = open(ed, R.id.hip, HipActivity.class);
        a.findViewById(R.id.btnStart).performClick();
        ViewWaist v = a.waistView;
        applyTool(ed, a, crop(a, v, v.cropLeft, v.cropTop, v.cropWidth, v.cropHeight));
    }

    @Test
    public void waist() {
        BodyShapeEditor ed = editor();
        WaistActivity a = open(ed, R.id.waist, WaistActivity.class);
        a.findViewById(R.id.btnStart).performClick();
        ViewWaist v = a.waistView;
        applyTool(ed, a, crop(a, v, v.cropLeft, v.cropTop, v.cropWidth, v.cropHeight));
    }

    @Test
    public void face() {
        BodyShapeEditor ed = editor();
        FaceActivity a = open(ed, R.id.btnFace, FaceActivity.class);
        a.findViewById(R.id.btnStart).performClick();
        ViewFace v = a.faceView;
        applyTool(ed, a, crop(a, v, v.cropLeft, v.cropTop, v.cropWidth, v.cropHeight));
    }

    @Test
    public void backKeepsImage() {
        BodyShapeEditor ed = editor();
        Bitmap before = ImageHolder.bitmap;
        HipActivity a = open(ed, R.id.hip, HipActivity.class);
        a.findViewById(R.id.btnStart).performClick();
        // Seeking must produce a different bitmap, so Back has a change to discard.
        assertNotSame(before, seek(a, 15));
        a.findViewById(R.id.btnBack).performClick();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
        assertSame(before, ImageHolder.bitmap);
        shadowOf(ed).receiveResult(toolIntent, Activity.RESULT_CANCELED, null);
        assertSame(before, shown(ed, R.id.imageView1));
    }

    @Test
    public void slim() {
        BodyShapeEditor ed = editor();
        SlimActivity s = open(ed, R.id.btnSlim, SlimActivity.class);
        Bitmap in = ImageHolder.bitmap;
        assertEquals(ed.imageView.getWidth(), in.getWidth());
        // With thumbs at 60 and 180, the strip is 120 px wide, which the ivCenter width below must
        // match.
        SlimActivity.leftThumbPosition = 60;
        SlimActivity.rightThumbPosition = 180;
        s.findViewById(R.id.btnSlim).performClick();
        assertTrue(s.slimming);
        assertEquals(120, shown(s, R.id.ivCenter).getWidth());
        ((SeekBar) s.findViewById(R.id.seekBar1)).setProgress(80);
        // Moving the seek bar to 80 narrows the 120 px strip to 100.
        assertEquals(100, shown(s, R.id.ivCenter).getWidth());
        idle();
        s.findViewById(R.id.btnApply).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
        assertTrue(s.isFinishing());
        Bitmap out = ImageHolder.bitmap;
        // Slim must remove width only and keep the height.
        assertTrue(out.getWidth() < in.getWidth());
        assertEquals(in.getHeight(), out.getHeight());
        shadowOf(ed).receiveResult(toolIntent, Activity.RESULT_OK, null);
        assertSame(out, shown(ed, R.id.imageView1));
    }

    static int margin(View v) {
        // The thumb's left margin in its FrameLayout is where it sits, and it serves as both the
        // drag start and the cut position.
        return ((FrameLayout.LayoutParams) v.getLayoutParams()).leftMargin;
    }

    static void drag(View.OnTouchListener t, View v, int to) {
        // Sends only a down at the thumb's current margin and a move to the target x, with no up
        // event.
        t.onTouch(v, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, margin(v), 0, 0));
        t.onTouch(v, MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, to, 0, 0));
    }

    // Without a drag Slim cuts where the thumbs show; a strip narrower than the seek bar's step
    // survives its maximum.
    @Test
    public void slimThumbs() {
        SlimActivity s = open(editor(), R.id.btnSlim, SlimActivity.class);
        int l = margin(s.leftThumb), r = margin(s.rightThumb);
        assertTrue(0 < l && l < r);
        s.findViewById(R.id.btnSlim).performClick();
        assertEquals(r - l, shown(s, R.id.ivCenter).getWidth());
        s.onBackPressed();
        // The left thumb is moved first while the right one is still at r. Both thumbs stay in
        // order, leaving a 10 px strip between r-40 and r-30.
        drag(s.leftThumbListener, s.leftThumb, r - 40);
        drag(s.rightThumbListener, s.rightThumb, r - 30);
        s.findViewById(R.id.btnSlim).performClick();
        assertEquals(10, shown(s, R.id.ivCenter).getWidth());
        ((SeekBar) s.findViewById(R.id.seekBar1)).setProgress(100);
        assertEquals(1, shown(s, R.id.ivCenter).getWidth());
    }

    @Test
    public void slimBadBounds() {
        SlimActivity s = open(editor(), R.id.btnSlim, SlimActivity.class);
        SlimActivity.leftThumbPosition = 60;
        // The right bound lies 50 px past the preview's width, outside the picture.
        SlimActivity.rightThumbPosition = s.previewView.getWidth() + 50;
        s.findViewById(R.id.btnSlim).performClick();
        assertEquals("error. Please Correct the bounds and try again", ShadowToast.getTextOfLatestToast());
        assertFalse(s.slimming);
        // After the error the cropper stays visible and the seek bar hidden, so the user can
        // correct the bounds without leaving.
        assertEquals(View.VISIBLE, s.findViewById(R.id.rl_cropper).getVisibility());
        assertEquals(View.GONE, s.findViewById(R.id.rlSeekbar).getVisibility());
        assertFalse(s.isFinishing());
        s.findViewById(R.id.btnBack).performClick();
        assertTrue(s.isFinishing());
    }
}
