package com.melnoto.easyshare;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    private R() {}

    public static final class anim {
        private anim() {}

        public static final int shake = 2130772011;
    }

    public static final class attr {
        private attr() {}

        public static final int arcWidth = 2130903096;
        public static final int backgroundColor = 2130903109;
        public static final int initHeight = 2130903567;
        public static final int nestedScrollingEnabled = 2130903831;
        public static final int textColor = 2130904077;
    }

    public static final class color {
        private color() {}

        public static final int black = 2131034154;
        public static final int colorPrimary = 2131034185;
        public static final int colorPrimaryDark = 2131034186;
        public static final int cover = 2131034190;
        public static final int light_green = 2131034255;
        public static final int purple_200 = 2131034753;
        public static final int purple_500 = 2131034754;
        public static final int purple_700 = 2131034755;
        public static final int teal_200 = 2131034773;
        public static final int teal_700 = 2131034774;
        public static final int white = 2131034816;
    }

    public static final class drawable {
        private drawable() {}

        public static final int bg_border = 2131165272;
        public static final int bg_top_round_white = 2131165292;
        public static final int bottombar_color_selector = 2131165294;
        public static final int corners_review_cansend = 2131165310;
        public static final int corners_review_layout = 2131165311;
        public static final int corners_review_send = 2131165312;
        public static final int ic_baseline_account_circle_24 = 2131165335;
        public static final int ic_baseline_add_24 = 2131165337;
        public static final int ic_baseline_arrow_right_alt_24 = 2131165338;
        public static final int ic_baseline_chevron_left_24 = 2131165340;
        public static final int ic_baseline_chevron_right_24 = 2131165341;
        public static final int ic_baseline_done_24 = 2131165342;
        public static final int ic_baseline_expand_less_24 = 2131165343;
        public static final int ic_baseline_expand_more_24 = 2131165344;
        public static final int ic_baseline_keyboard_arrow_down_24 = 2131165345;
        public static final int ic_baseline_keyboard_arrow_up_24 = 2131165346;
        public static final int ic_baseline_more_horiz_24 = 2131165348;
        public static final int ic_baseline_more_vert_24 = 2131165349;
        public static final int ic_baseline_refresh_24 = 2131165351;
        public static final int ic_baseline_search_24 = 2131165352;
        public static final int ic_launcher_background = 2131165367;
        public static final int ic_launcher_foreground = 2131165368;
        public static final int round_conor_light_blue = 2131165446;
        public static final int round_conor_light_green = 2131165447;
        public static final int round_conor_light_white = 2131165448;
        public static final int round_gray = 2131165449;
        public static final int round_light_red = 2131165450;
    }

    public static final class id {
        private id() {}

        public static final int album = 2131230803;
        public static final int album_list = 2131230804;
        public static final int annonce_main_coordinator = 2131230815;
        public static final int appbar = 2131230816;
        public static final int appname = 2131230817;
        public static final int arrow = 2131230820;
        public static final int attach_view = 2131230823;
        public static final int bottom_navigation_bar = 2131230840;
        public static final int bread = 2131230845;
        public static final int btn_back = 2131230848;
        public static final int btn_bind = 2131230849;
        public static final int btn_cancel = 2131230850;
        public static final int btn_cancel_account = 2131230851;
        public static final int btn_ensure = 2131230853;
        public static final int btn_follow = 2131230854;
        public static final int btn_login = 2131230855;
        public static final int btn_logout = 2131230856;
        public static final int btn_next = 2131230857;
        public static final int btn_ok = 2131230858;
        public static final int btn_prev = 2131230859;
        public static final int btn_publish = 2131230860;
        public static final int btn_reg = 2131230861;
        public static final int btn_reset = 2131230862;
        public static final int btn_retrieve_pass = 2131230863;
        public static final int btn_save_draft = 2131230864;
        public static final int btn_sms = 2131230866;
        public static final int btn_weixin = 2131230867;
        public static final int build = 2131230868;
        public static final int cancel = 2131230871;
        public static final int changelayout = 2131230879;
        public static final int checkbox = 2131230880;
        public static final int collapsing = 2131230894;
        public static final int comment = 2131230900;
        public static final int comment_list = 2131230901;
        public static final int content = 2131230905;
        public static final int content_layout = 2131230907;
        public static final int cover = 2131230914;
        public static final int delete = 2131230932;
        public static final int desc = 2131230935;
        public static final int dialog_comment_content = 2131230942;
        public static final int dialog_comment_send = 2131230943;
        public static final int edit_newpass1 = 2131230960;
        public static final int edit_newpass2 = 2131230961;
        public static final int edit_oldpass = 2131230962;
        public static final int et_account = 2131230970;
        public static final int et_name = 2131230971;
        public static final int et_pass = 2131230972;
        public static final int et_pass2 = 2131230973;
        public static final int et_phone = 2131230974;
        public static final int et_title = 2131230975;
        public static final int et_verifycode = 2131230976;
        public static final int expand = 2131230978;
        public static final int fasion_num = 2131230984;
        public static final int fav_num = 2131230985;
        public static final int file_list = 2131230986;
        public static final int flexible_example_toolbar = 2131230999;
        public static final int flowTagLayout = 2131231002;
        public static final int follow = 2131231005;
        public static final int followed_list = 2131231006;
        public static final int footprint_list = 2131231007;
        public static final int fragment = 2131231009;
        public static final int fragments = 2131231011;
        public static final int guideline = 2131231024;
        public static final int headicon = 2131231026;
        public static final int hint = 2131231030;
        public static final int icon = 2131231035;
        public static final int icon1 = 2131231036;
        public static final int icon2 = 2131231037;
        public static final int icon3 = 2131231038;
        public static final int icon4 = 2131231039;
        public static final int img_comment = 2131231052;
        public static final int img_cover = 2131231053;
        public static final int img_headicon = 2131231055;
        public static final int img_icon = 2131231056;
        public static final int img_star = 2131231057;
        public static final int inc_bottom_bar = 2131231061;
        public static final int inc_comment_bar = 2131231062;
        public static final int include_mainboard = 2131231064;
        public static final int include_meizhi = 2131231065;
        public static final int include_setting = 2131231066;
        public static final int include_userinfo = 2131231067;
        public static final int inputbox = 2131231069;
        public static final int label_app = 2131231082;
        public static final int label_category = 2131231083;
        public static final int label_desc = 2131231084;
        public static final int label_es_title = 2131231086;
        public static final int label_login_phone = 2131231087;
        public static final int label_meizhi = 2131231088;
        public static final int label_setting = 2131231089;
        public static final int label_tag = 2131231090;
        public static final int label_title = 2131231091;
        public static final int listview = 2131231105;
        public static final int look_num = 2131231116;
        public static final int manage = 2131231117;
        public static final int meizhi_icon = 2131231160;
        public static final int meizhi_list = 2131231161;
        public static final int meizhi_title = 2131231162;
        public static final int menu = 2131231163;
        public static final int more = 2131231185;
        public static final int mycollection = 2131231211;
        public static final int mycomment = 2131231212;
        public static final int myfollow = 2131231213;
        public static final int myfootprint = 2131231214;
        public static final int mypage = 2131231215;
        public static final int name = 2131231216;
        public static final int navi_mine = 2131231217;
        public static final int navi_new = 2131231218;
        public static final int navi_square = 2131231219;
        public static final int navigate = 2131231220;
        public static final int nestedScroller = 2131231228;
        public static final int nickname = 2131231230;
        public static final int panel_content = 2131231244;
        public static final int panel_loading = 2131231246;
        public static final int panel_progress = 2131231247;
        public static final int pnl_account = 2131231259;
        public static final int pnl_agreement = 2131231260;
        public static final int pnl_boot = 2131231261;
        public static final int pnl_bottombar = 2131231262;
        public static final int pnl_build_from_disk = 2131231263;
        public static final int pnl_build_from_file = 2131231264;
        public static final int pnl_category1 = 2131231265;
        public static final int pnl_category2 = 2131231266;
        public static final int pnl_code = 2131231267;
        public static final int pnl_comment = 2131231268;
        public static final int pnl_content = 2131231270;
        public static final int pnl_help = 2131231273;
        public static final int pnl_link_manage = 2131231274;
        public static final int pnl_main_page = 2131231275;
        public static final int pnl_material_manage = 2131231276;
        public static final int pnl_my_draft = 2131231277;
        public static final int pnl_mycomment = 2131231278;
        public static final int pnl_myfavs = 2131231279;
        public static final int pnl_myfollows = 2131231280;
        public static final int pnl_myfootprint = 2131231281;
        public static final int pnl_new = 2131231282;
        public static final int pnl_oldpass = 2131231285;
        public static final int pnl_pass = 2131231286;
        public static final int pnl_pass2 = 2131231287;
        public static final int pnl_phone = 2131231288;
        public static final int pnl_privacy = 2131231289;
        public static final int pnl_publish_type = 2131231290;
        public static final int pnl_select_file = 2131231293;
        public static final int pnl_setting = 2131231294;
        public static final int pnl_share = 2131231295;
        public static final int pnl_star = 2131231299;
        public static final int pnl_tags = 2131231300;
        public static final int pnl_topbar = 2131231301;
        public static final int pnl_userinfo = 2131231302;
        public static final int pnl_verifycode = 2131231303;
        public static final int policy_text = 2131231306;
        public static final int progress = 2131231310;
        public static final int publish_num = 2131231315;
        public static final int radio_policy = 2131231317;
        public static final int refresh_layout = 2131231324;
        public static final int scroller = 2131231348;
        public static final int search = 2131231349;
        public static final int search_key = 2131231356;
        public static final int searchview = 2131231361;
        public static final int serial = 2131231367;
        public static final int switchbtn = 2131231414;
        public static final int tab = 2131231415;
        public static final int tag_editer = 2131231421;
        public static final int te_desc = 2131231434;
        public static final int thumbnail_list = 2131231460;
        public static final int time = 2131231461;
        public static final int title = 2131231462;
        public static final int topbar = 2131231471;
        public static final int tv_header = 2131231482;
        public static final int txt_cate1 = 2131231486;
        public static final int txt_cate2 = 2131231487;
        public static final int txt_change_cover = 2131231488;
        public static final int txt_comment_count = 2131231489;
        public static final int txt_login_third = 2131231494;
        public static final int txt_look_count = 2131231495;
        public static final int txt_mark = 2131231496;
        public static final int txt_page = 2131231498;
        public static final int txt_refresh = 2131231499;
        public static final int txt_send_sms = 2131231500;
        public static final int txt_star = 2131231501;
        public static final int txt_success = 2131231502;
        public static final int txt_title = 2131231503;
        public static final int txt_version = 2131231504;
        public static final int userfragment = 2131231515;
        public static final int viewpager = 2131231523;
        public static final int web_docview = 2131231526;
        public static final int webview = 2131231527;
    }

    public static final class layout {
        private layout() {}

        public static final int activity_about = 2131427356;
        public static final int activity_binding_phone = 2131427357;
        public static final int activity_cancel_account = 2131427358;
        public static final int activity_login = 2131427361;
        public static final int activity_main = 2131427362;
        public static final int activity_meizhi_attach_view = 2131427363;
        public static final int activity_meizhi_build = 2131427364;
        public static final int activity_meizhi_homepage = 2131427365;
        public static final int activity_meizhi_publish = 2131427366;
        public static final int activity_meizhi_search = 2131427367;
        public static final int activity_meizhi_view = 2131427368;
        public static final int activity_meizhilist_album = 2131427369;
        public static final int activity_my_private_publish_list = 2131427370;
        public static final int activity_mycomment_list = 2131427371;
        public static final int activity_mydraft_list = 2131427372;
        public static final int activity_myfav_list = 2131427373;
        public static final int activity_myfollowed_list = 2131427374;
        public static final int activity_myfootprint_list = 2131427375;
        public static final int activity_policy = 2131427377;
        public static final int activity_register = 2131427379;
        public static final int activity_retrievepass = 2131427380;
        public static final int activity_settings = 2131427383;
        public static final int activity_splash = 2131427384;
        public static final int activity_tag_meizhi_list = 2131427385;
        public static final int activity_useredit = 2131427386;
        public static final int activity_webview = 2131427387;
        public static final int comment_dialog_layout = 2131427391;
        public static final int dialog_agreement = 2131427409;
        public static final int dialog_agreement_deny = 2131427410;
        public static final int dialog_change_password = 2131427411;
        public static final int fragment_album_list = 2131427414;
        public static final int fragment_build = 2131427415;
        public static final int fragment_build_from_disk = 2131427416;
        public static final int fragment_build_from_file = 2131427417;
        public static final int fragment_build_success = 2131427418;
        public static final int fragment_followedme = 2131427420;
        public static final int fragment_homepage_my_tab = 2131427421;
        public static final int fragment_homepage_other_tab = 2131427422;
        public static final int fragment_login_by_account = 2131427423;
        public static final int fragment_login_by_phone = 2131427424;
        public static final int fragment_meizhi_list = 2131427425;
        public static final int fragment_meizhi_search = 2131427426;
        public static final int fragment_mine = 2131427427;
        public static final int fragment_myfollowed = 2131427428;
        public static final int fragment_square = 2131427429;
        public static final int fragment_square_item = 2131427430;
        public static final int fragment_square_tab = 2131427431;
        public static final int fragment_users_search = 2131427433;
        public static final int header_footprint = 2131427434;
        public static final int include_comment_bar = 2131427437;
        public static final int include_mainboard = 2131427438;
        public static final int include_meizhi_view_bar = 2131427439;
        public static final int include_my_meizhi = 2131427440;
        public static final int include_settings = 2131427441;
        public static final int include_userinfo = 2131427442;
        public static final int item_album = 2131427443;
        public static final int item_cate = 2131427444;
        public static final int item_cate_item = 2131427445;
        public static final int item_comment = 2131427446;
        public static final int item_esfile = 2131427448;
        public static final int item_file = 2131427449;
        public static final int item_meizhi_album = 2131427450;
        public static final int item_meizhi_comment = 2131427451;
        public static final int item_meizhi_draft = 2131427452;
        public static final int item_meizhi_fav = 2131427453;
        public static final int item_meizhi_footprint = 2131427454;
        public static final int item_meizhi_homepage_published = 2131427455;
        public static final int item_meizhi_homepage_unpublished = 2131427456;
        public static final int item_meizhi_private_publish = 2131427457;
        public static final int item_meizhi_squre = 2131427458;
        public static final int item_page_thumbnail = 2131427460;
        public static final int item_user = 2131427465;
        public static final int preference_general = 2131427564;
        public static final int view_catetype_selector = 2131427606;
        public static final int view_empty = 2131427607;
        public static final int view_empty_comments = 2131427608;
        public static final int view_empty_comments_nologin = 2131427609;
        public static final int view_empty_fans = 2131427610;
        public static final int view_empty_fans_nologin = 2131427611;
        public static final int view_empty_favs = 2131427612;
        public static final int view_empty_favs_nologin = 2131427613;
        public static final int view_empty_files = 2131427614;
        public static final int view_empty_files_nologin = 2131427615;
        public static final int view_empty_follows = 2131427616;
        public static final int view_empty_follows_nologin = 2131427617;
        public static final int view_empty_footprint = 2131427618;
        public static final int view_empty_product = 2131427619;
        public static final int view_empty_product2 = 2131427620;
        public static final int view_empty_product2_nologin = 2131427621;
        public static final int view_empty_product_nologin = 2131427622;
        public static final int view_empty_square_follows = 2131427623;
        public static final int view_empty_task = 2131427624;
        public static final int view_empty_users = 2131427625;
        public static final int view_empty_users_nologin = 2131427626;
        public static final int view_internet_disconnect = 2131427627;
        public static final int view_meizhi_build = 2131427629;
        public static final int view_meizhi_list_in_album = 2131427630;
    }

    public static final class menu {
        private menu() {}

        public static final int menu_navigation = 2131492866;
    }

    public static final class mipmap {
        private mipmap() {}

        public static final int about = 2131558400;
        public static final int add = 2131558401;
        public static final int bg_bread = 2131558402;
        public static final int build = 2131558403;
        public static final int build_from_disk = 2131558404;
        public static final int build_from_file = 2131558405;
        public static final int category = 2131558406;
        public static final int collection = 2131558407;
        public static final int comment = 2131558408;
        public static final int comment_count = 2131558409;
        public static final int comment_empty = 2131558410;
        public static final int email = 2131558413;
        public static final int fav_empty = 2131558414;
        public static final int file = 2131558415;
        public static final int file_coach = 2131558416;
        public static final int follow = 2131558428;
        public static final int follow_empty = 2131558429;
        public static final int footprint = 2131558430;
        public static final int help = 2131558431;
        public static final int ic_launcher = 2131558432;
        public static final int ic_launcher_round = 2131558433;
        public static final int img_close_account = 2131558435;
        public static final int img_privacy = 2131558438;
        public static final int internet_disconnect = 2131558439;
        public static final int layout_land = 2131558440;
        public static final int layout_port = 2131558441;
        public static final int link_manage = 2131558442;
        public static final int load_fail = 2131558443;
        public static final int loading = 2131558444;
        public static final int look = 2131558446;
        public static final int main_page = 2131558447;
        public static final int material_add = 2131558448;
        public static final int material_manage = 2131558449;
        public static final int meizhi_add = 2131558450;
        public static final int menu_delete = 2131558452;
        public static final int mine = 2131558457;
        public static final int my_draft = 2131558459;
        public static final int my_page = 2131558460;
        public static final int myshare = 2131558461;
        public static final int nickname = 2131558463;
        public static final int notify = 2131558464;
        public static final int pass = 2131558465;
        public static final int phone = 2131558466;
        public static final int preficon_about = 2131558467;
        public static final int preficon_email = 2131558468;
        public static final int preficon_head = 2131558469;
        public static final int preficon_modifypass = 2131558470;
        public static final int preficon_nickname = 2131558471;
        public static final int preficon_phone = 2131558472;
        public static final int preficon_screenon = 2131558473;
        public static final int preficon_setting = 2131558474;
        public static final int preficon_topmeeting = 2131558475;
        public static final int preficon_viberate = 2131558476;
        public static final int preficon_wechat = 2131558477;
        public static final int product_empty = 2131558478;
        public static final int publish = 2131558479;
        public static final int publish_gray = 2131558480;
        public static final int search = 2131558483;
        public static final int search2 = 2131558484;
        public static final int setting = 2131558485;
        public static final int share = 2131558486;
        public static final int square = 2131558491;
        public static final int star = 2131558492;
        public static final int success = 2131558493;
        public static final int user_follow_empty = 2131558495;
        public static final int weixin = 2131558498;
    }

    public static final class string {
        private string() {}

        public static final int about = 2131689499;
        public static final int account_association = 2131689500;
        public static final int admin = 2131689501;
        public static final int album = 2131689502;
        public static final int album_cate = 2131689503;
        public static final int app_name = 2131689505;
        public static final int ask_for_bind_phone = 2131689507;
        public static final int ask_for_change_pass = 2131689508;
        public static final int attach_view = 2131689509;
        public static final int author = 2131689510;
        public static final int basic = 2131689511;
        public static final int bind_ensure = 2131689512;
        public static final int bind_phone = 2131689513;
        public static final int bind_success = 2131689514;
        public static final int bind_wechat = 2131689515;
        public static final int binded = 2131689516;
        public static final int cancel_account = 2131689525;
        public static final int cancel_account_desc = 2131689526;
        public static final int catetype_industry = 2131689527;
        public static final int catetype_information = 2131689528;
        public static final int change_headicon = 2131689529;
        public static final int change_pass = 2131689530;
        public static final int change_password_error = 2131689531;
        public static final int collection = 2131689537;
        public static final int comment = 2131689538;
        public static final int comment_suc = 2131689539;
        public static final int confirm = 2131689540;
        public static final int content_meizhi_delete = 2131689542;
        public static final int copy_link = 2131689545;
        public static final int delete_footprin_ensure = 2131689547;
        public static final int delete_footprint = 2131689548;
        public static final int deny_desc = 2131689549;
        public static final int deny_reason = 2131689550;
        public static final int edit = 2131689552;
        public static final int email = 2131689553;
        public static final int empty_document_list = 2131689554;
        public static final int empty_task_list = 2131689555;
        public static final int ensure = 2131689556;
        public static final int err_bind_fail = 2131689557;
        public static final int err_null_phone = 2131689558;
        public static final int err_null_verifycode = 2131689559;
        public static final int es_bebavior_collapseBehavior = 2131689561;
        public static final int es_bebavior_headerBehavior = 2131689562;
        public static final int expand = 2131689563;
        public static final int fan = 2131689568;
        public static final int find = 2131689575;
        public static final int follow = 2131689576;
        public static final int followed = 2131689577;
        public static final int footprint_cancel = 2131689578;
        public static final int footprint_manage = 2131689579;
        public static final int forget_pass = 2131689580;
        public static final int getcode = 2131689581;
        public static final int help = 2131689582;
        public static final int hint_action_cancel_account = 2131689584;
        public static final int hint_action_exit_logout = 2131689585;
        public static final int hint_bind_phone = 2131689586;
        public static final int hint_bind_wechat = 2131689587;
        public static final int hint_input_account = 2131689588;
        public static final int hint_input_complete = 2131689589;
        public static final int hint_input_newpass = 2131689590;
        public static final int hint_input_pass = 2131689591;
        public static final int hint_input_phone = 2131689592;
        public static final int hint_input_sms = 2131689593;
        public static final int hint_input_verify = 2131689594;
        public static final int hint_wechat_bind_phone = 2131689595;
        public static final int industry = 2131689599;
        public static final int infomatization = 2131689600;
        public static final int input_newpass1 = 2131689603;
        public static final int input_newpass2 = 2131689604;
        public static final int input_oldpass = 2131689605;
        public static final int input_password_error = 2131689606;
        public static final int label_bind_phone = 2131689609;
        public static final int label_published = 2131689610;
        public static final int label_register = 2131689611;
        public static final int label_review = 2131689612;
        public static final int label_review_fail = 2131689613;
        public static final int label_sms_resend = 2131689614;
        public static final int label_system = 2131689615;
        public static final int lasted = 2131689616;
        public static final int link_manage = 2131689617;
        public static final int login = 2131689620;
        public static final int login_pass = 2131689621;
        public static final int login_phone = 2131689622;
        public static final int logout = 2131689623;
        public static final int material_manage = 2131689653;
        public static final int meizhi_edit = 2131689670;
        public static final int meizhi_new = 2131689671;
        public static final int menu_delete = 2131689672;
        public static final int menu_more = 2131689674;
        public static final int mine = 2131689677;
        public static final int modify_pass = 2131689678;
        public static final int my_comment = 2131689715;
        public static final int my_draft = 2131689716;
        public static final int my_favs = 2131689717;
        public static final int my_follow = 2131689718;
        public static final int my_footprint = 2131689719;
        public static final int my_meizhi = 2131689720;
        public static final int my_page = 2131689721;
        public static final int my_share = 2131689722;
        public static final int myalbum = 2131689723;
        public static final int new_from_disk = 2131689725;
        public static final int new_from_file = 2131689726;
        public static final int nick_name = 2131689728;
        public static final int notbelong = 2131689731;
        public static final int pass_forget = 2131689733;
        public static final int password_changed = 2131689734;
        public static final int phone_num = 2131689740;
        public static final int please_login = 2131689741;
        public static final int please_sel = 2131689742;
        public static final int policy = 2131689743;
        public static final int policy_phone = 2131689744;
        public static final int policy_privacy = 2131689745;
        public static final int policy_service = 2131689746;
        public static final int pref_user_headicon = 2131689747;
        public static final int preview = 2131689749;
        public static final int product = 2131689751;
        public static final int publish = 2131689752;
        public static final int publish_ensure = 2131689753;
        public static final int publish_product = 2131689754;
        public static final int publish_success = 2131689755;
        public static final int regieter = 2131689758;
        public static final int register_ok = 2131689759;
        public static final int reply = 2131689761;
        public static final int reset_pass = 2131689762;
        public static final int reset_pass_suc = 2131689763;
        public static final int retrieve_pass = 2131689764;
        public static final int save_success = 2131689766;
        public static final int save_to_draft = 2131689767;
        public static final int search_tag = 2131689769;
        public static final int secrity = 2131689770;
        public static final int select_album = 2131689771;
        public static final int select_photo = 2131689774;
        public static final int setting = 2131689775;
        public static final int share = 2131689776;
        public static final int square = 2131689777;
        public static final int start_read = 2131689778;
        public static final int system = 2131689781;
        public static final int system_help = 2131689782;
        public static final int take_photo = 2131689783;
        public static final int the_app_name = 2131689785;
        public static final int timeunit_second = 2131689786;
        public static final int title_meizhi_delete = 2131689788;
        public static final int toast_agree_cancel_account = 2131689789;
        public static final int toast_attach_fail = 2131689790;
        public static final int toast_create_fail = 2131689792;
        public static final int toast_create_suc = 2131689793;
        public static final int toast_creating = 2131689794;
        public static final int toast_download_suc = 2131689796;
        public static final int toast_info_complete = 2131689797;
        public static final int toast_info_less = 2131689798;
        public static final int toast_is_downloading = 2131689799;
        public static final int toast_loading = 2131689801;
        public static final int toast_login_fail = 2131689802;
        public static final int toast_permission = 2131689803;
        public static final int toast_policy = 2131689804;
        public static final int toast_press_back = 2131689805;
        public static final int toast_publish_fail = 2131689806;
        public static final int toast_publish_suc = 2131689807;
        public static final int toast_publishing = 2131689808;
        public static final int toast_save_fail = 2131689809;
        public static final int toast_save_suc = 2131689811;
        public static final int toast_saving = 2131689813;
        public static final int toast_sel_file = 2131689814;
        public static final int toast_select_cate = 2131689815;
        public static final int toast_unfollow = 2131689817;
        public static final int unexpand = 2131689829;
        public static final int unfollow = 2131689830;
        public static final int user_name = 2131689833;
        public static final int user_setting = 2131689834;
        public static final int verify_code_get = 2131689837;
        public static final int view = 2131689838;
        public static final int wechat_auth_ligin_deny = 2131689839;
        public static final int wechat_auth_login_cancel = 2131689840;
        public static final int wechat_auth_login_errcode = 2131689841;
        public static final int wechat_auth_login_errinfo = 2131689842;
        public static final int wechat_auth_login_start = 2131689843;
        public static final int wechat_auth_login_suc = 2131689844;
        public static final int wechat_uninstall = 2131689845;
        public static final int work = 2131689846;
    }

    public static final class style {
        private style() {}

        public static final int AppTheme = 2131755016;
        public static final int BottomDialog = 2131755283;
        public static final int MeizhiTheme = 2131755345;
        public static final int Theme_QhEasyShare = 2131755660;
        public static final int Theme_TrasctionBar = 2131755661;
    }

    public static final class styleable {
        private styleable() {}

        public static final int[] CircleProgressBar = { 2130903096, 2130903109, 2130904077 };
        public static final int CircleProgressBar_arcWidth = 0;
        public static final int CircleProgressBar_backgroundColor = 1;
        public static final int CircleProgressBar_textColor = 2;
        public static final int[] ExpandLinearLayout = { 2130903567 };
        public static final int ExpandLinearLayout_initHeight = 0;
    }

    public static final class xml {
        private xml() {}

        public static final int backup_rules = 2131886080;
        public static final int data_extraction_rules = 2131886081;
        public static final int file_paths_public = 2131886082;
        public static final int network_config = 2131886083;
        public static final int preference_image = 2131886084;
        public static final int preference_settings = 2131886085;
        public static final int preference_userinfo = 2131886086;
    }
}
