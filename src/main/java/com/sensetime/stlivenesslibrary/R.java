package com.sensetime.stlivenesslibrary;

public final class R {

    public static final class attr {
        public static final int circle_color = 2130771969;
        public static final int circle_width = 2130771968;
        public static final int max_time = 2130771970;
        public static final int redus_color = 2130771973;
        public static final int text_color = 2130771972;
        public static final int text_redus = 2130771974;
        public static final int text_size = 2130771971;
    }

    public static final class color {
        public static final int actionsheet_blue = 2131099659;
        public static final int alertdialog_line = 2131099658;
        public static final int black = 2131099649;
        public static final int darkGray = 2131099650;
        public static final int darkgray = 2131099651;
        public static final int gray_background = 2131099662;
        public static final int lightGray = 2131099660;
        public static final int lightGreen = 2131099653;
        public static final int lightYellow = 2131099654;
        public static final int lightgray = 2131099652;
        public static final int orange = 2131099655;
        public static final int orange2 = 2131099656;
        public static final int text_color = 2131099661;
        public static final int title_bar_background = 2131099657;
        public static final int white = 2131099648;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131230720;
        public static final int activity_vertical_margin = 2131230721;
        public static final int welvarex_dialog_notice_dimen = 2131230724;
        public static final int welvarex_note_title = 2131230723;
        public static final int notice_size = 2131230722;
    }

    public static final class drawable {
        public static final int welvarex_alert_bg = 2130837829;
        public static final int welvarex_alert_btn_left_pressed = 2130837830;
        public static final int welvarex_alert_btn_right_pressed = 2130837831;
        public static final int welvarex_alert_btn_single_pressed = 2130837832;
        public static final int welvarex_alertdialog_left_selector = 2130837833;
        public static final int welvarex_alertdialog_right_selector = 2130837834;
        public static final int welvarex_alertdialog_single_selector = 2130837835;
        public static final int welvarex_blink = 2130837836;
        public static final int welvarex_blink1 = 2130837837;
        public static final int welvarex_blink2 = 2130837838;
        public static final int welvarex_dialog_icon_glasses = 2130837839;
        public static final int welvarex_dialog_icon_light = 2130837840;
        public static final int welvarex_dialog_icon_phone = 2130837841;
        public static final int welvarex_dialog_icon_time = 2130837842;
        public static final int welvarex_icon_novoice = 2130837843;
        public static final int welvarex_icon_return = 2130837844;
        public static final int welvarex_icon_voice = 2130837845;
        public static final int welvarex_main_bg = 2130837846;
        public static final int welvarex_mask_background = 2130837847;
        public static final int welvarex_mouth = 2130837848;
        public static final int welvarex_mouth1 = 2130837849;
        public static final int welvarex_mouth2 = 2130837850;
        public static final int welvarex_nod = 2130837851;
        public static final int welvarex_nod1 = 2130837852;
        public static final int welvarex_nod2 = 2130837853;
        public static final int welvarex_nod3 = 2130837854;
        public static final int welvarex_nod4 = 2130837855;
        public static final int welvarex_nod5 = 2130837856;
        public static final int welvarex_notice_bg = 2130837857;
        public static final int welvarex_pic_five = 2130837858;
        public static final int welvarex_pic_fivesolid = 2130837859;
        public static final int welvarex_pic_four = 2130837860;
        public static final int welvarex_pic_foursolid = 2130837861;
        public static final int welvarex_pic_one = 2130837862;
        public static final int welvarex_pic_onesolid = 2130837863;
        public static final int welvarex_pic_three = 2130837864;
        public static final int welvarex_pic_threesolid = 2130837865;
        public static final int welvarex_pic_two = 2130837866;
        public static final int welvarex_pic_twosolid = 2130837867;
        public static final int welvarex_round_button = 2130837868;
        public static final int welvarex_round_shape = 2130837869;
        public static final int welvarex_trans_bg = 2130837870;
        public static final int welvarex_yaw = 2130837871;
        public static final int welvarex_yaw1 = 2130837872;
        public static final int welvarex_yaw2 = 2130837873;
        public static final int welvarex_yaw3 = 2130837874;
        public static final int welvarex_yaw4 = 2130837875;
        public static final int welvarex_yaw5 = 2130837876;
    }

