/*
 * Builds the custom views directly against the application context, with no activity.
 * CustomTextView gets its fontName through a Robolectric attribute set. The test expects a
 * non-default typeface for a font file that exists and a RuntimeException for one that does not.
 * SquareImageView is measured with exact 200 by 100 specs, and its height must follow the width.
 */
package com.seldemex.body_shap_editor.custom;

import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View.MeasureSpec;

import com.seldemex.body_shap_editor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CustomViewsTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * Passes only the fontName attribute, so every other attribute keeps its default.
     */
    private CustomTextView text(String font) {
        return new CustomTextView(ctx, Robolectric.buildAttributeSet().addAttribute(R.attr.fontName, font).build());
    }

    @Test
    public void textViewLoadsFontNamedInXml() {
        Typeface tf = text("JosefinSans-Regular.ttf").getTypeface();
        assertNotNull(tf);
        // Being unequal to Typeface.DEFAULT shows that the named font replaced the fallback, not
        // just that a typeface exists.
        assertNotEquals(Typeface.DEFAULT, tf);
        assertThrows(RuntimeException.class, () -> text("Missing.ttf"));
    }

    @Test
    public void squareImageUsesWidthForHeight() {
        SquareImageView v = new SquareImageView(ctx, null);
        // The exact height of 100 conflicts with the width on purpose, so a measured height of 200
        // proves the width wins.
        v.measure(MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY));
        assertEquals(200, v.getMeasuredWidth());
        assertEquals(200, v.getMeasuredHeight());
    }
}
