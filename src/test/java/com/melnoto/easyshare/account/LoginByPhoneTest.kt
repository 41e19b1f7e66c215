/*
 * Tests the SMS-code login form. openPhoneForm builds EsLoginActivity, taps its title to swap in
 * EsLoginByPhoneFragment and returns both, and the extension v looks views up inside that
 * fragment. Codes are read back from StandInServer by phone and purpose, and a non-zero smsId on
 * the fragment is taken as the sign that a send was answered. The tests cover the send countdown
 * and resend, a full login that fills EsPreference, and the refusals for a bad phone, an empty
 * code and a wrong code.
 */
package com.melnoto.easyshare.account

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.melnoto.easyshare.EsLoginActivity
import com.melnoto.easyshare.R
import com.melnoto.easyshare.fragments.EsLoginByPhoneFragment
import com.melnoto.easyshare.utils.EsPreference
import com.melnoto.qhesdataprovider.QhDataProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import standin.server.StandInServer

/** Log in with phone and SMS code: tap the title on the login screen to switch to the phone form. */
class LoginByPhoneTest : AccountTestBase() {

    private fun openPhoneForm(): Pair<EsLoginActivity, EsLoginByPhoneFragment> {
        val login = Robolectric.buildActivity(EsLoginActivity::class.java).setup().get()
        login.click(R.id.label_title)
        // Gives the form swap time to finish; the title text is then checked to confirm the swap
        // before the fragment is cast, so a failed swap shows as a wrong title rather than a cast
        // error.
        idleFor(500)
        assertEquals(login.getString(R.string.login_pass), login.view<TextView>(R.id.label_title).text.toString())
        return login to login.fragmentIn(R.id.fragment) as EsLoginByPhoneFragment
    }

    /**
     * Searches the fragment's own view through requireView, so it throws if the fragment has no
     * view yet.
     */
    private fun <T : View> EsLoginByPhoneFragment.v(id: Int): T = requireView().findViewById(id)

    @Test
    fun requestResendAfterCountdownAndVerify() {
        val phone = "13800000021"
        val (login, form) = openPhoneForm()
        form.v<EditText>(R.id.et_phone).setText(phone)
        val send = form.v<TextView>(R.id.btn_sms)
        send.performClick()
        // The button is disabled by the click itself, before any answer arrives.
        assertFalse(send.isEnabled)
        waitUntil("code sent") { form.smsId != 0 }
        val first = StandInServer.lastSmsCode(phone, "login")

        // Advancing the clock a full 60 seconds ends the countdown, after which the button is
        // enabled again and relabelled for resending.
        idleFor(60_000)
        assertTrue(send.isEnabled)
        assertEquals(login.getString(R.string.label_sms_resend), send.text.toString())
        val firstId = form.smsId
        send.performClick()
        // Waiting for an smsId different from the first, rather than any non-zero one, tells the
        // resend's answer apart from the first send's.
        waitUntil("code resent") { form.smsId != firstId }
        val code = StandInServer.lastSmsCode(phone, "login")
        // The resend must issue a new code, which is why the first one was kept.
        assertNotEquals(first, code)

        form.v<EditText>(R.id.et_verifycode).setText(code)
        form.v<CheckBox>(R.id.radio_policy).performClick()
        form.v<View>(R.id.btn_login).performClick()
        waitUntil("login screen to close") { login.isFinishing }
        assertTrue(QhDataProvider.isLogined)
        assertEquals("phone", EsPreference.loginMethod)
        assertEquals(phone, EsPreference.phone)
        assertEquals(phone, EsPreference.user.phone)
        assertEquals(QhDataProvider.token, EsPreference.token)
    }

    @Test
    fun badPhoneEmptyCodeAndWrongCodeSayWhy() {
        val (login, form) = openPhoneForm()
        form.v<CheckBox>(R.id.radio_policy).performClick()
        // Five digits are rejected on the client: the toast is read at once, and the button
        // staying enabled shows no countdown started.
        form.v<EditText>(R.id.et_phone).setText("12345")
        form.v<View>(R.id.btn_sms).performClick()
        assertEquals(login.getString(R.string.err_null_phone), toast())
        assertTrue(form.v<View>(R.id.btn_sms).isEnabled)

        form.v<EditText>(R.id.et_phone).setText("13800000022")
        form.v<View>(R.id.btn_login).performClick()
        assertEquals(login.getString(R.string.err_null_verifycode), toast())

        form.v<View>(R.id.btn_sms).performClick()
        waitUntil("code sent") { form.smsId != 0 }
        // Picks a code sure to differ from the one sent: if the last code is all zeros, all ones
        // are typed, otherwise all zeros.
        val wrong = if (StandInServer.lastSmsCode("13800000022") == "000000") "111111" else "000000"
        form.v<EditText>(R.id.et_verifycode).setText(wrong)
        form.v<View>(R.id.btn_login).performClick()
        // Waits for any toast other than the empty-code one, since the exact wrong-code message is
        // not pinned down.
        waitUntil("failure message") { toast() != login.getString(R.string.err_null_verifycode) }
        assertFalse(login.isFinishing)
        assertFalse(QhDataProvider.isLogined)
    }
}
