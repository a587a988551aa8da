/*
 * Tries a request's configured ad sources one per loadNext call and hands each source to its
 * loader. loadNext reads the next entry of activeConfig, skips null entries, and dispatches
 * MSG_ID_ALL_ADSOURCE_FAIL once the index reaches the number of AdSourceType constants.
 * loadWithSource fetches the request by id from RequestCache and may replace the source with a
 * debug override or with ct. It then either starts the load or dispatches MSG_ID_AD_DATA_FAIL on
 * the request.
 */
package com.pridefen.ads.core;

import com.pridefen.ads.admob.FbNativeAdLoader;
import com.pridefen.ads.utils.Logger;
import com.pridefen.ads.utils.StringUtils;

import java.io.PrintWriter;
import java.io.StringWriter;

public class AdLoaderByConfig {

    private int requestId;
    private AdTemplateConfig sources;
    private int sourceIndex = 0;

    public AdLoaderByConfig(int requestId, AdTemplateConfig sources) {
        this.requestId = requestId;
        this.sources = sources;
    }

    private void loadWithSource(AdTemplateConfig.AdSourceType sourceType) {
        Logger.logDebug("loadByAdSourceType" + sourceType);

        AdRequest2 request = RequestCache.getRequest(requestId);

        // The debug override from DebugSwitch ("ct", "fb" or "ad_c") replaces the configured
        // source, and valueOf throws IllegalArgumentException for a string that names no constant.
        if (RequestFactory.defaultAdUnitId != null) {
            sourceType = AdTemplateConfig.AdSourceType.valueOf(RequestFactory.defaultAdUnitId);
        }

        // These cases always load from the ct source.
        if (request.isRefreshNeeded()) {
            sourceType = AdTemplateConfig.AdSourceType.ct;
        }

        if (request.isRendered()) {
            sourceType = AdTemplateConfig.AdSourceType.ct;
        }

        // Each of these three checks can only force ct, so their order among themselves does not
        // change the result.
        if (request.getAdFormat() == AdType2.NOSENSE) {
            sourceType = AdTemplateConfig.AdSourceType.ct;
        }

        // ct does not load here: it dispatches the GAID step, which the request handles.
        switch (sourceType) {
            case ct:
                request.dispatchMessage(MessageId.MSG_ID_START_LOAD_GAID);
                break;
            case fb:
                // fb needs a config URL and reports a data failure without one.
                if (StringUtils.isEmpty(request.getConfigUrl())) {
                    request.dispatchMessage(MessageId.MSG_ID_AD_DATA_FAIL);
                    break;
                }
                // Catching Throwable also covers Errors thrown by the fb loader; any failure is
                // reported as a data failure plus ERROR_020, and the stack trace is logged.
                try {
                    FbNativeAdLoader fb = new FbNativeAdLoader();
                    fb.loadAd(request, sources);
                } catch (Throwable t) {
                    request.dispatchMessage(MessageId.MSG_ID_AD_DATA_FAIL);
                    request.addError(ErrorCode2.ERROR_020);
                    StringWriter output = new StringWriter();
                    t.printStackTrace(new PrintWriter(output));
                    Logger.logError("AdLoaderByConfig::loadfb::" + output.toString());
                }
                break;
            case ad_c:
                // ad_c and ad_d need a config ad unit id and both go to the admob loader, which
                // receives sourceType so it can tell them apart.
                if (StringUtils.isEmpty(request.getConfigAdUnitId())) {
                    request.dispatchMessage(MessageId.MSG_ID_AD_DATA_FAIL);
                    break;
                }
                com.pridefen.ads.admob.AdLoaderByConfig.loadByConfig(request, sources, sourceType);
                break;
            case ad_d:
                if (StringUtils.isEmpty(request.getConfigAdUnitId())) {
                    request.dispatchMessage(MessageId.MSG_ID_AD_DATA_FAIL);
                    break;
                }
                com.pridefen.ads.admob.AdLoaderByConfig.loadByConfig(request, sources, sourceType);
                break;

            // Other source types dispatch nothing.
            default:
                break;
        }
    }

    public void loadNext() {

        // Post-increment means the next call reads the next slot.
        AdTemplateConfig.AdSourceType sourceType =
                sources.activeConfig.get(sourceIndex++);

        if (sourceType == null) {
            // Example with four constants and slots 0 to 3 all null: the calls read 0, 1, 2 and 3
            // by recursion, sourceIndex then reaches 4 and the all-failed message is sent.
            if (sourceIndex < AdTemplateConfig.AdSourceType.values().length) {
                loadNext();
            } else {
                RequestCache.getRequest(requestId).dispatchMessage(MessageId.MSG_ID_ALL_ADSOURCE_FAIL);
            }
        } else {
            loadWithSource(sourceType);
        }
    }
}
