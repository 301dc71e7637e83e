/*
 * Main editing screen. It takes the picked photo from the static sharedBitmap, scales it so its
 * longer side is 1024 px, and stores it in ImageHolder.bitmap, the static image that the tool
 * screens read and write. Each tool button opens an activity for result, and on RESULT_OK the
 * screen redisplays ImageHolder.bitmap. Saving runs SaveImageTask, which renders the image view to
 * a JPEG in the device's Pictures storage. After saving, it shows a loaded FullscreenAd or opens
 * ShareActivity with the saved URI.
 */
package com.seldemex.body_shap_editor.shape;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.seldemex.body_shap_editor.R;

import app.support.SdkHelper;
import lib.editor.base.AppController;
import lib.services.mobile.client.ads.AdParams;
import lib.services.mobile.client.ads.LoadAdError;
import lib.services.mobile.client.ads.init.InitStatus;
import lib.services.mobile.client.ads.init.OnInitCompleteListener;
import lib.services.mobile.client.ads.interstitial.FullscreenAd;
import lib.services.mobile.client.ads.interstitial.FullscreenAdLoadCallback;
import app.shape.core.data.ImageHolder;
import app.shape.core.tools.SaveAdCallback;

import java.io.File;
import java.io.FileOutputStream;

public class BodyShapeEditor extends AppCompatActivity implements View.OnClickListener {
    /**
     * Read once in onCreate; when null, the view shows whatever ImageHolder.bitmap already holds.
     */
    public static Bitmap sharedBitmap;
    public Bitmap editedBitmap;
    public ImageView imageView;
    /**
     * Name of the file written by the previous pre-Android-10 save from this instance; the next
     * such save deletes it.
     */
    public String lastFileName;
    /**
     * Set by a successful save and passed to ShareActivity as a string extra.
     */
    public Uri savedUri;
    /**
     * Stays null until a load succeeds and is reset to null on failure, so after a save
     * onPostExecute skips the ad and goes straight to sharing.
     */
    public FullscreenAd interstitial;
    public InterstitialAd fbInterstitial;

