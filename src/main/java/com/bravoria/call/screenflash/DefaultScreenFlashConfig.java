/*
 * Default ScreenFlashConfig. Its feature switches come from HSConfig under Application/ScreenFlash
 * with fallbacks, while the initialisation, tracking, config-change and call-end hooks do nothing.
 * Each getter for a helper object builds a fresh instance per call, so nothing is kept between
 * calls. getPreviewListener and getSettingsActivityClass return null, so callers get no preview
 * listener and no settings activity.
 */
package com.bravoria.call.screenflash;

import android.app.Activity;
import android.content.Context;

import com.bravoria.call.R;
import com.bravoria.call.activity.InCallThemeGuideActivity;
import com.bravoria.call.activity.InCallThemePreviewActivity;
import com.bravoria.call.activity.RequestPermissionsActivity;
import com.tormerio.commons.config.HSConfig;

public class DefaultScreenFlashConfig implements ScreenFlashConfig {
    @Override
    public void initialize(Context context) {

    }

    @Override
    public void trackEvent(String key) {

    }

    @Override
    public void trackEventWithArgs(String key, String... args) {

    }

    @Override
    public boolean isEnabled() {
        // Falls back to true. When this is false, ScreenFlashPrefs.shouldShowGuide always returns
        // false.
        return HSConfig.optBoolean(true, "Application", "ScreenFlash", "Enable");
    }

    @Override
    public boolean isDefaultSwitchOn() {
        // ScreenFlashPrefs.isScreenFlashEnabled uses this only until the switch preference has
        // been written.
        return HSConfig.optBoolean(false, "Application", "ScreenFlash", "DefaultSwitch");
    }

    @Override
    public int getDefaultTheme() {
        // setScreenFlashEnabled(true) stores this as the selector index when no index has been
        // saved yet; the fallback is 1.
        return HSConfig.optInteger(1, "Application", "ScreenFlash", "DefaultTheme");
    }

    @Override
    public void onConfigChanged() {

    }

    @Override
    public void onCallEnd(String phoneNumber) {

    }

    @Override
    public ScreenFlashManager.ScreenFlashDelegate getDelegate() {
        // The empty subclass keeps the base behaviour: no theme file, and the theme id read from
        // the stored selector index.
        return new ScreenFlashManager.ScreenFlashDelegate() {
        };
    }

    @Override
    public InCallThemeGuideActivity.GuideConfig getGuideConfig() {
        // InCallThemeGuideActivity calls getGuideConfig several times, and each call yields a new
        // object that reads HSConfig afresh.
        return new InCallThemeGuideActivity.DefaultGuideConfig();
    }

    @Override
    public InCallThemeGuideActivity.GuideListener getGuideListener() {
        return new InCallThemeGuideActivity.DefaultGuideListener();
    }

    @Override
    public RequestPermissionsActivity.PermissionHandler getPermissionCallback() {
        // Every PermissionHandler method is empty, so permission UI requests have no effect.
        return new RequestPermissionsActivity.PermissionHandler() {
            @Override
            public void showCells() {
            }

            @Override
            public void requestPhoneContacts(Activity activity) {
            }

            @Override
            public void setNotificationPending(boolean pending) {
            }

            @Override
            public void hideCells() {
            }

            @Override
            public void openAppSettings(Activity activity) {
            }

            @Override
            public void showOverlayCell() {
            }

            @Override
            public void hideOverlayCell() {
            }
        };
    }

    @Override
    public RequestPermissionsActivity.PermissionController getPermissionsListener() {
        // All permission-flow callbacks are no-ops.
        return new RequestPermissionsActivity.PermissionController() {
            @Override
            public void onFlowStart() {
            }

            @Override
            public void onGuideShown(RequestPermissionsActivity.GuideType type) {
            }

            @Override
            public void onPermissionTipShown(String location, String permisionType) {
            }

            @Override
            public void onPermissionsComplete() {
            }

            @Override
            public void onGuideDismissed(RequestPermissionsActivity.GuideType type) {
            }

            @Override
            public void onAllPermissionsGranted() {
            }

            @Override
            public void onPhoneGranted() {
            }

            @Override
            public void onContactsGranted() {
            }

            @Override
            public void onNotificationAccessGranted() {
            }

            @Override
            public void onOverlayGranted() {
            }

            @Override
            public void onSettingsReturned() {
            }
        };
    }

    @Override
    public InCallThemePreviewActivity.ThemePrefListeners getPreviewListener() {
        return null;
    }

    @Override
    public GuideUiConfig getGuideUiConfig() {
        // A plain GuideUiConfig: the assistant is off, no policy URLs are given and the default
        // typefaces are used.
        return new GuideUiConfig();
    }

    @Override
    public GuideImages getGuideImages() {
        // The module's own guide pictures; a host may supply others.
        return new GuideImages() {
            @Override
            public int getFullImageRes() {
                return R.drawable.acb_phone_guide_full_image;
            }

            @Override
            public int getDialogImageRes() {
                return R.drawable.acb_phone_guide_dialog_image;
            }
        };
    }

    @Override
    public Class getSettingsActivityClass() {
        return null;
    }
}
