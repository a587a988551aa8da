// Stand-in for the ad service (vallara ad mediation): a one-shot asynchronous unit of work; not the
// real SDK.
package net.vallara.ads.common.task;

import net.vallara.ads.common.utils.AdError;

/**
 * The first notifySuccess/notifyFailure ends the task (later ones are ignored) and tells the owner.
 */
public abstract class Task {

    interface Owner {
        void onTaskSuccess(Task task);

        void onTaskFailure(Task task, AdError error);
    }

    private TaskState state = TaskState.INIT;
    private Owner owner;

    void setOwner(Owner owner) {
        this.owner = owner;
    }

    public TaskState getState() {
        return state;
    }

    protected abstract void onStart();

    public void release() {
        owner = null;
    }

    protected void notifySuccess() {
        if (state != TaskState.INIT) {
            return;
        }
        state = TaskState.SUCCEEDED;
        if (owner != null) {
            owner.onTaskSuccess(this);
        }
    }

    protected void notifyFailure(AdError error) {
        if (state != TaskState.INIT) {
            return;
        }
        state = TaskState.FAILED;
        if (owner != null) {
            owner.onTaskFailure(this, error);
        }
    }
}
