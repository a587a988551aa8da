package com.tormerio.libcommon.concurrent;

/**
 * A unit of background work run by a {@link TaskQueue}. A tag groups tasks so they can be
 * cancelled together; a cancelled task does not start and reports nothing.
 */
public abstract class Task {

    private String tag;
    private volatile boolean cancelled;

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * The work itself, run on a worker thread of the queue.
     */
    protected abstract void run();
}
