package com.ralraria.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;

import com.ralraria.skin.SkinBitmaps;
import com.ralraria.skin.SkinConfig;
import com.zalrano.ledflashlight.washer.FlashlightActivity;

/**
 * The washer-LED panel of the old design: the skin background, the LED digit of the strobe level,
 * the light button and the level knob, all drawn from {@link SkinBitmaps} and scaled by the main
 * screen's scaleX/scaleY. It also keeps the light state of the main screen for both designs:
 * {@link #isScreenMode()} is true while the light is on. In the new design it is created but not
 * attached, so only that state is used.
 */
public class LightSwitchView extends View {

    private static final String PREF_LIGHTING_FREQUENCY = "ihandy_lighting_frequency";

    private final boolean newUi;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private boolean lightOn;
    private boolean buttonDown;
    private boolean destroyed;

    public LightSwitchView(Context context, boolean newUi) {
        super(context);
        this.newUi = newUi;
    }

    private static FlashlightActivity activity() {
        return FlashlightActivity.getInstance();
    }

    /**
     * Shows the stored strobe level; it blinks the light once the light is on.
     */
    public void start() {
        destroyed = false;
        if (SkinConfig.lightingFrequency < 0 || SkinConfig.lightingFrequency > 9) {
            SkinConfig.lightingFrequency = 0;
        }
        invalidate();
    }

    /**
     * The light button: switches the light on when it is off, and off when it is on.
     */
    public void press() {
        FlashlightActivity activity = activity();
        if (activity == null) {
            return;
        }
        playToggleSound();
        if (lightOn) {
            releaseScreen();
        } else {
            activity.switchOnLight();
            lightOn = true;
            SkinConfig.selectedIndex = 1;
            activity.showView(false);
            if (SkinConfig.lightingFrequency > 0) {
                activity.setBrightnessLevel(SkinConfig.lightingFrequency);
            }
        }
        invalidate();
    }

    public boolean isScreenMode() {
        return lightOn;
    }

    /**
     * Switches the light on through the main screen, which shows the on state, and applies the
     * strobe level.
     */
    public void turnOn() {
        lightOn = true;
        FlashlightActivity activity = activity();
        if (activity != null) {
            activity.switchOnLight();
            if (SkinConfig.lightingFrequency > 0) {
                activity.setBrightnessLevel(SkinConfig.lightingFrequency);
            }
        }
        invalidate();
    }

    /**
     * Switches the light off (restoring the screen brightness in screen-light mode).
     */
    public void releaseScreen() {
        FlashlightActivity activity = activity();
        if (lightOn && activity != null) {
            activity.setBrightnessLevel(0);
            activity.switchOffLight();
            activity.showView(true);
        }
        lightOn = false;
        invalidate();
    }

    /**
     * Stops the strobe; the level itself is reset by the caller.
     */
    public void release() {
        FlashlightActivity activity = activity();
        if (activity != null) {
            activity.setBrightnessLevel(0);
        }
        invalidate();
    }

    public void destroy() {
        release();
        destroyed = true;
    }

    private void setLevel(int level) {
        FlashlightActivity activity = activity();
        if (activity == null || level < 0 || level > 9 || level == SkinConfig.lightingFrequency) {
            return;
        }
        SkinConfig.lightingFrequency = level;
        activity.putIntPreference(PREF_LIGHTING_FREQUENCY, level);
        // The level blinks the light only while it is on; otherwise it applies at the next press.
        if (lightOn) {
            activity.setBrightnessLevel(level);
            // Level 0 is a steady light: the blinking may have stopped in its dark phase.
            if (level == 0) {
                activity.switchOnLight();
            }
        }
        invalidate();
    }

    private void playToggleSound() {
        if (SkinConfig.soundState == 1) {
            playSoundEffect(SoundEffectConstants.CLICK);
        }
    }

    // ---- drawing and touch (old design) ----

    private float scaleX() {
        FlashlightActivity activity = activity();
        return activity == null ? 1f : activity.scaleX;
    }

