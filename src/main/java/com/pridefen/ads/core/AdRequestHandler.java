/*
 * Drives one ad request through a message-driven state machine on the main thread. Each step posts
 * a MessageId, encoded as its ordinal in Message.what, and processMessage reacts to it. The main
 * path is: start the template loader, apply the template config, load from the next ad source,
 * fetch the advertising id, load the app list if needed, send the request, then render or show the
 * ad. Click, landing, deep-link parse and close events are then forwarded to the session's
 * NativeAdCallback. The only state held here besides the session is the flag that defers a deep
 * parse.
 */
package com.pridefen.ads.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.pridefen.ads.request.AdRequester;
import com.pridefen.ads.support.AppListCache;
import com.pridefen.ads.support.LandingRouter;
import com.pridefen.ads.support.NoSenseManager;
import com.pridefen.ads.support.TemplateLoader;
import com.pridefen.ads.support.TrackingSender;
import com.pridefen.ads.tp.ThirdPartySdkInit;
import com.pridefen.ads.tracking.TrackType;
import com.pridefen.ads.utils.AppContext;
import com.pridefen.ads.utils.Logger;
import com.pridefen.ads.utils.StringUtils;
import com.pridefen.ads.utils.gp.AdvertisingId;
import com.pridefen.ads.view.AdViewPresenter;
import com.pridefen.ads.view.InterstitialActivity;
import com.google.android.gms.ads.AdView;

import java.io.PrintWriter;
import java.io.StringWriter;

public class AdRequestHandler extends Handler {
	/**
	 * The request this handler serves. The constructor registers the handler as the session's
	 * event listener.
	 */
	AdRequest2 session;
	// set when a deep parse had to wait for the session to become reloadable
	private boolean deepParsePending = false;

	public AdRequestHandler(final AdRequest2 req) {
		// Binds to the main looper, so every message, and therefore every view change and
		// callback, runs on the UI thread whatever thread posts it.
		super(Looper.getMainLooper());
		session = req;
		session.setEventListener(this);
	}

	/**
	 * Adds the session's ad view to the native container so it fills it, wires clicks, and shows
	 * the close button only when the session reports its request as flagged.
	 */
	private void renderAd() {
		CTNative core = session.getCtNative();
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		core.addView(session.getView(), lp);
		bindClickListener();
		core.setCloseButtonVisible(session.isRequestFlagged());
	}

