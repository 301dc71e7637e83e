package app.shape.core.data;

import android.graphics.Bitmap;

/**
 * The one picture the editor and its tools share, and the screen size that SlimActivity fits it
 * to.
 */
public class ImageHolder {
    /**
     * Static, so one picture is shared by every screen in the process.
     */
    public static Bitmap bitmap;
    public static int width;
    public static int height;
}
