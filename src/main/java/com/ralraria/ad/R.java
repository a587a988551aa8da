package com.ralraria.ad;

public final class R {
	
	public static final class string {

		public static final int store_picture_title = 2131165274;
		public static final int store_picture_message = 2131165273;
		public static final int accept = 2131165264;
		public static final int decline = 2131165270;
		public static final int create_calendar_title = 2131165269;
		public static final int create_calendar_message = 2131165268;
	      public static final int common_google_play_services_enable_title = 2131165203;

	      public static final int common_google_play_services_enable_text = 2131165202;

	      public static final int common_google_play_services_enable_button = 2131165201;

	      public static final int common_google_play_services_unknown_issue = 2131165217;

	      public static final int common_google_play_services_updating_title = 2131165224;

	      public static final int common_google_play_services_install_title = 2131165207;

	      public static final int common_google_play_services_update_button = 2131165220;

	      public static final int common_google_play_services_notification_ticker = 2131165212;

	      public static final int common_google_play_services_unsupported_text = 2131165218;

	      public static final int common_google_play_services_updating_text = 2131165223;

	      public static final int common_google_play_services_wear_update_text = 2131165225;

	      public static final int common_google_play_services_install_text_phone = 2131165205;

	      public static final int common_google_play_services_install_text_tablet = 2131165206;

	      public static final int common_google_play_services_update_text = 2131165221;

	      public static final int common_google_play_services_unsupported_title = 2131165219;

	      public static final int common_signin_button_text = 2131165227;

	      public static final int common_signin_button_text_long = 2131165228;

	      public static final int common_open_on_phone = 2131165226;

	      public static final int common_google_play_services_install_button = 2131165204;

	      public static final int common_google_play_services_update_title = 2131165222;
	}

	public static final class style {
		public static final int AdsPromptPageSubTitleStyle = 2131492866;
		public static final int Theme_IAPTheme = 2131492887;
		public static final int AdsPromptPageTitleStyle = 2131492867;
		public static final int AdsPromptPageContentStyle = 2131492864;
		public static final int AdsPromptPageRatingbar = 2131492865;
	}

	public static final class layout {
		public static final int native_style_layout1 = 2130968623;
		public static final int native_style_layout2 = 2130968624;
		public static final int native_style_layout3 = 2130968625;
		public static final int ads_prompt_page_effect_5 = 2130968583;
		public static final int ads_prompt_page_effect_4 = 2130968582;
		public static final int activity_ads_prompt_page = 2130968576;
		public static final int ads_prompt_page_effect_1 = 2130968579;
		public static final int ads_prompt_page_effect_2 = 2130968580;
		public static final int ads_prompt_page_effect_3 = 2130968581;
	}

	public static final class integer {
        public static final int google_play_services_version = 2131427328;
	}

