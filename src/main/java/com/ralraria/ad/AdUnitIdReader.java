/*
 * Collects the non-empty ad unit ids stored under keys id1, id2 and id3 of a config map, in that
 * order.
 */
package com.ralraria.ad;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AdUnitIdReader {

    /**
     * Values must be Strings or absent; a missing or empty entry is skipped, so id1 "a", id2 ""
     * and id3 "c" give ["a", "c"]. A non-String value throws ClassCastException.
     */
    public static String[] getAdUnitIds(Map<String, Object> config) {
        List<String> adUnitIds = new ArrayList<String>();
        String id1 = (String) config.get("id1");
        if (!TextUtils.isEmpty(id1)) {
            adUnitIds.add(id1);
        }
        String id2 = (String) config.get("id2");
        if (!TextUtils.isEmpty(id2)) {
            adUnitIds.add(id2);
        }
        String id3 = (String) config.get("id3");
        if (!TextUtils.isEmpty(id3)) {
            adUnitIds.add(id3);
        }

        return adUnitIds.toArray(new String[adUnitIds.size()]);
    }

}
