/*
 * Keeps one SDK handle, the manifest settings and one parked listener per kind of request in
 * singleton state. authLogin and shareWebPage check that WeChat is installed, park the listener,
 * report the start and send. The answer handlers take the parked listener, clear it and map the
 * error code to one callback. A successful login answer continues through two chained web calls
 * that share that listener. init must run before anything else, because every entry point starts
 * at requireApi.
 */
package com.garnetro.wechathelper

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import com.garnetro.wechathelper.enums.Scene
import com.garnetro.wechathelper.listener.OnWeChatAuthLoginListener
import com.garnetro.wechathelper.listener.OnWeChatShareListener
import com.garnetro.wechathelper.net.response.AccessTokenInfo
import com.garnetro.wechathelper.net.response.WeChatUserInfo
import com.google.gson.Gson
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.xutils.common.Callback
import org.xutils.ex.HttpException
import org.xutils.http.RequestParams
import org.xutils.x

/**
 * WeChat login and sharing on top of the WeChat OpenSDK.
 *
 * Settings come from the app's manifest meta-data: "wechat_appid" and "wechat_secret" (the app's
 * WeChat credentials) and "wechat_api_url" (base of WeChat's OAuth web API, without a trailing
 * slash). WeChat answers a request by starting the app's <package>.wxapi.WXEntryActivity, which
 * hands the answer to handleIntent; onResp can also be called directly with the answer.
 *
 * Login: authLogin sends a SendAuth request; when WeChat answers with a code, the code is
 * exchanged for an access token (GET {api}/sns/oauth2/access_token) and the user's profile is
 * fetched with it (GET {api}/sns/userinfo), then the listener gets both. Web calls go through
 * xUtils, so x.Ext.init must have run; their callbacks, and so the listener's, run on the main
 * thread.
 */
object WeChatClient {
    private const val META_APP_ID = "wechat_appid"
    private const val META_APP_SECRET = "wechat_secret"
    private const val META_API_URL = "wechat_api_url"
    /**
     * Longest side, in pixels, of the thumbnail sent with a shared link.
     */
    private const val THUMB_SIZE = 120

    /**
     * Null until init; requireApi turns any call made before init into an IllegalStateException.
     */
    private var api: IWXAPI? = null
    /**
     * Settings from the manifest; a missing entry leaves an empty string, and an empty apiUrl
     * stops login at the token step.
     */
    private var appId = ""
    private var appSecret = ""
    private var apiUrl = ""

    /** The login waiting for WeChat's answer; one at a time, a new one replaces it. */
    private var authListener: OnWeChatAuthLoginListener? = null

    /** The share waiting for WeChat's answer; one at a time, a new one replaces it. */
    private var shareListener: OnWeChatShareListener? = null

    private val gson = Gson()

    /**
     * Reads the settings and registers the app with WeChat. checkSignature makes the SDK accept
     * only a WeChat app signed by Tencent.
     */
    fun init(context: Context, checkSignature: Boolean) {
        // metaData is null when the application declares no meta-data, hence the safe calls below.
        val meta = context.packageManager
            .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData
        // get() rather than getString(): a value that looks like a number is stored as one.
        appId = meta?.get(META_APP_ID)?.toString() ?: ""
        appSecret = meta?.get(META_APP_SECRET)?.toString() ?: ""
        // Example: a base ending in one or more slashes loses them all, so "$apiUrl/sns/userinfo"
        // gets a single slash.
        apiUrl = (meta?.get(META_API_URL)?.toString() ?: "").trimEnd('/')
        // Calling init again replaces the handle and registers the app anew.
        api = WXAPIFactory.createWXAPI(context.applicationContext, appId, checkSignature).also {
            it.registerApp(appId)
        }
    }

    private fun requireApi(): IWXAPI {
        return api ?: throw IllegalStateException("WeChatClient.init has not been called")
    }

