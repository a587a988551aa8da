/*
 * Holds process-wide settings as public static fields that any code can read or overwrite, plus
 * one lookup that turns a level into a delay. Most fields are fixed starting values. minDigitArea
 * and maxDigitArea start at 0 and are written by the skin loaders in LedSkinBitmaps, so their
 * current values depend on which loader ran last. Several String fields hold fixed key names,
 * declared next to the value fields they go with.
 */
package com.ralraria.ledimage;

public class LedConfig {

    /**
     * Width-to-height ratios rounded to two places, e.g. 5/3 = 1.666… stored as 1.67;
     * aspectRatio16To9 holds 1.80 while aspectRatio16x9 below holds 1.78, so pick the field by the
     * exact value needed.
     */
    public static float aspectRatio4To3 = 1.33f;
    public static float aspectRatio5To3 = 1.67f;
    public static float aspectRatio16To9 = 1.80f;
    public static float aspectRatio3To2 = 1.5f;

    public static float aspectRatioSoft = 1.64f;

    public static float aspectRatio16x9 = 1.78f;

    public static int alertStateNone = 0;
    public static int alertStateShown = 1;

    /**
     * Sentinel for "no value"; lastRunId starts at it, so -1 there reads as not yet set.
     */
    public static int unsetValue = -1;
    public static int defaultDisplayMode = 1;

    public static int retryCount = 0;

    public static int launchCount = 0;

    public static String runTimesKey = "intellectual_run_times";
    public static int runTimes = 1;

    public static String runAlertStateKey = "intellectual_run_alert_state";
    public static boolean alertShown = false;
    public static boolean tipsShown = false;

    public static boolean stateActive = false;
    public static boolean stateDirty = false;

    public static int lastRunId = unsetValue;

    public static String lcdTipsKey = "intellectual_lcd_tips_new";
    public static boolean lcdTipsShown = false;

    public static int counter = 0;

    public static boolean enabled = true;

    public static boolean debugMode = false;

    public static int startupMode = 1;

    public static String googleChannel = "google";

    public static boolean adEnabled = false;

    /**
     * Maps levels 1 to 9 onto 900 ms down to 100 ms in 100 ms steps, i.e. 1000 - 100 * level, so
     * level 4 gives 600. Any other level, including 0, negatives and 10 or more, matches no case
     * and returns 0.
     */
    public static long getDelayMillis(int level) {
        long delayMillis = 0;
        switch (level) {
            case 1: {
                delayMillis = 900L;
                break;
            }
            case 2: {
                delayMillis = 800L;
                break;
            }
            case 3: {
                delayMillis = 700L;
                break;
            }
            case 4: {
                delayMillis = 600L;
                break;
            }
            case 5: {
                delayMillis = 500L;
                break;
            }
            case 6: {
                delayMillis = 400L;
                break;
            }
            case 7: {
                delayMillis = 300L;
                break;
            }
            case 8: {
                delayMillis = 200L;
                break;
            }
            case 9: {
                delayMillis = 100L;
                break;
            }
        }
        return delayMillis;
    }

    /**
     * Set by each LedSkinBitmaps loader, e.g. 169 and 1521 for the 8-digit 480 skins; both stay 0
     * until one of those loaders runs.
     */
    public static int minDigitArea;
    public static int maxDigitArea;

    public static String lastCampaign = null;
    public static String lastSource = null;

    public static String widgetRestartTimeKey = "widget_restart_time";
    public static String lastMedium = null;
    public static String lastTerm = null;
    public static String lastContent = null;
}
