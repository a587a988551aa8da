/*
 * Shows a full-screen interstitial after a call, with a loading overlay while it waits. start adds
 * the overlay and, after 500 ms, polls the ad manager every 300 ms. Polling ends when an ad
 * arrives or when the policy timeout fires; the timeout also removes the overlay. The first
 * fetched ad is shown only when setEnabled(true) was called, and the listener then hears
 * onDisabled and onAdStateChanged(true).
 */
package com.eltaria.assistant.ui;

import android.app.Activity;
import android.view.ViewGroup;

import com.eltaria.assistant.config.CallAssistantManager;
import com.eltaria.assistant.util.ActivityUtils;
import com.superapps.util.Preferences;
import com.superapps.util.Threads;

import java.util.List;

import net.vallara.ads.base.InterstitialAd;
import net.vallara.ads.common.error.AdError;
import net.vallara.ads.interstitialad.InterstitialAdManager;

public class InterstitialAdPresenter {

	private final Activity activity;
	private ViewGroup container;
	private boolean enabled;
	private final ViewGroup.LayoutParams matchParams;
	private InterstitialAd interstitialAd;
	private AdLoadingView loadingView;
	private CallAlertView.AlertEventListener listener;

	public InterstitialAdPresenter(Activity activity, ViewGroup container) {
		this.matchParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		this.activity = activity;
		this.container = container;
		this.listener = CallAssistantManager.getInstance().getConfig().getEventListener();
	}

	/**
	 * A disabled presenter ignores fetched ads without reporting anything. An empty list reports
	 * onAdStateChanged(false). Any earlier ad is released before the new one replaces it.
	 */
	private void showInterstitial(List<InterstitialAd> ads) {
		if (!enabled) {
			return;
		}
		if (ads.size() == 0) {
			listener.onAdStateChanged(false);
		} else {
			if (null != interstitialAd) {
				interstitialAd.release();
			}
			interstitialAd = ads.get(0);
			interstitialAd.setInterstitialAdListener(new InterstitialAd.InterstitialAdListener() {
				@Override
				public void onAdDisplayFailed(AdError error) {

				}

				@Override
				public void onAdClicked() {

				}

				@Override
				public void onAdClosed() {
					interstitialAd.release();
					Preferences.getDefault().putLong("PREFS_KEY_FULL_SCREEN_AD_LAST_SHOW", System.currentTimeMillis());
				}

				@Override
				public void onAdDisplayed() {

				}
			});
			// If the container's activity is already finishing or destroyed, the ad is kept but
			// not shown, and no counters or callbacks fire.
			if (container.getContext() instanceof Activity && ActivityUtils.isActivityDead((Activity) container.getContext())) {
				return;
			}
			interstitialAd.show(activity, "");
			Preferences.getDefault().increase("PREFS_KEY_FULL_SCREEN_AD_SHOW_COUNT_EACH_DAY");
			listener.onDisabled();
			listener.onAdStateChanged(true);
		}
	}

	public void showLoading() {
		if (null == loadingView) {
			loadingView = new AdLoadingView(container.getContext());
			container.addView(loadingView, matchParams);
		}
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void hideLoading() {
		if (null != loadingView) {
			container.removeView(loadingView);
			loadingView = null;
		}
	}

	/**
	 * Re-posts itself every 300 ms while fetch returns null or nothing. With a 3000 ms timeout
	 * this allows about nine attempts between 500 ms and 3000 ms.
	 */
	private Runnable loadAdTask = new Runnable() {
		@Override
		public void run() {
			String placementId = CallAssistantManager.getInstance().getConfig().getAdPolicy().getAdScene();
			List<InterstitialAd> ads = InterstitialAdManager.getInstance().fetch(placementId, 1);
			if (null == ads || ads.isEmpty()) {
				Threads.postOnMainThreadDelayed(loadAdTask, 300);
			} else {
				showInterstitial(ads);
				hideLoading();
				Threads.removeOnMainThread(loadAdTask);
			}
		}
	};

	/**
	 * The timeout runnable is anonymous, so stop cannot remove it; it still hides the overlay when
	 * it fires.
	 */
	public void start() {
		showLoading();
		Threads.postOnMainThreadDelayed(new Runnable() {
			@Override
			public void run() {
				hideLoading();
				Threads.removeOnMainThread(loadAdTask);
			}
		}, CallAssistantManager.getInstance().getConfig().getAdPolicy().getTimeoutMillis());
		Threads.postOnMainThreadDelayed(loadAdTask, 500);
	}

	/**
	 * Cancels pending polls and releases the current ad, but leaves the interstitialAd reference
	 * and the loading view as they are.
	 */
	public void stop() {
		Threads.removeOnMainThread(loadAdTask);
		if (null != interstitialAd) {
			interstitialAd.release();
		}
	}
}
