// Stand-in for the ad service (vallara ad mediation): a load/bid timeout timer; not the real SDK.
package net.vallara.ads.common.timer;

import net.vallara.ads.common.task.DelayedTask;

public class TimeoutTask extends DelayedTask {
}
