// Stand-in for the ad service (vallara ad mediation): host-layout description for express ads and
// the native ad container view (its icon and image slots are the com.bravoria.adadapter views that
// the layouts use); not the real SDK.
package net.vallara.ads.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bravoria.adadapter.ContainerView.AcbNativeAdIconView;
import com.bravoria.adadapter.ContainerView.AcbNativeAdPrimaryView;

public class ContainerView {

    /** A layout resource and the ids of its ad slots, used by ExpressAdView to render an ad. */
    public static class CustomLayout {
        private final int layoutRes;
        private int titleId;
        private int subtitleId;
        private int callToActionId;
        private int iconId;
        private int coverImageId;

        public CustomLayout(int layoutRes) {
            this.layoutRes = layoutRes;
        }

        public int getLayoutRes() {
            return layoutRes;
        }

        public void setTitleId(int id) {
            titleId = id;
        }

        public void setSubtitleId(int id) {
            subtitleId = id;
        }

        public void setCallToActionId(int id) {
            callToActionId = id;
        }

        public void setCornerId(int id) {
        }

        public void setIconId(int id) {
            iconId = id;
        }

        public void setCoverImageId(int id) {
            coverImageId = id;
        }

        public int getTitleId() {
            return titleId;
        }

        public int getSubtitleId() {
            return subtitleId;
        }

        public int getCallToActionId() {
            return callToActionId;
        }

        public int getIconId() {
            return iconId;
        }

        public int getCoverImageId() {
            return coverImageId;
        }
    }

    /** A view that a native ad is filled into. */
    public static class AdContainer extends FrameLayout {
        private View contentView;
        private TextView titleView;
        private View actionView;
        private AcbNativeAdIconView iconView;
        private AcbNativeAdPrimaryView primaryView;

        public AdContainer(Context context) {
            super(context);
        }

        public void addContentView(View view) {
            if (contentView != null) {
                removeView(contentView);
            }
            contentView = view;
            addView(view);
        }

        public void setAdTitleView(TextView view) {
            titleView = view;
        }

        public void setAdBodyView(TextView view) {
        }

        public void setAdActionView(View view) {
            actionView = view;
        }

        public void setAdChoiceView(ViewGroup view) {
        }

        public void setAdIconView(AcbNativeAdIconView view) {
            iconView = view;
        }

        public void setAdPrimaryView(AcbNativeAdPrimaryView view) {
            primaryView = view;
        }

        public TextView getAdTitleView() {
            return titleView;
        }

        public View getAdActionView() {
            return actionView;
        }

        public AcbNativeAdIconView getAdIconView() {
            return iconView;
        }

        public AcbNativeAdPrimaryView getAdPrimaryView() {
            return primaryView;
        }

        /** Binds the ad's content into the slots and routes clicks on the container to the ad. */
        public void fillAd(NativeAd ad) {
            ad.bind(this);
        }
    }

    /** The native ad container the app builds around its own layout. */
    public static class AcbNativeAdContainerView extends AdContainer {
        public AcbNativeAdContainerView(Context context) {
            super(context);
        }
    }
}
