/*
 * Keeps one shared set of decoded skin images and layout numbers for the LED display, filled by
 * whichever loader the caller picks for its skin and screen size. Each loader decodes every bitmap
 * field from drawable resources with BitmapFactory, using the caller's Resources and Options for
 * every decode. It then sets every numeric field and writes LedConfig.minDigitArea and
 * maxDigitArea. The object is reached through getInstance, and a loader must run before any field
 * is read, because until then the bitmaps are null and the numbers 0. Calling another loader
 * overwrites every field with that skin's values, and getDigitBitmap then picks among the newly
 * loaded digit images.
 */
package com.ralraria.ledimage;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tormerio.app.logging.Logger;
import com.tormerio.flashlight.R;

/**
 * Skin bitmaps
 */
public class LedSkinBitmaps {

    /**
     * Created lazily by getInstance and kept for the life of the class; the private constructor
     * makes it the only instance.
     */
    private static LedSkinBitmaps instance = null;
    /**
     * Digit images 0 to 9, reached through getDigitBitmap; the 8, 6 and 4 loaders take them from
     * the _8, _6 and _4 washer drawables, and all three 10 loaders share the _10 set.
     */
    public Bitmap digit0Bitmap;
    public Bitmap digit1Bitmap;
    public Bitmap digit2Bitmap;
    public Bitmap digit3Bitmap;
    public Bitmap digit4Bitmap;
    public Bitmap digit5Bitmap;
    public Bitmap digit6Bitmap;
    public Bitmap digit7Bitmap;
    public Bitmap digit8Bitmap;
    public Bitmap digit9Bitmap;

    /**
     * Each loader fills these from a different drawable, so a field's name does not tell which
     * image it holds for the current skin; for example plusOneBitmap comes from ic_play_light in
     * loadSkin6Screen480.
     */
    public Bitmap plusOneBitmap;
    public Bitmap knobShadowBitmap;
    public Bitmap settingBitmap;
    public Bitmap bubbleBitmap;
    public Bitmap routeConnectingBitmap;
    public Bitmap routeDarkBitmap;
    public Bitmap searchBitmap;
    public Bitmap poweredByBitmap;

    /**
     * Anchor point and clip origin in pixels; clipLeft is negative in every loader, from -1012 in
     * the 320 skin to -2579 in the 720 skins, and clipTop is always 0.
     */
    public float anchorX;
    public float anchorY;
    public float clipLeft;
    public float clipTop;

    /**
     * Bubble size is a float pair. Paddings are whole pixels: 40 and 40 in the 480 skins, 17 and
     * 24 at 320, and 55 and 79 at 720 and 768.
     */
    public float bubbleWidth;
    public float bubbleHeight;
    public int digitPaddingX;
    public int digitPaddingY;
    /**
     * Cell origin as floats, size and radius as ints; the radius is set directly per loader, not
     * computed from the width, e.g. 338 wide with radius 168, or 175 wide with 87 or 83.
     */
    public float cellLeft;
    public float cellTop;
    public int cellWidth;
    public int cellHeight;
    public int cellRadius;

    /**
     * Every loader sets width equal to height (480, 320, 720 or 768) and both offsets to 0.
     */
    public float screenWidth;
    public float screenHeight;
    public float offsetX;
    public float offsetY;

    /**
     * Private so that getInstance is the only way to obtain the object.
     */
    private LedSkinBitmaps() {
    }

    /**
     * The lock makes the null check and creation atomic, so two threads calling at once still get
     * one shared instance; it does not cover the public fields, which are read and written without
     * it.
     */
    public static synchronized LedSkinBitmaps getInstance() {
        if (instance == null) {
            instance = new LedSkinBitmaps();
        }
        return instance;
    }

