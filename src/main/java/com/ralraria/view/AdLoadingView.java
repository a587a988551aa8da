/*
 * Layout container that finds its loading-circle child once inflation finishes and can later stop
 * that child's animation; it also keeps a listener reference that callers set.
 */
package com.ralraria.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.zalrano.ledflashlight.washer.R;

public final class AdLoadingView extends LinearLayout {

	private static final String TAG = AdLoadingView.class.getSimpleName();

	private OnLoadingListener loadingListener;
	private View loadingCircle;

	public AdLoadingView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Stops the loading circle animation.
	 */
	public void stopAnimation() {
		// Needs onFinishInflate to have run first, otherwise loadingCircle is still null.
		loadingCircle.clearAnimation();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		loadingCircle = findViewById(R.id.gif_loading_circle);
	}

	/**
	 * @param listener the listener object to be set
	 */
	public void setOnLoadingListener(final OnLoadingListener listener) {
		this.loadingListener = listener;
	}

	/**
	 * The listener contract interface.
	 */
	public interface OnLoadingListener {
	}
}
