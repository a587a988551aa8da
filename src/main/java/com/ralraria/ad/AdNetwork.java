/*
 * Lists the ad networks the library knows, each tied to an adapter class (or null where none is
 * set) and an integer network id. parse turns a config value into a network, matching a name
 * without regard to case first and then an ordinal, and returns null for anything it cannot match.
 */
package com.ralraria.ad;

import com.ralraria.ad.adapter.HSAdAdapter;
import com.ralraria.ad.adapter.HSAdCaffeAdapter;
import com.ralraria.ad.adapter.HSAdMobAdapter;
import com.ralraria.ad.adapter.HSAdMobExpressAdapter;
import com.ralraria.ad.adapter.HSAmazonAdapter;
import com.ralraria.ad.adapter.HSAmazonMopubAdapter;
import com.ralraria.ad.adapter.HSAppNexusMopubAdapter;
import com.ralraria.ad.adapter.HSDFPAdapter;
import com.ralraria.ad.adapter.HSFacebookAdapter;
import com.ralraria.ad.adapter.HSMiterixAdapter;
import com.ralraria.ad.adapter.HSMillennialAdapter;
import com.ralraria.ad.adapter.HSMopubAdapter;
import com.ralraria.ad.adapter.HSNativeAdapter;
import com.ralraria.ad.adapter.HSSmaatoAdapter;

/**
 * Define Ad network details.
 */
public enum AdNetwork {
    /**
     * Constants built with the one-argument constructor keep the default network id, and several
     * constants share one adapter class. parse resolves numbers by ordinal, so inserting or
     * reordering constants changes what numeric input selects.
     */
    None(null), Internal(null), Apple(null), Google(null), AdMob(HSAdMobAdapter.class, 9), InMobi(null), AdMobExpress(
            HSAdMobExpressAdapter.class, 9), JumpTap(null), MdotM(null), Millennial(HSMillennialAdapter.class, 16), MoPub(
            HSMopubAdapter.class, 9), Amazon(HSAmazonAdapter.class, 4), Flurry(null), DFP(HSDFPAdapter.class, 9), RevMob(
            null), TapIt(null), Greystripe(null), MOcean(null), Madvertise(null), Miterix(HSMiterixAdapter.class,
            8), Nexage(HSMillennialAdapter.class, 16), Facebook(HSFacebookAdapter.class, 15), MobFox(null), Smaato(
            HSSmaatoAdapter.class, 9), UC(null), AdX(HSAdMobAdapter.class, 9), FacebookNative(HSNativeAdapter.class, 15), AdmobNative(
            HSNativeAdapter.class, 9), AdXNative(HSNativeAdapter.class, 9), HSAdCaffe(HSAdCaffeAdapter.class, 9), MoPubNative(
            HSNativeAdapter.class, 9), AppnextNative(HSNativeAdapter.class, 9), ApplovinNative(HSNativeAdapter.class, 9), AppNexusMopub(
            HSAppNexusMopubAdapter.class, 9), AvocarrotNative(HSNativeAdapter.class, 9), AmazonMopub(
            HSAmazonMopubAdapter.class, 9), YeahmobiNative(HSNativeAdapter.class, 15);

    /**
     * Cached once because values() returns a fresh array on each call; valueAt indexes into it.
     */
    private static AdNetwork[] values = AdNetwork.values();

    /**
     * Default id kept by every constant whose constructor does not pass one.
     */
    private int networkId = 4;
    private Class<? extends HSAdAdapter> adapterClass;

    AdNetwork(Class<? extends HSAdAdapter> adapterClass) {
        this.adapterClass = adapterClass;
    }

    AdNetwork(Class<? extends HSAdAdapter> adapterClass, int networkId) {
        this.adapterClass = adapterClass;
        this.networkId = networkId;
    }

    /**
     * Throws ArrayIndexOutOfBoundsException for an index below 0 or past the last constant; parse
     * catches it.
     */
    private static AdNetwork valueAt(int index) {
        return values[index];
    }

    /**
     * Returns null for null input, for types other than String and Integer, and for strings or
     * integers that match no name or ordinal. Example: "mopub" matches MoPub by name, while "4"
     * matches no name and resolves to ordinal 4, AdMob.
     */
    public static AdNetwork parse(Object networkArg) {
        if (networkArg == null) {
            return null;
        }

        if (networkArg instanceof String) {
            String sParam = (String) networkArg;
            // First try as network name
            for (AdNetwork network : AdNetwork.values()) {
                if (sParam.equalsIgnoreCase(network.name())) {
                    return network;
                }
            }

            // Then try as integer
            try {
                // A non-numeric string throws NumberFormatException here, which is caught and
                // turned into null.
                return valueAt(Integer.parseInt(sParam));
            } catch (Exception e) {
                return null;
            }
        } else if (networkArg instanceof Integer) {
            try {
                // Unboxes the Integer; -1, or a value at or beyond the number of constants, ends
                // in null.
                return valueAt((Integer) networkArg);
            } catch (Exception e) {
                return null;
            }
        }

        return null;
    }

    public Class<? extends HSAdAdapter> getAdapterClass() {
        return this.adapterClass;
    }

    public int getNetworkId() {
        return this.networkId;
    }

}
