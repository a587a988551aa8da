/*
 * Runs the main flashlight screen. It loads stored settings and a skin matched to the screen size,
 * starts a FlashlightManager, and builds either the newer button layout or a LightSwitchView. It
 * then keeps the light, both home-screen widgets, the banner ad, the guides and the exit page in
 * step with the activity lifecycle. onCreate ends in initFlashlight, which runs loadPreferences,
 * setupScreenScale and initLightView in that order. onResume relights the lamp unless
 * skipNextResume or exitPending is set, and onStop saves settings, releases the light and sets
 * needsLightRestart for the next resume. Much of the state sits in static SkinConfig fields that
 * outlive any one instance, so the order of these callbacks matters.
 */
package com.zalrano.ledflashlight.washer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.animation.PathInterpolatorCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;

import com.bravoria.call.activity.InCallThemeGuideActivity;
import com.bravoria.call.activity.InCallThemePreviewActivity;
import com.airbnb.lottie.LottieAnimationView;
import com.ralraria.flashlight.control.FlashlightManager;
import com.ralraria.skin.BrightnessController;
import com.ralraria.skin.SkinBitmaps;
import com.ralraria.skin.SkinConfig;
import com.ralraria.ledimage.FlagHolder;
import com.ralraria.view.AdLoadingView;
import com.ralraria.view.LightSwitchView;
import com.zalrano.ledflashlight.washer.activity.HSAppCompatActivity;
import com.tormerio.app.alerts.Alerts;
import com.tormerio.app.analytics.AnalyticsFacade;
import com.tormerio.app.framework.inner.SessionManager;
import com.tormerio.commons.config.ConfigReader;
import com.tormerio.commons.utils.PreferenceHelper;
import com.tormerio.commons.utils.DataBundle;
import com.tormerio.commons.utils.Logger;
import com.tormerio.commons.notificationcenter.HSGlobalNotificationCenter;
import com.tormerio.commons.notificationcenter.NotificationObserver;
import com.zalrano.ledflashlight.washer.activity.AllFeatureGuideActivity;
import com.zalrano.ledflashlight.washer.activity.AllInOneGuideActivity;
import com.zalrano.ledflashlight.washer.activity.SettingsActivity;
import com.zalrano.ledflashlight.washer.ads.ExitAdUtils;
import com.zalrano.ledflashlight.washer.util.DisplayUtils;
import com.zalrano.ledflashlight.washer.util.FeatureCheck;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class FlashlightActivity extends HSAppCompatActivity implements NotificationObserver {
    private static final String TAG = FlashlightActivity.class.getName();
    /**
     * Set to the newest instance in onCreate and handed out by getInstance.
     */
    private static FlashlightActivity instance;
    /**
     * Set by onStop when it releases the light, and used by onResume to call lightManager.start()
     * again before relighting; cleared in initFlashlight, onCreate and onDestroy.
     */
    private static boolean needsLightRestart = false;
    public static boolean lightSwitchEnabled = false;
    /**
     * Static, so it stays true only until the first onPause in the process; while true, onStart
     * shows the main view and the guide is posted after 600 ms instead of 300 ms.
     */
    private static boolean firstLaunch = true;
    /**
     * Static, so skin bitmaps are loaded once per process; later instances reuse screenConfig's
     * bitmaps and only recompute scaleX and scaleY.
     */
    private static boolean resolutionApplied = false;
    /**
     * Set by SESSION_END and cleared by SESSION_START in onReceive; onStop and onDestroy read it
     * to decide whether to reset selectedIndex.
     */
    private static boolean sessionEnded = false;
    private ImageView flashlightButton;
    private ImageView flashlightMainBg;
    private View containerView;
    private View colorFlashButton;
    /**
     * Each dialog from showAlertDialog is added here so onStop can dismiss them all.
     */
    List<AlertDialog> dialogs = new ArrayList<>();
    public int screenWidth;
    public boolean rateAlertEnabled = false;
    /**
     * skipNextResume is set just before another activity is started, so the following onResume
     * leaves the light as it is; openingMenu and resumeBlocked stop resetLightState from releasing
     * the light; onResume clears openingMenu and resumeBlocked, and onResume or onReceive clears
     * skipNextResume.
     */
    private boolean inForeground, dialogShowing = false, guideDisplayed = false, secondaryGuideShown = false,
            openingMenu = false, resumeBlocked = false, skipNextResume, lcdMode, newUi;
    /**
     * Set by the back key when exit ads are enabled; while true, onResume does not relight,
     * tryShowExitPage shows the exit page, and exitRunnable is allowed to finish the activity.
     */
    private boolean exitPending;
    private Handler handler = new Handler();
    private SystemDialogWatcher mLifecycleHelper;
    /**
     * Work deferred until the window has focus; onWindowFocusChanged runs and then empties it.
     */
    private List<Runnable> pendingRunnables = new ArrayList<>();
    private BrightnessController lightHelper;
    private SkinBitmaps screenConfig = SkinBitmaps.getInstance();

    private View coverView;
    private LightSwitchView flashlightView;
    /**
     * Ratio of screen pixels to skin background bitmap pixels, computed at the end of
     * setupScreenScale.
     */
    public float scaleX, scaleY;
    private View settingsHintView;
    private View settingsButton;
    private FlashlightManager lightManager;

    private boolean guideShowing = false;
    /**
     * "Invalid" means no guide; loadGuideConfig sets all three, and the key and limit are handed
     * to DisplayUtils.runWithLimit.
     */
    private String guideType = "Invalid", guideShowTimesKey = "";
    private int guideLimitTimes = 0;
    private net.vallara.ads.expressad.ExpressAdView bannerAd;
    private RelativeLayout mainViewLayout;
    private RelativeLayout adLoadViewLayout;
    private AdLoadingView adLoadingView;
    private LinearLayout fullscreenLoadView;
    public boolean isDestroyed;

    /**
     * Null entries are skipped; each dialog is dismissed whether or not it is still showing.
     */
    private void dismissDialogs() {
        for (AlertDialog ds : dialogs) {
            if (ds != null) ds.dismiss();
        }
    }

    private void initFlashlight() {
        this.scaleX = 1.0f;
        this.scaleY = 1.0f;
        // checkedFlag is cleared before initState and lightManager.start(), so the camera tip
        // below appears only if one of those calls sets it again.
        SkinConfig.checkedFlag = false;
        needsLightRestart = false;

        initState();

        lightManager = new FlashlightManager();
        lightManager.start();

        if (SkinConfig.checkedFlag) {
            showAlertDialog(getResources().getString(R.string.camera_tip), false);
        }

        // lastIndex is -1 when the LCD tip was never confirmed; passing true makes the OK button
        // store 1, so the next loadPreferences reads 1 and this tip is not shown again.
        if (-1 == SkinConfig.lastIndex) {
            if (SkinConfig.tipsShownFlag) {
                showAlertDialog(getResources().getString(R.string.lcd_tips), true);
            }
        }

        // lcdMode is read once from the manager and from then on decides whether clicks, touches,
        // pause and back go through flashlightView or lightManager.
        this.lcdMode = lightManager.isScreenMode();
        if (this.lcdMode) {
            SkinConfig.selectedIndex = 0;
        }

        // In the old UI initLightView adds flashlightView to root_view, so the cover added
        // afterwards is stacked above it.
        initLightView(getApplicationContext());
        if (lcdMode) {
            addCoverView();
        }

        flashlightView.start();
    }


    /**
     * Order matters: setupScreenScale and the brightness helper rely on nothing else, but later
     * steps read the SkinConfig values that loadPreferences fills.
     */
    private void initState() {

        //load preferences
        loadPreferences();

        //set screen scale
        setupScreenScale();

        //init lightHelper
        initLightHelper(this.getApplicationContext());

    }

    private void setupScreenScale() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        this.screenWidth = dm.widthPixels;

        Logger.debug("Intellectual App", "screen height is:" + dm.heightPixels + ", width is:" + screenWidth + ", display dpi is " + dm.densityDpi + ", density rate is " + dm.density);

        // Equal inDensity and inTargetDensity tell BitmapFactory not to rescale, so skins decode
        // at their stored pixel size.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inTargetDensity = dm.densityDpi;
        options.inDensity = dm.densityDpi;

        // Known pixel sizes (height by width) pick a skin directly; any other screen falls through
        // to the nearest aspect-ratio match below.
        if (!resolutionApplied) {
            resolutionApplied = true;

            Logger.debug("resol", "width: " + screenWidth + "height: " + dm.heightPixels);

            if (800 == dm.heightPixels && 480 == screenWidth) {
                screenConfig.loadSkin8(getResources(), options);
            } else if (854 == dm.heightPixels && 480 == screenWidth) {
                screenConfig.loadSkin85(getResources(), options);
            } else if (480 == dm.heightPixels && 320 == screenWidth) {
                screenConfig.loadSkin4(getResources(), options);
            } else if (1280 == dm.heightPixels && 720 == screenWidth) {
                screenConfig.loadSkin10(getResources(), options);
            } else if (1184 == dm.heightPixels && 720 == screenWidth) {
                screenConfig.loadSkin11(getResources(), options);
            } else if (640 == dm.heightPixels && 480 == screenWidth) {
                screenConfig.loadSkin6(getResources(), options);
            } else if (1184 == dm.heightPixels && 768 == screenWidth) {
                screenConfig.loadSkin1184x768(getResources(), options);
            } else {
                // For a 1920 by 1080 screen the ratio is about 1.78; the loop keeps the entry with
                // the smallest absolute difference, and because the test is strict, a tie keeps
                // the earlier index.
                float ratio = (dm.heightPixels * 1.0f) / screenWidth;
                Log.d("Intellectual App", "height / width = " + ratio);
                float sub;
                float[] apsectRatio = {
                        SkinConfig.scaleCompact,
                        SkinConfig.scaleSmall,
                        SkinConfig.scaleMedium,
                        SkinConfig.scaleLarge,
                        SkinConfig.scaleStandard,
                        SkinConfig.scaleWide
                };
                // min starts far above any real difference, so the first entry always replaces it
                // and index always ends between 0 and 5.
                float min = 100;
                int index = 0;
                for (int i = 0; i < apsectRatio.length; i++) {
                    sub = Math.abs(apsectRatio[i] - ratio);
                    if (sub < min) {
                        min = sub;
                        index = i;
                    }
                }
                // Indexes follow the array order from compact to wide, and each maps to one of the
                // fixed-size skins; index is always 0 to 5, so every value has its own case.
                switch (index) {
                    case 0:
                        screenConfig.loadSkin4(getResources(), options);
                        break;
                    case 1:
                        screenConfig.loadSkin6(getResources(), options);
                        break;
                    case 2:
                        screenConfig.loadSkin8(getResources(), options);
                        break;
                    case 3:
                        screenConfig.loadSkin85(getResources(), options);
                        break;
                    case 4:
                        screenConfig.loadSkin11(getResources(), options);
                        break;
                    case 5:
                        screenConfig.loadSkin10(getResources(), options);
                        break;
                    default:
                        screenConfig.loadSkin8(getResources(), options);
                        break;
                }
            }
        }
        // Runs on every call, even when skins were loaded earlier, so each instance gets factors
        // for the current display; for example a 1920-pixel-tall screen over a 960-pixel
        // background gives scaleY 2.0.
        this.scaleY = (dm.heightPixels * 1.0f) / screenConfig.backgroundBitmap.getHeight();
        this.scaleX = (dm.widthPixels * 1.0f) / screenConfig.backgroundBitmap.getWidth();
    }

    private void loadPreferences() {

        // getIntPreference returns -1 for a value never stored, so each -1 below is replaced by a
        // default: frequency 0, light state 1, sound 1, exit state 1.
        SkinConfig.defaultEnabled = false;
        SkinConfig.lightingFrequency = getIntPreference("ihandy_lighting_frequency");
        if (SkinConfig.lightingFrequency == -1) {
            SkinConfig.lightingFrequency = 0;
        }

        SkinConfig.lightState = getIntPreference("ihandy_light_state");
        if (-1 == SkinConfig.lightState) {
            SkinConfig.lightState = 1;
            // defaultEnabled marks that the light state came from the default rather than from a
            // stored value; onStop clears it again.
            SkinConfig.defaultEnabled = true;
        }
        SkinConfig.selectedIndex = SkinConfig.lightState;

        SkinConfig.soundState = getIntPreference("ihandy_sound_state");
        if (SkinConfig.soundState == -1) {
            SkinConfig.soundState = 1;
        }
        SkinConfig.lightStateExit = getIntPreference("ihandy_light_state_exit");
        if (SkinConfig.lightStateExit == -1) {
            SkinConfig.lightStateExit = 1;
        }

        // Left as -1 when never stored, which is the condition initFlashlight tests before showing
        // the LCD tip.
        SkinConfig.lastIndex = getIntPreference(SkinConfig.lcdTipsKey);
    }

    /**
     * set  cover view for lcd
     */
    @SuppressLint({"InlinedApi", "InflateParams"})
    private void addCoverView() {
        // The cover is inflated without a parent, added to root_view at full size and kept
        // invisible; getCoverView hands it out, and nothing here changes its visibility again.
        RelativeLayout rootView = (RelativeLayout) this
                .findViewById(R.id.root_view);
        // params for add cover
        RelativeLayout.LayoutParams ll = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.FILL_PARENT);
        ll.addRule(RelativeLayout.ABOVE);
        // inflate the cover view
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.halftrans, null);
        // add the cover view on the activity
        rootView.addView(v, ll);
        // get the cover view
        coverView = v.findViewById(R.id.cover_view);
        // make cover view invisible
        coverView.setVisibility(View.INVISIBLE);
    }

    /**
     * Called only for the new UI; the old UI wires its own settings button in initLightView.
     */
    private void bindViews() {
        flashlightButton = findViewById(R.id.flashlight_btn);
        flashlightMainBg = findViewById(R.id.flashlight_main_bg);

        if (flashlightButton != null) {
            flashlightButton.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // The button is disabled for 300 ms so that rapid repeated taps do not toggle
                    // the light twice.
                    flashlightButton.setEnabled(false);
                    handler.postDelayed(new Runnable() {
                        @Override public void run() {
                            flashlightButton.setEnabled(true);
                        }
                    }, 300);
                    Logger.debug(TAG, "onClick Lcd: " + lcdMode + "  NewUI: " + newUi);
                    // In LCD mode the tap goes to flashlightView; otherwise the light is toggled
                    // by lightManager.isPressed(), and turning it off also runs the rate-alert
                    // logic and may show the turn-off ad.
                    if (lcdMode) {
                        flashlightView.press();
                    } else {
                        if (lightManager.isPressed()) {
                            lightManager.releaseScreen();
                            showRateAlert();

                            ExitAdUtils.showTurnOffAdIfNeed((Activity) FlashlightActivity.this);
                            EventTracker.logEvent("flashlight_switchbutton_off");
                            EventTracker.trackEvent("flashlight_switchbutton_off");
                        } else {
                            lightManager.press();
                            EventTracker.logEvent("flashlight_switchbutton_on");
                            EventTracker.trackEvent("flashlight_switchbutton_on");
                        }
                        // Redraws the button and background to match the new pressed state.
                        updateLightImage();
                    }
                }
            });
        }

        settingsHintView = findViewById(R.id.app_new_settings_hint);
        settingsButton = findViewById(R.id.btn_new_settings);
        // Opening settings hides the red-dot hint, stores that it was seen, and sets
        // skipNextResume so coming back from settings does not relight the lamp.
        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                AnalyticsFacade.logEventValues("Flashlight_Settings_Clicked");
                settingsHintView.setVisibility(View.INVISIBLE);
                PreferenceHelper.getDefault().putBoolean("pref_flashlight_red_point", true);
                Intent i = new Intent(FlashlightActivity.this, SettingsActivity.class);
                startActivity(i);
                skipNextResume = true;
            }
        });

    }

    @SuppressLint("NewApi")
    private void applyButtonBrightness() {
        // buttonBrightness 1.0 asks for full hardware-button backlight; the field exists only from
        // API level 8.
        if (Build.VERSION.SDK_INT >= 8) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.buttonBrightness = 1.0f;
            getWindow().setAttributes(params);
        }
    }

    /**
     * restore the widget
     */
    private void restoreWidgetState() {
        // Pushes the current mode to both the large and the small widget; it returns early while
        // flashlightView is still null, before initLightView has run.
        Logger.debug(TAG, "restoreWidgetState");
        if (flashlightView == null) return;

        // for big widget
        RemoteViews views = new RemoteViews(getPackageName(),
                R.layout.washer_widget_layout);
        // In screen mode the widgets get their "on" images and selectedIndex is set to 1.
        if (flashlightView.isScreenMode()) {
            SkinConfig.selectedIndex = 1;
            views.setImageViewResource(R.id.widgetbtn,
                    R.drawable.widget_large_3);
        } else {
            views.setImageViewResource(R.id.widgetbtn,
                    R.drawable.widget_large_1);
        }
        ComponentName thisWidget = new ComponentName(getApplicationContext(),
                WasherWidget.class);
        AppWidgetManager manager = AppWidgetManager.getInstance(this);
        manager.updateAppWidget(thisWidget, views);

        // for small widget
        RemoteViews viewssmall = new RemoteViews(getPackageName(),
                R.layout.washer_widget_layout_small);
        if (flashlightView.isScreenMode()) {
            SkinConfig.selectedIndex = 1;
            viewssmall.setImageViewResource(R.id.widgetbtnsmall,
                    R.drawable.widgetsmallonselector);
        } else {
            viewssmall.setImageViewResource(R.id.widgetbtnsmall,
                    R.drawable.widgetsmallselector);
        }
        ComponentName thisWidgetsamll = new ComponentName(getApplicationContext(),
                WasherWidgetSmall.class);
        AppWidgetManager managersmall = AppWidgetManager.getInstance(this);
        managersmall.updateAppWidget(thisWidgetsamll, viewssmall);
    }

    /**
     * Each key has its own preferences file named after the key, matching putIntPreference; -1
     * means "not stored", so a stored -1 reads the same as a missing value.
     */
    private int getIntPreference(String stateName) {
        int state = -1;
        SharedPreferences pref = getSharedPreferences(stateName, MODE_PRIVATE);
        if (pref != null) {
            state = pref.getInt(stateName, -1);
        }
        return state;
    }

    /**
     * Queued by onReceive and run when the window gains focus; the inner post waits 600 ms on
     * first launch and 300 ms later, and onStop's removeCallbacksAndMessages drops it if the
     * activity stops first.
     */
    Runnable guideRunnable = new Runnable() {
        @Override public void run() {
            handler.postDelayed(new Runnable() {
                @Override public void run() {
                    showGuideIfNeeded();
                }
            }, firstLaunch ? 600 : 300);
        }
    };

    /**
     * Plays all four together: the view grows from nothing with an ease-in curve, turns from -100
     * to 0 degrees over 320 ms and fades in over the first 120 ms, starting from the state
     * showExitPage sets.
     */
    private Animator createExitTextAnimator(final View view) {
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(view, View.SCALE_X, 0, 1).setDuration(320);
        scaleXAnimator.setInterpolator(PathInterpolatorCompat.create(0.78f, 0, 1, 1));

        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(view, View.SCALE_Y, 0, 1).setDuration(320);
        scaleYAnimator.setInterpolator(PathInterpolatorCompat.create(0.78f, 0, 1, 1));

        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(view, View.ALPHA, 0, 1).setDuration(120);

        ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(view, View.ROTATION, -100, 0).setDuration(320);
        rotateAnimator.setInterpolator(PathInterpolatorCompat.create(0.33f, 0, 0.67f, 1));

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleXAnimator, scaleYAnimator, alphaAnimator, rotateAnimator);

        return animatorSet;
    }

    /**
     * Looks only at fields declared by the given class and makes the match accessible; a null
     * class or a missing field ends in NoSuchFieldException.
     */
    private Field findField(Class<?> findClass, String name)
            throws NoSuchFieldException {
        Class<?> clazz = findClass;
        if (clazz == null) {
            throw new NoSuchFieldException();
        }
        try {
            Field field = clazz.getDeclaredField(name);
            field.setAccessible(true);
            return field;
        } finally {
            clazz = clazz.getSuperclass();
        }
    }

    /**
     * Walks from the runtime class up to, but not including, Object, and returns the first
     * declared method with that name and those parameters; any lookup exception counts as "not
     * here", and null means none was found.
     */
    private Method findMethod(Object instance, String name,
                              Class<?>... parameterTypes) {
        for (Class<?> clazz = instance.getClass(); clazz != Object.class; clazz = clazz
                .getSuperclass()) {
            try {
                Method method = clazz.getDeclaredMethod(name, parameterTypes);
                return method;
            } catch (Exception e) {
                // not declared here, try the superclass
            }
        }
        return null;
    }

    private void initLightHelper(Context context) {
        lightHelper = new BrightnessController(context);
    }

    public static FlashlightActivity getInstance() {
        return instance;
    }

    private void initLightView(Context context) {
        // The new UI is used when firstVersionCode from the launch info is above 91 or the
        // remote-config flag is set.
        newUi = MyApplication.getLaunchInfo().firstVersionCode > 91 || ConfigReader.getBoolean(true, new String[]{"Application", "NewDesign", "EnableForUpgradeUser"});

        // flashlightView is built for both UIs, but only the old UI adds it to the view tree; LCD
        // handling, resume and widget updates use it either way.
        flashlightView = new LightSwitchView(context, newUi);
        containerView = findViewById(R.id.container_view);

        if (newUi) {
            containerView.setVisibility(View.VISIBLE);
            bindViews();
        } else {
            containerView.setVisibility(View.GONE);
            RelativeLayout rootView = findViewById(R.id.root_view);
            rootView.addView(flashlightView);

            settingsHintView = findViewById(R.id.app_settings_hint);
            settingsButton = findViewById(R.id.btn_settings);
            settingsButton.setVisibility(View.VISIBLE);
            settingsButton.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    AnalyticsFacade.logEventValues("Flashlight_Settings_Clicked");
                    settingsHintView.setVisibility(View.INVISIBLE);
                    PreferenceHelper.getDefault().putBoolean("pref_flashlight_red_point", true);
                    Intent i = new Intent(FlashlightActivity.this, SettingsActivity.class);
                    startActivity(i);
                    skipNextResume = true;
                }
            });
        }
    }

    /**
     * guideShowing, reset in onStart, keeps more than one guide from opening per start.
     */
    private void showGuideIfNeeded() {
        if (guideShowing) return;

        loadGuideConfig();
        // Only these two types have a remote on/off switch; any other type goes on unchecked.
        switch (guideType) {
            case "CrossColorPhoneAlert":
                if (!AppConfig.isCrossColorPhoneAlertEnabled()) {
                    Logger.info("configGuide", "return guide type == " + guideType);
                    return;
                }
                break;
            case "AllInOne":
                if (!AppConfig.isAllInOneGuideEnabled()) {
                    Logger.info("configGuide", "return guide type == " + guideType);
                    return;
                }
                break;
        }

        Logger.info("configGuide", "show guide type == " + guideType);
        if (!"Invalid".equals(guideType)) {
            // The call-theme guide skips runWithLimit and its counter; the other types run through
            // runWithLimit with the key and limit from loadGuideConfig, and guideShowing is set
            // only when that call returns true.
            if ("CrossColorPhoneAlert".equals(guideType)) {
                showInCallThemeGuide();
            } else if (DisplayUtils.runWithLimit(new Runnable() {
                @Override public void run() {
                    switch (guideType) {
                        case "AllInOne":
                            showAllInOneGuide();
                            break;
                        case "AllFeatureGuide":
                            startAllFeatureGuide();
                            break;
                        default:
                            break;
                    }
                }
            }, guideShowTimesKey, guideLimitTimes)) {
                guideShowing = true;
            }
        }
    }


    /**
     * Resets guideType to "Invalid" first, so a run that finds nothing enabled leaves no guide to
     * show.
     */
    private void loadGuideConfig() {
        guideType = "Invalid";
        String configTriggerName = ConfigReader.getString("Invalid",
                new String[]{"Application", "FeaturesGuide", "ShowWhichGuideAlertFirst"});
        List<String> showGuides = new ArrayList<>(4);
        // The remotely named guide wins when enabled; otherwise the first enabled entry of
        // featureGuides is taken, and only if none is enabled is one of the enabled phone alerts
        // chosen at random, each of three enabled alerts getting a one in three chance.
        if (!FeatureCheck.isAlertEnabled(configTriggerName)) {
            for (String type : FeatureCheck.featureGuides) {
                if (FeatureCheck.isAlertEnabled(type)) {
                    guideType = type;
                    break;
                }
            }
            if (TextUtils.equals(guideType, "Invalid")) {
                for (String type : FeatureCheck.phoneAlerts) {
                    if (FeatureCheck.isAlertEnabled(type)) {
                        showGuides.add(type);
                    }
                }
                if (!showGuides.isEmpty()) {
                    guideType = showGuides.get(new Random().nextInt(showGuides.size()));
                }
            }
        } else {
            guideType = configTriggerName;
        }

        // Only these two types set a counter key and limit; for any other type both keep the
        // values from an earlier call.
        switch (guideType) {
            case "AllInOne":
                guideShowTimesKey = "PREFS_ALL_IN_ONE_GUIDE_SHOW_TIMES";
                guideLimitTimes = AppConfig.getAllInOneGuideShowLimit();
                break;
            case "AllFeatureGuide":
                guideShowTimesKey = "PREFS_ALL_FEATURE_GUIDE_SHOW_TIMES";
                guideLimitTimes = AppConfig.getAllFeatureGuideShowLimit();
                break;
        }
        Logger.info("configGuide", "guide type == " + guideType + ", limit time = " + guideLimitTimes);
    }

    private void updateLightImage() {
        // Only the new UI outside LCD mode has these two images to swap.
        if (!newUi || lcdMode) return;

        Logger.info("LightAnim", "reset isLight: " + lightManager.isPressed());
        if (lightManager.isPressed()) {
            flashlightButton.setImageResource(R.drawable.flashlight_button_on);
            flashlightMainBg.setImageResource(R.drawable.flashlight_main_light_bg);
        } else {
            flashlightButton.setImageResource(R.drawable.flashlight_button_off);
            flashlightMainBg.setImageResource(R.drawable.flashlight_main_dim_bg);
        }
    }

    private void startAllFeatureGuide() {
        if (guideShowing) return;

        guideShowing = true;
        // skipNextResume stops the return from the guide from relighting the lamp.
        skipNextResume = true;
        startActivity(new Intent(this, AllFeatureGuideActivity.class));
        overridePendingTransition(R.anim.acb_phone_alert_anim_in, R.anim.acb_phone_alert_anim_out);
    }

    /**
     * Returns true only for the new UI with exit ads enabled and exitPending set; in every other
     * enabled case it restores the controls the exit page hides, which is why onResume calls it.
     */
    private boolean tryShowExitPage() {
        if (!newUi || !ExitAdUtils.isExitAdEnabled()) return false;

        if (exitPending) {
            showExitPage();
            flashlightButton.setVisibility(View.INVISIBLE);
            colorFlashButton.setVisibility(View.INVISIBLE);
            settingsButton.setVisibility(View.INVISIBLE);
            bannerAd.setVisibility(View.INVISIBLE);
            return true;
        } else {
            flashlightButton.setVisibility(View.VISIBLE);
            colorFlashButton.setVisibility(View.VISIBLE);
            settingsButton.setVisibility(View.VISIBLE);
            bannerAd.setVisibility(View.VISIBLE);
        }
        return false;
    }

    private void showExitPage() {
        // inflate works once and replaces the stub; if it throws, the stub is just made visible,
        // and on a later call the stub lookup can return null, so the page is looked up by its own
        // id below.
        ViewStub vs = findViewById(R.id.exiting_page_walk);
        if (vs != null) {
            try {
                vs.inflate();
                vs.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                vs.setVisibility(View.VISIBLE);
            }
        } else Logger.info("ExitPage", "ExitPageA is null");

        View exitingView = findViewById(R.id.exiting_page);
        if (exitingView == null) {
            Logger.info("ExitPage", "ExitPageA show layout is null");
            // With no exit layout to animate, the activity still finishes one second later through
            // exitRunnable.
            handler.postDelayed(exitRunnable, 1000);
        } else {
            exitingView.setVisibility(View.VISIBLE);
            final View exitText = exitingView.findViewById(R.id.exiting_text);
            if (exitText != null) {
                exitText.setAlpha(0);
                exitText.setScaleX(0);
                exitText.setScaleY(0);
                exitText.setRotation(-100);
                exitText.setPivotX(0);
                // The pivot sits on the left edge at the bottom; before layout getHeight() can be
                // 0, so at least 48 dp is used.
                exitText.setPivotY(Math.max(exitText.getHeight(), com.superapps.util.DisplayUtils.dpToPx(48.0f)));
            }
            final LottieAnimationView exitAnim = exitingView.findViewById(R.id.exiting_lottie);
            if (exitAnim != null) {
                Logger.info("ExitPage", "ExitPageA show lottie");
                exitAnim.setVisibility(View.VISIBLE);
                // Any running animation is cancelled before the listener is added and playback
                // restarts from the beginning.
                exitAnim.cancelAnimation();
                exitAnim.addAnimatorListener(new AnimatorListenerAdapter() {
                    @Override public void onAnimationEnd(Animator animation) {
                        Logger.info("ExitPage", "ExitPageA onAnimationEnd");
                        super.onAnimationEnd(animation);
                        // The activity finishes 10 ms after the animation ends.
                        handler.postDelayed(exitRunnable, 10);
                    }

                    @Override public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        Logger.info("ExitPage", "ExitPageA onAnimationStart exitText: " + exitText);
                        // The text animation begins 540 ms after the animation starts.
                        if (exitText != null) handler.postDelayed(new Runnable() {
                            @Override public void run() {
                                createExitTextAnimator(exitText).start();
                            }
                        }, 540);
                    }
                });
                exitAnim.playAnimation();
                EventTracker.logEvent("exit_animation_show_round2");
            } else {
                Logger.info("ExitPage", "ExitPageA exitAnim is null");
                handler.postDelayed(exitRunnable, 1000);
            }
        }
    }

    /**
     * Checks and clears exitPending first, so a second scheduled run, or one after the flag was
     * cleared, does nothing; finishing uses a fade-out transition.
     */
    private Runnable exitRunnable = new Runnable() {
        @Override public void run() {
            if (exitPending) {
                exitPending = false;
                FlashlightActivity.this.overridePendingTransition(0, R.anim.outalphs);
                finish();
            }
        }
    };

    /**
     * Rebuilt on every onResume; the callback forwards each consent event name and its parameters
     * to EventTracker.
     */
    private void initGdpr() {
        com.bravoria.colorphone.gdpr.GdprConfig gdprConfig = new com.bravoria.colorphone.gdpr.GdprConfig();
        gdprConfig.message = "https://flashlight-privacy.example/";
        gdprConfig.callback = new com.bravoria.colorphone.gdpr.GdprConfig.Callback() {
            @Override public void onResult(String eventName, String... params) {
                EventTracker.logEvent(eventName, params);
            }
        };

        com.bravoria.colorphone.gdpr.GdprManager.init(this, gdprConfig);
    }

    private void loadBannerAd() {
        // The ad view is created and configured once and then reused on every resume.
        if (bannerAd == null) {
            bannerAd = new net.vallara.ads.expressad.ExpressAdView(this, "BannerPlus", null);
            net.vallara.ads.base.ContainerView.CustomLayout cl = new net.vallara.ads.base.ContainerView.CustomLayout(R.layout.banner_layout);
            cl.setCallToActionId(R.id.action);
            cl.setCornerId(R.id.choice);
            cl.setIconId(R.id.icon);
            cl.setTitleId(R.id.title);
            cl.setSubtitleId(R.id.body);
            bannerAd.setCustomLayout(cl);

            bannerAd.setExpressAdViewListener(new net.vallara.ads.expressad.ExpressAdView.ExpressAdViewListener() {
                @Override public void onAdClicked(net.vallara.ads.expressad.ExpressAdView adView) {

                }

                @Override public void onAdShown(net.vallara.ads.expressad.ExpressAdView adView) {
                    EventTracker.trackEvent("Flashlight_Banner_Ad_Shown");
                }
            });
        }

        // Android rejects adding a view that already has a parent, so the banner is attached only
        // on the first call or after onDestroy's removeAllViews.
        if (bannerAd.getParent() == null) {
            FrameLayout fl = (FrameLayout) findViewById(R.id.ad_position);
            fl.addView(bannerAd, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }

        bannerAd.setVisibility(View.VISIBLE);
        bannerAd.setAutoSwitchAd(3);
    }

    /**
     * Cached after the first reflective lookup so later calls to saveFragmentState can invoke the
     * method directly.
     */
    private Object fragmentManager;
    private Method noteStateNotSavedMethod;
    private String[] fragmentActivityNames = new String[]{
            "Activity", "FragmentActivity"
    };
    /**
     * On first use it walks up the superclasses to the one whose simple name is Activity or
     * FragmentActivity, reads its mFragments field, finds noteStateNotSaved and calls it; this
     * clears the fragment manager's state-saved flag. Every exception is swallowed.
     */
    private void saveFragmentState() {
        try {
            if (noteStateNotSavedMethod != null && fragmentManager != null) {
                noteStateNotSavedMethod.invoke(fragmentManager);
            } else {
                Class cls = getClass();
                do {
                    cls = cls.getSuperclass();
                } while (!fragmentActivityNames[0].equals(cls.getSimpleName())
                        && !fragmentActivityNames[1].equals(cls.getSimpleName()));
                Field fragmentMgrField = findField(cls, "mFragments");
                if (fragmentMgrField != null) {
                    fragmentManager = fragmentMgrField.get(this);
                    noteStateNotSavedMethod = findMethod(fragmentManager, "noteStateNotSaved");
                    if (noteStateNotSavedMethod != null) {
                        noteStateNotSavedMethod.invoke(fragmentManager);
                    }
                }
            }
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Called when a system dialog is dismissed and on the back key. For example, with
     * lightStateExit 1, screen mode on, and no menu open or banner takeover, the screen and the
     * light are released and selectedIndex returns to 0; the widgets are refreshed in every case.
     */
    private void resetLightState() {
        rateAlertEnabled = false;
        if (lcdMode) {
            if (flashlightView != null && flashlightView.isScreenMode()) {
                flashlightView.releaseScreen();
                SkinConfig.selectedIndex = 0;
            }
            SkinConfig.lightingFrequency = 0;
            flashlightView.release();
        } else if (1 == SkinConfig.lightStateExit) {
            if (!this.openingMenu && flashlightView.isScreenMode() && !this.resumeBlocked) {
                flashlightView.releaseScreen();
                SkinConfig.selectedIndex = 0;
                SkinConfig.lightingFrequency = 0;
                flashlightView.release();
            }
        } else {
            // With lightStateExit other than 1, the light is released only when selectedIndex is
            // already 0.
            if (SkinConfig.selectedIndex == 0 && !this.openingMenu && !this.resumeBlocked) {
                SkinConfig.lightingFrequency = 0;
                flashlightView.release();
            }
        }
        restoreWidgetState();
    }

    public void setBrightnessLevel(int level) {
        // Has no effect until initLightHelper has run from initState.
        if (lightHelper != null) lightHelper.setLevel(level);
    }

    /**
     * commit writes at once, in the per-key file that getIntPreference reads.
     */
    public void putIntPreference(String stateKey, int index) {
        SharedPreferences pref = getSharedPreferences(stateKey, MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(stateKey, index);
        editor.commit();
    }

    @Override
    public void onReceive(String eventId, DataBundle args) {
        // The guide is queued only while the activity is in the foreground, at most once, while
        // the device is prepared on every session start.
        if ("hs.app.session.SESSION_START".equals(eventId)) {
            sessionEnded = false;
            if (inForeground) {
                AppConfig.onSessionStart();

                AnalyticsFacade.logEventValues("Flashlight_MainView_Opened");
                EventTracker.trackEvent("Flashlight_MainView_Opened");
                ExitAdUtils.onMainViewOpen();

                Logger.info("TAG_Session", " is == " + (SessionManager.getInstance().getSessionCount()));
                // Queued once, and only when getSessionCount() returns at least 2. It runs when the window next
                // gains focus.
                if (!pendingRunnables.contains(guideRunnable) && SessionManager.getInstance().getSessionCount() >= 2) {
                    pendingRunnables.add(guideRunnable);
                }
            }
            com.tormerio.flashlight.FlashlightDevice.getInstance().prepare();
        }

        if ("hs.app.session.SESSION_END".equals(eventId)) {
            sessionEnded = true;
            // Unless a guide flag is set, the session end clears skipNextResume and releases both
            // the screen and the flashlight device.
            if (!guideDisplayed && !secondaryGuideShown) {
                skipNextResume = false;
                flashlightView.releaseScreen();
                com.tormerio.flashlight.FlashlightDevice.getInstance().release();
            }
        }
    }

    public void showAlertDialog(String message, final boolean needRemember) {
        // dialogShowing stays true until OK is pressed; onRestart reads it so the camera tip is
        // not stacked on an open dialog.
        dialogShowing = true;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int id) {
                        dialogShowing = false;
                        dialog.cancel();
                        if (needRemember) {
                            SkinConfig.lastIndex = 1;
                            putIntPreference(SkinConfig.lcdTipsKey, SkinConfig.lastIndex);
                        }
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.setTitle(android.R.string.dialog_alert_title);
        dialog.setIcon(android.R.drawable.ic_dialog_info);
        dialog.show();
        dialogs.add(dialog);
    }

    public void showView(boolean turnOn) {
        Logger.debug(TAG, "showView show： " + turnOn + "  Lcd: " + lcdMode + "  NewUI: " + newUi);

        // Nothing changes outside LCD mode; the new UI toggles the whole button container, the old
        // one only flashlightView.
        if (!lcdMode) return;
        if (newUi && containerView != null) {
            containerView.setVisibility(turnOn ? View.VISIBLE : View.INVISIBLE);
        } else if (flashlightView != null) {
            if (turnOn) {
                flashlightView.setVisibility(View.VISIBLE);
            } else {
                flashlightView.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void showMainView() {
        // Swaps the fullscreen loading view for the main layout; onStart calls it only on first
        // launch.
        fullscreenLoadView.setVisibility(View.GONE);
        mainViewLayout.setVisibility(View.VISIBLE);
    }

    /**
     * A banner ad took over the screen (full-screen ad or left the app): until the next resume
     * the light is not released.
     */
    public void markBannerShowing() {
        resumeBlocked = true;
    }

    /**
     * Written by the legacy banner view: when its full-screen ad was last dismissed.
     */
    public final BannerState configWatcher = new BannerState();

    public static class BannerState {
        public long scrollLocked;
    }

    public void showAllInOneGuide() {
        // Returns at once if a guide is already open in this start; skipNextResume keeps the light
        // as it is on return.
        if (guideShowing) return;

        guideShowing = true;
        skipNextResume = true;
        startActivity(new Intent(this, AllInOneGuideActivity.class));
        overridePendingTransition(R.anim.acb_phone_alert_anim_in, R.anim.acb_phone_alert_anim_out);
    }

    public void showInCallThemeGuide() {
        if (guideShowing) return;

        // Both flags are set before the ScreenFlashPrefs check, so they hold even when no guide
        // activity starts.
        guideShowing = true;
        skipNextResume = true;
        if (com.bravoria.call.screenflash.ScreenFlashPrefs.shouldShowGuide()) {
            InCallThemeGuideActivity.startGuide(this, 100, 2);
            overridePendingTransition(R.anim.alert_anim_in, R.anim.alert_anim_out);
        }
    }

    public SkinBitmaps getScreenConfig() {
        return this.screenConfig;
    }

    public void switchOnLight() {
        // press is skipped when the manager already reports pressed, so repeated calls leave it
        // on.
        if (lightManager != null && !lightManager.isPressed()) {
            lightManager.press();
        }
        Logger.info("LightAnim", "switchOnLight");
        updateLightImage();
    }

    public void turnOffLight() {
        // Unlike switchOffLight this calls release rather than releaseScreen and leaves the button
        // images unchanged.
        if (lightManager != null) {
            lightManager.release();
        }
        Logger.info("LightAnim", "turnOffLight");
    }

    public void switchOffLight() {
        if (lightManager != null) {
            // After releaseScreen the images are redrawn from the manager's new pressed state.
            lightManager.releaseScreen();
        }
        Logger.info("LightAnim", "switchOffLight");
        updateLightImage();
    }

    public boolean isLcdMode() {
        return this.lcdMode;
    }

    public View getCoverView() {
        return this.coverView;
    }

    public View getRootView() {
        return findViewById(R.id.root_view);
    }

    public void markSkipResume() {
        this.skipNextResume = true;
    }

    public void showRateAlert() {
        Log.e("RateAlert", "" + rateAlertEnabled);
        // rateAlertEnabled is true from onResume until onPause or resetLightState, so Alerts are
        // released only while the screen is resumed and otherwise held.
        if (this.rateAlertEnabled) {
            Alerts.release();
        } else {
            Alerts.hold();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug(TAG, "onCreate");

        mLifecycleHelper = new SystemDialogWatcher(this);
        // Dismissing a system dialog runs the same light reset as the back key.
        mLifecycleHelper.setListener(new SystemDialogWatcher.DismissListener() {
            @Override
            public void onDismiss() {
                resetLightState();
            }
        });
        mLifecycleHelper.register();

        // The session start and end events arrive in onReceive() below.
        HSGlobalNotificationCenter.addObserver("hs.app.session.SESSION_START", this);
        HSGlobalNotificationCenter.addObserver("hs.app.session.SESSION_END", this);
        HSGlobalNotificationCenter.addObserver("hs.commons.config.CONFIG_CHANGED", this);

        // fullscreen, turn the screen on and keep it on
        Window win = getWindow();
        // Fullscreen, and the screen is switched on and kept on while this window shows.
        win.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        win.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The layout must be set before any findViewById below and before initFlashlight looks up
        // root_view.
        setContentView(R.layout.main_flashlight);

        fullscreenLoadView = findViewById(R.id.fullscreen_load_view);
        mainViewLayout = findViewById(R.id.main_view_layout);
        adLoadViewLayout = findViewById(R.id.fullscreen_load_ad_view);
        adLoadingView = (AdLoadingView) findViewById(R.id.adProgressWheel);

        colorFlashButton = findViewById(R.id.flashlight_colorflash_button);
        // The screen-flash button shows only when the alert feature is enabled and opens the theme
        // preview.
        if (FeatureCheck.isAlertFeatureEnabled()) {
            colorFlashButton.setVisibility(View.VISIBLE);
            colorFlashButton.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    AnalyticsFacade.logEventValues("Flashlight_Settings_ScreenFlash_Clicked");
                    EventTracker.trackEvent("Flashlight_Settings_ScreenFlash_Clicked");

                    Intent intent = new Intent(FlashlightActivity.this, InCallThemePreviewActivity.class);
                    startActivity(intent);
                }
            });
        } else {
            colorFlashButton.setVisibility(View.GONE);
        }

        needsLightRestart = false;

        instance = this;
        isDestroyed = false;

        // Runs last because it needs the views and instance set above.
        initFlashlight();
    }


    @Override
    protected void onDestroy() {
        Logger.debug(TAG, "onDestroy");
        this.isDestroyed = true;
        needsLightRestart = false;

        mLifecycleHelper.unregister();
        SkinConfig.tipsShownFlag = false;
        flashlightView.destroy();
        // After a session end the next creation starts with selectedIndex 0; the stored lighting
        // frequency is always reset to 0.
        if (sessionEnded) {
            SkinConfig.selectedIndex = 0;
        }
        putIntPreference("ihandy_lighting_frequency", 0);

        lightHelper.release();

        RelativeLayout rootView = findViewById(R.id.root_view);
        // Removing all views detaches the banner, so a new instance can attach it again.
        rootView.removeAllViews();

        // for widget
        restoreWidgetState();

        try {
            Thread.sleep(800);
        } catch (InterruptedException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }

        if (bannerAd != null) {
            bannerAd.destroy();
        }
        bannerAd = null;

        // Unregisters from all three notifications before the activity is torn down.
        HSGlobalNotificationCenter.removeObserver(this);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            resetLightState();
            ExitAdUtils.onMainViewBack();

            // exitPending is set before trying; because of the short-circuit, tryShowExitPage runs
            // only when no exit ad was shown, and if neither shows, the flag stays set and the
            // normal back handling runs.
            if (ExitAdUtils.isExitAdEnabled() && !exitPending) {
                exitPending = true;
                if (ExitAdUtils.showExitAdIfNeed(this) || tryShowExitPage()) {
                    return true;
                }
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            AnalyticsFacade.logEventValues("option_button_clicked withParmeters:");

            // openingMenu keeps resetLightState and onRestart from acting while the menu screen
            // opens; onResume clears it.
            openingMenu = true;
            Intent i = new Intent();
            i.setClass(FlashlightActivity.this, FlashlightSetting.class);
            startActivity(i);
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onPause() {
        Logger.debug(TAG, "onPause");
        inForeground = false;
        rateAlertEnabled = false;
        // From here on, onStart skips the main-view swap and the guide delay drops to 300 ms.
        firstLaunch = false;

        // In LCD mode the screen light is released whenever the activity pauses.
        if (lcdMode) {
            if (flashlightView != null && flashlightView.isScreenMode()) {
                flashlightView.releaseScreen();
                SkinConfig.selectedIndex = 0;
            }
            SkinConfig.lightingFrequency = 0;
            flashlightView.release();
        }
        super.onPause();
    }

    @Override
    protected void onRestart() {

        // The camera tip is shown again on restart only if it is still flagged, the restart did
        // not come from the menu, and no dialog is already open.
        if (SkinConfig.checkedFlag) {
            if (!openingMenu) {
                if (!dialogShowing) {
                    showAlertDialog(getResources().getString(R.string.camera_tip), false);
                }
            }
        }
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.debug(TAG, "onResume");

        initGdpr();

        FlagHolder.Flag.enabled = false;
        // Set by onStop after it released the light, so the manager is started again before
        // relighting.
        if (needsLightRestart) {
            lightManager.start();
            needsLightRestart = false;
        }
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        applyButtonBrightness();


        // Per-visit flags are cleared here, and rateAlertEnabled is set, so each resume starts
        // fresh.
        guideDisplayed = false;
        secondaryGuideShown = false;
        openingMenu = false;
        resumeBlocked = false;
        rateAlertEnabled = true;

        // Normal resumes turn the light on unless the manager is in screen mode; a resume after
        // settings, a guide or the exit flow only clears skipNextResume.
        if ((skipNextResume || exitPending) == false) {
            if (!lightManager.isScreenMode()) {
                SkinConfig.selectedIndex = 1;
            }

            if (flashlightView != null && !lightManager.isScreenMode()) {
                flashlightView.turnOn();
                lightManager.press();
            }

            // tipsCount is cleared in onStop, so this branch acts at most once per visit.
            if (1 == SkinConfig.tipsCount && !lightManager.isScreenMode()) {
                SkinConfig.selectedIndex = 1;
                AnalyticsFacade.logEventValues("No_LED_Alert_Viewed");
                flashlightView.turnOn();
                lightManager.press();
            }
        } else skipNextResume = false;

        // Banner, config refresh and exit page run on every resume, after the light logic.
        loadBannerAd();
        AppConfig.refresh(this);
        tryShowExitPage();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        saveFragmentState();
    }

    @Override
    protected void onStart() {
        // Clearing guideShowing allows one guide per start; inForeground gates guide queuing in
        // onReceive.
        guideShowing = false;
        inForeground = true;
        super.onStart();
        Logger.debug(TAG, "onStart");

        if (firstLaunch) {
            showMainView();
        }
        ExitAdUtils.requestFullScreenAd();
    }

    @Override
    protected void onStop() {
        Logger.debug(TAG, "onStop");
        adLoadingView.stopAnimation();
        // Cancels every pending post: the button re-enable, the delayed guide and any scheduled
        // exitRunnable.
        handler.removeCallbacksAndMessages(null);

        SkinConfig.defaultEnabled = false;
        // Settings are saved on every stop, so loadPreferences reads them on the next creation.
        putIntPreference("ihandy_light_state", SkinConfig.lightState);
        putIntPreference("ihandy_sound_state", SkinConfig.soundState);
        putIntPreference("ihandy_light_state_exit", SkinConfig.lightStateExit);
        putIntPreference(SkinConfig.runTimesKey, SkinConfig.counterReset);
        putIntPreference(SkinConfig.runAlertStateKey, SkinConfig.defaultRunCount);
        SkinConfig.tipsCount = 0;

        //for widget update
        restoreWidgetState();

        // for dismiss the dialog
        dismissDialogs();

        // On a normal stop skipNextResume is false and the light is always released; when another
        // screen of this app was opened, it is released only if selectedIndex is 1, no guide flag
        // is set and the session has ended.
        if ((!skipNextResume || (SkinConfig.selectedIndex == 1 && !guideDisplayed && !secondaryGuideShown && sessionEnded))) {
            SkinConfig.selectedIndex = 0;
            SkinConfig.lightingFrequency = 0;
            needsLightRestart = true;

            flashlightView.releaseScreen();
            flashlightView.release();
        }

        super.onStop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // In LCD screen mode a touch anywhere on the screen counts as a press.
                if (lcdMode) {
                    if (flashlightView != null && flashlightView.isScreenMode()) {
                        flashlightView.press();
                    }
                }
                break;
            default:
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onWindowFocusChanged(boolean focused) {
        super.onWindowFocusChanged(focused);
        Logger.debug(TAG, "onFocusChanged " + focused);
        if (focused) {
            // Runs each queued task once on the main thread, then empties the queue so it does not
            // run again on a later focus gain.
            for (Runnable runnable : pendingRunnables) {
                runnable.run();
            }
            pendingRunnables.clear();
        }
    }
}
