/*
 * Ad adapter that loads a banner in two steps: it first requests an Amazon bid, then passes that
 * bid's keywords into a MoPub banner request. initializeSDK checks for the Amazon loader classes
 * and the API level, then on a posted runnable applies the app key from AdSettings and sets the
 * static sdkInitialized flag. onLoad needs two placement IDs and a mediateVendor entry before
 * loadBanner runs. loadBanner builds the loader and view on the main thread, and MoPub results
 * reach notifyLoaded or notifyFailed through createBannerAdListener. release destroys the view and
 * stops the loader, also on the main thread.
 */
package net.vallara.ads.adadapter.AmazonBannerAdapter;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdLoader;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdSize;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

import java.util.ArrayList;
import java.util.List;

import net.vallara.ads.base.AcbExpressAdapter;
import net.vallara.ads.base.AdSettings;
import net.vallara.ads.base.ExpressConfig;
import net.vallara.ads.base.VendorConfig;
import net.vallara.common.utils.ConfigUtils;
import net.vallara.common.utils.LoadError;
import net.vallara.common.utils.Logger;

public class AmazonBannerAdapter extends AcbExpressAdapter {
    /**
     * Shared by every instance; it is set only after an app key is applied, and the shown code
     * never clears it.
     */
    private static boolean sdkInitialized = false;
    /**
     * Set in onLoad when the config names a mediateVendor; once true, it stays true for this
     * instance.
     */
    private boolean headBiddingConfigured;
    DTBAdLoader adLoader;
    private MoPubView bannerView = null;
    /**
     * All work on the view and the loader is posted here, so it runs on the main thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Converts MoPub error codes into the numeric codes that LoadError uses. The three no-fill
     * variants share code 3, and any unlisted error becomes 6.
     */
    private static int mapErrorCode(MoPubErrorCode errorCode) {
        switch (errorCode) {
            case NO_FILL:
            case NETWORK_NO_FILL:
            case VIDEO_NOT_AVAILABLE:
                return 3;
            case NO_CONNECTION:
                return 2;
            case NETWORK_TIMEOUT:
                return 8;
            case UNSPECIFIED:
                return 1;
            case SERVER_ERROR:
                return 5;
            default:
                return 6;
        }
    }

    /**
     * Uses reflection to check whether the MoPub banner class is on the classpath; onLoad fails
     * with code 14 when it is not.
     */
    private boolean isMoPubAvailable() {
        boolean exist;
        try {
            Class.forName("com.mopub.mobileads.MoPubView");
            exist = true;
        } catch (ClassNotFoundException e) {
            exist = false;
            e.printStackTrace();
        }
        return exist;
    }

    /**
     * Returns true only when both Amazon loader classes resolve and the API level is at least 16;
     * it registers nothing itself.
     */
    public static boolean initSDK(Context context) {
        boolean initialized = false;
        try {
            Class.forName("com.amazon.device.ads.DTBAdLoader");
            Class.forName("com.amazon.device.ads.AdLoader");
            if (Build.VERSION.SDK_INT < 16) {
                Logger.error("Failed to Create Ad, The Android version wasn't supported! Mopub support version is 16");
            } else {
                initialized = true;
            }
        } catch (ClassNotFoundException e) {
            Logger.debug(AmazonBannerAdapter.class.getName(), "SDK class not Found");
        }
        return initialized;
    }

