/*
 * Holds one shared set of bitmaps and layout numbers for an LED panel skin. A caller gets the
 * single instance, calls one loadSkin method with its Resources and decode options, then reads the
 * public fields or getDigitBitmap while drawing. Each loader decodes a background, ten digits, a
 * normal and a pressed button, four knob halves and a knob shadow, then assigns fixed sizes and
 * offsets for its layout. Each loader also writes the two area values in SkinConfig, so the last
 * loader called sets them for the whole process. Until a loader runs, every bitmap field is null
 * and every number is zero.
 */
package com.ralraria.skin;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tormerio.commons.utils.Logger;
import com.zalrano.ledflashlight.washer.R;

/**
 * Every loader assigns every field below, so switching skins needs only another loader call, with
 * no reset step in between.
 */
public class SkinBitmaps {
    /**
     * Created on the first getInstance call and kept for the life of the process; nothing in this
     * class clears it.
     */
    private static SkinBitmaps singleton = null;

    private SkinBitmaps() {}

    /**
     * The class lock stops two threads that arrive at once from both seeing null and building two
     * instances. It guards only this creation, not the later reads and writes of the public
     * fields.
     */
    public synchronized static SkinBitmaps getInstance() {
        if (singleton == null) {
            singleton = new SkinBitmaps();
        }
        return singleton;
    }

    //Variable on panel
    public Bitmap backgroundBitmap;
    /**
     * Every loader sets canvasHeight equal to canvasWidth (480, 320, 720 or 768), so the canvas is
     * square in each skin.
     */
    public float  canvasWidth;
    public float  canvasHeight;
    /**
     * Panel size per loader, for example 220 x 281 in loadSkin85 and 346 x 472 in loadSkin10 and
     * loadSkin11; loadSkin1184x768 widens it to 356.
     */
    public float  panelWidth;
    public float  panelHeight;


    //Led數字集合 digital led
    public Bitmap digitBitmap0;
    public Bitmap digitBitmap1;
    public Bitmap digitBitmap2;
    public Bitmap digitBitmap3;
    public Bitmap digitBitmap4;
    public Bitmap digitBitmap5;
    public Bitmap digitBitmap6;
    public Bitmap digitBitmap7;
    public Bitmap digitBitmap8;
    public Bitmap digitBitmap9;
    /**
     * Digit cell size is 40 x 40 in loadSkin85, loadSkin8 and loadSkin6, 17 x 24 in loadSkin4, and
     * 55 x 79 in the last three loaders.
     */
    public int    digitWidth;
    public int    digitHeight;

    // button position and size
    public Bitmap buttonBitmap;
    public Bitmap buttonClickedBitmap;
    /**
     * loadSkin85 and loadSkin8 decode the same button images but place them differently: 154, 521
     * against 156, 482.
     */
    public float  buttonX;
    public float  buttonY;

    // frame size
    public int  frameWidth;
    public int  frameHeight;
    /**
     * frameOffset is its own constant, not derived from frameWidth or frameHeight, so changing the
     * frame size leaves it unchanged. For example, loadSkin4 pairs 114 x 114 with 57, while
     * loadSkin6 pairs 175 x 176 with 83.
     */
    public int  frameOffset;

    // knob bitmaps and geometry
    public Bitmap knobOffBitmapLeft;
    public Bitmap knobOffBitmapRight;
    public Bitmap knobOnBitmapLeft;
    public Bitmap knobOnBitmapRight;
    public Bitmap knobShadowBitmap;
    /**
     * The horizontal knob offset is negative in every loader: -1798 in loadSkin85 and loadSkin8,
     * -1560, -1012, -2579 in loadSkin10 and loadSkin11, and -2566 in loadSkin1184x768.
     * knobOffsetTop is 0 in all of them.
     */
    public float  knobOffsetLeft;
    public float  knobOffsetTop;
    /**
     * knobShadowY equals knobSize in loadSkin4, loadSkin10, loadSkin11 and loadSkin1184x768. It is
     * one more in loadSkin85 and loadSkin8 (200 against 201) and two less in loadSkin6 (173
     * against 171).
     */
    public float  knobSize;
    public float  knobShadowY;
    /**
     * Every loader resets both of these to 0.
     */
    public float  knobOffsetX;
    public float  knobOffsetY;

