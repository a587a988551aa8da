// Stand-in for the ad service (vallara ad mediation): draws the plain placeholder creative that
// every stand-in load hands back (a solid-colour view with a title); not the real SDK.
package net.vallara.ads.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public final class PlaceholderCreative {

    public static final int COLOR = 0xFF546E7A;
    public static final int TEXT_COLOR = Color.WHITE;

    /** The title shown on a placeholder ad of the given placement. */
    public static String titleFor(VendorConfig config) {
        String placement = config == null ? null : config.getPlacementName();
        return placement == null || placement.isEmpty() ? "Ad" : "Ad \u00b7 " + placement;
    }

    /** A solid-colour view with the title centred on it. */
    public static View createView(Context context, String title) {
        FrameLayout frame = new FrameLayout(context);
        frame.setBackgroundColor(COLOR);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextColor(TEXT_COLOR);
        titleView.setGravity(Gravity.CENTER);
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        titleView.setPadding(padding, padding, padding, padding);
        frame.addView(titleView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return frame;
    }

    /** Fills one slot of a host layout: text views get the text, images and other views the colour. */
    public static void fillSlot(View slot, CharSequence text) {
        if (slot == null) {
            return;
        }
        if (slot instanceof TextView) {
            if (text != null) {
                ((TextView) slot).setText(text);
            }
        } else if (slot instanceof ImageView) {
            ((ImageView) slot).setImageDrawable(new ColorDrawable(COLOR));
        } else if (!(slot instanceof ViewGroup) || ((ViewGroup) slot).getChildCount() == 0) {
            slot.setBackgroundColor(COLOR);
        }
    }
}
