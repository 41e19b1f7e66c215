package com.melnoto.netdisk;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int passedColor = 2130903856;
        public static final int selectColor = 2130903924;
        public static final int textSize = 2130904090;

        private attr() {
        }
    }

    public static final class color {

        public static final int black = 2131034154;

        public static final int light_green = 2131034255;
        public static final int purple_200 = 2131034753;

        public static final int purple_500 = 2131034754;
        public static final int purple_700 = 2131034755;
        public static final int teal_200 = 2131034773;
        public static final int teal_700 = 2131034774;
        public static final int white = 2131034816;

        private color() {
        }
    }

    public static final class drawable {
        public static final int ic_baseline_chevron_left_24 = 2131165340;

        private drawable() {
        }
    }

    public static final class id {
        public static final int add = 2131230802;
        public static final int breadCrumb = 2131230846;
        public static final int bread_scroller = 2131230847;
        public static final int btn_back = 2131230848;
        public static final int btn_clear = 2131230852;
        public static final int checkbox = 2131230880;
        public static final int file_list = 2131230986;
        public static final int icon = 2131231035;
        public static final int include_bottom_bar = 2131231063;
        public static final int label_ensure = 2131231085;
        public static final int label_meizhi = 2131231088;
        public static final int label_title = 2131231091;
        public static final int menu_delete = 2131231165;
        public static final int menu_download = 2131231166;
        public static final int menu_more = 2131231168;
        public static final int menu_move = 2131231169;
        public static final int more = 2131231185;
        public static final int name = 2131231216;
        public static final int pnl_copy = 2131231271;
        public static final int pnl_detail = 2131231272;
        public static final int pnl_new_folder = 2131231283;
        public static final int pnl_new_local = 2131231284;
        public static final int pnl_recyle = 2131231291;
        public static final int pnl_rename = 2131231292;
        public static final int pnl_sort_font = 2131231296;
        public static final int pnl_sort_name = 2131231297;
        public static final int pnl_sort_time = 2131231298;
        public static final int pnl_viewtype_grid = 2131231304;
        public static final int pnl_viewtype_list = 2131231305;
        public static final int progress = 2131231310;
        public static final int refresh_layout = 2131231324;
        public static final int searchview = 2131231361;
        public static final int tab = 2131231415;
        public static final int task_downloaded_list = 2131231431;
        public static final int task_list = 2131231432;
        public static final int task_uploaded_list = 2131231433;
        public static final int title = 2131231462;
        public static final int title2 = 2131231463;
        public static final int txt_createtime = 2131231490;
        public static final int txt_filename = 2131231491;
        public static final int txt_filesize = 2131231492;
        public static final int txt_modifytime = 2131231497;
        public static final int upload = 2131231512;
        public static final int viewpager = 2131231523;
        public static final int webview = 2131231527;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_disk_file_view = 2131427359;
        public static final int activity_disk_task = 2131427360;
        public static final int activity_net_disk = 2131427376;
        public static final int activity_recycle = 2131427378;
        public static final int activity_select_disk_file = 2131427381;
        public static final int activity_select_disk_folder = 2131427382;
        public static final int fragment_download = 2131427419;
        public static final int fragment_upload = 2131427432;
        public static final int include_bottom_bar = 2131427436;
        public static final int item_down_loaded = 2131427447;
        public static final int item_node = 2131427459;
        public static final int item_task = 2131427463;
        public static final int item_up_loaded = 2131427464;
        public static final int view_empty = 2131427607;
        public static final int view_empty_task = 2131427624;
        public static final int view_netdisk_create = 2131427631;
        public static final int view_netdisk_detail = 2131427632;
        public static final int view_netdisk_menu = 2131427633;
        public static final int view_netdisk_more = 2131427634;

        private layout() {
        }
    }

    public static final class mipmap {
        public static final int add = 2131558401;
        public static final int copy = 2131558411;
        public static final int detail = 2131558412;
        public static final int file_coach = 2131558416;
        public static final int file_music = 2131558417;
        public static final int file_pdf = 2131558418;
        public static final int file_pic = 2131558419;
        public static final int file_ppt = 2131558420;
        public static final int file_rar = 2131558421;
        public static final int file_txt = 2131558422;
        public static final int file_unknown = 2131558423;
        public static final int file_video = 2131558424;
        public static final int file_word = 2131558425;
        public static final int file_xls = 2131558426;
        public static final int folder = 2131558427;
        public static final int local_path = 2131558445;
        public static final int menu_copy = 2131558451;
        public static final int menu_delete = 2131558452;
        public static final int menu_download = 2131558453;
        public static final int menu_info = 2131558454;
        public static final int menu_move = 2131558455;
        public static final int menu_rename = 2131558456;
        public static final int more = 2131558458;
        public static final int new_folder = 2131558462;
        public static final int recycle_clear = 2131558481;
        public static final int rename = 2131558482;
        public static final int sort_font = 2131558488;
        public static final int sort_name = 2131558489;
        public static final int sort_time = 2131558490;
        public static final int upload = 2131558494;
        public static final int viewtype_grid = 2131558496;
        public static final int viewtype_list = 2131558497;

        private mipmap() {
        }
    }

    public static final class string {
        public static final int confirm = 2131689540;
        public static final int content_delete = 2131689541;
        public static final int content_meizhi_delete = 2131689542;
        public static final int content_recycle_clear = 2131689543;
        public static final int copy = 2131689544;
        public static final int detail = 2131689551;
        public static final int empty_document_list = 2131689554;
        public static final int empty_task_list = 2131689555;
        public static final int ensure = 2131689556;
        public static final int file_download = 2131689569;
        public static final int file_downloaded = 2131689570;
        public static final int file_downloading = 2131689571;
        public static final int file_upload = 2131689572;
        public static final int file_uploaded = 2131689573;
        public static final int file_uploading = 2131689574;
        public static final int input_folder_name = 2131689601;
        public static final int input_new_name = 2131689602;
        public static final int menu_delete = 2131689672;
        public static final int menu_download = 2131689673;
        public static final int menu_more = 2131689674;
        public static final int menu_move = 2131689675;
        public static final int menu_share = 2131689676;
        public static final int new_folder = 2131689724;
        public static final int recycle_clear = 2131689756;
        public static final int recyle = 2131689757;
        public static final int rename = 2131689760;
        public static final int select_album = 2131689771;
        public static final int select_file = 2131689772;
        public static final int select_node = 2131689773;
        public static final int select_photo = 2131689774;
        public static final int share = 2131689776;
        public static final int take_photo = 2131689783;
        public static final int task_manage = 2131689784;
        public static final int title_delete = 2131689787;
        public static final int title_meizhi_delete = 2131689788;
        public static final int toast_copy_suc = 2131689791;
        public static final int toast_creating = 2131689794;
        public static final int toast_download_suc = 2131689796;
        public static final int toast_info_complete = 2131689797;
        public static final int toast_info_less = 2131689798;
        public static final int toast_is_downloading = 2131689799;
        public static final int toast_loading = 2131689801;
        public static final int toast_permission = 2131689803;
        public static final int toast_publishing = 2131689808;
        public static final int toast_save_fail = 2131689809;
        public static final int toast_save_suc = 2131689811;
        public static final int toast_saving = 2131689813;
        public static final int toast_sel_file = 2131689814;
        public static final int toast_upload_fail = 2131689818;
        public static final int toast_upload_file = 2131689819;
        public static final int toast_upload_file_suc = 2131689820;
        public static final int upload_file = 2131689831;
        public static final int upload_local_file = 2131689832;

        private string() {
        }
    }

    public static final class style {
        public static final int AppTheme = 2131755016;
        public static final int BottomDialog = 2131755283;
        public static final int Theme_QhEasyShare = 2131755660;
        public static final int Theme_TrasctionBar = 2131755661;

        private style() {
        }
    }

    public static final class styleable {
        public static final int QhBreadCrumb_passedColor = 0;
        public static final int QhBreadCrumb_selectColor = 1;
        public static final int QhBreadCrumb_textSize = 2;
        public static final int[] QhBreadCrumb = {
                attr.passedColor, attr.selectColor, attr.textSize
        };

        private styleable() {
        }
    }
}
