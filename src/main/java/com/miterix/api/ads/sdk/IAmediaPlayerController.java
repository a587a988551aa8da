/*
 * Drives playback of one VAST video ad. loadVastResponse keeps the parsed response and starts the
 * first media file on an IAMediaPlayer that is created lazily. The player reports state, buffering
 * and position changes back through the listener callbacks here. Each callback maps player state
 * to an ad status for the single IAVideoAdStateListener, sends the response's tracking URLs for
 * the matching event types, and forwards events and errors to the set of PlayerControllerListener
 * objects. A Timer-based buffer timeout turns a stalled prepare or rebuffer into a player error,
 * and a failed file is removed from the front of the media list so the next one is tried. After
 * prepare, a companion image is chosen and downloaded; destroy releases the player, bitmaps and
 * listener sets and blocks further state handling.
 */
package com.miterix.api.ads.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

class IAmediaPlayerController implements IAMediaPlayer.PlayerStateListener, BitmapDownloadTask.BitmapDownloadListener {
    private IAVideoAdStateListener adStateListener;
    private IAMediaPlayer mediaPlayer;
    private VastInfo vastResponse;
    private CompanionResource companionResource;
    /**
     * Set through setCompanionSnapshot, which recycles the previous bitmap before storing the new
     * one; destroy recycles it too, so holders must not draw it afterwards.
     */
    Bitmap companionSnapshot;
    /**
     * Replaced only by a non-null snapshot, which recycles the old one first; passing null drops
     * the reference without recycling.
     */
    private Bitmap fullScreenSnapshot;
    /**
     * Created lazily by getMoatTracker; startMoatTracking does nothing until it exists.
     */
    protected Object moatTracker;
    /**
     * Set by startMoatTracking; hasMoatTracker and trackMoatEvents test this session, not the
     * tracker.
     */
    protected Object moatSession;
    private Object userData;

    private Set<Object>                     observers;
    /**
     * Nulled by destroy; addListener, removeListener and both notify methods check for null, so
     * calls after destroy are ignored.
     */
    private Set<PlayerControllerListener>   listeners;

    private Timer buffertimer;
    private TimerTask buffertimerTask;

    private boolean buffering          = false;
    /**
     * True only while onBufferTimeout makes its onError call, so the Error state picks a timeout
     * code only when it is raised within that call.
     */
    private boolean bufferTimedOut     = false;
    /**
     * Cleared on every startPlaying, so disableCompanion lasts only until the next media file is
     * loaded.
     */
    private boolean companionDisabled  = false;
    /**
     * Lets companionDisplayed send event type 13 once per selected companion; selectCompanion
     * resets it.
     */
    private boolean companionViewTracked;

    Context context = null;

    /**
     * Guards buffertimer and buffertimerTask, and the player and VAST response that destroy clears.
     * These are touched both from player callbacks and from the Timer thread in onBufferTimeout.
     */
    private final Object bufferLock = new Object();

    private boolean pendingPlayback;
    private boolean autoStart = true;

    private IAVideoAdStateListener.IAVideoAdStatus adStatus;

    /**
     * Stops event type 6 from being sent twice in one playthrough; the Started position clears it.
     */
    private boolean completeFired = false;

    /**
     * Set in onPlayerPrepared and cleared by each startPlaying; onPlayerError reads it to choose
     * between giving up and trying the next file.
     */
    private boolean adWasPrepared = false;

    /**
     * Once destroy sets this, onPlayerStateChanged returns at once and onPlayerPrepared stops
     * early.
     */
    private boolean destroyed;

    /**
     * adData is not kept; only the application context of the given context is stored.
     */
    IAmediaPlayerController(Context context, AdData adData) {
        observers = new HashSet<Object>();
        listeners = new HashSet<PlayerControllerListener>();
        this.context = context.getApplicationContext();
    }

    private void releaseFullScreenSnapshot() {
        if (fullScreenSnapshot != null) {
            fullScreenSnapshot.recycle();
            fullScreenSnapshot = null;
        }
    }

