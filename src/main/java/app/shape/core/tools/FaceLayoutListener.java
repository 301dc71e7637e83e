package app.shape.core.tools;

import android.view.ViewTreeObserver;

import com.seldemex.body_shap_editor.shape.FaceActivity;
import com.seldemex.body_shap_editor.shape.ViewFace;

/**
 * Once the image is laid out, sizes the face overlay to half the image's width and centres it on
 * the image.
 */
public class FaceLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final FaceActivity activity;
    public final ViewFace faceView;

    public FaceLayoutListener(FaceActivity activity, ViewFace faceView) {
        this.activity = activity;
        this.faceView = faceView;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first, so this sizing runs once and not on every later layout.
        faceView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        int imageWidth = faceView.boundsView.getWidth();
        // For example, a 1000 px image and a 250 px overlay give scale 2, unless minScale or
        // maxScale limits it.
        float scale = Math.max(faceView.minScale, Math.min(faceView.maxScale, imageWidth / 2f / faceView.getWidth()));
        faceView.setScaleX(scale);
        faceView.setScaleY(scale);
        faceView.setTranslationX((imageWidth - faceView.getWidth()) / 2f);
        faceView.setTranslationY((faceView.boundsView.getHeight() - faceView.getHeight()) / 2f);
    }
}
