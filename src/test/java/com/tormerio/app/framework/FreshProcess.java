package com.tormerio.app.framework;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Looper;

import com.tormerio.commons.notificationcenter.HSGlobalNotificationCenter;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCharacteristics;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * What the tests need of the process: Robolectric runs them all in one JVM, so the static state an
 * earlier test left behind is put back as a new process would start it, and work on the process's
 * own threads is waited for with the main looper running.
 */
public final class FreshProcess {

    private FreshProcess() {
    }

    /** Sets a field by reflection: the static field when target is a Class, else the object's own. */
    public static void set(Object target, String name, Object value) {
        boolean isStatic = target instanceof Class;
        try {
            Field field = (isStatic ? (Class<?>) target : target.getClass()).getDeclaredField(name);
            field.setAccessible(true);
            field.set(isStatic ? null : target, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Reads a static field by reflection. */
    public static Object get(Class<?> type, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Drops from the notification center the screens of a test, as their onDestroy would, and the
     * objects of the given packages (prefixes of class names): else they would still act on the
     * notifications of the next tests. Singletons that observe once from their start stay.
     */
    @SuppressWarnings("unchecked")
    public static void dropObservers(String... packages) {
        Map<String, List<Object>> observers = (Map<String, List<Object>>) get(HSGlobalNotificationCenter.class, "OBSERVERS");
        List<Object> gone = new ArrayList<>();
        for (List<Object> list : observers.values()) {
            for (Object observer : list) {
                boolean drop = observer instanceof Activity;
                for (String prefix : packages) {
                    drop |= observer.getClass().getName().startsWith(prefix);
                }
                if (drop) {
                    gone.add(observer);
                }
            }
        }
        for (Object observer : gone) {
            HSGlobalNotificationCenter.removeObserver(observer);
        }
    }

    /** No activity created or started yet: the next start opens a new session. */
    public static void sessions() {
        ((List<?>) get(ActivityTracker.class, "createdActivities")).clear();
        ((List<?>) get(ActivityTracker.class, "startedActivities")).clear();
        set(ActivityTracker.class, "startedCount", 0);
    }

    /**
     * Grants the app dangerous permissions before it starts, for a test class whose application
     * Robolectric creates lazily (at its first RuntimeEnvironment.getApplication()): a context of
     * the default device that does not start the app.
     */
    public static void grantBeforeStart(String... permissions) {
        shadowOf(new ContextWrapper(null) {
            @Override
            public int getDeviceId() {
                return 0;
            }
        }).grantPermissions(permissions);
    }

    /** Gives the device a back camera "0" with a flash, as Robolectric's CameraManager offers it. */
    public static void torchCamera() {
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics shadow = Shadow.extract(characteristics);
        shadow.set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadow.set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        shadowOf(cameras()).addCamera("0", characteristics);
    }

    /** Whether the torch of camera "0" is on. */
    public static boolean torchOn() {
        return shadowOf(cameras()).getTorchMode("0");
    }

    private static CameraManager cameras() {
        return (CameraManager) RuntimeEnvironment.getApplication().getSystemService(Context.CAMERA_SERVICE);
    }

    /** Runs the main looper, step by step of its clock, until the condition holds (15 s at most). */
    public static void waitFor(Duration step, Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out");
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(step);
        }
    }

    public static void waitFor(Callable<Boolean> condition) throws Exception {
        waitFor(Duration.ZERO, condition);
    }
}
