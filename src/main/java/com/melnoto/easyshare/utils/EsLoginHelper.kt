/*
 * Signs a user in by phone token, WeChat token or account and password, and reports success as a
 * Boolean callback. Each path launches a coroutine on the main dispatcher, runs the QhDataProvider
 * request on the IO dispatcher, and then handles the result back on the main thread. On success it
 * stores the user, the login method and the auto-login flag in EsPreference. The token paths also
 * store the returned token; the account path stores the account and password.
 */
package com.melnoto.easyshare.utils

import com.melnoto.qhesdataprovider.QhDataProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object EsLoginHelper {

    /**
     * 登录功能
     */

    fun loginWithPhoneToken(phone: String, token: String, loginCall: (Boolean) -> Unit) {
        // An empty phone or token fails at once and synchronously, with no coroutine and no
        // network request.
        if (phone.isNotEmpty() && token.isNotEmpty()) {
            CoroutineScope(Dispatchers.Main).launch {
                // The shared QhDataProvider.token is set just before the request, inside the same
                // IO block, so that the login call carries it.
                val loginUserResult = withContext(Dispatchers.IO) {
                    QhDataProvider.token = token
                    QhDataProvider.phoneTokenLogin(phone)
                }
                // Success needs three things: the success flag, a non-null result and a non-null
                // user. Any other combination reports false.
                if (loginUserResult.success && loginUserResult.result != null) {
                    val loginResult = loginUserResult.result
                    if (loginResult.user != null) {
                        // The callback runs before the preferences are written, so code inside it
                        // that reads EsPreference still sees the previous user and token.
                        loginCall(true)
                        EsPreference.user = loginResult.user
                        EsPreference.loginMethod = "phone"
                        EsPreference.autoLogin = true
                        EsPreference.token = loginResult.token
                    } else {
                        loginCall(false)
                    }
                } else {
                    loginCall(false)
                }
            }
        } else {
            loginCall(false)
        }
    }



    fun loginWithWechatToken(unionid: String, token: String, loginCall: (Boolean) -> Unit) {
        // Follows the same flow as the phone login, keyed by unionid and recorded as "wechat".
        if (unionid.isNotEmpty() && token.isNotEmpty()) {
            CoroutineScope(Dispatchers.Main).launch {


                val loginUserResult = withContext(Dispatchers.IO) {
                    QhDataProvider.token = token
                    QhDataProvider.wechatTokenLogin(unionid)
                }
                if (loginUserResult.success && loginUserResult.result != null) {
                    val loginResult = loginUserResult.result
                    if (loginResult.user != null) {
                        loginCall(true)
                        EsPreference.user = loginResult.user
                        EsPreference.loginMethod = "wechat"
                        EsPreference.autoLogin = true
                        EsPreference.token = loginResult.token
                    } else {
                        loginCall(false)
                    }
                } else {
                    loginCall(false)
                }
            }
        } else {
            loginCall(false)
        }
    }


    fun loginWithAccountPass(
        account: String,
        pass: String,
        loginCall: (Boolean) -> Unit
    ) {
        doLogin(account, pass) {
            // This runs inside doLogin's callback, before doLogin stores EsPreference.user.
            if(it?.user != null){
                EsPreference.account = account
                EsPreference.password = pass
                EsPreference.autoLogin = true
                EsPreference.loginMethod = "useraccount"
            }
            loginCall(it?.user != null)
        }
    }

    /**
     * Hands the full LoginResult to the callback, or null on any failure. Unlike the token paths,
     * it has no empty-input check, so an empty account still makes a request.
     */
    private fun doLogin(
        account: String,
        pass: String,
        loginCall: (QhDataProvider.LoginResult?) -> Unit
    ) {
        // 执行登录操作
        CoroutineScope(Dispatchers.Main).launch {
            val loginUserResult = withContext(Dispatchers.IO) {
                QhDataProvider.login(account, pass)
            }
            if (loginUserResult.success && loginUserResult.result != null) {
                val loginResult = loginUserResult.result
                if (loginResult.user != null) {
                    loginCall(loginResult)
                    EsPreference.user = loginResult.user
                } else {
                    loginCall(null)
                }
            } else {
                loginCall(null)
            }
        }
    }

}
