/*
 * Callbacks that WeChatClient drives through a login, from sending the request to the fetched
 * profile; an error can come from WeChat's answer or from either web call.
 */
package com.garnetro.wechathelper.listener

import com.garnetro.wechathelper.net.response.AccessTokenInfo
import com.garnetro.wechathelper.net.response.WeChatUserInfo

/**
 * Outcome of WeChatClient.authLogin. After onWeChatAuthLoginStart exactly one of the others is
 * called; onNotInstall alone is called when WeChat is not on the device.
 */
interface OnWeChatAuthLoginListener {
    /**
     * Called right before the request is sent, so a failed send is followed by
     * onWeChatAuthLoginError.
     */
    fun onWeChatAuthLoginStart()

    /**
     * The user agreed and the code was exchanged for a token and the user's profile.
     */
    fun onWeChatAuthLoginSuccess(accessTokenInfo: AccessTokenInfo?, weChatUserInfo: WeChatUserInfo?)

    /**
     * Called when WeChat answers ERR_USER_CANCEL.
     */
    fun onWeChatAuthLoginCancel()

    /**
     * Called when WeChat answers ERR_AUTH_DENIED.
     */
    fun onWeChatAuthLoginAuthDenied()

    /**
     * errorCode is WeChat's code: the SDK's errCode for a failed authorization, or the OAuth
     * API's errcode (or the HTTP status) for a failed exchange.
     */
    fun onWeChatAuthLoginError(errorCode: Int?, errorMessage: String?)

    fun onNotInstall()
}
