// Stand-in for the ad service (vallara ad mediation): base of the express (banner) vendor
// adapters; not the real SDK.
package net.vallara.ads.base;

import android.content.Context;

import net.vallara.ads.common.task.DelayedTask;

public abstract class AcbExpressAdapter extends AdAdapter {

    protected DelayedTask timeoutTask;

    protected AcbExpressAdapter(Context context, VendorConfig vendorConfig) {
        super(context, vendorConfig);
    }

    @Override
    public void onCancel() {
        super.onCancel();
        if (timeoutTask != null) {
            timeoutTask.cancel();
            timeoutTask = null;
        }
    }
}
