package com.melnoto.dialogs;

public final class R {

    private R() {}

    public static final class drawable {

        public static final int bg_popwin_round_white = ((int) 2131165286);
        public static final int bg_popwin_white = ((int) 2131165287);

        private drawable() {}
    }

    public static final class id {

        public static final int panel_inst_normal = ((int) 2131231245);
        public static final int pnl_container = ((int) 2131231269);
        public static final int sbnum = ((int) 2131231339);
        public static final int seekbar = ((int) 2131231362);
        public static final int txt_item = ((int) 2131231493);

        private id() {}
    }

    public static final class layout {

        public static final int item_string_option = ((int) 2131427461);
        public static final int popwin_string_option = ((int) 2131427557);
        public static final int size_select = ((int) 2131427582);

        private layout() {}
    }

    public static final class string {

        public static final int curr_size = ((int) 2131689546);

        private string() {}
    }
}
