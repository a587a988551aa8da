/*
 * Binds a served native ad to views that the publisher supplies and lays them out inside a
 * RelativeLayout. The constructor sets up an AdDownloader with native-type settings and registers
 * this object as its listener. asyncLoadNewBanner derives the list of supported elements from
 * whichever views are set, then starts the download. onReceiveAd passes each result to the
 * publisher's listener; for error-free native banners, renderNativeAd fills the text, starts image
 * downloads, attaches one shared click handler, places the button and rating bar below the main
 * image, adds the "Sponsored" label and fires beacons. Views should be set before the first load,
 * because the support list is built only while it is still null.
 */
package com.smaato.soma.nativead;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.smaato.soma.AdDimension;
import com.smaato.soma.AdDownloaderInterface;
import com.smaato.soma.AdListenerInterface;
import com.smaato.soma.AdSettings;
import com.smaato.soma.AdType;
import com.smaato.soma.ErrorCode;
import com.smaato.soma.ReceivedBannerInterface;
import com.smaato.soma.exception.AdReceiveFailed;
import com.smaato.soma.internal.requests.AdDownloader;
import com.smaato.soma.internal.requests.BeaconRequest;
import com.smaato.soma.internal.requests.RequestsBuilder;
import com.smaato.soma.internal.requests.settings.DeviceDataCollector;
import com.smaato.soma.internal.requests.settings.UserSettings;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;

public class NativeAd implements AdListenerInterface {

	// =================================================================================================================
	// Constructors
	// =================================================================================================================

	public NativeAd() {

	}

	/**
	 * Field initializers run before this body, so mAdSettings and mUserSettings already exist when
	 * the downloader receives them. Any exception is only printed, which can leave mAdDownloader
	 * null; a later asyncLoadNewBanner then fails inside its own try block and just prints the
	 * error.
	 */
	public NativeAd(final Context context) {
		try {
			mAdDownloader = new AdDownloader(context);
			mAdSettings.setAdType(AdType.NATIVE);
			mAdSettings.setAdDimension(AdDimension.NOT_SET);

			mAdDownloader.setAdSettings(mAdSettings);
			mAdDownloader.setUserSettings(mUserSettings);

			mAdDownloader.addAdListener(this);

			this.mContext = context;

			sponsoredLayout = new TextView(this.mContext);
			sponsoredLayout.setText("Sponsored");
			sponsoredLayout.setTextSize(10);
			sponsoredLayout.setBackgroundColor(Color.GRAY);
			sponsoredLayout.setTextColor(Color.BLACK);
			// getBackground returns the drawable created by setBackgroundColor, and an alpha of
			// 125 out of 255 makes the grey about half transparent.
			sponsoredLayout.getBackground().setAlpha(125);

			// The user agent is read from a throwaway WebView only while RequestsBuilder has none
			// stored, so this runs once across all NativeAd instances, and the WebView is
			// destroyed right after the read.
			if (RequestsBuilder.getInstance().getUserAgent() == null) {
				final WebView nativeSmaatoWebView = new WebView(context);
				final WebSettings settings = nativeSmaatoWebView.getSettings();
				final String oldUserAgentString = settings.getUserAgentString();

				RequestsBuilder.getInstance().setUserAgent(oldUserAgentString);

				nativeSmaatoWebView.destroy();
			}

		} catch (final Exception e) {

			e.printStackTrace();
		}
	}

	// =================================================================================================================
	// Variables
	// =================================================================================================================

	private Button clickToActionButton;
	private ImageView iconImageView;
	private ImageView mainImageView;
	private RelativeLayout mainLayout;

	private RatingBar ratingBarView;

	private TextView textView;

	private TextView titleView;

	private AdDownloader mAdDownloader;

	private UserSettings mUserSettings = new UserSettings();

	private AdSettings mAdSettings = new AdSettings();

	private boolean showSponsoredText = true;

