/*
 * Root frame layout that, once inflated, gives its child with id container_view a bottom margin
 * from DisplayUtils.getBottomSpace and zeroes its other margins, using a helper that swaps left
 * and right in right-to-left layouts.
 */
package com.zalrano.ledflashlight.washer.resultpage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zalrano.ledflashlight.washer.R;
import com.zalrano.ledflashlight.washer.util.DisplayUtils;
import com.zalrano.ledflashlight.washer.ViewHelper;

public class CustomRootView extends FrameLayout {

    public CustomRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // This runs after the children are inflated, so the lookup can find container_view.
        setViewMargins(ViewHelper.findView(this, R.id.container_view), 0, 0, 0,
                DisplayUtils.getBottomSpace(getContext()));
    }

    // Left and right margins are swapped in right-to-left layouts.
    public static void setViewMargins(View view, int left, int top, int right, int bottom) {
        // A null view, or one whose params carry no margins, is left untouched.
        if (view != null && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            boolean isRtl;
            // In the layout editor ViewHelper.isRtl is not consulted and left-to-right is assumed.
            if (view.isInEditMode()) {
                isRtl = false;
            } else {
                isRtl = ViewHelper.isRtl();
            }
            params.setMargins(isRtl ? right : left, top, isRtl ? left : right, bottom);
            view.requestLayout();
        }
    }
}
