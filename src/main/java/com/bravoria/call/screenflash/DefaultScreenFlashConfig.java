package com.bravoria.call.screenflash;

import android.app.Activity;
import android.content.Context;

import com.bravoria.call.activity.InCallThemeGuideActivity;
import com.bravoria.call.activity.InCallThemePreviewActivity;
import com.bravoria.call.activity.RequestPermissionsActivity;
import com.tormerio.commons.config.HSConfig;

/**
 * Fallback configuration. The switch, enable flag and default theme come from remote HSConfig
 * values, and the tracking and lifecycle hooks do nothing.
 */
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
        // Enabled unless the remote config sets Application/ScreenFlash/Enable to false.
        return HSConfig.optBoolean(true, "Application", "ScreenFlash", "Enable");
    }

    @Override
    public boolean isDefaultSwitchOn() {
        // Off unless the remote config says otherwise. ScreenFlashPrefs.isScreenFlashEnabled uses
        // this value until the user stores a choice.
        return HSConfig.optBoolean(false, "Application", "ScreenFlash", "DefaultSwitch");
    }

    @Override
    public int getDefaultTheme() {
        // Theme index stored the first time screen flash is enabled with no index saved yet; 1
        // when the value is unset.
        return HSConfig.optInteger(1, "Application", "ScreenFlash", "DefaultTheme");
    }

    @Override
    public void onConfigChanged() {

    }

    @Override
    public ScreenFlashManager.ScreenFlashDelegate getDelegate() {
        // Keeps the base delegate behaviour: no theme file, and the selector index read from
        // preferences.
        return new ScreenFlashManager.ScreenFlashDelegate() {
        };
    }

    @Override
    public InCallThemeGuideActivity.GuideConfig getGuideConfig() {
        return new InCallThemeGuideActivity.DefaultGuideConfig();
    }

    @Override
    public InCallThemeGuideActivity.GuideListener getGuideListener() {
        return new InCallThemeGuideActivity.DefaultGuideListener();
    }

    @Override
    public RequestPermissionsActivity.PermissionHandler getPermissionCallback() {
        return new RequestPermissionsActivity.PermissionHandler() {
            @Override
            public void onRequestStart() {
            }

            @Override
            public void onActivityCreate(Activity activity) {
            }

            @Override
            public void onRequestResult(boolean granted) {
            }

            @Override
            public void onRequestCancel() {
            }

            @Override
            public void onActivityDestroy(Activity activity) {
            }

            @Override
            public void onGuideShow() {
            }

            @Override
            public void onGuideDismiss() {
            }
        };
    }

    @Override
    public RequestPermissionsActivity.PermissionController getPermissionsListener() {
        return new RequestPermissionsActivity.PermissionController() {
            @Override
            public void onPageShown() {
            }

            @Override
            public void onPermissionGranted(RequestPermissionsActivity.PermissionType type) {
            }

            @Override
            public void onEvent(String name, String value) {
            }

            @Override
            public void onPageClosed() {
            }

            @Override
            public void onPermissionDenied(RequestPermissionsActivity.PermissionType type) {
            }

            @Override
            public void onAllPermissionsGranted() {
            }

            @Override
            public void onGuideShown() {
            }

            @Override
            public void onGuideClicked() {
            }

            @Override
            public void onSettingsShown() {
            }

            @Override
            public void onSettingsClicked() {
            }

            @Override
            public void onRetryClicked() {
            }
        };
    }

    @Override
    public InCallThemePreviewActivity.ThemePrefListeners getPreviewListener() {
        return null;
    }

    @Override
    public GuideUiConfig getGuideUiConfig() {
        // Returns a new GuideUiConfig on every call, so its default menu, typefaces and empty
        // policy links apply.
        return new GuideUiConfig();
    }

    @Override
    public GuideImages getGuideImages() {
        return null;
    }

    @Override
    public Class getSettingsActivityClass() {
        return null;
    }
}
