// Stand-in for the ad service (vallara ad mediation): the view that shows an express ad of a
// placement (a placeholder creative, or the placeholder bound into the app's CustomLayout); no
// network; not the real SDK.
package net.vallara.ads.expressad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import net.vallara.ads.base.BaseAd;
import net.vallara.ads.base.ContainerView;
import net.vallara.ads.base.ExpressAd;
import net.vallara.ads.base.PlaceholderCreative;
import net.vallara.ads.base.PlaceholderExpressAd;
import net.vallara.ads.common.error.AdError;

/**
 * Shows one placeholder express ad: prepareAd or attaching to a window starts a single load,
 * posted to the main thread, that takes an ad from ExpressAdManager. A null ad (placement off)
 * reports ERROR_PLACEMENT_DISABLED and lets a later call load again; otherwise the ad is drawn
 * with its own view, or through the CustomLayout with only the title filled, and onAdReady gets
 * the content's unconstrained width-to-height ratio, 0 when the height is 0. onShown reaches a
 * placeholder ad at most once, after both the load and attachment. After destroy, a load that
 * still arrives releases its ad.
 */
public class ExpressAdView extends LinearLayout {

    public interface ExpressAdViewListener {
        void onAdClicked(ExpressAdView view);

        void onAdShown(ExpressAdView view);
    }

    public interface PrepareAdListener {
        void onAdFailed(ExpressAdView view, AdError error);

        void onAdReady(ExpressAdView view, float layoutAspectRatio);
    }

    /** Error code given when the placement is deactivated. */
    public static final int ERROR_PLACEMENT_DISABLED = 1;

    private final String placement;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ContainerView.CustomLayout customLayout;
    private ExpressAdViewListener listener;
    private PrepareAdListener prepareAdListener;
    private ExpressAd currentAd;
    private View adContent;
    private boolean loadStarted;
    private boolean shownReported;
    private boolean destroyed;

    public ExpressAdView(Context context, String placement) {
        super(context);
        this.placement = placement;
        setOrientation(VERTICAL);
    }

    public ExpressAdView(Context context, String placement, String scene) {
        this(context, placement);
    }

    public void setCustomLayout(ContainerView.CustomLayout layout) {
        customLayout = layout;
    }

    /** The stand-in shows one placeholder ad and does not rotate it. */
    public void setAutoSwitchAd(int mode) {
    }

    public void setAutoSwitchAd(boolean enabled) {
    }

    public void setExpressAdViewListener(ExpressAdViewListener listener) {
        this.listener = listener;
    }

    /** Starts loading; the listener (may be null) hears when the ad is ready or failed. */
    public void prepareAd(PrepareAdListener listener) {
        prepareAdListener = listener;
        startLoad();
    }

    public void destroy() {
        destroyed = true;
        mainHandler.removeCallbacksAndMessages(null);
        prepareAdListener = null;
        listener = null;
        removeAllViews();
        adContent = null;
        if (currentAd != null) {
            currentAd.release();
            currentAd = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startLoad();
        reportShownIfVisible();
    }

    private void startLoad() {
        if (destroyed || loadStarted) {
            return;
        }
        loadStarted = true;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                onLoaded(ExpressAdManager.getInstance().takeAd(placement));
            }
        });
    }

    private void onLoaded(ExpressAd ad) {
        if (destroyed) {
            if (ad != null) {
                ad.release();
            }
            return;
        }
        if (ad == null) {
            loadStarted = false;
            if (prepareAdListener != null) {
                prepareAdListener.onAdFailed(this, new AdError(ERROR_PLACEMENT_DISABLED, "placement disabled: " + placement));
            }
            return;
        }
        currentAd = ad;
        ad.setEventListener(new BaseAd.EventListener() {
            @Override
            public void onAdClicked(BaseAd clicked) {
                if (listener != null) {
                    listener.onAdClicked(ExpressAdView.this);
                }
            }

            @Override
            public void onAdDisplayed(BaseAd displayed) {
                if (listener != null) {
                    listener.onAdShown(ExpressAdView.this);
                }
            }
        });
        adContent = render(ad);
        removeAllViews();
        if (adContent.getLayoutParams() != null) {
            addView(adContent);
        } else {
            addView(adContent, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (prepareAdListener != null) {
            prepareAdListener.onAdReady(this, aspectRatio(adContent));
        }
        reportShownIfVisible();
    }

    private View render(final ExpressAd ad) {
        if (customLayout == null || !(ad instanceof PlaceholderExpressAd)) {
            return ad.createAdView(getContext());
        }
        final PlaceholderExpressAd placeholder = (PlaceholderExpressAd) ad;
        View content = LayoutInflater.from(getContext()).inflate(customLayout.getLayoutRes(), this, false);
        PlaceholderCreative.fillSlot(find(content, customLayout.getTitleId()), placeholder.getTitle());
        PlaceholderCreative.fillSlot(find(content, customLayout.getSubtitleId()), null);
        PlaceholderCreative.fillSlot(find(content, customLayout.getIconId()), null);
        PlaceholderCreative.fillSlot(find(content, customLayout.getCoverImageId()), null);
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                placeholder.onClicked();
            }
        };
        content.setOnClickListener(click);
        View action = find(content, customLayout.getCallToActionId());
        if (action != null) {
            action.setOnClickListener(click);
        }
        return content;
    }

    private static View find(View content, int id) {
        return id == 0 ? null : content.findViewById(id);
    }

    private float aspectRatio(View content) {
        content.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int height = content.getMeasuredHeight();
        return height == 0 ? 0f : (float) content.getMeasuredWidth() / height;
    }

    private void reportShownIfVisible() {
        if (shownReported || currentAd == null || !isAttachedToWindow()) {
            return;
        }
        shownReported = true;
        if (currentAd instanceof PlaceholderExpressAd) {
            ((PlaceholderExpressAd) currentAd).onShown();
        }
    }
}