	public static final class drawable {
        public static final int common_google_signin_btn_text_dark_normal = 2130837539;
        public static final int common_google_signin_btn_text_dark_disabled = 2130837537;
        public static final int facebook_2_bg = 2130837567;
        public static final int common_google_signin_btn_text_light_focused = 2130837543;
        public static final int common_google_signin_btn_text_light_pressed = 2130837545;
        public static final int common_plus_signin_btn_icon_light_normal = 2130837555;
        public static final int common_google_signin_btn_icon_light_normal = 2130837534;
        public static final int common_google_signin_btn_icon_dark_disabled = 2130837527;
        public static final int ads_prompt_page_corners_bg = 2130837505;
        public static final int common_google_signin_btn_text_dark_pressed = 2130837540;
        public static final int common_plus_signin_btn_icon_light_pressed = 2130837556;
        public static final int common_google_signin_btn_text_light = 2130837541;
        public static final int common_google_signin_btn_text_dark = 2130837536;
        public static final int common_plus_signin_btn_icon_dark_focused = 2130837549;
        public static final int common_google_signin_btn_text_dark_focused = 2130837538;
        public static final int common_plus_signin_btn_icon_light_disabled = 2130837553;
        public static final int common_full_open_on_phone = 2130837525;
        public static final int common_google_signin_btn_icon_dark = 2130837526;
        public static final int common_google_signin_btn_icon_light_focused = 2130837533;
        public static final int common_ic_googleplayservices = 2130837546;
        public static final int common_google_signin_btn_text_light_disabled = 2130837542;
        public static final int common_google_signin_btn_text_light_normal = 2130837544;
        public static final int facebook_2_button_bg = 2130837568;
        public static final int ads_prompt_page_ratingbar = 2130837506;
        public static final int common_plus_signin_btn_text_dark_disabled = 2130837558;
        public static final int common_plus_signin_btn_icon_dark_pressed = 2130837551;
        public static final int common_plus_signin_btn_text_dark_normal = 2130837560;
        public static final int common_plus_signin_btn_text_dark = 2130837557;
        public static final int common_plus_signin_btn_icon_light_focused = 2130837554;
        public static final int common_google_signin_btn_icon_light_disabled = 2130837532;
        public static final int common_plus_signin_btn_icon_dark_disabled = 2130837548;
        public static final int common_google_signin_btn_icon_dark_normal = 2130837529;
        public static final int common_plus_signin_btn_icon_dark = 2130837547;
        public static final int common_google_signin_btn_icon_dark_pressed = 2130837530;
        public static final int common_plus_signin_btn_text_light_disabled = 2130837563;
        public static final int common_plus_signin_btn_icon_dark_normal = 2130837550;
        public static final int common_google_signin_btn_icon_light = 2130837531;
        public static final int common_plus_signin_btn_text_light_normal = 2130837565;
        public static final int common_plus_signin_btn_text_dark_pressed = 2130837561;
        public static final int common_plus_signin_btn_text_light_focused = 2130837564;
        public static final int common_plus_signin_btn_text_light = 2130837562;
        public static final int common_google_signin_btn_icon_light_pressed = 2130837535;
        public static final int common_plus_signin_btn_text_light_pressed = 2130837566;
        public static final int common_google_signin_btn_icon_dark_focused = 2130837528;
        public static final int common_plus_signin_btn_icon_light = 2130837552;
        public static final int common_plus_signin_btn_text_dark_focused = 2130837559;
	}
	
	
	public static final class color {
		public static final int common_google_signin_btn_text_dark_focused = 2131296275;
		public static final int common_plus_signin_btn_text_light = 2131296314;
		public static final int common_google_signin_btn_text_light_disabled = 2131296278;
		public static final int common_plus_signin_btn_text_dark = 2131296313;
		public static final int common_google_signin_btn_text_dark_disabled = 2131296274;
		public static final int common_plus_signin_btn_text_dark_focused = 2131296283;
		public static final int common_google_signin_btn_text_light_pressed = 2131296280;
		public static final int common_google_signin_btn_text_light = 2131296312;
		public static final int common_plus_signin_btn_text_light_default = 2131296285;
		public static final int common_plus_signin_btn_text_dark_disabled = 2131296282;
		public static final int common_google_signin_btn_text_dark = 2131296311;
		public static final int common_plus_signin_btn_text_dark_default = 2131296281;
		public static final int common_google_signin_btn_text_light_focused = 2131296279;
		public static final int common_plus_signin_btn_text_dark_pressed = 2131296284;
		public static final int common_google_signin_btn_text_dark_default = 2131296273;
		public static final int common_google_signin_btn_text_dark_pressed = 2131296276;
		public static final int common_plus_signin_btn_text_light_focused = 2131296287;
		public static final int common_google_signin_btn_text_light_default = 2131296277;
		public static final int common_plus_signin_btn_text_light_disabled = 2131296286;
		public static final int common_plus_signin_btn_text_light_pressed = 2131296288;
	}