    private float scaleY() {
        FlashlightActivity activity = activity();
        return activity == null ? 1f : activity.scaleY;
    }

    private RectF buttonRect(SkinBitmaps skin) {
        return new RectF(skin.buttonX, skin.buttonY, skin.buttonX + skin.frameWidth, skin.buttonY + skin.frameHeight);
    }

    /**
     * The knob sits centred above the LED digit.
     */
    private RectF knobRect(SkinBitmaps skin) {
        float left = (skin.canvasWidth - skin.knobSize) / 2f + skin.knobOffsetX;
        float top = Math.max(0f, skin.panelHeight - skin.knobSize - skin.digitHeight / 2f) + skin.knobOffsetY;
        return new RectF(left, top, left + skin.knobSize, top + skin.knobSize);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        SkinBitmaps skin = SkinBitmaps.getInstance();
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED && skin.backgroundBitmap != null) {
            width = (int) (skin.backgroundBitmap.getWidth() * scaleX());
        }
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED && skin.backgroundBitmap != null) {
            height = (int) (skin.backgroundBitmap.getHeight() * scaleY());
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        SkinBitmaps skin = SkinBitmaps.getInstance();
        if (newUi || destroyed || skin.backgroundBitmap == null) {
            return;
        }
        canvas.save();
        canvas.scale(scaleX(), scaleY());
        canvas.drawBitmap(skin.backgroundBitmap, 0, 0, paint);

        Bitmap digit = skin.getDigitBitmap(SkinConfig.lightingFrequency);
        if (digit != null) {
            canvas.drawBitmap(digit, null, new RectF(skin.panelWidth, skin.panelHeight,
                    skin.panelWidth + skin.digitWidth, skin.panelHeight + skin.digitHeight), paint);
        }

        Bitmap button = (lightOn || buttonDown) ? skin.buttonClickedBitmap : skin.buttonBitmap;
        if (button != null) {
            canvas.drawBitmap(button, null, buttonRect(skin), paint);
        }

        RectF knob = knobRect(skin);
        if (skin.knobShadowBitmap != null) {
            canvas.drawBitmap(skin.knobShadowBitmap, null, new RectF(knob.left, knob.top,
                    knob.right, knob.top + skin.knobShadowY), paint);
        }
        boolean right = SkinConfig.lightingFrequency >= 5;
        Bitmap knobBitmap = lightOn ? (right ? skin.knobOnBitmapRight : skin.knobOnBitmapLeft)
                : (right ? skin.knobOffBitmapRight : skin.knobOffBitmapLeft);
        if (knobBitmap != null) {
            // Level 0 points to the far left, level 9 to the far right (-135 to +135 degrees).
            canvas.save();
            canvas.rotate(-135f + SkinConfig.lightingFrequency * 30f, knob.centerX(), knob.centerY());
            canvas.drawBitmap(knobBitmap, null, knob, paint);
            canvas.restore();
        }
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        SkinBitmaps skin = SkinBitmaps.getInstance();
        if (newUi || skin.backgroundBitmap == null) {
            return super.onTouchEvent(event);
        }
        float x = event.getX() / scaleX();
        float y = event.getY() / scaleY();
        RectF button = buttonRect(skin);
        RectF knob = knobRect(skin);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (button.contains(x, y)) {
                    buttonDown = true;
                    invalidate();
                    return true;
                }
                if (knob.contains(x, y)) {
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
                if (buttonDown) {
                    buttonDown = false;
                    if (button.contains(x, y)) {
                        press();
                    } else {
                        invalidate();
                    }
                    return true;
                }
                if (knob.contains(x, y)) {
                    // A tap on the left half turns the knob down a level, on the right half up.
                    playToggleSound();
                    setLevel(SkinConfig.lightingFrequency + (x < knob.centerX() ? -1 : 1));
                    return true;
                }
                return false;
            case MotionEvent.ACTION_CANCEL:
                buttonDown = false;
                invalidate();
                return true;
            default:
                return true;
        }
    }
}
