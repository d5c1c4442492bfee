package com.lanvenex.hippy;

public final class R {

    public static final class attr{
        public static final int scalableType          = 0x7f020000;
    }

    /**
     * 控件样式
     */
    public static final class styleable {
        public static final int[] scaleStyle = {R.attr.scalableType};
        public static final int scaleStyle_scalableType = 0x00;
    }

    /**
     * 引用的Android资源样式
     */
    public static final class style{
        public static final int DialogAnimationFade           = 0x7f090000;
        public static final int DialogAnimationSlide          = 0x7f090001;

        public static final int Theme                       = 0x7f090002;
        public static final int Theme_FullScreenDialog      = 0x7f090003;
        public static final int Theme_FullScreenDialogAnimatedFade  = 0x7f090004;
        public static final int Theme_FullScreenDialogAnimatedSlide = 0x7f090005;
    }

    /**
     * 引用的Android资源动画
     */
    public static final class anim{
        public static final int fade_in            = 0x7f010000;
        public static final int fade_out           = 0x7f010001;
        public static final int slide_down         = 0x7f010002;
        public static final int slide_up           = 0x7f010003;
    }

    /**
     *引用的Android资源字符串
     */
    public static final class string {
        public static final int video_player_error_network_disconnected_comm   = 0x7f080005;
        public static final int video_player_error_network_disconnected_extra_comm   = 0x7f080006;
        public static final int video_player_error_server_receiver_comm        = 0x7f080007;

        public static final int hippy_error_bundle_empty        = 0x7f080000;
        public static final int hippy_error_bundle_fail         = 0x7f080001;
        public static final int hippy_error_download_error      = 0x7f080002;
        public static final int hippy_error_engine_fail         = 0x7f080003;
        public static final int hippy_error_extra               = 0x7f080004;
    }

    public static final class color{
        public static final int color_mainpage_titletext_focus               = 0x7f030005;
        public static final int egg_bg_focus                                 = 0x7f030006;
        public static final int egg_bg_normal                                = 0x7f030007;
        public static final int egg_focus_text                               = 0x7f030008;
        public static final int tvdialog_bg                                  = 0x7f030013;
        public static final int ui_color_black_90                            = 0x7f030014;

        public static final int ui_color_white_60                        = 0x7f030017;
        public static final int ui_color_white_40                        = 0x7f030015;
        public static final int ui_color_white_50                        = 0x7f030016;
        public static final int webview_bg                        = 0x7f030018;
        public static final int player_error_extra_text_color_comm                 = 0x7f03000e;

        public static final int player_episode_text_normal_focused                = 0x7f03000a;
        public static final int player_episode_text_normal_unfocused              = 0x7f03000b;
        public static final int player_episode_text_playing_focused               = 0x7f03000c;
        public static final int player_episode_text_playing_unfocused             = 0x7f03000d;

        public static final int ch_text = 0x7f030004;
        public static final int transparent= 0x7f030012;
        public static final int red245= 0x7f030011;
        public static final int orange= 0x7f030009;
        public static final int black= 0x7f030001;
        public static final int white= 0x7f030019;

        public static final int player_overlayer_background= 0x7f03000f;
        public static final int player_pause_mask= 0x7f030010;
        public static final int background_color= 0x7f030000;

        public static final int btn_player_item_normal                 = 0x7f030003;
        public static final int btn_player_item_hover                 = 0x7f030002;
    }

    public static final class id{
        public static final int none        = 0x7f060017;
        public static final int leftTop     = 0x7f060015;
        public static final int leftCenter  = 0x7f060013;
        public static final int leftBottom  = 0x7f060011;

        public static final int centerTop   = 0x7f060005;
        public static final int center      = 0x7f060000;
        public static final int centerBottom= 0x7f060001;

        public static final int rightTop    = 0x7f06001c;
        public static final int rightCenter = 0x7f06001a;
        public static final int rightBottom = 0x7f060018;

        public static final int fitXY       = 0x7f06000b;
        public static final int centerInside= 0x7f060004;
        public static final int startInside = 0x7f06001e;
        public static final int endInside   = 0x7f060007;
        public static final int fitCenter   = 0x7f060008;
        public static final int fitStart    = 0x7f06000a;
        public static final int fitEnd      = 0x7f060009;
        public static final int centerCrop  = 0x7f060003;
        //居中裁剪的效果
        public static final int leftTopCrop     = 0x7f060016;
        public static final int leftCenterCrop  = 0x7f060014;
        public static final int leftBottomCrop  = 0x7f060012;

        public static final int centerTopCrop   = 0x7f060006;
        public static final int centerBottomCrop= 0x7f060002;

        public static final int rightTopCrop    = 0x7f06001d;
        public static final int rightCenterCrop = 0x7f06001b;
        public static final int rightBottomCrop = 0x7f060019;

        public static final int hippy_error_text = 0x7f06000e;
        public static final int hippy_error_extra_text = 0x7f06000d;

        //错误提示
        public static final int viewstub_hippy_error_tips = 0x7f06001f;
        public static final int hippy_network_errotips = 0x7f06000f;


        public static final int hippy_progress_bar = 0x7f060010;
        public static final int hippy_container = 0x7f06000c;
    }

    public static final class drawable{
        public static final int common_icon_error_network            = 0x7f050000;
        public static final int icon_dynamic_large                   = 0x7f050001;
    }

    public static final class layout{
        public static final int layout_hippy_error_tips                 = 0x7f070001;
        public static final int activity_tv_hippy                 = 0x7f070000;
    }

    /**
     * 值
     */
    public static final class dimen{
        public static final int common_loading_dimen        = 0x7f040000;
    }

}
