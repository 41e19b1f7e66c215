/*
 * Gson target for the token exchange; every field is nullable because success and failure replies
 * carry different fields.
 */
package com.garnetro.wechathelper.net.response

import com.google.gson.annotations.SerializedName

/**
 * Reply of WeChat's /sns/oauth2/access_token. A failed exchange carries only errcode and
 * errmsg.
 */
class AccessTokenInfo {
    /**
     * Maps the reply's snake_case key; the other fields match their keys by name.
     */
    @SerializedName("access_token")
    var accessToken: String? = null

    var openid: String? = null

    /**
     * The user's id across all apps of the same WeChat open-platform account.
     */
    var unionid: String? = null

    var errcode: Int? = null

    var errmsg: String? = null
}