    /**
     * Returns the LED digit bitmap for 0..9; any other index gives the bitmap for 0.
     */
    public Bitmap getDigitBitmap(int index) {
        // The lookup doesn't check whether a skin has been loaded: before any loader runs, or when
        // a decode failed, it returns null. A two-digit value must be split by the caller first,
        // so 37 becomes 3 and 7; passing 37 itself falls to the default and yields the 0 bitmap.
        switch (index) {
            case 0:
                return digitBitmap0;
            case 1:
                return digitBitmap1;
            case 2:
                return digitBitmap2;
            case 3:
                return digitBitmap3;
            case 4:
                return digitBitmap4;
            case 5:
                return digitBitmap5;
            case 6:
                return digitBitmap6;
            case 7:
                return digitBitmap7;
            case 8:
                return digitBitmap8;
            case 9:
                return digitBitmap9;
        default:
                return digitBitmap0;
        }
    }

    // ============================================
    // Skin loads
    // ============================================

    public void loadSkin85(Resources res, BitmapFactory.Options options) {
        // Fields are assigned one by one, so if a decode throws partway through (for example, when
        // out of memory), the instance holds a mix of this skin and the previously loaded one.
        // This loader uses the same digit, button and knob resources as loadSkin8; only the
        // background, the panel size and the button position differ.
        backgroundBitmap       = BitmapFactory.decodeResource(res, R.drawable.washer_led_bg_85, options);

        // decodeResource returns null for a resource it can't decode, and getDigitBitmap would
        // then hand that null to the drawing code. The same options object goes to every decode,
        // so its settings apply to the whole skin.
        digitBitmap0 = BitmapFactory.decodeResource(res, R.drawable.washer_led_num_0_8, options);
        digitBitmap1 = BitmapFactory.decodeResource(res, R.drawable.washer_led_num_1_8, options);
        digitBitmap2 = BitmapFactory.decodeResource(res, R.drawable.washer_led_num_2_8, options);
        digitBitmap3 = BitmapFactory.decodeResource(res, R.drawable.washer_led_num_3_8, options);
        digitBitmap4 = BitmapFactory.decodeResource(res, R.drawable.washer_led_num_4_8, options);
        digitBitmap5 = BitmapFactory.decodeResource(res, R.drawable.washer_led_num_5_8, options);
        digitBitmap6 = BitmapFactory.decodeResource(res, R.drawable.washer_led_num_6_8, options);
        digitBitmap7 = BitmapFactory.decodeResource(res, R.drawable.washer_led_num_7_8, options);
        digitBitmap8 = BitmapFactory.decodeResource(res, R.drawable.washer_led_num_8_8, options);
        digitBitmap9 = BitmapFactory.decodeResource(res, R.drawable.washer_led_num_9_8, options);

        panelWidth = 220;
        panelHeight = 281;

        digitWidth = 40;
        digitHeight = 40;

        buttonBitmap        = BitmapFactory.decodeResource(res, R.drawable.washer_led_button_8, options);
        buttonClickedBitmap = BitmapFactory.decodeResource(res, R.drawable.washer_led_button_clicked_8, options);

        buttonX = 154;
        buttonY = 521;

        frameWidth = 175;
        frameHeight = 175;
        frameOffset = 87;

        knobOffBitmapLeft  = BitmapFactory.decodeResource(res, R.drawable.washer_led_knob_off_8_left, options);
        knobOffBitmapRight = BitmapFactory.decodeResource(res, R.drawable.washer_led_knob_off_8_right, options);
        knobOnBitmapLeft   = BitmapFactory.decodeResource(res, R.drawable.washer_led_knob_on_8_left, options);
        knobOnBitmapRight  = BitmapFactory.decodeResource(res, R.drawable.washer_led_knob_on_8_right, options);
        knobShadowBitmap   = BitmapFactory.decodeResource(res, R.drawable.washer_led_knob_shadow_8, options);

        knobOffsetLeft = -1798.0f;
        knobOffsetTop = 0.0f;

        canvasWidth = 480.0f;
        knobSize    = 200.0f;
        knobShadowY = 201.0f;
        canvasHeight  = 480.0f;
        knobOffsetX  = 0.0f;
        knobOffsetY   = 0.0f;

        // These values are process-wide. Here 1521 is nine times 169, and the same ratio holds in
        // loadSkin8, in loadSkin6 (168 x 9 = 1512) and in loadSkin4 (111 x 9 = 999).
        SkinConfig.squareSmallArea = 169;

        SkinConfig.squareLargeArea = 1521;


    }

