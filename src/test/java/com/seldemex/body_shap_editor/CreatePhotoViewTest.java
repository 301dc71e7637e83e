/*
 * Writes a real 40x30 JPEG into a JUnit temporary folder and opens CreatePhotoViewActivity on its
 * plain path. It then clicks the share and delete controls and reads the results through
 * Robolectric shadows. One test runs the whole sequence in order: share first, then a cancelled
 * delete that must leave the file, then a confirmed delete. Each delete click opens a new dialog,
 * so the latest dialog is looked up after every click.
 */
package com.seldemex.body_shap_editor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

// CreatePhotoViewActivity: share one saved file, and delete it after the confirm dialog.
@RunWith(RobolectricTestRunner.class)
public class CreatePhotoViewTest {
    /**
     * TemporaryFolder removes the file after the test, even when an assertion fails before the
     * confirmed delete.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void shareAndDeleteSavedFile() throws Exception {
        File file = tmp.newFile("BodyShape_1.jpg");
        try (FileOutputStream os = new FileOutputStream(file)) {
            // The pixels do not matter, but this writes a decodable JPEG rather than an empty
            // file.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, os);
        }
        Intent start = new Intent().putExtra("uriImage", file.getPath());
        CreatePhotoViewActivity act = Robolectric.buildActivity(CreatePhotoViewActivity.class, start).setup().get();

        act.findViewById(R.id.iv_share).performClick();
        Intent chooser = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.parse(file.getPath()), send.getParcelableExtra(Intent.EXTRA_STREAM));

        act.findViewById(R.id.iv_delete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Tapping No must close the dialog without touching the file, which the next assertions
        // check.
        dialog.findViewById(R.id.tvNo).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(file.exists());

        // A second click on delete builds a new dialog, so the earlier reference is replaced.
        act.findViewById(R.id.iv_delete).performClick();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tvYes).performClick();
        assertFalse(file.exists());
        assertFalse(dialog.isShowing());
        assertEquals(act.getString(R.string.txt_file_delete_successfully), ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
        assertTrue(act.isFinishing());
    }
}
