package com.galvotec.fybaseapp;

public final class R {
    private R() {}

    public static final class anim {
        public static final int page_slide_in_left = 2130772005;
        public static final int page_slide_in_right = 2130772006;
        public static final int page_slide_out_left = 2130772007;
        public static final int page_slide_out_right = 2130772008;

        private anim() {}
    }

    public static final class color {
        public static final int bg_color = 2131034145;
        public static final int bg_pressed = 2131034146;
        public static final int bgbuttongray = 2131034147;
        public static final int bgdark = 2131034148;
        public static final int bggray = 2131034149;
        public static final int bglighter = 2131034150;
        public static final int bglightgray = 2131034151;
        public static final int bgred = 2131034152;
        public static final int bgslightdark = 2131034153;
        public static final int black = 2131034154;
        public static final int black_desc = 2131034155;
        public static final int black_title = 2131034156;
        public static final int blue = 2131034157;
        public static final int bright_white = 2131034164;
        public static final int colorAccent = 2131034172;
        public static final int colorAmberLight = 2131034173;
        public static final int colorBlueDark = 2131034174;
        public static final int colorBlueLight = 2131034175;
        public static final int colorCyanDark = 2131034176;
        public static final int colorCyanLight = 2131034177;
        public static final int colorEmeraldDark = 2131034178;
        public static final int colorGreenDark = 2131034179;
        public static final int colorGreenDarker = 2131034180;
        public static final int colorGreenLight = 2131034181;
        public static final int colorOliveLight = 2131034182;
        public static final int colorOrangeDark = 2131034183;
        public static final int colorOrangeLight = 2131034184;
        public static final int colorPrimary = 2131034185;
        public static final int colorPrimaryDark = 2131034186;
        public static final int colorVioletDark = 2131034187;
        public static final int colorVioletLight = 2131034188;
        public static final int color_lighter_gray = 2131034189;
        public static final int dark = 2131034191;
        public static final int dark_yellow = 2131034192;
        public static final int darkgray = 2131034193;
        public static final int darkred = 2131034194;
        public static final int detrimental_white = 2131034233;
        public static final int disabled_button = 2131034238;
        public static final int divider = 2131034239;
        public static final int gray = 2131034244;
        public static final int graylight = 2131034245;
        public static final int green = 2131034246;
        public static final int greenDark = 2131034247;
        public static final int highlight = 2131034249;
        public static final int highlightblue = 2131034250;
        public static final int light_blue = 2131034253;
        public static final int light_gray = 2131034254;
        public static final int light_green = 2131034255;
        public static final int light_pink = 2131034256;
        public static final int light_red = 2131034257;
        public static final int light_white = 2131034258;
        public static final int light_white2 = 2131034259;
        public static final int light_yellow = 2131034260;
        public static final int lightblue = 2131034261;
        public static final int lighter = 2131034262;
        public static final int lighter_gray = 2131034263;
        public static final int lightgray = 2131034264;
        public static final int linegray = 2131034265;
        public static final int linelighter = 2131034266;
        public static final int linkurl_blue = 2131034267;
        public static final int red = 2131034757;
        public static final int slightblue = 2131034764;
        public static final int smart_white = 2131034765;
        public static final int split = 2131034766;
        public static final int text_black = 2131034778;
        public static final int transGreenDarker = 2131034781;
        public static final int trans_bglightgray = 2131034782;
        public static final int trans_black = 2131034783;
        public static final int trans_gray = 2131034784;
        public static final int trans_lighter_gray = 2131034785;
        public static final int trans_yellow = 2131034786;
        public static final int transdarkgray = 2131034787;
        public static final int transhighlight = 2131034788;
        public static final int transparent = 2131034789;
        public static final int transparent_gray = 2131034790;
        public static final int white = 2131034816;
        public static final int yellow = 2131034817;

