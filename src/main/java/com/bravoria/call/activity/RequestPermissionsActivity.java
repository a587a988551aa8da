/*
 * Shows a permission screen with up to three cells: phone and contacts, notification access, and
 * draw over apps. A cell is hidden when its key is not in the defined list or is already granted,
 * and the activity finishes at once if no cell remains. Tapping a cell either issues a runtime
 * request or sends the user to a settings page and sets a pending flag. The request result,
 * onResume and NotificationCenter events then re-check each grant and animate granted cells. A
 * cell's animation closes the screen through onBackPressed once no defined permission is missing.
 */
package com.bravoria.call.activity;

import android.Manifest;
import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravoria.call.R;
import com.bravoria.call.screenflash.ScreenFlashConfig;
import com.bravoria.call.screenflash.ScreenFlashManager;
import com.bravoria.call.state.CallStateMonitor;
import com.bravoria.call.telephony.PermissionUtils;
import com.airbnb.lottie.LottieAnimationView;
import com.tormerio.app.framework.HSApplication;
import com.tormerio.app.framework.activity.HSActivity;
import com.tormerio.commons.notificationcenter.NotificationCenter;
import com.tormerio.commons.notificationcenter.NotificationObserver;
import com.tormerio.commons.utils.DataBundle;
import com.tormerio.commons.utils.Logger;
import com.superapps.util.ArrayUtils;
import com.superapps.util.BackgroundDrawables;
import com.superapps.util.DisplayUtils;
import com.superapps.util.MainThread;
import com.superapps.util.RuntimePermissions;
import com.superapps.util.SystemSettings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Registers as a NotificationCenter observer so notification and overlay grants reported elsewhere
 * can update the matching cells.
 */
public class RequestPermissionsActivity extends HSActivity implements NotificationObserver {