	/**
	 * Comma-separated list of supported elements sent with the request; it stays null until the
	 * first load builds it.
	 */
	private StringBuffer nSupport;

	private Context mContext;
	private TextView sponsoredLayout;
	/**
	 * Source of generated view ids, created lazily the first time the main image needs one.
	 */
	private AtomicInteger seq;
	private AdListenerInterface publisherAdListener;

	// =================================================================================================================
	// Class Methods
	// =================================================================================================================

	private void addSponsoredView() {
		// If mainLayout was never set, the resulting exception is swallowed and no label is shown.
		try {
			this.buildSponsoredView();
			this.mainLayout.addView(this.sponsoredLayout);
		} catch (final Exception e) {

		}
	}

	/**
	 * Example: icon and title true with the others false gives "icon,title," and then "icon,title"
	 * once the trailing comma is cut. If all four are false the buffer is empty, substring(0, -1)
	 * throws, and nothing here catches it.
	 */
	private void buildNativeSupportParam(final boolean isIconSupport, final boolean isImageSupport, final boolean isTitleSupport, final boolean isTxtSupport) {

		if (this.nSupport == null) {
			this.nSupport = new StringBuffer();
		} else {

			this.nSupport.setLength(0);
		}

		if (isIconSupport) {
			this.nSupport.append("icon,");
		}
		if (isImageSupport) {
			this.nSupport.append("image,");
		}
		if (isTitleSupport) {
			this.nSupport.append("title,");
		}
		if (isTxtSupport) {
			this.nSupport.append("txt,");
		}
		this.getAdSettings().setNativeSupport(this.nSupport.toString().substring(0, this.nSupport.length() - 1));

	}

	private void buildSponsoredView() {
		// The label TextView is reused on every render, and a view can have only one parent, so it
		// is detached first; otherwise addView would throw IllegalStateException.
		if (this.sponsoredLayout.getParent() != null) {
			((ViewGroup) this.sponsoredLayout.getParent()).removeView(this.sponsoredLayout);
		}
		final RelativeLayout.LayoutParams ObjNativeSponsoredParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

		ObjNativeSponsoredParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		ObjNativeSponsoredParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		this.sponsoredLayout.setLayoutParams(ObjNativeSponsoredParams);
	}

	/**
	 * Same as addSponsoredView, but the label goes into the given layout instead of mainLayout.
	 */
	private void insertSponsoredView(final RelativeLayout mainLayout2) {
		try {
			this.buildSponsoredView();
			mainLayout2.addView(this.sponsoredLayout);
		} catch (final Exception e) {

		}
	}

