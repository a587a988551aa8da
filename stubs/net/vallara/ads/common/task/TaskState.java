// Stand-in for the ad service (vallara ad mediation): state of a one-shot task; not the real SDK.
package net.vallara.ads.common.task;

public enum TaskState {
    INIT, SUCCEEDED, FAILED, CANCELED
}