	public static final class id {
        public static final int title = 2131361836;
        public static final int adjust_height = 2131361796;
        public static final int action_text = 2131361843;
        public static final int ad_unit = 2131361923;
        public static final int primary_view = 2131361831;
        public static final int ad_choice = 2131361925;
        public static final int choice = 2131361832;
        public static final int none = 2131361798;
        public static final int rating = 2131361837;
        public static final int light = 2131361804;
        public static final int ad_title = 2131361927;
        public static final int close_btn = 2131361833;
        public static final int standard = 2131361800;
        public static final int action = 2131361840;
        public static final int relativeLayout = 2131361834;
        public static final int wide = 2131361801;
        public static final int adjust_width = 2131361797;
        public static final int subtitle = 2131361838;
        public static final int root_view = 2131361822;
        public static final int icon_only = 2131361799;
        public static final int auto = 2131361802;
        public static final int ad_icon = 2131361924;
        public static final int dark = 2131361803;
        public static final int ad_action = 2131361926;
        public static final int banner = 2131361841;
        public static final int content = 2131361839;
        public static final int icon = 2131361835;
        public static final int ad_subtitle = 2131361928;
        public static final int frameLayout = 2131361847;
        public static final int frameLayoutBigpic = 2131361851;
        public static final int frameLayoutbigpic = 2131361849;
        public static final int imageView = 2131361842;
        public static final int imageView2 = 2131361845;
        public static final int linearLayout = 2131361850;
        public static final int linearlayout = 2131361844;
        public static final int relativeLayout2 = 2131361848;
        public static final int relativeLayout3 = 2131361846;
    }

    public static final class mipmap {
        public static final int ads_prompt_page_belt_grey = 2130903041;
        public static final int ads_prompt_page_foreshadow = 2130903045;
        public static final int ads_prompt_page_star_unlightened = 2130903050;
        public static final int ads_prompt_page_effect5_boa = 2130903044;
        public static final int ads_prompt_page_roundrect = 2130903048;
        public static final int ads_prompt_page_rectgreenbutton = 2130903047;
        public static final int ads_prompt_page_closebutton = 2130903042;
        public static final int ads_prompt_page_star_lightened = 2130903049;
        public static final int ads_prompt_page_tri_cut = 2130903051;
        public static final int ads_prompt_page_effect4_download = 2130903043;
        public static final int ads_prompt_page_installbutton = 2130903046;
        public static final int ads_prompt_page_banner = 2130903040;
	}

	public static final class attr {
        public static final int colorScheme = 2130771975;
        public static final int buttonSize = 2130771974;
        public static final int imageAspectRatioAdjust = 2130771971;
        public static final int adUnitId = 2130771970;
        public static final int imageAspectRatio = 2130771972;
        public static final int adSize = 2130771968;
        public static final int adSizes = 2130771969;
        public static final int circleCrop = 2130771973;
        public static final int scopeUris = 2130771976;
	}	

    public static final class styleable {

        /**  Ads attributes
         */
        public static final int[] AdsAttrs = {
                R.attr.adSize, R.attr.adSizes, R.attr.adUnitId
        };

        /**
         * <p>This symbol is the offset where the {@link R.attr#adSize}
         * attribute's value can be found in the {@link #AdsAttrs} array.
         *
         */
        public static final int AdsAttrs_adSize = 0;

        /**
         * <p>This symbol is the offset where the {@link R.attr#adSizes}
         * attribute's value can be found in the {@link #AdsAttrs} array.
         *
         */
        public static final int AdsAttrs_adSizes = 1;

        /**
         * <p>This symbol is the offset where the {@link R.attr#adUnitId}
         * attribute's value can be found in the {@link #AdsAttrs} array.
         *
         */
        public static final int AdsAttrs_adUnitId = 2;
        /** Attributes that can be used with a LoadingImageView. */
        public static final int[] LoadingImageView = {
                R.attr.imageAspectRatioAdjust, R.attr.imageAspectRatio, R.attr.circleCrop
        };

        /**
         * This corresponds to the <code>imageAspectRatioAdjust</code> attribute.
         */
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;

        /**
         * This corresponds to the <code>imageAspectRatio</code> attribute.
         */
        public static final int LoadingImageView_imageAspectRatio = 1;

        /**
         * This corresponds to the <code>circleCrop</code> attribute.
         */
        public static final int LoadingImageView_circleCrop = 2;
        /** Attributes that can be used with a SignInButton. */
        public static final int[] SignInButton = {
                R.attr.buttonSize, R.attr.colorScheme, R.attr.scopeUris
        };

        /**
         * This corresponds to the <code>buttonSize</code> attribute.
         */
        public static final int SignInButton_buttonSize = 0;

        /**
         * This corresponds to the <code>colorScheme</code> attribute.
         */
        public static final int SignInButton_colorScheme = 1;
        /**
         * This corresponds to the <code>scopeUris</code> attribute.
         */
        public static final int SignInButton_scopeUris = 2;
	}


}
