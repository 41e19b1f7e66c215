/*
 * Gson target for the profile request; fields match the reply's keys by name and stay null when
 * absent.
 */
package com.garnetro.wechathelper.net.response

/**
 * Reply of WeChat's /sns/userinfo. A failed request carries only errcode and errmsg.
 */
class WeChatUserInfo {
    var nickname: String? = null

    /**
     * URL of the user's WeChat avatar; empty when the user has none.
     */
    var headimgurl: String? = null

    var errcode: Int? = null

    var errmsg: String? = null
}
