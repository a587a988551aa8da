/*
 * Routes the app-wall feature to one of two implementations chosen by the configured wall type:
 * "mobvista" opens the Mobvista SDK wall, and "ihs" opens the in-app AffiliateAdsActivity.
 * trackVendor prepares the chosen path. For "mobvista" it initializes the SDK with the configured
 * app ID and API key. For "ihs" it preloads the native ad pools and refreshes the locale. showWall
 * then opens the wall. The AppID, APIKey and UnitID values are read from libAffiliateAds/MobVista
 * on every call.
 */
package com.tormerio.affiliateads.mobvista;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.tormerio.commons.config.ConfigReader;
import com.tormerio.commons.locale.LocaleManager;
import com.tormerio.commons.utils.Logger;
import com.tormerio.affiliateads.AffiliateAdsActivity;
import com.tormerio.affiliateads.AffiliateAdsManager;
import com.tormerio.affiliateads.HSAffiliateAdsStartButton;
import com.tormerio.affiliateads.UI.StyleButtonManager;
import com.tormerio.affiliateads.nativepool.NativeAdManager;
import com.tormerio.app.framework.HSApplication;
import com.mobvista.msdk.MobVistaConstans;
import com.mobvista.msdk.MobVistaSDK;
import com.mobvista.msdk.out.MobVistaSDKFactory;
import com.mobvista.msdk.out.MvWallHandler;

import java.util.Map;

/**
 * Mobvista类型广告主接口
 */
public class MobvistaAdsManager extends AffiliateAdsManager {

    /**
     * Created eagerly when the class loads, so wallType is read from config once at that moment
     * and never re-read.
     */
    private static MobvistaAdsManager instance = new MobvistaAdsManager();

    public static MobvistaAdsManager getInstance2() {
        return instance;
    }

    /**
     * showWall and trackVendor act only on "mobvista" and "ihs". With any other value, showWall
     * just logs in debug builds and trackVendor does nothing.
     */
    private String wallType = ConfigReader.getString("mobvista", new String[]{"libAffiliateAds","appWallType"});

    private MobvistaAdsManager() {

    }

    /**
     * Any exception from reading the wall properties or starting the wall is swallowed. Its stack
     * trace is printed only when debugging, so a bad UnitID fails silently for the user.
     */
    private void startMobvistaWall(Context context) {
        try {
            Map<String, Object> properties = MvWallHandler.getWallProperties(getUnitId());
            MvWallHandler wallHandler = new MvWallHandler(properties, context);
            wallHandler.startWall();
        } catch (Exception e) {
            if (Logger.isDebugging()) {
                e.printStackTrace();
            }
        }
    }

    private void initMobvista(String id) {
        MobVistaConstans.INIT_UA_IN = false;

        MobVistaSDK mobvintaSDK = MobVistaSDKFactory.getMobVistaSDK();

        Map<String, String> map = mobvintaSDK.getMVConfigurationMap(getAppId(), getApiKey());
        // An empty or null id keeps whatever applicationID the SDK's configuration map already
        // holds; otherwise the trackTag passed to trackVendor replaces it.
        if (!TextUtils.isEmpty(id)) {
            map.put("applicationID", id);
        }

        // The application context is used here rather than a caller's context, so initialization
        // does not hold on to an activity.
        mobvintaSDK.init(map, HSApplication.getContext());
    }

    private String getMobvistaConfig(String key) {
        return ConfigReader.getString("", new String[]{"libAffiliateAds", "MobVista", key});
    }

    private String getAppId() {
        return getMobvistaConfig("AppID");
    }

    private String getApiKey() {
        return getMobvistaConfig("APIKey");
    }

    private String getUnitId() {
        return getMobvistaConfig("UnitID");
    }

    private void startAffiliateAdsActivity(Context context) {
        Intent i=new Intent(context, AffiliateAdsActivity.class);
        context.startActivity(i);
    }

    @Override
    public HSAffiliateAdsStartButton createStartButton(Context context, String textTag, String textDefault) {
        return HSAffiliateAdsStartButton.create(context, textTag, textDefault);
    }

    public void showWall(Context context) {
        // Below API 15 nothing is launched, and the message is logged only in debug builds.
        if(Build.VERSION.SDK_INT<15) {
            if (Logger.isDebugging()) {
                Logger.log("AffiliateAds need SDK ver >= 15");
            }
            return;
        }
        // getInstance2() can only be this same object because the constructor is private, so this
        // reads the same wallType field.
        switch (getInstance2().getWallType()) {
            case "mobvista":
                startMobvistaWall(context);
                break;
            case "ihs":
                startAffiliateAdsActivity(context);
                break;
            default:
                if (Logger.isDebugging())
                    Logger.log("Unknown app wall type " + getInstance2().getWallType());
        }
    }

    @Override
    public void trackVendor(String trackTag) {
        StyleButtonManager.doNothing();
        if (wallType.equals("mobvista")) {
            initMobvista(trackTag);
        } else if (wallType.equals("ihs")) {
            // For "ihs" the trackTag is ignored. The ad pools are preloaded first and the locale
            // is refreshed afterwards.
            resetAds();
        }
    }


    public String getWallType() {
        return wallType;
    }

    private void resetAds() {
        NativeAdManager.preloadPools();
        LocaleManager.getInstance().refresh();

    }

}
