/*
 * Builds and drives the full-screen alert shown after a phone call ends. The constructor reads the
 * call data, inflates a layout whose action row depends on the ad policy, and fills it through the
 * missed-call or ended-call path. It then wires the close, menu and home-key handlers and reports
 * the alert as shown. The ad is loaded only from resume and is released in dismiss, which every
 * exit path calls. The nested adapter, default policy and two interfaces are the hooks that the
 * configuration supplies through CallAssistantManager for analytics and feature flags.
 */
package com.eltaria.assistant.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltaria.assistant.R;
import com.eltaria.assistant.config.CallAssistantManager;
import com.eltaria.assistant.config.CallAssistantPrefs;
import com.eltaria.assistant.util.ScreenUtils;
import com.tormerio.app.analytics.Analytics;
import com.tormerio.app.framework.HSApplication;
import com.tormerio.commons.config.AppConfig;
import com.tormerio.commons.notification.NotificationCenter;
import com.tormerio.commons.utils.Logger;
import com.tormerio.commons.utils.PreferenceHelper;
import com.superapps.broadcast.BroadcastCenter;
import com.superapps.broadcast.BroadcastListener;
import com.superapps.util.ActivityStarter;
import com.superapps.util.HomeKeyWatcher;
import com.superapps.util.ToastHelper;

import net.vallara.ads.base.ContainerView;
import net.vallara.ads.common.error.AdError;
import net.vallara.ads.expressad.ExpressAdView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Alert view for a finished call; its context must be an Activity because the constructor casts it
 * to one for the popup window.
 */
@SuppressLint("ViewConstructor")
public class CallAlertView extends CallIdleAlertView {

	/**
	 * Call kind as used throughout: 1 outgoing, 2 failed incoming, 3 successful incoming.
	 */
	private int callType;
	private String phoneNumber;
	private String contactName;
	/**
	 * Fallback duration in seconds, used by showCallEnded only when the passed duration is 0.
	 */
	private int durationSeconds;
	/**
	 * Number of missed calls from this caller; a count above 1 is appended to the name in the
	 * missed-call layout.
	 */
	private int missedCallCount;
	private Typeface typeface;
	/**
	 * Set on the first ad impression so the listener hears onAdShown once per view and
	 * onScreenStateChanged gets the final state.
	 */
	private boolean adShown;
	/**
	 * Kept current by screenReceiver; resume skips loading an ad while it is true.
	 */
	private boolean screenOff;
	private FrameLayout adContainer;
	/**
	 * Static, so each new alert overwrites the placement for all instances with the current
	 * policy's value.
	 */
	private static String adPlacement;
	ExpressAdView expressAd;

	private final com.eltaria.assistant.config.CallAssistantConfig callConfig;
	private Context context;
	private Dialog disableDialog;
	private HomeKeyWatcher homeWatcher;
	/**
	 * Bounds used by onTouchEvent to tell whether a touch fell outside the alert card.
	 */
	private View alertContainer;

