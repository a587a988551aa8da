package com.zalrano.ledflashlight.washer;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.eltaria.assistant.util.ScreenUtils;

/**
 * Small view helpers of the app's custom views and prompt pages.
 */
public class ViewHelper {

    public static Bitmap decodeBitmap(Resources resources, int resId) {
        return BitmapFactory.decodeResource(resources, resId);
    }

    /**
     * root.findViewById, null when the root is null.
     */
    public static View findView(View root, int id) {
        if (root == null) {
            return null;
        }
        return root.findViewById(id);
    }

    public static boolean isRtl() {
        return ScreenUtils.isRtlLayout();
    }

    /**
     * Whether BACK closes a guide page; the same setting as AppConfig.isBackAllowed().
     */
    public static boolean shouldAllowBack() {
        return AppConfig.isBackAllowed();
    }
}
