/*
 * Listeners map to the action names they asked for, and receivers map system actions to the single
 * platform receiver for each. register records the actions and creates any missing receiver on the
 * application context. unregister drops receivers that no remaining listener needs. Each receiver
 * calls dispatch, which matches listeners at delivery time through the relay mapping.
 */
package com.superapps.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps one real receiver per system action and fans each intent out to the listeners that
 * asked for it. The screen broadcasts are also offered under the relay actions
 * "unordered_screen_on" / "unordered_screen_off"; a listener that registers a relay action gets
 * the intent under that action. Other actions pass through unchanged.
 */
public class BroadcastCenter {

    public static final String ACTION_UNORDERED_SCREEN_ON = "unordered_screen_on";
    public static final String ACTION_UNORDERED_SCREEN_OFF = "unordered_screen_off";

    /**
     * Maps each relay action to its system action; an action absent here stands for itself.
     */
    private static final Map<String, String> RELAY_TO_SYSTEM = new HashMap<>();

    static {
        RELAY_TO_SYSTEM.put(ACTION_UNORDERED_SCREEN_ON, Intent.ACTION_SCREEN_ON);
        RELAY_TO_SYSTEM.put(ACTION_UNORDERED_SCREEN_OFF, Intent.ACTION_SCREEN_OFF);
    }

    /** The actions each listener asked for, as it named them. */
    private static final Map<BroadcastListener, List<String>> listeners = new LinkedHashMap<>();
    /** One registered receiver per system action. */
    private static final Map<String, BroadcastReceiver> receivers = new HashMap<>();

    public static synchronized void register(Context context, BroadcastListener listener, IntentFilter filter) {
        Context appContext = context.getApplicationContext();
        // Registering the same listener again only adds actions it lacks, so one action is never
        // listed twice for it.
        List<String> actions = listeners.get(listener);
        if (actions == null) {
            actions = new ArrayList<>();
            listeners.put(listener, actions);
        }
        for (int index = 0; index < filter.countActions(); index++) {
            String action = filter.getAction(index);
            if (!actions.contains(action)) {
                actions.add(action);
            }
            // Receivers are keyed by system action, so a relay action and its system action share
            // one receiver; for example, unordered_screen_on and ACTION_SCREEN_ON both use the
            // ACTION_SCREEN_ON receiver.
            ensureReceiver(appContext, systemActionOf(action));
        }
    }

    /**
     * Removes the listener from every action; a listener that was never registered is ignored.
     */
    public static synchronized void unregister(Context context, BroadcastListener listener) {
        // The listener is removed first so that isWanted below sees only the listeners that
        // remain.
        if (listeners.remove(listener) == null) {
            return;
        }
        Context appContext = context.getApplicationContext();
        // Removal goes through the iterator so the map is not changed during its own iteration.
        Iterator<Map.Entry<String, BroadcastReceiver>> iterator = receivers.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, BroadcastReceiver> entry = iterator.next();
            if (!isWanted(entry.getKey())) {
                appContext.unregisterReceiver(entry.getValue());
                iterator.remove();
            }
        }
    }

    private static String systemActionOf(String action) {
        String systemAction = RELAY_TO_SYSTEM.get(action);
        return systemAction != null ? systemAction : action;
    }

    private static boolean isWanted(String systemAction) {
        for (List<String> actions : listeners.values()) {
            for (String action : actions) {
                if (systemActionOf(action).equals(systemAction)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void ensureReceiver(Context appContext, String systemAction) {
        if (receivers.containsKey(systemAction)) {
            return;
        }
        // The receiver looks up listeners only when a broadcast arrives, so a listener added later
        // for this action is reached without a new receiver.
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                dispatch(context, intent);
            }
        };
        IntentFilter filter = new IntentFilter(systemAction);
        // From API 33 a receiver registered for non-system broadcasts must state whether it is
        // exported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            appContext.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            appContext.registerReceiver(receiver, filter);
        }
        receivers.put(systemAction, receiver);
    }

    private static void dispatch(Context context, Intent intent) {
        String systemAction = intent.getAction();
        if (systemAction == null) {
            return;
        }
        // These are parallel lists. A listener that named both a relay action and its system
        // action appears twice and gets one intent under each name.
        List<BroadcastListener> targets = new ArrayList<>();
        List<String> targetActions = new ArrayList<>();
        // The lists are filled under the lock, and the callbacks run after it is released, so a
        // listener may register or unregister inside onReceive while no map is being iterated.
        synchronized (BroadcastCenter.class) {
            for (Map.Entry<BroadcastListener, List<String>> entry : listeners.entrySet()) {
                for (String action : entry.getValue()) {
                    if (systemActionOf(action).equals(systemAction)) {
                        targets.add(entry.getKey());
                        targetActions.add(action);
                    }
                }
            }
        }
        for (int index = 0; index < targets.size(); index++) {
            String action = targetActions.get(index);
            // A relay name gets a copy renamed to it; for example, SCREEN_OFF arrives as
            // unordered_screen_off. Only listeners that named the system action get the original
            // intent.
            Intent delivered = action.equals(systemAction) ? intent : new Intent(intent).setAction(action);
            targets.get(index).onReceive(context, delivered);
        }
    }
}
