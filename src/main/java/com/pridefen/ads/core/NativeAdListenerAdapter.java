/*
 * Gives empty bodies for each of the seven callbacks shown, so a subclass overrides only the
 * events it handles and ignores the rest.
 */
package com.pridefen.ads.core;

/**
 * 该类用来简化接口使用
 */
public class NativeAdListenerAdapter implements NativeAdCallback {
    @Override
    public void onLoaded(CTNative ctNative) {

    }

    @Override
    public void onError(CTNative ctNative) {

    }

    @Override
    public void onClicked(CTNative ctNative) {

    }

    @Override
    public void onShown(CTNative ctNative) {

    }

    @Override
    public void onLandingPageShown(CTNative ctNative) {

    }

    @Override
    public void onDeepLink(CTNative ctNative) {

    }

    @Override
    public void onClosed(CTNative ctNative) {

    }
}
