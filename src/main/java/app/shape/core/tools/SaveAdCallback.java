/*
 * Runs when the ad shown after a save is dismissed, moving from the editor to ShareActivity with
 * the saved image's address and closing the editor.
 */
package app.shape.core.tools;

import android.content.Intent;

import com.seldemex.body_shap_editor.R;
import com.seldemex.body_shap_editor.shape.BodyShapeEditor;
import com.seldemex.body_shap_editor.shape.ShareActivity;

import lib.services.mobile.client.ads.ContentCallback;

/**
 * Once the ad shown after a save closes, opens ShareActivity with the saved picture.
 */
public class SaveAdCallback extends ContentCallback {
    public final BodyShapeEditor editor;

    public SaveAdCallback(BodyShapeEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onDismissed() {
        Intent intent = new Intent(editor, ShareActivity.class);
        // editor.savedUri must already be set when the ad closes; ShareActivity has to read it
        // back under the same uriImage key.
        intent.putExtra("uriImage", editor.savedUri.toString());
        editor.startActivity(intent);
        editor.finish();
        // Called right after finish so the enter and exit animations apply to this screen switch.
        editor.overridePendingTransition(R.anim.enter, R.anim.exit);
    }
}