    public void loadSkin8(Resources res, BitmapFactory.Options options) {
        // Same resource set as loadSkin85 apart from the background; the panel is 221 x 285
        // instead of 220 x 281, and the frame, knob, canvas and area values are identical.
        backgroundBitmap       = BitmapFactory.decodeResource(res, R.drawable.washer_led_bg_8, options);

        digitBitmap0 = BitmapFactory.decodeResource(res, R.drawable.washer_led_num_0_8, options);
        digitBitmap1 = BitmapFactory.decodeResource(res, R.drawable.washer_led_num_1_8, options);
        digitBitmap2 = BitmapFactory.decodeResource(res, R.drawable.washer_led_num_2_8, options);
        digitBitmap3 = BitmapFactory.decodeResource(res, R.drawable.washer_led_num_3_8, options);
        digitBitmap4 = BitmapFactory.decodeResource(res, R.drawable.washer_led_num_4_8, options);
        digitBitmap5 = BitmapFactory.decodeResource(res, R.drawable.washer_led_num_5_8, options);
        digitBitmap6 = BitmapFactory.decodeResource(res, R.drawable.washer_led_num_6_8, options);
        digitBitmap7 = BitmapFactory.decodeResource(res, R.drawable.washer_led_num_7_8, options);
        digitBitmap8 = BitmapFactory.decodeResource(res, R.drawable.washer_led_num_8_8, options);
        digitBitmap9 = BitmapFactory.decodeResource(res, R.drawable.washer_led_num_9_8, options);

        panelWidth = 221;
        panelHeight = 285;

        digitWidth = 40;
        digitHeight = 40;

        buttonBitmap        = BitmapFactory.decodeResource(res, R.drawable.washer_led_button_8, options);
        buttonClickedBitmap = BitmapFactory.decodeResource(res, R.drawable.washer_led_button_clicked_8, options);

        //アイコンを描く位置
        buttonX = 156;
        buttonY = 482;

        frameWidth = 175;
        frameHeight = 175;
        frameOffset = 87;


        knobOffBitmapLeft  = BitmapFactory.decodeResource(res, R.drawable.washer_led_knob_off_8_left, options);
        knobOffBitmapRight = BitmapFactory.decodeResource(res, R.drawable.washer_led_knob_off_8_right, options);
        knobOnBitmapLeft   = BitmapFactory.decodeResource(res, R.drawable.washer_led_knob_on_8_left, options);
        knobOnBitmapRight  = BitmapFactory.decodeResource(res, R.drawable.washer_led_knob_on_8_right, options);
        knobShadowBitmap   = BitmapFactory.decodeResource(res, R.drawable.washer_led_knob_shadow_8, options);
        knobOffsetLeft = -1798.0f;
        knobOffsetTop = 0.0f;

        canvasWidth = 480.0f;
        knobSize    = 200.0f;
        knobShadowY = 201.0f;
        canvasHeight  = 480.0f;
        knobOffsetX  = 0.0f;
        knobOffsetY   = 0.0f;

        SkinConfig.squareSmallArea = 169;
        SkinConfig.squareLargeArea = 1521;

    }


