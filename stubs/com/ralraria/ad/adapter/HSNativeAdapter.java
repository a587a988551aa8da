// Stand-in for the missing Native banner adapter of the legacy ad library (com.ralraria.ad): the
// network's SDK is not part of this build, so a load reports failure; not the real adapter.
package com.ralraria.ad.adapter;

import android.content.Context;

import java.util.Map;

public class HSNativeAdapter extends HSAdAdapter {

    protected HSNativeAdapter(Map<String, Object> config, Context context) {
        super(config, context);
    }

    @Override
    protected String[] getSdkClassNames() {
        return new String[0];
    }

    @Override
    public void loadAd() {
        adapterDidFail(new Exception("Native is not available"));
    }
}
