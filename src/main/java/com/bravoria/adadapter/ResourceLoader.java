/*
 * Exposes one shared TaskQueue on which native ad adapters run and cancel their image downloads.
 */
package com.bravoria.adadapter;

import com.tormerio.libcommon.concurrent.TaskQueue;

public class ResourceLoader extends TaskQueue {
    private static final TaskQueue instance = new TaskQueue(5);

    public static TaskQueue getInstance() {
        return instance;
    }
}
