/*
 * Receives events from an HSAdAdapter: load success or failure, banner clicks, fullscreen
 * presentation and dismissal, and leaving the application, each given the adapter that raised it.
 */
package com.ralraria.ad.adapter;

public interface HSAdAdapterListener {

    void adapterDidFinishLoading(HSAdAdapter adapter);

    void adapterDidFail(HSAdAdapter adapter, Exception exception);

    void adapterDidClickBannerAd(HSAdAdapter adapter);

    void adapterWillPresentFullscreenAd(HSAdAdapter adapter);

    void adapterWillLeaveApplication(HSAdAdapter adapter);

    void adapterDidDismissFullscreenAd(HSAdAdapter adapter);

}
