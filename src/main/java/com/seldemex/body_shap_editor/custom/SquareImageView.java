/*
 * Image view that measures its height with the same spec as its width, so it lays out square.
 */
package com.seldemex.body_shap_editor.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class SquareImageView extends AppCompatImageView {
    public SquareImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec is passed twice, so height follows width; an exact 300 px width measures
        // as 300 × 300.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