    /**
     * Default permission keys, used when the intent supplies no list.
     * "NotificationAccessPermission" is not a manifest permission; it is a key checked through
     * PermissionUtils. "DrawOverlayPermission" is absent, so the overlay cell stays hidden unless
     * a caller lists it.
     */
    public static String[] requiredPermissions = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_CONTACTS, "NotificationAccessPermission"};

    /**
     * No permission list is attached, so readDefinedPermissions falls back to requiredPermissions
     * for this launch.
     */
    public static void launch(Context context, EventSource source) {
        Intent intent = new Intent(context, RequestPermissionsActivity.class);
        intent.putExtra("INTENT_KEY_EVENT_SOURCE", source.getLabel());
        context.startActivity(intent);
    }

    /**
     * The source string is stored as given, with no EventSource label. A null or empty list also
     * falls back to requiredPermissions.
     */
    public static void launchWithPermissions(Context context, String source, ArrayList<String> requestedPermissions) {
        Intent intent = new Intent(context, RequestPermissionsActivity.class);
        intent.putExtra("INTENT_KEY_EVENT_SOURCE", source);
        intent.putStringArrayListExtra("INTENT_KEY_DEFINE_PERMISSION", requestedPermissions);
        context.startActivity(intent);
    }

    /**
     * Plays a cell's granted animation. The button stops taking clicks, the action text fades out
     * in 100 ms, and the decorated views dim to 0.4 alpha after a 950 ms delay over 200 ms. The
     * listener closes the screen at the end only if nothing defined is still missing.
     */
    private void animateAndFinish(View calledView, LottieAnimationView lottieView, View[] decoratedViews, TextView anchorTextView) {
        calledView.setClickable(false);
        for (View view : decoratedViews) {
            view.animate().alpha(0.4f).setStartDelay(950).setDuration(200).start();
        }
        lottieView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Example: the defined list holds phone, contacts and notification access. The
                // phone and contacts cell finishes animating while notification access is still
                // off, so isAnyPermissionMissing returns true and the screen stays open for the
                // remaining cell.
                if (!isAnyPermissionMissing(definedPermissions)) {
                    RequestPermissionsActivity.this.onBackPressed();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        lottieView.playAnimation();
        anchorTextView.animate().alpha(0).setDuration(100).start();
    }

    /**
     * Called with true when both phone and contacts are granted: it animates the cell and asks the
     * handler to show its cells. Called with false, it only asks the handler to hide them.
     */
    private void updatePhoneContactsCell(boolean clicked) {
        if (clicked) {
            LottieAnimationView lottieView = (LottieAnimationView) findViewById(R.id.phone_contacts_cell_actions_bg);
            View[] decoratedViews = new View[]{phoneContactsTitle, phoneContactsDescription};
            animateAndFinish(phoneContactsActionsText, lottieView, decoratedViews, phoneContactsActionsText);
            permissionHandler.showCells();
        } else {
            permissionHandler.hideCells();
        }
    }

    /**
     * Runs only for a grant event; false is a no-op. The controller's completion callback fires
     * when the animation starts, not when it ends.
     */
    private void updateNotificationCell(boolean clicked) {
        if (clicked) {
            LottieAnimationView notificationLottieView = (LottieAnimationView) findViewById(R.id.notification_access_cell_actions_bg);
            View[] decoratedNotificationViews = new View[]{notificationAccessDescription, notificationAccessTitle};
            animateAndFinish(notificationAccessActionsText, notificationLottieView, decoratedNotificationViews, notificationAccessActionsText);
            permissionController.onPermissionsComplete();
        }
    }

    /**
     * Same shape as the notification cell, but for the overlay grant event. It reports
     * onOverlayGranted to the controller.
     */
    private void updateOverlayCell(boolean clicked) {
        if (clicked) {
            LottieAnimationView overlayLottieView = (LottieAnimationView) findViewById(R.id.draw_over_apps_cell_actions_bg);
            View[] decoratedOverlayViews = new View[]{drawOverAppsTitle, drawOverAppsDescription};
            animateAndFinish(drawOverAppsActionsText, overlayLottieView, decoratedOverlayViews, drawOverAppsActionsText);
            permissionController.onOverlayGranted();
        }
    }

    /**
     * Checks only the default list, so a custom list passed to launchWithPermissions does not
     * affect this answer.
     */
    public static boolean hasMissingPermissions() {
        return isAnyPermissionMissing(Arrays.asList(requiredPermissions));
    }

    /**
     * True when the key was not requested for this screen or is already granted. It needs
     * definedPermissions, so it may be called only after readDefinedPermissions.
     */
    private boolean isPermissionSkipped(String permission) {
        return !definedPermissions.contains(permission) || RuntimePermissions.checkPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * A null list yields false. Keys are checked in a fixed order (phone state, contacts,
     * notification access) and the first missing one decides the result. Any other key, such as
     * "DrawOverlayPermission", is never checked. Example: ["DrawOverlayPermission"] returns false
     * and logs AllPermissionGranted.
     */
    public static boolean isAnyPermissionMissing(List<String> definedPermissions) {
        boolean permissionMissing = false;
        if (definedPermissions != null) {
            if (definedPermissions.contains(Manifest.permission.READ_PHONE_STATE) && RuntimePermissions.checkPermission(HSApplication.getContext(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                permissionMissing = true;
            } else if (definedPermissions.contains(Manifest.permission.READ_CONTACTS) && RuntimePermissions.checkPermission(HSApplication.getContext(), Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                permissionMissing = true;
            } else if (definedPermissions.contains("NotificationAccessPermission") && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2 || !PermissionUtils.isNotificationAccessGranted(HSApplication.getContext()))) {
                permissionMissing = true;
            } else {
                // all defined permissions are granted
                Logger.log("AllPermissionGranted");
            }
        }
        return permissionMissing;
    }

    /**
     * Returns true only when it started the activity, so callers can tell whether the permission
     * screen is now in front.
     */
    public static boolean launchIfMissing(Context context, EventSource source) {
        if (hasMissingPermissions()) {
            launch(context, source);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Flow callbacks taken from the screen-flash config. This activity calls them at fixed points:
     * request issue, dialog result, return from settings, tip display and full grant.
     */
    public interface PermissionController {
        void onPhoneGranted();

        void onContactsGranted();

        void onNotificationAccessGranted();

        void onOverlayGranted();

        void onSettingsReturned();

        void onPermissionsComplete();

        void onFlowStart();

        void onGuideShown(GuideType type);

        void onGuideDismissed(GuideType type);

        void onPermissionTipShown(String location, String permisionType);

        void onAllPermissionsGranted();
    }

    /**
     * Navigation and cell-visibility actions taken from the same config. They are called from
     * clicks, from the request result and from onResume after returning from settings.
     */
    public interface PermissionHandler {
        void requestPhoneContacts(Activity activity);

        void openAppSettings(Activity activity);

        void setNotificationPending(boolean pending);

        void showOverlayCell();

        void showCells();

        void hideCells();

        void hideOverlayCell();
    }

    /**
     * Passed to the guide callbacks so they can tell a grant made in the system dialog from one
     * made on the settings page.
     */
    public enum GuideType {
        Dialog("Dialog"),
        SettingsPage("Settings");

        private final String label;

        GuideType(String label) {
            this.label = label;
        }
    }

    /**
     * Each label is written to the launch intent and later reported as the location in
     * onPermissionTipShown.
     */
    public enum EventSource {
        Banner("banner"),
        HomeSet("HomeSet"),
        SetForAll("SetForAll"),
        ContactsSet("ContacstSet"),
        Launch("Launch");

        private final String label;

        EventSource(String label) {
            this.label = label;
        }

        public String getLabel() {
            return label;
        }
    }

    private TextView phoneContactsTitle;
    private TextView phoneContactsDescription;
    private TextView phoneContactsActionsText;
    private TextView notificationAccessTitle;
    private TextView notificationAccessDescription;
    private TextView notificationAccessActionsText;
    private TextView drawOverAppsTitle;
    private TextView drawOverAppsDescription;
    private TextView drawOverAppsActionsText;
    private View itemDecoration1;
    private View itemDecoration2;
    private View phoneContactsActionsView;
    private View notificationAccessActionsView;
    private View drawOverAppsActionsView;
    /**
     * Starts true so the onResume right after onCreate skips the grant re-checks. The result
     * handler sets it back to true before sending the user to settings, so the next resume is
     * skipped too.
     */
    private boolean firstResume = true;
    /**
     * The three pending flags mark that the user left for a settings page. onResume consumes each
     * flag once, and they survive recreation through the saved instance state.
     */
    private boolean settingsLaunchPending;
    private boolean notificationLaunchPending;
    private boolean overlayLaunchPending;
    /**
     * True when the permission was denied with no further prompting allowed. Only then does a
     * later grant on the settings page trigger the SettingsPage guide callbacks.
     */
    private boolean phoneBlocked;
    private boolean contactsBlocked;
    private List<String> definedPermissions;
    /**
     * Counts requested permission groups, adding 2 for a combined request. It is only compared
     * with zero, to see whether a request was made before sending the user to settings.
     */
    private int requestCount;

    private PermissionHandler permissionHandler;
    private PermissionController permissionController;

    /**
     * ANSWER_PHONE_CALLS is added from API 26 on. The phone group therefore has three entries
     * there and two below.
     */
    final String[] phonePermissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ?
            new String[]{Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ANSWER_PHONE_CALLS} :
            new String[]{Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE};

    final String[] contactsPermissions = new String[]{Manifest.permission.READ_CONTACTS};

    /**
     * Example: both flags true on API 26+ gives CALL_PHONE, READ_PHONE_STATE, ANSWER_PHONE_CALLS,
     * READ_CONTACTS. Both false throws, but every caller in the click handler passes at least one
     * true.
     */
    private String[] getPermissionsToRequest(boolean requestForPhones, boolean requestForContacts) {
        final String[] result;

        if (requestForPhones && requestForContacts) {
            result = ArrayUtils.concat(phonePermissions, contactsPermissions);
        } else if (requestForPhones) {
            result = phonePermissions;
        } else if (requestForContacts) {
            result = contactsPermissions;
        } else {
            throw new IllegalArgumentException("No permissions group selected!");
        }
        return result;
    }

    /**
     * Events arrive off the UI flow, so the cell update is posted to the main thread 200 ms later.
     * Event names other than the two grant events are ignored.
     */
    @Override
    public void onReceive(final String eventName, DataBundle obj) {
        MainThread.postDelayed(new Runnable() {
            @Override
            public void run() {
                if ("notification_permission_grant".equals(eventName)) {
                    updateNotificationCell(true);
                } else if ("overlay_permission_grant".equals(eventName)) {
                    updateOverlayCell(true);
                }
            }
        }, 200);
    }

    /**
     * Must run before initViews, which reads definedPermissions to decide which cells to show. The
     * fallback is copied into an ArrayList because the later remove would fail on the fixed-size
     * list from Arrays.asList.
     */
    private void readDefinedPermissions() {
        definedPermissions = getIntent().getStringArrayListExtra("INTENT_KEY_DEFINE_PERMISSION");
        if (definedPermissions == null || definedPermissions.size() == 0) {
            definedPermissions = new ArrayList<>(Arrays.asList(requiredPermissions));
        }

        // Notification listener access cannot be granted below API 18, so its cell is dropped from
        // the list there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            definedPermissions.remove("NotificationAccessPermission");
        }
    }

    /**
     * Reached both from the close button and from the end of a cell animation. The screen is
     * finished first, and the full-grant broadcast and callback follow only when every permission
     * is granted.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (PermissionUtils.isAllPermissionGranted(this)) {
            NotificationCenter.sendNotification("overlay_all_permission_grant");
            permissionController.onAllPermissionsGranted();
        }
    }

    /**
     * The permission handler and controller must be assigned before initViews, because initViews
     * reports the tip through the controller. If initViews finishes the activity, the observers
     * below are still added and are removed in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        readDefinedPermissions();

        setContentView(R.layout.acb_request_permission);

        phoneContactsTitle = (TextView) findViewById(R.id.phone_contacts_cell_title);
        phoneContactsDescription = (TextView) findViewById(R.id.phone_contacts_cell_description);
        phoneContactsActionsText = (TextView) findViewById(R.id.phone_contacts_cell_actions_text);

        notificationAccessTitle = (TextView) findViewById(R.id.notification_access_cell_title);
        notificationAccessDescription = (TextView) findViewById(R.id.notification_access_cell_description);
        notificationAccessActionsText = (TextView) findViewById(R.id.notification_access_cell_actions_text);

        drawOverAppsTitle = (TextView) findViewById(R.id.draw_over_apps_cell_title);
        drawOverAppsDescription = (TextView) findViewById(R.id.draw_over_apps_cell_description);
        drawOverAppsActionsText = (TextView) findViewById(R.id.draw_over_apps_cell_actions_text);
        itemDecoration1 = findViewById(R.id.item_decoration_1);
        itemDecoration2 = findViewById(R.id.item_decoration_2);

        ScreenFlashConfig config = ScreenFlashManager.getInstance().getConfig();
        permissionHandler = config.getPermissionCallback();
        permissionController = config.getPermissionsListener();

        initViews();

        ImageView closeButton = (ImageView) findViewById(R.id.close_button);
        Drawable closeButtonBackground = BackgroundDrawables.createPressableBackground(getResources().getColor(android.R.color.white), 0xffd8d8d8, DisplayUtils.dpToPx(3), true, true);
        closeButton.setBackgroundDrawable(closeButtonBackground);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        NotificationCenter.addObserver("notification_permission_grant", this);
        NotificationCenter.addObserver("overlay_permission_grant", this);
    }

    /**
     * Wires the three cells and builds a label from the visible ones. Example: with the default
     * list, contacts missing and notification access granted, the label is "Phone&Contacts + ". An
     * empty label means nothing to ask, and the activity finishes without reporting a tip.
     */
    private void initViews() {
        String permissionDecorateTipLabel = "";
        phoneContactsActionsView = findViewById(R.id.phone_contacts_cell_actions_view);
        Drawable phoneContactsActionsViewBackground = BackgroundDrawables.createRoundedBackground(0xFF448AFF, DisplayUtils.dpToPx(6), true);
        phoneContactsActionsText.setBackground(phoneContactsActionsViewBackground);
        phoneContactsActionsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flow-start callback fires on every tap, before any request is chosen.
                permissionController.onFlowStart();
                int phonePermission = RuntimePermissions.checkPermission(RequestPermissionsActivity.this, Manifest.permission.READ_PHONE_STATE);
                int contactsPermission = RuntimePermissions.checkPermission(RequestPermissionsActivity.this, Manifest.permission.READ_CONTACTS);
                // -2: denied and not to be asked again
                phoneBlocked = phonePermission == -2;
                contactsBlocked = contactsPermission == -2;

                // With both permissions blocked no dialog can appear, so the handler is asked to
                // take over and the settings flag makes onResume re-check on return.
                if (phoneBlocked && contactsBlocked) {
                    settingsLaunchPending = true;
                    permissionHandler.requestPhoneContacts(RequestPermissionsActivity.this);
                    requestCount++;
                } else if (phonePermission == PackageManager.PERMISSION_GRANTED || contactsPermission == PackageManager.PERMISSION_GRANTED) {
                    if (contactsPermission != PackageManager.PERMISSION_GRANTED) {
                        RuntimePermissions.requestPermissions(RequestPermissionsActivity.this, getPermissionsToRequest(false, true), 5);
                        requestCount++;
                        permissionController.onContactsGranted();
                    } else if (phonePermission != PackageManager.PERMISSION_GRANTED) {
                        RuntimePermissions.requestPermissions(RequestPermissionsActivity.this, getPermissionsToRequest(true, false), 5);
                        requestCount++;
                        permissionController.onPhoneGranted();
                    }
                } else {
                    // Neither permission is granted and at most one is blocked, so both groups go
                    // in one dialog. A blocked group comes back denied and is caught by the result
                    // handler.
                    RuntimePermissions.requestPermissions(RequestPermissionsActivity.this, getPermissionsToRequest(true, true), 5);
                    requestCount += 2;
                    permissionController.onPhoneGranted();
                    permissionController.onContactsGranted();
                }
            }
        });
        // The cell and its separator are hidden only when both phone state and contacts are
        // skipped. One pending permission keeps the cell visible.
        if (isPermissionSkipped(Manifest.permission.READ_PHONE_STATE) && isPermissionSkipped(Manifest.permission.READ_CONTACTS)) {
            phoneContactsTitle.setVisibility(View.GONE);
            phoneContactsActionsView.setVisibility(View.GONE);
            phoneContactsDescription.setVisibility(View.GONE);
            itemDecoration1.setVisibility(View.GONE);
        } else {
            permissionDecorateTipLabel += "Phone&Contacts + ";
        }

        notificationAccessActionsView = findViewById(R.id.notification_access_cell_actions_view);
        Drawable notificationAccessActionsViewBackground = BackgroundDrawables.createRoundedBackground(0xFF448AFF,
                DisplayUtils.dpToPx(6), true);
        notificationAccessActionsText.setBackground(notificationAccessActionsViewBackground);
        notificationAccessActionsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pending state is read from PermissionUtils and passed to the handler. The
                // local flag makes the next onResume re-check notification access.
                boolean pending = PermissionUtils.isNotificationPending(RequestPermissionsActivity.class);
                permissionHandler.setNotificationPending(pending);
                notificationLaunchPending = true;
                permissionController.onSettingsReturned();
            }
        });
        // Granted access or a missing key hides the cell. This branch and the overlay branch both
        // hide itemDecoration2.
        if (PermissionUtils.isNotificationAccessGranted(this) || !definedPermissions.contains("NotificationAccessPermission")) {
            notificationAccessTitle.setVisibility(View.GONE);
            notificationAccessDescription.setVisibility(View.GONE);
            notificationAccessActionsView.setVisibility(View.GONE);
            itemDecoration2.setVisibility(View.GONE);
        } else {
            permissionDecorateTipLabel += "NotificationAccess + ";
        }

        drawOverAppsActionsView = findViewById(R.id.draw_over_apps_cell_actions_view);
        Drawable drawOverAppsActionsViewBackground = BackgroundDrawables.createRoundedBackground(0xFF448AFF, DisplayUtils.dpToPx(6), true);
        drawOverAppsActionsText.setBackground(drawOverAppsActionsViewBackground);
        drawOverAppsActionsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the overlay settings page, then runs the handler's app-settings action. It
                // records this activity as the overlay-pending target and flags onResume to
                // re-check the overlay grant.
                SystemSettings.openOverlaySettings(RequestPermissionsActivity.this);
                permissionHandler.openAppSettings(RequestPermissionsActivity.this);
                PermissionUtils.setOverlayPending(RequestPermissionsActivity.class, RequestPermissionsActivity.class.getName());
                overlayLaunchPending = true;
                permissionController.onNotificationAccessGranted();
            }
        });
        // Shown only when "DrawOverlayPermission" was explicitly defined and the overlay is not
        // yet granted.
        if (PermissionUtils.isOverlayPermissionGranted() || !definedPermissions.contains("DrawOverlayPermission")) {
            drawOverAppsActionsView.setVisibility(View.GONE);
            drawOverAppsTitle.setVisibility(View.GONE);
            drawOverAppsDescription.setVisibility(View.GONE);
            itemDecoration2.setVisibility(View.GONE);
        } else {
            permissionDecorateTipLabel += "DrawOverApps";
        }

        if (TextUtils.isEmpty(permissionDecorateTipLabel)) {
            finish();
        } else {
            // The source is reported together with the label naming the visible cells.
            String source = getIntent().getStringExtra("INTENT_KEY_EVENT_SOURCE");
            permissionController.onPermissionTipShown(source, permissionDecorateTipLabel);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this observer, ending the registrations for both grant events added in onCreate.
        NotificationCenter.removeObserver(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The result is forwarded to RuntimePermissions before it is handled here, and 5 is the
        // only request code this activity issues.
        RuntimePermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        switch (requestCode) {
            case 5:
                boolean phonePermissionGranted = false;
                boolean contactsPermissionGranted = false;

                // The permissions and grantResults arrays are parallel. Only granted entries are
                // acted on here; denied or absent ones are settled by the re-checks below.
                for (int i = 0; i < permissions.length; i++) {
                    if (Manifest.permission.READ_PHONE_STATE.equals(permissions[i]) && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        phonePermissionGranted = true;
                        permissionController.onGuideShown(GuideType.Dialog);

                        // Call-state monitoring starts as soon as READ_PHONE_STATE is granted in
                        // the dialog, without waiting for contacts.
                        CallStateMonitor.register();

                        permissionHandler.showOverlayCell();
                    } else if (Manifest.permission.READ_CONTACTS.equals(permissions[i]) && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        contactsPermissionGranted = true;
                        permissionController.onGuideDismissed(GuideType.Dialog);
                        permissionHandler.hideOverlayCell();
                    }
                }

                // A group that was not in this request, or whose entry was not granted, is
                // re-queried. This also refreshes its blocked flag, so a permission granted
                // earlier still counts as granted.
                if (!phonePermissionGranted) {
                    int phonePermission = RuntimePermissions.checkPermission(RequestPermissionsActivity.this, Manifest.permission.READ_PHONE_STATE);
                    phoneBlocked = phonePermission == -2;
                    phonePermissionGranted = phonePermission == PackageManager.PERMISSION_GRANTED;
                }
                if (!contactsPermissionGranted) {
                    int contactsPermission = RuntimePermissions.checkPermission(RequestPermissionsActivity.this, Manifest.permission.READ_CONTACTS);
                    contactsBlocked = contactsPermission == -2;
                    contactsPermissionGranted = contactsPermission == PackageManager.PERMISSION_GRANTED;
                }

                // If a request was made and either permission is now blocked, the handler is asked
                // to continue. firstResume is reset so the onResume after the dialog is skipped,
                // and the one after settings re-checks.
                if (requestCount > 0 && (contactsBlocked || phoneBlocked)) {
                    settingsLaunchPending = true;
                    firstResume = true;
                    permissionHandler.requestPhoneContacts(this);
                }

                // The cell animates only when both are granted; otherwise the handler hides its
                // cells.
                updatePhoneContactsCell(phonePermissionGranted && contactsPermissionGranted);
                break;
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Keys match onSaveInstanceState. A missing blocked flag defaults to true, so a later
        // settings grant still fires its guide callback.
        settingsLaunchPending = savedInstanceState.getBoolean("state_permission_settings_launch", false);
        notificationLaunchPending = savedInstanceState.getBoolean("state_permission_notification_launch", false);
        overlayLaunchPending = savedInstanceState.getBoolean("state_permission_overlay_launch", false);
        phoneBlocked = savedInstanceState.getBoolean("phone", true);
        contactsBlocked = savedInstanceState.getBoolean("contact", true);
        contactsBlocked = savedInstanceState.getBoolean("contact", true);
    }

    /**
     * After the first resume, each pending flag is handled once and then cleared. Example:
     * phoneBlocked is true and phone is now granted, so onGuideShown(SettingsPage) fires. If
     * contacts is still denied, the handler hides its cells instead of the cell animating.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (firstResume) {
            firstResume = false;
        } else {
            if (settingsLaunchPending) {
                boolean phonePermissionGranted = RuntimePermissions.checkPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
                boolean contactsPermissionGranted = RuntimePermissions.checkPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED;
                if (phonePermissionGranted && phoneBlocked) {
                    permissionController.onGuideShown(GuideType.SettingsPage);
                }

                if (contactsPermissionGranted && contactsBlocked) {
                    permissionController.onGuideDismissed(GuideType.SettingsPage);
                }

                if (phonePermissionGranted && contactsPermissionGranted) {
                    updatePhoneContactsCell(true);
                } else {
                    permissionHandler.hideCells();
                }
                settingsLaunchPending = false;
            }
            // Overlay and notification returns only toggle the handler's cells by the current
            // grant. Their own cells animate through the NotificationCenter events instead.
            if (overlayLaunchPending) {
                if (!PermissionUtils.isOverlayPermissionGranted()) {
                    permissionHandler.hideCells();
                } else {
                    permissionHandler.showCells();
                }
                overlayLaunchPending = false;
            }
            if (notificationLaunchPending) {
                if (!PermissionUtils.isNotificationAccessGranted(this)) {
                    permissionHandler.hideCells();
                } else {
                    permissionHandler.showCells();
                }
                notificationLaunchPending = false;
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // firstResume and requestCount are not saved. A recreated instance therefore skips its
        // first resume and starts counting requests from zero.
        outState.putBoolean("state_permission_settings_launch", settingsLaunchPending);
        outState.putBoolean("state_permission_notification_launch", notificationLaunchPending);
        outState.putBoolean("state_permission_overlay_launch", overlayLaunchPending);
        outState.putBoolean("phone", phoneBlocked);
        outState.putBoolean("contact", contactsBlocked);
        super.onSaveInstanceState(outState);
    }

}