        private color() {}
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131099730;
        public static final int activity_vertical_margin = 2131099731;
        public static final int app_img_height = 2131099732;
        public static final int app_img_width = 2131099733;
        public static final int backimg_height = 2131099735;
        public static final int backimg_height_lg = 2131099736;
        public static final int backimg_height_sm = 2131099737;
        public static final int bottom_seekbar_height = 2131099747;
        public static final int bottom_tab_badge_outsize = 2131099748;
        public static final int bottom_tab_half_width = 2131099749;
        public static final int bottom_tab_height = 2131099750;
        public static final int bottom_tab_icon_outsize = 2131099751;
        public static final int bottom_tab_icon_size = 2131099752;
        public static final int bottom_tab_width = 2131099753;
        public static final int button_height = 2131099754;
        public static final int button_height_md = 2131099755;
        public static final int button_height_tiny = 2131099756;
        public static final int button_margin_top = 2131099757;
        public static final int button_width_larger = 2131099758;
        public static final int button_width_lg = 2131099759;
        public static final int button_width_lg_half = 2131099760;
        public static final int edittext_height = 2131099849;
        public static final int edittext_icon = 2131099850;
        public static final int edittext_padding = 2131099851;
        public static final int fragment_actionbar_largesize = 2131099873;
        public static final int fragment_actionbar_size = 2131099874;
        public static final int grid_item_size = 2131099875;
        public static final int grid_item_size_larger = 2131099876;
        public static final int half_icon_size_larger = 2131099877;
        public static final int head_icon_size = 2131099878;
        public static final int head_icon_size_half = 2131099879;
        public static final int head_icon_size_larger = 2131099880;
        public static final int head_icon_size_larger_half = 2131099881;
        public static final int icon_bar_height = 2131099894;
        public static final int icon_bar_width = 2131099895;
        public static final int icon_size = 2131099896;
        public static final int icon_size_larger = 2131099897;
        public static final int icon_size_lg = 2131099898;
        public static final int icon_size_sm = 2131099899;
        public static final int icon_size_xlarger = 2131099900;
        public static final int icon_size_xsm = 2131099901;
        public static final int icon_size_xxlarger = 2131099902;
        public static final int icon_size_xxsm = 2131099903;
        public static final int icon_size_xxxsm = 2131099904;
        public static final int item_button_height = 2131099905;
        public static final int item_button_width = 2131099906;
        public static final int item_button_width_sm = 2131099907;
        public static final int item_checkbox_size = 2131099908;
        public static final int item_edittext_size = 2131099909;
        public static final int item_face_size = 2131099910;
        public static final int item_height = 2131099911;
        public static final int item_height_lg = 2131099912;
        public static final int item_icon_outsize = 2131099913;
        public static final int item_icon_size = 2131099914;
        public static final int item_icon_size_md = 2131099915;
        public static final int item_icon_size_sm = 2131099916;
        public static final int item_imggo_size = 2131099917;
        public static final int item_right_margin = 2131099918;
        public static final int item_size_lg = 2131099919;
        public static final int item_size_xlg = 2131099920;
        public static final int left_text_width = 2131099924;
        public static final int margin = 2131100081;
        public static final int margin_lg = 2131100082;
        public static final int margin_sm = 2131100083;
        public static final int margin_xlg = 2131100084;
        public static final int margin_xxlg = 2131100085;
        public static final int margin_xxxlg = 2131100086;
        public static final int margin_xxxxlg = 2131100087;
        public static final int meizhi_height = 2131100158;
        public static final int meizhi_width = 2131100159;
        public static final int number_picker_width = 2131100371;
        public static final int number_picket_height = 2131100372;
        public static final int padding = 2131100373;
        public static final int padding_horizontal = 2131100374;
        public static final int padding_md = 2131100375;
        public static final int padding_sm = 2131100376;
        public static final int padding_vertical = 2131100377;
        public static final int padding_xsm = 2131100378;
        public static final int pnl_height = 2131100379;
        public static final int pnl_height_larger = 2131100380;
        public static final int pnl_heigth_dialog = 2131100381;
        public static final int pnl_lg_height = 2131100382;
        public static final int pnl_sm_height = 2131100383;
        public static final int pnl_vertical_margin = 2131100384;
        public static final int progress_bar_height = 2131100390;
        public static final int progress_height = 2131100391;
        public static final int qrcode_size = 2131100392;
        public static final int qrcode_size_sm = 2131100393;
        public static final int qrcode_size_xsm = 2131100394;
        public static final int size_logo = 2131100414;
        public static final int split = 2131100416;
        public static final int tab_height = 2131100421;
        public static final int text_height = 2131100435;
        public static final int text_height_lg = 2131100436;
        public static final int text_height_sm = 2131100437;
        public static final int textsize = 2131100438;
        public static final int textsize_badge = 2131100439;
        public static final int textsize_bottom_tab = 2131100440;
        public static final int textsize_larger = 2131100441;
        public static final int textsize_lg = 2131100442;
        public static final int textsize_md = 2131100443;
        public static final int textsize_sm = 2131100444;
        public static final int textsize_top_tab = 2131100445;
        public static final int textsize_xlg = 2131100446;
        public static final int textsize_xmd = 2131100447;
        public static final int textsize_xsm = 2131100448;
        public static final int textsize_xxlarger = 2131100449;
        public static final int textsize_xxxlarger = 2131100450;
        public static final int thumbnail_height = 2131100451;
        public static final int thumbnail_width = 2131100452;
        public static final int title_text_size = 2131100453;
        public static final int title_width = 2131100454;
        public static final int toolbar_height = 2131100455;
        public static final int toolbar_lg_height = 2131100456;
        public static final int toolbar_sm_height = 2131100457;
        public static final int top_tab_height = 2131100466;

