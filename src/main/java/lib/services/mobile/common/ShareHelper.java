/*
 * Sends an image and a text to another app through the system chooser.
 */
package lib.services.mobile.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class ShareHelper {
    /**
     * Opens the system chooser to send the image with the text.
     */
    public static void shareImage(Context context, String text, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // Lets the chosen app read the content uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The chooser is given no title.
        context.startActivity(Intent.createChooser(intent, null));
    }
}
