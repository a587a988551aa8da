// Stand-in for the missing banner host of the legacy ad library (com.ralraria.ad): a FrameLayout
// that receives its adapter's callbacks; not the real ad library.
package com.ralraria.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.ralraria.ad.adapter.HSAdAdapter;
import com.ralraria.ad.adapter.HSAdAdapterListener;

public class HSAdBannerView extends FrameLayout implements HSAdAdapterListener {

    public HSAdBannerView(Context context) {
        super(context);
    }

    public HSAdBannerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public void adapterDidFinishLoading(HSAdAdapter adapter) {
    }

    @Override
    public void adapterDidFail(HSAdAdapter adapter, Exception exception) {
    }

    @Override
    public void adapterDidClickBannerAd(HSAdAdapter adapter) {
    }

    @Override
    public void adapterWillPresentFullscreenAd(HSAdAdapter adapter) {
    }

    @Override
    public void adapterWillLeaveApplication(HSAdAdapter adapter) {
    }

    @Override
    public void adapterDidDismissFullscreenAd(HSAdAdapter adapter) {
    }
}
