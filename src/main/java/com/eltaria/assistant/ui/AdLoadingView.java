/*
 * Shows a spinning loading indicator: the constructor inflates the layout and loads the rotation
 * animation. Attaching to a window restyles the background view and starts the spin on the image
 * view. Detaching stops the spin and drops the animation, so the next attach loads a fresh one.
 */
package com.eltaria.assistant.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.eltaria.assistant.R;
import com.superapps.util.DisplayUtils;

public class AdLoadingView extends FrameLayout {

    private ImageView loadingImageView;
    private Animation loadingAnimation;
    /**
     * When true, attaching stretches the background view to fill this frame and centres it
     * vertically.
     */
    private boolean matchParent = true;

    public AdLoadingView(Context context) {
        this(context, null);
    }


    public AdLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.acb_call_ad_loading_view, this);
        loadingAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.acb_call_rotate);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        View contentView = findViewById(R.id.bg_view);
        if (matchParent) {
            FrameLayout.LayoutParams params = (LayoutParams) contentView.getLayoutParams();
            params.width = LayoutParams.MATCH_PARENT;
            params.height = LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.CENTER_VERTICAL;
            // The params are set again because changing the fields alone does not make the view
            // take the new width, height and gravity.
            contentView.setLayoutParams(params);
        }
        contentView.setBackgroundDrawable(com.superapps.util.BackgroundDrawables.createRoundedBackground(0xCC000000, DisplayUtils.dpToPx(4.0F), false));

        loadingImageView = findViewById(R.id.dialog_loading_image_view);
        // The animation is null after a previous detach, so a view that is attached again reloads
        // it before starting.
        if (loadingAnimation == null) {
            loadingAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.acb_call_rotate);
        }
        loadingImageView.startAnimation(loadingAnimation);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the rotation so no animation keeps running after the view has left the window.
        loadingImageView.clearAnimation();
        loadingAnimation = null;

    }
}
