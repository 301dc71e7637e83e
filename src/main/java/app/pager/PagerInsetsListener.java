package app.pager;

import android.graphics.Rect;
import android.view.View;

import app.core.view.InsetsListener;
import app.core.view.ViewInsetsHelper;
import app.core.view.WindowInsetsData;

public class PagerInsetsListener implements InsetsListener {
    public final Rect insets;
    public final PagerView pager;

    public PagerInsetsListener(PagerView pagerView) {
        this.pager = pagerView;
        this.insets = new Rect();
    }

    @Override
    public WindowInsetsData onApplyWindowInsets(View view, WindowInsetsData windowInsets) {
        WindowInsetsData applied = ViewInsetsHelper.applyInsets(view, windowInsets);
        // Consumed insets are returned as they are, and the children never receive them.
        if (applied.isConsumed()) {
            return applied;
        }
        // The pager's own insets seed the rect, so no side can end up larger than them.
        Rect rect = this.insets;
        rect.left = applied.getLeft();
        rect.top = applied.getTop();
        rect.right = applied.getRight();
        rect.bottom = applied.getBottom();
        int childCount = this.pager.getChildCount();
        // Keep the smallest inset any child reports for each side.
        for (int i = 0; i < childCount; i++) {
            // Every child gets the same applied insets, not the narrowed rect.
            WindowInsetsData childInsets = ViewInsetsHelper.dispatchInsets(this.pager.getChildAt(i), applied);
            rect.left = Math.min(childInsets.getLeft(), rect.left);
            rect.top = Math.min(childInsets.getTop(), rect.top);
            rect.right = Math.min(childInsets.getRight(), rect.right);
            rect.bottom = Math.min(childInsets.getBottom(), rect.bottom);
        }
        // Pager top 48 with children reporting 48 and 0 gives a top of 0. With no children the
        // applied insets pass through unchanged.
        return applied.replaceInsets(rect.left, rect.top, rect.right, rect.bottom);
    }
}
