package com.tormerio.libcommon.image;

import com.tormerio.libcommon.download.ResourceDownloadTask;

import java.io.File;

/**
 * A queue task that pre-fetches an image into the resource cache, so a later load of the same
 * URL reads it from there.
 */
public class ImageRequest extends ResourceDownloadTask {

    public ImageRequest(String url, File targetFile) {
        super(url, targetFile);
    }
}
