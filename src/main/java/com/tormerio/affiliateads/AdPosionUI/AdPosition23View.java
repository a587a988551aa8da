/*
 * Ad position view that passes each of the three standard view constructors straight to
 * AdPositionView. It adds a grey color constant and a private helper that sets colorView's
 * background color.
 */
package com.tormerio.affiliateads.AdPosionUI;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdPosition23View extends AdPositionView {

    private final int defaultColor = 0xff808080;
    private View colorView;

    public AdPosition23View(Context context) {
        super(context);
    }

    public AdPosition23View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdPosition23View(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void setColor(int color) {
        colorView.setBackgroundColor(color);
    }

}
