package com.tormerio.libcommon.image;

import android.graphics.Bitmap;

/**
 * Keeps a reference to the bitmap on screen until it is cleared.
 */
public class BitmapHolder {

    private Bitmap bitmap;

    public void set(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void clear() {
        bitmap = null;
    }
}
