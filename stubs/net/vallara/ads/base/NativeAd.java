// Stand-in for the ad service (vallara ad mediation): a native ad that a container view shows; not
// the real SDK.
package net.vallara.ads.base;

import android.view.View;

public abstract class NativeAd extends BaseAd {

    public interface ClickListener {
        void onAdClicked(BaseAd ad);
    }

    private ClickListener clickListener;

    protected NativeAd(VendorConfig vendorConfig) {
        super(vendorConfig);
    }

    public void setClickListener(ClickListener listener) {
        clickListener = listener;
    }

    @Override
    protected void notifyAdClicked() {
        super.notifyAdClicked();
        if (clickListener != null) {
            clickListener.onAdClicked(this);
        }
    }

    @Override
    protected void onRelease() {
        super.onRelease();
        clickListener = null;
    }

    /** Fills the container's slots with this ad's content and registers the clicks. */
    void bind(ContainerView.AdContainer container) {
        onBind(container);
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyAdClicked();
            }
        };
        container.setOnClickListener(click);
        if (container.getAdActionView() != null) {
            container.getAdActionView().setOnClickListener(click);
        }
        notifyAdDisplayed();
    }

    protected abstract void onBind(ContainerView.AdContainer container);
}
