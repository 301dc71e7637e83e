/*
 * Decodes the photo behind the hosting CropPhotoActivity's cropUri, shows it and positions a
 * ViewWaist overlay on it as the crop frame through LayoutListener once layout is done. The done
 * button converts the frame's on-screen rectangle into bitmap pixels, hands the cut bitmap to
 * BodyShapeEditor through its static sharedBitmap field, opens the editor and closes this screen.
 */
package lib.editor.base.crop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.seldemex.body_shap_editor.CropPhotoActivity;
import com.seldemex.body_shap_editor.R;
import com.seldemex.body_shap_editor.shape.BodyShapeEditor;
import com.seldemex.body_shap_editor.shape.ViewWaist;

import body.editor.app.tools.LayoutListener;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows the photo of the screen's cropUri under a movable, scalable crop frame. Done crops the
 * photo to the frame and opens the editor with it.
 */
public class CropFragment extends Fragment {
    public Bitmap bitmap;
    public FrameLayout frameLayout;
    public ImageView imageView;
    public ViewWaist cropView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_crop, container, false);
        frameLayout = root.findViewById(R.id.frameLayout);
        imageView = root.findViewById(R.id.imageView);
        cropView = root.findViewById(R.id.cropView);
        // try-with-resources closes the stream whether or not decoding succeeds.
        try (InputStream in = requireContext().getContentResolver().openInputStream(((CropPhotoActivity) requireActivity()).cropUri)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            // An unreadable photo leaves bitmap null, and the screen closes below.
        }
        // decodeStream also returns null for data it cannot decode, so both cases close the
        // screen.
        if (bitmap == null) {
            requireActivity().finish();
            return root;
        }
        imageView.setImageBitmap(bitmap);
        cropView.referenceImage = imageView;
        // LayoutListener sizes and centres the frame once the views have their sizes.
        cropView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(requireActivity(), cropView));
        root.findViewById(R.id.btnDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                crop();
            }
        });
        return root;
    }

    /**
     * Maps the frame's visible rectangle to bitmap pixels, as the tool screens do, clipped to the
     * bitmap.
     */
    public void crop() {
        // The view's scale leaves its width unchanged, so the visible size is width times scale.
        float scaledWidth = cropView.getWidth() * cropView.getScaleX();
        float scaledHeight = cropView.getHeight() * cropView.getScaleY();
        // Scaling is about the view's centre, so the visible left edge sits inward by half the
        // lost width, for example width 400 at scale 0.5 moves it 100 px right of getX.
        float left = cropView.getX() + (cropView.getWidth() - scaledWidth) / 2f;
        float top = cropView.getY() + (cropView.getHeight() - scaledHeight) / 2f;
        // The screen-to-bitmap ratio is taken from heights only; for example a 2000 px tall bitmap
        // in a 1000 px frame gives 2, so a visible left edge at 100 px becomes x 200.
        float scale = (float) bitmap.getHeight() / frameLayout.getHeight();
        int x = Math.max(0, (int) (left * scale));
        int y = Math.max(0, (int) (top * scale));
        // Width and height are cut back so the region ends at the bitmap's right and bottom edges.
        int width = Math.min(bitmap.getWidth() - x, (int) (scaledWidth * scale));
        int height = Math.min(bitmap.getHeight() - y, (int) (scaledHeight * scale));
        // A static field carries the bitmap to the editor instead of an intent extra.
        BodyShapeEditor.sharedBitmap = Bitmap.createBitmap(bitmap, x, y, width, height);
        startActivity(new Intent(requireContext(), BodyShapeEditor.class));
        requireActivity().finish();
    }
}