    public void loadSkin6(Resources res, BitmapFactory.Options options) {
        // Decodes its own digit, button, knob and shadow images. The shadow is decoded after
        // knobSize is set rather than with the other knob images; the order doesn't change the
        // result because each assignment is independent of the others.
        backgroundBitmap       = BitmapFactory.decodeResource(res, R.drawable.washer_led_bg_6, options);
        digitBitmap0 = BitmapFactory.decodeResource(res, R.drawable.washer_led_num_0_6, options);
        digitBitmap1 = BitmapFactory.decodeResource(res, R.drawable.washer_led_num_1_6, options);
        digitBitmap2 = BitmapFactory.decodeResource(res, R.drawable.washer_led_num_2_6, options);
        digitBitmap3 = BitmapFactory.decodeResource(res, R.drawable.washer_led_num_3_6, options);
        digitBitmap4 = BitmapFactory.decodeResource(res, R.drawable.washer_led_num_4_6, options);
        digitBitmap5 = BitmapFactory.decodeResource(res, R.drawable.washer_led_num_5_6, options);
        digitBitmap6 = BitmapFactory.decodeResource(res, R.drawable.washer_led_num_6_6, options);
        digitBitmap7 = BitmapFactory.decodeResource(res, R.drawable.washer_led_num_7_6, options);
        digitBitmap8 = BitmapFactory.decodeResource(res, R.drawable.washer_led_num_8_6, options);
        digitBitmap9 = BitmapFactory.decodeResource(res, R.drawable.washer_led_num_9_6, options);

        panelWidth = 224;
        panelHeight = 243;

        digitWidth = 40;
        digitHeight = 40;

        buttonBitmap        = BitmapFactory.decodeResource(res, R.drawable.washer_led_button_6, options);
        buttonClickedBitmap = BitmapFactory.decodeResource(res, R.drawable.washer_led_button_clicked_6, options);

        buttonX = 159;
        buttonY = 332;

        // Here the frame height is one more than the width, while the last three loaders make it
        // two less (338 x 336).
        frameWidth = 175;
        frameHeight = 176;
        frameOffset = 83;


        knobOffBitmapLeft  = BitmapFactory.decodeResource(res, R.drawable.washer_led_knob_off_6_left, options);

        knobOffBitmapRight = BitmapFactory.decodeResource(res, R.drawable.washer_led_knob_off_6_right, options);

        knobOnBitmapLeft   = BitmapFactory.decodeResource(res, R.drawable.washer_led_knob_on_6_left, options);

        knobOnBitmapRight  = BitmapFactory.decodeResource(res, R.drawable.washer_led_knob_on_6_right, options);

        knobOffsetLeft = -1560.0f;
        knobOffsetTop = 0.0f;

        canvasWidth = 480.0f;
        knobSize    = 173.0f;

        knobShadowBitmap   = BitmapFactory.decodeResource(res, R.drawable.washer_led_knob_shadow_6, options);

        knobShadowY = 171.0f;

        canvasHeight  = 480.0f;
        knobOffsetX  = 0.0f;
        knobOffsetY   = 0.0f;

        SkinConfig.squareSmallArea = 168;
        SkinConfig.squareLargeArea = 1512;

    }

