/*
 * Tests password reset by SMS from the login screen's forgot-password link; openRetrieve returns
 * the login screen and the EsRetrievePassActivity it started. The main path registers an account
 * with a phone, sends a reset code and reads it back from StandInServer. It then sets a new
 * password and returns to the still-open login screen to show that the old password fails and the
 * new one works. The other test checks the refusals made before any request.
 */
package com.melnoto.easyshare.account

import android.widget.CheckBox
import android.widget.EditText
import com.melnoto.easyshare.EsLoginActivity
import com.melnoto.easyshare.R
import com.melnoto.easyshare.activities.EsRetrievePassActivity
import com.melnoto.qhesdataprovider.QhDataProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import standin.server.StandInServer

/** Reset a forgotten password by SMS (EsRetrievePassActivity, from "forgot password" on the login screen). */
class RetrievePassTest : AccountTestBase() {

    private fun openRetrieve(): Pair<EsLoginActivity, EsRetrievePassActivity> {
        val login = Robolectric.buildActivity(EsLoginActivity::class.java).setup().get()
        login.click(R.id.btn_retrieve_pass)
        return login to followStarted(login, EsRetrievePassActivity::class.java)
    }

    @Test
    fun resetBySmsThenNewPasswordLogsIn() {
        val phone = "13800000031"
        register("frank", "oldpw", phone)
        val (login, reset) = openRetrieve()
        reset.view<EditText>(R.id.et_phone).setText(phone)
        reset.click(R.id.txt_send_sms)
        // A non-zero smsId is the sign that the send was answered; only then is there a code for
        // this phone and the reset purpose to read back.
        waitUntil("code sent") { reset.smsId != 0 }
        reset.view<EditText>(R.id.et_verifycode).setText(StandInServer.lastSmsCode(phone, "reset"))
        reset.view<EditText>(R.id.et_pass).setText("newpw")
        reset.click(R.id.btn_reset)
        waitUntil("reset screen to close") { reset.isFinishing }
        assertEquals(reset.getString(R.string.reset_pass_suc), toast())

        // Back on the login screen, the new password logs in and the old one no longer does.
        login.view<CheckBox>(R.id.radio_policy).performClick()
        login.view<EditText>(R.id.et_account).setText("frank")
        // The old password is tried first, and its failure toast is awaited before the new
        // password goes into the same field.
        login.view<EditText>(R.id.et_pass).setText("oldpw")
        login.click(R.id.btn_login)
        waitToast(login.getString(R.string.toast_login_fail))
        login.view<EditText>(R.id.et_pass).setText("newpw")
        login.click(R.id.btn_login)
        waitUntil("login screen to close") { login.isFinishing }
        assertTrue(QhDataProvider.isLogined)
    }

    @Test
    fun badPhoneAndEmptyFieldsSayWhy() {
        val (_, reset) = openRetrieve()
        // Too short to be a phone, so the send is refused at once and smsId stays 0.
        reset.view<EditText>(R.id.et_phone).setText("1380000")
        reset.click(R.id.txt_send_sms)
        assertEquals(reset.getString(R.string.err_null_phone), toast())
        assertEquals(0, reset.smsId)

        reset.view<EditText>(R.id.et_phone).setText("13800000032")
        reset.view<EditText>(R.id.et_pass).setText("newpw")
        // The code is still empty here, so the reset is refused without a request.
        reset.click(R.id.btn_reset)
        assertEquals(reset.getString(R.string.hint_input_complete), toast())
        // Now the code is set and the password cleared; the missing password alone gives the same
        // toast the missing code did.
        reset.view<EditText>(R.id.et_verifycode).setText("123456")
        reset.view<EditText>(R.id.et_pass).setText("")
        reset.click(R.id.btn_reset)
        assertEquals(reset.getString(R.string.hint_input_complete), toast())
        assertFalse(reset.isFinishing)
    }
}
