// Stand-in for the ad service (vallara ad mediation): the placeholder interstitial a stand-in load
// hands back; it shows the placeholder creative in a full-screen Dialog; not the real SDK.
package net.vallara.ads.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import net.vallara.ads.common.error.AdError;

public class PlaceholderInterstitialAd extends BaseInterstitialAd {

    /** Error code used when there is no live activity to show on. */
    public static final int ERROR_NO_ACTIVITY = 1;

    private Dialog dialog;

    public PlaceholderInterstitialAd(String placement) {
        super(new VendorConfig(VendorConfig.PLACEHOLDER_VENDOR, placement));
    }

    @Override
    public void show(Activity activity) {
        if (isReleased() || dialog != null) {
            return;
        }
        if (activity == null || activity.isFinishing()) {
            dispatchShowFailed(new AdError(ERROR_NO_ACTIVITY, "no activity to show the interstitial on"));
            return;
        }
        final Dialog shown = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout root = new FrameLayout(activity);
        View creative = PlaceholderCreative.createView(activity, PlaceholderCreative.titleFor(getVendorConfig()));
        creative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchClicked();
            }
        });
        root.addView(creative, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        TextView close = new TextView(activity);
        close.setText("\u2715");
        close.setTextColor(PlaceholderCreative.TEXT_COLOR);
        close.setTextSize(22);
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        close.setPadding(padding, padding, padding, padding);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shown.dismiss();
            }
        });
        root.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        shown.setContentView(root);
        shown.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (dialog == shown) {
                    dialog = null;
                    dispatchClosed();
                }
            }
        });
        dialog = shown;
        shown.show();
        dispatchDisplayed();
    }

    @Override
    protected void onRelease() {
        if (dialog != null) {
            Dialog d = dialog;
            dialog = null;
            if (d.isShowing()) {
                d.dismiss();
            }
        }
        super.onRelease();
    }
}