    public static final class id {
        public static final int anim_frame = 2131427724;
        public static final int btn_neg = 2131427747;
        public static final int btn_pos = 2131427748;
        public static final int dialog_cancel = 2131427736;
        public static final int dialog_content = 2131427732;
        public static final int dialog_ok = 2131427734;
        public static final int dialog_title = 2131427731;
        public static final int image = 2131427480;
        public static final int image_mask = 2131427720;
        public static final int img_line = 2131427735;
        public static final int lLayout_bg = 2131427729;
        public static final int welvarex_dialog_btn = 2131427733;
        public static final int welvarex_dialog_content = 2131427730;
        public static final int welvarex_return_btn = 2131427722;
        public static final int welvarex_sound_play_btn = 2131427723;
        public static final int noteText = 2131427725;
        public static final int noteText1 = 2131427744;
        public static final int noticeLinearLayout = 2131427721;
        public static final int noticeView = 2131427743;
        public static final int note_line1 = 2131427737;
        public static final int note_line3 = 2131427738;
        public static final int notNoteCheckbox = 2131427739;
        public static final int overlapFragment = 2131427719;
        public static final int start_button = 2131427740;
        public static final int surfaceViewCamera = 2131427741;
        public static final int surfaceViewOverlap = 2131427742;
        public static final int time_view = 2131427727;
        public static final int txt_msg = 2131427746;
        public static final int txt_title = 2131427745;
        public static final int viewGroup = 2131427726;
        public static final int wait_time_notice = 2131427728;
    }

    public static final class integer {
        public static final int animation_action_time = 2131165184;
        public static final int welvarex_max_time = 2131165185;
    }

    public static final class layout {
        public static final int welvarex_activity_liveness = 2130903123;
        public static final int welvarex_activity_liveness_dialog = 2130903124;
        public static final int welvarex_activity_liveness_note = 2130903125;
        public static final int welvarex_fragment_camera_overlap = 2130903126;
        public static final int welvarex_layout_open_mouth_anim = 2130903127;
        public static final int welvarex_view_alertdialog = 2130903128;
    }

    public static final class string {
        public static final int blink = 2131296276;
        public static final int cancel = 2131296271;
        public static final int welvarex_cancel_text = 2131296292;
        public static final int welvarex_failure_dialog_glasses_notice = 2131296290;
        public static final int welvarex_failure_dialog_light_notice = 2131296288;
        public static final int welvarex_failure_dialog_phone_notice = 2131296289;
        public static final int welvarex_failure_dialog_time_notice = 2131296291;
        public static final int welvarex_failure_dialog_title = 2131296281;
        public static final int welvarex_note_main_text = 2131296282;
        public static final int welvarex_note_noglasses_text = 2131296283;
        public static final int welvarex_note_nohat_text = 2131296284;
        public static final int welvarex_note_not_note_next = 2131296286;
        public static final int welvarex_note_start_detect = 2131296287;
        public static final int welvarex_note_toodark_text = 2131296285;
        public static final int welvarex_ok_text = 2131296293;
        public static final int liveDetect = 2131296280;
        public static final int liveface = 2131296273;
        public static final int mouth = 2131296277;
        public static final int multiImg = 2131296275;
        public static final int nod = 2131296278;
        public static final int note_01 = 2131296260;
        public static final int note_blink = 2131296262;
        public static final int note_cancel = 2131296270;
        public static final int note_done_detect = 2131296261;
        public static final int note_mouth = 2131296263;
        public static final int note_nod = 2131296264;
        public static final int note_yaw = 2131296265;
        public static final int restart_preview = 2131296272;
        public static final int result_note = 2131296257;
        public static final int sensetime_app_name = 2131296256;
        public static final int singleImg = 2131296274;
        public static final int start_button = 2131296259;
        public static final int start_note = 2131296258;
        public static final int time_out_dialog_msg = 2131296266;
        public static final int time_out_dialog_title = 2131296268;
        public static final int track_missed_dialog_msg = 2131296267;
        public static final int track_missed_dialog_title = 2131296269;
        public static final int yaw = 2131296279;
    }

    public static final class style {
        public static final int AlertDialogStyle = 2131361792;
    }

    public static final class styleable {
        public static final int CircleTimeView_circle_color = 1;
        public static final int CircleTimeView_circle_width = 0;
        public static final int CircleTimeView_max_time = 2;
        public static final int CircleTimeView_redus_color = 5;
        public static final int CircleTimeView_text_color = 4;
        public static final int CircleTimeView_text_redus = 6;
        public static final int CircleTimeView_text_size = 3;
        public static final int[] CircleTimeView = {2130771968, 2130771969, 2130771970, 2130771971, 2130771972, 2130771973, 2130771974};
    }
}
