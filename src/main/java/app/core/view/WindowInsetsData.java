package app.core.view;

import android.view.WindowInsets;

/**
 * Wraps a framework WindowInsets and exposes its system window insets.
 */
@SuppressWarnings("deprecation")
public class WindowInsetsData {
    private final WindowInsets insets;

    public WindowInsetsData(WindowInsets insets) {
        this.insets = insets;
    }

    public WindowInsets getWindowInsets() {
        return this.insets;
    }

    public int getLeft() {
        return this.insets.getSystemWindowInsetLeft();
    }

    public int getTop() {
        return this.insets.getSystemWindowInsetTop();
    }

    public int getRight() {
        return this.insets.getSystemWindowInsetRight();
    }

    public int getBottom() {
        return this.insets.getSystemWindowInsetBottom();
    }

    public boolean isConsumed() {
        return this.insets.isConsumed();
    }

    /**
     * Returns a copy whose system window insets are replaced by the given values.
     */
    public WindowInsetsData replaceInsets(int left, int top, int right, int bottom) {
        return new WindowInsetsData(this.insets.replaceSystemWindowInsets(left, top, right, bottom));
    }
}