    /**
     * Returns the loaded image for digits 0 to 9, e.g. 7 gives digit7Bitmap. The result is null
     * when no loader has run or that digit's decode failed, since the field itself is then null.
     */
    public Bitmap getDigitBitmap(int i) {

        Bitmap bitmap = null;

        switch (i) {
            case 0: {
                bitmap = this.digit0Bitmap;
                break;
            }
            case 1: {
                bitmap = this.digit1Bitmap;
                break;
            }
            case 2: {
                bitmap = this.digit2Bitmap;
                break;
            }
            case 3: {
                bitmap = this.digit3Bitmap;
                break;
            }
            case 4: {
                bitmap = this.digit4Bitmap;
                break;
            }
            case 5: {
                bitmap = this.digit5Bitmap;
                break;
            }
            case 6: {
                bitmap = this.digit6Bitmap;
                break;
            }
            case 7: {
                bitmap = this.digit7Bitmap;
                break;
            }
            case 8: {
                bitmap = this.digit8Bitmap;
                break;
            }
            case 9: {
                bitmap = this.digit9Bitmap;
                break;
            }
            // Any value outside 0..9, such as -1 or 10, falls back to the zero image instead of
            // null, so a whole number like 42 passed in gets the 0 image rather than an error.
            default: {
                bitmap = this.digit0Bitmap;
                break;
            }
        }
        return bitmap;
    }

    /**
     * Loads the 8 digit set for a 480 screen. BitmapFactory.decodeResource returns null when a
     * resource cannot be decoded, and with options such as inJustDecodeBounds it returns null on
     * every call, so the caller's Options decide whether the fields get real pixels.
     */
    public void loadSkin8Screen480 (Resources resources, BitmapFactory.Options options) {
        this.plusOneBitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_plusone_small_off_client, options);
        this.digit0Bitmap = BitmapFactory.decodeResource(resources, com.zalrano.ledflashlight.washer.R.drawable.washer_led_num_0_8, options);
        this.digit1Bitmap = BitmapFactory.decodeResource(resources, com.zalrano.ledflashlight.washer.R.drawable.washer_led_num_1_8, options);
        this.digit2Bitmap = BitmapFactory.decodeResource(resources, com.zalrano.ledflashlight.washer.R.drawable.washer_led_num_2_8, options);
        this.digit3Bitmap = BitmapFactory.decodeResource(resources, com.zalrano.ledflashlight.washer.R.drawable.washer_led_num_3_8, options);
        this.digit4Bitmap = BitmapFactory.decodeResource(resources, com.zalrano.ledflashlight.washer.R.drawable.washer_led_num_4_8, options);
        this.digit5Bitmap = BitmapFactory.decodeResource(resources, com.zalrano.ledflashlight.washer.R.drawable.washer_led_num_5_8, options);
        this.digit6Bitmap = BitmapFactory.decodeResource(resources, com.zalrano.ledflashlight.washer.R.drawable.washer_led_num_6_8, options);
        this.digit7Bitmap = BitmapFactory.decodeResource(resources, com.zalrano.ledflashlight.washer.R.drawable.washer_led_num_7_8, options);
        this.digit8Bitmap = BitmapFactory.decodeResource(resources, com.zalrano.ledflashlight.washer.R.drawable.washer_led_num_8_8, options);
        this.digit9Bitmap = BitmapFactory.decodeResource(resources, com.zalrano.ledflashlight.washer.R.drawable.washer_led_num_9_8, options);

        // Bubble 220 by 281 and cell origin 154, 521 are the values that set this loader apart
        // from loadSkin8Screen480Alt; all other numbers match.
        this.bubbleWidth = 220f;
        this.bubbleHeight = 281f;

        this.digitPaddingX = 40;
        this.digitPaddingY = 40;