    /**
     * Cancels any pending timeout first, so at most one is ever scheduled. The task runs on the
     * Timer's own thread and calls onBufferTimeout after timeoutInSec seconds, for example 10
     * becomes 10000 ms.
     */
    private void startBufferTimeout(int timeoutInSec) {
        synchronized (bufferLock) {
            Logger.debug("MediaPlayerController:: startBufferTimeout called with " + timeoutInSec + " seconds");
            cancelBufferTimeout();
            buffertimer = new Timer();
            buffertimerTask = new TimerTask() {

                @Override
                public void run() {
                    onBufferTimeout();
                }

            };
            buffertimer.schedule(buffertimerTask, timeoutInSec * 1000 /*Sec to Mili conversion*/);
        }
    }

    /**
     * Repeats of the current status are dropped without notifying. Playing also reports
     * onAdPlayStateChanged(true), Completed and Paused report false, and every other status gives
     * only the status callback.
     */
    private void updateAdStatus(IAVideoAdStateListener.IAVideoAdStatus adStatus) {
        if (this.adStatus == adStatus) {
            return;
        }
        this.adStatus = adStatus;
        if (adStateListener != null) {
            adStateListener.onNativeVideoAdStatusChanged(this.adStatus);
            if (this.adStatus == IAVideoAdStateListener.IAVideoAdStatus.Playing) {
                adStateListener.onAdPlayStateChanged(true);
            }
            else if (this.adStatus == IAVideoAdStateListener.IAVideoAdStatus.Completed || this.adStatus == IAVideoAdStateListener.IAVideoAdStatus.Paused) {
                adStateListener.onAdPlayStateChanged(false);
            }
        }
    }

