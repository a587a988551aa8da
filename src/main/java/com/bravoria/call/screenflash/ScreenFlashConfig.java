/*
 * The contract a host passes to ScreenFlashManager.init. It covers feature switches, tracking and
 * lifecycle hooks, and the listeners, configs and images used by the guide, permission and preview
 * screens. ScreenFlashManager.getConfig hands this same object to every caller.
 */
package com.bravoria.call.screenflash;

import android.content.Context;

import com.bravoria.call.activity.InCallThemeGuideActivity;
import com.bravoria.call.activity.InCallThemePreviewActivity;
import com.bravoria.call.activity.RequestPermissionsActivity;

public interface ScreenFlashConfig {
    void initialize(Context context);
    void trackEvent(String key);
    void trackEventWithArgs(String key,String... args);

    boolean isEnabled();
    boolean isDefaultSwitchOn();
    int getDefaultTheme();
    void onConfigChanged();
    void onCallEnd(String phoneNumber);
    ScreenFlashManager.ScreenFlashDelegate getDelegate();
    InCallThemeGuideActivity.GuideConfig getGuideConfig();
    InCallThemeGuideActivity.GuideListener getGuideListener();
    RequestPermissionsActivity.PermissionHandler getPermissionCallback();
    RequestPermissionsActivity.PermissionController getPermissionsListener();
    InCallThemePreviewActivity.ThemePrefListeners getPreviewListener();
    GuideUiConfig getGuideUiConfig();
    GuideImages getGuideImages();

    /**
     * May be null, as it is in DefaultScreenFlashConfig.
     */
    Class getSettingsActivityClass();
}