        this.settingBitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_setting_light, options);
        this.bubbleBitmap = BitmapFactory.decodeResource(resources, R.drawable.messenger_bubble_small_white, options);

        // Radius 87 is 175 / 2 rounded down.
        this.cellLeft = 154f;
        this.cellTop = 521f;
        this.cellWidth = 175;
        this.cellHeight = 175;
        this.cellRadius = 87;

        // In this loader these four fields take drawables that match their names; other loaders
        // put different images into the same fields.
        this.routeConnectingBitmap = BitmapFactory.decodeResource(resources, R.drawable.mr_ic_media_route_connecting_mono_light, options);
        this.routeDarkBitmap = BitmapFactory.decodeResource(resources, R.drawable.mr_ic_media_route_mono_dark, options);
        this.searchBitmap = BitmapFactory.decodeResource(resources, R.drawable.places_ic_search, options);
        this.poweredByBitmap = BitmapFactory.decodeResource(resources, R.drawable.powered_by_google_dark, options);

        this.knobShadowBitmap = BitmapFactory.decodeResource(resources, com.zalrano.ledflashlight.washer.R.drawable.washer_led_knob_shadow_8, options);

        // Same clip, anchor, screen and offset values as the Alt loader below.
        this.clipLeft = -1798f;
        this.clipTop = 0f;
        this.screenHeight = 480f;
        this.anchorY = 200f;
        this.anchorX = 201f;
        this.screenWidth = 480f;
        this.offsetX = 0f;
        this.offsetY = 0f;

        // Writes global LedConfig state, not fields of this object, so the most recent loader sets
        // these limits for every reader.
        LedConfig.minDigitArea = 169;
        LedConfig.maxDigitArea = 1521;
    }

    /**
     * Same as loadSkin8Screen480 except for the plus-one image (medium instead of small), bubble
     * size 221 by 285 and cell origin 156, 482; every other bitmap and number matches.
     */
    public void loadSkin8Screen480Alt (Resources resources, BitmapFactory.Options options) {

        this.plusOneBitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_plusone_medium_off_client, options);
        this.digit0Bitmap = BitmapFactory.decodeResource(resources, com.zalrano.ledflashlight.washer.R.drawable.washer_led_num_0_8, options);
        this.digit1Bitmap = BitmapFactory.decodeResource(resources, com.zalrano.ledflashlight.washer.R.drawable.washer_led_num_1_8, options);
        this.digit2Bitmap = BitmapFactory.decodeResource(resources, com.zalrano.ledflashlight.washer.R.drawable.washer_led_num_2_8, options);
        this.digit3Bitmap = BitmapFactory.decodeResource(resources, com.zalrano.ledflashlight.washer.R.drawable.washer_led_num_3_8, options);
        this.digit4Bitmap = BitmapFactory.decodeResource(resources, com.zalrano.ledflashlight.washer.R.drawable.washer_led_num_4_8, options);
        this.digit5Bitmap = BitmapFactory.decodeResource(resources, com.zalrano.ledflashlight.washer.R.drawable.washer_led_num_5_8, options);
        this.digit6Bitmap = BitmapFactory.decodeResource(resources, com.zalrano.ledflashlight.washer.R.drawable.washer_led_num_6_8, options);
        this.digit7Bitmap = BitmapFactory.decodeResource(resources, com.zalrano.ledflashlight.washer.R.drawable.washer_led_num_7_8, options);
        this.digit8Bitmap = BitmapFactory.decodeResource(resources, com.zalrano.ledflashlight.washer.R.drawable.washer_led_num_8_8, options);
        this.digit9Bitmap = BitmapFactory.decodeResource(resources, com.zalrano.ledflashlight.washer.R.drawable.washer_led_num_9_8, options);

        this.bubbleWidth = 221f;
        this.bubbleHeight = 285f;

        this.digitPaddingX = 40;
        this.digitPaddingY = 40;

        this.settingBitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_setting_light, options);
        this.bubbleBitmap = BitmapFactory.decodeResource(resources, R.drawable.messenger_bubble_small_white, options);

        // Cell origin is 2 px further right and 39 px higher than in loadSkin8Screen480 (154,
        // 521).
        this.cellLeft = 156f;
        this.cellTop = 482f;
        this.cellWidth = 175;
        this.cellHeight = 175;
        this.cellRadius = 87;

        this.routeConnectingBitmap = BitmapFactory.decodeResource(resources, R.drawable.mr_ic_media_route_connecting_mono_light, options);
        this.routeDarkBitmap = BitmapFactory.decodeResource(resources, R.drawable.mr_ic_media_route_mono_dark, options);
        this.searchBitmap = BitmapFactory.decodeResource(resources, R.drawable.places_ic_search, options);
        this.poweredByBitmap = BitmapFactory.decodeResource(resources, R.drawable.powered_by_google_dark, options);

        this.knobShadowBitmap = BitmapFactory.decodeResource(resources, com.zalrano.ledflashlight.washer.R.drawable.washer_led_knob_shadow_8, options);

        this.clipLeft = -1798f;
        this.clipTop = 0f;
        this.screenHeight = 480f;
        this.anchorY = 200f;
        this.anchorX = 201f;
        this.screenWidth = 480f;
        this.offsetX = 0f;
        this.offsetY = 0f;

        // Same limits as loadSkin8Screen480, so switching between the two 8 loaders leaves
        // LedConfig unchanged.
        LedConfig.minDigitArea = 169;
        LedConfig.maxDigitArea = 1521;
    }

    /**
     * Loads the 6 digit set and its knob shadow for a 480 screen, with its own icon set. The cell
     * is 175 by 176 with radius 83, the clip starts at -1560 and the limits are 168 and 1512.
     */
    public void loadSkin6Screen480 (Resources resources, BitmapFactory.Options options) {

        this.plusOneBitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_play_light, options);
        this.digit0Bitmap = BitmapFactory.decodeResource(resources, com.zalrano.ledflashlight.washer.R.drawable.washer_led_num_0_6, options);
        this.digit1Bitmap = BitmapFactory.decodeResource(resources, com.zalrano.ledflashlight.washer.R.drawable.washer_led_num_1_6, options);
        this.digit2Bitmap = BitmapFactory.decodeResource(resources, com.zalrano.ledflashlight.washer.R.drawable.washer_led_num_2_6, options);
        this.digit3Bitmap = BitmapFactory.decodeResource(resources, com.zalrano.ledflashlight.washer.R.drawable.washer_led_num_3_6, options);
        this.digit4Bitmap = BitmapFactory.decodeResource(resources, com.zalrano.ledflashlight.washer.R.drawable.washer_led_num_4_6, options);
        this.digit5Bitmap = BitmapFactory.decodeResource(resources, com.zalrano.ledflashlight.washer.R.drawable.washer_led_num_5_6, options);
        this.digit6Bitmap = BitmapFactory.decodeResource(resources, com.zalrano.ledflashlight.washer.R.drawable.washer_led_num_6_6, options);
        this.digit7Bitmap = BitmapFactory.decodeResource(resources, com.zalrano.ledflashlight.washer.R.drawable.washer_led_num_7_6, options);
        this.digit8Bitmap = BitmapFactory.decodeResource(resources, com.zalrano.ledflashlight.washer.R.drawable.washer_led_num_8_6, options);
        this.digit9Bitmap = BitmapFactory.decodeResource(resources, com.zalrano.ledflashlight.washer.R.drawable.washer_led_num_9_6, options);

        // Bubble is 224 by 243, wider but much shorter than the 8 skins' 220 by 281 on the same
        // 480 screen.
        this.bubbleWidth = 224f;
        this.bubbleHeight = 243f;

        this.digitPaddingX = 40;
        this.digitPaddingY = 40;

        this.settingBitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_setting_dark, options);
        this.bubbleBitmap = BitmapFactory.decodeResource(resources, R.drawable.messenger_bubble_small_blue, options);

        this.cellLeft = 159f;
        this.cellTop = 332f;
        this.cellWidth = 175;
        this.cellHeight = 176;
        this.cellRadius = 83;

        this.routeConnectingBitmap = BitmapFactory.decodeResource(resources, R.drawable.mr_ic_cast_light, options);
        this.routeDarkBitmap = BitmapFactory.decodeResource(resources, R.drawable.mr_ic_media_route_connecting_mono_dark, options);
        this.searchBitmap = BitmapFactory.decodeResource(resources, R.drawable.mr_ic_settings_light, options);
        this.poweredByBitmap = BitmapFactory.decodeResource(resources, R.drawable.places_ic_clear, options);

        this.clipLeft = -1560f;
        this.clipTop = 0f;
        this.screenHeight = 480f;
        this.anchorY = 173f;

        // Decoding here, between the anchorY and anchorX assignments, does not affect either
        // value; the statements are independent.
        this.knobShadowBitmap = BitmapFactory.decodeResource(resources, com.zalrano.ledflashlight.washer.R.drawable.washer_led_knob_shadow_6, options);

        this.anchorX = 171f;
        this.screenWidth = 480f;
        this.offsetX = 0f;
        this.offsetY = 0f;

        // Just below the 8 skins' 169 and 1521 although the screen size is the same 480.
        LedConfig.minDigitArea = 168;
        LedConfig.maxDigitArea = 1512;
    }

    /**
     * Loads the 4 digit set for a 320 screen; every size is smaller, e.g. a 114 px cell with
     * radius 57 and anchor 135, 135.
     */
    public void loadSkin4Screen320 (Resources resources, BitmapFactory.Options options) {

        this.plusOneBitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_play_dark, options);
        this.digit0Bitmap = BitmapFactory.decodeResource(resources, com.zalrano.ledflashlight.washer.R.drawable.washer_led_num_0_4, options);
        this.digit1Bitmap = BitmapFactory.decodeResource(resources, com.zalrano.ledflashlight.washer.R.drawable.washer_led_num_1_4, options);
        this.digit2Bitmap = BitmapFactory.decodeResource(resources, com.zalrano.ledflashlight.washer.R.drawable.washer_led_num_2_4, options);
        this.digit3Bitmap = BitmapFactory.decodeResource(resources, com.zalrano.ledflashlight.washer.R.drawable.washer_led_num_3_4, options);
        this.digit4Bitmap = BitmapFactory.decodeResource(resources, com.zalrano.ledflashlight.washer.R.drawable.washer_led_num_4_4, options);
        this.digit5Bitmap = BitmapFactory.decodeResource(resources, com.zalrano.ledflashlight.washer.R.drawable.washer_led_num_5_4, options);
        this.digit6Bitmap = BitmapFactory.decodeResource(resources, com.zalrano.ledflashlight.washer.R.drawable.washer_led_num_6_4, options);
        this.digit7Bitmap = BitmapFactory.decodeResource(resources, com.zalrano.ledflashlight.washer.R.drawable.washer_led_num_7_4, options);
        this.digit8Bitmap = BitmapFactory.decodeResource(resources, com.zalrano.ledflashlight.washer.R.drawable.washer_led_num_8_4, options);
        this.digit9Bitmap = BitmapFactory.decodeResource(resources, com.zalrano.ledflashlight.washer.R.drawable.washer_led_num_9_4, options);

        this.bubbleWidth = 152f;
        this.bubbleHeight = 177f;

        // Unlike the 480 loaders, horizontal and vertical padding differ here, by 7 px (17 and
        // 24).
        this.digitPaddingX = 17;
        this.digitPaddingY = 24;

        this.settingBitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_plusone_tall_off_client, options);
        this.bubbleBitmap = BitmapFactory.decodeResource(resources, R.drawable.messenger_bubble_large_white, options);

        this.cellLeft = 103f;
        this.cellTop = 283f;
        this.cellWidth = 114;
        this.cellHeight = 114;
        this.cellRadius = 57;

        this.routeConnectingBitmap = BitmapFactory.decodeResource(resources, R.drawable.messenger_button_white_bg_selector, options);
        this.routeDarkBitmap = BitmapFactory.decodeResource(resources, R.drawable.mr_ic_cast_dark, options);
        this.searchBitmap = BitmapFactory.decodeResource(resources, R.drawable.mr_ic_play_light, options);
        this.poweredByBitmap = BitmapFactory.decodeResource(resources, R.drawable.mr_ic_settings_dark, options);

        this.knobShadowBitmap = BitmapFactory.decodeResource(resources, com.zalrano.ledflashlight.washer.R.drawable.washer_led_knob_shadow_4, options);

        // Smallest clip offset and smallest digit-area limits (111 and 999) of all the loaders.
        this.clipLeft = -1012f;
        this.clipTop = 0f;
        this.screenHeight = 320f;
        this.anchorY = 135f;
        this.anchorX = 135f;
        this.screenWidth = 320f;
        this.offsetX = 0f;
        this.offsetY = 0f;

        LedConfig.minDigitArea = 111;
        LedConfig.maxDigitArea = 999;
    }

    /**
     * Loads the 10 digit set for a 720 screen; it is the only loader that writes a log entry
     * first.
     */
    public void loadSkin10Screen720 (Resources resources, BitmapFactory.Options options) {
        // Logged before any decode, so the entry appears even when a later decode throws, for
        // example OutOfMemoryError.
        Logger.log("OOM-debug-3f289fwe", "load720to1280");
        this.plusOneBitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_media_route_on_mono_dark, options);
        this.digit0Bitmap = BitmapFactory.decodeResource(resources, com.zalrano.ledflashlight.washer.R.drawable.washer_led_num_0_10, options);
        this.digit1Bitmap = BitmapFactory.decodeResource(resources, com.zalrano.ledflashlight.washer.R.drawable.washer_led_num_1_10, options);
        this.digit2Bitmap = BitmapFactory.decodeResource(resources, com.zalrano.ledflashlight.washer.R.drawable.washer_led_num_2_10, options);
        this.digit3Bitmap = BitmapFactory.decodeResource(resources, com.zalrano.ledflashlight.washer.R.drawable.washer_led_num_3_10, options);
        this.digit4Bitmap = BitmapFactory.decodeResource(resources, com.zalrano.ledflashlight.washer.R.drawable.washer_led_num_4_10, options);
        this.digit5Bitmap = BitmapFactory.decodeResource(resources, com.zalrano.ledflashlight.washer.R.drawable.washer_led_num_5_10, options);
        this.digit6Bitmap = BitmapFactory.decodeResource(resources, com.zalrano.ledflashlight.washer.R.drawable.washer_led_num_6_10, options);
        this.digit7Bitmap = BitmapFactory.decodeResource(resources, com.zalrano.ledflashlight.washer.R.drawable.washer_led_num_7_10, options);
        this.digit8Bitmap = BitmapFactory.decodeResource(resources, com.zalrano.ledflashlight.washer.R.drawable.washer_led_num_8_10, options);
        this.digit9Bitmap = BitmapFactory.decodeResource(resources, com.zalrano.ledflashlight.washer.R.drawable.washer_led_num_9_10, options);

        // Bubble, padding and cell values here match loadSkin10Screen720Alt exactly.
        this.bubbleWidth = 346f;
        this.bubbleHeight = 472f;

        this.digitPaddingX = 55;
        this.digitPaddingY = 79;

        this.settingBitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_plusone_standard_off_client, options);
        this.bubbleBitmap = BitmapFactory.decodeResource(resources, R.drawable.messenger_bubble_large_blue, options);

        this.cellLeft = 202f;
        this.cellTop = 665f;
        this.cellWidth = 338;
        this.cellHeight = 336;
        this.cellRadius = 168;

        this.routeConnectingBitmap = BitmapFactory.decodeResource(resources, R.drawable.messenger_button_blue_bg_round, options);
        this.routeDarkBitmap = BitmapFactory.decodeResource(resources, R.drawable.messenger_button_blue_bg_selector, options);
        this.searchBitmap = BitmapFactory.decodeResource(resources, R.drawable.mr_ic_media_route_mono_light, options);
        this.poweredByBitmap = BitmapFactory.decodeResource(resources, R.drawable.mr_ic_pause_dark, options);

        // Unlike the 8, 6 and 4 loaders, the knob shadow here is taken from the app's own R
        // drawables, not from a washer knob-shadow drawable.
        this.knobShadowBitmap = BitmapFactory.decodeResource(resources, R.drawable.powered_by_google_light, options);

        this.clipLeft = -2579f;
        this.clipTop = 0f;
        this.screenHeight = 720f;
        this.anchorY = 356f;
        this.anchorX = 356f;
        this.screenWidth = 720f;
        this.offsetX = 0f;
        this.offsetY = 0f;

        // Limits 260 and 2394 are shared by all three 10 loaders.
        LedConfig.minDigitArea = 260;
        LedConfig.maxDigitArea = 2394;
    }

    /**
     * Matches loadSkin10Screen720 in every field except plusOneBitmap, and writes no log entry.
     */
    public void loadSkin10Screen720Alt (Resources resources, BitmapFactory.Options options) {

        this.plusOneBitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_pause_dark, options);
        this.digit0Bitmap = BitmapFactory.decodeResource(resources, com.zalrano.ledflashlight.washer.R.drawable.washer_led_num_0_10, options);
        this.digit1Bitmap = BitmapFactory.decodeResource(resources, com.zalrano.ledflashlight.washer.R.drawable.washer_led_num_1_10, options);
        this.digit2Bitmap = BitmapFactory.decodeResource(resources, com.zalrano.ledflashlight.washer.R.drawable.washer_led_num_2_10, options);
        this.digit3Bitmap = BitmapFactory.decodeResource(resources, com.zalrano.ledflashlight.washer.R.drawable.washer_led_num_3_10, options);
        this.digit4Bitmap = BitmapFactory.decodeResource(resources, com.zalrano.ledflashlight.washer.R.drawable.washer_led_num_4_10, options);
        this.digit5Bitmap = BitmapFactory.decodeResource(resources, com.zalrano.ledflashlight.washer.R.drawable.washer_led_num_5_10, options);
        this.digit6Bitmap = BitmapFactory.decodeResource(resources, com.zalrano.ledflashlight.washer.R.drawable.washer_led_num_6_10, options);
        this.digit7Bitmap = BitmapFactory.decodeResource(resources, com.zalrano.ledflashlight.washer.R.drawable.washer_led_num_7_10, options);
        this.digit8Bitmap = BitmapFactory.decodeResource(resources, com.zalrano.ledflashlight.washer.R.drawable.washer_led_num_8_10, options);
        this.digit9Bitmap = BitmapFactory.decodeResource(resources, com.zalrano.ledflashlight.washer.R.drawable.washer_led_num_9_10, options);

        this.bubbleWidth = 346f;
        this.bubbleHeight = 472f;

        this.digitPaddingX = 55;
        this.digitPaddingY = 79;

        this.settingBitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_plusone_standard_off_client, options);
        this.bubbleBitmap = BitmapFactory.decodeResource(resources, R.drawable.messenger_bubble_large_blue, options);

        this.cellLeft = 202f;
        this.cellTop = 665f;
        this.cellWidth = 338;
        this.cellHeight = 336;
        this.cellRadius = 168;

        this.routeConnectingBitmap = BitmapFactory.decodeResource(resources, R.drawable.messenger_button_blue_bg_round, options);
        this.routeDarkBitmap = BitmapFactory.decodeResource(resources, R.drawable.messenger_button_blue_bg_selector, options);
        this.searchBitmap = BitmapFactory.decodeResource(resources, R.drawable.mr_ic_media_route_mono_light, options);
        this.poweredByBitmap = BitmapFactory.decodeResource(resources, R.drawable.mr_ic_pause_dark, options);

        this.knobShadowBitmap = BitmapFactory.decodeResource(resources, R.drawable.powered_by_google_light, options);

        this.clipLeft = -2579f;
        this.clipTop = 0f;
        this.screenHeight = 720f;
        this.anchorY = 356f;
        this.anchorX = 356f;
        this.screenWidth = 720f;
        this.offsetX = 0f;
        this.offsetY = 0f;

        LedConfig.minDigitArea = 260;
        LedConfig.maxDigitArea = 2394;
    }

    /**
     * Loads the 10 digit set for a 768 screen. Compared with loadSkin10Screen720 it uses a
     * different plus-one and knob-shadow image, a bubble 10 px wider (356), cell origin 217, 670
     * and clip -2566. The anchor stays at 356, 356.
     */
    public void loadSkin10Screen768 (Resources resources, BitmapFactory.Options options) {

        this.plusOneBitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_pause_light, options);
        this.digit0Bitmap = BitmapFactory.decodeResource(resources, com.zalrano.ledflashlight.washer.R.drawable.washer_led_num_0_10, options);
        this.digit1Bitmap = BitmapFactory.decodeResource(resources, com.zalrano.ledflashlight.washer.R.drawable.washer_led_num_1_10, options);
        this.digit2Bitmap = BitmapFactory.decodeResource(resources, com.zalrano.ledflashlight.washer.R.drawable.washer_led_num_2_10, options);
        this.digit3Bitmap = BitmapFactory.decodeResource(resources, com.zalrano.ledflashlight.washer.R.drawable.washer_led_num_3_10, options);
        this.digit4Bitmap = BitmapFactory.decodeResource(resources, com.zalrano.ledflashlight.washer.R.drawable.washer_led_num_4_10, options);
        this.digit5Bitmap = BitmapFactory.decodeResource(resources, com.zalrano.ledflashlight.washer.R.drawable.washer_led_num_5_10, options);
        this.digit6Bitmap = BitmapFactory.decodeResource(resources, com.zalrano.ledflashlight.washer.R.drawable.washer_led_num_6_10, options);
        this.digit7Bitmap = BitmapFactory.decodeResource(resources, com.zalrano.ledflashlight.washer.R.drawable.washer_led_num_7_10, options);
        this.digit8Bitmap = BitmapFactory.decodeResource(resources, com.zalrano.ledflashlight.washer.R.drawable.washer_led_num_8_10, options);
        this.digit9Bitmap = BitmapFactory.decodeResource(resources, com.zalrano.ledflashlight.washer.R.drawable.washer_led_num_9_10, options);

        this.bubbleWidth = 356f;
        this.bubbleHeight = 472f;

        this.digitPaddingX = 55;
        this.digitPaddingY = 79;

        this.settingBitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_plusone_standard_off_client, options);
        this.bubbleBitmap = BitmapFactory.decodeResource(resources, R.drawable.messenger_bubble_large_blue, options);

        this.cellLeft = 217f;
        this.cellTop = 670f;
        this.cellWidth = 338;
        this.cellHeight = 336;
        this.cellRadius = 168;

        this.routeConnectingBitmap = BitmapFactory.decodeResource(resources, R.drawable.messenger_button_blue_bg_round, options);
        this.routeDarkBitmap = BitmapFactory.decodeResource(resources, R.drawable.messenger_button_blue_bg_selector, options);
        this.searchBitmap = BitmapFactory.decodeResource(resources, R.drawable.mr_ic_media_route_mono_light, options);
        this.poweredByBitmap = BitmapFactory.decodeResource(resources, R.drawable.mr_ic_pause_dark, options);

        // The knob shadow comes from yet another app drawable, different from the one both 720
        // loaders use.
        this.knobShadowBitmap = BitmapFactory.decodeResource(resources, R.drawable.notification_template_icon_bg, options);

        this.clipLeft = -2566f;
        this.clipTop = 0f;
        this.screenHeight = 768f;
        this.anchorY = 356f;
        this.anchorX = 356f;
        this.screenWidth = 768f;
        this.offsetX = 0f;
        this.offsetY = 0f;

        // Same limits as the 720 loaders even though the screen size here is 768.
        LedConfig.minDigitArea = 260;
        LedConfig.maxDigitArea = 2394;
    }
}
