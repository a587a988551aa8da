/*
 * Connects ad requests to an HTTP connector and passes received banners on to listeners. The
 * constructor creates a LocationCollector, gives the RequestsBuilder singleton its context, gets a
 * connector from the default factory and registers this object as that connector's connection
 * listener. asyncLoadNewBanner turns the current or given settings into a request URL through
 * RequestsBuilder and hands it to the connector. bannerDownloadComplete sends each non-null banner
 * to every registered AdListenerInterface. Location settings go to the LocationCollector.
 */
package com.smaato.soma.internal.requests;

import android.content.Context;

import com.smaato.soma.AdDownloaderInterface;
import com.smaato.soma.AdListenerInterface;
import com.smaato.soma.AdSettings;
import com.smaato.soma.ReceivedBannerInterface;
import com.smaato.soma.debug.DebugCategory;
import com.smaato.soma.debug.Debugger;
import com.smaato.soma.debug.LogMessage;
import com.smaato.soma.internal.DefaultFactory;
import com.smaato.soma.internal.requests.settings.LocationCollector;
import com.smaato.soma.internal.requests.settings.UserSettings;
import com.smaato.soma.internal.utilities.ConnectionListenerInterface;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class AdDownloader implements AdDownloaderInterface, ConnectionListenerInterface {
    protected static final int REQUEST_TIME_OUT = 5000;
    private static final String TAG = "SOMA";
    /**
     * An ArrayList with no duplicate check: a listener added twice is notified twice per banner,
     * and each removal takes out one occurrence.
     */
    private final List<AdListenerInterface> listenerList = new ArrayList<AdListenerInterface>();
    private ReceivedBannerInterface receivedBannerInterface;
    private transient AdSettings mAdSettings;
    private transient UserSettings mUserSettings;
    /**
     * Self reference, assigned in the constructor and passed to listeners as the source of each
     * received ad.
     */
    private AdDownloader downloader;
    /**
     * Mirrors the last value the LocationCollector accepted; it starts false.
     */
    private boolean locationUpdate;
    private HttpConnectorInterface mConnector;
    private LocationCollector locationCollector;


	/**
	 * Order matters: RequestsBuilder gets the context before any request URL can be built, and the
	 * connector is registered before it can report a download. Any exception is rethrown
	 * unchanged, so a failed step aborts construction.
	 */
	public AdDownloader(final Context context) {
        super();
        this.mAdSettings = new AdSettings();
        this.mUserSettings = new UserSettings();
        this.locationUpdate = false;
        this.downloader = null;
        this.mConnector = null;
        try {
            this.locationCollector = new LocationCollector(this, context);
            RequestsBuilder.getInstance().setContext(context);
            this.downloader = this;
            this.mConnector = DefaultFactory.getDefaultFactory().createHttpConnector();
            this.mConnector.setConnectionListener(this);
        }
        catch (RuntimeException localException) {
            throw localException;
        }
        catch (Exception localException2) {
            throw localException2;
        }
    }

    @Override
    public final void addAdListener(final AdListenerInterface ali) {
        try {
            // Exceptions are printed and swallowed, so the caller is not told when a listener
            // could not be added.
            this.listenerList.add(ali);
        }
        catch (Exception localException) {
            localException.printStackTrace();
        }
    }

    @Override
    public void asyncLoadBeacons() {
        try {
            // Delegates to the connector; exceptions are printed and swallowed.
            this.mConnector.asyncLoadBeacons();
        }
        catch (Exception localException) {
            localException.printStackTrace();
        }
    }

    @Override
    public final void asyncLoadNewBanner() {
        try {
            // Uses the settings currently held by this object and discards the connector's boolean
            // result.
            this.asyncLoadNewBanner(this.getAdSettings(), this.getUserSettings());
        }
        catch (Exception localException) {
            localException.printStackTrace();
        }
    }

    /**
     * Returns whatever the connector reports for the built URL. Unlike the parameterless overload,
     * exceptions propagate to the caller, and runtime ones are printed first.
     */
    public final boolean asyncLoadNewBanner(final AdSettings adSettings, final UserSettings userSettings) {
        try {
            return this.mConnector.asyncLoadNewBanner(this.makeURL(adSettings, userSettings));
        }
        catch (RuntimeException localException) {
            localException.printStackTrace();
            throw localException;
        }
        catch (Exception localException2) {
            throw localException2;
        }
    }

    @Override
    public final void bannerDownloadComplete(final ReceivedBannerInterface recivedData) {
        try {
            Debugger.methodStart(new Object() {});
            // A null banner only logs a warning, and no listener is called.
            if (recivedData == null) {
                Debugger.showLog(new LogMessage(TAG, "No Banner Ad", 1, DebugCategory.WARNING));
            }
            else if (this.listenerList != null && this.listenerList.size() > 0) {
                // Listeners are called in the order they were added. A listener must not add or
                // remove listeners from inside onReceiveAd, because the ArrayList iterator fails
                // on modification during the loop.
                for (final AdListenerInterface instance : this.listenerList) {
                    instance.onReceiveAd(this.downloader, recivedData);
                }
            }
        }
        catch (RuntimeException localException) {
            throw localException;
        }
        catch (Exception localException2) {
            throw localException2;
        }
    }

    @Override
    public final AdSettings getAdSettings() {
        return this.mAdSettings;
    }

    public LocationCollector getLocationCollector() {
        return this.locationCollector;
    }

    public ReceivedBannerInterface getReceivedBannerInterface() {
        return this.receivedBannerInterface;
    }

    @Override
    public final UserSettings getUserSettings() {
        return this.mUserSettings;
    }

    @Override
    public final boolean isLocationUpdateEnabled() {
        return this.locationUpdate;
    }

    /**
     * Builds the URL through the RequestsBuilder singleton and passes this object along with both
     * settings objects.
     */
    protected final URL makeURL(final AdSettings adSettings, final UserSettings userSettings) {
        try {
            return RequestsBuilder.getInstance().getAdRequest(adSettings, userSettings, this);
        } catch (RuntimeException localException) {
            throw localException;
        }
        catch (Exception localException2) {
            throw localException2;
        }
    }

    @Override
    public final boolean removeAdListener(final AdListenerInterface ali) {
        // Stays false when the listener was not registered or when the removal threw.
        boolean b = false;
        try {
            b = this.listenerList.remove(ali);
        }
        catch (Exception localException) {
            localException.printStackTrace();
        }
        return b;
    }

    @Override
    public final void setAdSettings(final AdSettings mAdSettings) {
        // Replaces the settings used by the parameterless asyncLoadNewBanner. The argument is
        // stored as given, with no null check.
        this.mAdSettings = mAdSettings;
    }

    public final void setLocation(final double latitude, final double longitude) {
        try {
            // Forwards the coordinates to the LocationCollector; failures are printed and
            // otherwise ignored.
            this.locationCollector.setLocation(latitude, longitude);
        }
        catch (Exception localException) {
            localException.printStackTrace();
        }
    }

    @Override
    public final void setLocationUpdateEnabled(final boolean locationUpdate) {
        try {
            // The collector is updated first, so if it throws, locationUpdate keeps its old value
            // and isLocationUpdateEnabled still reports the previous state.
            this.locationCollector.setLocationUpdateEnabled(locationUpdate);
            this.locationUpdate = locationUpdate;
        }
        catch (Exception localException) {
            localException.printStackTrace();
        }
    }

    public void setReceivedBannerInterface(final ReceivedBannerInterface receivedBannerInterface) {
        this.receivedBannerInterface = receivedBannerInterface;
    }

    @Override
    public void setUserSettings(final UserSettings mUserSettings) {
        this.mUserSettings = mUserSettings;
    }
}
