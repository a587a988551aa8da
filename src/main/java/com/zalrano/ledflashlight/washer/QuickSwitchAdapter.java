/*
 * Fills each cell of the quick-switch grid from a list of QuickSwitchItem and reuses recycled cell
 * views. For an installed app it asks the package manager for the real icon; for a missing app, or
 * when that lookup fails, it shows this app's launcher icon. The dimming and the download label
 * follow the installed flag alone.
 */
package com.zalrano.ledflashlight.washer;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * Grid adapter of the quick-switch page: the app icon and name of each sibling app. An app that
 * is not installed shows this app's icon dimmed and a download label.
 */
public class QuickSwitchAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Raw list: getView casts each element to QuickSwitchItem, so any other element type throws
     * ClassCastException.
     */
    private final List items;

    public QuickSwitchAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not stay with an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.quickswitch_item, parent, false);
        }
        QuickSwitchItem item = (QuickSwitchItem) items.get(position);
        ImageView icon = (ImageView) view.findViewById(R.id.quickswitch_item_icon);
        TextView name = (TextView) view.findViewById(R.id.quickswitch_item_name);
        Drawable drawable = null;
        if (item.isInstalled()) {
            try {
                // The lookup throws if the package is gone by now; the launcher icon is then shown
                // while the label still treats the app as installed.
                drawable = context.getPackageManager().getApplicationIcon(item.getPackageName());
            } catch (PackageManager.NameNotFoundException e) {
                drawable = null;
            }
        }
        if (drawable == null) {
            drawable = context.getResources().getDrawable(R.drawable.ic_launcher);
        }
        icon.setImageDrawable(drawable);
        icon.setAlpha(item.isInstalled() ? 1f : 0.4f);
        name.setText(item.isInstalled() ? item.getName()
                : context.getString(R.string.quickswitch_download, item.getName()));
        return view;
    }
}
