/* Stand-in for the fullscreen ad service: ad services are not rebuilt here. */
package lib.services.mobile.client.ads;

/**
 * Parameters of an ad request; the stand-in takes none.
 */
public class AdParams {
    public AdParams(Builder builder) {
    }

    public static class Builder {
    }
}
