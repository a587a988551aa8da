/*
 * Button that inflates an icon and a red-dot badge into itself. It can swap the icon between
 * normal and pressed images on touch, and place the dot relative to the top-right corner. Every
 * constructor inflates the layout, so the show, hide and position methods can be called right
 * after construction.
 */
package com.tormerio.affiliateads.UI;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tormerio.commons.utils.Logger;
import com.tormerio.affiliateads.R;

public class HSButton extends RelativeLayout {

    private ImageView icon;
    private ImageView redDot;

    public HSButton(Context context) {
        super(context);
        inflateViews();
    }

    public HSButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateViews();
    }

    public HSButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflateViews();
    }

    /**
     * Converts dp to px at the display density, adding 0.5 before truncating. Example: 5 dp at
     * density 1.5 is 7.5 + 0.5 = 8 px.
     */
    private int dpToPx(float dp) {
        float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Subclasses may override this; the constructors inflate through inflateViews, so the icon and
     * the red dot exist before any override runs. Calling it again keeps the views.
     */
    protected void initViews() {
        if (icon == null) {
            inflateViews();
        }
    }

    private void inflateViews() {
        // The layout is attached to this view. Its icon and red_dot ids must exist, because the
        // other methods use both views without null checks.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.affiliateads_button, this);
        icon = (ImageView) rootView.findViewById(R.id.icon);
        redDot = (ImageView) rootView.findViewById(R.id.red_dot);
    }

    public void showRedDot() {
        redDot.setVisibility(VISIBLE);
    }

    public void hideRedDot() {
        redDot.setVisibility(INVISIBLE);
    }

    public boolean isRedDotVisible() {
        return redDot.getVisibility() == VISIBLE;
    }

    /**
     * Both drawables are required. If either is null, only a debug message is logged and the icon
     * and touch handling stay as they were. Each successful call replaces the previous touch
     * listener.
     */
    public void setClickImage(final Drawable normal, final Drawable press) {
        if (normal == null || press == null) {
            if (Logger.isDebugging()) {
                Logger.d("normal or press bitmap is null");
            }
        } else {
            icon.setImageDrawable(normal);
            setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {

                    // Down shows the pressed image; up or cancel restores the normal one.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        icon.setImageDrawable(press);

                    } else if (event.getAction() == MotionEvent.ACTION_UP
                            || event.getAction() == MotionEvent.ACTION_CANCEL) {
                        icon.setImageDrawable(normal);
                    }

                    // Returning false leaves the touch unconsumed, so click handling still runs.
                    return false;
                }
            });
        }
    }

    /**
     * The dot is anchored to the top-right corner. top becomes the top margin, and right is
     * negated into the right margin, so a positive right pushes the dot past the right edge.
     * Example: top 3 dp at density 2 gives a 6 px top margin.
     */
    public void setRedPointPosition(float right, float top) {
        RelativeLayout.LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_TOP);
        lp.addRule(ALIGN_PARENT_RIGHT);
        lp.setMargins(0, dpToPx(top), dpToPx(-right), 0);
        redDot.setLayoutParams(lp);
    }

}
