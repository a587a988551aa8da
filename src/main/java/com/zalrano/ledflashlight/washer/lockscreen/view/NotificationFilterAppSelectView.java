/*
 * Lists the apps from LockerSettings, sorted with AppNameComparator, as a three-column grid of
 * rows showing icon, name and a tick image, and tapping a row flips that AppItem's selected flag.
 * The flags hold the working state: refreshSelection copies membership in selectedPackages onto
 * them, and saveSelection gathers the ticked package names back into selectedPackages and passes
 * them to LockerSettings.setNotificationFilterPackages. Taps are lost if refreshSelection runs
 * before saveSelection, so a caller keeps edits by saving first.
 */
package com.zalrano.ledflashlight.washer.lockscreen.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormerio.commons.notificationcenter.NotificationObserver;
import com.tormerio.commons.utils.DataBundle;
import com.zalrano.ledflashlight.washer.R;
import com.zalrano.ledflashlight.washer.locker.LockerSettings;
import com.zalrano.ledflashlight.washer.util.DisplayUtils;
import com.zalrano.ledflashlight.washer.lockscreen.AppItem;
import com.zalrano.ledflashlight.washer.lockscreen.AppNameComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NotificationFilterAppSelectView extends RecyclerView implements NotificationObserver {

    private AppAdapter adapter;
    /**
     * Holds the list object returned by getSelectedPackages; saveSelection edits that same object
     * in place rather than replacing the field.
     */
    private List<String> selectedPackages;

    public NotificationFilterAppSelectView(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public NotificationFilterAppSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        List<AppItem> apps = LockerSettings.getInstance().getAllApps();
        apps = sortApps(apps);
        // This list sets each row's starting tick. It changes only in
        // saveSelection.
        selectedPackages = LockerSettings.getInstance().getSelectedPackages();
        // The adapter must exist before refreshSelection below, which reads and rewrites the
        // adapter's items and then asks it to rebind.
        adapter = new AppAdapter(getContext(), apps);
        setAdapter(adapter);
        refreshSelection();
        // Three columns with one span per item means each grid row holds up to three apps; ten
        // apps fill rows of 3, 3, 3 and 1.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                adapter.getItemViewType(position);
                // Every item takes a single column.
                return 1;
            }
        });
        setLayoutManager(layoutManager);
        setVerticalFadingEdgeEnabled(true);
        // The fade length is 25 dp converted to pixels, so it scales with screen density.
        setFadingEdgeLength(DisplayUtils.dpToPx(25.0f));
    }

    /**
     * Sorts a new list so the list from getAllApps keeps its own order; an empty input gives an
     * empty result.
     */
    private List<AppItem> sortApps(List<AppItem> apps) {
        List<AppItem> sorted = new ArrayList<>();
        sorted.addAll(apps);
        Collections.sort(sorted, new AppNameComparator());
        return sorted;
    }

    /**
     * Walks the adapter's items in their sorted order, so the saved list follows display order:
     * with Alpha and Gamma ticked and Beta not, it saves Alpha's package and then Gamma's. An
     * empty selection saves an empty list.
     */
    public void saveSelection() {
        List<AppItem> appItems = adapter.getApps();
        List<String> packages = new ArrayList<>();
        for (AppItem appItem : appItems) {
            if (appItem.isSelected()) {
                packages.add(appItem.getPackageName());
            }
        }
        // Clearing and refilling keeps the same list object, so the next refreshSelection reads
        // the saved choice.
        selectedPackages.clear();
        selectedPackages.addAll(packages);

        LockerSettings.getInstance().setNotificationFilterPackages(packages);
    }

    /**
     * Each item is ticked exactly when its package name is in selectedPackages, and items whose
     * package is absent are cleared; contains is a linear scan, so the pass costs apps times
     * selected packages.
     */
    public void refreshSelection() {
        List<AppItem> appItems = adapter.getApps();
        for (AppItem appItem : appItems) {
            if (selectedPackages.contains(appItem.getPackageName())) {
                appItem.setSelected(true);
            } else {
                appItem.setSelected(false);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

    }

    @Override
    public void onReceive(String eventName, DataBundle event) {
        switch (eventName) {

        }
    }

    /**
     * Works directly on the list it is given, so getApps exposes the live items whose flags the
     * outer view reads and rewrites.
     */
    private class AppAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<AppItem> apps;
        private Context context;

        AppAdapter(Context context, List<AppItem> appItemList) {
            this.context = context;
            this.apps = appItemList;
        }

        public List<AppItem> getApps() {
            return apps;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            final AppItem item = apps.get(position);
            ((AppViewHolder) holder).icon.setImageDrawable(item.getIcon());
            ((AppViewHolder) holder).appName.setText(item.getAppName());
            ((AppViewHolder) holder).selectBox.setTag(item.getPackageName());
            // Binding sets the icon from the item's flag, so a rebound row keeps its on-screen
            // toggle.
            if (!item.isSelected()) {
                ((AppViewHolder) holder).selectBox.setImageResource(R.drawable.setting_notification_unselected);
                item.setSelected(false);
            } else {
                ((AppViewHolder) holder).selectBox.setImageResource(R.drawable.setting_notification_selected);
                item.setSelected(true);
            }
            // A new listener is set on each bind, so a recycled row toggles the item now bound to
            // it and updates that row's tick image.
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!item.isSelected()) {
                        ((AppViewHolder) holder).selectBox.setImageResource(R.drawable.setting_notification_selected);
                        item.setSelected(true);
                    } else {
                        ((AppViewHolder) holder).selectBox.setImageResource(R.drawable.setting_notification_unselected);
                        item.setSelected(false);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return apps.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with attachToRoot false leaves adding the row to the RecyclerView itself.
            return new AppViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_apps_item_view, parent, false));
        }

        @Override
        public int getItemViewType(int position) {
            // All rows share one view type, so any holder can be recycled for any position.
            return 0;
        }


        private class AppViewHolder extends ViewHolder {
            ImageView icon;
            ImageView selectBox;
            TextView appName;

            /**
             * Looks the three child views up once per inflated row, so binding does not search the
             * layout each time.
             */
            AppViewHolder(View itemView) {
                super(itemView);
                icon = (ImageView) itemView.findViewById(R.id.item_app_icon);
                selectBox = (ImageView) itemView.findViewById(R.id.item_app_select);
                appName = (TextView) itemView.findViewById(R.id.item_app_name);
            }
        }
    }
}
