package com.google.android.gms.plus;

public final class R {
    public static final class attr {
        public static final int adSize = 2130771999;
        public static final int adSizes = 2130772000;
        public static final int adUnitId = 2130772001;
        public static final int buttonSize = 2130772216;
        public static final int circleCrop = 2130772183;
        public static final int colorScheme = 2130772217;
        public static final int imageAspectRatio = 2130772182;
        public static final int imageAspectRatioAdjust = 2130772181;
        public static final int scopeUris = 2130772218;
    }

    public static final class color {
        public static final int common_action_bar_splitter = 2131492910;
        public static final int common_google_signin_btn_text_dark = 2131492999;
        public static final int common_google_signin_btn_text_dark_default = 2131492911;
        public static final int common_google_signin_btn_text_dark_disabled = 2131492912;
        public static final int common_google_signin_btn_text_dark_focused = 2131492913;
        public static final int common_google_signin_btn_text_dark_pressed = 2131492914;
        public static final int common_google_signin_btn_text_light = 2131493000;
        public static final int common_google_signin_btn_text_light_default = 2131492915;
        public static final int common_google_signin_btn_text_light_disabled = 2131492916;
        public static final int common_google_signin_btn_text_light_focused = 2131492917;
        public static final int common_google_signin_btn_text_light_pressed = 2131492918;
        public static final int common_plus_signin_btn_text_dark = 2131493001;
        public static final int common_plus_signin_btn_text_dark_default = 2131492919;
        public static final int common_plus_signin_btn_text_dark_disabled = 2131492920;
        public static final int common_plus_signin_btn_text_dark_focused = 2131492921;
        public static final int common_plus_signin_btn_text_dark_pressed = 2131492922;
        public static final int common_plus_signin_btn_text_light = 2131493002;
        public static final int common_plus_signin_btn_text_light_default = 2131492923;
        public static final int common_plus_signin_btn_text_light_disabled = 2131492924;
        public static final int common_plus_signin_btn_text_light_focused = 2131492925;
        public static final int common_plus_signin_btn_text_light_pressed = 2131492926;
    }

    public static final class dimen {
    }

    public static final class drawable {
        public static final int common_full_open_on_phone = 2130837657;
        public static final int common_google_signin_btn_icon_dark = 2130837658;
        public static final int common_google_signin_btn_icon_dark_disabled = 2130837659;
        public static final int common_google_signin_btn_icon_dark_focused = 2130837660;
        public static final int common_google_signin_btn_icon_dark_normal = 2130837661;
        public static final int common_google_signin_btn_icon_dark_pressed = 2130837662;
        public static final int common_google_signin_btn_icon_light = 2130837663;
        public static final int common_google_signin_btn_icon_light_disabled = 2130837664;
        public static final int common_google_signin_btn_icon_light_focused = 2130837665;
        public static final int common_google_signin_btn_icon_light_normal = 2130837666;
        public static final int common_google_signin_btn_icon_light_pressed = 2130837667;
        public static final int common_google_signin_btn_text_dark = 2130837668;
        public static final int common_google_signin_btn_text_dark_disabled = 2130837669;
        public static final int common_google_signin_btn_text_dark_focused = 2130837670;
        public static final int common_google_signin_btn_text_dark_normal = 2130837671;
        public static final int common_google_signin_btn_text_dark_pressed = 2130837672;
        public static final int common_google_signin_btn_text_light = 2130837673;
        public static final int common_google_signin_btn_text_light_disabled = 2130837674;
        public static final int common_google_signin_btn_text_light_focused = 2130837675;
        public static final int common_google_signin_btn_text_light_normal = 2130837676;
        public static final int common_google_signin_btn_text_light_pressed = 2130837677;
        public static final int common_ic_googleplayservices = 2130837678;
        public static final int common_plus_signin_btn_icon_dark = 2130837679;
        public static final int common_plus_signin_btn_icon_dark_disabled = 2130837680;
        public static final int common_plus_signin_btn_icon_dark_focused = 2130837681;
        public static final int common_plus_signin_btn_icon_dark_normal = 2130837682;
        public static final int common_plus_signin_btn_icon_dark_pressed = 2130837683;
        public static final int common_plus_signin_btn_icon_light = 2130837684;
        public static final int common_plus_signin_btn_icon_light_disabled = 2130837685;
        public static final int common_plus_signin_btn_icon_light_focused = 2130837686;
        public static final int common_plus_signin_btn_icon_light_normal = 2130837687;
        public static final int common_plus_signin_btn_icon_light_pressed = 2130837688;
        public static final int common_plus_signin_btn_text_dark = 2130837689;
        public static final int common_plus_signin_btn_text_dark_disabled = 2130837690;
        public static final int common_plus_signin_btn_text_dark_focused = 2130837691;
        public static final int common_plus_signin_btn_text_dark_normal = 2130837692;
        public static final int common_plus_signin_btn_text_dark_pressed = 2130837693;
        public static final int common_plus_signin_btn_text_light = 2130837694;
        public static final int common_plus_signin_btn_text_light_disabled = 2130837695;
        public static final int common_plus_signin_btn_text_light_focused = 2130837696;
        public static final int common_plus_signin_btn_text_light_normal = 2130837697;
        public static final int common_plus_signin_btn_text_light_pressed = 2130837698;
        public static final int ic_plusone_medium_off_client = 2130837725;
        public static final int ic_plusone_small_off_client = 2130837726;
        public static final int ic_plusone_standard_off_client = 2130837727;
        public static final int ic_plusone_tall_off_client = 2130837728;
    }

