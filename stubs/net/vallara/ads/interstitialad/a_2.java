// Stand-in for the ad service (vallara ad mediation): obfuscated name of InterstitialAdManager as
// ExitAdUtils and IncomingCallReceiver call it; not the real SDK.
package net.vallara.ads.interstitialad;

import net.vallara.ads.base.BaseInterstitialAd;
import net.vallara.ads.base.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

public class a_2 {

    private static final a_2 INSTANCE = new a_2();

    public static a_2 a() {
        return INSTANCE;
    }

    /** Activates the placement. */
    public void b(String placement) {
        InterstitialAdManager.getInstance().activate(placement);
    }

    /** Preloads count ads of the placement. */
    public void a(int count, String placement) {
        InterstitialAdManager.getInstance().preload(count, placement);
    }

    /** Fetches up to count ready ads of the placement (never blocks). */
    public List<InterstitialAd> a(String placement, int count) {
        List<BaseInterstitialAd> ads = InterstitialAdManager.getInstance().fetchInterstitials(placement, count);
        return new ArrayList<InterstitialAd>(ads);
    }
}
