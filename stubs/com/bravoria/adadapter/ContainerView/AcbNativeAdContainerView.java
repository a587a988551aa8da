// Stand-in for the missing native-ad container of the adapter library (com.bravoria.adadapter): a
// FrameLayout that holds the host's content view and its asset slots, and fills them from one
// native ad; not the real library.
package com.bravoria.adadapter.ContainerView;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bravoria.adadapter.NativeAdAdapter;

import java.util.ArrayList;
import java.util.List;

public class AcbNativeAdContainerView extends FrameLayout {

    private View contentView;
    private View adTitleView;
    private View adSubTitleView;
    private View adBodyView;
    private View adActionView;
    private ViewGroup adChoiceView;
    private AcbNativeAdIconView adIconView;
    private AcbNativeAdPrimaryView adPrimaryView;

    public AcbNativeAdContainerView(Context context) {
        super(context);
    }

    /** Only keeps the view: fillNativeAd puts it into the ad's wrapper. */
    public void addContentView(View contentView) {
        this.contentView = contentView;
    }

    public View getContentView() {
        return contentView;
    }

    /** Wraps the content view for the ad, shows it and registers the asset views for clicks. */
    public void fillNativeAd(NativeAdAdapter nativeAd) {
        removeAllViews();
        addView(nativeAd.wrapAdView(this, getContext(), contentView));
        List<View> clickableViews = new ArrayList<>();
        for (View view : new View[]{adTitleView, adSubTitleView, adBodyView, adActionView, adIconView, adPrimaryView}) {
            if (view != null) {
                clickableViews.add(view);
            }
        }
        nativeAd.registerView2(this, clickableViews);
    }

    public void setAdTitleView(View view) {
        adTitleView = view;
    }

    public View getAdTitleView() {
        return adTitleView;
    }

    public void setAdSubTitleView(View view) {
        adSubTitleView = view;
    }

    public View getAdSubTitleView() {
        return adSubTitleView;
    }

    public void setAdBodyView(View view) {
        adBodyView = view;
    }

    public View getAdBodyView() {
        return adBodyView;
    }

    public void setAdActionView(View view) {
        adActionView = view;
    }

    public View getAdActionView() {
        return adActionView;
    }

    public void setAdChoiceView(ViewGroup view) {
        adChoiceView = view;
    }

    public ViewGroup getAdChoiceView() {
        return adChoiceView;
    }

    public void setAdIconView(AcbNativeAdIconView view) {
        adIconView = view;
    }

    public AcbNativeAdIconView getAdIconView() {
        return adIconView;
    }

    public void setAdPrimaryView(AcbNativeAdPrimaryView view) {
        adPrimaryView = view;
    }

    public AcbNativeAdPrimaryView getAdPrimaryView() {
        return adPrimaryView;
    }
}