        private dimen() {}
    }

    public static final class drawable {
        public static final int bg_button_black = 2131165273;
        public static final int bg_button_blue = 2131165274;
        public static final int bg_button_gray = 2131165275;
        public static final int bg_button_lightblue = 2131165276;
        public static final int bg_button_lightgray = 2131165277;
        public static final int bg_button_primary = 2131165278;
        public static final int bg_button_red = 2131165279;
        public static final int bg_button_round = 2131165280;
        public static final int bg_button_white = 2131165281;
        public static final int bg_button_yellow = 2131165282;
        public static final int bg_corner_gray = 2131165283;
        public static final int bg_corner_gray2 = 2131165284;
        public static final int bg_corner_gray3 = 2131165285;
        public static final int bg_rect_gray = 2131165288;
        public static final int bg_rect_lightgray = 2131165289;
        public static final int bg_rect_lightgray2 = 2131165290;
        public static final int bg_rect_white = 2131165291;
        public static final int button_corner_blue = 2131165303;
        public static final int button_corner_gray = 2131165304;
        public static final int button_corner_graylight = 2131165305;
        public static final int button_corner_green = 2131165306;
        public static final int button_corner_lightgray = 2131165307;
        public static final int button_corner_lightred = 2131165308;
        public static final int button_corner_transparent = 2131165309;
        public static final int ic_index_dashboard = 2131165365;

        private drawable() {}
    }

    public static final class id {
        public static final int progressBar2 = 2131231311;
        public static final int tv_desc = 2131231481;

        private id() {}
    }

    public static final class layout {
        public static final int view_loading = 2131427628;

        private layout() {}
    }

    public static final class mipmap {
        public static final int img_bean = 2131558434;
        public static final int img_flash_top = 2131558436;
        public static final int snow_day = 2131558487;

        private mipmap() {}
    }

    public static final class string {
        public static final int app_name = 2131689505;
        public static final int cancel = 2131689524;
        public static final int no = 2131689729;
        public static final int ok = 2131689732;
        public static final int save = 2131689765;
        public static final int yes = 2131689847;

        private string() {}
    }

    public static final class style {
        public static final int FeiYu_Theme = 2131755302;
        public static final int FeiYu_Theme_NoActionBar = 2131755303;
        public static final int FeiYu_Theme_ToolBar = 2131755304;
        public static final int FeiYu_Theme_ToolBar_PopupMenu = 2131755305;
        public static final int FeiYu_Theme_ToolBar_Title = 2131755306;
        public static final int Meizhi_Theme_NoActionBar = 2131755344;
        public static final int WindowAnimStyle = 2131756107;
        public static final int dialog_transparent = 2131756110;

        private style() {}
    }
}
