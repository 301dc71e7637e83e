package body.editor.app.tools;

import android.app.Activity;
import android.view.View;
import android.view.ViewTreeObserver;

import com.seldemex.body_shap_editor.shape.ViewWaist;

/**
 * Once the image is laid out, sizes the waist overlay to half the image's width and centres it on
 * the image.
 */
public class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final Activity activity;
    public final ViewWaist waistView;

    public LayoutListener(Activity activity, View waistView) {
        this.activity = activity;
        this.waistView = (ViewWaist) waistView;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first, so this placement runs once and not on every later layout.
        waistView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        int imageWidth = waistView.referenceImage.getWidth();
        float scale = Math.max(waistView.minScale, Math.min(waistView.maxScale, imageWidth / 2f / waistView.getWidth()));
        waistView.setTranslationY((waistView.referenceImage.getHeight() - waistView.getHeight()) / 2f);
        // applyScale moves the overlay by the shift times the scale on screen.
        waistView.applyScale(scale, (imageWidth - waistView.getWidth()) / 2f / scale);
    }
}
