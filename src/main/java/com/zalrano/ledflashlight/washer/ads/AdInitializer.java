package com.zalrano.ledflashlight.washer.ads;

import android.app.Application;

import com.bravoria.call.screenflash.ScreenFlashPrefs;
import com.eltaria.assistant.config.CallAssistantPrefs;

import net.vallara.ads.expressad.c;

public class AdInitializer {

  public static void initAdsWithBanner(Application application) {
    c.b().b("BannerPlus");
    initLume();
    ExitAdUtils.loadFullScreenAd();
  }

  public static void initAds() {
    initLume();
    ExitAdUtils.loadFullScreenAd();
  }

  /**
   * Both checks must pass for "Lume" to take the single-name call; otherwise it goes through the
   * array form.
   */
  private static void initLume() {
    if (ScreenFlashPrefs.isScreenFlashEnabled() && CallAssistantPrefs.isCallAssistantEnabled()) {
      c.b().b("Lume");
    } else {
      c.b().a(new String[] { "Lume" });
    }
  }

}
