/*
 * Callbacks for a WeChatClient share, one for each errCode that WeChat's answer can carry.
 */
package com.garnetro.wechathelper.listener

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX

/**
 * Outcome of a WeChatClient share. After onWeChatShareStart exactly one of the others is called,
 * with WeChat's answer (null when the request could not be handed to WeChat); onNotInstall alone
 * is called when WeChat is not on the device.
 */
interface OnWeChatShareListener {
    /**
     * Called right before the request is sent.
     */
    fun onWeChatShareStart()

    /**
     * ERR_OK; the next three match ERR_USER_CANCEL, ERR_AUTH_DENIED and ERR_SENT_FAILED in order.
     */
    fun onWeChatShareSuccess(resp: SendMessageToWX.Resp?)

    fun onWeChatShareCancel(resp: SendMessageToWX.Resp?)

    fun onWeChatShareAuthDenied(resp: SendMessageToWX.Resp?)

    fun onWeChatShareSentFailed(resp: SendMessageToWX.Resp?)

    /**
     * Any errCode without a method of its own.
     */
    fun onWeChatShareError(resp: SendMessageToWX.Resp?)

    fun onNotInstall()
}
