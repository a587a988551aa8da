/*
 * Callbacks an ad reports through: loaded, failed, clicked and closed.
 */
package com.ralraria.ad;

/**
 * Ad event callbacks.
 */
public interface AdListener2 {

    void onAdLoaded();

    void onAdFailed();

    void onAdClicked();

    void onAdClosed();

}