    public static final class id {
        public static final int adjust_height = 2131558451;
        public static final int adjust_width = 2131558452;
        public static final int auto = 2131558461;
        public static final int dark = 2131558462;
        public static final int icon_only = 2131558458;
        public static final int light = 2131558463;
        public static final int none = 2131558416;
        public static final int normal = 2131558412;
        public static final int standard = 2131558459;
        public static final int wide = 2131558460;
        public static final int wrap_content = 2131558426;
    }

    public static final class integer {
        public static final int google_play_services_version = 2131427334;
    }

    public static final class layout {
    }

    public static final class raw {
    }

    public static final class string {
        public static final int accept = 2131165309;
        public static final int auth_google_play_services_client_facebook_display_name = 2131165311;
        public static final int auth_google_play_services_client_google_display_name = 2131165312;
        public static final int common_google_play_services_api_unavailable_text = 2131165220;
        public static final int common_google_play_services_enable_button = 2131165221;
        public static final int common_google_play_services_enable_text = 2131165222;
        public static final int common_google_play_services_enable_title = 2131165223;
        public static final int common_google_play_services_install_button = 2131165224;
        public static final int common_google_play_services_install_text_phone = 2131165225;
        public static final int common_google_play_services_install_text_tablet = 2131165226;
        public static final int common_google_play_services_install_title = 2131165227;
        public static final int common_google_play_services_invalid_account_text = 2131165228;
        public static final int common_google_play_services_invalid_account_title = 2131165229;
        public static final int common_google_play_services_network_error_text = 2131165230;
        public static final int common_google_play_services_network_error_title = 2131165231;
        public static final int common_google_play_services_notification_ticker = 2131165232;
        public static final int common_google_play_services_restricted_profile_text = 2131165233;
        public static final int common_google_play_services_restricted_profile_title = 2131165234;
        public static final int common_google_play_services_sign_in_failed_text = 2131165235;
        public static final int common_google_play_services_sign_in_failed_title = 2131165236;
        public static final int common_google_play_services_unknown_issue = 2131165237;
        public static final int common_google_play_services_unsupported_text = 2131165238;
        public static final int common_google_play_services_unsupported_title = 2131165239;
        public static final int common_google_play_services_update_button = 2131165240;
        public static final int common_google_play_services_update_text = 2131165241;
        public static final int common_google_play_services_update_title = 2131165242;
        public static final int common_google_play_services_updating_text = 2131165243;
        public static final int common_google_play_services_updating_title = 2131165244;
        public static final int common_google_play_services_wear_update_text = 2131165245;
        public static final int common_open_on_phone = 2131165246;
        public static final int common_signin_button_text = 2131165247;
        public static final int common_signin_button_text_long = 2131165248;
        public static final int create_calendar_message = 2131165319;
        public static final int create_calendar_title = 2131165320;
        public static final int decline = 2131165321;
        public static final int store_picture_message = 2131165323;
        public static final int store_picture_title = 2131165324;
    }

    public static final class style {
        public static final int Theme_IAPTheme = 2131362075;
    }

    public static final class styleable {
        public static final int[] AdsAttrs = new int[]{2130771999, 2130772000, 2130772001};
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        public static final int[] LoadingImageView = new int[]{2130772181, 2130772182, 2130772183};
        public static final int LoadingImageView_circleCrop = 2;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        public static final int[] SignInButton = new int[]{2130772216, 2130772217, 2130772218};
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
    }
}
