package app.shape.core.tools;

import android.graphics.Bitmap;
import android.graphics.Rect;

/**
 * Swells an oval area of a bitmap outward from its centre (chest and hip tools).
 */
public class BodyShaper {

    public BodyShaper() {
    }

    /**
     * Returns a new ARGB_8888 bitmap where the ellipse inscribed in the given rectangle is
     * magnified. Strength runs from 0 (no change) to 15; src is not modified.
     */
    public Bitmap shape(Bitmap src, int strength, int left, int top, int width, int height) {
        // The copy comes first, so even the early return below hands back a new bitmap and src
        // stays unchanged.
        Bitmap result = src.copy(Bitmap.Config.ARGB_8888, true);

        Rect area = clip(result, left, top, width, height);
        int x0 = area.left;
        int y0 = area.top;
        int w = area.width();
        int h = area.height();
        // Zero strength, or a rectangle that misses the bitmap, returns the unchanged copy.
        if (strength <= 0 || w <= 0 || h <= 0) {
            return result;
        }

        // k < 1 keeps the radius mapping increasing; at 15 the centre is magnified 2x
        float k = Math.min(strength, 15) / 30f;

        int[] in = new int[w * h];
        int[] out = new int[w * h];
        result.getPixels(in, 0, w, x0, y0, w, h);

        float a = w / 2f; // half axes, also the centre in local coordinates
        float b = h / 2f;
        for (int j = 0; j < h; j++) {
            float dy = j + 0.5f - b;
            for (int i = 0; i < w; i++) {
                float dx = i + 0.5f - a;
                float r = (float) Math.sqrt((dx / a) * (dx / a) + (dy / b) * (dy / b));
                // Pixels outside the ellipse are copied as they are; at r = 1 the factor is
                // already 1, so no seam shows at the rim.
                if (r >= 1f) {
                    out[j * w + i] = in[j * w + i];
                    continue;
                }
                // Sample closer to the centre; the factor reaches 1 smoothly at the edge
                float f = 1f - k * (1f - r) * (1f - r);
                // Subtracting 0.5 turns the pixel-centre coordinate back into an array index.
                out[j * w + i] = sample(in, w, h, a + dx * f - 0.5f, b + dy * f - 0.5f);
            }
        }

        result.setPixels(out, 0, w, x0, y0, w, h);
        return result;
    }

    // The rectangle clipped to the bitmap, empty when they do not meet; the warper uses it too
    static Rect clip(Bitmap bitmap, int left, int top, int width, int height) {
        Rect rect = new Rect(left, top, left + width, top + height);
        // intersect clips rect in place and returns false when the two do not meet.
        return rect.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight()) ? rect : new Rect();
    }

    // Bilinear sample at (x, y) in pixel-index coordinates, clamped to the array
    private static int sample(int[] px, int w, int h, float x, float y) {
        // The clamps keep every sample inside the area, so no pixel outside the rectangle is ever
        // read.
        x = Math.max(0f, Math.min(x, w - 1));
        y = Math.max(0f, Math.min(y, h - 1));
        int ix = (int) x;
        int iy = (int) y;
        int nx = Math.min(ix + 1, w - 1);
        int ny = Math.min(iy + 1, h - 1);
        float fx = x - ix;
        float fy = y - iy;
        int topRow = lerp(px[iy * w + ix], px[iy * w + nx], fx);
        int bottomRow = lerp(px[ny * w + ix], px[ny * w + nx], fx);
        return lerp(topRow, bottomRow, fy);
    }

    // Blends two ARGB colours channel by channel; the warper uses it too
    static int lerp(int c0, int c1, float t) {
        int color = 0;
        for (int shift = 0; shift < 32; shift += 8) {
            int v0 = (c0 >>> shift) & 0xff;
            int v1 = (c1 >>> shift) & 0xff;
            // For t in 0..1 each channel rounds to 0..255, so shifting it into its byte never
            // spills into the next channel.
            color |= Math.round(v0 + (v1 - v0) * t) << shift;
        }
        return color;
    }
}
