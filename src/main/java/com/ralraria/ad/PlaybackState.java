/*
 * Three playback states of a player: stopped, paused or playing.
 */
package com.ralraria.ad;

/**
 * Playback states.
 */

public enum PlaybackState {

    Stopped,
    Paused,
    Playing;

}