    public void loadSkin4(Resources res, BitmapFactory.Options options) {
        // The smallest layout: a 320 x 320 canvas, 17 x 24 digits, a 114 x 114 frame and a 135
        // knob, all from its own image set.
        backgroundBitmap       = BitmapFactory.decodeResource(res, R.drawable.washer_led_bg_4, options);

        digitBitmap0 = BitmapFactory.decodeResource(res, R.drawable.washer_led_num_0_4, options);
        digitBitmap1 = BitmapFactory.decodeResource(res, R.drawable.washer_led_num_1_4, options);
        digitBitmap2 = BitmapFactory.decodeResource(res, R.drawable.washer_led_num_2_4, options);
        digitBitmap3 = BitmapFactory.decodeResource(res, R.drawable.washer_led_num_3_4, options);
        digitBitmap4 = BitmapFactory.decodeResource(res, R.drawable.washer_led_num_4_4, options);
        digitBitmap5 = BitmapFactory.decodeResource(res, R.drawable.washer_led_num_5_4, options);
        digitBitmap6 = BitmapFactory.decodeResource(res, R.drawable.washer_led_num_6_4, options);
        digitBitmap7 = BitmapFactory.decodeResource(res, R.drawable.washer_led_num_7_4, options);
        digitBitmap8 = BitmapFactory.decodeResource(res, R.drawable.washer_led_num_8_4, options);
        digitBitmap9 = BitmapFactory.decodeResource(res, R.drawable.washer_led_num_9_4, options);

        panelWidth = 152;
        panelHeight = 177;

        digitWidth = 17;
        digitHeight = 24;

        buttonBitmap        = BitmapFactory.decodeResource(res, R.drawable.washer_led_button_4, options);
        buttonClickedBitmap = BitmapFactory.decodeResource(res, R.drawable.washer_led_button_clicked_4, options);

        buttonX = 103;
        buttonY = 283;

        frameWidth = 114;
        frameHeight = 114;
        frameOffset = 57;


        //knob attr
        knobOffBitmapLeft  = BitmapFactory.decodeResource(res, R.drawable.washer_led_knob_off_4_left, options);
        knobOffBitmapRight = BitmapFactory.decodeResource(res, R.drawable.washer_led_knob_off_4_right, options);
        knobOnBitmapLeft   = BitmapFactory.decodeResource(res, R.drawable.washer_led_knob_on_4_left, options);
        knobOnBitmapRight  = BitmapFactory.decodeResource(res, R.drawable.washer_led_knob_on_4_right, options);
        knobShadowBitmap   = BitmapFactory.decodeResource(res, R.drawable.washer_led_knob_shadow_4, options);

        knobOffsetLeft = -1012.0f;
        knobOffsetTop = 0.0f;

        canvasWidth = 320.0f;
        knobSize    = 135.0f;
        knobShadowY = 135.0f;

        canvasHeight  = 320.0f;
        knobOffsetX  = 0.0f;
        knobOffsetY   = 0.0f;

        SkinConfig.squareSmallArea = 111;
        SkinConfig.squareLargeArea = 999;

    }

