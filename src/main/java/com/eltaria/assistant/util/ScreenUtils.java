/*
 * Static helpers about screen and device state: layout direction, whether the screen is on,
 * whether the keyguard is locked, and whether a touch lands inside a view. The lock check calls
 * the keyguard method reflectively through ReflectionCache.
 */
package com.eltaria.assistant.util;

import android.annotation.TargetApi;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.os.PowerManager;
import android.view.MotionEvent;
import android.view.View;

import com.tormerio.app.framework.HSApplication;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.regex.Pattern;

public class ScreenUtils {

    public static final boolean isBelowApi16 = Build.VERSION.SDK_INT < 16;

    public static final boolean isApi18Plus = Build.VERSION.SDK_INT >= 18;

    public static final boolean isApi21Plus = Build.VERSION.SDK_INT >= 21;

    private static int cachedValueA = 0;
    private static int cachedValueB = 0;

    @TargetApi(17)
    public static boolean isRtlLayout() {
        Configuration config = HSApplication.getContext().getResources().getConfiguration();
        // Short-circuit evaluation means getLayoutDirection is reached only on API 17 and later,
        // even though the configuration is read on every level.
        return Build.VERSION.SDK_INT >= 17 &&
                (config.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL);
    }

    public static boolean isScreenOn2(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return pm.isScreenOn();
    }

    /**
     * The boolean argument is the fallback result: it is returned unchanged when the method cannot
     * be found, invoked or accessed, and replaced by the real state otherwise.
     */
    public static boolean isKeyguardLocked(Context context, boolean keyguardLocked) {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        try {
            Method keyguardLockedMethod = ReflectionCache.getDeclaredMethodCached(KeyguardManager.class, "isKeyguardLocked");
            keyguardLockedMethod.setAccessible(true);
            // The cast unboxes the result, so it assumes the method returns a Boolean.
            keyguardLocked = (boolean) keyguardLockedMethod.invoke(keyguardManager);
        } catch (NoSuchMethodException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        } catch (InvocationTargetException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        } catch (IllegalAccessException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        return keyguardLocked;
    }

    /**
     * Tests the event's raw screen coordinates against the view's drawing rect shifted to its
     * on-screen position. For example, a 100x50 unscrolled view at screen (20, 300) covers x 20 to
     * 120 and y 300 to 350, so a touch at raw (60, 320) is inside. A null view always gives false.
     */
    public static boolean isTouchInsideView(View view, MotionEvent event) {
        boolean isTouchInsideView = false;

        if (view != null) {
            Rect rect = new Rect();
            // getDrawingRect includes the view's scroll offset, so the box of a scrolled view
            // moves by that amount too.
            view.getDrawingRect(rect);

            int[] location = new int[2];
            view.getLocationOnScreen(location);
            RectF boundingBox = new RectF(rect);
            boundingBox.offset(location[0], location[1]);

            isTouchInsideView = boundingBox.contains(event.getRawX(), event.getRawY());
        }

        return isTouchInsideView;
    }

    private static final Pattern whitespaceTrimPattern = Pattern.compile("^[\\s|\\p{javaSpaceChar}]*(.*)[\\s|\\p{javaSpaceChar}]*$");


}