    public static void initializeSDK(Application context, final Runnable callback) {
        // When already initialized, the callback runs synchronously on the calling thread.
        if (sdkInitialized) {
            if (callback != null) {
                callback.run();
                return;
            }
            return;
        }
        // If the classes are missing or the API level is too low, nothing is posted and the
        // callback never runs.
        if (initSDK(context)) {
            // new Handler() binds to the calling thread's Looper, so this method must be called
            // from a thread that has one.
            final Handler handler = new Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Checked again because several posted runnables can be queued before the
                    // first one sets the flag.
                    if (!AmazonBannerAdapter.sdkInitialized) {
                        try {
                            // Reads adAdapter.amazonbanner.appkey with an empty default. An empty
                            // key leaves sdkInitialized false, so a later call tries again.
                            String appKey = AdSettings.Values.getString("", new String[]{"adAdapter", "amazonbanner", "appkey"});
                            if (TextUtils.isEmpty(appKey)) {
                                Logger.warn("AppKey is empty, initSDK failed.");
                            } else {
                                AmazonBannerAdapter.sdkInitialized = true;
                                AdRegistration.setAppKey(appKey);
                                if (Logger.isDebugEnabled()) {
                                    AdRegistration.enableTesting(true);
                                }
                            }
                        } catch (Exception e) {
                            Logger.error("Failed to Create Ad, Amazon SDK init failed: " + e.getMessage());
                        }
                    }
                    // The callback runs whether or not initialization succeeded.
                    if (callback != null) {
                        // The callback is posted rather than called here, so it runs after this
                        // runnable returns.
                        handler.post(callback);
                    }
                }
            });
        }
    }

    public AmazonBannerAdapter(Context context, VendorConfig config) {
        super(context, config);
    }

    @Override
    protected boolean isInitialized() {
        return sdkInitialized;
    }

    @Override
    public void initConfig() {
        vendorConfig.setDefaults(3600, 4, 1);
    }

    @Override
    public void onLoad() {
        // placementIds[0] is the Amazon slot and [1] is the MoPub ad unit; with fewer than two,
        // the load fails with code 12.
        if (vendorConfig.getPlacementIds().length < 2) {
            Logger.error("AmazonBanner Adapter onLoad() must have SlotId and MopubUnitId");
            notifyFailed(new LoadError(12, "App id not set"));
            return;
        }
        // A non-empty mediateVendor turns on head bidding; without one, the load falls through to
        // a failure with code 1.
        if (!TextUtils.isEmpty(ConfigUtils.getString(vendorConfig.getConfigMap(), "", new String[]{"mediateVendor"}))) {
            this.headBiddingConfigured = true;
        }
        if (this.headBiddingConfigured) {
            if (isMoPubAvailable()) {
                loadBanner();
                return;
            } else {
                notifyFailed(new LoadError(14, ConfigUtils.getString(vendorConfig.getConfigMap(), "", new String[]{"mediateVendor"}) + ": SDK is not exist!"));
                return;
            }
        }
        notifyFailed(new LoadError(1, "amazonbanner need headbidding config!"));
    }

    @Override
    public void release() {
        super.release();
        // Clearing the listener before destroy stops callbacks from the old view. The loader is
        // stopped but stays referenced.
        this.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (AmazonBannerAdapter.this.bannerView != null) {
                    AmazonBannerAdapter.this.bannerView.setBannerAdListener(null);
                    AmazonBannerAdapter.this.bannerView.destroy();
                    AmazonBannerAdapter.this.bannerView = null;
                }
                if (AmazonBannerAdapter.this.adLoader != null) {
                    AmazonBannerAdapter.this.adLoader.stop();
                }
            }
        });
    }

    // Amazon bids first; the bid keywords are then passed to a MoPub banner request.
    private void loadBanner() {
        this.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Each load creates a new view and loader that replace any earlier ones.
                AmazonBannerAdapter.this.bannerView = new MoPubView(AmazonBannerAdapter.this.context);
                AmazonBannerAdapter.this.adLoader = DTBAdLoader.Factory.createAdLoader(AmazonBannerAdapter.this.context);
                ExpressConfig.AdSize size = ((ExpressConfig) AmazonBannerAdapter.this.vendorConfig).getAdSize();
                // The size check runs after the view is created, so on a failure with code 6
                // bannerView stays set for release to destroy.
                if (size.getWidth() <= 0 || size.getHeight() <= 0) {
                    AmazonBannerAdapter.this.notifyFailed(new LoadError(6, "Invalid adSize: width=" + size.getWidth() + " height=" + size.getHeight()));
                } else {
                    AmazonBannerAdapter.this.adLoader.setSizes(new DTBAdSize(size.getWidth(), size.getHeight(), AmazonBannerAdapter.this.vendorConfig.getPlacementIds()[0]));
                    AmazonBannerAdapter.this.adLoader.loadAd(new DTBAdCallback() {
                        @Override
                        public void onFailure(AdError adError) {
                            Logger.debug(AmazonBannerAdapter.class.getName(), "adLoader onFailure : " + adError.getMessage());
                            AmazonBannerAdapter.this.notifyFailed(new LoadError(6, adError.getMessage()));
                        }

                        @Override
                        public void onSuccess(final DTBAdResponse dtbAdResponse) {
                            Logger.debug(AmazonBannerAdapter.class.getName(), "adLoader onSuccess");
                            // The Amazon success callback is posted back to the main thread before
                            // the MoPub view is touched.
                            AmazonBannerAdapter.this.mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // bannerView is null if release ran first, and the bid is then
                                    // dropped.
                                    if (AmazonBannerAdapter.this.bannerView != null) {
                                        AmazonBannerAdapter.this.bannerView.setBannerAdListener(AmazonBannerAdapter.this.createBannerAdListener());
                                        AmazonBannerAdapter.this.bannerView.setAdUnitId(AmazonBannerAdapter.this.vendorConfig.getPlacementIds()[1]);
                                        AmazonBannerAdapter.this.bannerView.setKeywords(dtbAdResponse.getMoPubKeywords());
                                        // Auto-refresh is turned off so each onLoad produces a
                                        // single MoPub request.
                                        AmazonBannerAdapter.this.bannerView.setAutorefreshEnabled(false);
                                        AmazonBannerAdapter.this.bannerView.loadAd();
                                    }
                                }
                            });
                        }
                    });
                }
            }
        });
    }

    protected MoPubView.BannerAdListener createBannerAdListener() {
        return new MoPubView.BannerAdListener() {
            @Override
            public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
                Logger.debug(AmazonBannerAdapter.class.getName(), "MopubView onBannerFailed : " + errorCode);
                // For example, NETWORK_TIMEOUT reaches notifyFailed as code 8.
                AmazonBannerAdapter.this.notifyFailed(new LoadError(AmazonBannerAdapter.mapErrorCode(errorCode), "MopubSdk Load Fail : " + errorCode.toString()));
            }

            @Override
            public void onBannerLoaded(MoPubView banner) {
                Logger.debug(AmazonBannerAdapter.class.getName(), "MopubView onBannerLoaded");
                AmazonBannerAdapter.this.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (AmazonBannerAdapter.this.bannerView != null) {
                            List ads = new ArrayList<>();
                            ads.add(new BannerAdWrapper(AmazonBannerAdapter.this.vendorConfig, AmazonBannerAdapter.this.bannerView));
                            // Clearing the field hands the view to the wrapper, so a later release
                            // does not destroy a banner that has already been delivered.
                            AmazonBannerAdapter.this.bannerView = null;
                            AmazonBannerAdapter.this.notifyLoaded(ads);
                        }
                    }
                });
            }

            @Override
            public void onBannerClicked(MoPubView banner) {
            }

            @Override
            public void onBannerExpanded(MoPubView banner) {
            }

            @Override
            public void onBannerCollapsed(MoPubView banner) {
            }
        };
    }
}
