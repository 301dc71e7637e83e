/*
 * Stacks every child on the same full-size rectangle, like pages laid over one another: each child
 * is measured at exactly the pager's size and laid out at its origin. Window insets are handed to
 * a PagerInsetsListener that the constructor installs, so any pager built through either
 * constructor handles insets the same way.
 */
package app.pager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;

/**
 * A ViewGroup that lays every child over its whole area and shares window insets through a
 * PagerInsetsListener.
 */
public class PagerView extends ViewGroup {
    public PagerView(Context context) {
        // Delegating with null attributes keeps the insets listener set up in one place.
        this(context, null);
    }

    public PagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewCompat.setOnApplyWindowInsetsListener(this, new PagerInsetsListener(this));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize uses the spec's size for AT_MOST and EXACTLY and falls back to the
        // suggested minimum only when the spec is UNSPECIFIED.
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        // Children are forced to the pager's exact size whatever their layout params ask for,
        // which matches the full-area layout below.
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidthSpec, childHeightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        int height = bottom - top;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Child coordinates are relative to this view, so each child starts at 0,0 whatever
            // left and top are.
            child.layout(0, 0, width, height);
        }
    }
}
