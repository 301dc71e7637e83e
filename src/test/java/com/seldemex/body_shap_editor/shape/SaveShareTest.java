/*
 * Routes the editor's save through MediaStub, a provider registered for the "media" authority. Its
 * insert records the ContentValues and returns a fixed Uri, and the shadow resolver sends writes
 * for that Uri into a temp file. AsyncTasks run inline on the calling thread. Every test starts
 * with editorSaving, which seeds sharedBitmap, clicks save and runs one main-looper task. setUp
 * gives each test a fresh file and clears the captured values. The last test opens ShareActivity
 * with the intent the save produced.
 */
package com.seldemex.body_shap_editor.shape;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.seldemex.body_shap_editor.HomeActivity;
import com.seldemex.body_shap_editor.R;

import lib.services.mobile.client.ads.interstitial.FullscreenAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

// Save through the media store into ShareActivity, and ShareActivity's share, home and back.
@RunWith(RobolectricTestRunner.class)
public class SaveShareTest {
    /**
     * Every insert returns this Uri, and the started intents are checked against it.
     */
    static final Uri URI = Uri.parse("content://media/external/images/media/1");
    /**
     * Static because Robolectric creates the provider itself; this is the only way its writes and
     * inserts reach the test.
     */
    static File out;
    /**
     * Stays null until the save inserts a row.
     */
    static ContentValues values;

    /**
     * Public and static so Robolectric can create it by reflection. Only insert has an effect; the
     * other methods return empty defaults.
     */
    public static class MediaStub extends ContentProvider {
        public boolean onCreate() { return true; }
        public Uri insert(Uri u, ContentValues v) { values = v; return URI; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        public String getType(Uri u) { return "image/jpeg"; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() throws Exception {
        out = File.createTempFile("save", ".jpg");
        values = null;
        Robolectric.setupContentProvider(MediaStub.class, "media");
        // a FileOutputStream for the inserted Uri: closing a provider's ParcelFileDescriptor
        // needs --add-opens java.base/java.io, which the build does not pass
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerOutputStream(URI, new FileOutputStream(out));
        // Runnable::run executes background work at once on the calling thread, so the file write
        // completes within the save click.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * BitmapFactory gives null when the file is empty or not an image, which the tests assert
     * against.
     */
    private static Bitmap decode() throws Exception {
        byte[] b = Files.readAllBytes(out.toPath());
        return BitmapFactory.decodeByteArray(b, 0, b.length);
    }

    private BodyShapeEditor editorSaving() {
        // The 200x100 size does not reach the output; the saved JPEG is later compared with the
        // image view's size.
        Bitmap pic = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        pic.eraseColor(Color.RED);
        BodyShapeEditor.sharedBitmap = pic;
        BodyShapeEditor editor = Robolectric.buildActivity(BodyShapeEditor.class).setup().get();
        // Idling first lets layout give the image view a size before saving.
        idle();
        editor.findViewById(R.id.btnSave).performClick();
        // Runs only the next main-looper task. Without an ad this starts ShareActivity; with an ad
        // the rest waits for a later idle.
        shadowOf(Looper.getMainLooper()).runOneTask();
        return editor;
    }

    @Test
    public void saveWritesJpegAndOpensShare() throws Exception {
        BodyShapeEditor editor = editorSaving();
        View iv = editor.imageView;
        Bitmap saved = decode();
        assertNotNull(saved);
        assertTrue(iv.getWidth() > 0);
        // The saved JPEG has the view's size, not the 200x100 source, so the save renders what the
        // view shows.
        assertEquals(iv.getWidth(), saved.getWidth());
        assertEquals(iv.getHeight(), saved.getHeight());
        assertEquals("image/jpeg", values.getAsString("mime_type"));
        assertTrue(values.getAsString("relative_path").startsWith("Pictures"));
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(URI.toString(), next.getStringExtra("uriImage"));
        assertTrue(editor.isFinishing());
    }

    @Test
    public void saveWithAdSharesAfterAdCloses() throws Exception {
        FullscreenAd.fillNextLoad();
        BodyShapeEditor editor = editorSaving();
        assertNotNull(decode());
        // With an ad queued, the file is already written but the editor stays open and starts
        // nothing until the looper drains.
        assertNull(shadowOf(editor).getNextStartedActivity());
        assertFalse(editor.isFinishing());
        idle();
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(URI.toString(), next.getStringExtra("uriImage"));
        assertTrue(editor.isFinishing());
    }

    @Test
    public void shareSendsHomeAndBackFinish() {
        // Reuses the intent from a real save, so ShareActivity receives uriImage exactly as the
        // editor sends it.
        Intent start = shadowOf(editorSaving()).getNextStartedActivity();
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, start).setup().get();
        share.findViewById(R.id.iv_share).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(URI, send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(share.getString(R.string.txt_app_share_info), send.getStringExtra(Intent.EXTRA_TEXT));
        share.findViewById(R.id.iv_home).performClick();
        assertEquals(HomeActivity.class.getName(),
                shadowOf(share).getNextStartedActivity().getComponent().getClassName());
        assertTrue(share.isFinishing());

        // A second instance is needed because the first one finished after the home click.
        ShareActivity back = Robolectric.buildActivity(ShareActivity.class, start).setup().get();
        idle();
        // After the looper drains, reviewInfo is still null, and back must finish the screen
        // regardless.
        assertNull(back.reviewInfo);
        back.findViewById(R.id.iv_back).performClick();
        assertTrue(back.isFinishing());
    }
}
