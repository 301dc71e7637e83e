package app.shape.core.tools;

import android.view.ViewTreeObserver;

import com.seldemex.body_shap_editor.shape.ChestActivity;
import com.seldemex.body_shap_editor.shape.ViewOval;

/**
 * Once the image is laid out, sizes an oval to a third of the image's width and centres it on the
 * left third (first oval) or the right third (second oval), halfway down.
 */
public class OvalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final ChestActivity activity;
    public final ViewOval ovalView;

    public OvalLayoutListener(ChestActivity activity, ViewOval ovalView) {
        this.activity = activity;
        this.ovalView = ovalView;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first, so this placement runs once and not on every later layout.
        ovalView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        int imageWidth = ovalView.referenceImage.getWidth();
        float scale = Math.max(ovalView.minScale, Math.min(ovalView.maxScale, imageWidth / 3f / ovalView.getWidth()));
        // The first oval is centred at a third of the width and any other at two thirds; for 900
        // px, that is 300 or 600.
        float centerX = ovalView == activity.ovalView1 ? imageWidth / 3f : imageWidth * 2 / 3f;
        ovalView.setTranslationY((ovalView.referenceImage.getHeight() - ovalView.getHeight()) / 2f);
        // applyScale moves the oval by this many pixels on screen.
        ovalView.applyScale(scale, centerX - ovalView.getWidth() / 2f);
    }
}
