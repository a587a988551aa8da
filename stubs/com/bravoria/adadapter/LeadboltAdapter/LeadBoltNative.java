// Stand-in for the missing Leadbolt native ad of the adapter library (com.bravoria.adadapter): one
// ad read from the JSON that the AppTracker stand-in hands back; not the real library.
package com.bravoria.adadapter.LeadboltAdapter;

import android.view.View;

import com.bravoria.adadapter.AdConfig;
import com.bravoria.adadapter.NativeAdAdapter;

import org.json.JSONObject;

import java.util.List;

public class LeadBoltNative extends NativeAdAdapter {

    private final JSONObject content;

    public LeadBoltNative(AdConfig config, JSONObject content) {
        super(config);
        this.content = content;
    }

    @Override
    protected void registerViews(View containerView, List<View> clickableViews) {
    }

    @Override
    public String getAdTitle() {
        return content.optString("title");
    }

    @Override
    public String getAdSubTitle() {
        return "";
    }

    @Override
    public String getAdBody() {
        return content.optString("description");
    }

    @Override
    public String getIconUrl() {
        return content.optString("iconUrl");
    }

    @Override
    public String getImageUrl() {
        return content.optString("imageUrl");
    }

    @Override
    public String getAdActionText() {
        return content.optString("cta");
    }

    @Override
    public void release() {
    }
}
