/*
 * Drives the pick, crop and edit path. HomeActivity's start button asks for an image, the pick
 * result is fed back through the shadow, and a successful pick opens CropPhotoActivity with the
 * Uri string. The crop test writes a 1600x800 gradient PNG to the cache dir and presses done. It
 * then compares the static BodyShapeEditor.sharedBitmap with the same frame cut from the source
 * picture. That static field is the hand-off between screens: the crop screen sets it and the
 * editor reads it, and editorFitsLongerSideTo1024 seeds it directly before building the editor.
 */
package com.seldemex.body_shap_editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;

import com.seldemex.body_shap_editor.shape.BodyShapeEditor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

// Home picks a photo for the crop screen; done hands the framed part to the editor (1024 rule).
@RunWith(RobolectricTestRunner.class)
public class HomeCropTest {
    @Test
    public void homePicksPhotoIntoCrop() {
        // The Uri is never resolved in this test; only its string form is expected in the crop
        // intent.
        Uri uri = Uri.parse("content://media/external/images/media/7");
        // With a cancelled result, pick returns null because nothing was started.
        assertNull(pick(uri, Activity.RESULT_CANCELED));
        Intent crop = pick(uri, Activity.RESULT_OK);
        assertEquals(CropPhotoActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(uri.toString(), crop.getStringExtra("cropUri"));
    }

    @Test
    public void cropDoneOpensEditorWithFramedPart() throws Exception {
        int[] px = new int[1600 * 800];
        // Red holds the column divided by 8 and green the row divided by 4, both in 0..199. Every
        // offset therefore changes the pixels, and sameAs below catches a frame shifted by even
        // one block.
        for (int i = 0; i < px.length; i++) px[i] = 0xff000000 | (i % 1600 / 8) << 16 | (i / 1600 / 4) << 8;
        Bitmap pic = Bitmap.createBitmap(px, 1600, 800, Bitmap.Config.ARGB_8888);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pic.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            pic.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        CropPhotoActivity crop = Robolectric.buildActivity(CropPhotoActivity.class,
                pick(Uri.fromFile(file), Activity.RESULT_OK)).setup().get();
        // Draining the main looper lets posted layout work run, so the views have real sizes
        // before they are measured.
        shadowOf(Looper.getMainLooper()).idle();
        Rect frame = new Rect();
        crop.findViewById(R.id.cropView).getHitRect(frame);
        // This uses integer division. For example, a 400 px wide image view gives a scale of 4,
        // and a frame left of 50 then maps to bitmap column 200.
        int scale = 1600 / crop.findViewById(R.id.imageView).getWidth();
        crop.findViewById(R.id.btnDone).performClick();
        Intent editor = shadowOf(crop).getNextStartedActivity();
        assertEquals(BodyShapeEditor.class.getName(), editor.getComponent().getClassName());
        assertTrue(crop.isFinishing());
        Bitmap part = BodyShapeEditor.sharedBitmap;
        // Being strictly smaller on both sides proves the editor got a crop and not the whole
        // picture.
        assertTrue(part.getWidth() < 1600 && part.getHeight() < 800);
        assertTrue(Bitmap.createBitmap(pic, frame.left * scale, frame.top * scale,
                frame.width() * scale, frame.height() * scale).sameAs(part));
        Bitmap shown = shown(editor);
        assertEquals(1024, Math.max(shown.getWidth(), shown.getHeight()));
        // The products are compared as doubles with a tolerance of 1024. This allows one pixel of
        // rounding on the shorter side. For example, a 400x200 part shown at 1024x512 gives
        // 400*512 = 200*1024 = 204800.
        assertEquals(part.getWidth() * shown.getHeight(), part.getHeight() * shown.getWidth(), 1024);
    }

    @Test
    public void editorFitsLongerSideTo1024() {
        BodyShapeEditor.sharedBitmap = Bitmap.createBitmap(2000, 1000, Bitmap.Config.ARGB_8888);
        // Passing null builds the editor with no intent, so only sharedBitmap supplies the
        // picture. 2000x1000 is scaled by 1024/2000 to 1024x512.
        Bitmap wide = shown(null);
        assertEquals("1024x512", wide.getWidth() + "x" + wide.getHeight());
        BodyShapeEditor.sharedBitmap = Bitmap.createBitmap(1000, 2000, Bitmap.Config.ARGB_8888);
        Bitmap tall = shown(null);
        assertEquals("512x1024", tall.getWidth() + "x" + tall.getHeight());
    }

    private Intent pick(Uri uri, int result) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.btnStart).performClick();
        Intent get = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, get.getAction());
        assertEquals("image/*", get.getType());
        // This drops the picker request from the started list, so the next call can only return an
        // activity started by the result.
        shadowOf(home).clearNextStartedActivities();
        shadowOf(home).receiveResult(get, result, new Intent().setData(uri));
        return shadowOf(home).getNextStartedActivity();
    }

    /**
     * The cast assumes the editor's imageView1 holds a BitmapDrawable.
     */
    private Bitmap shown(Intent intent) {
        BodyShapeEditor ed = Robolectric.buildActivity(BodyShapeEditor.class, intent).setup().get();
        return ((BitmapDrawable) ((ImageView) ed.findViewById(R.id.imageView1)).getDrawable()).getBitmap();
    }
}
