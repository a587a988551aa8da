/*
 * Shows the notifications kept by NotificationServiceV18 as a list on a lock-screen page and
 * reacts to taps on them. Each refresh reads a fresh copy of that list and hands it to the inner
 * adapter. Refresh runs on start, when the page is shown, when the main page refreshes and
 * whenever NOTIFICATION_REFRESHED arrives. The observing flag guards the observer registration, so
 * onStart and onStop can be called repeatedly and in any order. When the notification page is
 * disabled, an empty list is shown and counted instead.
 */
package com.zalrano.ledflashlight.washer.lockscreen;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.pm.PackageManager;
import android.service.notification.StatusBarNotification;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tormerio.app.analytics.AnalyticsFacade;
import com.tormerio.commons.notificationcenter.HSGlobalNotificationCenter;
import com.tormerio.commons.notificationcenter.NotificationObserver;
import com.tormerio.commons.utils.DataBundle;
import com.tormerio.commons.utils.Logger;
import com.zalrano.ledflashlight.washer.R;
import com.zalrano.ledflashlight.washer.b.NotificationGuideUtils;
import com.zalrano.ledflashlight.washer.service.NotificationServiceV18;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Drives the lock screen's notification page: the notifications NotificationServiceV18 keeps,
 * shown once notification access is granted. Tapping one opens it and unlocks (page 0).
 */
public class NotificationPageController implements NotificationObserver {

    private final Context context;
    private final ListView listView;
    private final NotificationAdapter adapter = new NotificationAdapter();
    private LockScreenActivity.PageSelectListener pageSelectListener;
    /**
     * True while registered with HSGlobalNotificationCenter; it keeps onStart from adding a second
     * registration and onStop from removing one that is not there.
     */
    private boolean observing;

    public NotificationPageController(Context context, View page) {
        this.context = context;
        listView = (ListView) page.findViewById(R.id.lock_screen_notification_list);
        // With no rows the empty view replaces the list. A disabled page looks the same, because
        // loadNotifications then returns an empty list.
        listView.setEmptyView(page.findViewById(R.id.lock_screen_notification_empty));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter holds the list bound at the last refresh, so the position matches
                // the row the user saw.
                open(adapter.getItem(position));
            }
        });
        // The page is built while the lock screen is already started.
        onStart();
    }

    public void setPageSelectListener(LockScreenActivity.PageSelectListener listener) {
        pageSelectListener = listener;
    }

    /**
     * The page carries no ad.
     */
    public boolean hasShownAd() {
        return false;
    }

    public int getNotificationCount() {
        // Builds a fresh list on each call instead of reading the adapter, so the count can differ
        // from what the page shows until the next refresh.
        return loadNotifications().size();
    }

    public void onMainPageRefreshed() {
        refresh();
    }

    public void onPageShown() {
        refresh();
    }

    /**
     * The lock screen goes away: the page stops following the notifications.
     */
    public void onUnlock() {
        onStop();
    }

    public void onStart() {
        if (!observing) {
            observing = true;
            HSGlobalNotificationCenter.addObserver(NotificationServiceV18.NOTIFICATION_REFRESHED, this);
        }
        // Runs even when already observing, so a repeated onStart still reloads the list.
        refresh();
    }

    public void onStop() {
        if (observing) {
            observing = false;
            // Removes this object from every name it observes; NOTIFICATION_REFRESHED is the only
            // name it is added to here.
            HSGlobalNotificationCenter.removeObserver(this);
        }
    }

    @Override
    public void onReceive(String name, DataBundle bundle) {
        if (NotificationServiceV18.NOTIFICATION_REFRESHED.equals(name)) {
            refresh();
        }
    }

    private List<StatusBarNotification> loadNotifications() {
        // Returns a new empty list instead of the service's list, so disabling the page empties it
        // on the next refresh.
        if (!NotificationGuideUtils.isNotificationPageEnabled(context)) {
            return new ArrayList<>();
        }
        // The service returns a copy made under its lock, so the adapter owns this list and later
        // changes in the service don't reach it before the next refresh.
        return NotificationServiceV18.getNotifications();
    }

    private void refresh() {
        adapter.setNotifications(loadNotifications());
    }

    private void open(StatusBarNotification sbn) {
        // A notification without a content intent only switches the page. A cancelled intent is
        // logged and the page still switches.
        PendingIntent contentIntent = sbn.getNotification().contentIntent;
        if (contentIntent != null) {
            try {
                contentIntent.send();
            } catch (PendingIntent.CanceledException e) {
                Logger.warn("NotificationPage", "notification intent cancelled: " + sbn.getPackageName());
            }
        }
        // The event is logged and the page switch is requested even when sending the intent
        // failed.
        AnalyticsFacade.logEventValues("NotificationPage_Notification_Clicked");
        if (pageSelectListener != null) {
            pageSelectListener.onPageSelected(0);
        }
    }

    private class NotificationAdapter extends BaseAdapter {

        private List<StatusBarNotification> notifications = new ArrayList<>();

        void setNotifications(List<StatusBarNotification> notifications) {
            // Replaces the list reference rather than its contents, then asks the list view to
            // redraw every row.
            this.notifications = notifications;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return notifications.size();
        }

        @Override
        public StatusBarNotification getItem(int position) {
            return notifications.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so every field below is set on each call; otherwise a reused row
            // would keep data from its previous notification.
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.lock_screen_notification_item, parent, false);
            }
            StatusBarNotification sbn = getItem(position);
            Notification notification = sbn.getNotification();
            ImageView icon = (ImageView) view.findViewById(R.id.notification_item_icon);
            try {
                // Uses the posting app's icon. If that package can no longer be found, the icon is
                // cleared rather than left from a recycled row.
                icon.setImageDrawable(context.getPackageManager().getApplicationIcon(sbn.getPackageName()));
            } catch (PackageManager.NameNotFoundException e) {
                icon.setImageDrawable(null);
            }
            // Title and text come from the notification extras and may be null. With no text the
            // ticker text is shown instead, and a null title leaves the title empty.
            CharSequence title = notification.extras.getCharSequence(Notification.EXTRA_TITLE);
            CharSequence text = notification.extras.getCharSequence(Notification.EXTRA_TEXT);
            ((TextView) view.findViewById(R.id.notification_item_title)).setText(title);
            ((TextView) view.findViewById(R.id.notification_item_text)).setText(text != null ? text : notification.tickerText);
            ((TextView) view.findViewById(R.id.notification_item_time)).setText(
                    DateFormat.getTimeFormat(context).format(new Date(sbn.getPostTime())));
            return view;
        }
    }
}
