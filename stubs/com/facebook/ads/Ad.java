/* Stand-in for the Audience Network ad SDK: ad services are not rebuilt here. */
package com.facebook.ads;

/**
 * An ad of the stand-in SDK.
 */
public interface Ad {
}
