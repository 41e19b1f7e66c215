/*
 * Covers WeChat login from the login screen and WeChat binding from settings. installWeChat moves
 * a test from the not-installed branch to the installed one. weChatAgrees feeds a successful
 * SendAuth response into WeChatClient.onResp, where the WeChat app's reply would come in. Each
 * press of the WeChat button needs its own response, and cancel or deny answers must give their
 * own toasts and leave the user logged out.
 */
package com.melnoto.easyshare.account

import android.widget.CheckBox
import androidx.preference.Preference
import com.garnetro.wechathelper.WeChatClient
import com.melnoto.easyshare.EsLoginActivity
import com.melnoto.easyshare.R
import com.melnoto.easyshare.activities.EsSettingsActivity
import com.melnoto.easyshare.fragments.EsSettingsFragment
import com.melnoto.easyshare.utils.EsPreference
import com.melnoto.qhesdataprovider.QhDataProvider
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

/**
 * WeChat login and binding. Without the WeChat app the app's "not installed" path runs; with it,
 * the test plays the WeChat app's part by handing its authorisation answer to the app's WeChat
 * module, and the rest (token and user info, then wechatlogin / bind/wechat) runs through the app.
 */
class WeChatTest : AccountTestBase() {

    /** What WeChat answers after the user agrees: an authorisation code for the app. */
    private fun weChatAgrees(code: String) {
        // The response carries errCode ERR_OK and the given code, and it is passed to onResp just
        // as a reply from WeChat would be.
        WeChatClient.onResp(SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_OK; this.code = code })
    }

    @Test
    fun weChatLoginFromLoginScreen() {
        installWeChat()
        val login = Robolectric.buildActivity(EsLoginActivity::class.java).setup().get()
        login.view<CheckBox>(R.id.radio_policy).performClick()
        login.click(R.id.btn_weixin)
        // The start toast shows straight after the press, before any answer is given.
        assertEquals(login.getString(R.string.wechat_auth_login_start), toast())
        weChatAgrees("code-login-1")
        waitUntil("login screen to close") { login.isFinishing }
        assertTrue(QhDataProvider.isLogined)
        assertEquals("wechat", EsPreference.loginMethod)
        assertTrue(EsPreference.autoLogin)
        // The nickname is checked by its prefix only; openid must be non-empty and equal the
        // profile's openId.
        assertTrue(EsPreference.user.nickname.startsWith("微信用户"))
        assertEquals(EsPreference.user.openId, EsPreference.openid)
        assertTrue(EsPreference.openid.isNotEmpty())
    }

    @Test
    fun weChatLoginNeedsPolicyBoxAndWeChatAndTheUsersConsent() {
        val login = Robolectric.buildActivity(EsLoginActivity::class.java).setup().get()
        // The policy box is checked before WeChat's presence, so this first press gives the policy
        // toast even though WeChat is missing.
        login.click(R.id.btn_weixin)
        assertEquals(login.getString(R.string.toast_policy), toast())
        login.view<CheckBox>(R.id.radio_policy).performClick()
        login.click(R.id.btn_weixin)
        // With the box ticked but WeChat not installed, the not-installed toast follows.
        assertEquals(login.getString(R.string.wechat_uninstall), toast())

        installWeChat()
        login.click(R.id.btn_weixin)
        // Each press starts a new attempt; a user cancel and a denied authorisation map to
        // different toasts.
        WeChatClient.onResp(SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_USER_CANCEL })
        assertEquals(login.getString(R.string.wechat_auth_login_cancel), toast())
        login.click(R.id.btn_weixin)
        WeChatClient.onResp(SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_AUTH_DENIED })
        assertEquals(login.getString(R.string.wechat_auth_ligin_deny), toast())
        // The idle lets any late effect of either refusal show before checking that the screen
        // stayed open and no one is logged in.
        idleFor(500)
        assertFalse(login.isFinishing)
        assertFalse(QhDataProvider.isLogined)
    }

    @Test
    fun bindWeChatInSettings() {
        register("erin", "pw")
        assertTrue(loginAs("erin", "pw"))
        val settings = Robolectric.buildActivity(EsSettingsActivity::class.java).setup().get()
        idleFor(100)
        val prefs = settings.fragmentIn(R.id.userfragment) as EsSettingsFragment
        val pref = prefs.findPreference<Preference>("pref_bind_wechat")!!
        assertEquals(settings.getString(R.string.hint_bind_wechat), pref.summary)
        clickPreference(prefs, "pref_bind_wechat")
        // Without WeChat the bind preference stops at the not-installed toast.
        assertEquals(settings.getString(R.string.wechat_uninstall), toast())

        installWeChat()
        clickPreference(prefs, "pref_bind_wechat")
        weChatAgrees("code-bind-1")
        waitToast(settings.getString(R.string.bind_success))
        // After a successful bind the summary changes from the hint to the bound text, and
        // EsPreference.user.openId is filled.
        assertEquals(settings.getString(R.string.binded), pref.summary)
        val unionid = EsPreference.user.openId
        assertTrue(unionid.isNotEmpty())
        // The server keeps the binding: a WeChat login with the same WeChat account is this user.
        val again = call { QhDataProvider.wechatLogin(unionid, "x", "null") }
        assertEquals("erin", again.result!!.user.account)
        // Binding leaves the settings screen open.
        assertFalse(settings.isFinishing)
    }
}
