package com.tormerio.affiliateads;

public final class R {
    public static final class anim {
    }
    public static final class attr {
        public static final int adSize          = 2130771968;
        public static final int adSizes         = 2130771969;
        public static final int adUnitId        = 2130771970;
        public static final int buttonSize      = 2130771974;
        public static final int circleCrop      = 2130771973;
        public static final int colorScheme     = 2130771975;
        public static final int imageAspectRatio       = 2130771972;
        public static final int imageAspectRatioAdjust = 2130771971;
        public static final int scopeUris       = 2130771976;
    }
    public static final class bool {
    }
    public static final class color {
        public static final int common_action_bar_splitter                = 2131296272;
        public static final int common_google_signin_btn_text_dark                = 2131296311;
        public static final int common_google_signin_btn_text_dark_default                = 2131296273;
        public static final int common_google_signin_btn_text_dark_disabled                = 2131296274;
        public static final int common_google_signin_btn_text_dark_focused                = 2131296275;
        public static final int common_google_signin_btn_text_dark_pressed                = 2131296276;
        public static final int common_google_signin_btn_text_light                = 2131296312;
        public static final int common_google_signin_btn_text_light_default                = 2131296277;
        public static final int common_google_signin_btn_text_light_disabled                = 2131296278;
        public static final int common_google_signin_btn_text_light_focused                = 2131296279;
        public static final int common_google_signin_btn_text_light_pressed                = 2131296280;
        public static final int common_plus_signin_btn_text_dark                = 2131296313;
        public static final int common_plus_signin_btn_text_dark_default                = 2131296281;
        public static final int common_plus_signin_btn_text_dark_disabled                = 2131296282;
        public static final int common_plus_signin_btn_text_dark_focused                = 2131296283;
        public static final int common_plus_signin_btn_text_dark_pressed                = 2131296284;
        public static final int common_plus_signin_btn_text_light                = 2131296314;
        public static final int common_plus_signin_btn_text_light_default                = 2131296285;
        public static final int common_plus_signin_btn_text_light_disabled                = 2131296286;
        public static final int common_plus_signin_btn_text_light_focused                = 2131296287;
        public static final int common_plus_signin_btn_text_light_pressed                = 2131296288;
        public static final int colorAccent      = 2131296256;
        public static final int colorPrimary     = 2131296257;
        public static final int colorPrimaryDark = 2131296258;
        public static final int mobvista_bg_main               = 2131296291;
        public static final int mobvista_bg_main_view          = 2131296292;
        public static final int mobvista_black                 = 2131296293;
        public static final int mobvista_black_grid            = 2131296294;
        public static final int mobvista_black_light           = 2131296295;
        public static final int mobvista_gray                  = 2131296296;
        public static final int mobvista_green                 = 2131296297;
        public static final int mobvista_green_2               = 2131296298;
        public static final int mobvista_indicator_underline   = 2131296299;
        public static final int mobvista_layer_text            = 2131296300;
        public static final int mobvista_layer_text_view       = 2131296301;
        public static final int mobvista_selected              = 2131296302;
        public static final int mobvista_tab_text              = 2131296303;
        public static final int mobvista_tab_text_normal       = 2131296304;
        public static final int mobvista_transparent           = 2131296305;
        public static final int mobvista_wall_item_background  = 2131296306;
        public static final int mobvista_wall_layout_name_color= 2131296307;
        public static final int mobvista_wall_tab_line         = 2131296308;
        public static final int mobvista_white                 = 2131296309;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin = 2131230745;
        public static final int activity_vertical_margin   = 2131230748;
    }
    public static final class drawable {
        public static final int common_full_open_on_phone                = 2130837525;
        public static final int common_google_signin_btn_icon_dark                = 2130837526;
        public static final int common_google_signin_btn_icon_dark_disabled                = 2130837527;
        public static final int common_google_signin_btn_icon_dark_focused                = 2130837528;
        public static final int common_google_signin_btn_icon_dark_normal                = 2130837529;
        public static final int common_google_signin_btn_icon_dark_pressed                = 2130837530;
        public static final int common_google_signin_btn_icon_light                = 2130837531;
        public static final int common_google_signin_btn_icon_light_disabled                = 2130837532;
        public static final int common_google_signin_btn_icon_light_focused                = 2130837533;
        public static final int common_google_signin_btn_icon_light_normal                = 2130837534;
        public static final int common_google_signin_btn_icon_light_pressed                = 2130837535;
        public static final int common_google_signin_btn_text_dark                = 2130837536;
        public static final int common_google_signin_btn_text_dark_disabled                = 2130837537;
        public static final int common_google_signin_btn_text_dark_focused                = 2130837538;
        public static final int common_google_signin_btn_text_dark_normal                = 2130837539;
        public static final int common_google_signin_btn_text_dark_pressed                = 2130837540;
        public static final int common_google_signin_btn_text_light                = 2130837541;
        public static final int common_google_signin_btn_text_light_disabled                = 2130837542;
        public static final int common_google_signin_btn_text_light_focused                = 2130837543;
        public static final int common_google_signin_btn_text_light_normal                = 2130837544;
        public static final int common_google_signin_btn_text_light_pressed                = 2130837545;
        public static final int common_ic_googleplayservices                = 2130837546;
        public static final int common_plus_signin_btn_icon_dark                = 2130837547;
        public static final int common_plus_signin_btn_icon_dark_disabled                = 2130837548;
        public static final int common_plus_signin_btn_icon_dark_focused                = 2130837549;
        public static final int common_plus_signin_btn_icon_dark_normal                = 2130837550;
        public static final int common_plus_signin_btn_icon_dark_pressed                = 2130837551;
        public static final int common_plus_signin_btn_icon_light                = 2130837552;
        public static final int common_plus_signin_btn_icon_light_disabled                = 2130837553;
        public static final int common_plus_signin_btn_icon_light_focused                = 2130837554;
        public static final int common_plus_signin_btn_icon_light_normal                = 2130837555;
        public static final int common_plus_signin_btn_icon_light_pressed                = 2130837556;
        public static final int common_plus_signin_btn_text_dark                = 2130837557;
        public static final int common_plus_signin_btn_text_dark_disabled                = 2130837558;
        public static final int common_plus_signin_btn_text_dark_focused                = 2130837559;
        public static final int common_plus_signin_btn_text_dark_normal                = 2130837560;
        public static final int common_plus_signin_btn_text_dark_pressed                = 2130837561;
        public static final int common_plus_signin_btn_text_light                = 2130837562;
        public static final int common_plus_signin_btn_text_light_disabled                = 2130837563;
        public static final int common_plus_signin_btn_text_light_focused                = 2130837564;
        public static final int common_plus_signin_btn_text_light_normal                = 2130837565;
        public static final int common_plus_signin_btn_text_light_pressed                = 2130837566;
        public static final int mobvista_cm_backward                = 2130837600;
        public static final int mobvista_cm_backward_disabled       = 2130837601;
        public static final int mobvista_cm_backward_nor            = 2130837602;
        public static final int mobvista_cm_backward_selected       = 2130837603;
        public static final int mobvista_cm_end_animation           = 2130837604;
        public static final int mobvista_cm_exits                   = 2130837605;
        public static final int mobvista_cm_exits_nor               = 2130837606;
        public static final int mobvista_cm_exits_selected          = 2130837607;
        public static final int mobvista_cm_forward                 = 2130837608;
        public static final int mobvista_cm_forward_disabled        = 2130837609;
        public static final int mobvista_cm_forward_nor             = 2130837610;
        public static final int mobvista_cm_forward_selected        = 2130837611;
        public static final int mobvista_cm_head                    = 2130837612;
        public static final int mobvista_cm_highlight               = 2130837613;
        public static final int mobvista_cm_progress                = 2130837614;
        public static final int mobvista_cm_refresh                 = 2130837615;
        public static final int mobvista_cm_refresh_nor             = 2130837616;
        public static final int mobvista_cm_refresh_selected        = 2130837617;
        public static final int mobvista_cm_tail                    = 2130837618;
        public static final int mobvista_wall_back_bg               = 2130837619;
        public static final int mobvista_wall_bg_pager_title        = 2130837620;
        public static final int mobvista_wall_bg_pager_title_sel    = 2130837621;
        public static final int mobvista_wall_bg_ratingbar          = 2130837622;
        public static final int mobvista_wall_feed_bg               = 2130837623;
        public static final int mobvista_wall_img_back              = 2130837624;
        public static final int mobvista_wall_img_download          = 2130837625;
        public static final int mobvista_wall_img_line_title        = 2130837626;
        public static final int mobvista_wall_img_logo              = 2130837627;
        public static final int mobvista_wall_install_download      = 2130837628;
        public static final int mobvista_wall_new_tip               = 2130837629;
        public static final int mobvista_wall_shape_bg              = 2130837630;
        public static final int mobvista_wall_shape_btn             = 2130837631;
        public static final int mobvista_wall_shuffle_center_bg   = 2130837632;
        public static final int mobvista_wall_shuffle_close       = 2130837633;
        public static final int mobvista_wall_shuffle_flush_btn   = 2130837634;
        public static final int mobvista_wall_shuffle_refurbish   = 2130837635;
        public static final int mobvista_wall_shuffle_round_shape = 2130837636;
        public static final int mobvista_wall_shuffle_shape_btn   = 2130837637;
        public static final int mobvista_wall_star_nor              = 2130837638;
        public static final int mobvista_wall_star_sel              = 2130837639;
        public static final int mobvista_wall_view_download_shape_btn = 2130837640;
        public static final int mobvista_wall_view_img_back         = 2130837641;
        public static final int mobvista_wall_view_shape_btn        = 2130837642;
        public static final int mobvista_wall_white_shadow          = 2130837643;
    }
    public static final class id {
        public static final int adjust_height = 2131361796;
        public static final int adjust_width  = 2131361797;
        public static final int auto          = 2131361802;
        public static final int dark          = 2131361803;
        public static final int icon_only     = 2131361799;
        public static final int light         = 2131361804;
        public static final int none          = 2131361798;
        public static final int standard      = 2131361800;
        public static final int wide          = 2131361801;
        public static final int ll_content                = 2131361911;
        public static final int ll_level                  = 2131361918;
        public static final int iv_campaign_big           = 2131361913;
        public static final int iv_campaign_icon          = 2131361916;
        public static final int iv_close                  = 2131361915;
        public static final int rl_mark                   = 2131361914;
        public static final int rl_refurbish              = 2131361921;
        public static final int rl_top_big                = 2131361912;
        public static final int mobvista_handle_layout = 2131361902;
        public static final int mobvista_handle_imageview = 2131361903;
        public static final int mobvista_indicator = 2131361899;
        public static final int mobvista_rl_indicater = 2131361898;
        public static final int mobvista_rlayout_title = 2131361897;
        public static final int mobvista_underline_indicator = 2131361900;
        public static final int mobvista_wall_pager = 2131361901;
        public static final int mobvista_tv_loading = 2131361906;
        public static final int mobvista_handle_newtip_area = 2131361904;
        public static final int mobvista_handle_newtip_iv = 2131361905;
        public static final int rl_MainRlayout = 2131361910;
        public static final int mobista_wall_ratingbar = 2131361907;
        public static final int mobvista_btn_wall_retry = 2131361909;
        public static final int mobvista_retry_desc = 2131361908;
        public static final int imageView   = 2131361842;
        public static final int imageView2   = 2131361845;
        public static final int color       = 2131361866;
        public static final int color_bottom = 2131361865;
        public static final int title_star  = 2131361867;
        public static final int install     = 2131361863;
        public static final int star        = 2131361862;
        public static final int ad_image    = 2131361857;
        public static final int header_ad_choice = 2131361859;
        public static final int imageView3   = 2131361858;
        public static final int text        = 2131361855;
        public static final int title_icon  = 2131361856;
        public static final int ll_dots     = 2131361861;
        public static final int image       = 2131361864;
        public static final int viewpager   = 2131361860;
        public static final int position_6_container  = 2131361871;
        public static final int position_5_container = 2131361870;
        public static final int position_2 = 2131361868;
        public static final int position_3 = 2131361869;
        public static final int position_7 = 2131361872;
        public static final int position_8 = 2131361873;
        public static final int position_9 = 2131361874;
        public static final int privacy_infomation_icon_image = 2131361922;
        public static final int tv_install = 2131361920;
        public static final int tv_app_name = 2131361917;
        public static final int tv_dest = 2131361919;
        public static final int normal = 2131361820;
        public static final int progressBar = 2131361826;
        public static final int subtitle = 2131361838;
        public static final int title = 2131361836;
        public static final int title_bar = 2131361824;
        public static final int title_text = 2131361853;
        public static final int icon = 2131361835;
        public static final int progress = 2131361825;
        public static final int recyclerview = 2131361823;
        public static final int failed_hint = 2131361827;
        public static final int red_dot= 2131361854;
        public static final int back         = 2131361852;
        public static final int textView2         = 2131361828;
    }
    public static final class integer {
        public static final int google_play_services_version = 2131427328;
    }
    public static final class layout {
        public static final int activity_affiliate_ads        = 2130968577;
        public static final int affiliateads_footer_view         = 2130968586;
        public static final int affiliateads_group_title_view    = 2130968587;
        public static final int affiliateads_header_item         = 2130968588;
        public static final int affiliateads_header_view         = 2130968589;
        public static final int affiliateads_position_1_view     = 2130968590;
        public static final int affiliateads_position_2_3_view   = 2130968591;
        public static final int affiliateads_position_4_view     = 2130968592;
        public static final int affiliateads_position_5_6_view   = 2130968593;
        public static final int affiliateads_position_7_8_9_view = 2130968594;
        public static final int affiliateads_row_1_view          = 2130968595;
        public static final int affiliateads_row_2_view          = 2130968596;
        public static final int affiliateads_row_3_view          = 2130968597;
        public static final int affiliateads_row_4_view          = 2130968598;
        public static final int affiliateads_row_5_view          = 2130968599;
        public static final int affiliateads_auto_hide_title_bar = 2130968584;
        public static final int affiliateads_button              = 2130968585;
        public static final int mobvista_wall_click_loading      = 2130968615;
        public static final int mobvista_wall_loading            = 2130968618;
        public static final int mobvista_wall_ratingbar_wall     = 2130968619;
        public static final int mobvista_wall_retry              = 2130968620;
        public static final int mobvista_wall_fragment_tablist   = 2130968616;
        public static final int mobvista_wall                    = 2130968614;
        public static final int mobvista_wall_layout_handler_entry = 2130968617;
        public static final int mobvista_wall_shuffle_fm_main    = 2130968621;
        public static final int mopub_container_view             =2130968622;
    }

