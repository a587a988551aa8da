/*
 * Presents one Avocarrot ad as a NativeAdAdapter. It holds the CustomModel from the load and
 * builds its own AvocarrotCustom from the first two config ids. Clicks on the registered views go
 * to that AvocarrotCustom, and onAdClicked2 runs when its listener receives onAdClicked.
 * bindAdViews puts an AdChoicesView bound to the model into the container's ad-choice slot. After
 * onDestroy clears the AvocarrotCustom, clicks and ad-choice binding do nothing, and the getters
 * read the model and return null without one.
 */
package com.bravoria.adadapter.AvocarrotAdapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bravoria.adadapter.AdConfig;
import com.bravoria.adadapter.ContainerView.AcbNativeAdContainerView;
import com.bravoria.adadapter.NativeAdAdapter;
import com.avocarrot.androidsdk.AvocarrotCustom;
import com.avocarrot.androidsdk.AvocarrotCustomListener;
import com.avocarrot.androidsdk.CustomModel;
import com.avocarrot.androidsdk.ui.AdChoicesView;

import java.util.List;

public class AvocarrotNativeAd extends NativeAdAdapter {
    private AvocarrotCustom customAd;
    private CustomModel model;

    public AvocarrotNativeAd(AdConfig adConfig,Context context,CustomModel model) {
        super(adConfig);
        // With fewer than two ids no AvocarrotCustom is built, so clicks are ignored and no
        // ad-choice icon is bound, though the model's text is still served.
        if(adConfig.getIds().length >= 2){
            customAd = new AvocarrotCustom(context,adConfig.getIds()[0],adConfig.getIds()[1]);
            customAd.setListener(new AvocarrotCustomListener(){
                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                    // The click is reported from the SDK callback, not from the view listener, so
                    // onAdClicked2 runs only when the SDK signals the click.
                    onAdClicked2();
                }
            });
        }
        this.model = model;
    }

    @Override
    protected void registerViews(View mainView, List<View> clickableViews) {
        for(View view : clickableViews){
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Does nothing when there is no custom object (fewer than two ids, or after
                    // onDestroy) or no model.
                    if(customAd == null || model == null){
                        return;
                    }
                    customAd.handleClick(model);
                }
            });
        }
    }

    @Override
    protected void bindAdViews(AcbNativeAdContainerView container){
        // Base binding runs first; the ad-choice slot is then reset here.
        super.bindAdViews(container);
        final ViewGroup adChoiceView = container.getAdChoiceView();
        if(adChoiceView != null) {
            // Old children are removed so that binding a reused container does not stack several
            // icons.
            adChoiceView.removeAllViews();
            adChoiceView.setVisibility(View.VISIBLE);

            // Without a model or custom object the slot stays visible but empty.
            if(model != null && customAd != null){
                AdChoicesView adChoicesView = new AdChoicesView(container.getContext());
                // The icon fills the whole slot before the SDK binds it to the model.
                adChoiceView.addView(adChoicesView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
                customAd.bindView(model,adChoiceView,adChoicesView);
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(customAd != null){
            customAd.clear();
            customAd = null;
        }
    }

    @Override
    public String getAdBody() {
        return model == null ? null : model.getDescription();
    }

    @Override
    public String getAdTitle() {
        return model == null ? null : model.getTitle();
    }

    @Override
    public String getAdSubTitle() {
        // Always null; the model offers no subtitle field to map.
        return null;
    }

    @Override
    public String getImageUrl() {
        return model == null ? null : model.getImageUrl();
    }

    @Override
    public String getIconUrl() {
        return model == null ? null : model.getIconUrl();
    }

    @Override
    public String getAdActionText() {
        return model == null ? null : model.getCTAText();
    }

    @Override
    public void release() {

    }
}