	/**
	 * Skips the click listener only when a config ad unit id is set and the view is an AdMob
	 * AdView. Any other view gets a listener that posts MSG_ID_AD_CLICKED, so the click is handled
	 * later through the message queue and not inside onClick.
	 */
	private void bindClickListener() {
		final View v = session.getView();
		if (!StringUtils.isEmpty(session.getConfigAdUnitId())) {
			try {
				// AdMob views keep their own click handling
				if (v instanceof AdView) {
					return;
				}
			} catch (Throwable e) {
				StringWriter sw = new StringWriter();
				e.printStackTrace(new PrintWriter(sw));
				Logger.logError(
						"AdRequestHandler::bingLandingUrlwithView::"
								+ sw.toString());
			}
		}
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendEmpty(MessageId.MSG_ID_AD_CLICKED);
			}
		});
	}

	private void checkGaidAndProceed() {
		// Reads the advertising id that AdvertisingId.fetch gathered earlier. An empty or missing
		// id routes to the failure branch.
		if (StringUtils.isNotEmpty(AdvertisingId.getId(AppContext.getContext()))) {
			sendEmpty(MessageId.MSG_ID_GAID_SUCCESSFUL);
		} else {
			sendEmpty(MessageId.MSG_ID_GAID_FAILED);
		}
	}

	private void startAdLoader() {
		TemplateLoader.load(session);
	}

	private void showAdView() {
		AdViewPresenter.show(session);
	}

	private NativeAdCallback getAdListener() {
		return session.getCallback();
	}

	/**
	 * msg.what must be a valid MessageId ordinal. An out-of-range value throws in values()[...],
	 * and handleMessage catches and logs it.
	 */
	public void processMessage(Message msg) {
		MessageId msgId = MessageId.values()[msg.what];
		Logger.logDebugTagged(AdRequestHandler.class.getSimpleName(),
				"adType=" + session.getAdFormat() + ":handleMessage::RequestId="
						+ session.getRequestId() + "::MsgID="
						+ msgId.toString());
		switch (msgId) {
		case MSG_ID_START:
			startAdLoader();
			 break;

		case MSG_ID_START_LOAD_AD:
			session.getAdapter().loadNext();
			 break;

		case MSG_ID_START_LOAD_GAID:
			AdvertisingId.fetch(this);
			break;

		case MSG_ID_GAID_GOT_FINISHED:
			checkGaidAndProceed();
			break;

		// A missing advertising id is turned into an ordinary data failure, so it goes through the
		// same next-source logic in MSG_ID_AD_DATA_FAIL.
		case MSG_ID_GAID_FAILED:
			session.addError(ErrorCode2.ERROR_015);
			sendWithPayload(MessageId.MSG_ID_AD_DATA_FAIL, "Google play ID FAIL");
			break;

		case MSG_ID_GAID_SUCCESSFUL:
			// Loads the installed-app list first when the cache is not valid.
			// MSG_ID_LOAD_APPLIST_FINISHED then sends the request.
			if (AppListCache.isCacheValid()) {
				AdRequester.sendRequest(session);
			} else {
				AppListCache.loadAppList(session, AppContext.getContext());
			}
			break;

		case MSG_ID_LOAD_APPLIST_FINISHED:
			AdRequester.sendRequest(session);
			break;

		case MSG_ID_AD_DATA_SUCCESSFUL:
			session.getCtNative().setLoaded(true);
			if (session.getAdFormat() == AdType2.NOSENSE) {
				Logger.logDebug("NoSense successful:: slotId = "
						+ session.getAdType());
			}
			// Impression tracking here is sent only for a response the session marks as
			// displayable. A response that needs a pre-parse also starts the deep pre-parse right
			// away.
			if (session.getAdResponse() != null) {
				if (session.getAdResponse().needPreParse) {
					sendEmpty(MessageId.MSG_ID_DEEP_PRE_PARSE_STARTED);
				}
				if (session.isDisplayable()) {
					session.sendImpTrack();
				}
			}
			if (session.isAdvanceNative())
				sendEmpty(MessageId.MSG_ID_ADVANCE_NATIVE_DOWNLOAD_FINISHED);
			else if (session.getAdFormat() != AdType2.NOSENSE) {
				// For this branch, the sender must put an AdSourceType in msg.obj. Any other type
				// throws a ClassCastException, which handleMessage logs, and the ad is not shown.
				AdTemplateConfig.AdSourceType adSource = (AdTemplateConfig.AdSourceType) msg.obj;
				session.setNativeSourceType(adSource);
				showAdView();
			}
			break;

		case MSG_ID_AD_NETWORK_ERR:
			session.addError(ErrorCode2.ERROR_004, "Network Error");
			sendWithPayload(MessageId.MSG_ID_AD_DATA_FAIL, "Network Error");
			break;

		case MSG_ID_AD_DATA_FAIL:
			session.addError(ErrorCode2.ERROR_004,
					msg.obj == null ? "" : msg.obj.toString());
			// Falls through to the next ad source only for non-NOSENSE requests that need no
			// refresh and have not rendered yet. Otherwise the whole request is reported as failed
			// through MSG_ID_ALL_ADSOURCE_FAIL.
			if (session.getAdFormat() != AdType2.NOSENSE
					&& !session.isRefreshNeeded() && !session.isRendered()) {
				session.getAdapter().loadNext();
			} else {
				Logger.logDebug("NoSense Failed or MultiReq Failed or keywordsinterface failed");
				sendEmpty(MessageId.MSG_ID_ALL_ADSOURCE_FAIL);
			}
			break;

		case MSG_ID_RENDER_SUCCESSFUL:
			 renderAd();
			 // onLoaded fires after the view is attached. onShown fires only when the session
			 // reports the native ad as ready.
			 getAdListener().onLoaded(session.getCtNative());
			 if(session.isCtNativeReady()) getAdListener().onShown(session.getCtNative());
			 break;

		case MSG_ID_RENDER_FAIL:
			session.addError(ErrorCode2.ERROR_006);
			break;

		case MSG_ID_LANDING_PAGE_SHOW:
			getAdListener().onLandingPageShown(session.getCtNative());
			break;

		case MSG_ID_LANDING_DEEP_FAIL:
			TrackingSender.sendTrack(session.getAdResponse(), TrackType.DEEPLINK_FAIL_TRACK);
			session.addError(ErrorCode2.ERROR_006);
			break;

		case MSG_ID_LANDING_DEEP_SUCCESSFUL:
			TrackingSender.sendTrack(session.getAdResponse(), TrackType.DEEPLINK_SUCC_TRACK);
			break;

		// Waits for any pre-parse to finish. Example: while a pre-parse runs, the session is not
		// reloadable, so the flag is set, the message is reposted after 200 ms, and the progress
		// bar is shown. When the repost finds the session reloadable, it calls checkDeepLink and
		// breaks before showing the bar again. With no deferral, it starts a normal parse and
		// shows the bar.
		case MSG_ID_DEEP_PARSE_STARTED:
			if (session.isReloadable()) {
				if (deepParsePending) {
					deepParsePending = false;
					LandingRouter.checkDeepLink(session);
					break;
				} else {
					LandingRouter.parseDeepLink(session, false);
				}
			} else {
				deepParsePending = true;
				sendDelayed(MessageId.MSG_ID_DEEP_PARSE_STARTED, 200L);
			}
			session.getCtNative().showProgressBar();
			break;

		case MSG_ID_DEEP_PARSE_FAILED:
			session.getCtNative().hideProgressBar();
			session.addError(ErrorCode2.ERROR_006);
			break;

		case MSG_ID_DEEP_PARSE_SUCCESSFUL:
			session.getCtNative().hideProgressBar();
			// After a successful parse, the landing page is opened only when the session has no
			// valid ad unit.
			ThirdPartySdkInit.getInstance().onParsed(session);
			if (!session.hasValidAdUnit()) {
				LandingRouter.startLanding(session);
			}
			break;

		case MSG_ID_DEEP_PRE_PARSE_STARTED:
			if (session.getAdFormat() == AdType2.NOSENSE) {
				Logger.logDebug("NoSense::MSG_ID_DEEP_PRE_PARSE_STARTED");
			}
			// A non-empty custom title means the URL was already parsed, so no second pre-parse is
			// started.
			if (!TextUtils.isEmpty(session.getCustomTitle())) {
				Logger.logDebug("MSG_ID_DEEP_PRE_PARSE_STARTED::ALREADY HAS PARED URL");
				break;
			}
			// Clearing the reloadable flag is what makes MSG_ID_DEEP_PARSE_STARTED wait. Both the
			// pre-parse failure and success branches set it back to true.
			session.setReloadable(false);
			LandingRouter.parseDeepLink(session, true);
			break;

		case MSG_ID_DEEP_PRE_PARSE_FAILED:
			if (session.getAdFormat() == AdType2.NOSENSE) {
				Logger.logDebug("NoSense::MSG_ID_DEEP_PRE_PARSE_FAILED");
			}
			session.addError(ErrorCode2.ERROR_006);
			session.setReloadable(true);
			break;

		case MSG_ID_DEEP_PRE_PARSE_SUCCESSFUL:
			if (session.getAdFormat() == AdType2.NOSENSE) {
				Logger.logDebug("NoSense::MSG_ID_DEEP_PRE_PARSE_SUCCESSFUL");
			}
			session.setReloadable(true);
			ThirdPartySdkInit.getInstance().onParsed(session);
			break;

		// Opens the landing page first, then sends click tracking, then notifies the callback.
		case MSG_ID_AD_CLICKED:
			LandingRouter.startLanding(session);
			TrackingSender.sendSessionTrack(session, session.getAdResponse(),
					TrackType.BAK_CLK_TRACK);
			getAdListener().onClicked(session.getCtNative());
			break;

		case MSG_ID_INTERSTITIAL_AD_ON_OPEN:
			if (session.getAdResponse() != null) {
				session.sendImpTrack();
			}
			// Opening an interstitial sends impression tracking only when a response exists, but
			// it always marks the fallback as triggered.
			session.setFallbackTriggered(true);
			break;

		case MSG_ID_AD_CLICK_CLOSED:
			InterstitialActivity.finishForRequest(session.getRequestId());
			getAdListener().onClosed(session.getCtNative());
			break;

		case MSG_ID_TMP_CONFIG_SUCCESSFUL:
			NoSenseManager.handleNoSenseClick(session);
			// Looks up the template by the session's ad type. A missing entry reports ERROR_019
			// and an inactive one reports ERROR_018, and both stop before any loader is created.
			AdTemplateConfig.TemplateItem adTemplate = session.getAdConfig().templates
					.get(session.getAdType());
			if (adTemplate != null) {
				if (!adTemplate.active) {
					session.addError(ErrorCode2.ERROR_018);
					getAdListener().onError(session.getCtNative());
					break;
				}
			} else {
				session.addError(ErrorCode2.ERROR_019);
				getAdListener().onError(session.getCtNative());
				break;
			}
			Logger.logInfo("AdRequestHandler:::start_load_ad");
			// A new loader is built from the fresh config for each successful config message.
			// MSG_ID_START_LOAD_AD then asks it for its first source.
			session.setAdapter(new AdLoaderByConfig(session.getRequestId(),
					session.getAdConfig()));
			sendEmpty(MessageId.MSG_ID_START_LOAD_AD);
			break;

		case MSG_ID_TMP_CONFIG_FAIL:
			session.addError(ErrorCode2.ERROR_016);
			getAdListener().onError(session.getCtNative());
			break;

		case MSG_ID_ALL_ADSOURCE_FAIL:
			session.addError(ErrorCode2.ERROR_004);
			getAdListener().onError(session.getCtNative());
			break;

		case MSG_ID_ADVANCE_NATIVE_DOWNLOAD_FINISHED:
			if (session.isAdvanceNative()) {
				CTAdvanceNative advanceNative = (CTAdvanceNative) session
						.getCtNative();
				// onLoaded fires only when both checks pass on the advance native. The remove call
				// then drops any copies of this message still queued, so the callback does not
				// fire again for them.
				if (advanceNative.hideCloseButton()
						&& advanceNative.isImpressionEnabled()) {
					getAdListener().onLoaded(session.getCtNative());
					removeMessages(MessageId.MSG_ID_ADVANCE_NATIVE_DOWNLOAD_FINISHED
							.ordinal());
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * The three send helpers encode the MessageId as its ordinal. processMessage decodes it with
	 * values(), so the enum order is part of the message format.
	 */
	public boolean sendEmpty(MessageId id) {
		return super.sendEmptyMessage(id.ordinal());
	}

	public boolean sendDelayed(MessageId id, long delay) {
		return super.sendMessageDelayed(obtainMessage(id.ordinal()), delay);
	}

	public boolean sendWithPayload(MessageId id, Object payload) {
		Message msg = obtainMessage(id.ordinal());
		msg.obj = payload;
		return super.sendMessage(msg);
	}

	/**
	 * Any Throwable from a step is logged and swallowed, so one failing step cannot crash the main
	 * thread. No callback is fired for it, though.
	 */
	@Override
	public void handleMessage(Message msg) {
		try {
			processMessage(msg);
		} catch (Throwable e) {
			StringWriter sw = new StringWriter();
			e.printStackTrace(new PrintWriter(sw));
			Logger.logError("AdRequestHandler::handleMessage::" + sw.toString());
		}
	}
}
