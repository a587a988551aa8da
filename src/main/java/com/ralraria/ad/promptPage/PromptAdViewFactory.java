/*
 * Builds the ad view for the prompt page. It inflates one of five layouts chosen through
 * PromptEffect and registers each child view with an AcbNativeAdContainerView before filling it
 * from the native ad. After filling, it hides the body when the ad has none, and in EFFECT_4 moves
 * the big picture below relativeLayout2. It also crops the primary image and wires the close
 * button to finish the activity. In debug builds the static titleText and contentText replace the
 * ad's title and body.
 */
package com.ralraria.ad.promptPage;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravoria.adadapter.ContainerView.AcbNativeAdContainerView;
import com.bravoria.adadapter.ContainerView.AcbNativeAdIconView;
import com.bravoria.adadapter.ContainerView.AcbNativeAdPrimaryView;
import com.bravoria.adadapter.NativeAdAdapter;
import com.ralraria.ad.R;
import com.tormerio.commons.utils.Logger;

import java.util.HashMap;

class PromptAdViewFactory {

    /**
     * Each effect maps to one layout resource; names are matched without regard to case.
     */
    enum PromptEffect {
        EFFECT_1(R.layout.ads_prompt_page_effect_1),
        EFFECT_2(R.layout.ads_prompt_page_effect_2),
        EFFECT_3(R.layout.ads_prompt_page_effect_3),
        EFFECT_4(R.layout.ads_prompt_page_effect_4),
        EFFECT_5(R.layout.ads_prompt_page_effect_5),
        ;

        private static final HashMap<String, PromptEffect> effectsByName;

        static {
            // Keys are the lower-cased constant names, for example "effect_3" for EFFECT_3.
            effectsByName = new HashMap<>();
            for (PromptEffect effect : PromptEffect.values()) {
                String effectName = effect.toString().toLowerCase();
                effectsByName.put(effectName, effect);
            }
        }

        /**
         * Lower-cases the input, so "EFFECT_2" and "Effect_2" both find EFFECT_2, and any unknown
         * name returns EFFECT_5; effectName must not be null.
         */
        public static PromptEffect fromName(String effectName) {
            PromptEffect promptEffect = effectsByName.get(effectName.toLowerCase());
            return promptEffect == null ? EFFECT_5 : promptEffect;
        }

        private int layoutRes;

        PromptEffect(int layoutRes_) {
            layoutRes = layoutRes_;
        }

        public int getLayoutRes() {
            return layoutRes;
        }

    }

    /**
     * Debug-only overrides, applied at the end of createAdView only when Logger reports debugging
     * and the text is non-empty.
     */
    public static String titleText, contentText;

    static AcbNativeAdContainerView createAdView(final Activity activity, ViewGroup parent, PromptEffect type, NativeAdAdapter nativeAd) {

        // Inflated with attachToRoot false, so the parent supplies layout params but the view is
        // not attached; the caller adds the returned container itself.
        View root = LayoutInflater.from(activity).inflate(type.getLayoutRes(), parent, false);

        AcbNativeAdContainerView adContainerView = new AcbNativeAdContainerView(activity);
        adContainerView.addContentView(root);

        TextView title = (TextView) root.findViewById(R.id.title);
        adContainerView.setAdTitleView(title);

        TextView subtitle = (TextView) root.findViewById(R.id.subtitle);
        adContainerView.setAdSubTitleView(subtitle);

        TextView content = (TextView) root.findViewById(R.id.content);
        adContainerView.setAdBodyView(content);

        View action = root.findViewById(R.id.action);
        adContainerView.setAdActionView(action);

        ViewGroup choice = (ViewGroup) root.findViewById(R.id.choice);
        adContainerView.setAdChoiceView(choice);

        AcbNativeAdIconView icon = (AcbNativeAdIconView) root.findViewById(R.id.icon);
        adContainerView.setAdIconView(icon);

        AcbNativeAdPrimaryView primary = (AcbNativeAdPrimaryView) root.findViewById(R.id.primary_view);
        adContainerView.setAdPrimaryView(primary);

        // Runs only after every child view has been registered with the container.
        adContainerView.fillNativeAd(nativeAd);

        boolean absentBody = TextUtils.isEmpty(nativeAd.getAdBody());
        if (absentBody) {
            adContainerView.getAdBodyView().setVisibility(View.GONE);
            // Only EFFECT_4 gets the layout change; the other effects just hide the body.
            if (type == PromptEffect.EFFECT_4) {
                View bigPic = root.findViewById(R.id.frameLayoutbigpic);
                if (bigPic != null) {
                    ViewGroup.LayoutParams params = bigPic.getLayoutParams();
                    if (params instanceof RelativeLayout.LayoutParams) {
                        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) params;
                        param.addRule(RelativeLayout.BELOW, R.id.relativeLayout2);
                        // Converts 10 dp to pixels, rounding to nearest: at density 2.0 it gives
                        // 10*2+0.5 = 20.5, cast to 20; at density 1.5 it gives 15.5, cast to 15.
                        param.topMargin = (int) (10 * activity.getResources().getDisplayMetrics().density + 0.5);
                        // Setting the params again applies the changed rule and margin.
                        bigPic.setLayoutParams(params);
                    }
                }
            }
        }

        adContainerView.getAdPrimaryView().setImageViewScaleType(ImageView.ScaleType.CENTER_CROP);

        View close = root.findViewById(R.id.close_btn);
        // Closing finishes the activity, which triggers its onDestroy cleanup and close report.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });

        if (Logger.isDebugging()) {
            if (!TextUtils.isEmpty(titleText)) {
                title.setText(titleText);
            }
            if (!TextUtils.isEmpty(contentText)) {
                content.setText(contentText);
            }
        }
        return adContainerView;
    }
}
