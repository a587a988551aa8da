// Stand-in for the ad service (vallara ad mediation): owns one Task and hears how it ends; not the
// real SDK.
package net.vallara.ads.common.task;

import net.vallara.ads.common.utils.AdError;

public class TaskWrapper {

    private final Task task;

    public TaskWrapper(Task task) {
        this.task = task;
        task.setOwner(new Task.Owner() {
            @Override
            public void onTaskSuccess(Task t) {
                onSuccess();
            }

            @Override
            public void onTaskFailure(Task t, AdError error) {
                onFailure(error);
            }
        });
    }

    public Task getTask() {
        return task;
    }

    /** Releases the task. */
    public void reset() {
        task.release();
    }

    protected void onSuccess() {
    }

    protected void onFailure(AdError error) {
    }
}
