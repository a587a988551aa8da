/*
 * Supplies the rows of the settings list from two parallel lists, titles and subtitles, built once
 * in the constructor with matching indexes. Three checkbox rows come first. A contact row follows
 * only when SkinConfig.tipsShownFlag is false, and a blank row always ends the list, so the count
 * is 4 or 5. getView picks each row's look by position and reads the checkbox states from
 * SkinConfig on every call.
 */
package com.ralraria.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ralraria.skin.SkinConfig;
import com.zalrano.ledflashlight.washer.FlashlightSetting;
import com.zalrano.ledflashlight.washer.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SettingsAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    private List<HashMap<String, Object>> titles;
    private List<HashMap<String, Object>> subtitles;

    /**
     * Holds one row's child views and is attached to the row as its tag.
     */
    public final class ViewHolder {
        public TextView title;
        public TextView subDescription;
        public CheckBox checkBox;
    }

    public SettingsAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);

        // Reads strings through FlashlightSetting.getInstance(), so that instance must exist when
        // the adapter is built.
        initItems();
    }

    private void initItems() {
        titles = new ArrayList<HashMap<String, Object>>();
        subtitles = new ArrayList<HashMap<String, Object>>();

        HashMap<String, Object> map1 = new HashMap<String, Object>();
        map1.put("title",
                FlashlightSetting.getInstance().getResources().getString(R.string.Checkbox_start));
        titles.add(map1);
        HashMap<String, Object> map1s = new HashMap<String, Object>();
        map1s.put("sub", "");
        subtitles.add(map1s);

        HashMap<String, Object> map2 = new HashMap<String, Object>();
        map2.put("title",
                FlashlightSetting.getInstance().getResources().getString(R.string.Checkbox_quit));
        titles.add(map2);
        HashMap<String, Object> map2s = new HashMap<String, Object>();
        map2s.put("sub", "");
        subtitles.add(map2s);

        HashMap<String, Object> map3 = new HashMap<String, Object>();
        map3.put("title",
                FlashlightSetting.getInstance().getResources().getString(R.string.Checkbox_sound));
        titles.add(map3);
        HashMap<String, Object> map3s = new HashMap<String, Object>();
        map3s.put("sub", "");
        subtitles.add(map3s);

        // Skipping this row moves the blank row from index 4 to index 3, and getView must match
        // that shift.
        if (!SkinConfig.tipsShownFlag) {

            HashMap<String, Object> map4 = new HashMap<String, Object>();
            map4.put("title", FlashlightSetting.getInstance().getResources()
                    .getString(R.string.MailtoUs));
            titles.add(map4);
            HashMap<String, Object> map4s = new HashMap<String, Object>();
            map4s.put("sub", FlashlightSetting.getInstance().getResources()
                    .getString(R.string.subdescription));
            subtitles.add(map4s);
        }

        // blank place
        HashMap<String, Object> map5 = new HashMap<String, Object>();
        map5.put("title", "");
        titles.add(map5);
        HashMap<String, Object> map5s = new HashMap<String, Object>();
        map5s.put("sub", "");
        subtitles.add(map5s);
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    /**
     * Rows are looked up by position inside getView, so no item object or real ID is returned.
     */
    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new row is inflated on every call and any convertView passed in is replaced, so rows
        // are never reused.
        ViewHolder holder = new ViewHolder();

        convertView = inflater.inflate(R.layout.listitem, null);

        holder.title = (TextView) convertView.findViewById(R.id.title);
        holder.subDescription = (TextView) convertView.findViewById(R.id.subDescription);
        holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkshow);
        convertView.setTag(holder);

        holder.title.setText(titles.get(position).get("title").toString());

        // A checkbox is checked only when its SkinConfig value equals 1; any other value shows it
        // unchecked.
        if (0 == position) {
            holder.checkBox.setChecked(1 == SkinConfig.lightState);
            holder.subDescription.setVisibility(View.GONE);
        } else if (1 == position) {
            holder.checkBox.setChecked(1 == SkinConfig.lightStateExit);
            holder.subDescription.setVisibility(View.GONE);
        } else if (2 == position) {
            holder.checkBox.setChecked(1 == SkinConfig.soundState);
            holder.subDescription.setVisibility(View.GONE);
        } else if (3 == position && !SkinConfig.tipsShownFlag) {// the 4th item
            holder.checkBox.setVisibility(View.INVISIBLE);
            holder.subDescription.setText(subtitles.get(position).get("sub").toString());
        } else {
            holder.checkBox.setVisibility(View.INVISIBLE);
            holder.title.setVisibility(View.INVISIBLE);
            holder.subDescription.setVisibility(View.INVISIBLE);

            convertView.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

}
