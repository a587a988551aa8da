package com.tormerio.libcommon.stats;

import com.tormerio.libcommon.concurrent.TaskQueue;
import com.tormerio.libcommon.image.ImageRequest;

/**
 * The request queue of the affiliate pages: image pre-fetches and image-view loads.
 */
public class StatsHelper extends TaskQueue {

    public StatsHelper() {
        super();
    }

    public void enqueue(ImageRequest request) {
        execute(request);
    }
}
