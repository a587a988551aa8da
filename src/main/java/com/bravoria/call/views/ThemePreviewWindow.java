package com.bravoria.call.views;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravoria.call.R;
import com.bravoria.call.VideoManager;
import com.bravoria.call.screenflash.ScreenFlashManager;
import com.bravoria.call.themes.CallTheme;
import com.bravoria.call.themes.ThemeCallback;

/**
 * Draws a call theme behind the caller views of its layout (first_line, second_line,
 * caller_avatar): the theme's image, and for a video theme the video through VideoManager once
 * the animations run, with the image kept until the first video frame.
 */
public class ThemePreviewWindow extends FrameLayout implements ThemeCallback, TextureView.SurfaceTextureListener {

    public enum PreviewType {
        GUIDE,
        FULL_SCREEN
    }

    private final ImageView themeImage;
    private final TextureView videoView;
    private SurfaceTexture surface;
    private CallTheme theme;
    private boolean animating;

    public ThemePreviewWindow(Context context) {
        this(context, null);
    }

    public ThemePreviewWindow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThemePreviewWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Added before the layout's children, so both stay behind the caller views.
        themeImage = new ImageView(context);
        themeImage.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(themeImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        videoView = new TextureView(context);
        videoView.setSurfaceTextureListener(this);
        videoView.setVisibility(View.GONE);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * The guide shows the whole picture in its small frame; the full-screen call crops it to fill
     * the screen.
     */
    public void setPreviewType(PreviewType previewType) {
        themeImage.setScaleType(previewType == PreviewType.FULL_SCREEN
                ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_XY);
    }

    /**
     * Shows the number on the first line; an empty number keeps the layout's text.
     */
    public void setPhoneNumber(String phoneNumber) {
        TextView firstLine = (TextView) findViewById(R.id.first_line);
        if (firstLine != null && !TextUtils.isEmpty(phoneNumber)) {
            firstLine.setText(PhoneNumberUtils.formatNumber(phoneNumber));
        }
    }

    /**
     * Binds the theme's image and the default caller avatar; a null theme clears the picture.
     */
    public void showTheme(CallTheme theme) {
        this.theme = theme;
        themeImage.setVisibility(View.VISIBLE);
        if (theme == null) {
            themeImage.setImageDrawable(null);
            videoView.setVisibility(View.GONE);
            return;
        }
        ScreenFlashManager manager = ScreenFlashManager.getInstance();
        manager.getImageLoader().bindThemeView(theme, theme.getImage(), 0, themeImage);
        CircleImageView avatar = (CircleImageView) findViewById(R.id.caller_avatar);
        if (avatar != null) {
            avatar.setImageResource(manager.getConfig().getGuideUiConfig().getDefaultAvatarRes());
        }
        videoView.setVisibility(theme.hasVideo() ? View.VISIBLE : View.GONE);
    }

    /**
     * Plays the theme's video, now or as soon as its surface is ready; a still theme has nothing
     * to play.
     */
    public void startAnimations() {
        animating = true;
        playVideo();
    }

    public void stopAnimations() {
        animating = false;
        if (theme != null && theme.hasVideo()) {
            VideoManager.getInstance().pause();
        }
    }

    public void startPreview(CallTheme theme) {
        showTheme(theme);
        startAnimations();
    }

    public void stopPreview() {
        stopAnimations();
    }

    private void playVideo() {
        if (animating && surface != null && theme != null && theme.hasVideo()) {
            VideoManager.getInstance().play(surface, theme.getVideo(), this);
        }
    }

    @Override
    public void onVideoStart() {
        // The first frame is drawn, so the still image behind it is no longer needed.
        themeImage.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        surface = surfaceTexture;
        playVideo();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        VideoManager.getInstance().detachSurface(surfaceTexture);
        surface = null;
        themeImage.setVisibility(View.VISIBLE);
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