    public void loadSkin10(Resources res, BitmapFactory.Options options) {
        // Writes a log entry before any decoding starts, so a log can show whether a failure
        // happened inside this loader; none of the other loaders log anything.
        Logger.log("OOM-debug-3f289fwe", "load720to1280");
        backgroundBitmap       = BitmapFactory.decodeResource(res, R.drawable.washer_led_bg_10, options);

        digitBitmap0 = BitmapFactory.decodeResource(res, R.drawable.washer_led_num_0_10, options);
        digitBitmap1 = BitmapFactory.decodeResource(res, R.drawable.washer_led_num_1_10, options);
        digitBitmap2 = BitmapFactory.decodeResource(res, R.drawable.washer_led_num_2_10, options);
        digitBitmap3 = BitmapFactory.decodeResource(res, R.drawable.washer_led_num_3_10, options);
        digitBitmap4 = BitmapFactory.decodeResource(res, R.drawable.washer_led_num_4_10, options);
        digitBitmap5 = BitmapFactory.decodeResource(res, R.drawable.washer_led_num_5_10, options);
        digitBitmap6 = BitmapFactory.decodeResource(res, R.drawable.washer_led_num_6_10, options);
        digitBitmap7 = BitmapFactory.decodeResource(res, R.drawable.washer_led_num_7_10, options);
        digitBitmap8 = BitmapFactory.decodeResource(res, R.drawable.washer_led_num_8_10, options);
        digitBitmap9 = BitmapFactory.decodeResource(res, R.drawable.washer_led_num_9_10, options);

        panelWidth = 346;
        panelHeight = 472;

        digitWidth = 55;
        digitHeight = 79;

        buttonBitmap        = BitmapFactory.decodeResource(res, R.drawable.washer_led_button_10, options);
        buttonClickedBitmap = BitmapFactory.decodeResource(res, R.drawable.washer_led_button_clicked_10, options);

        buttonX = 202;
        buttonY = 665;

        frameWidth = 338;
        frameHeight = 336;
        frameOffset = 168;

        knobOffBitmapLeft = BitmapFactory.decodeResource(res, R.drawable.washer_led_knob_off_10_left, options);

        knobOffBitmapRight = BitmapFactory.decodeResource(res, R.drawable.washer_led_knob_off_10_right, options);

        knobOnBitmapLeft = BitmapFactory.decodeResource(res, R.drawable.washer_led_knob_on_10_left, options);

        knobOnBitmapRight = BitmapFactory.decodeResource(res, R.drawable.washer_led_knob_on_10_right, options);

        knobShadowBitmap = BitmapFactory.decodeResource(res, R.drawable.washer_led_knob_shadow_10, options);

        knobOffsetLeft = -2579.0f;
        knobOffsetTop = 0.0f;

        canvasWidth = 720.0f;
        knobSize = 356.0f;

        knobShadowY = 356.0f;

        canvasHeight = 720.0f;
        knobOffsetX = 0.0f;

        knobOffsetY = 0.0f;
        SkinConfig.squareSmallArea = 260;
        SkinConfig.squareLargeArea = 2394;

    }
    public void loadSkin11(Resources res, BitmapFactory.Options options) {
        // Differs from loadSkin10 only in the background resource and the missing log call; every
        // number and every other image is the same.
        backgroundBitmap       = BitmapFactory.decodeResource(res, R.drawable.washer_led_bg_11, options);

        digitBitmap0 = BitmapFactory.decodeResource(res, R.drawable.washer_led_num_0_10, options);
        digitBitmap1 = BitmapFactory.decodeResource(res, R.drawable.washer_led_num_1_10, options);
        digitBitmap2 = BitmapFactory.decodeResource(res, R.drawable.washer_led_num_2_10, options);
        digitBitmap3 = BitmapFactory.decodeResource(res, R.drawable.washer_led_num_3_10, options);
        digitBitmap4 = BitmapFactory.decodeResource(res, R.drawable.washer_led_num_4_10, options);
        digitBitmap5 = BitmapFactory.decodeResource(res, R.drawable.washer_led_num_5_10, options);
        digitBitmap6 = BitmapFactory.decodeResource(res, R.drawable.washer_led_num_6_10, options);
        digitBitmap7 = BitmapFactory.decodeResource(res, R.drawable.washer_led_num_7_10, options);
        digitBitmap8 = BitmapFactory.decodeResource(res, R.drawable.washer_led_num_8_10, options);
        digitBitmap9 = BitmapFactory.decodeResource(res, R.drawable.washer_led_num_9_10, options);

        panelWidth = 346;
        panelHeight = 472;

        digitWidth = 55;
        digitHeight = 79;

        buttonBitmap        = BitmapFactory.decodeResource(res, R.drawable.washer_led_button_10, options);
        buttonClickedBitmap = BitmapFactory.decodeResource(res, R.drawable.washer_led_button_clicked_10, options);

        buttonX = 202;
        buttonY = 665;

        frameWidth = 338;
        frameHeight = 336;
        frameOffset = 168;

        knobOffBitmapLeft = BitmapFactory.decodeResource(res, R.drawable.washer_led_knob_off_10_left, options);
        knobOffBitmapRight = BitmapFactory.decodeResource(res, R.drawable.washer_led_knob_off_10_right, options);
        knobOnBitmapLeft = BitmapFactory.decodeResource(res, R.drawable.washer_led_knob_on_10_left, options);
        knobOnBitmapRight = BitmapFactory.decodeResource(res, R.drawable.washer_led_knob_on_10_right, options);
        knobShadowBitmap = BitmapFactory.decodeResource(res, R.drawable.washer_led_knob_shadow_10, options);
        knobOffsetLeft = -2579.0f;
        knobOffsetTop = 0.0f;
        canvasWidth = 720.0f;
        knobSize = 356.0f;
        knobShadowY = 356.0f;
        canvasHeight = 720.0f;
        knobOffsetX = 0.0f;
        knobOffsetY = 0.0f;

        SkinConfig.squareSmallArea = 260;

        SkinConfig.squareLargeArea = 2394;

    }

