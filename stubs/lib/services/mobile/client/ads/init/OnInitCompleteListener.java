/* Stand-in for the fullscreen ad service: ad services are not rebuilt here. */
package lib.services.mobile.client.ads.init;

public interface OnInitCompleteListener {
    void onInitComplete(InitStatus status);
}
