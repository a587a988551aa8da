// Stand-in for the ad service (vallara ad mediation): base of every loaded ad; not the real SDK.
package net.vallara.ads.base;

/**
 * A loaded ad. {@link #release()} runs once: {@link #onRelease()} then {@link #onDestroy()}.
 * Clicks and impressions go to the event listener set by the view or manager that shows the ad.
 */
public abstract class BaseAd implements Ad {

    /** Set by whatever shows the ad (express view, native container, interstitial). */
    public interface EventListener {
        void onAdClicked(BaseAd ad);

        void onAdDisplayed(BaseAd ad);
    }

    private final VendorConfig vendorConfig;
    private EventListener eventListener;
    private boolean released;

    protected BaseAd(VendorConfig vendorConfig) {
        this.vendorConfig = vendorConfig;
    }

    public VendorConfig getVendorConfig() {
        return vendorConfig;
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    public boolean isReleased() {
        return released;
    }

    public void release() {
        if (released) {
            return;
        }
        released = true;
        eventListener = null;
        onRelease();
        onDestroy();
    }

    protected void onRelease() {
    }

    protected void onDestroy() {
    }

    protected void notifyAdClicked() {
        if (eventListener != null) {
            eventListener.onAdClicked(this);
        }
    }

    protected void notifyAdDisplayed() {
        if (eventListener != null) {
            eventListener.onAdDisplayed(this);
        }
    }
}
