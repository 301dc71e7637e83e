/*
 * Runs BodyShaper and BitmapWarper through the same region checks, then checks that each moves
 * dark pixels the way it should.
 */
package app.shape.core.tools;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// The region at -8,-8 sized 24x24 is clipped to the 16x16 top-left corner.
@RunWith(RobolectricTestRunner.class)
public class ShapeToolsTest {
    /**
     * One shape shared by both tools' methods so a single loop can test both.
     */
    interface Op { Bitmap run(Bitmap s, int k, int l, int t, int w, int h); }

    private final Op[] ops = {new BodyShaper()::shape, new BitmapWarper()::warp};

    private static int[] px(Bitmap b) {
        int[] a = new int[b.getWidth() * b.getHeight()];
        b.getPixels(a, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return a;
    }

    private static Bitmap block(int x0, int x1, int y0, int y1) {
        Bitmap b = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 40; y++)
            for (int x = 0; x < 40; x++)
                b.setPixel(x, y, x >= x0 && x < x1 && y >= y0 && y < y1 ? Color.BLACK : Color.WHITE);
        return b;
    }

    private static int dark(Bitmap b) {
        int n = 0;
        // A red channel under 128 counts as dark, which splits black from white.
        for (int p : px(b)) if (Color.red(p) < 128) n++;
        return n;
    }

    @Test
    public void sharedRegionRules() {
        Bitmap src = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        // A gradient of distinct colours makes any moved pixel show up as a difference.
        for (int i = 0; i < 32 * 32; i++) src.setPixel(i % 32, i / 32, Color.rgb(i % 32 * 7, i / 32 * 7, 99));
        int[] before = px(src);
        for (Op op : ops) {
            // Strength 0 has to return pixels identical to the source.
            assertArrayEquals(before, px(op.run(src, 0, 4, 4, 16, 16)));
            int[] a = px(op.run(src, 15, -8, -8, 24, 24));
            // The source itself must stay untouched after a full-strength run.
            assertArrayEquals(before, px(src));
            boolean changed = false;
            for (int i = 0; i < a.length; i++) {
                // Only pixels inside the clipped 16x16 corner may change; every other pixel has to
                // match.
                if (i % 32 < 16 && i / 32 < 16) changed |= a[i] != before[i];
                else assertEquals(before[i], a[i]);
            }
            // Strength 15 has to change at least one pixel in the corner.
            assertTrue(changed);
        }
    }

    @Test
    public void shaperSwellsWarperSqueezes() {
        Bitmap dot = block(18, 22, 18, 22);
        // A 4x4 black dot at the centre grows under full-strength swelling, so more pixels are
        // dark.
        assertTrue(dark(new BodyShaper().shape(dot, 15, 0, 0, 40, 40)) > dark(dot));
        Bitmap stripe = block(16, 24, 0, 40);
        // A vertical 8 px stripe pulled toward the centre line gets narrower, so fewer pixels are
        // dark.
        assertTrue(dark(new BitmapWarper().warp(stripe, 15, 0, 0, 40, 40)) < dark(stripe));
    }
}
