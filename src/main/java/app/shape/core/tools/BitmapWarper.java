package app.shape.core.tools;

import android.graphics.Bitmap;
import android.graphics.Rect;

/**
 * Pulls a rectangular area of a bitmap in toward its vertical centre line (waist and face tools).
 */
public class BitmapWarper {

    public BitmapWarper() {
    }

    /**
     * Returns a new ARGB_8888 bitmap where the given rectangle is squeezed horizontally toward
     * its centre line. Strength runs from 0 (no change) to 15; src is not modified.
     */
    public Bitmap warp(Bitmap src, int strength, int left, int top, int width, int height) {
        // The copy comes first, so even the early return below hands back a new bitmap and src
        // stays unchanged.
        Bitmap result = src.copy(Bitmap.Config.ARGB_8888, true);

        Rect area = BodyShaper.clip(result, left, top, width, height);
        int x0 = area.left;
        int y0 = area.top;
        int w = area.width();
        int h = area.height();
        // Zero strength, or a rectangle that misses the bitmap, returns the unchanged copy.
        if (strength <= 0 || w <= 0 || h <= 0) {
            return result;
        }

        // At 15 content at the centre line is squeezed to half its width
        float k = Math.min(strength, 15) / 15f;

        int[] in = new int[w * h];
        int[] out = new int[w * h];
        result.getPixels(in, 0, w, x0, y0, w, h);

        float a = w / 2f; // half width, also the centre line in local coordinates
        float b = h / 2f;
        for (int j = 0; j < h; j++) {
            // Vertical weight: 1 in the middle row, fading smoothly to 0 at top and bottom
            float v = (j + 0.5f - b) / b;
            float c = k * (1f - v * v) * (1f - v * v);
            int row = j * w;
            for (int i = 0; i < w; i++) {
                // t is the distance from the centre line, 0 there and 1 at the side edges.
                // Source distance t + c*t*(1-t)^2 is larger, equal at both ends and increasing.
                float u = (i + 0.5f - a) / a;
                float t = Math.abs(u);
                float s = t + c * t * (1f - t) * (1f - t);
                // For example w = 40 where c is 1: pixel 29 has t = 0.475 and s ≈ 0.606, so it
                // samples x ≈ 31.6, farther out, which pulls content in.
                float x = a + Math.signum(u) * s * a - 0.5f;

                // Clamped so that ix and nx stay inside the row.
                x = Math.max(0f, Math.min(x, w - 1));
                int ix = (int) x;
                int nx = Math.min(ix + 1, w - 1);
                out[row + i] = BodyShaper.lerp(in[row + ix], in[row + nx], x - ix);
            }
        }

        result.setPixels(out, 0, w, x0, y0, w, h);
        return result;
    }
}