	/**
	 * Construction order matters: the layout and action stub are inflated before showMissedCall or
	 * showCallEnded look up their views, and the spam decision is made while contactName may still
	 * be empty.
	 */
	public CallAlertView(Context context, CallIdleAlertActivity.CallData callData) {
		super(context);
		this.context = context;
		callType = callData.alertType;
		phoneNumber = callData.phoneNumber;
		contactName = callData.label;
		durationSeconds = callData.sourceType;
		missedCallCount = callData.displayType;
		callConfig = CallAssistantManager.getInstance().getConfig();
		adPlacement = callConfig.getAdPolicy().getPlacementName();

		typeface = Typeface.createFromAsset(context.getAssets(), "fonts/DINCond-Bold.otf");

		// The spam layout is chosen only for unknown callers (no contact name) on API 15 or later
		// when the policy allows it. This is checked before contactName falls back to the number
		// below, which would make it non-empty.
		boolean showSpamLayout = Build.VERSION.SDK_INT >= 15 && TextUtils.isEmpty(contactName) && callConfig.getAdPolicy().isShowMarkAsSpam();
		LayoutInflater.from(this.context).inflate(R.layout.acb_phone_alert_end_call_n, this);
		ViewStub actionButtonViewStub = (ViewStub) findViewById(R.id.actions_button);
		boolean showBlockLayout = callConfig.getAdPolicy().isShowBlock();
		// Spam wins over block, which wins over normal; for example, an unknown caller with both
		// flags on gets the spam layout.
		int layoutId = showSpamLayout ? R.layout.acb_call_alert_action_spam_layout : showBlockLayout ? R.layout.acb_call_alert_action_block_layout : R.layout.acb_call_alert_action_normal_layout;
		actionButtonViewStub.setLayoutResource(layoutId);
		actionButtonViewStub.inflate();

		// From here on an unknown caller's number is shown wherever the name would be.
		if (TextUtils.isEmpty(contactName)) {
			contactName = phoneNumber;
		}
		// call type 2: failed incoming (missed) call
		if (callType == 2) {
			showMissedCall(phoneNumber, callData.duration);
		} else {
			showCallEnded(phoneNumber, callData.duration);
		}
		alertContainer = findViewById(R.id.alert_call_container);

		// Inflated against the alert container only for layout params (attach is false), because
		// the view becomes the popup's content, not a child of the alert.
		View disableAssistantPopUpView = LayoutInflater.from(this.context)
				.inflate(R.layout.acb_alert_disable_popup_view, (ViewGroup)alertContainer, false);
		final TextView turnOffText = (TextView) disableAssistantPopUpView.findViewById(R.id.tv_turn_off);
		turnOffText.setText(this.context.getString(R.string.acb_alert_disable_call_alert));
		// Measuring with an unspecified spec gives turnOffText a measured width before the popup
		// is ever shown, which the menu click needs to centre the popup.
		turnOffText.measure(0, 0);
		final AlertPopupWindow popUpWindow = new AlertPopupWindow((Activity) this.context);
		popUpWindow.setAnimationStyle(0);
		popUpWindow.setContentView(disableAssistantPopUpView);
		popUpWindow.setOnOutsideClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popUpWindow.dismiss();
			}
		});

		turnOffText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popUpWindow.dismiss();
				showDisableDialog();
			}
		});

		final ImageView closeButton = (ImageView) findViewById(R.id.alert_close_btn);
		closeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss(DismissReason.CLOSE);
			}
		});

		final ImageView menuButton = (ImageView) findViewById(R.id.alert_menu_btn);
		menuButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Computes the popup offset so the "turn off" label sits over the menu button,
				// with a 12 px nudge whose sign flips for right-to-left layouts.
				int actionWidth = menuButton.getWidth();
				int closeButtonWidth = closeButton.getMeasuredWidth();
				final int menuTextWidth = turnOffText.getMeasuredWidth();
				int x;
				if (ScreenUtils.isRtlLayout()) {
					x = menuButton.getPaddingLeft() / 2 + menuTextWidth / 2 - 12;
				} else {
					x = actionWidth - closeButtonWidth - menuButton.getPaddingRight() - menuTextWidth / 2 + 12;
				}

				// A negative offset of four fifths of the button height lifts the popup over the
				// button; a 50 px button gives y = -40.
				int y = -menuButton.getHeight() * 4 / 5;
				popUpWindow.showAsDropDown(menuButton, x, y);
			}
		});

		// Home and Recents presses close the alert; the watcher is stopped again in dismiss and
		// onDetachedFromWindow.
		homeWatcher = new HomeKeyWatcher(this.context.getApplicationContext());
		homeWatcher.setOnHomePressedListener(new HomeKeyWatcher.OnHomePressedListener() {
			@Override
			public void onHomePressed() {
				dismiss(DismissReason.HOME);
			}

			@Override
			public void onRecentsPressed() {
				dismiss(DismissReason.RECENTS);
			}
		});
		homeWatcher.startWatch();

		// Reports the call type and whether the keyguard is currently locked.
		callConfig.getEventListener().onAlertShown(callType, ScreenUtils.isKeyguardLocked(HSApplication.getContext(), false));
	}

	/**
	 * Creates and prepares the express ad only once; later calls while expressAd exists do
	 * nothing. The ad is attached only when it becomes ready and the container is still present.
	 * releaseAd nulls adContainer, so a late onAdReady after dismissal adds nothing.
	 */
	private void loadAd(Context context) {
		if (null == expressAd) {
			expressAd = new ExpressAdView(context, adPlacement, null);
			// 自定义大卡广告布局
			ContainerView.CustomLayout customCardLayout = new ContainerView.CustomLayout(R.layout.acb_phone_alert_ad_card_big);
			customCardLayout.setCallToActionId(R.id.ad_call_to_action);
			customCardLayout.setCornerId(R.id.ad_conner);
			customCardLayout.setTitleId(R.id.ad_title);
			customCardLayout.setSubtitleId(R.id.ad_subtitle);
			customCardLayout.setIconId(R.id.ad_icon);
			customCardLayout.setCoverImageId(R.id.ad_cover_img);
			expressAd.setCustomLayout(customCardLayout);
			expressAd.setAutoSwitchAd(3);
			// A click on the ad closes the alert; impressions are reported only the first time.
			expressAd.setExpressAdViewListener(new ExpressAdView.ExpressAdViewListener() {
				@Override
				public void onAdClicked(ExpressAdView view) {
					callConfig.getEventListener().onAdClicked(callType);
					dismiss(DismissReason.CLICK_AD);
				}

				@Override
				public void onAdShown(ExpressAdView view) {
					if (!adShown) {
						callConfig.getEventListener().onAdShown(callType);
						adShown = true;
					}
				}
			});
			expressAd.prepareAd(new ExpressAdView.PrepareAdListener() {
				@Override
				public void onAdFailed(ExpressAdView expressAdView, AdError error) {

				}

				@Override
				public void onAdReady(ExpressAdView expressAdView, float layoutAspectRatio) {
					if (adContainer != null) {
						adContainer.setVisibility(View.VISIBLE);
						expressAd.setGravity(Gravity.CENTER);
						adContainer.addView(expressAdView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
					}
				}
			});
		}
	}

	/**
	 * Opens the dialer prefilled with the number (it does not place the call), closes the alert,
	 * and reports action code 10.
	 */
	private void dialPhoneNumber(String phoneNumber) {
		Intent phoneCallIntent = new Intent(Intent.ACTION_DIAL);
		phoneCallIntent.setData(Uri.parse("tel:" + phoneNumber));
		phoneCallIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ActivityStarter.startActivitySafely(context, phoneCallIntent);
		dismiss(DismissReason.CALL_BACK);
		callConfig.getEventListener().onActionClicked(10, callType);
	}

	/**
	 * Fills the layout for a failed incoming call: red name text, a missed-call image on the
	 * call-back button, the missed-calls hint and the current time as the second hint.
	 */
	private void showMissedCall(final String phoneNumber, long duration) {

		TextView alertMainText = (TextView) findViewById(R.id.alert_main_text);
		alertMainText.setTextColor(context.getResources().getColor(R.color.acb_phone_alert_miss_call_red));
		TextView alertHint1 = (TextView) findViewById(R.id.alert_call_hint1);
		TextView alertHint2 = (TextView) findViewById(R.id.alert_call_hint2);
		ViewGroup callbackBtn = (ViewGroup) findViewById(R.id.alert_callback_btn);
		//find acb_action_call_image to change image for miss call.
		ImageView imageView = (ImageView) findViewById(R.id.acb_action_call_image);
		imageView.setImageResource(R.drawable.acb_alert_miss_call_image);

		callbackBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialPhoneNumber(phoneNumber);
			}
		});

		adContainer = (FrameLayout) findViewById(R.id.alert_ad_container);

		// With contactName "Ann" and a count of 3, the text becomes "Ann(3)". The custom typeface
		// covers 0 to 3 for the name and 4 to 5 for the digits, leaving the brackets in the
		// default font.
		if (!TextUtils.isEmpty(contactName)) {
			String contactText = contactName;
			if (missedCallCount > 1) {
				contactText += "(" + missedCallCount + ")";
			}
			CustomTypefaceSpan typeFaceSpan = new CustomTypefaceSpan("", typeface);
			SpannableStringBuilder stringBuilder = new SpannableStringBuilder(contactText);
			stringBuilder.setSpan(typeFaceSpan, 0, contactName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			if (missedCallCount > 1) {
				CustomTypefaceSpan spanText = new CustomTypefaceSpan("", typeface);
				stringBuilder.setSpan(spanText, contactName.length() + 1, contactName.length() + 1 + String.valueOf(missedCallCount).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}

			alertMainText.setText(stringBuilder);
		}

		alertHint1.setText(context.getString(R.string.acb_alert_call_missed_calls));

		alertHint1.setTextColor(context.getResources().getColor(R.color.acb_phone_call_missed_call_text_color));

		// Shows the time the alert is built, not the time of the call, in a 12-hour format.
		SimpleDateFormat format = new SimpleDateFormat("h:mm aa");
		alertHint2.setText(format.format(new Date()));
		setupActionButtons();
	}

	/**
	 * Wires the action row. Message opens an SMS composer and reports code 11. Mark-as-spam and
	 * block exist only in their own stub layouts, hence the null checks.
	 */
	private void setupActionButtons() {
		findViewById(R.id.send_message_btn).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent smsIntent = new Intent();
				smsIntent.setAction(Intent.ACTION_SENDTO);
				Uri smsUri = Uri.parse("smsto:" + phoneNumber);
				smsIntent.setData(smsUri);
				ActivityStarter.startActivitySafely(context, smsIntent);
				dismiss(DismissReason.MESSAGE);
				callConfig.getEventListener().onActionClicked(11, callType);
			}
		});

		View markAsSpamView = findViewById(R.id.mark_as_spam);
		if (null != markAsSpamView) {
			markAsSpamView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// CLEAR_TASK together with NEW_TASK starts the spam screen in a fresh task.
					// The number is handed over through CallAssistantManager rather than the
					// intent.
					Intent spamDetailIntent = new Intent(HSApplication.getContext(), MarkAsSpamActivity.class);
					spamDetailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					HSApplication.getContext().startActivity(spamDetailIntent);
					CallAssistantManager.getInstance().setPhoneNumber(phoneNumber);
					dismiss(DismissReason.MARK_AS_SPAM);
                    Analytics.logEvent("ColorPhone_MarkedSpam_SpamButton_Clicked");
				}
			});
		}

		// Reports action code 12, which AlertEventAdapter deliberately leaves unlogged, and passes
		// the number to onBlockClicked.
		View blockBtn = findViewById(R.id.send_block_btn);
		if (null != blockBtn) {
			blockBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					callConfig.getEventListener().onActionClicked(12, callType);
					callConfig.getEventListener().onBlockClicked(phoneNumber);
					dismiss(DismissReason.BLOCK_CLOSE);
				}
			});
		}
	}

	/**
	 * Fills the layout for an outgoing or answered call. A zero duration falls back to
	 * durationSeconds converted to milliseconds.
	 */
	private void showCallEnded(String phoneNumber, long duration) {
		TextView alertHint1 = (TextView) findViewById(R.id.alert_call_hint1);
		TextView alertHint2 = (TextView) findViewById(R.id.alert_call_hint2);
		alertHint1.setText(context.getString(R.string.acb_alert_call_call_ended));

		ViewGroup callbackBtn = (ViewGroup) findViewById(R.id.alert_callback_btn);
		callbackBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialPhoneNumber(phoneNumber);
			}
		});
		adContainer = (FrameLayout) findViewById(R.id.alert_ad_container);

		setupActionButtons();
		if (duration == 0) {
			duration = durationSeconds * 1000;
		}
		Logger.log("alert-calltime duration= " + duration);
		String callDuration = "00:00";
		// Splits milliseconds into hours, minutes and seconds; 3725000 ms gives 3725 s, then 62
		// min 5 s, then 1 h 2 min, so "01:02:05".
		if (duration != 0) {
			int seconds = (int) duration / 1000;
			int minutes = seconds / 60;
			seconds = seconds % 60;
			int hours = minutes / 60;
			minutes = minutes % 60;
			callDuration = String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds);
		}
		TextView alertMainText = (TextView) findViewById(R.id.alert_main_text);
		alertMainText.setTypeface(typeface);
		// Calls under 30 seconds show the name and the current time instead of a duration. Because
		// 0 falls here, the "00:00" default is never displayed.
		if (duration < 30 * 1000) {
			SimpleDateFormat format = new SimpleDateFormat("h:mm aa");
			alertMainText.setText(contactName);
			alertHint2.setText(format.format(new Date()));
		} else {
			alertMainText.setText(callDuration);
			if (!TextUtils.isEmpty(contactName)) {
				alertHint2.setText(contactName);
			}
		}
	}

    /**
     * Builds the disable-confirmation dialog once and reuses it until a button or dismiss clears
     * it. The positive button only closes the dialog. The negative button turns the call assistant
     * off in preferences, shows a toast, and closes the alert with MENU_CLOSE.
     */
    private void showDisableDialog() {
		if (null == disableDialog) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.CloseDialogTheme);
			String str = context.getString(R.string.acb_alert_disable_call_alert_title);
			SpannableString title = new SpannableString(str);
			// Title and message use black at alpha 0xdf and 0x8a respectively, so the message
			// renders lighter than the title.
			title.setSpan(new ForegroundColorSpan(0xdf000000), 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.setTitle(title);

			str = context.getString(R.string.acb_alert_disable_call_alert_message);
			SpannableString message = new SpannableString(str);
			message.setSpan(new ForegroundColorSpan(0x8a000000), 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.setMessage(message);
			builder.setPositiveButton(context.getString(R.string.acb_phone_alert_close_dialog_positive_action), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (null != disableDialog) {
						disableDialog.dismiss();
						disableDialog = null;
					}
				}
			});

			builder.setNegativeButton(context.getString(R.string.acb_phone_alert_close_dialog_negative_action), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (null != disableDialog) {
                        Analytics.logEvent("Assistant_Disable", "Call");
						ToastHelper.show(R.string.acb_alert_disable_call_successfully);
						CallAssistantPrefs.setCallAssistantEnabled(false);
						disableDialog.dismiss();
						disableDialog = null;
						dismiss(DismissReason.MENU_CLOSE);
					}
				}
			});
			disableDialog = builder.create();
			// Button colours are set on show because AlertDialog creates its buttons only then;
			// calling getButton earlier returns null.
			disableDialog.setOnShowListener(new DialogInterface.OnShowListener() {
				@Override
				public void onShow(DialogInterface dialog) {
					((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(HSApplication.getContext(), R.color.acb_phone_alert_negative_action));
					((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(HSApplication.getContext(), R.color.acb_phone_alert_positive_action));
				}
			});
		}

		disableDialog.show();
	}

	/**
	 * Clears the ad container before destroying the ad, and nulls both so loadAd could rebuild
	 * them and late callbacks find no container.
	 */
	private void releaseAd() {
		if (adContainer != null) {
			adContainer.removeAllViews();
			adContainer = null;
		}
		if (expressAd != null) {
			expressAd.destroy();
			expressAd = null;
		}
	}

	/**
	 * Maps 1, 2 and 3 to "out", "in_fail" and "in_suc"; any other type gives an empty string.
	 */
	private String getCallTypeStr() {
		String val = "";
		switch (callType) {
			case 1:
				val = "out";
				break;
			case 2:
				val = "in_fail";
				break;
			case 3:
				val = "in_suc";
				break;
		}
		return val;
	}

	@Override
	public void resume() {
		// Called by the hosting screen; ads load only when the policy enables them and the screen
		// is on.
		if (callConfig.getAdPolicy().isShowAds() && !screenOff) {
			loadAd(context);
		}
	}

	@Override
	public void dismiss(DismissReason reason) {
		homeWatcher.stopWatch();
		if (null != disableDialog) {
			disableDialog.dismiss();
			disableDialog = null;
		}
		releaseAd();
		callConfig.getEventListener().onAlertClosed(reason);
		if (DismissReason.ACTIVITY_DESTROY != reason) {
			PreferenceHelper.getDefault().putLong("PREFS_ALERT_MISS_CALL_LAST_SHOW_TIME", System.currentTimeMillis());
			NotificationCenter.sendNotification("FINISH_CALL_IDLE_ALERT_ACTIVITY");
		}
	}

	/**
	 * Tracks screen state from the app's own broadcast actions, not the system screen intents.
	 */
	BroadcastListener screenReceiver = new BroadcastListener() {
		@Override
		public void onReceive(final Context context, Intent intent) {
			if (intent.getAction().equals("unordered_screen_off")) {
				screenOff = true;
			} else if (intent.getAction().equals("unordered_screen_on")) {
				screenOff = false;
			}
		}
	};

	/**
	 * Registration follows the window lifecycle. Unregister errors are swallowed, so a detach
	 * without a matching register does not throw.
	 */
	void registerScreenReceiver(final boolean register) {
		if (!register) {
			try {
				BroadcastCenter.unregister(HSApplication.getContext(), screenReceiver);
			} catch (Exception e) {
                //ignore
			}
		} else {
			IntentFilter filter = new IntentFilter();
			filter.addAction("unordered_screen_off");
			filter.addAction("unordered_screen_on");
			BroadcastCenter.register(HSApplication.getContext(), screenReceiver, filter);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		registerScreenReceiver(true);
	}

	@Override
	protected void onDetachedFromWindow() {
		registerScreenReceiver(false);
		homeWatcher.stopWatch();
		callConfig.getEventListener().onScreenStateChanged(adShown);
		super.onDetachedFromWindow();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = true;
		if (AppConfig.optBoolean(false, "Application", "ScreenFlash", "CallAssistant", "CallAssistantCloseByClickOutside")) {
			if (event.getAction() == MotionEvent.ACTION_DOWN && !ScreenUtils.isTouchInsideView(alertContainer, event)) {
				dismiss(DismissReason.TOUCH_OUTSIDE);
			} else {
				handled = super.onTouchEvent(event);
			}
		} else {
			handled = super.onTouchEvent(event);
		}
		return handled;
	}

	/**
	 * Default listener that turns alert events into analytics events tagged with the call-type
	 * name. Methods with empty bodies are no-ops for subclasses to override.
	 */
	public static class AlertEventAdapter implements AlertEventListener {
		protected static String callTypeName(int callType) {
			String val = "";
			switch (callType) {
				case 1:
					val = "out";
					break;
				case 2:
					val = "in_fail";
					break;
				case 3:
					val = "in_suc";
					break;
			}
			return val;
		}

		@Override
		public void onAlertShown(int callType, boolean keyguardLocked) {
            Analytics.logEvent("CallFinished_View_Shown", "callType", callTypeName(callType));
		}

		@Override
		public void onAlertClosed(DismissReason reason) {

		}

		/**
		 * Not part of AlertEventListener, so it is only reached by callers that hold this adapter
		 * type.
		 */
		public void onShouldShow(int callType, boolean keyguardLocked) {
            Analytics.logEvent("CallFinished_View_Should_Show", "lock", String.valueOf(keyguardLocked), "callType", callTypeName(callType));
		}

		@Override
		public void onAdLoaded() {

		}


		@Override
		public void onDisabled() {

		}

		@Override
		public void onAdRequested() {

		}

		@Override
		public void onAdShown(int callType) {
            Analytics.logEvent("CallFinished_View_AD_Shown", "callType", callTypeName(callType));
		}

		@Override
		public void onAdClicked(int callType) {
            Analytics.logEvent("CallFinished_View_AD_Clicked", "callType", callTypeName(callType));
		}

		@Override
		public void onAdStateChanged(boolean adLoaded) {

		}

		@Override
		public void onActionClicked(int action, int callType) {
			// 10: call back, 12: block (not logged)
			if (action == 10) {
				Analytics.logEvent("CallFinished_View_CallBack_Clicked", "callType", callTypeName(callType));
			} else if (action != 12) {
				Analytics.logEvent("CallFinished_View_Contact_Click", "callType", callTypeName(callType));
			}
		}

		@Override
		public void onMenuOpened() {

		}

		@Override
		public void onBlockClicked(String phoneNumber) {
			Logger.logWithTag("CallIdleAlert", "onActionBlockBtnClick phoneNumber == " + phoneNumber);
		}

		@Override
		public void onScreenStateChanged(boolean adShown) {

		}
	}

	/**
	 * Reads each flag from remote config under the CallAssistant section, defaulting to false
	 * except mark-as-spam, which defaults to true. The remaining values are fixed: no
	 * interstitial, no skipping on lock, an empty scene, 3 ads, no delay and a 3000 ms timeout.
	 */
	public static abstract class DefaultAdPolicy implements AlertAdPolicy {

		public static int POLICY_DEFAULT = 0;
		public static int POLICY_LOCKED = 1;

		@Override
		public boolean isAdEnabledForCallType(int callType) {
			boolean enabled;
			if (callType == 1) {
				enabled = AppConfig.optBoolean(false, "Application", "ScreenFlash", "CallAssistant", "ShowWhenOutgoingCall");
			} else if (callType == 3) {
				enabled = AppConfig.optBoolean(false, "Application", "ScreenFlash", "CallAssistant", "ShowWhenIncomingCall");
			} else {
				enabled = AppConfig.optBoolean(false, "Application", "ScreenFlash", "CallAssistant", "ShowWhenIncomingFailedCall");
			}
			return enabled;
		}

		@Override
		public boolean isShowAds() {
			return AppConfig.optBoolean(false, "Application", "ScreenFlash", "CallAssistant", "ShowAds");
		}

		@Override
		public boolean isShowMarkAsSpam() {
			return AppConfig.optBoolean(true, "Application", "ScreenFlash", "CallAssistant", "ShowMarkAsSpam");
		}

		@Override
		public boolean isInterstitialEnabled() {
			return false;
		}

		@Override
		public boolean isShowBlock() {
			return AppConfig.optBoolean(false, "Application", "ScreenFlash", "CallAssistant", "ShowBlock");
		}

		@Override
		public boolean isSkipAdOnLock() {
			return false;
		}

		@Override
		public String getAdScene() {
			return "";
		}

		@Override
		public int getAdCount() {
			return 3;
		}

		@Override
		public long getDelayMillis() {
			return 0;
		}

		@Override
		public long getTimeoutMillis() {
			return 3000;
		}

		@Override
		public String getPlacementName() {
			return "Test AdPlacement";
		}
	}

	/**
	 * Feature and ad settings that the alert and InterstitialAdPresenter read from the current
	 * config.
	 */
	public interface AlertAdPolicy {
		boolean isAdEnabledForCallType(int callType);

		boolean isShowAds();

		boolean isShowMarkAsSpam();

		boolean isInterstitialEnabled();

		boolean isShowBlock();

		boolean isSkipAdOnLock();

		String getAdScene();

		int getAdCount();

		long getDelayMillis();

		long getTimeoutMillis();

		String getPlacementName();
	}

	/**
	 * Callbacks the alert and interstitial presenter fire; action codes are 10 call back, 11
	 * message, 12 block.
	 */
	public interface AlertEventListener {

		void onAlertShown(int callType, boolean keyguardLocked);

		void onAlertClosed(DismissReason reason);

		void onDisabled();

		void onAdRequested();

		void onAdShown(int callType);

		void onAdClicked(int callType);

		void onAdStateChanged(boolean adLoaded);

		void onAdLoaded();

		void onActionClicked(int action, int callType);

		void onMenuOpened();

		void onBlockClicked(String phoneNumber);

		void onScreenStateChanged(boolean adShown);
	}
}
