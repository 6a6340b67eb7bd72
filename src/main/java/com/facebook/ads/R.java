package com.facebook.ads;

public final class R {
    public static final class attr {
        public static final int adSize = 2130837539;
        public static final int adSizes = 2130837540;
        public static final int adUnitId = 2130837541;
        public static final int buttonSize = 2130837576;
        public static final int circleCrop = 2130837591;
        public static final int colorScheme = 2130837606;
        public static final int imageAspectRatio = 2130837672;
        public static final int imageAspectRatioAdjust = 2130837673;
        public static final int layoutManager = 2130837681;
        public static final int reverseLayout = 2130837792;
        public static final int scopeUris = 2130837830;
        public static final int spanCount = 2130837843;
        public static final int stackFromEnd = 2130837849;
    }
    public static final class color {
        public static final int common_google_signin_btn_text_dark = 2130968756;
        public static final int common_google_signin_btn_text_dark_default = 2130968757;
        public static final int common_google_signin_btn_text_dark_disabled = 2130968758;
        public static final int common_google_signin_btn_text_dark_focused = 2130968759;
        public static final int common_google_signin_btn_text_dark_pressed = 2130968760;
        public static final int common_google_signin_btn_text_light = 2130968761;
        public static final int common_google_signin_btn_text_light_default = 2130968762;
        public static final int common_google_signin_btn_text_light_disabled = 2130968763;
        public static final int common_google_signin_btn_text_light_focused = 2130968764;
        public static final int common_google_signin_btn_text_light_pressed = 2130968765;
    }
    public static final class dimen {
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131034211;
        public static final int item_touch_helper_swipe_escape_max_velocity = 2131034212;
        public static final int item_touch_helper_swipe_escape_velocity = 2131034213;
    }
    public static final class drawable {
        public static final int common_full_open_on_phone = 2131099736;
        public static final int common_google_signin_btn_icon_dark = 2131099737;
        public static final int common_google_signin_btn_icon_dark_focused = 2131099738;
        public static final int common_google_signin_btn_icon_dark_normal = 2131099739;
        public static final int common_google_signin_btn_icon_light = 2131099742;
        public static final int common_google_signin_btn_icon_light_focused = 2131099743;
        public static final int common_google_signin_btn_icon_light_normal = 2131099744;
        public static final int common_google_signin_btn_text_dark = 2131099746;
        public static final int common_google_signin_btn_text_dark_focused = 2131099747;
        public static final int common_google_signin_btn_text_dark_normal = 2131099748;
        public static final int common_google_signin_btn_text_light = 2131099751;
        public static final int common_google_signin_btn_text_light_focused = 2131099752;
        public static final int common_google_signin_btn_text_light_normal = 2131099753;
    }
    public static final class id {
        public static final int adjust_height = 2131165218;
        public static final int adjust_width = 2131165219;
        public static final int auto = 2131165226;
        public static final int center = 2131165252;
        public static final int dark = 2131165273;
        public static final int icon_only = 2131165299;
        public static final int item_touch_helper_previous_elevation = 2131165311;
        public static final int light = 2131165313;
        public static final int none = 2131165333;
        public static final int normal = 2131165334;
        public static final int radio = 2131165350;
        public static final int standard = 2131165393;
        public static final int text = 2131165400;
        public static final int text2 = 2131165401;
        public static final int wide = 2131165425;
        public static final int wrap_content = 2131165428;
    }
    public static final class integer {
        public static final int google_play_services_version = 2131230725;
    }
    public static final class string {
        public static final int common_google_play_services_enable_button = 2131427371;
        public static final int common_google_play_services_enable_text = 2131427372;
        public static final int common_google_play_services_enable_title = 2131427373;
        public static final int common_google_play_services_install_button = 2131427374;
        public static final int common_google_play_services_install_text = 2131427375;
        public static final int common_google_play_services_install_title = 2131427376;
        public static final int common_google_play_services_notification_ticker = 2131427378;
        public static final int common_google_play_services_unknown_issue = 2131427379;
        public static final int common_google_play_services_unsupported_text = 2131427380;
        public static final int common_google_play_services_update_button = 2131427381;
        public static final int common_google_play_services_update_text = 2131427382;
        public static final int common_google_play_services_update_title = 2131427383;
        public static final int common_google_play_services_updating_text = 2131427384;
        public static final int common_google_play_services_wear_update_text = 2131427385;
        public static final int common_open_on_phone = 2131427386;
        public static final int common_signin_button_text = 2131427387;
        public static final int common_signin_button_text_long = 2131427388;
    }
    public static final class style {
        public static final int Theme_IAPTheme = 2131493150;
    }
    public static final class styleable {
        public static final int[] AdsAttrs = { 2130837539, 2130837540, 2130837541 };
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        public static final int[] LoadingImageView = { 2130837591, 2130837672, 2130837673 };
        public static final int LoadingImageView_circleCrop = 0;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 2;
        public static final int[] RecyclerView = { 16842948, 16842993, 2130837645, 2130837646, 2130837647, 2130837648, 2130837649, 2130837681, 2130837792, 2130837843, 2130837849 };
        public static final int RecyclerView_android_descendantFocusability = 1;
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_fastScrollEnabled = 2;
        public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 3;
        public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 4;
        public static final int RecyclerView_fastScrollVerticalThumbDrawable = 5;
        public static final int RecyclerView_fastScrollVerticalTrackDrawable = 6;
        public static final int RecyclerView_layoutManager = 7;
        public static final int RecyclerView_reverseLayout = 8;
        public static final int RecyclerView_spanCount = 9;
        public static final int RecyclerView_stackFromEnd = 10;
        public static final int[] SignInButton = { 2130837576, 2130837606, 2130837830 };
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
    }
}
