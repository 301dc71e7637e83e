/* Stand-in for the fullscreen ad service: ad services are not rebuilt here. */
package lib.services.mobile.client.ads;

/**
 * Why a load failed. The stand-in only ever reports that no ad was filled.
 */
public class LoadAdError {
    private final String message;

    public LoadAdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