	/**
	 * Requests a new native ad asynchronously. On the first call the supported native elements are derived from the
	 * views that have been set.
	 */
	public void asyncLoadNewBanner() {

		try {

			// Only the first call computes the list, so views set or cleared later do not change
			// it. With no element views set, the empty-buffer substring throws, the catch below
			// prints it, and the download never starts.
			if (this.nSupport == null) {

				this.nSupport = new StringBuffer();

				if (this.iconImageView != null) {
					this.nSupport.append("icon,");
				}
				if (this.mainImageView != null) {
					this.nSupport.append("image,");
				}
				if (this.titleView != null) {
					this.nSupport.append("title,");
				}
				if (this.textView != null) {
					this.nSupport.append("txt,");
				}

				this.getAdSettings().setNativeSupport(this.nSupport.toString().substring(0, this.nSupport.length() - 1));
			}

			this.mAdDownloader.asyncLoadNewBanner();
			// The advertising-id lookup is triggered after the download has been started, on every
			// load.
			DeviceDataCollector.getInstance().doGoogleAdvertisingId();

		} catch (final Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Removes every child of mainLayout, including the publisher's own views, not just the
	 * sponsored label.
	 */
	public void clear() {
		if (mainLayout != null) {
			mainLayout.removeAllViews();
		}
	}

	/**
	 * Clears the main layout and removes the ad listener.
	 */
	public void destroy() {
		try {
			clear();
			// Only the publisher listener is dropped; this object stays registered with the
			// downloader.
			setAdListener(null);
		} catch (final Exception e) {
		}
	}

	public AdSettings getAdSettings() {
		return mAdSettings;
	}

	/**
	 * @return the clickToActionButton
	 */
	public final Button getClickToActionButton() {
		return clickToActionButton;
	}

	/**
	 * @return the iconImageView
	 */
	public final ImageView getIconImageView() {
		return iconImageView;
	}

	/**
	 * @return the mainImageView
	 */
	public final ImageView getMainImageView() {
		return mainImageView;
	}

	/**
	 * @return the mainLayout
	 */
	public RelativeLayout getMainLayout() {
		return mainLayout;
	}

	/**
	 * @return the ratingBarView
	 */
	public RatingBar getRatingBarView() {
		return ratingBarView;
	}

	/**
	 * @return the textView
	 */
	public TextView getTextView() {
		return textView;
	}

	/**
	 * @return the titleView
	 */
	public TextView getTitleView() {
		return titleView;
	}

	public UserSettings getUserSettings() {
		return mUserSettings;
	}

	/**
	 * @return the showSponsoredText
	 */
	public boolean isShowSponsoredText() {
		return showSponsoredText;
	}

	@Override
	public void onReceiveAd(final AdDownloaderInterface adDownloader, final ReceivedBannerInterface banner) {
		try {
			// The publisher hears about every non-null banner, including failed ones, before
			// rendering. Rendering then happens only for NO_ERROR banners of type NATIVE.
			if (banner != null) {
				if (publisherAdListener != null) {
					publisherAdListener.onReceiveAd(adDownloader, banner);
				}
				if (banner.getErrorCode() == ErrorCode.NO_ERROR && banner.getAdType() == AdType.NATIVE) {
					this.renderNativeAd(banner);
				}
			}
		} catch (final Throwable t) {
			// An AdReceiveFailed is printed and replaced by a fresh instance; any other throwable
			// is rethrown unchanged through sneakyThrow, so checked exceptions escape without
			// being declared.
			if (t instanceof AdReceiveFailed) {
				t.printStackTrace();
				throw NativeAd.<RuntimeException>sneakyThrow(new AdReceiveFailed());
			}
			throw NativeAd.<RuntimeException>sneakyThrow(t);
		}
	}

	protected void renderNativeAd(final ReceivedBannerInterface banner) {

		if (banner != null) {
			// One listener instance serves every bound view; when the ad has no click URL,
			// clickUrl stays null and taps do nothing.
			final CommonOnClickListener custom = new CommonOnClickListener();

			if (banner.getNativeAd() != null) {
				if (banner.getNativeAd().getClickToActionUrl() != null) {
					custom.setClickUrl(banner.getNativeAd().getClickToActionUrl());
				}
			}

			// The bitmap arrives later on the UI thread, but the click handler is attached at
			// once.
			if (iconImageView != null && banner.getNativeAd() != null) {
				if (banner.getNativeAd().getIconImageUrl() != null) {
					new DownloadImageTask(iconImageView).execute(banner.getNativeAd().getIconImageUrl());
					iconImageView.setOnClickListener(custom);
				}
			}
			if (textView != null && banner.getNativeAd() != null) {
				if (banner.getNativeAd().getText() != null) {
					textView.setText(banner.getNativeAd().getText());

					textView.setOnClickListener(custom);
				}
			}

			if (titleView != null && banner.getNativeAd() != null) {
				if (banner.getNativeAd().getTitle() != null) {
					titleView.setText(banner.getNativeAd().getTitle());
					titleView.setOnClickListener(custom);
				}
			}

			if (clickToActionButton != null && banner.getNativeAd() != null) {
				// The button is filled only when both its label and the target URL are present.
				if (banner.getNativeAd().getClickToActionText() != null && banner.getNativeAd().getClickToActionUrl() != null) {
					clickToActionButton.setText(banner.getNativeAd().getClickToActionText());
					clickToActionButton.setOnClickListener(custom);
				}
			}
			if (ratingBarView != null && banner.getNativeAd() != null) {
				// A rating of zero or less leaves the bar as it was.
				if (banner.getNativeAd().getStarrating() > 0) {
					ratingBarView.setIsIndicator(true);
					ratingBarView.setRating(banner.getNativeAd().getStarrating());
					ratingBarView.setOnClickListener(custom);
				}
			}

			if (mainImageView != null && banner.getNativeAd() != null) {
				if (banner.getNativeAd().getMainImageUrl() != null) {
					new DownloadImageTask(mainImageView).execute(banner.getNativeAd().getMainImageUrl());
					mainImageView.setVisibility(View.VISIBLE);
					mainImageView.setOnClickListener(custom);
				}
			}

			// This runs whether or not the ad carried a main image, because the button and rating
			// bar are positioned relative to the view itself.
			if (mainImageView != null) {
				int lastID = mainImageView.getId();

				// give the main image an id so the button and rating bar can be placed below it
				if (lastID <= 0) {
					if (seq == null) {
						seq = new AtomicInteger(0xFA);
					}
					lastID = seq.incrementAndGet();
					mainImageView.setId(lastID);
				}

				if (clickToActionButton != null) {
					// The cast requires the button to already carry RelativeLayout.LayoutParams,
					// which it has once it has been added to a RelativeLayout.
					RelativeLayout.LayoutParams clickToActionLayOutParameter = (RelativeLayout.LayoutParams) clickToActionButton.getLayoutParams();
					clickToActionLayOutParameter.addRule(RelativeLayout.BELOW, lastID);
					this.clickToActionButton.setLayoutParams(clickToActionLayOutParameter);
				}

				if (ratingBarView != null) {
					RelativeLayout.LayoutParams ratingBarLayOutParameter = (RelativeLayout.LayoutParams) ratingBarView.getLayoutParams();
					ratingBarLayOutParameter.addRule(RelativeLayout.BELOW, lastID);
					this.ratingBarView.setLayoutParams(ratingBarLayOutParameter);
				}
			}

			if (showSponsoredText) {
				this.addSponsoredView();
			}

			// Each beacon URL is passed to one BeaconRequest after the views are bound.
			if (banner.getNativeAd() != null && banner.getNativeAd().getBeacons() != null && banner.getNativeAd().getBeacons().size() > 0) {
				final BeaconRequest request = new BeaconRequest();

				request.execute(banner.getNativeAd().getBeacons().toArray(new String[banner.getNativeAd().getBeacons().size()]));
			}

		}

	}

	public final void setAdListener(final AdListenerInterface adListener) {
		this.publisherAdListener = adListener;
	}

	/**
	 * A replacement set here is also handed to the downloader, if there is one.
	 */
	public void setAdSettings(final AdSettings pAdSettings) {
		// The new object replaces the one the constructor configured, so AdType.NATIVE and
		// AdDimension.NOT_SET are not reapplied to it.
		this.mAdSettings = pAdSettings;
		if (this.mAdDownloader != null) {
			this.mAdDownloader.setAdSettings(pAdSettings);
		}
	}

	/**
	 * @param clickToActionButton
	 *            the clickToActionButton to set
	 */
	public final NativeAd setClickToActionButton(final Button clickToActionButton) {
		this.clickToActionButton = clickToActionButton;
		return this;
	}

	/**
	 * @param iconImageView
	 *            the iconImageView to set
	 */
	public final NativeAd setIconImageView(final ImageView iconImageView) {
		this.iconImageView = iconImageView;
		return this;
	}

	/**
	 * @param mainImageView
	 *            the mainImageView to set
	 */
	public final NativeAd setMainImageView(final ImageView mainImageView) {
		this.mainImageView = mainImageView;
		return this;
	}

	/**
	 * @param mainLayout
	 *            the mainLayout to set
	 */
	public final NativeAd setMainLayout(final RelativeLayout mainLayout) {
		this.mainLayout = mainLayout;
		return this;
	}

	/**
	 * Fluent variant of setRatingBarView; both write the same field.
	 */
	public final NativeAd setRatingBar(final RatingBar ratingBarView) {
		this.ratingBarView = ratingBarView;
		return this;
	}

	/**
	 * @param ratingBar
	 *            the ratingBar to set
	 */
	public void setRatingBarView(final RatingBar ratingBar) {
		this.ratingBarView = ratingBar;
	}

	/**
	 * @param showSponsoredText
	 *            the showSponsoredText to set
	 */
	public void setShowSponsoredText(final boolean showSponsoredText) {
		this.showSponsoredText = showSponsoredText;
	}

	public final NativeAd setTextView(final TextView textView) {
		this.textView = textView;
		return this;
	}

	/**
	 * @param titleView
	 *            the titleView to set
	 */
	public final NativeAd setTitleView(final TextView titleView) {
		this.titleView = titleView;
		return this;
	}

	/**
	 * Unlike setAdSettings, the downloader keeps the UserSettings passed in the constructor.
	 */
	public void setUserSettings(final UserSettings pUserSettings) {
		this.mUserSettings = pUserSettings;
	}

	/**
	 * Rethrows the given throwable without requiring it to be declared.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
		// The cast to the type variable is erased at runtime, so the original throwable is thrown
		// as is. Callers bind T to RuntimeException, and the return type lets them write throw at
		// the call site.
		throw (T) thrown;
	}

	// =================================================================================================================
	// Inner Classes
	// =================================================================================================================

	private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
		/**
		 * Target view whose image is replaced when the download finishes.
		 */
		ImageView bmImage = null;

		public DownloadImageTask(final ImageView bmImage) {
			this.bmImage = bmImage;
		}

		@Override
		protected Bitmap doInBackground(final String... urls) {
			// Only the first URL is used, and each task handles one image.
			final String urldisplay = urls[0];
			Bitmap mIcon11 = null;

			if (urldisplay != null) {
				HttpURLConnection urlConnection = null;
				try {
					final URL newurl = new URL(urldisplay);

					urlConnection = (HttpURLConnection) newurl.openConnection();
					// Both timeouts are 50000 ms, that is 50 seconds for connecting and 50 seconds
					// for reading.
					urlConnection.setConnectTimeout(50000);
					urlConnection.setReadTimeout(50000);
					urlConnection.setDoInput(true);
					urlConnection.connect();

					final InputStream in = urlConnection.getInputStream();
					// decodeStream returns null for data that is not an image, and any exception
					// above also leaves the result null.
					mIcon11 = BitmapFactory.decodeStream(in);

					in.close();

				} catch (final Exception e) {

				} finally {
					if (urlConnection != null) {
						urlConnection.disconnect();
					}
				}
			}
			// The connection has already been closed in the finally block, whether or not the
			// decode succeeded.
			return mIcon11;
		}

		@Override
		protected void onPostExecute(final Bitmap result) {
			// Runs on the UI thread; a null result clears any image the view was already showing.
			bmImage.setImageBitmap(result);
		}
	}

	class CommonOnClickListener implements View.OnClickListener {

		String clickUrl;

		@Override
		public void onClick(final View v) {
			if (clickUrl != null) {
				final Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(clickUrl));
				// mContext may not be an Activity, and starting an activity from such a context
				// needs FLAG_ACTIVITY_NEW_TASK.
				in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// If nothing on the device handles the URL, startActivity throws
				// ActivityNotFoundException, and it is not caught here.
				mContext.startActivity(in);
			}
		}

		/**
		 * Called once per render, before the listener is attached to any view.
		 */
		public void setClickUrl(final String clickUrl) {
			this.clickUrl = clickUrl;
		}
	}

}
