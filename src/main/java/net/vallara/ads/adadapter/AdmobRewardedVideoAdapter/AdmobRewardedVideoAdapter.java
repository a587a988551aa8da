/*
 * Loads one rewarded ad through the Google Mobile Ads SDK and reports it via the AdAdapter
 * notifications. onLoad checks placement ids, consent and cost control synchronously, then posts
 * the request to the main handler, which builds the extras and creates a new c. loadListener later
 * reads the shared requestId and rewardedVideoAd fields to end tracking and to report either
 * success or the error code.
 */
package net.vallara.ads.adadapter.AdmobRewardedVideoAdapter;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.b.c;
import com.google.android.gms.ads.b.e;

import java.util.ArrayList;
import java.util.List;

import net.vallara.AcbGDProxy;
import net.vallara.ads.adadapter.GoogleAdsCommon;
import net.vallara.ads.base.AdAdapter;
import net.vallara.ads.base.AdLoadError;
import net.vallara.ads.base.BaseAd;
import net.vallara.ads.base.CostControl;
import net.vallara.ads.base.VendorConfig;
import net.vallara.ads.base.analytics.RequestTracker;
import net.vallara.ads.common.util.ContextHolder;
import net.vallara.ads.common.util.Logger;
import net.vallara.ads.common.util.ThreadHandlers;

// Google Admob新聚合SDK reward_video 适配类
public class AdmobRewardedVideoAdapter extends AdAdapter {
    private static final String logTag = AdmobRewardedVideoAdapter.class.getSimpleName();

    /**
     * 生成广告对象
     */
    private c rewardedVideoAd;
    /**
     * Written on the main thread when a request starts and read by loadListener to end that same
     * tracked request; a second onLoad before the callback overwrites it.
     */
    private String requestId;

    public AdmobRewardedVideoAdapter(Context context, VendorConfig config) {
        super(context, config);
    }

    /**
     * 通过访问 Google SDK 的类来判断 reward_video 广告所需的 SDK 是否存在，不存在时会抛出 Error
     */
    public static boolean initSDK(Context context) {
        try {
            // Touching the class forces it to load, so a missing SDK surfaces here as an Error
            // such as NoClassDefFoundError.
            c.class.getSimpleName();
            return true;
        } catch (Error e) {
            // Reporting is best effort: any Throwable from Crashlytics is swallowed so the method
            // still returns false.
            try {
                // 收集报错信息
                com.crashlytics.android.core.CrashlyticsCore.getInstance().logException(e);
            } catch (Throwable ignored) {
            }

            return false;
        }
    }

    public static void initializeSDK(Application application, final Runnable completionHandler) {
        GoogleAdsCommon.initialize(application, completionHandler, ThreadHandlers.getInstance().getCallbackHandler());
    }

    @Override
    protected boolean isSdkInitialized() {
        return GoogleAdsCommon.isInitialized();
    }

    @Override
    public void configureVendor() {
        vendorConfig.configure(1800, -1, -1);
    }

    @Override
    public void onLoad() {
        if (vendorConfig.getPlacementIds().length <= 0) {
            Logger.warn("Admob reward Adapter onLoad() must have plamentId");
            this.notifyLoadFailed(AdLoadError.fromCode(15));
            return;
        }


        // Without consent, loading is refused outright only when GoogleAdsCommon.isHuaweiUser is
        // set; other users continue and get the non-consent extra below.
        if (!AcbGDProxy.getInstance().isConsentGranted() && GoogleAdsCommon.isHuaweiUser) {
            this.notifyLoadFailed(AdLoadError.fromMessage(vendorConfig.getVendorName(), "GDPR NOT CONSENT HUWEI User can't onLoad "));
            return;
        }

        if (!CostControl.isAllowed(ContextHolder.getContext(), vendorConfig.getCostControl())) {
            this.notifyLoadFailed(AdLoadError.fromCode(14));
            return;
        }


        // Everything below runs later on the main handler, so onLoad returns before load timing,
        // tracking or the c instance exist.
        ThreadHandlers.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                final com.google.android.gms.ads.d.a_2 builder = new com.google.android.gms.ads.d.a_2();
                if (!TextUtils.isEmpty(vendorConfig.getContentUrl())) {
                    builder.c(vendorConfig.getContentUrl());
                }
                // Only with debug logging and at least two placement ids is the second id passed
                // to the builder; the load itself uses index 0.
                if (Logger.isDebugEnabled() && vendorConfig.getPlacementIds().length > 1){
                    builder.b(vendorConfig.getPlacementIds()[1]);
                }

                Bundle bundle = new Bundle();
                if (!AcbGDProxy.getInstance().isConsentGranted())
                {
                    bundle.putString("npa", "1");
                }

                // The rating is forwarded unless it equals the literal "unknow"; equals is called
                // on the returned value, so it must not be null.
                if (!AcbGDProxy.getInstance().getMaxAdContentRating().equals("unknow")) {
                    bundle.putString("max_ad_content_rating", AcbGDProxy.getInstance().getMaxAdContentRating());
                }

                builder.a(AdMobAdapter.class, bundle);

                final com.google.android.gms.ads.d adRequest = builder.a();
                recordLoadStart();
                requestId = RequestTracker.begin("adapter_request_async", "vendor", "ADMOBREWARD");
                // A fresh c replaces any earlier one on each load, and loadListener wraps
                // whichever instance is current when it fires.
                rewardedVideoAd = new c(context, vendorConfig.getPlacementIds()[0]);
                rewardedVideoAd.a(adRequest, loadListener);
            }
        });
    }

    @Override
    public void onCancel() {
        super.onCancel();
        Logger.debug(logTag, "Admob reward adapter cancelled");
    }

    // Admob 广告加载回调
    private e loadListener = new e() {

        @Override
        public void a() {
            // Success wraps the current rewardedVideoAd field into a single-element list for
            // notifyLoadSuccess.
            RequestTracker.end(requestId);
            //回调广告加载成功
            AdmobRewardedVideoAd admobRewardedVideoAd = new AdmobRewardedVideoAd(vendorConfig, rewardedVideoAd);
            List<BaseAd> result = new ArrayList<BaseAd>();
            result.add(admobRewardedVideoAd);
            AdmobRewardedVideoAdapter.this.notifyLoadSuccess(result);
        }

        @Override
        public void a(int i) {
            // The SDK's integer code goes into the message, e.g. code 3 gives "Rewarded Ad Failed
            // To Load : 3", tagged with logTag.
            RequestTracker.end(requestId);
            //回调广告加载失败
            AdmobRewardedVideoAdapter.this.notifyLoadFailed(AdLoadError.fromMessage(logTag, "Rewarded Ad Failed To Load : " + i));
        }
    };

}
