package com.bravoria.call.themes;

/**
 * Told when a theme's video shows its first frame (VideoManager holds it weakly).
 */
public interface ThemeCallback {
    void onVideoStart();
}
