/*
 * Shows an ad video inside a RelativeLayout: it builds a drawing surface plus stacked overlay
 * layers (controls, spinner, companion thumbnail, optional sound button, connection-lost and
 * visit-us views), binds the controller's media player to that surface, and turns player callbacks
 * into UI changes, tracking events and listener calls. The usual order is the four-argument
 * constructor, then init(), then window attachment, which together with surfaceCreated drives
 * attachSurface. Detaching or surfaceDestroyed removes the listener wiring, and release ends it
 * for good. Player state and progress callbacks are posted to the UI thread and pass through
 * handleStateChange and updateProgress.
 */
package com.miterix.api.ads.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Acts as its own listener for clicks, player state and events, controller errors, surface
 * lifecycle and internal-browser dismissal. Subclasses change behaviour by overriding hooks such
 * as onStateHook, canAutoResume, onConnectionLostClick and onOverlayClick.
 */
class BaseVideoView extends RelativeLayout implements View.OnClickListener,
        IAMediaPlayer.PlayerListener, IAMediaPlayer.PlayerEventListener, IAmediaPlayerController.PlayerControllerListener,
        IAsurfaceManagerBase.SurfaceManagerListener, MiterixInternalBrowserActivity.InternalBrowserListener {

    /**
     * Null until createSurface runs during init; isSurfaceAttached and populate check for that.
     */
    protected IAsurfaceManagerBase surfaceManager;
    MiterixNativeViewConfig viewConfig;
    protected IAmediaPlayerController playerController;
    private ListenerHolder listenerHolder;
    /**
     * When this is None or null, init creates no sound button.
     */
    MiterixVideoOverlayPosition overlayPosition = MiterixVideoOverlayPosition.Top_Left;
    LinearLayout thumbnailLayout;
    ImageView thumbnailView;
    ImageView soundButton;
    protected LinearLayout controlsLayout;
    protected LinearLayout connectionLostLayout;
    protected LinearLayout progressLayout;
    protected ImageView replayIcon;
    protected VisitUsButton visitUsButton;
    protected AdData adContent;
    /**
     * The only receiver of reportProgress; progress updates are dropped while it is null.
     */
    ProgressReporter visitUsView;
    protected boolean overlayVisible;
    protected String adTag = null;
    protected IAplayerState playerState;
    protected boolean released;
    /**
     * Read and cleared at the start of every resumeVideo call, so each pending request is used at
     * most once.
     */
    protected boolean pendingResume = false;
    /**
     * Set by saveVideoPosition; resetPausedPosition puts it back to 1, the same start position
     * resumeVideo seeks to.
     */
    private int pausedPosition;
    /**
     * Set by surfaceCreated and cleared by surfaceDestroyed; attachSurface binds the player to the
     * surface only while this is true.
     */
    private boolean surfaceReady;
    private boolean readyNotified = false;
    private String visitUsUrl;
    /**
     * Last sound state drawn into the icon; null means nothing has been drawn yet, so the first
     * updateSoundIcon always sets an image.
     */
    Boolean soundOn = null;
    /**
     * Guards the completion event so it is sent once per tracking session; initMoat resets it.
     */
    private boolean completedReported = false;
    /**
     * Set only by the four-argument constructor; createSurface and initVisitUs build views with
     * this field rather than getContext().
     */
    private Context context;

    /**
     * Leaves listenerHolder null, so getListener returns null and setListener does nothing for
     * views built this way.
     */
    BaseVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each view gets its own ListenerHolder; the controller passed in supplies the player that
     * attachSurface and detachSurface register with.
     */
    BaseVideoView(Context context, AdData adContent, IAmediaPlayerController playerController, MiterixNativeViewConfig viewConfig) {
        super(context);
        this.context = context;
        this.adContent = adContent;
        this.viewConfig = viewConfig;
        this.playerController = playerController;
        listenerHolder = new ListenerHolder();
    }


    /**
     * Full-size, initially hidden layer holding the replay icon; tapping it calls onOverlayClick,
     * which by default restarts playback and hides this layer.
     */
    private void initControlsLayout() {
        controlsLayout = new LinearLayout(getContext());
        controlsLayout.setBackgroundColor(0x88333333);
        controlsLayout.setGravity(Gravity.CENTER);
        controlsLayout.setVisibility(GONE);
        initThumbnail(controlsLayout);

        LayoutParams params = new LayoutParams(-1, -1);
        params.addRule(13, -1);
        addView(this.controlsLayout, params);
        this.controlsLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onOverlayClick();
            }
        });
    }

    /**
     * Full-size, initially hidden spinner layer. The empty click listener makes it clickable, so
     * taps stop here while it shows instead of reaching the views beneath.
     */
    private void initProgressLayout() {
        progressLayout = new LinearLayout(getContext());
        progressLayout.setBackgroundColor(0x88333333);
        progressLayout.setGravity(Gravity.CENTER);
        progressLayout.setVisibility(GONE);

        ProgressBar progressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleLarge);
        progressLayout.addView(progressBar, new LinearLayout.LayoutParams(-2, -2));
        LayoutParams params = new LayoutParams(-1, -1);
        params.addRule(13, -1);
        addView(progressLayout, params);
        progressLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //ignore
            }
        });
    }

    /**
     * Full-size, initially hidden black layer for the companion image. A tap reports the click to
     * both the controller and the listener.
     */
    private void initThumbnailLayout() {
        thumbnailLayout = new LinearLayout(getContext());
        addView(thumbnailLayout);
        thumbnailLayout.setLayoutParams(new LayoutParams(-1, -1));
        thumbnailLayout.setBackgroundColor(Color.BLACK);
        thumbnailLayout.setGravity(Gravity.CENTER);
        thumbnailLayout.setVisibility(GONE);
        thumbnailView = new ImageView(getContext());
        LayoutParams params = new LayoutParams(-2, -2);
        params.addRule(13);
        thumbnailLayout.addView(thumbnailView, params);
        // FIT_XY stretches the bitmap to the view's bounds without keeping its aspect ratio.
        thumbnailView.setScaleType(ImageView.ScaleType.FIT_XY);
        thumbnailLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (playerController != null) {
                    playerController.companionClicked();
                }
                if (getListener() != null) {
                    getListener().onClicked();
                }
            }
        });
    }

    /**
     * Fires onReady at most once per view, even if the player reaches Prepared again later.
     */
    private void notifyReady() {
        if (!readyNotified) {
            readyNotified = true;
            if (getListener() != null) {
                getListener().onReady(BaseVideoView.this);
            }
        }

    }

    /**
     * Needs both the per-view autoPlay flag and the global AdMessages permission; a false config
     * flag skips the global check.
     */
    protected boolean shouldAutoPlay() {
        return !viewConfig.autoPlay ? false : AdMessages.isAutoPlayAllowed();
    }

    protected boolean isMuteFlagSet() {
        return viewConfig.mute;
    }

    @SuppressWarnings("UnusedDeclaration")
    void showOverlay() {
        overlayVisible = true;
    }

    @SuppressWarnings("UnusedDeclaration")
    void hideOverlay() {
        overlayVisible = false;
    }

    @SuppressWarnings("UnusedParameters")
    void onStateHook() {

    }

    protected boolean isSurfaceAttached() {
        return surfaceManager != null && surfaceManager.isAttached();
    }

    /**
     * Adds the view identity and the calling thread's id and name to every log line, which helps
     * trace callbacks that arrive off the UI thread.
     */
    protected String logPrefix() {
        return "vv(" + this + "): T:" + Thread.currentThread().getId() + "-" + Thread.currentThread().getName() + " ";
    }

    @SuppressWarnings("ConstantConditions")
    protected void updateSoundIcon() {

        if (this.soundButton != null) {
            soundButton.post(new Runnable() {
                @Override
                public void run() {

                    boolean soundOn = isSoundOn();

                    if (BaseVideoView.this.soundOn == null || BaseVideoView.this.soundOn != soundOn) {

                        BaseVideoView.this.soundOn = soundOn;
                        // With sound on, the SOUND_OFF image is shown; this matches the click
                        // handler, which mutes when sound is on.
                        if (BaseVideoView.this.soundOn) {
                            soundButton.setImageDrawable(IAdefines.IAresources.SOUND_OFF.getDrawable(getContext()));
                        } else {
                            soundButton.setImageDrawable(IAdefines.IAresources.SOUND_ON.getDrawable(getContext()));
                        }
                    }
                }
            });
        }
    }

    protected int getOverlayMargin() {
        return AppIdValidator.dpToPx(getContext(), 10);
    }

    boolean canShowOverlay() {
        return true;
    }

    /**
     * The default Top_Left passes; only None or null fails.
     */
    boolean hasOverlayPosition() {
        return overlayPosition != null && overlayPosition != MiterixVideoOverlayPosition.None;
    }

    /**
     * Returns false when the controller or its player is missing instead of throwing.
     */
    protected boolean isVideoPlaying() {
        return playerController != null && this.playerController.getMediaPlayer() != null ? this.playerController.getMediaPlayer().isPlaying() : false;
    }

    @SuppressWarnings("ConstantConditions")
    protected void reportPlayedTwoSeconds() {
        if (adContent != null) {

            new EventTracker2.EventSender(getContext(), IAReportEvent.VAST_EVENT_PLAYED_FOR_2_SECONDS, adContent, adContent.getAdResponse()).send();

            if (playerController != null) {
                playerController.disableCompanion();
            }

        }

    }

    /**
     * Only the first call per tracking session sends AdVideoComplete; later calls do nothing until
     * initMoat clears the flag.
     */
    protected void reportVideoComplete() {
        if (!completedReported) {
            sendVideoEvent("AdVideoComplete");
            completedReported = true;
        }
    }

    /**
     * Returns true when a seek or start was issued. It returns false with no controller or player,
     * with a player that is not ready, or when a pending resume is vetoed by canAutoResume.
     */
    protected boolean resumeVideo(final boolean forceRestart) {

        boolean started = false;

        Logger.debug(logPrefix() + "resumeVideo called");

        // The field is copied and cleared before any early return, so a pending request is used up
        // even when this call cannot resume.
        boolean pendingResume = this.pendingResume;

        this.pendingResume = false;

        if (this.playerController != null) {

            final IAMediaPlayer player = this.playerController.getMediaPlayer();

            if (player != null) {
                if (!player.isReady()) {
                    Logger.debug(logPrefix() + "try to resume video when video is not ready ");
                    return started;
                }

                // For Completed or Prepared the method seeks to position 1 rather than calling
                // start. Whether playback begins after the seek depends on the second argument.
                IAplayerState state = player.getPlayerState();

                // playback ended or has not started yet: seek back to the start
                if (state == IAplayerState.Completed || state == IAplayerState.Prepared) {
                    // If forceRestart we should play the video even if autoplay is disabled
                    player.seekTo(1, forceRestart || shouldAutoPlay());

                    Logger.debug(logPrefix() + "resumeVideo seeking to start");
                    return true;
                }

                // a pending resume only starts playback if auto resume is allowed
                if (!pendingResume || canAutoResume()) {
                    // Example: a direct call (pendingResume false) always starts. A pending resume
                    // with canAutoResume returning false falls through to the failure log and
                    // returns false.
                    player.start();

                    Logger.debug(logPrefix() + "resumeVideo calling start");
                    return true;
                }
            }

            Logger.debug(logPrefix() + "resumeVideo - could not resume video!");
        }

        return started;
    }

    protected void setControlsVisible(boolean visible) {
        controlsLayout.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Returns true with no controller, no player, or a Completed player; every other player state
     * counts as not stopped.
     */
    boolean isPlaybackStopped() {
        boolean stopped = true;
        if (playerController != null) {
            IAMediaPlayer player = playerController.getMediaPlayer();
            if (player != null && player.getPlayerState() != IAplayerState.Completed) {
                stopped = false;
            }
        }
        return stopped;
    }

    /**
     * removeAllViews makes init rebuild every layer from scratch, so repeated calls don't stack
     * duplicate views. Always returns true.
     */
    protected boolean init() {

        Logger.debug(logPrefix() + "init called");

        removeAllViews();

        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The surface is created before the overlay layers, so those layers are added after it and
        // draw above it in this RelativeLayout.
        createSurface();

        if (hasOverlayPosition()) {
            initSoundButton();
        }

        initControlsLayout();
        initProgressLayout();
        initThumbnailLayout();

        // Registers this view through a static setter on the browser activity, so dismissals of
        // the internal browser reach onInternalBrowserDismissed.
        MiterixInternalBrowserActivity.setInternalBrowserListener(BaseVideoView.this);

        return true;
    }

    /**
     * Below API 14 a SurfaceView-based manager is used, otherwise a TextureView-based one. This
     * view listens for the surface callbacks that set surfaceReady.
     */
    protected void createSurface() {
        if (Build.VERSION.SDK_INT < 14) {
            Logger.debug(logPrefix() + "creating 2.3 surface view surface");
            this.surfaceManager = new SurfaceViewManager(context);
        } else {
            Logger.debug(logPrefix() + "creating 4.0 texture view surface");
            this.surfaceManager = new TextureViewManager(context);
        }
        this.surfaceManager.setListener((IAsurfaceManagerBase.SurfaceManagerListener) this);
        this.surfaceManager.addTo((ViewGroup) this);
    }

    protected void setProgressVisible(boolean visible) {
        this.progressLayout.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Only valid when overlayPosition is a corner, because getOverlayLayoutParams returns null for
     * None; init checks this first. The button is a 30dp square with 5dp padding at the overlay
     * corner.
     */
    void initSoundButton() {

        this.soundButton = new ImageView(getContext());

        LayoutParams params = getOverlayLayoutParams(overlayPosition);

        int soundIconSize = AppIdValidator.dpToPx(getContext(), 30);
        int padding = AppIdValidator.dpToPx(getContext(), 5);
        params.width = soundIconSize;
        params.height = soundIconSize;

        addView(soundButton, params);
        soundButton.setPadding(padding, padding, padding, padding);
        updateSoundIcon();
        soundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles mute on the controller and sends the volume event with true meaning now
                // muted, then redraws the icon.
                if (isSoundOn()) {
                    mute();
                    sendVolumeChange(true);
                } else {
                    unmute();
                    sendVolumeChange(false);
                }
                updateSoundIcon();
            }
        });
    }

    boolean isSoundOn() {
        boolean result = true;
        if (playerController != null) {
            if (!playerController.isMediaPlaying() && getVolume() != 0.0F) {
                result = false;
            }
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Returns the music stream's volume index as a float, not a 0 to 1 fraction.
     */
    protected float getVolume() {
        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * Requires initConnectionLost to have run, since that is the only place connectionLostLayout
     * is created.
     */
    protected void setConnectionLostVisible(boolean visible) {
        connectionLostLayout.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Each corner pairs two alignment rules with margins on the same two sides, both
     * getOverlayMargin (10dp). None returns null. A null position matches no branch and returns
     * default params with no rules or margins.
     */
    protected RelativeLayout.LayoutParams getOverlayLayoutParams(MiterixVideoOverlayPosition position) {

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);

        if (position == MiterixVideoOverlayPosition.Bottom_Left) {
            params.addRule(9);
            params.addRule(12);
            params.leftMargin = getOverlayMargin();
            params.bottomMargin = getOverlayMargin();
        } else if (position == MiterixVideoOverlayPosition.Top_Left) {
            params.addRule(9);
            params.addRule(10);
            params.leftMargin = getOverlayMargin();
            params.topMargin = getOverlayMargin();
        } else if (position == MiterixVideoOverlayPosition.Top_Right) {
            params.addRule(11);
            params.addRule(10);
            params.rightMargin = getOverlayMargin();
            params.topMargin = getOverlayMargin();
        } else if (position == MiterixVideoOverlayPosition.Bottom_Right) {
            params.addRule(11);
            params.addRule(12);
            params.rightMargin = getOverlayMargin();
            params.bottomMargin = getOverlayMargin();
        } else if (position == MiterixVideoOverlayPosition.None) {
            params = null;
        }
        return params;
    }

    /**
     * Not called by init; it must run before any setConnectionLostVisible call, including those
     * made from handleStateChange and onPlayerControllerError. Taps on the full-size message layer
     * go to onConnectionLostClick.
     */
    protected void initConnectionLost() {
        connectionLostLayout = new LinearLayout(getContext());
        connectionLostLayout.setBackgroundColor(-16777216);
        connectionLostLayout.setGravity(Gravity.CENTER);
        connectionLostLayout.setVisibility(GONE);
        TextView t = new TextView(getContext());
        t.setTextColor(-1);
        t.setTextSize(16);
        t.setGravity(Gravity.CENTER);
        t.setText("Connection was lost\ncannot play video");
        connectionLostLayout.addView(t, new LinearLayout.LayoutParams(-2, -2));
        addView(connectionLostLayout, new LayoutParams(-1, -1));
        connectionLostLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onConnectionLostClick();
            }
        });
    }

    protected void onConnectionLostClick() {
    }

    /**
     * forceRestart is true, so a Completed or Prepared video starts playing after the seek even
     * when autoplay is not allowed.
     */
    protected void onOverlayClick() {
        resumeVideo(true);
        setControlsVisible(false);
    }

    /**
     * Adds a 60dp replay icon with layout weight 1 to the container; it stays blank until
     * showReplayIcon or showPlayIcon sets an image.
     */
    void initThumbnail(ViewGroup container) {
        int iconSize = AppIdValidator.dpToPx(getContext(), 60);
        this.replayIcon = new ImageView(getContext());
        LinearLayout.LayoutParams replayIconParams = new LinearLayout.LayoutParams(iconSize, iconSize, 1.0f);
        replayIconParams.gravity = Gravity.CENTER;
        container.addView(this.replayIcon, replayIconParams);
    }

    /**
     * Does nothing until the controller, its player and the surface manager all exist.
     */
    void populate() {
        Logger.debug(logPrefix() + "populate called");
        if (this.playerController != null && this.playerController.getMediaPlayer() != null && this.surfaceManager != null) {
            updateProgress();
            updateSoundIcon();
        }
    }

    /**
     * Events are passed as alternating key/value strings; adVolume is "0" when muted and "1"
     * otherwise.
     */
    void sendVolumeChange(boolean muted) {
        sendVideoEvent("type", "AdVolumeChange", "adVolume", muted ? "0" : "1");
    }

    /**
     * Works only with a ready player. It computes whole remaining seconds and posts them to
     * reportProgress. Example: duration 30000 ms at position 12500 ms gives (17500)/1000 = 17,
     * reported as reportProgress(30, 17, adTag).
     */
    void updateProgress() {
        if (playerController != null) {
            updateSoundIcon();
            IAMediaPlayer player = playerController.getMediaPlayer();
            if (player != null && player.isReady()) {
                int duration = player.getDuration();
                int remainingSeconds = (duration - player.getCurrentPosition()) / 1000;
                // A negative result, or a stopped player whose position equals the duration, is
                // clamped to 0.
                if (remainingSeconds < 0 || !player.isPlaying() && player.getCurrentPosition() == duration) {
                    remainingSeconds = 0;
                }

                final int databaseRemainingSeconds = remainingSeconds;
                final int finalDuration = duration;
                // Posted so reportProgress runs on the UI thread; the values are copied into
                // finals for the Runnable.
                post(new Runnable() {
                    @Override
                    public void run() {
                        reportProgress(finalDuration / 1000, databaseRemainingSeconds, adTag);
                    }
                });

                // Each progress tick while the controller reports a companion available records a
                // play and sends the two-second event through reportPlayedTwoSeconds.
                if (playerController.isCompanionAvailable()) {
                    Logger.debug("video view update progress - reporting played for 2 seconds");
                    AdReporter.onVideoPlayed();
                    reportPlayedTwoSeconds();
                }
            }
        }
    }

    /**
     * Notifies the listener before sending the completion tracking event.
     */
    protected void onVideoCompleted() {
        if (getListener() != null) {
            getListener().onCompleted();
        }
        reportVideoComplete();
    }

    /**
     * Needs adContent, the global companion switch, a controller and a companion bitmap. Returns
     * true only after the image is shown and the controller is told; otherwise it hides the layer
     * when the first three conditions held, and returns false.
     */
    protected boolean showThumbnail() {
        if (adContent != null && AdMessages.isCompanionEnabled() && playerController != null) {

            CompanionResource res = playerController.getCompanionResource();
            if (res != null) {
                Bitmap abp = res.getBitmap();
                if (abp != null) {
                    thumbnailView.setImageBitmap(abp);

                    Animation fadeIn = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in);
                    // fillAfter keeps the fully faded-in state once the 500 ms animation ends.
                    fadeIn.setDuration(500);
                    fadeIn.setFillAfter(true);

                    thumbnailLayout.setVisibility(VISIBLE);
                    thumbnailLayout.startAnimation(fadeIn);
                    playerController.companionDisplayed();

                    return true;
                }
            }

            // No image: hide the thumbnail view and continue with the regular video
            thumbnailLayout.setVisibility(GONE);
        }

        return false;
    }

    /**
     * Called from both onAttachedToWindow and surfaceCreated. The player is bound to the surface
     * only when surfaceReady is true, so the call that comes after the surface exists completes
     * the binding. It uses surfaceManager without a null check, so init must have run first.
     */
    protected void attachSurface() {
        Logger.debug(logPrefix() + "attach surface called");
        if (this.playerController != null) {
            this.playerController.addListener(this);
            IAMediaPlayer player = this.playerController.getMediaPlayer();
            if (player != null) {
                if (isSurfaceAttached()) {
                    Logger.debug("Base Video View: attach surface called when view is already attached! " + this);
                }
                if (surfaceReady) {
                    Logger.debug(logPrefix() + "surface is ready. attaching");
                    this.surfaceManager.attachPlayer(player);
                } else {
                    Logger.debug(logPrefix() + "attach surface called but surface was not yet created");
                }

                player.addListener((IAMediaPlayer.PlayerEventListener) this);
                player.addListener((IAMediaPlayer.PlayerListener) this);
            }

            this.surfaceManager.setVisibility(0);
        }
    }

    /**
     * If false, a pending resume does not start playback.
     */
    protected boolean canAutoResume() {
        return true;
    }

    /**
     * Uses 1, matching the position resumeVideo seeks to when restarting.
     */
    protected void resetPausedPosition() {
        Logger.debug(logPrefix() + "resetPausedVideoPosition");
        pausedPosition = 1;
    }

    /**
     * Forwarded to the listener as onAdWillOpenExternalApp.
     */
    @Override
    public void onApplicationInBackground() {
        if (getListener() != null) {
            getListener().onAdWillOpenExternalApp();
        }
    }

    /**
     * Ignored once release has dropped the holder.
     */
    void setListener(IAbaseVideoViewListener listener) {
        if (listenerHolder != null) {
            listenerHolder.listener = listener;
        }
    }

    IAbaseVideoViewListener getListener() {
        return listenerHolder == null ? null : listenerHolder.listener;
    }

    /**
     * Leads to attachSurface, which binds the player now if the surface already exists.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Logger.debug(logPrefix() + "onAttachedToWindow");
        attachSurface();
    }

    /**
     * Called when the view is clicked.
     *
     * @param v The view that was clicked.
     */
    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Logger.debug(logPrefix() + "onDetachedFromWindow");
        if (isSurfaceAttached() && playerController != null) {
            Logger.debug(logPrefix() + "onDetachedFromWindow - player is attached. pausing video");
            playerController.pause2();
        }
        detachSurface();
    }

    @Override
    public void onInternalBrowserDismissed() {
        if (getListener() != null) {
            getListener().onInternalBrowserDismissed();
        }
    }

    @Override
    public void onPlayerControllerError(IAmediaPlayerController.IAPlayerError error) {
        if (getListener() != null) {
            getListener().onFailure(this, MiterixErrorCode.SDK_INTERNAL_ERROR);
        }
        post(new Runnable() {
            @Override
            public void run() {
                setConnectionLostVisible(true);
                setProgressVisible(false);
                setControlsVisible(false);
            }
        });
    }

    @Override
    public void onPlayerControllerEvent(IAplayerControllerEvent event) {

    }

    @Override
    public void onPlayerPosition(IAMediaPlayer.IAplayerPosition position) {
    }

    @Override
    public void onPlayerProgress(int percent) {
        updateProgress();
    }

    @Override
    public void onPlayerStateChanged(final IAplayerState state) {
        post(new Runnable() {
            @Override
            public void run() {
                handleStateChange(state);
            }
        });
    }

    void showReplayIcon() {
        this.replayIcon.setImageDrawable(IAdefines.IAresources.REPLAY.getDrawable(getContext()));
    }

    /**
     * Durations are whole seconds; nothing happens without a visitUsView.
     */
    protected void reportProgress(int duration, int remaining, String uniqueId) {
        if (this.visitUsView != null) {
            this.visitUsView.update(duration, remaining, uniqueId);
        }
    }

    @SuppressWarnings("ConstantConditions")
    void initVisitUs() {
        if (this.visitUsButton == null) {
            VastAd vastAd;
            try {
                vastAd = (VastAd) this.adContent.getAdResponse();
                if (vastAd == null) {
                    return;
                }
            } catch (ClassCastException e) {
                Logger.warn("video view received non vast data???");
                return;
            }
            this.visitUsUrl = vastAd.getClickThroughUrl(getContext());
            if (!TextUtils.isEmpty(this.visitUsUrl)) {
                String buttonLabel = vastAd.getButtonLabel();
                this.visitUsButton = new VisitUsButton(context, buttonLabel);
                addView(this.visitUsButton);
                LayoutParams params = new LayoutParams(-2, -2);
                params.addRule(11);
                params.addRule(10);
                params.rightMargin = 0;
                params.topMargin = getOverlayMargin();
                this.visitUsButton.setLayoutParams(params);
                this.visitUsButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        onVisitUsClicked();
                    }
                });
            }
        }

    }

    /**
     * The click-through uses the URL captured by initVisitUs, and the listener sees the same
     * onClicked as a thumbnail tap.
     */
    protected void onVisitUsClicked() {
        Logger.debug(logPrefix() + "onVisitUsClicked");

        if (this.playerController != null) {
            this.playerController.handleClickThrough(visitUsUrl);
        }

        if (getListener() != null) {
            getListener().onClicked();
        }
    }

    @Override
    public void surfaceChanged() {

    }

    @Override
    public void surfaceCreated() {
        surfaceReady = true;
        attachSurface();
    }


    @Override
    public void surfaceDestroyed() {
        surfaceReady = false;
        detachSurface();
    }

    void unmute() {
        if (playerController != null) {
            playerController.unmute();
        }
    }

    void mute() {
        if (playerController != null) {
            playerController.mute();
        }
    }

    /**
     * Starts the controller's tracker only when adContent, the controller and a tracker for this
     * context exist and a params builder was made. It then clears completedReported so the new
     * session can send its own completion event.
     */
    protected void initMoat(VastAd vastAd, String adId) {
        if (adContent != null && playerController != null && playerController.getMoatTracker(getContext()) != null) {
            MoatReflectionProxy.ParamsBuilder paramsBuilder = IAMoatHelper.createParamsBuilder(getContext(), "MOAT_PARTNER_CODE",
                    adId, adContent, vastAd);

            if (paramsBuilder != null) {
                playerController.startMoatTracking(paramsBuilder, this);
                completedReported = false;
            }
        }
    }

    /**
     * Events are dropped without a tracker; otherwise they are posted to the UI thread and passed
     * on as a whole.
     */
    protected void sendVideoEvent(final String... events) {
        if (playerController != null && playerController.hasMoatTracker()) {
            post(new Runnable() {
                @Override
                public void run() {
                    playerController.trackMoatEvents(events);
                }
            });
        }
    }

    protected void saveVideoPosition(int position) {
        Logger.debug(logPrefix() + "Saving current video position = " + position);
        this.pausedPosition = position;
    }

    @Override
    public void onProgressVisibilityChanged(final boolean visible) {
        post(new Runnable() {
            @Override
            public void run() {
                setProgressVisible(visible);
            }
        });
    }

    /**
     * A repeated state is ignored, so onStateHook runs once per distinct transition. Prepared
     * hides connection-lost, refreshes progress and fires ready once. Completed runs completion
     * handling. Playing hides overlays and refreshes the icon. Error shows connection-lost. Other
     * states only update the field and run the hook.
     */
    protected void handleStateChange(IAplayerState state) {
        Logger.debug(logPrefix() + "storyPlayerStateChanged: called with " + state);

        if (this.playerState != state) {
            this.playerState = state;

            Logger.debug(logPrefix() + "playerStateChanged = " + state);

            if (state == IAplayerState.Prepared) {
                setConnectionLostVisible(false);
                updateProgress();
                notifyReady();
            } else if (state == IAplayerState.Completed) {
                onVideoCompleted();
            } else if (playerState == IAplayerState.Playing) {
                setConnectionLostVisible(false);
                setControlsVisible(false);
                updateSoundIcon();
            } else if (playerState == IAplayerState.Error) {
                setConnectionLostVisible(true);
                setControlsVisible(false);
            }
            onStateHook();
        } else {
            Logger.debug(logPrefix() + "storyPlayerStateChanged: state didn't change");
        }
    }

    void showPlayIcon() {
        this.replayIcon.setImageDrawable(IAdefines.IAresources.PLAY.getDrawable(getContext()));
    }

    void detachSurface() {
        // Unregisters this view from the controller and from both player listener lists; window
        // detach and surfaceDestroyed both call it.
        Logger.debug(logPrefix() + "detachSurface");

        if (playerController != null) {
            playerController.removeListener(this);
            IAMediaPlayer player = playerController.getMediaPlayer();
            if (player != null) {
                if (isSurfaceAttached()) {
                }

                player.removeListener((IAMediaPlayer.PlayerEventListener) this);
                player.removeListener((IAMediaPlayer.PlayerListener) this);
            }
        }
    }

    void release() {
        // Runs its body once: it pauses and detaches only if the surface is attached, then drops
        // the listener and its holder. After that getListener returns null and setListener does
        // nothing. released is set even on repeated calls.
        if (!this.released) {

            if (isSurfaceAttached()) {
                this.playerController.pause2();
                detachSurface();
            }

            setListener(null);

            this.listenerHolder = null;

        }
        this.released = true;
    }

    /**
     * Holding the listener here lets release cut every listener reference at once by dropping the
     * holder.
     */
    static class ListenerHolder {
        private IAbaseVideoViewListener listener;
    }


}
