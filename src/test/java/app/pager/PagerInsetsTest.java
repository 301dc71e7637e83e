/*
 * Checks how PagerView merges window insets from its children: each side of the returned system
 * insets is the smallest of the incoming value and every child's result, and consumed insets reach
 * no child.
 */
package app.pager;

import static org.junit.Assert.*;

import android.graphics.Insets;
import android.view.View;
import android.view.WindowInsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

// Each child reports its own insets once, then passes insets through (the framework dispatches again).
@RunWith(RobolectricTestRunner.class)
public class PagerInsetsTest {
    private final List<WindowInsets> got = new ArrayList<>();

    private View child(int l, int t, int r, int b) {
        View v = new View(RuntimeEnvironment.getApplication());
        v.setOnApplyWindowInsetsListener((c, in) -> {
            got.add(in);
            // The first two calls, one per child, return that child's insets; later calls pass the
            // input through.
            return got.size() > 2 ? in : in.replaceSystemWindowInsets(l, t, r, b);
        });
        return v;
    }

    @Test
    public void pagerReturnsSmallestChildInsets() {
        PagerView pager = new PagerView(RuntimeEnvironment.getApplication());
        pager.addView(child(5, 20, 50, 40));
        pager.addView(child(10, 4, 60, 8));
        WindowInsets in = new WindowInsets.Builder().setSystemWindowInsets(Insets.of(10, 20, 30, 40)).build();
        // Per side: left min(10,5,10)=5, top min(20,20,4)=4, right min(30,50,60)=30, bottom
        // min(40,40,8)=8.
        assertEquals(Insets.of(5, 4, 30, 8), pager.dispatchApplyWindowInsets(in).getSystemWindowInsets());
        assertEquals(in, got.get(0));
        // Each child gets the original insets, not a sibling's result.
        assertEquals(in, got.get(1));

        got.clear();
        // Consumed insets come back consumed without calling any child listener.
        assertTrue(pager.dispatchApplyWindowInsets(WindowInsets.CONSUMED).isConsumed());
        assertTrue(got.isEmpty());
    }
}
