/*
 * Applies window insets to the pager first, then passes the same insets to each child and returns
 * insets whose system-window values are, per side, the smallest of the pager's own and every
 * child's reported value. The insets rect is reused scratch state, overwritten on each unconsumed
 * call.
 */
package app.pager;

import android.graphics.Rect;
import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

public class PagerInsetsListener implements OnApplyWindowInsetsListener {
    /**
     * Holds the last combined result after each unconsumed call; nothing resets it between calls.
     */
    public final Rect insets;
    public final PagerView pager;

    public PagerInsetsListener(PagerView pagerView) {
        this.pager = pagerView;
        this.insets = new Rect();
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsets) {
        // Runs the pager's default inset handling before any child sees the insets.
        WindowInsetsCompat applied = ViewCompat.onApplyWindowInsets(view, windowInsets);
        // When the pager consumed the insets, children are skipped and the consumed insets are
        // returned unchanged.
        if (applied.isConsumed()) {
            return applied;
        }
        // Seeding with the pager's own values means the per-side minimum can only shrink: pager
        // top 63 with children reporting 63 and 0 gives top 0.
        Rect rect = this.insets;
        rect.left = applied.getSystemWindowInsetLeft();
        rect.top = applied.getSystemWindowInsetTop();
        rect.right = applied.getSystemWindowInsetRight();
        rect.bottom = applied.getSystemWindowInsetBottom();
        int childCount = this.pager.getChildCount();
        // Keep the smallest inset any child reports for each side.
        for (int i = 0; i < childCount; i++) {
            // Every child gets the same applied insets, not the narrowed rect.
            // Dispatched through the framework: ViewCompat.dispatchApplyWindowInsets of androidx.core
            // 1.3.0 returns the insets it was given, not the child's.
            WindowInsetsCompat childInsets = WindowInsetsCompat.toWindowInsetsCompat(this.pager.getChildAt(i).dispatchApplyWindowInsets(applied.toWindowInsets()));
            rect.left = Math.min(childInsets.getSystemWindowInsetLeft(), rect.left);
            rect.top = Math.min(childInsets.getSystemWindowInsetTop(), rect.top);
            rect.right = Math.min(childInsets.getSystemWindowInsetRight(), rect.right);
            rect.bottom = Math.min(childInsets.getSystemWindowInsetBottom(), rect.bottom);
        }
        // With no children this returns the same system-window values the pager produced.
        return applied.replaceSystemWindowInsets(rect.left, rect.top, rect.right, rect.bottom);
    }
}
