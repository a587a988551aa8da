// Stand-in for the missing Yeahmobi native adapter of the adapter library (com.bravoria.adadapter):
// no Yeahmobi SDK is part of this build, so a load reports failure; not the real library.
package com.bravoria.adadapter.YeahmobiNativeAdapter;

import android.content.Context;

import com.bravoria.adadapter.AdAdapter;
import com.bravoria.adadapter.AdConfig;
import com.tormerio.commons.utils.HSError;

public class YeahmobiNativeAdapter extends AdAdapter {

    public YeahmobiNativeAdapter(Context context, AdConfig config) {
        super(context, config);
    }

    @Override
    public void load() {
        notifyLoadFailed(new HSError(6, "Yeahmobi is not available"));
    }
}
