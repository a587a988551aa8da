/*
 * Holds the c instance that AdmobRewardedVideoAdapter receives on a successful load, paired with
 * its vendor config as a RewardAd.
 */
package net.vallara.ads.adadapter.AdmobRewardedVideoAdapter;

import com.google.android.gms.ads.b.c;

import net.vallara.ads.base.RewardAd;
import net.vallara.ads.base.VendorConfig;

// Google Admob 新聚合SDK 广告对象的映射
public class AdmobRewardedVideoAd extends RewardAd {

    private c rewardedVideo;

    public AdmobRewardedVideoAd(VendorConfig config, c rewardedVideo) {
        super(config);
        this.rewardedVideo = rewardedVideo;
    }

}
