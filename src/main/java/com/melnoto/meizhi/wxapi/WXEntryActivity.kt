/*
 * A screen with no view that takes WeChat callbacks. Each incoming intent goes to
 * WeChatClient.handleIntent with this activity as the handler. The activity closes after onReq or
 * onResp, or at once if the intent is not accepted.
 */
package com.melnoto.meizhi.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.garnetro.wechathelper.WeChatClient
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

/**
 * WeChat starts <application id>.wxapi.WXEntryActivity to answer a login or share request. This
 * screen has no view: it hands the answer to WeChatClient and closes.
 */
class WXEntryActivity : Activity(), IWXAPIEventHandler {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // An intent that handleIntent rejects closes the screen at once.
        if (!WeChatClient.handleIntent(intent, this)) finish()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent keeps getIntent pointing at the newest intent.
        setIntent(intent)
        if (!WeChatClient.handleIntent(intent, this)) finish()
    }

    /**
     * Requests WeChat itself sends (e.g. opening the app from a message) need nothing here.
     */
    override fun onReq(req: BaseReq) {
        finish()
    }

    override fun onResp(resp: BaseResp) {
        // Forwarded before finishing, so WeChatClient gets the result even though the screen
        // closes.
        WeChatClient.onResp(resp)
        finish()
    }
}