    public static final class mipmap {
     
        public static final int affiliateads_cover          = 2130903057;
        public static final int affiliateads_back_icon = 2130903052;
        public static final int affiliateads_background = 2130903053;
        public static final int affiliateads_big_circle         = 2130903054;
        public static final int affiliateads_button_red_point  = 2130903055;
        public static final int affiliateads_choose_icon       = 2130903056;
        public static final int affiliateads_cutoff_rule       = 2130903058;
        public static final int affiliateads_default_background = 2130903059;
        public static final int affiliateads_default_icon    = 2130903060;
        public static final int affiliateads_gift            = 2130903061;
        public static final int affiliateads_insatll_background   = 2130903062;
        public static final int affiliateads_install_frame         = 2130903063;
        public static final int affiliateads_small_circle  = 2130903064;
        public static final int affiliateads_star  = 2130903065;
        public static final int affiliateads_tag  = 2130903066;
        public static final int affiliateads_titlebar_background  = 2130903067;
}

    public static final class raw {
    }
    public static final class string {
        public static final int accept         = 2131165264;
        public static final int app_name       = 2131165237;
        public static final int auth_google_play_services_client_facebook_display_name = 2131165265;
        public static final int auth_google_play_services_client_google_display_name   = 2131165266;
        public static final int common_google_play_services_api_unavailable_text       = 2131165200;
        public static final int common_google_play_services_enable_button              = 2131165201;
        public static final int common_google_play_services_enable_text                = 2131165202;
        public static final int common_google_play_services_enable_title               = 2131165203;
        public static final int common_google_play_services_install_button             = 2131165204;
        public static final int common_google_play_services_install_text_phone         = 2131165205;
        public static final int common_google_play_services_install_text_tablet        = 2131165206;
        public static final int common_google_play_services_install_title              = 2131165207;
        public static final int common_google_play_services_invalid_account_text       = 2131165208;
        public static final int common_google_play_services_invalid_account_title      = 2131165209;
        public static final int common_google_play_services_network_error_text         = 2131165210;
        public static final int common_google_play_services_network_error_title        = 2131165211;
        public static final int common_google_play_services_notification_ticker        = 2131165212;
        public static final int common_google_play_services_restricted_profile_text    = 2131165213;
        public static final int common_google_play_services_restricted_profile_title   = 2131165214;
        public static final int common_google_play_services_sign_in_failed_text        = 2131165215;
        public static final int common_google_play_services_sign_in_failed_title       = 2131165216;
        public static final int common_google_play_services_unknown_issue              = 2131165217;
        public static final int common_google_play_services_unsupported_text           = 2131165218;
        public static final int common_google_play_services_unsupported_title          = 2131165219;
        public static final int common_google_play_services_update_button              = 2131165220;
        public static final int common_google_play_services_update_text                = 2131165221;
        public static final int common_google_play_services_update_title               = 2131165222;
        public static final int common_google_play_services_updating_text              = 2131165223;
        public static final int common_google_play_services_updating_title             = 2131165224;
        public static final int common_google_play_services_wear_update_text           = 2131165225;
        public static final int common_open_on_phone = 2131165226;
        public static final int common_signin_button_text      = 2131165227;
        public static final int common_signin_button_text_long = 2131165228;
        public static final int create_calendar_message        = 2131165268;
        public static final int create_calendar_title          = 2131165269;
        public static final int decline                        = 2131165270;
        public static final int store_picture_message          = 2131165273;
        public static final int store_picture_title            = 2131165274;
    }
    public static final class style {
        public static final int AffiliateadsIconStyle        = 2131492868;
        public static final int AffiliateadsImageStyle       = 2131492869;
        public static final int AffiliateadsInstallBtnStyle  = 2131492870;
        public static final int AffiliateadsItemStyle        = 2131492871;
        public static final int AffiliateadsTitleStyle         = 2131492872;
        public static final int Theme_IAPTheme  = 2131492887;
        public static final int mobvista_style_ratingbar  = 2131492895;
        
    }
    public static final class styleable {
        public static final int[] AdsAttrs = { 0x7f010000, 0x7f010001, 0x7f010002 };
        public static final int AdsAttrs_adSize    = 0;
        public static final int AdsAttrs_adSizes   = 1;
        public static final int AdsAttrs_adUnitId  = 2;
        public static final int[] LoadingImageView = { 0x7f010003, 0x7f010004, 0x7f010005 };
        public static final int LoadingImageView_circleCrop        = 2;
        public static final int LoadingImageView_imageAspectRatio  = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        public static final int[] SignInButton = { 0x7f010006, 0x7f010007, 0x7f010008 };
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
        
     
    }
}