    /**
     * Sends event type 15, then removes the failing file at index 0. Its url, bitrate, mime type
     * and delivery are attached as a JSON label to the error reported with Error_Playing.
     * Afterwards, a prepared ad reports that all files failed, while an unprepared one goes on to
     * the next file.
     */
    private void onPlayerError(IAPlayerError errorType) {
        Logger.debug("MediaPlayerController: onPlayerError called with " + errorType.toString());
        trackEvents(vastResponse, 15);

        Logger.debug("MediaPlayerController: onPlayerError adWasPrepared = " + adWasPrepared);

        if (vastResponse.getMediaFileCount() > 0) {
            IAvastMediaFile mediaFile = vastResponse.removeMediaFile(0);
            if (mediaFile != null) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("url", mediaFile.getUrl());
                    jsonObject.put("bitrate", mediaFile.getBitrate());
                    jsonObject.put("mime", mediaFile.getMimeType());
                    jsonObject.put("delivery", mediaFile.getDelivery());
                    // IAPlayerError constants are enum singletons, so the label set here stays on
                    // that constant for any later report of the same error.
                    errorType.setLabel(jsonObject.toString());
                } catch (Exception e) {
                    Logger.debug("Failed creating Json object from media file!");
                }
                handlePlayerError(errorType, IAVideoAdStateListener.IAVideoAdStatus.Error_Playing);
            }
        }

        // A failure after prepare ends the ad; before prepare the remaining files are still tried.
        if (adWasPrepared) {
            IAPlayerError error = IAPlayerError.ERROR_FAILED_PLAYING_ALL_MEDIA_FILES;
            handlePlayerError(error, IAVideoAdStateListener.IAVideoAdStatus.Error_Playing_All);
        }
        else { //we didn't prepare the media player, going to try and play the next media file
            playNextMediaFile();
        }
    }

    /**
     * Status is updated before listeners hear of the error, and the buffer timeout is cancelled
     * last so no timeout error follows this one.
     */
    private void handlePlayerError(IAPlayerError error, IAVideoAdStateListener.IAVideoAdStatus status) {
        updateAdStatus(status);
        notifyErrorListeners(error);
        cancelBufferTimeout();
    }

    /**
     * Iterates over a copy of the set, so a listener may add or remove listeners during its
     * callback. An exception from one listener is printed and ends delivery of this event to the
     * rest.
     */
    private void notifyListeners(IAplayerControllerEvent event) {
        Logger.debug("MediaPlayerController: reporting event to listeners: " + event);
        Iterator<PlayerControllerListener> i;

        try {
            if (listeners != null) {
                i = new ArrayList<PlayerControllerListener>(listeners).iterator();
                while (i.hasNext()) {
                    PlayerControllerListener listener = i.next();
                    listener.onPlayerControllerEvent(event);
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * For each type, in order, it raises the matching listener event and collects that type's URLs
     * from the parser, then sends them all as one batch. An empty type list or a null parser only
     * logs. For example, trackStarted passes 1, 2 and 13: listeners hear Impression for type 1,
     * and the URLs of all three types are sent together.
     */
    private void trackEvents(final VastEventParser parser, int... eventTypes) {
        if (eventTypes.length == 0) {
            Logger.warn("trackEvents: eventTypes array is empty");
            return;
        }
        if (parser == null) {
            Logger.warn("trackEvents: parser is null");
            return;
        }
        String type;
        List<String> eventsList;
        List<String> accumulatedEvents = new ArrayList<String>();

        for (int eventType : eventTypes) {
            type = VastEventTypes.getTypeName(eventType);
            Logger.debug("Firing events for type: " + type);

            fireEventForType(eventType);

            eventsList = parser.getEventUrls(eventType);
            if (eventsList.size() == 0) {
                Logger.debug("no events for type: " + type);
            }
            else {
                accumulatedEvents.addAll(eventsList);
                Logger.debug("found " + eventsList.size() + " events for type: " + type);
                for (String event : eventsList) {
                    Logger.debug("   event url: " + event);
                }
            }

        }
        sendTrackingUrls(accumulatedEvents);
    }

    /**
     * A new EventTracker is made for each batch.
     */
    private void sendTrackingUrls(List<String> eventsList) {
        EventTracker tracker = new EventTracker(true);
        tracker.trackUrls(eventsList);
    }

    /**
     * Only types 1 (Impression) and 14 (Ad_Clicked) reach listeners; the rest are URL tracking
     * only.
     */
    private void fireEventForType(int eventType) {
        if (eventType == 1) {
            notifyListeners(IAplayerControllerEvent.Impression);
        }
        else if (eventType == 14) {
            notifyListeners(IAplayerControllerEvent.Ad_Clicked);
        }
    }

    private void notifyErrorListeners(IAPlayerError error) {
        Logger.warn("MediaPlayerController: reporting error to listeners: " + error.toString());
        Iterator<PlayerControllerListener> i;

        try {
            if (listeners != null) {
                i = new ArrayList<PlayerControllerListener>(listeners).iterator();
                while (i.hasNext()) {
                    PlayerControllerListener listener = i.next();
                    listener.onPlayerControllerError(error);
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The player is built once and reused across media files. The per-file flags are reset before
     * loading, because onPlayerStateChanged and onPlayerError read them for the new file.
     */
    private void startPlaying(final String url) {
        Logger.debug("MediaPlayerController: Start playing video for url: " + url);
        if (mediaPlayer == null) { //lazy initialization
            Logger.debug("MediaPlayerController: creating media player");
            mediaPlayer = new IAMediaPlayer(context, 0.2F);
            mediaPlayer.setPlayerListener(this);
        }
        buffering = false;
        adWasPrepared = false;
        companionDisabled = false;

        mediaPlayer.loadMedia(url);

        // On an init error the file is removed before playNextMediaFile runs, so it takes the next
        // file. The recursion ends once the list is empty and all-files failure is reported.
        if (mediaPlayer.getInitError() != null) {
            Logger.debug("MediaPlayerController: error initializing video. trying next media file");
            vastResponse.removeMediaFile(0);
            trackEvents(vastResponse, 15);
            playNextMediaFile();
        }
    }

    private boolean openClickThrough(String clickUrl) {
        return AppIdValidator.openUrl(context, clickUrl);
    }

    /**
     * The lock is reentrant, so startBufferTimeout and destroy can call this while already holding
     * it.
     */
    private void cancelBufferTimeout() {
        synchronized (bufferLock) {
            if (buffertimer != null) {
                Logger.debug("MediaPlayerController:: cancelBufferTimeout called");
                buffertimer.cancel();
                buffertimer = null;
                if (buffertimerTask != null) {
                    buffertimerTask.cancel();
                    buffertimerTask = null;
                }
            }
        }
    }

    /**
     * The timeout is cancelled first so a late timer cannot turn a successful prepare into an
     * error.
     */
    private void onPlayerPrepared() {
        Logger.debug("MediaPlayerController: onPlayerPrepared called");

        cancelBufferTimeout(); //in case there is a pending buffer timeout we need to cancel it

        if (vastResponse == null || destroyed) {
            Logger.debug("MediaPlayerController: onPlayerPrepared is called, but loadingVastData is null!!! How can that happen?");
            return;
        }

        adWasPrepared = true;

        Logger.debug("MediaPlayerController: onPlayerPrepared called");
        updateAdStatus(IAVideoAdStateListener.IAVideoAdStatus.Ready);
        notifyListeners(IAplayerControllerEvent.Ad_Ready);

        // Listeners notified above may have destroyed the controller, so this is checked again
        // before the companion is touched.
        if (destroyed) return;

        selectCompanion();

    }

    /**
     * The previous companion is released first so a choice from an earlier file never carries
     * over. Only StaticResource JPEGs of at least 300x250 qualify, and the largest area wins, with
     * ties going to the later one. For example, 300x250 (75000) is replaced by 320x480 (153600).
     */
    private void selectCompanion() {
        companionViewTracked = false;
        releaseCompanion();

        List<CompanionResource> resources = vastResponse.getCompanionResources();

        // picks the largest static JPEG companion of at least 300x250
        int maxCompanionArea = 300 * 250;
        if (resources != null && resources.size() > 0) {
            for (CompanionResource resource : resources) {
                if (resource.getResourceType().equals("StaticResource")) {
                    if (resource.getMimeType().compareToIgnoreCase("image/jpeg") == 0
                            && resource.getWidth() >= 300
                            && resource.getHeight() >= 250) {
                        if ((resource.getWidth() * resource.getHeight()) >= maxCompanionArea) {
                            maxCompanionArea = resource.getWidth() * resource.getHeight();
                            companionResource = resource;
                        }
                    }
                }

            }
        }

        if (companionResource != null) {
            // The download is asynchronous; its bitmap comes back through onBitmapLoaded.
            new BitmapDownloadTask(companionResource.getResourceUrl(), this).execute();
        }
    }

    private void releaseCompanion() {
        if (companionResource != null) {
            companionResource.release();
            companionResource = null;
        }
    }

    private void trackStarted() {
        trackVastEvents(1, 2, 13);
    }

    /**
     * Always plays index 0, because failed files are removed from the front of the list.
     */
    private void playNextMediaFile() {
        Logger.debug("MediaPlayerController: playNextMediaFile");
        if (vastResponse.getMediaFileCount() == 0) {
            Logger.debug("MediaPlayerController: No next compitable media file. Sending error and re-fetching");
            IAPlayerError error = IAPlayerError.ERROR_FAILED_PLAYING_ALL_MEDIA_FILES;
            handlePlayerError(error, IAVideoAdStateListener.IAVideoAdStatus.Error_Playing_All);
            return;
        }
        IAvastMediaFile mediaFile = vastResponse.getMediaFile(0);
        Logger.debug("MediaPlayerController: trying to play media file - type = " + mediaFile.getMimeType() + " bitrate = " + mediaFile.getBitrate());
        startPlaying(mediaFile.getUrl());
    }

    Object getMoatTracker(Context context) {
        if (moatTracker == null) {
            moatTracker = MoatReflectionProxy.createTracker(context);
        }
        return moatTracker;
    }

    /**
     * A bitmap that arrives after the companion was released or replaced by null is dropped.
     */
    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        if (companionResource == null || bitmap == null) return;

        companionResource.setBitmap(bitmap);
    }

    @Override
    public void onBitmapLoadFailed() {
    }

    /**
     * Started sends types 1, 2 and 13 and rearms the completion guard; the quarter marks send 3, 4
     * and 5; Completed sends 6 once per playthrough; Restarted sends 16.
     */
    @Override
    public void onPlaybackPosition(IAMediaPlayer.IAplayerPosition position) {
        if (position == IAMediaPlayer.IAplayerPosition.Started) {
            completeFired = false;
            trackStarted();
        }
        else if (position == IAMediaPlayer.IAplayerPosition.FirstQuarter) {
            trackVastEvents(3);
        }
        else if (position == IAMediaPlayer.IAplayerPosition.MidPoint) {
            trackVastEvents(4);
        }
        else if (position == IAMediaPlayer.IAplayerPosition.ThirdPQuarter) {
            trackVastEvents(5);
        }
        else if (position == IAMediaPlayer.IAplayerPosition.Completed) {
            if (!completeFired) {
                completeFired = true;
                trackVastEvents(6);
            }
        }
        else if (position == IAMediaPlayer.IAplayerPosition.Restarted) {
            trackVastEvents(16);
        }
    }

    public void setAdStateListener(IAVideoAdStateListener adStateListener) {
        this.adStateListener = adStateListener;
    }

    public void addListener(PlayerControllerListener listener) {
        if (listeners != null) {
            listeners.add(listener);
        }
    }

    @Override
    public void onPlayerStateChanged(IAplayerState state) {
        if (destroyed) return;

        if (state == IAplayerState.Preparing) {
            // The pre-buffer limit depends on whether wifi is connected and is cancelled by
            // onPlayerPrepared or by an error.
            startBufferTimeout(NetworkUtils.isWifiConnected(context) ? AdMessages.getPreBufferTimeoutWifi() : AdMessages.getPreBufferTimeoutMobile());
            updateAdStatus(IAVideoAdStateListener.IAVideoAdStatus.Buffering);
        }
        else if (state == IAplayerState.Prepared) {
            onPlayerPrepared();
        }
        else if (state == IAplayerState.Playing) {
            updateAdStatus(IAVideoAdStateListener.IAVideoAdStatus.Playing);
        }
        else if (state == IAplayerState.Error) {
            updateAdStatus(IAVideoAdStateListener.IAVideoAdStatus.Error_Playing);
            // A timeout while buffering reports ERROR_BUFFER_TIMEOUT, a timeout before buffering
            // began reports ERROR_PRE_BUFFER_TIMEOUT, and any other error reports
            // ERROR_FAILED_PLAYING_MEDIA_FILE.
            onPlayerError(bufferTimedOut ? (buffering ? IAPlayerError.ERROR_BUFFER_TIMEOUT : IAPlayerError.ERROR_PRE_BUFFER_TIMEOUT) : IAPlayerError.ERROR_FAILED_PLAYING_MEDIA_FILE);
        }
        else if (state == IAplayerState.Paused) {
            cancelBufferTimeout();
            updateAdStatus(IAVideoAdStateListener.IAVideoAdStatus.Paused);
        }
        else if (state == IAplayerState.Completed) {
            updateAdStatus(IAVideoAdStateListener.IAVideoAdStatus.Completed);
            notifyListeners(IAplayerControllerEvent.Ad_Completed);
        }
    }

    void startMoatTracking(MoatReflectionProxy.ParamsBuilder builder, View container) {
        if (moatTracker != null) {
            // The stored session is what enables trackMoatEvents and hasMoatTracker.
            moatSession = MoatReflectionProxy.startTracking(moatTracker, builder, getMediaPlayer(), container);
        }
    }

    public void setUserData(Object userData) {
        this.userData = userData;
    }

    /**
     * Needs a live media player. Playback is paused unless it has completed, and event type 14,
     * which also raises Ad_Clicked, is sent only if the URL actually opened.
     */
    void handleClickThrough(final String clickThrough) {
        //Pause
        if (mediaPlayer.getPlayerState() != IAplayerState.Completed) {
            mediaPlayer.pause();
        }

        if (openClickUrl(clickThrough)) {
            trackVastEvents(14);
        }
    }

    /**
     * A timeout starts only on the change from not buffering to buffering and is cancelled only on
     * the reverse change, so repeated reports of the same state do nothing.
     */
    @Override
    public void onBufferingChanged(boolean bufferingInProgress) {
        Logger.debug("MediaPlayerController: playerBufferStateChanged called with " + bufferingInProgress);

        if (!buffering && bufferingInProgress) { //started buffering
            startBufferTimeout(NetworkUtils.isWifiConnected(context) ? AdMessages.getBufferTimeoutWifi() : AdMessages.getBufferTimeoutMobile());
        }
        else if (buffering && !bufferingInProgress) { // stopped buffering
            cancelBufferTimeout();
        }

        buffering = bufferingInProgress;
    }

    void trackVastEvents(int ... trackingEvents) {
        trackEvents(vastResponse, trackingEvents);
    }

    void trackMoatEvents(String... moatVideoEvents) {
        if (hasMoatTracker()) {
            MoatReflectionProxy.dispatchEvents(moatSession, moatVideoEvents);
        }
    }

    /**
     * A null response does nothing and returns true. A response with no media files sends type 15,
     * reports ERROR_NO_MEDIA_FILES, is not stored and returns false. Otherwise the response is
     * stored and playback of its first file begins.
     */
    public boolean loadVastResponse(VastInfo vastResponse) {
        boolean result = true;
        if (vastResponse != null) {
            Logger.debug("MediaPlayerController: Got Vast Response");
            updateAdStatus(IAVideoAdStateListener.IAVideoAdStatus.Parsed);
            if (vastResponse.getMediaFileCount() == 0) {
                trackEvents(vastResponse, 15);
                handlePlayerError(IAPlayerError.ERROR_NO_MEDIA_FILES, IAVideoAdStateListener.IAVideoAdStatus.No_Media_Files);
                Logger.error("MediaPlayerController: No media files found");
                result = false;
            }
            else {
                this.vastResponse = vastResponse;
                Logger.debug("MediaPlayerController: Found " + this.vastResponse.getMediaFileCount() + " media files");
                playNextMediaFile();
            }
        }
        return result;
    }

    IAMediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    void setFullScreenSnapshot(Bitmap snapshot) {
        Logger.debug("MediaPlayerController: setFullScreenSnapshot called with " + snapshot);
        if (snapshot != null) {
            releaseFullScreenSnapshot();
        }
        fullScreenSnapshot = snapshot;
    }

    public void removeListener(PlayerControllerListener listener) {
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    boolean openClickUrl(String url) {
        Logger.debug("MediaPlayerController: opening click through URL");
        return openClickThrough(url);
    }

    /**
     * Sends type 14 from the companion's own tracking URLs, which also raises Ad_Clicked, and then
     * opens the companion's click URL.
     */
    void companionClicked() {
        if (companionResource != null) {
            trackEvents(companionResource, 14);
            openCompanionClickUrl();
        }
    }

    void setCompanionSnapshot(Bitmap companionSnapshot) {
        releaseCompanionSnapshot();
        this.companionSnapshot = companionSnapshot;
    }

    void companionDisplayed() {
        Logger.debug("MediaPlayerController:companionDisplayed called");
        if (companionResource != null && !companionViewTracked) {
            Logger.debug("MediaPlayerController:companionDisplayed tracking creativeView");
            trackEvents(companionResource, 13);
            companionViewTracked = true;
        }
    }

    /**
     * destroyed is set first so callbacks arriving during teardown are ignored. The player is
     * released and the response cleared under the lock, so a timer firing at the same time finds a
     * null player and does nothing.
     */
    void destroy() {
        Logger.debug("MediaPlayerController: destroy started");
        destroyed = true;
        setAdStateListener(null);
        synchronized (bufferLock) {
            if (mediaPlayer != null) {
                mediaPlayer.reset();
                mediaPlayer.release();
            }
            mediaPlayer = null;
            cancelBufferTimeout(); //in case there is a pending buffer timeout we need to cancel it
            vastResponse = null;
        }
        releaseCompanion();
        releaseCompanionSnapshot();
        releaseFullScreenSnapshot();
        if (observers != null) {
            observers.clear();
        }
        observers = null;
        if (listeners != null) {
            listeners.clear();
        }
        listeners = null;
        Logger.debug("MediaPlayerController: destroy finished");
    }

    /**
     * Runs on the Timer thread. The two non-null checks skip a timeout that was cancelled after it
     * was scheduled, and the timer fields are cleared before the error is raised.
     */
    protected void onBufferTimeout() {
        synchronized (bufferLock) {
            if (buffertimer != null && buffertimerTask != null) {
                buffertimer.cancel();
                buffertimer = null;
                buffertimerTask = null;

                Logger.debug("MediaPlayerController: onBufferTimeout reached");
                Logger.debug("MediaPlayerController: onBufferTimeout start time = " + System.currentTimeMillis());
                if (mediaPlayer != null) {
                    bufferTimedOut = true;
                    mediaPlayer.onError(mediaPlayer, 0, 0);
                    bufferTimedOut = false;
                }
                Logger.debug("MediaPlayerController: onBufferTimeout time after reset = " + System.currentTimeMillis());
            }
        }
    }

    CompanionResource getCompanionResource() {
        return companionResource;
    }

    Bitmap getFullScreenSnapshot() {
        return fullScreenSnapshot;
    }

    /**
     * Returns false when no companion is selected, without opening anything.
     */
    boolean openCompanionClickUrl() {
        boolean result = false;
        if (companionResource != null) {
            String clickUrl = companionResource.getClickThroughUrl();
            result = openClickThrough(clickUrl);
        }
        else {
            Logger.debug("MediaPlayerController: opening companion click through URL");
        }
        return result;
    }

    void resumePlayer() {
        if(getMediaPlayer() != null){
            getMediaPlayer().resumePlayback();
        }
    }

    void stopPlayer() {
        if (getMediaPlayer() != null) {
            getMediaPlayer().stopPlayback();
        }
    }

    boolean isMediaPlaying() {
        return getMediaPlayer() != null ? getMediaPlayer().isVideoPlaying() : false;
    }

    /**
     * From Completed or Prepared it seeks to position 1 and plays; from any other state it resumes
     * with start.
     */
    public void play() {
        if (getMediaPlayer() != null) {
            IAplayerState currentState = getMediaPlayer().getPlayerState();
            if(currentState == IAplayerState.Completed || currentState == IAplayerState.Prepared) {
                getMediaPlayer().seekToAndPlay(1,true);
            }
            else {
                getMediaPlayer().start();
            }
        }
    }

    public void pause2() {
        if (getMediaPlayer() != null) {
            getMediaPlayer().pause();
        }
    }

    Bitmap getCompanionSnapshot() {
        return companionSnapshot;
    }

    void releaseCompanionSnapshot() {
        if (companionSnapshot != null) {
            companionSnapshot.recycle();
            companionSnapshot = null;
        }
    }

    public Object getUserData() {
        return userData;
    }

    boolean isCompanionAvailable() {
        // False while companions are disabled or after destroy has cleared the player.
        return !companionDisabled && getMediaPlayer() != null && getMediaPlayer().isCompanionAllowed();
    }

    /**
     * Each constant carries a fixed code and a mutable label that onPlayerError fills with the
     * failing media file's details.
     */
    enum IAPlayerError {

        ERROR_NO_MEDIA_FILES("ErrorNoMediaFiles"),
        ERROR_FAILED_PLAYING_MEDIA_FILE("ErrorPlayingMediaFile"),
        ERROR_FAILED_PLAYING_ALL_MEDIA_FILES("ErrorPlayingAllMediaFile"),
        ERROR_PRE_BUFFER_TIMEOUT("ErrorPreBufferTimeout"),
        ERROR_BUFFER_TIMEOUT("ErrorBufferTimeout");

        private String code;
        private String label;

        IAPlayerError(String errorCode) {
            code = errorCode;
        }

        String getCode() {
            return code;
        }

        void setLabel(String label) {
            this.label = label;
        }

        String getLabel() {
            return label;
        }

    }

    void disableCompanion() {
        this.companionDisabled = true;
    }


    boolean hasMoatTracker() {
        return moatSession != null;
    }

    /**
     * Called on the thread that raised the player event; see notifyListeners for delivery order
     * and failure handling.
     */
    interface PlayerControllerListener
    {
        public void onPlayerControllerError(IAPlayerError error);
        public void onPlayerControllerEvent(IAplayerControllerEvent event);
    }
}
