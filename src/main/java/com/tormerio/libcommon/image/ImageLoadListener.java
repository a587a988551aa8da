/*
 * Receives the result of an image load: the decoded bitmap or an error.
 */
package com.tormerio.libcommon.image;

import android.graphics.Bitmap;

import com.tormerio.commons.utils.HSError;

public interface ImageLoadListener {
    void onSuccess(Bitmap bitmap);

    void onFailure(HSError error);
}
