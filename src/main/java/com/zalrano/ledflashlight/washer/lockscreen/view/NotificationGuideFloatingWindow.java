/*
 * A floating window whose guide panel slides up into place while fading in, with a cover view
 * fading to 40% opacity behind it; hiding plays the reverse and only then hides the window. Both
 * animations take 520 ms and run together in an AnimatorSet. show and hide leave the actual
 * showing and hiding to FloatingWindow, and they use the guide and cover views found in
 * onFinishInflate, so they must run after inflation.
 */
package com.zalrano.ledflashlight.washer.lockscreen.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.tormerio.commons.utils.Logger;
import com.zalrano.ledflashlight.washer.R;
import com.zalrano.ledflashlight.washer.util.AnimatorHelper;

public class NotificationGuideFloatingWindow extends FloatingWindow{
    private View coverView;
    private View guideLayout;
    /**
     * Both counters start at 10 and are only compared with zero: a nonzero value selects the
     * animated path of show or hide.
     */
    private int showAnimationsLeft;
    private int hideAnimationsLeft;

    public NotificationGuideFloatingWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.showAnimationsLeft = 10;
        this.hideAnimationsLeft = 10;
    }

    @Override
    public void hide() {
        if (this.visible) {
            if (this.hideAnimationsLeft != 0) {
                // The target offset equals the panel's own height, so a 300 px panel ends 300 px
                // below its resting position while fading to transparent.
                PropertyValuesHolder holder1 = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, new float[]{(float) this.guideLayout.getHeight()});
                PropertyValuesHolder holder2 = PropertyValuesHolder.ofFloat(View.ALPHA, new float[]{0.0f});
                Animator guideAnimator = AnimatorHelper.createAnimator(this.guideLayout, holder1, holder2);
                guideAnimator.setDuration(520);
                guideAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                Logger.error("GuideView startHide");
                PropertyValuesHolder holder3 = PropertyValuesHolder.ofFloat(View.ALPHA, new float[]{0.0f});
                Animator coverAnimator = AnimatorHelper.createAnimator(this.coverView, holder3);
                coverAnimator.setDuration(520);
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(new Animator[]{guideAnimator, coverAnimator});
                animatorSet.start();
                // The real hide is posted for the same 520 ms, so the window goes away only after
                // the fade finishes; calling FloatingWindow's hide through super avoids
                // re-entering this override and starting the animation again.
                this.contentView.postDelayed(new Runnable() {
                    public void run() {
                        Logger.error("GuideView startCloseAnimation");
                        NotificationGuideFloatingWindow.super.hide();
                    }
                }, 520);

            }
        } else {
            super.hide();
        }
    }

    @Override
    public void show(long delay) {
        // When the window is already visible or animation is disabled, the superclass shows it
        // with no entry animation.
        if (this.visible || this.showAnimationsLeft == 0) {
            super.show(delay);
            return;
        }
        super.show(delay);
        Logger.error("GuideView startAnimation" + getHeight());
        // The panel's height is not known until layout, so the entry animation waits for the next
        // global layout pass.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                // The listener removes itself first, so the animation starts once rather than on
                // every later layout; removeOnGlobalLayoutListener exists from API 16, and older
                // releases use the older name.
                if (Build.VERSION.SDK_INT >= 16) {
                    NotificationGuideFloatingWindow.this.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    NotificationGuideFloatingWindow.this.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                Logger.error("GuideView startAnimation" + NotificationGuideFloatingWindow.this.guideLayout.getHeight());
                // In the start state the panel is pushed down by its height and transparent, and
                // the cover is transparent but visible (0 is View.VISIBLE); both then animate to
                // their resting values.
                NotificationGuideFloatingWindow.this.guideLayout.setTranslationY((float) NotificationGuideFloatingWindow.this.guideLayout.getHeight());
                NotificationGuideFloatingWindow.this.guideLayout.setAlpha(0.0f);
                PropertyValuesHolder holder1 = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, new float[]{0.0f});
                PropertyValuesHolder holder2 = PropertyValuesHolder.ofFloat(View.ALPHA, new float[]{1.0f});
                Animator guideAnimator = AnimatorHelper.createAnimator(NotificationGuideFloatingWindow.this.guideLayout, holder1, holder2);
                guideAnimator.setDuration(520);
                guideAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                NotificationGuideFloatingWindow.this.coverView.setAlpha(0.0f);
                NotificationGuideFloatingWindow.this.coverView.setVisibility(0);
                PropertyValuesHolder holder3 = PropertyValuesHolder.ofFloat(View.ALPHA, new float[]{0.4f});
                Animator coverAnimator = AnimatorHelper.createAnimator(NotificationGuideFloatingWindow.this.coverView, holder3);
                coverAnimator.setDuration(520);
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(new Animator[]{guideAnimator, coverAnimator});
                animatorSet.start();
            }
        });
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
        this.coverView = findViewById(R.id.layout_cover);
        this.guideLayout = findViewById(R.id.notification_guide_layout);
    }
}
