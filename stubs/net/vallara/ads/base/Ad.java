// Stand-in for the ad service (vallara ad mediation): any loaded ad; not the real SDK.
package net.vallara.ads.base;

public interface Ad {
}
