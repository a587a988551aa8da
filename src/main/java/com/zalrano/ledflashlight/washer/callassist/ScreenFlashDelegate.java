/*
 * Configures the screen-flash library by overriding DefaultScreenFlashConfig: a permission handler
 * whose callbacks do nothing, a permission controller that turns steps of the permission flow into
 * analytics events, the guide UI settings and the class returned for settings. Which events fire
 * depends on the GuideType passed in (Dialog or SettingsPage), and for permission tips on the
 * keywords in the tip text and the current phone and contacts grant state. The guide UI's menu,
 * theme list and assistant switch come from remote config and from the app's launch and upgrade
 * information.
 */
package com.zalrano.ledflashlight.washer.callassist;

import android.Manifest;
import android.app.Activity;
import android.os.Build;
import android.view.Menu;
import android.view.MenuInflater;

import com.bravoria.call.activity.RequestPermissionsActivity.GuideType;
import com.bravoria.call.activity.RequestPermissionsActivity.PermissionController;
import com.bravoria.call.activity.RequestPermissionsActivity.PermissionHandler;
import com.bravoria.call.screenflash.DefaultScreenFlashConfig;
import com.bravoria.call.screenflash.GuideUiConfig;
import com.tormerio.app.framework.HSApplication;
import com.tormerio.commons.config.ConfigReader;
import com.zalrano.ledflashlight.washer.AppConfig;
import com.zalrano.ledflashlight.washer.EventTracker;
import com.zalrano.ledflashlight.washer.MyApplication;
import com.zalrano.ledflashlight.washer.service.NotificationServiceV18;
import com.superapps.util.PermissionUtils;

import java.util.List;

public class ScreenFlashDelegate extends DefaultScreenFlashConfig {

    @Override
    public PermissionHandler getPermissionCallback() {
        // Every callback is left empty, so the library's requests to open settings, change the
        // pending notification state, request contacts or show and hide cells have no effect from
        // this side.
        return new PermissionHandler() {
            @Override
            public void openAppSettings(Activity activity) {

            }

            @Override
            public void setNotificationPending(boolean isPending) {

            }

            @Override
            public void showCells() {

            }

            @Override
            public void hideCells() {

            }

            @Override
            public void requestPhoneContacts(Activity activity) {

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
    public PermissionController getPermissionsListener() {
        return new PermissionController() {
            @Override
            public void onFlowStart() {
            }

            @Override
            public void onGuideShown(GuideType guideType) {
                // Only Dialog and SettingsPage produce an event; any other guide type is ignored.
                if (guideType == GuideType.Dialog) {
                    EventTracker.trackEvent("Flashlight_Permission_Insideapp_Phone_Allow_Success");
                } else if (guideType == GuideType.SettingsPage) {
                    EventTracker.trackEvent("Flashlight_Permission_Settings_Phone_Allow_Success");
                }
            }

            @Override
            public void onPermissionTipShown(String source, String text) {
                // One general event fires per tip, then one more for each permission keyword the
                // tip text contains, so a text naming several permissions yields several events.
                // The text must not be null, because contains is called on it.
                EventTracker.trackEvent("Flashlight_Permission_Alert_Showed");
                if (text.contains("DrawOverApps")) {
                    EventTracker.trackEvent("Flashlight_Permission_Alert_FloatWindow_Item_Showed");
                }
                if (text.contains("NotificationAccess")) {
                    EventTracker.trackEvent("Flashlight_Permission_Alert_NotificationAccess_Item_Showed");
                }
                if (text.contains("Phone&Contacts")) {
                    // A checkPermission result of -1 is the platform's denied value, so these
                    // flags are true only for a permission the user still lacks, and only then
                    // does an item event fire.
                    boolean phone = PermissionUtils.checkPermission(HSApplication.getContext(), Manifest.permission.READ_PHONE_STATE) == -1;
                    boolean contact = PermissionUtils.checkPermission(HSApplication.getContext(), Manifest.permission.READ_CONTACTS) == -1;
                    if (phone) {
                        EventTracker.trackEvent("Flashlight_Permission_Alert_Contact_Item_Showed");
                    }
                    if (contact) {
                        EventTracker.trackEvent("Flashlight_Permission_Alert_Phone_Item_Showed");
                    }
                }
            }

            @Override
            public void onContactsGranted() {
                EventTracker.trackEvent("Flashlight_Permission_Alert_Contact_Item_Allow_Clicked");
                EventTracker.trackEvent("Flashlight_Permission_Insideapp_Contact_View_Showed");
            }

            @Override
            public void onAllPermissionsGranted() {
            }

            @Override
            public void onNotificationAccessGranted() {
                EventTracker.trackEvent("Flashlight_Permission_Alert_FloatWindow_Item_Allow_Clicked");
            }

            @Override
            public void onGuideDismissed(GuideType guideType) {
                // This uses the same split on guide type as onGuideShown, and any other type sends
                // nothing; the SettingsPage event name is written all in lower case.
                if (guideType == GuideType.Dialog) {
                    EventTracker.trackEvent("Flashlight_Permission_Insideapp_Contact_Allow_Success");
                } else if (guideType == GuideType.SettingsPage) {
                    EventTracker.trackEvent("flashlight_permission_contact_allow_success");
                }
            }

            @Override
            public void onOverlayGranted() {
                EventTracker.trackEvent("Flashlight_Permission_Alert_FloatWindow_Allow_Success");
            }

            @Override
            public void onPhoneGranted() {
                EventTracker.trackEvent("Flashlight_Permission_Alert_Phone_Item_Allow_Clicked");
                EventTracker.trackEvent("Flashlight_Permission_Insideapp_Phone_View_Showed");
            }

            @Override
            public void onSettingsReturned() {
                EventTracker.trackEvent("Flashlight_Permission_Alert_NotificationAccess_Item_Allow_Clicked");
            }

            @Override
            public void onPermissionsComplete() {
                EventTracker.trackEvent("Flashlight_Permission_Alert_NotificationAccess_Allow_Success");
            }

        };

    }

    @Override
    public GuideUiConfig getGuideUiConfig() {
        return new MenuThemeProvider();
    }

    @Override
    public Class getSettingsActivityClass() {
        // The result is NotificationServiceV18 on API 18 and above, and null below that, so
        // callers must handle a null class on older devices.
        Class ret = null;
        try {
            if (Build.VERSION.SDK_INT >= 18) {
                ret = NotificationServiceV18.class;
            }
        } catch (Exception e) {
        }
        return ret;
    }

    private static class MenuThemeProvider extends GuideUiConfig {
        @Override
        public void inflateAssistantMenu(MenuInflater menuInflater, Menu menu) {
            // The library's menu is inflated only for users whose first installed version code is
            // at most 91 and whose NewDesign EnableForUpgradeUser flag is false (the default
            // argument is true). For example, a user first installed at 95 never gets it, while
            // one at 80 with the flag false does; in every other case nothing is added to the
            // menu.
            if (MyApplication.getLaunchInfo().firstVersionCode <= 91
                && !ConfigReader.getBoolean(true, "Application", "NewDesign", "EnableForUpgradeUser")) {
                super.inflateAssistantMenu(menuInflater, menu);
            }
        }

        @Override
        public List<?> getThemeList() {
            // The theme list comes straight from remote config under
            // Application/ScreenFlash/Themes.
            return ConfigReader.getList("Application", "ScreenFlash", "Themes");
        }

        @Override
        public boolean isAssistantEnabled() {
            // Off whenever AppConfig.isUpgradeUser returns true.
            return !AppConfig.isUpgradeUser();
        }
    }
}