    public void loadSkin1184x768(Resources res, BitmapFactory.Options options) {
        // Reuses the digit, button and knob images of loadSkin10 but decodes a different knob
        // shadow. It changes the panel width (356), the button position (217, 670), the knob
        // offset (-2566) and the canvas (768 x 768). The frame, knob size and SkinConfig area
        // values stay as in loadSkin10.
        backgroundBitmap = BitmapFactory.decodeResource(res, R.drawable.washer_led_bg_1184_768, options);

        digitBitmap0 = BitmapFactory.decodeResource(res, R.drawable.washer_led_num_0_10, options);
        digitBitmap1 = BitmapFactory.decodeResource(res, R.drawable.washer_led_num_1_10, options);
        digitBitmap2 = BitmapFactory.decodeResource(res, R.drawable.washer_led_num_2_10, options);
        digitBitmap3 = BitmapFactory.decodeResource(res, R.drawable.washer_led_num_3_10, options);
        digitBitmap4 = BitmapFactory.decodeResource(res, R.drawable.washer_led_num_4_10, options);
        digitBitmap5 = BitmapFactory.decodeResource(res, R.drawable.washer_led_num_5_10, options);
        digitBitmap6 = BitmapFactory.decodeResource(res, R.drawable.washer_led_num_6_10, options);
        digitBitmap7 = BitmapFactory.decodeResource(res, R.drawable.washer_led_num_7_10, options);
        digitBitmap8 = BitmapFactory.decodeResource(res, R.drawable.washer_led_num_8_10, options);
        digitBitmap9 = BitmapFactory.decodeResource(res, R.drawable.washer_led_num_9_10, options);

        panelWidth = 356;
        panelHeight = 472;

        digitWidth = 55;
        digitHeight = 79;

        buttonBitmap        = BitmapFactory.decodeResource(res, R.drawable.washer_led_button_10, options);
        buttonClickedBitmap = BitmapFactory.decodeResource(res, R.drawable.washer_led_button_clicked_10, options);

        buttonX = 217;
        buttonY = 670;

        frameWidth = 338;
        frameHeight = 336;
        frameOffset = 168;

        knobOffBitmapLeft = BitmapFactory.decodeResource(res, R.drawable.washer_led_knob_off_10_left, options);
        knobOffBitmapRight = BitmapFactory.decodeResource(res, R.drawable.washer_led_knob_off_10_right, options);

        knobOnBitmapLeft = BitmapFactory.decodeResource(res, R.drawable.washer_led_knob_on_10_left, options);
        knobOnBitmapRight = BitmapFactory.decodeResource(res, R.drawable.washer_led_knob_on_10_right, options);

        knobShadowBitmap = BitmapFactory.decodeResource(res, R.drawable.washer_led_knob_shadow_11, options);

        knobOffsetLeft = -2566.0f;
        knobOffsetTop = 0.0f;

        canvasWidth = 768.0f;
        knobSize = 356.0f;
        knobShadowY = 356.0f;

        canvasHeight = 768.0f;
        knobOffsetX = 0.0f;

        knobOffsetY = 0.0f;

        SkinConfig.squareSmallArea = 260;

        SkinConfig.squareLargeArea = 2394;
    }
}
