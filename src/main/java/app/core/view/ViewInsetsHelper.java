package app.core.view;

import android.view.View;

/**
 * Static helpers that run the framework insets handling on a view.
 */
public final class ViewInsetsHelper {
    private ViewInsetsHelper() {
    }

    /**
     * Runs the view's own default handling; this does not call its insets listener.
     */
    public static WindowInsetsData applyInsets(View view, WindowInsetsData insets) {
        return new WindowInsetsData(view.onApplyWindowInsets(insets.getWindowInsets()));
    }

    /**
     * Dispatches the insets to the child and returns what the child returns.
     */
    public static WindowInsetsData dispatchInsets(View child, WindowInsetsData insets) {
        return new WindowInsetsData(child.dispatchApplyWindowInsets(insets.getWindowInsets()));
    }
}
