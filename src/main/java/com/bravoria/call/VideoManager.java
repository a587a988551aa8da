/*
 * Plays one looping video at a time from a URL onto a caller's SurfaceTexture through a single
 * shared MediaPlayer. play() leaves a matching playing video alone, resumes after pause(), or
 * builds a new player prepared asynchronously; release() and pause() decide which case the next
 * call takes. A broadcast receiver tracks InCallWindow show and dismiss: requests made while the
 * window is shown release playback, and on dismiss the last earlier request is replayed if its
 * surface survives.
 */
package com.bravoria.call;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.Surface;

import com.bravoria.call.themes.ThemeCallback;
import com.bravoria.call.window.InCallWindow;
import com.tormerio.app.framework.HSApplication;
import com.tormerio.commons.utils.Logger;

import java.io.IOException;
import java.lang.ref.WeakReference;

public class VideoManager {

    private static VideoManager instance;
    private static Object lock = new Object();
    public static VideoManager getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new VideoManager();
            }

            return instance;
        }
    }

    private MediaPlayer player;
    /**
     * Last play request made while no in-call window was shown; weak references let its surface
     * and callback be collected.
     */
    private VideoRequest pendingRequest;
    private String currentUrl;
    /**
     * toString() of the bound SurfaceTexture, empty when none is bound, exposed so callers can
     * tell which surface holds the video.
     */
    private String surfaceKey;
    private boolean paused = false;
    /**
     * True between an InCallWindow show broadcast and its dismiss broadcast.
     */
    private boolean awaitingResume = false;


    /**
     * A single receiver handles both window actions for the life of the singleton.
     */
    private VideoManager() {
        HSApplication.getContext().registerReceiver(screenReceiver, new IntentFilter(InCallWindow.ACTION_SHOW));
        HSApplication.getContext().registerReceiver(screenReceiver, new IntentFilter(InCallWindow.ACTION_DISMISS));
    }

    private void bindSurface(SurfaceTexture surfaceTexture) {
        if (surfaceTexture != null) {
            Surface boundSurface = new Surface(surfaceTexture);
            player.setSurface(boundSurface);
            boundSurface.release();
            surfaceKey = surfaceTexture.toString();
        } else {
            surfaceKey = "";
            player.setSurface(null);
        }
    }

    private boolean isVideoPlaying() {
        return (player != null && player.isPlaying());
    }

    private boolean isPaused() {
        return this.paused;
    }

    private boolean hasNoPlayer() {
        return player == null;
    }

    private BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (InCallWindow.ACTION_SHOW.equals(intent.getAction())) {
                awaitingResume = true;
            } else if (InCallWindow.ACTION_DISMISS.equals(intent.getAction())) {
                // When the window closes, replays the remembered request onto its surface if that
                // surface is still alive and not detached.
                if (awaitingResume && pendingRequest != null && pendingRequest.surface.get() != null) {
                    VideoManager.this.play(pendingRequest.surface.get(),
                            pendingRequest.url, pendingRequest.callback.get());
                }
                awaitingResume = false;
            }
        }
    };

    public void detachSurface(SurfaceTexture surface) {
        // Compares by identity, so only the pending request's own texture is forgotten and skipped
        // on dismiss.
        if (pendingRequest != null && pendingRequest.surface.get() == surface) {
            pendingRequest.surface.clear();
        }
    }

    public void play(final SurfaceTexture surface, String url, final ThemeCallback callback) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        final VideoRequest request = new VideoRequest(surface, callback, url);

        // While an in-call window is up, the current player is dropped and the request is not
        // remembered, so the dismiss replay targets the request made before the window appeared.
        if (awaitingResume) {
            release();
        } else {
            pendingRequest = request;
        }

        // Three cases: the same URL already playing is left alone, a paused player is resumed as
        // it is, and anything else gets a new looping MediaPlayer.
        if (TextUtils.equals(url, currentUrl) && isVideoPlaying()) {
            Logger.error("VideoManager", "Video is playing , url = " + currentUrl);
        } else if (isPaused()) {
            player.start();
            this.paused = false;
        } else {
            if (!hasNoPlayer()) {
                player.reset();
                player.release();
            }
            player = new MediaPlayer();
            try {
                bindSurface(surface);
                player.setDataSource(url);
                player.setLooping(true);
                player.prepareAsync();
                currentUrl = url;
                // Playback starts from the prepared callback because prepareAsync returns before
                // the source is ready.
                player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(final MediaPlayer mediaPlayer) {
                        player.start();
                    }
                });

                player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mp, int what, int extra) {
                        // Tells the theme callback about the first rendered frame, if the callback
                        // has not been collected.
                        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                            ThemeCallback callback = request.callback.get();
                            if (callback != null) {
                                callback.onVideoStart();
                            }
                        }
                        return false;
                    }
                });
            } catch (IOException | IllegalStateException e1) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e1);
            }
        }
    }

    public void setSizeChangedListener(MediaPlayer.OnVideoSizeChangedListener listener) {
        if (player != null) {
            player.setOnVideoSizeChangedListener(listener);
        }
    }

    /**
     * Clearing currentUrl and paused makes the next play() build a new player rather than resume.
     */
    public void release() {
        if (player != null) {
            player.setOnVideoSizeChangedListener(null);
            player.release();
            player = null;
        }
        currentUrl = null;
        this.paused = false;
    }

    public void pause() {
        if (player != null && player.isPlaying()) {

            player.pause();
            // The flag makes the next play() resume this player instead of rebuilding it.
            this.paused = true;
        }
    }

    public void destroy() {
        release();
    }

    public String getCurrentUrl() {
        return currentUrl;
    }

    public String getSurfaceKey() {
        return surfaceKey;
    }

    private static class VideoRequest {
        WeakReference<SurfaceTexture> surface;
        String url;
        WeakReference<ThemeCallback> callback;

        public VideoRequest(SurfaceTexture surface, ThemeCallback callback, String url) {
            this.surface = new WeakReference<>(surface);
            this.callback = new WeakReference<>(callback);
            this.url = url;
        }
    }

}
