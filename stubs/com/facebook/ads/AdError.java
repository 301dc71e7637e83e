/* Stand-in for the Audience Network ad SDK: ad services are not rebuilt here. */
package com.facebook.ads;

/**
 * Why a load failed. The stand-in only ever reports that no ad was filled.
 */
public class AdError {
    public static final AdError NO_FILL = new AdError(1001, "No fill");
    public final int code;
    public final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
