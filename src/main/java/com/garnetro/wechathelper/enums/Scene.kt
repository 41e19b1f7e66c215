package com.garnetro.wechathelper.enums

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX

/**
 * Where a shared message goes in WeChat; value is the SDK's scene constant.
 */
enum class Scene(val value: Int) {
    /** A chat the user picks in WeChat. */
    Session(SendMessageToWX.Req.WXSceneSession)
}
