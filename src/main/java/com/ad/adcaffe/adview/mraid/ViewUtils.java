package com.ad.adcaffe.adview.mraid;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.Log;
import android.view.View;

public class ViewUtils {
    /**
     * Gets the content view for the given Context.
     *
     * This method works by getting a reference to the Window from the Activity, then calls
     * the getDecorView public method. From the decor view, find the content view if possible.
     * If any of these steps fail, fall back to trying to walk the View tree to get the root view,
     * and use that.
     *
     * @param context A context for querying.
     * @param view A View whose root is used if determining the content view fails.
     * @return Returns either the content view or the root view, or null.
     */
    public static View getContentView(final Context context, final View view) {
        final View contentView = getActivityContentView(context);
        final View rootView = getRootContentView(view);

        return contentView != null ? contentView : rootView;
    }

    /**
     * Helper function that attempts to get the content View given an Activity context using
     * the public {@link Activity} methods getWindow.getDecorView.
     *
     * @param context A context for querying.
     * @return Returns the content view for the given Activity. Returns
     *         null if the context is not an Activity.
     */
    private static View getActivityContentView(final Context context) {
        // This only works if our context is an Activity
        if (!(context instanceof Activity)) {
            return null;
        }

        final Activity activity = (Activity)context;

        return activity.getWindow().getDecorView().findViewById(android.R.id.content);
    }

    /**
     * Helper function that attempts to get the content view for any View, default to
     * the root View itself.
     *
     * @param view A View to query.
     * @return Returns the content view.
     */
    private static View getRootContentView(final View view) {
        if (view == null) {
            return null;
        }

        if (!ViewCompat.isAttachedToWindow(view)) {
            Log.d("AmazonActivity", "Attempting to call View#getRootView() on an unattached View.");
        }

        final View rootView = view.getRootView();

        final View rootContentView;
        rootContentView = rootView != null ? rootView.findViewById(android.R.id.content) : null;

        return rootContentView != null ? rootContentView : rootView;
    }
}
