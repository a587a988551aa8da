/*
 * Holds process-wide settings as public, non-final statics that any caller can change: state
 * codes, light and sound preferences, preference key strings, flags, scale factors, and the two
 * area values written by the SkinBitmaps loaders. It also provides a lookup that turns a strobe
 * level into a blink interval in milliseconds.
 */
package com.ralraria.skin;

public class SkinConfig {

    /**
     * stateOn and stateReady share the value 1, so a comparison against either one can't tell the
     * two apart.
     */
    public static int stateNone = 0;
    public static int stateOn = 1;
    public static int stateUnset = -1;
    public static int stateReady = 1;

    public static int counterStart = 0;

    /**
     * Settings of the main screen and the legacy settings page: light on at start, light off on
     * quit, sound (1 = on, 0 = off), and the strobe level 0..9 (0 = steady light).
     */
    public static int lightState = 1;
    public static int lightStateExit = 1;
    public static int soundState = 1;
    public static int lightingFrequency = 0;
    public static int counterReset = 0;
    public static String runTimesKey = "intellectual_run_times";
    public static int defaultRunCount = 1;
    public static String runAlertStateKey = "intellectual_run_alert_state";

    /** ---------- fields ---------- */
    public static boolean checkedFlag = false;
    public static boolean shownFlag = false;
    public static boolean pendingFlag = false;
    public static boolean dismissedFlag = false;
    public static int lastIndex = -1;

    public static String lcdTipsKey = "intellectual_lcd_tips_new";
    public static boolean tipsShownFlag = false;
    public static int tipsCount = 0;

    public static boolean defaultEnabled = true;
    public static boolean legacyFlag = false;
    public static int selectedIndex = 1;
    public static String defaultSource = "google";
    public static boolean networkFlag = false;

    public static String pendingTagE = null;
    public static String pendingTagF = null;

    public static String widgetRestartKey = "widget_restart_time";
    public static String pendingTagH = null;
    public static String pendingTagI = null;
    public static String pendingTagJ = null;


    // interval in milliseconds for levels 1..9; any other level gives 0
    static public long getIntervalMillis(int level) {
        // Levels 1 to 9 step down by 100 ms from 900, so level 4 gives 600 and level 9 gives 100.
        // Level 0, or an out-of-range value such as 10 or -1, returns 0, which matches 0 meaning a
        // steady light.
        long intervalMs = 0L;
        switch (level) {
            case 1:
                intervalMs = 900L;
                break;
            case 2:
                intervalMs = 800L;
                break;
            case 3:
                intervalMs = 700L;
                break;
            case 4:
                intervalMs = 600;
                break;
            case 5:
                intervalMs = 500;
                break;
            case 6:
                intervalMs = 400;
                break;
            case 7:
                intervalMs = 300;
                break;
            case 8:
                intervalMs = 200;
                break;
            case 9:
                intervalMs = 100;
                break;
            default:
                break;
        }

        return intervalMs;
    }


    // set by the skin loaders in SkinBitmaps
    public static int squareSmallArea;
    /**
     * Both stay 0 until a SkinBitmaps loader runs, and each later loader overwrites them.
     */
    public static int squareLargeArea;


    public static float scaleSmall = 1.33f;
    public static float scaleMedium = 1.67f;
    public static float scaleLarge = 1.8f;

    public static float scaleCompact = 1.5f;
    public static float scaleStandard = 1.64f;
    public static float scaleWide = 1.78f;
}
