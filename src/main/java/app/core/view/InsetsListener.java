package app.core.view;

import android.view.View;

/**
 * Receives the window insets given to a view and returns the insets left for it.
 */
public interface InsetsListener {
    WindowInsetsData onApplyWindowInsets(View view, WindowInsetsData insets);
}
