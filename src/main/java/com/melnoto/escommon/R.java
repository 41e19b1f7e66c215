package com.melnoto.escommon;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static final int ic_baseline_account_circle_2_24 = 2131165336;
        public static final int ic_baseline_bubble_chart_24 = 2131165339;
        public static final int ic_baseline_person_outline_24 = 2131165350;

        private drawable() {
        }
    }

    public static final class mipmap {
        public static final int img_head = 2131558437;

        private mipmap() {
        }
    }
}