    /**
     * Asks WeChat to let the user authorize this app; the outcome reaches listener.
     */
    fun authLogin(listener: OnWeChatAuthLoginListener) {
        val wx = requireApi()
        // Checked before any state changes, so a missing WeChat reports only onNotInstall and
        // leaves a pending login untouched.
        if (!wx.isWXAppInstalled) {
            listener.onNotInstall()
            return
        }
        // Stored before sending because the answer arrives later through onResp; a second
        // authLogin before that answer replaces it, and the earlier listener then gets no outcome.
        authListener = listener
        listener.onWeChatAuthLoginStart()
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        if (!wx.sendReq(req)) {
            // Cleared so no answer can reach the listener after it has been told of the failure.
            authListener = null
            listener.onWeChatAuthLoginError(BaseResp.ErrCode.ERR_COMM, "WeChat did not take the login request")
        }
    }

    /**
     * Shares a link card (title, description, thumbnail) to WeChat; the outcome reaches listener.
     */
    fun shareWebPage(
        thumb: Bitmap?, scene: Scene, url: String, title: String, description: String,
        listener: OnWeChatShareListener
    ) {
        val wx = requireApi()
        if (!wx.isWXAppInstalled) {
            listener.onNotInstall()
            return
        }
        shareListener = listener
        listener.onWeChatShareStart()

        val message = WXMediaMessage(WXWebpageObject(url))
        message.title = title
        message.description = description
        if (thumb != null) {
            // WeChat limits the thumbnail's size, so a small copy (longer side THUMB_SIZE) is sent.
            val scale = THUMB_SIZE.toFloat() / maxOf(thumb.width, thumb.height)
            // Example: 600x400 gives scale 0.2 and a 120x80 copy; 60x40 is scaled up by 2 to the
            // same size; maxOf(1, ...) keeps 1200x5, which would truncate to 120x0, at 120x1.
            val small = Bitmap.createScaledBitmap(
                thumb, maxOf(1, (thumb.width * scale).toInt()), maxOf(1, (thumb.height * scale).toInt()), true
            )
            message.setThumbImage(small)
            // When no resize was needed the scaled bitmap can be the caller's own, which this
            // identity check keeps from being recycled.
            if (small !== thumb) small.recycle()
        }
        val req = SendMessageToWX.Req()
        // Tags the request with "webpage" followed by the current time in milliseconds.
        req.transaction = "webpage" + System.currentTimeMillis()
        req.message = message
        req.scene = scene.value
        if (!wx.sendReq(req)) {
            // As with login, the listener is dropped so a late answer is not reported after the
            // error.
            shareListener = null
            listener.onWeChatShareError(null)
        }
    }

    /**
     * For WXEntryActivity: lets the SDK read WeChat's answer from intent and pass it to handler.
     * false when the intent holds no answer.
     */
    fun handleIntent(intent: Intent, handler: IWXAPIEventHandler): Boolean {
        return requireApi().handleIntent(intent, handler)
    }

    /**
     * Takes WeChat's answer to a login or share request and reports it to the waiting listener.
     */
    fun onResp(resp: BaseResp) {
        // Answers of any other type match neither branch and are ignored.
        when (resp) {
            is SendAuth.Resp -> onAuthResp(resp)
            is SendMessageToWX.Resp -> onShareResp(resp)
        }
    }

    private fun onAuthResp(resp: SendAuth.Resp) {
        // Taken and cleared first, so an answer with no pending login, or a repeated one, is
        // dropped and each login gets at most one answer.
        val listener = authListener ?: return
        authListener = null
        when (resp.errCode) {
            // A null code goes on as an empty string rather than stopping here.
            BaseResp.ErrCode.ERR_OK -> requestAccessToken(resp.code ?: "", listener)
            BaseResp.ErrCode.ERR_USER_CANCEL -> listener.onWeChatAuthLoginCancel()
            BaseResp.ErrCode.ERR_AUTH_DENIED -> listener.onWeChatAuthLoginAuthDenied()
            else -> listener.onWeChatAuthLoginError(resp.errCode, resp.errStr)
        }
    }

