package com.bokecc.sskt.base;

public final class R {
    private R() {
    }

    public static final class anim {
        public static final int cs_anim_dialog_enter = 2130772018;
        public static final int cs_anim_dialog_exit = 2130772019;
        public static final int cs_bottom_enter = 2130772020;
        public static final int cs_bottom_exit = 2130772021;

        private anim() {
        }
    }

    public static final class attr {
        public static final int round_radius = 2130969405;
        public static final int shape_mode = 2130969427;
        public static final int stroke_color = 2130969566;
        public static final int stroke_width = 2130969567;

        private attr() {
        }
    }

    public static final class drawable {
        public static final int cs_anim_dialog_progress_gray = 2131231433;
        public static final int cs_bg_bottom_menu = 2131231434;
        public static final int cs_selector_btn_bg = 2131231435;
        public static final int cs_selector_btn_close = 2131231436;
        public static final int cs_selector_btn_left_bg = 2131231437;
        public static final int cs_selector_btn_right_bg = 2131231438;
        public static final int cs_shape_btn = 2131231439;
        public static final int cs_shape_btn_h = 2131231440;
        public static final int cs_shape_btn_left = 2131231441;
        public static final int cs_shape_btn_left_h = 2131231442;
        public static final int cs_shape_btn_right = 2131231443;
        public static final int cs_shape_btn_right_h = 2131231444;
        public static final int cs_shape_dialog_progress_bg = 2131231445;
        public static final int cs_shape_dialog_textview_bg = 2131231446;
        public static final int cs_shape_toast_bg = 2131231447;

        private drawable() {
        }
    }

    public static final class layout {
        public static final int cs_dialog_bottom_menu_item = 2131558673;
        public static final int cs_dialog_bottom_menu_layout = 2131558674;
        public static final int cs_dialog_progress_layout = 2131558675;
        public static final int cs_dialog_textview_layout = 2131558676;

        private layout() {
        }
    }

    public static final class color {
        public static final int black = 2131099730;
        public static final int blank = 2131099733;
        public static final int blue = 2131099734;
        public static final int colorAccent = 2131099991;
        public static final int colorPrimary = 2131099992;
        public static final int colorPrimaryDark = 2131099993;
        public static final int colossus_dark = 2131099997;
        public static final int cs_menu_split_line = 2131099999;
        public static final int cs_menu_split_space = 2131100000;
        public static final int darkgrey = 2131100003;
        public static final int gray = 2131100048;
        public static final int green = 2131100053;
        public static final int grey = 2131100054;
        public static final int lightgreen = 2131100073;
        public static final int lightgrey = 2131100074;
        public static final int white = 2131100595;

        private color() {
        }
    }

    public static final class string {
        public static final int app_name = 2131820753;
        public static final int back = 2131820778;
        public static final int cancel = 2131820816;
        public static final int cc_join_error_platform = 2131820817;
        public static final int cc_join_error_role = 2131820818;
        public static final int cc_join_error_socket = 2131820819;
        public static final int certain = 2131820820;
        public static final int connect_message = 2131820832;
        public static final int error_network = 2131820898;
        public static final int error_no_network = 2131820899;
        public static final int error_parser = 2131820900;
        public static final int error_sdcard_full = 2131820901;
        public static final int error_sdcard_other = 2131820902;
        public static final int error_timeout = 2131820903;
        public static final int error_unknowhost = 2131820904;
        public static final int error_unknown = 2131820905;
        public static final int error_unknownetwork = 2131820906;
        public static final int error_write_sdcard = 2131820907;
        public static final int load_tip = 2131821114;
        public static final int request_tip = 2131821503;

        private string() {
        }
    }

    public static final class ViewId {
        public static final int box_cancel = 2131362148;
        public static final int circle = 2131362273;
        public static final int dialog_progress_layout_ib_close = 2131362469;
        public static final int dialog_progress_layout_pb_message = 2131362470;
        public static final int dialog_progress_layout_tv_message = 2131362471;
        public static final int dialog_tv_content = 2131362480;
        public static final int dialog_tv_layout_btn = 2131362481;
        public static final int dialog_tv_layout_btn_left = 2131362482;
        public static final int dialog_tv_layout_btn_ll = 2131362483;
        public static final int dialog_tv_layout_btn_ll_double = 2131362484;
        public static final int dialog_tv_layout_btn_right = 2131362485;
        public static final int dialog_tv_title = 2131362486;
        public static final int listview = 2131363344;
        public static final int progressBar = 2131363889;
        public static final int round_rect = 2131365001;
        public static final int text = 2131365373;
        public static final int tv_cancel = 2131365565;

        private ViewId() {
        }
    }

    public static final class style {
        public static final int PopuAnimationDown = 2131886446;
        public static final int cs_bottomMenuAnimStyle = 2131886782;
        public static final int dialogProgressGrayStyle = 2131886784;
        public static final int dialog_default_style = 2131886788;

        private style() {
        }
    }

    public static final class mipmap {
        public static final int cs_icon_guanbi_shen = 2131689473;
        public static final int cs_icon_guanbi_white = 2131689474;
        public static final int cs_progress_dialog_gray_1 = 2131689475;
        public static final int cs_progress_dialog_gray_10 = 2131689476;
        public static final int cs_progress_dialog_gray_11 = 2131689477;
        public static final int cs_progress_dialog_gray_12 = 2131689478;
        public static final int cs_progress_dialog_gray_2 = 2131689479;
        public static final int cs_progress_dialog_gray_3 = 2131689480;
        public static final int cs_progress_dialog_gray_4 = 2131689481;
        public static final int cs_progress_dialog_gray_5 = 2131689482;
        public static final int cs_progress_dialog_gray_6 = 2131689483;
        public static final int cs_progress_dialog_gray_7 = 2131689484;
        public static final int cs_progress_dialog_gray_8 = 2131689485;
        public static final int cs_progress_dialog_gray_9 = 2131689486;

        private mipmap() {
        }
    }

    public static final class styleable {
        public static final int[] ShapedImageView;
        public static final int ShapedImageView_round_radius = 0;
        public static final int ShapedImageView_shape_mode = 1;
        public static final int ShapedImageView_stroke_color = 2;
        public static final int ShapedImageView_stroke_width = 3;

        private styleable() {
        }

        static {
            ShapedImageView = new int[]{2130969405, 2130969427, 2130969566, 2130969567};
        }
    }
}