    public void loadInterstitial(){
        AdParams.Builder builder = new AdParams.Builder();
        AdParams adParams = new AdParams(builder);


        FullscreenAd.load(this, getString(R.string.interstitalAdsKey), adParams, new FullscreenAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                Log.i("TAG", adError.getMessage());
                interstitial = null;
            }

            @Override
            public void onAdLoaded(FullscreenAd ad) {
                interstitial = ad;
                Log.i("TAG", "onAdLoaded");
            }
        });

    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View view) {
        // Request codes per tool: waist 10, hip 20, chest 22, face 23, slim 456; each one is in
        // the list accepted by onActivityResult.
        switch (view.getId()) {
            case R.id.chest:
                startActivityForResult(new Intent(this, ChestActivity.class), 22);
                return;
            case R.id.hip:
                startActivityForResult(new Intent(this, HipActivity.class), 20);
                return;
            case R.id.waist:
                startActivityForResult(new Intent(this, WaistActivity.class), 10);
                return;
            case R.id.btnBack:
                onBackPressed();
                return;
            case R.id.btnFace:
                startActivityForResult(new Intent(this, FaceActivity.class), 23);
                return;
            case R.id.btnSave:
                // Runs the save as an AsyncTask; the task takes no input.
                new SaveImageTask().execute(new String[0]);
                return;
            case R.id.btnSlim:
                // Slim gets the pixels as currently drawn in the view, not editedBitmap, so its
                // input has the view's size. The snapshot is taken while the drawing cache is
                // enabled, before it is disabled again.
                imageView.setDrawingCacheEnabled(true);
                ImageHolder.bitmap = Bitmap.createBitmap(imageView.getDrawingCache());
                imageView.setDrawingCacheEnabled(false);
                Intent intent = new Intent(getApplicationContext(), SlimActivity.class);
                startActivityForResult(intent, 456);
                return;
            default:
                return;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_body_shape);
        SdkHelper.initializeAds(this, new OnInitCompleteListener() {
            @Override
            public void onInitComplete(InitStatus status) {

            }
        });

        AudienceNetworkAds.initialize(this);
        fbInterstitial = new InterstitialAd(this, getString(R.string.fbinterstitial));
        fbInterstitial.loadAd();
        loadInterstitial();
        AppController.getInstance().register(this);
        this.imageView = (ImageView) findViewById(R.id.imageView1);


        Bitmap bitmap = sharedBitmap;
        if (bitmap != null) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // Fit the longer side into 1024 px, keeping the aspect ratio
            int targetWidth = 1024;
            int targetHeight;
            // Examples: 2000 × 1500 becomes 1024 × 768 and 1500 × 2000 becomes 768 × 1024. Integer
            // division truncates, so 1000 × 333 gives 1024 × 340. Smaller photos are scaled up, so
            // 500 × 400 becomes 1024 × 819.
            if (width >= height) {
                targetHeight = (height * 1024) / width;
                if (targetHeight > 1024) {
                    targetWidth = 1048576 / targetHeight;
                    targetHeight = 1024;
                }
            } else {
                int scaledWidth = (width * 1024) / height;
                if (scaledWidth > 1024) {
                    targetHeight = 1048576 / scaledWidth;
                } else {
                    targetWidth = scaledWidth;
                    targetHeight = 1024;
                }
            }

            // The scaled copy becomes the shared working image, so every tool starts from it
            // rather than from sharedBitmap.
            ImageHolder.bitmap = editedBitmap = Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, true);
            new Matrix().setRectToRect(
                    new RectF(0.0f, 0.0f, (float) editedBitmap.getWidth(), (float) editedBitmap.getHeight()),
                    new RectF(0.0f, 0.0f, (float) editedBitmap.getWidth(), (float) editedBitmap.getHeight()),
                    Matrix.ScaleToFit.CENTER);
        }

        // Shows the new scaled copy when sharedBitmap was set, otherwise the image left in
        // ImageHolder.bitmap by earlier screens.
        this.imageView.setImageBitmap(ImageHolder.bitmap);
        findViewById(R.id.btnSlim).setOnClickListener(this);
        findViewById(R.id.btnSave).setOnClickListener(this);
        findViewById(R.id.btnBack).setOnClickListener(this);
        findViewById(R.id.waist).setOnClickListener(this);
        findViewById(R.id.hip).setOnClickListener(this);
        findViewById(R.id.chest).setOnClickListener(this);
        findViewById(R.id.btnFace).setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When a tool is cancelled, the image shown is left as it was.
        if (resultCode == RESULT_OK && (requestCode == 456 || requestCode == 123 || requestCode == 213 || requestCode == 10 || requestCode == 21 || requestCode == 22 || requestCode == 23 || requestCode == 20)) {
            // The chest and face screens put their output in ImageHolder.bitmap before returning
            // RESULT_OK, so redisplaying it is enough to pick up the edit.
            this.imageView.setImageBitmap(ImageHolder.bitmap);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Saves what the image view currently shows. doInBackground returns null on success or the
     * caught exception, and onPostExecute branches on that value.
     */
    public class SaveImageTask extends AsyncTask {
        private SaveImageTask() {
        }


        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Object doInBackground(Object[] objArr) {
            BodyShapeEditor.this.imageView.setDrawingCacheEnabled(true);
            View view = BodyShapeEditor.this.imageView;
            // The output has the view's pixel size, not the bitmap's, and includes everything the
            // view draws, including its background.
            Bitmap createBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(createBitmap));
            // The name is the app_file string, the current time in milliseconds and ".jpg", so
            // each save gets a new name.
            String str = BodyShapeEditor.this.getString(R.string.app_file) + System.currentTimeMillis() + ".jpg";
            try {
                // From Android 10 on, the image is inserted through MediaStore under
                // Pictures/app_folder2 instead of being written to a file path.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    ContentResolver contentResolver = BodyShapeEditor.this.getContentResolver();
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("_display_name", str);
                    contentValues.put("mime_type", "image/jpeg");
                    contentValues.put("relative_path", Environment.DIRECTORY_PICTURES + File.separator + BodyShapeEditor.this.getString(R.string.app_folder2));
                    Uri insert = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                    // Throws NullPointerException if insert returned null; the catch below turns
                    // that into a toast.
                    insert.getClass();
                    FileOutputStream openOutputStream = (FileOutputStream) contentResolver.openOutputStream(insert);
                    createBitmap.compress(Bitmap.CompressFormat.JPEG, 100, openOutputStream);
                    openOutputStream.close();
                    savedUri = insert;
                    MediaScannerConnection.scanFile(BodyShapeEditor.this, new String[]{insert.getPath()}, new String[]{"image/jpeg"}, null);
                } else {
                    // Before Android 10, the folder is app_folder under the external storage root,
                    // created on the first save.
                    File file = new File(Environment.getExternalStorageDirectory().toString() + BodyShapeEditor.this.getString(R.string.app_folder));
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    File file2 = new File(file, str);
                    // Removes the previous save from this activity instance, so repeated saves
                    // keep only the newest file.
                    String str2 = lastFileName;
                    if (str2 != null) {
                        File file3 = new File(file, str2);
                        if (file3.exists()) {
                            file3.delete();
                        }
                    }
                    lastFileName = str;
                    FileOutputStream fileOutputStream = new FileOutputStream(file2);
                    createBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                    fileOutputStream.flush();
                    fileOutputStream.close();
                    // getUriForFile throws IllegalArgumentException when no provider with this
                    // authority covers the folder; the catch reports it even though the JPEG is
                    // already written.
                    Uri contentUri = FileProvider.getUriForFile(BodyShapeEditor.this, BodyShapeEditor.this.getPackageName() + ".provider", file2);
                    if (contentUri != null) {
                        savedUri = contentUri;
                    }
                    MediaScannerConnection.scanFile(BodyShapeEditor.this, new String[]{file2.getAbsolutePath()}, new String[]{"image/jpeg"}, null);
                }
                return null;
            } catch (Exception e) {
                return e;
            } finally {
                // Runs on success and failure alike, so the drawing cache is always turned off
                // again.
                BodyShapeEditor.this.imageView.setDrawingCacheEnabled(false);
            }
        }

        @Override
        public void onPostExecute(Object obj) {
            // Null means the save succeeded; any other value is the exception returned by
            // doInBackground.
            Exception exc = (Exception) obj;
            super.onPostExecute(exc);
            if (exc == null) {
                if (interstitial!=null)
                {
                    interstitial.show(BodyShapeEditor.this);
                    // In this branch the screen neither opens ShareActivity nor finishes; what
                    // follows the ad is left to SaveAdCallback.
                    interstitial.setContentCallback(new SaveAdCallback(BodyShapeEditor.this));

                } else {
                    Intent intent = new Intent(BodyShapeEditor.this, ShareActivity.class);
                    // The URI travels as a string under "uriImage"; finishing means back from the
                    // share screen does not return here.
                    intent.putExtra("uriImage", savedUri.toString());
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.enter, R.anim.exit);
                }
            } else {
                Toast.makeText(BodyShapeEditor.this, exc.toString(), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