    private fun onShareResp(resp: SendMessageToWX.Resp) {
        // Same take-and-clear rule as onAuthResp.
        val listener = shareListener ?: return
        shareListener = null
        when (resp.errCode) {
            BaseResp.ErrCode.ERR_OK -> listener.onWeChatShareSuccess(resp)
            BaseResp.ErrCode.ERR_USER_CANCEL -> listener.onWeChatShareCancel(resp)
            BaseResp.ErrCode.ERR_AUTH_DENIED -> listener.onWeChatShareAuthDenied(resp)
            BaseResp.ErrCode.ERR_SENT_FAILED -> listener.onWeChatShareSentFailed(resp)
            else -> listener.onWeChatShareError(resp)
        }
    }

    /** Step 1: the code from WeChat for an access token (and the user's openid and unionid). */
    private fun requestAccessToken(code: String, listener: OnWeChatAuthLoginListener) {
        // Checked only now, after WeChat has approved, so a missing setting still ends the login
        // with an error.
        if (apiUrl.isEmpty()) {
            listener.onWeChatAuthLoginError(BaseResp.ErrCode.ERR_COMM, "$META_API_URL is not set")
            return
        }
        val params = RequestParams("$apiUrl/sns/oauth2/access_token")
        params.addQueryStringParameter("appid", appId)
        params.addQueryStringParameter("secret", appSecret)
        params.addQueryStringParameter("code", code)
        params.addQueryStringParameter("grant_type", "authorization_code")
        get(params, listener) { body ->
            val token = parse(body, AccessTokenInfo::class.java)
            when {
                token == null -> listener.onWeChatAuthLoginError(BaseResp.ErrCode.ERR_COMM, "bad access token reply")
                // A missing errcode counts as 0; an empty token fails even so, reporting a null
                // errcode when the reply had none.
                token.accessToken.isNullOrEmpty() || (token.errcode ?: 0) != 0 ->
                    listener.onWeChatAuthLoginError(token.errcode, token.errmsg)
                else -> requestUserInfo(token, listener)
            }
        }
    }

    /** Step 2: the token for the user's WeChat profile. */
    private fun requestUserInfo(token: AccessTokenInfo, listener: OnWeChatAuthLoginListener) {
        // Uses the same apiUrl as step 1, so the empty check there also covers this call.
        val params = RequestParams("$apiUrl/sns/userinfo")
        params.addQueryStringParameter("access_token", token.accessToken)
        // The openid from step 1 names whose profile to fetch; a missing one is sent as an empty
        // string.
        params.addQueryStringParameter("openid", token.openid ?: "")
        get(params, listener) { body ->
            val user = parse(body, WeChatUserInfo::class.java)
            // A profile reply is judged by errcode alone, unlike the token reply, which also needs
            // a token.
            when {
                user == null -> listener.onWeChatAuthLoginError(BaseResp.ErrCode.ERR_COMM, "bad user info reply")
                (user.errcode ?: 0) != 0 -> listener.onWeChatAuthLoginError(user.errcode, user.errmsg)
                else -> listener.onWeChatAuthLoginSuccess(token, user)
            }
        }
    }

    private fun <T> parse(body: String, type: Class<T>): T? {
        // Any Gson failure, such as a body that is not JSON, becomes null, which both steps report
        // as a bad reply.
        return try {
            gson.fromJson(body, type)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * GET through xUtils; the body goes to onBody, a failed request to the listener as an error
     * carrying the HTTP status when there is one.
     */
    private fun get(params: RequestParams, listener: OnWeChatAuthLoginListener, onBody: (String) -> Unit) {
        // Each failure path reports onWeChatAuthLoginError once; onFinished adds nothing, so on
        // success the outcome is left to onBody.
        x.http().get(params, object : Callback.CommonCallback<String> {
            override fun onSuccess(result: String) {
                onBody(result)
            }

            override fun onError(ex: Throwable, isOnCallback: Boolean) {
                // Example: a reply with status 502 arrives as HttpException with code 502; any
                // other exception reports ERR_COMM.
                val code = if (ex is HttpException) ex.code else BaseResp.ErrCode.ERR_COMM
                listener.onWeChatAuthLoginError(code, ex.message)
            }

            override fun onCancelled(cex: Callback.CancelledException) {
                // Cancellation is reported as an error too, so the listener still gets an outcome.
                listener.onWeChatAuthLoginError(BaseResp.ErrCode.ERR_COMM, cex.message)
            }

            override fun onFinished() {}
        })
    }
}
