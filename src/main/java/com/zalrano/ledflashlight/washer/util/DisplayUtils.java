/*
 * Static helpers for screen size, dp conversion, window setup over the keyguard, keyguard state,
 * main-process detection and a run limit kept in SharedPrefs. The size helpers read the default
 * display's metrics from the WindowManager on every call, and the dp conversions use the system
 * resources' density. Process detection reads the process name from /proc and falls back to the
 * ActivityManager list of running processes.
 */
package com.zalrano.ledflashlight.washer.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import com.eltaria.assistant.util.ScreenUtils;
import com.tormerio.app.framework.HSApplication;
import com.tormerio.commons.utils.SharedPrefs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.List;
import java.util.regex.Pattern;

@SuppressWarnings("unused")
public final class DisplayUtils {
    /**
     * Both are fixed at class load from the running SDK level: 21 is Lollipop and 16 is Jelly
     * Bean.
     */
    public static final boolean lollipopOrLater = Build.VERSION.SDK_INT >= 21;
    public static final boolean jellyBeanOrLater = Build.VERSION.SDK_INT >= 16;

    public static int getMinScreenSize(final Context context) {
        final int minScreenSize;
        // Without a context the method answers 1080 instead of reading a display.
        if (context == null) {
            minScreenSize = 1080;
        } else {
            final DisplayMetrics displayMetrics = new DisplayMetrics();
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
            // Takes the shorter side whatever the orientation: a 1080x1920 screen gives 1080 in
            // both portrait and landscape.
            minScreenSize = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
        }
        return minScreenSize;
    }

    private static final Pattern trimPattern = Pattern.compile("^[\\s|\\p{javaSpaceChar}]*(.*)[\\s|\\p{javaSpaceChar}]*$");


    /**
     * Runs the task only while the count stored under preferenceKey is below limit: with limit 3,
     * the first three calls run it and return true, and later calls return false. A limit of 0 or
     * less never runs it. The count is stored before run, so a task that throws still uses up a
     * turn.
     */
    public static boolean runWithLimit(Runnable runnable, String preferenceKey, int limit) {
        int showed = SharedPrefs.getInstance().getInt(preferenceKey, 0);
        if (showed < limit) {
            SharedPrefs.getInstance().putInt(preferenceKey, showed + 1);
            runnable.run();
            return true;
        }

        return false;
    }

    /**
     * 判断是否运行在应用主进程
     */
    public static boolean isMainProcess(Context context) {
        // A secondary process, whose name has the form package:suffix, does not match the package
        // name, so this returns false there.
        return TextUtils.equals(context.getPackageName(), getCurrentProcessName(context));
    }

    private static String getCurrentProcessName(final Context context) {
        String processName = null;
        try {
            // The kernel's cmdline file for this pid holds the process name; trim also strips the
            // trailing NUL characters that follow the name in that file.
            File file = new File("/proc/" + android.os.Process.myPid() + "/" + "cmdline");
            BufferedReader bufferedReader = new BufferedReader(new FileReader(file));
            processName = bufferedReader.readLine().trim();
            bufferedReader.close();
        } catch (final Exception e) {
            e.printStackTrace();
        }
        // When the file gave nothing, the running processes are scanned for this pid. If neither
        // source finds a name, null is returned and isMainProcess reports false.
        if (TextUtils.isEmpty(processName)) {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> appProcessList = activityManager.getRunningAppProcesses();
            if (appProcessList != null) {
                final int myPid = android.os.Process.myPid();
                for (ActivityManager.RunningAppProcessInfo appProcessInfo : appProcessList) {
                    if (appProcessInfo.pid == myPid) {
                        processName = appProcessInfo.processName;
                        break;
                    }
                }
            }
        }

        return processName;
    }

    /**
     * True while the keyguard is locked with a secure lock (PIN, pattern, password): the lock
     * screen's settings stay closed then.
     */
    public static boolean isGuardActive() {
        KeyguardManager keyguardManager = (KeyguardManager) HSApplication.getContext().getSystemService(Context.KEYGUARD_SERVICE);
        // Both conditions must hold, so a locked keyguard that unlocks with a plain swipe is not
        // secure and gives false.
        return keyguardManager != null && keyguardManager.isKeyguardLocked() && keyguardManager.isKeyguardSecure();
    }

    /**
     * The keyguard state as ScreenUtils reads it; the fallback is returned when it cannot be read.
     */
    public static boolean isKeyguardRestricted(Context context, boolean fallback) {
        return ScreenUtils.isKeyguardLocked(context, fallback);
    }

    public static float getDensity() {
        return Resources.getSystem().getDisplayMetrics().density;
    }

    /**
     * Rounds to the nearest pixel: at density 2.75, 10 dp is 27.5 and becomes 28.
     */
    public static int dp(int dp) {
        return Math.round(dp * getDensity());
    }

    public static int dpToPx(float dp) {
        return Math.round(dp * getDensity());
    }

    public static int getScreenWidth(Context context) {
        return getDisplayMetrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return getDisplayMetrics(context).heightPixels;
    }

    private static DisplayMetrics getDisplayMetrics(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics;
    }

    /**
     * Height of the navigation bar at the bottom of the screen: the part of the real display height
     * the app window does not get; 0 without a navigation bar.
     */
    public static int getBottomSpace(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        Point realSize = new Point();
        display.getSize(size);
        display.getRealSize(realSize);
        // The difference between the real and usable display heights: a real height of 1920 with
        // 1794 usable gives 126. The result is clamped so it never goes below 0.
        return Math.max(0, realSize.y - size.y);
    }

    /**
     * Full-screen window without a title that shows over the keyguard; call before setContentView.
     */
    public static void applyWindowFlags(Activity activity) {
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
    }
}
