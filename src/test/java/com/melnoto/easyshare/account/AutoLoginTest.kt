/*
 * Checks the splash screen's auto-login for each stored method. Each test logs in once through the
 * app to fill EsPreference. startApp then wipes the in-memory session and runs the splash, and the
 * assertions read QhDataProvider and EsPreference afterwards.
 */
package com.melnoto.easyshare.account

import com.melnoto.easyshare.EsMainActivity
import com.melnoto.easyshare.EsSplashActivity
import com.melnoto.easyshare.utils.EsPreference
import com.melnoto.qhesdataprovider.QhDataProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import standin.server.StandInServer

/** Start: the splash screen logs in by the stored method, then opens the main screen either way. */
class AutoLoginTest : AccountTestBase() {

    /** Starts the app as the launcher does and waits for the main screen; the session is the app's own. */
    private fun startApp(): EsMainActivity {
        // A new process: only what EsPreference stored survives.
        QhDataProvider.isLogined = false
        QhDataProvider.token = ""
        // agreePolicy is set true, as after a first run that accepted the agreement.
        EsPreference.agreePolicy = true
        val splash = Robolectric.buildActivity(EsSplashActivity::class.java).setup().get()
        idleFor(2100)
        // Waits in real time for the splash to finish, because its login replies arrive from the
        // server threads.
        waitUntil("splash to finish") { splash.isFinishing }
        return followStarted(splash, EsMainActivity::class.java)
    }

    @Test
    fun storedAccountAndPasswordLogIn() {
        register("alice", "pw1")
        assertTrue(loginAs("alice", "pw1"))
        // The login here can only come from what loginAs stored, because startApp cleared the
        // in-memory session.
        startApp()
        assertTrue(QhDataProvider.isLogined)
        assertTrue(EsPreference.autoLogin)
        assertEquals("alice", EsPreference.user.account)
    }

    @Test
    fun storedPhoneTokenLogsIn() {
        val phone = "13800000011"
        call { QhDataProvider.requestSms(phone) }
        // The code is the one StandInServer recorded for this phone's login SMS.
        call { QhDataProvider.verifySmsLogin(phone, StandInServer.lastSmsCode(phone, "login")) }
        // Here the stored method and phone are set by hand rather than through the login screen.
        EsPreference.phone = phone
        EsPreference.loginMethod = "phone"
        EsPreference.autoLogin = true
        startApp()
        assertTrue(QhDataProvider.isLogined)
        assertTrue(EsPreference.autoLogin)
        assertEquals(phone, EsPreference.user.phone)
    }

    @Test
    fun storedWeChatTokenLogsIn() {
        val r = call { QhDataProvider.wechatLogin("unionid-w1", "微信甲", "null") }
        // Stores the openId from the login reply as the saved credential for the method "wechat".
        EsPreference.openid = r.result!!.user.openId
        EsPreference.loginMethod = "wechat"
        EsPreference.autoLogin = true
        startApp()
        assertTrue(QhDataProvider.isLogined)
        assertTrue(EsPreference.autoLogin)
        assertEquals("微信甲", EsPreference.user.nickname)
    }

    @Test
    fun failedAutoLoginTurnsItOff() {
        register("bob", "pw1")
        assertTrue(loginAs("bob", "pw1"))
        // The password was changed elsewhere since.
        EsPreference.password = "old"
        startApp()
        assertFalse(QhDataProvider.isLogined)
        assertFalse(EsPreference.autoLogin)
    }
}
