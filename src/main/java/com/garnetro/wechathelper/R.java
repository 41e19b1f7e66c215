package com.garnetro.wechathelper;

public final class R {

    private R() {}

    public static final class string {

         public static final int app_name = ((int) 2131689505);

         private string() {}
    }

    public static final class xml {

         public static final int wechat_share_provider_paths = ((int) 2131886092);

         private xml() {}
    }
}
