/* Stand-in for the fullscreen ad service: ad services are not rebuilt here. */
package lib.services.mobile.client.ads;

/**
 * Told when a shown fullscreen ad closes.
 */
public abstract class ContentCallback {
    public abstract void onDismissed();
}
