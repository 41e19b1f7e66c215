/*
 * Drives the account-and-password form of EsLoginActivity through typeAndLogin and checks the
 * outcome in EsPreference, QhDataProvider and the count of login broadcasts. Each test creates its
 * account with register first, and the policy box must be ticked before a login starts. The last
 * test makes two runs, one per login path. Each run holds requests, destroys the screen while the
 * login is in flight and expects uncaughtIn to report nothing.
 */
package com.melnoto.easyshare.account

import android.widget.CheckBox
import android.widget.EditText
import com.garnetro.wechathelper.net.response.AccessTokenInfo
import com.garnetro.wechathelper.net.response.WeChatUserInfo
import com.melnoto.easyshare.EsLoginActivity
import com.melnoto.easyshare.R
import com.melnoto.easyshare.common.EsConsts
import com.melnoto.easyshare.fragments.EsLoginByAccountFragment
import com.melnoto.easyshare.requestsHeld
import com.melnoto.easyshare.uncaughtIn
import com.melnoto.easyshare.utils.EsPreference
import com.melnoto.qhesdataprovider.QhDataProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

/** Log in with account and password (EsLoginActivity, account form by default). */
class LoginByAccountTest : AccountTestBase() {

    /**
     * Sets both fields on every call, so a caller leaves a field blank by passing an empty string;
     * the click comes last so the form reads the values just typed.
     */
    private fun typeAndLogin(login: EsLoginActivity, account: String, pass: String) {
        login.view<EditText>(R.id.et_account).setText(account)
        login.view<EditText>(R.id.et_pass).setText(pass)
        login.click(R.id.btn_login)
    }

    @Test
    fun accountAndPasswordLogIn() {
        register("carol", "secret")
        val login = Robolectric.buildActivity(EsLoginActivity::class.java).setup().get()
        // The box starts unticked, as the second test relies on, so one performClick ticks it.
        login.view<CheckBox>(R.id.radio_policy).performClick()
        typeAndLogin(login, "carol", "secret")
        waitUntil("login screen to close") { login.isFinishing }
        assertTrue(QhDataProvider.isLogined)
        assertEquals("carol", EsPreference.user.account)
        assertEquals("useraccount", EsPreference.loginMethod)
        assertTrue(EsPreference.autoLogin)
        assertEquals(1, broadcasts(EsConsts.BROADCAST_LOGINED))
    }

    @Test
    fun policyBoxEmptyFieldAndWrongPasswordEachSayWhy() {
        register("dave", "secret")
        val login = Robolectric.buildActivity(EsLoginActivity::class.java).setup().get()
        // The box is still unticked here, so the form refuses even though both fields are valid.
        typeAndLogin(login, "dave", "secret")
        assertEquals(login.getString(R.string.toast_policy), toast())

        login.view<CheckBox>(R.id.radio_policy).performClick()
        // Each missing field alone gives the same completeness toast, read straight after the
        // click without waiting, so the refusal must be immediate.
        typeAndLogin(login, "dave", "")
        assertEquals(login.getString(R.string.toast_info_complete), toast())
        typeAndLogin(login, "", "secret")
        assertEquals(login.getString(R.string.toast_info_complete), toast())

        // A wrong password is only known after the request, so the failure toast is awaited rather
        // than read at once, and the screen must stay open.
        typeAndLogin(login, "dave", "wrong")
        waitToast(login.getString(R.string.toast_login_fail))
        assertFalse(login.isFinishing)
        assertFalse(QhDataProvider.isLogined)
    }

    @Test
    fun leavingWhileTheLoginRequestRunsDoesNotCrash() {
        register("gina", "secret")
        // Runs the same scenario twice, first through the account form (false) and then through
        // the WeChat success callback (true), collecting one uncaughtIn result per run.
        val crashes = listOf(false, true).map { byWeChat ->
            val screen = Robolectric.buildActivity(EsLoginActivity::class.java).setup()
            val login = screen.get()
            login.view<CheckBox>(R.id.radio_policy).performClick()
            val fragment = login.fragmentIn(R.id.fragment) as EsLoginByAccountFragment
            uncaughtIn {
                requestsHeld {
                    // Hands the fragment a made-up union id and nickname directly, so no WeChat
                    // app or authorisation step is involved.
                    if (byWeChat) fragment.onWeChatAuthLoginSuccess(AccessTokenInfo().apply { unionid = "u-gina" }, WeChatUserInfo().apply { nickname = "微信gina" })
                    else typeAndLogin(login, "gina", "secret")
                    // The short idle lets the login request get going; the screen is then paused,
                    // stopped and destroyed while still inside requestsHeld, and settle afterwards
                    // gives the late answer time to reach the dead screen.
                    idleFor(10)
                    screen.pause().stop().destroy()
                }
                settle(500)
            }
        }
        // A null for each run means neither login path threw after its screen was gone.
        assertEquals(listOf(null, null), crashes)
    }
}
