package com.zalrano.ledflashlight.washer.lockscreen;

import java.text.Collator;
import java.util.Comparator;

/**
 * Orders apps by their shown name, as the current locale sorts text.
 */
public class AppNameComparator implements Comparator<AppItem> {

    private final Collator collator = Collator.getInstance();

    @Override
    public int compare(AppItem first, AppItem second) {
        return collator.compare(String.valueOf(first.getAppName()), String.valueOf(second.getAppName()));
    }
}
