/*
 * Text view whose typeface is loaded from an asset font named by the custom fontName attribute,
 * with a fixed fallback font.
 */
package com.seldemex.body_shap_editor.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.seldemex.body_shap_editor.R;

public class CustomTextView extends AppCompatTextView {

    public CustomTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Without an attribute set no typeface is applied, and the widget keeps its default.
        if (attributeSet != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet, R.styleable.customTextView);
            // The value is a file name relative to assets/fonts; for example "Custom.ttf" loads
            // "fonts/Custom.ttf".
            String fontName = typedArray.getString(R.styleable.customTextView_fontName);
            // When fontName is not set, JosefinSans-Regular.ttf under assets/fonts is used.
            setTypeface(fontName != null ? Typeface.createFromAsset(getContext().getAssets(), "fonts/" + fontName) : Typeface.createFromAsset(getContext().getAssets(), "fonts/JosefinSans-Regular.ttf"));
            // Releases the styled attribute array once the font name has been read; it must not be
            // used after this.
            typedArray.recycle();
        }
    }
}
