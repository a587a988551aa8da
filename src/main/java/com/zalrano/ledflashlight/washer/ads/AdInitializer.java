/*
 * Activates ad placements at startup. The banner variant also activates BannerPlus; then both
 * entry points set the Lume placement from the screen flash and call assistant settings and begin
 * loading the full-screen ad.
 */
package com.zalrano.ledflashlight.washer.ads;

import android.app.Application;

import com.bravoria.call.screenflash.ScreenFlashPrefs;
import com.eltaria.assistant.config.CallAssistantPrefs;

import net.vallara.ads.expressad.ExpressAdManager;

public class AdInitializer {

  public static void initAdsWithBanner(Application application) {
    ExpressAdManager.getInstance().activate("BannerPlus");
    // Lume is decided again on every call, so a later call reflects changed settings.
    initLume();
    ExitAdUtils.loadFullScreenAd();
  }

  public static void initAds() {
    initLume();
    ExitAdUtils.loadFullScreenAd();
  }

  /**
   * Both checks must pass for "Lume" to be activated; otherwise it is deactivated.
   */
  private static void initLume() {
    if (ScreenFlashPrefs.isScreenFlashEnabled() && CallAssistantPrefs.isCallAssistantEnabled()) {
      ExpressAdManager.getInstance().activate("Lume");
    } else {
      ExpressAdManager.getInstance().deactivate(new String[] { "Lume" });
    }
  }

}
