/*
 * Interstitial ad that holds a winning Amazon bid response and displays it by launching
 * AmazondtbActivity. show registers this instance in the activity's static slot before starting
 * the activity. The activity then calls the package-private notify methods, which map onto the
 * base class's shown, clicked, closed and show-failed events.
 */
package net.vallara.ads.adadapter.AmazondtbInterstitialAdapter;

import android.app.Activity;
import android.content.Intent;

import com.amazon.device.ads.DTBAdResponse;

import net.vallara.ads.base.BaseInterstitialAd;
import net.vallara.ads.base.VendorConfig;
import net.vallara.ads.common.utils.AdErrorInfo;
import net.vallara.ads.common.utils.AdLog;
import net.vallara.ads.common.utils.ContextHolder;

public class AmazondtbInterstitialAd extends BaseInterstitialAd
{

  /**
   * Response from the bid request; the activity reads it through getAdResponse to build the
   * markup.
   */
  private DTBAdResponse adResponse;

  public AmazondtbInterstitialAd(VendorConfig config, DTBAdResponse adResponse) {
    super(config);
    this.adResponse = adResponse;
  }

  @Override
    public void show(Activity activity) {
        try {
          // Without a caller activity, the context from ContextHolder is used, and starting an
          // activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
          Intent intent = new Intent(activity == null ? ContextHolder.getContext() : activity, AmazondtbActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            // Set the current ad so the activity know who I am..
            AmazondtbActivity.setCurrentAd(this);

            if (activity == null)
            {
                ContextHolder.getContext().startActivity(intent);
            }
            else
            {
                activity.startActivity(intent);
            }
        } catch (Throwable exp) {
            // Failures to start the activity are ignored.
        }
    }


  void reportError(AdErrorInfo error) {
    dispatchShowFailed(error);
  }

  DTBAdResponse getAdResponse()
  {
    return adResponse;
  }

  void onUserClosed()
  {
    AdLog.info("AcbAmazondtbInterstitialAd", "user closed the Ad");
    dispatchClosed();
  }

  void notifyAdShown()
  {
    dispatchDisplayed();
  }

  /**
   * Called by the activity when the MRAID view reports a click; it dispatches a click event, not a
   * finish.
   */
  void notifyAdFinished()
  {
    dispatchClicked();
  }

}
