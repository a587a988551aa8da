package com.bravoria.colorphone.gdpr;

public final class R {

    public static final class string {

        public static final int app_name = 2131689564;
        public static final int custom_font_black = 2131689617;
        public static final int custom_font_bold = 2131689618;
        public static final int custom_font_light = 2131689619;
        public static final int custom_font_medium = 2131689620;
        public static final int custom_font_regular = 2131689621;
        public static final int custom_font_regular_condensed = 2131689622;
        public static final int custom_font_semibold = 2131689623;
        public static final int custom_font_thin = 2131689624;
        public static final int gdpr_dialog_content = 2131689641;
        public static final int gdpr_dialog_not_now = 2131689642;
        public static final int gdpr_dialog_title = 2131689643;
        public static final int gdpr_dialog_turn_off = 2131689644;
        public static final int gdpr_restarting_app = 2131689645;
        public static final int gdpr_settings_cell = 2131689646;
        public static final int gdpr_share_data = 2131689647;
        public static final int roboto_black = 2131689694;
        public static final int roboto_condensed = 2131689695;
        public static final int roboto_light = 2131689696;
        public static final int roboto_medium = 2131689697;
        public static final int roboto_regular = 2131689698;
        public static final int roboto_thin = 2131689699;
        public static final int setting_device_not_support_message = 2131689708;
    }

    public static final class id {

        public static final int bold = 2131296346;
        public static final int bold_italic = 2131296347;
        public static final int circle = 2131296410;
        public static final int data_usage_cell = 2131296444;
        public static final int data_usage_toggle_button = 2131296446;
        public static final int guidelineEnd = 2131296517;
        public static final int guidelineStart = 2131296518;
        public static final int height = 2131296522;
        public static final int italic = 2131296545;
        public static final int item_title = 2131296548;
        public static final int message = 2131296570;
        public static final int normal = 2131296580;
        public static final int oval = 2131296593;
        public static final int progress_bar = 2131296617;
        public static final int progress_msg = 2131296623;
        public static final int rectangle = 2131296633;
        public static final int title = 2131296736;
        public static final int toolbar = 2131296743;
        public static final int tv_ok = 2131296757;
        public static final int tv_turn_off = 2131296758;
        public static final int width = 2131296778;
    }

    public static final class style {

        public static final int NormalText = 2131755206;
        public static final int NormalText_Settings = 2131755207;
        public static final int SettingsActivityTheme = 2131755237;
    }

    public static final class layout {

        public static final int activity_data_usage_settings = 2131427395;
        public static final int layout_data_usage_confirm_dialog = 2131427436;
        public static final int layout_restarting_progress_dialog = 2131427437;
    }

    public static final class dimen {

        public static final int dialog_button_rounded_corner_radius = 2131165333;
    }

    public static final class drawable {

        public static final int dialog_blue_btn_bg = 2131230964;
        public static final int material_compat_bg = 2131231030;
        public static final int material_compat_button_bg = 2131231031;
        public static final int material_compat_button_bg_blue = 2131231032;
    }

    public static final class color {

        public static final int button_pressed_bg = 2131099706;
        public static final int default_click_color = 2131099744;
        public static final int default_text_normal_color = 2131099745;
        public static final int default_text_select_color = 2131099746;
        public static final int dialog_button_blue = 2131099758;
        public static final int gdpr_alert_blue = 2131099766;
        public static final int material_ripple = 2131099785;
        public static final int primaryText = 2131099793;
        public static final int ripples_ripple_color = 2131099804;
        public static final int settings_activity_switch_track = 2131099812;
        public static final int white = 2131099823;
    }

    public static final class attr {

        public static final int aspectRatio = 2130968626;
        public static final int border_color = 2130968653;
        public static final int border_size = 2130968654;
        public static final int click_radius = 2130968689;
        public static final int drawable_height = 2130968756;
        public static final int drawable_width = 2130968757;
        public static final int font_family_changeable = 2130968795;
        public static final int font_size_changeable = 2130968796;
        public static final int font_style = 2130968797;
        public static final int radius = 2130968984;
        public static final int radiusX = 2130968985;
        public static final int radiusY = 2130968986;
        public static final int radius_leftBottom = 2130968987;
        public static final int radius_leftTop = 2130968988;
        public static final int radius_rightBottom = 2130968989;
        public static final int radius_rightTop = 2130968990;
        public static final int shape = 2130969017;
        public static final int super_apps_base = 2130969049;
        public static final int super_apps_ratio = 2130969050;
        public static final int typeface = 2130969113;
        public static final int typefaceFileName = 2130969114;
    }

    public static final class styleable {

        public static final int[] ClickEffectLayout = {R.attr.click_radius};
        public static final int ClickEffectLayout_click_radius = 0;
        public static final int[] FixedRatioLayout = {R.attr.aspectRatio};
        public static final int FixedRatioLayout_aspectRatio = 0;
        public static final int[] MessagesTextView = {R.attr.drawable_height, R.attr.drawable_width, R.attr.font_family_changeable, R.attr.font_size_changeable, R.attr.font_style, R.attr.typeface, R.attr.typefaceFileName};
        public static final int MessagesTextView_drawable_height = 0;
        public static final int MessagesTextView_drawable_width = 1;
        public static final int MessagesTextView_font_family_changeable = 2;
        public static final int MessagesTextView_font_size_changeable = 3;
        public static final int MessagesTextView_font_style = 4;
        public static final int MessagesTextView_typeface = 5;
        public static final int MessagesTextView_typefaceFileName = 6;
        public static final int[] RatioRoundAttr = {R.attr.super_apps_base, R.attr.super_apps_ratio};
        public static final int RatioRoundAttr_super_apps_base = 0;
        public static final int RatioRoundAttr_super_apps_ratio = 1;
        public static final int[] RoundCornerContainer = {R.attr.radiusX, R.attr.radiusY};
        public static final int RoundCornerContainer_radiusX = 0;
        public static final int RoundCornerContainer_radiusY = 1;
        public static final int[] ShapeImageView = {R.attr.border_color, R.attr.border_size, R.attr.radius, R.attr.radius_leftBottom, R.attr.radius_leftTop, R.attr.radius_rightBottom, R.attr.radius_rightTop, R.attr.shape};
        public static final int ShapeImageView_border_color = 0;
        public static final int ShapeImageView_border_size = 1;
        public static final int ShapeImageView_radius = 2;
        public static final int ShapeImageView_radius_leftBottom = 3;
        public static final int ShapeImageView_radius_leftTop = 4;
        public static final int ShapeImageView_radius_rightBottom = 5;
        public static final int ShapeImageView_radius_rightTop = 6;
        public static final int ShapeImageView_shape = 7;
        public static final int[] TypefacedTextView = {R.attr.drawable_height, R.attr.drawable_width, R.attr.font_style, R.attr.typeface, R.attr.typefaceFileName};
        public static final int TypefacedTextView_drawable_height = 0;
        public static final int TypefacedTextView_drawable_width = 1;
        public static final int TypefacedTextView_font_style = 2;
        public static final int TypefacedTextView_typeface = 3;
        public static final int TypefacedTextView_typefaceFileName = 4;
    }
}
