package com.zalrano.ledflashlight.washer.boost;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tormerio.app.framework.HSApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Used-RAM percentage and the memory boost (ending the background processes of other apps), with
 * listeners that follow both.
 */
public class MemoryBoostManager {

    public interface MemoryBoostListener {
        /**
         * The used-RAM percentage after a refresh.
         */
        void updateMemory(int percent);

        /**
         * The used-RAM percentage after a boost.
         */
        void onBoostStep(int percent);
    }

    private static final MemoryBoostManager INSTANCE = new MemoryBoostManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<MemoryBoostListener> listeners = new ArrayList<>();

    private MemoryBoostManager() {
    }

    public static MemoryBoostManager getInstance() {
        return INSTANCE;
    }

    /**
     * Used RAM as a percentage of the total, 0 when the total is unknown.
     */
    public int getRamPercent() {
        long total = MemoryInfo.getInstance().getTotalRamBytes();
        if (total <= 0) {
            return 0;
        }
        long used = total - MemoryInfo.getInstance().getAvailableRamBytes();
        return (int) (used * 100 / total);
    }

    /**
     * Starts a refresh: the listeners hear the current percentage on the next main-thread turn.
     */
    public void prepare() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                int percent = getRamPercent();
                for (MemoryBoostListener listener : new ArrayList<>(listeners)) {
                    listener.updateMemory(percent);
                }
            }
        });
    }

    public void addListener(MemoryBoostListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(MemoryBoostListener listener) {
        listeners.remove(listener);
    }

    /**
     * Ends the background processes of the other running apps and tells the listeners the
     * percentage left.
     */
    void boost() {
        Context context = HSApplication.getContext();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.importance < ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE
                        || process.pkgList == null) {
                    continue;
                }
                for (String packageName : process.pkgList) {
                    if (!context.getPackageName().equals(packageName)) {
                        try {
                            activityManager.killBackgroundProcesses(packageName);
                        } catch (SecurityException e) {
                            // Without KILL_BACKGROUND_PROCESSES nothing can be ended.
                            return;
                        }
                    }
                }
            }
        }
        int percent = getRamPercent();
        for (MemoryBoostListener listener : new ArrayList<>(listeners)) {
            listener.onBoostStep(percent);
        }
    }
}
