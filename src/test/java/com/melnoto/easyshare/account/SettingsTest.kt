/*
 * Tests the settings screen for a logged-in user. openSettings builds EsSettingsActivity, idles
 * briefly and returns it with the EsSettingsFragment in its userfragment container, and
 * clickPreference taps a preference by key. Taps open dialogs or other screens, which the tests
 * reach through latestDialog and followStarted. Cases cover the change-password dialog (success,
 * early exit, eye toggles, refusals, missing phone), phone binding by SMS, the About screen,
 * account cancellation and log-out. Each checks EsPreference and, where the server keeps the
 * result, a fresh loginAs.
 */
package com.melnoto.easyshare.account

import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.melnoto.easyshare.EsLoginActivity
import com.melnoto.easyshare.R
import com.melnoto.easyshare.activities.EsAboutActivity
import com.melnoto.easyshare.activities.EsBindingPhoneActivity
import com.melnoto.easyshare.activities.EsCancelAccountActivity
import com.melnoto.easyshare.activities.EsSettingsActivity
import com.melnoto.easyshare.fragments.EsSettingsFragment
import com.melnoto.easyshare.requestsHeld
import com.melnoto.easyshare.uncaughtIn
import com.melnoto.easyshare.utils.EsPreference
import com.melnoto.qhesdataprovider.QhDataProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import standin.server.StandInServer

/** Settings (EsSettingsActivity + EsSettingsFragment) for a logged-in user. */
class SettingsTest : AccountTestBase() {

    private fun openSettings(): Pair<EsSettingsActivity, EsSettingsFragment> {
        val settings = Robolectric.buildActivity(EsSettingsActivity::class.java).setup().get()
        // The idle comes before the fragment lookup and the first preference tap, and every test
        // that builds this screen by hand waits the same way.
        idleFor(100)
        return settings to settings.fragmentIn(R.id.userfragment) as EsSettingsFragment
    }

    /**
     * Works on whichever dialog is newest, so the change-password dialog must be the latest one
     * open; the positive button submits the three fields together.
     */
    private fun changePass(old: String, new1: String, new2: String) {
        val d = latestDialog()
        d.findViewById<EditText>(R.id.edit_oldpass).setText(old)
        d.findViewById<EditText>(R.id.edit_newpass1).setText(new1)
        d.findViewById<EditText>(R.id.edit_newpass2).setText(new2)
        d.getActionButton(WhichButton.POSITIVE).performClick()
    }

    @Test
    fun changePassword() {
        register("judy", "old", "13800000041")
        assertTrue(loginAs("judy", "old"))
        val (settings, prefs) = openSettings()
        clickPreference(prefs, "pref_modify_pass")
        val d = latestDialog()
        changePass("old", "new", "new")
        waitToast(settings.getString(R.string.password_changed))
        // On success the dialog closes by itself.
        assertFalse(d.isShowing)
        // Auto-login by account at the next start uses the stored password.
        assertEquals("new", EsPreference.password)
        // The server now refuses the old password and accepts the new one.
        assertFalse(loginAs("judy", "old"))
        assertTrue(loginAs("judy", "new"))
    }

    @Test
    fun leavingBeforeThePasswordChangeAnswersKeepsTheNewPasswordWithoutACrash() {
        register("lena", "old", "13800000043")
        assertTrue(loginAs("lena", "old"))
        val screen = Robolectric.buildActivity(EsSettingsActivity::class.java).setup()
        idleFor(100)
        clickPreference(screen.get().fragmentIn(R.id.userfragment) as EsSettingsFragment, "pref_modify_pass")
        val d = latestDialog()
        // Inside requestsHeld the change is submitted, the dialog cancelled and the screen
        // destroyed; settle then gives the held answer time to arrive, and uncaughtIn must report
        // nothing.
        val crash = uncaughtIn {
            requestsHeld {
                changePass("old", "new", "new")
                idleFor(10)
                d.cancel() // back closes the dialog, then the screen
                screen.pause().stop().destroy()
            }
            settle(500)
        }
        assertNull(crash)
        // The stored password is still updated even though the screen that asked for the change is
        // gone.
        assertEquals("new", EsPreference.password)
    }

    @Test
    fun eyeIconShowsThenHidesItsPassword() {
        register("iris", "old", "13800000040")
        assertTrue(loginAs("iris", "old"))
        val (_, prefs) = openSettings()
        clickPreference(prefs, "pref_modify_pass")
        for (id in listOf(R.id.edit_oldpass, R.id.edit_newpass1, R.id.edit_newpass2)) {
            val edit = latestDialog().findViewById<EditText>(id)
            // Relies on each password field's parent holding the eye icon as its second child.
            val eye = (edit.parent as android.view.ViewGroup).getChildAt(1)
            eye.performClick()
            // The first click shows the text through HideReturnsTransformationMethod; the second
            // masks it again with PasswordTransformationMethod.
            assertTrue(edit.transformationMethod is HideReturnsTransformationMethod)
            eye.performClick()
            assertTrue(edit.transformationMethod is PasswordTransformationMethod)
        }
    }

    @Test
    fun changePasswordMismatchAndWrongOldPasswordSayWhy() {
        register("ken", "old", "13800000042")
        assertTrue(loginAs("ken", "old"))
        val (settings, prefs) = openSettings()
        clickPreference(prefs, "pref_modify_pass")
        val d = latestDialog()
        changePass("old", "new1", "new2")
        // Two different new passwords, and then two empty ones, are refused with the same toast,
        // read at once without a request.
        assertEquals(settings.getString(R.string.input_password_error), toast())
        changePass("old", "", "")
        assertEquals(settings.getString(R.string.input_password_error), toast())
        changePass("bad", "new", "new")
        // A wrong old password is only known from the server, so the error is awaited; the dialog
        // stays open with the old and first new password fields cleared.
        waitToast(settings.getString(R.string.change_password_error))
        assertTrue(d.isShowing)
        assertEquals("", d.findViewById<EditText>(R.id.edit_oldpass).text.toString())
        assertEquals("", d.findViewById<EditText>(R.id.edit_newpass1).text.toString())
        // The failed attempt left the server's password unchanged.
        assertTrue(loginAs("ken", "old"))
    }

    @Test
    fun changePasswordWithoutPhoneAsksToBindOne() {
        // Registered without a phone, so tapping the password preference opens a request to bind
        // one instead of the change dialog.
        register("leo", "old")
        assertTrue(loginAs("leo", "old"))
        val (settings, prefs) = openSettings()
        clickPreference(prefs, "pref_modify_pass")
        val d = latestDialog()
        // Looks for the bind-phone question among all texts in the dialog's view tree.
        assertTrue(d.window!!.decorView.texts().contains(settings.getString(R.string.ask_for_bind_phone)))
        d.getActionButton(WhichButton.POSITIVE).performClick()
        followStarted(settings, EsBindingPhoneActivity::class.java)
    }

    @Test
    fun bindPhoneBySms() {
        val phone = "13800000043"
        register("mia", "pw")
        assertTrue(loginAs("mia", "pw"))
        val (settings, prefs) = openSettings()
        // Before binding, the bind-phone preference shows its hint as the summary.
        assertEquals(settings.getString(R.string.hint_bind_phone), prefs.findPreference<androidx.preference.Preference>("pref_bind_phone")!!.summary)
        clickPreference(prefs, "pref_bind_phone")
        val bind = followStarted(settings, EsBindingPhoneActivity::class.java)
        bind.view<EditText>(R.id.et_phone).setText(phone)
        bind.click(R.id.txt_send_sms)
        // Waits until StandInServer holds a code for this phone under the bind purpose, then types
        // that same code.
        waitUntil("code sent") { StandInServer.lastSmsCode(phone, "bind") != null }
        bind.view<EditText>(R.id.et_verifycode).setText(StandInServer.lastSmsCode(phone, "bind"))
        bind.click(R.id.btn_bind)
        waitUntil("bind screen to close") { bind.isFinishing }
        assertEquals(bind.getString(R.string.bind_success), toast())
        assertEquals(phone, EsPreference.user.phone)
        // The server has the phone: the account now logs in by its phone number too.
        assertTrue(loginAs(phone, "pw"))
    }

    @Test
    fun bindPhoneBadPhoneEmptyCodeAndWrongCodeSayWhy() {
        register("ned", "pw")
        assertTrue(loginAs("ned", "pw"))
        val bind = Robolectric.buildActivity(EsBindingPhoneActivity::class.java).setup().get()
        bind.view<EditText>(R.id.et_phone).setText("999")
        // Three digits are no phone, so sending is refused on the spot.
        bind.click(R.id.txt_send_sms)
        assertEquals(bind.getString(R.string.err_null_phone), toast())
        bind.view<EditText>(R.id.et_phone).setText("13800000044")
        bind.click(R.id.btn_bind)
        assertEquals(bind.getString(R.string.err_null_verifycode), toast())
        bind.click(R.id.txt_send_sms)
        waitUntil("code sent") { StandInServer.lastSmsCode("13800000044", "bind") != null }
        val code = StandInServer.lastSmsCode("13800000044", "bind")
        // Types whichever of all zeros or all ones differs from the code sent, so the code is
        // surely wrong.
        bind.view<EditText>(R.id.et_verifycode).setText(if (code == "000000") "111111" else "000000")
        bind.click(R.id.btn_bind)
        waitToast(bind.getString(R.string.err_bind_fail))
        assertFalse(bind.isFinishing)
        // The failed bind leaves the stored profile without a phone.
        assertEquals("", EsPreference.user.phone)
    }

    @Test
    fun bindPhoneSendCodeRestsUntilItsCountdownEnds() {
        register("ola", "pw")
        assertTrue(loginAs("ola", "pw"))
        val bind = Robolectric.buildActivity(EsBindingPhoneActivity::class.java).setup().get()
        bind.view<EditText>(R.id.et_phone).setText("13800000045")
        val send = bind.view<TextView>(R.id.txt_send_sms)
        send.performClick()
        assertFalse(send.isEnabled)
        waitUntil("code sent") { StandInServer.lastSmsCode("13800000045", "bind") != null }
        // A full 60-second advance ends the countdown, and the button comes back enabled with the
        // resend label.
        idleFor(60_000)
        assertTrue(send.isEnabled)
        assertEquals(bind.getString(R.string.label_sms_resend), send.text.toString())
    }

    @Test
    fun aboutShowsNameAndVersion() {
        register("olga", "pw")
        assertTrue(loginAs("olga", "pw"))
        val (settings, prefs) = openSettings()
        clickPreference(prefs, "pref_about")
        val about = followStarted(settings, EsAboutActivity::class.java)
        assertEquals(about.getString(R.string.app_name), about.view<TextView>(R.id.appname).text.toString())
        assertEquals("1.0.23110103", about.view<TextView>(R.id.txt_version).text.toString())
    }

    @Test
    fun cancelAccountNeedsPolicyBoxThenLoginFails() {
        register("paul", "pw")
        assertTrue(loginAs("paul", "pw"))
        val (settings, prefs) = openSettings()
        clickPreference(prefs, "pref_cancel_account")
        val cancel = followStarted(settings, EsCancelAccountActivity::class.java)
        // The first press, with the policy box unticked, is refused with its own toast.
        cancel.click(R.id.btn_cancel_account)
        assertEquals(cancel.getString(R.string.toast_agree_cancel_account), toast())
        cancel.view<CheckBox>(R.id.radio_policy).performClick()
        cancel.click(R.id.btn_cancel_account)
        // confirm accepts the confirmation the second press brings up; the screen then closes and
        // starts the login screen.
        confirm()
        waitUntil("cancel screen to close") { cancel.isFinishing }
        followStarted(cancel, EsLoginActivity::class.java)
        assertFalse(QhDataProvider.isLogined)
        // Cancelling also clears auto-login, the stored account and the user id, and the server
        // then refuses the old credentials.
        assertFalse(EsPreference.autoLogin)
        assertEquals("", EsPreference.account)
        assertEquals("", EsPreference.user.id)
        assertFalse(loginAs("paul", "pw"))
    }

    @Test
    fun logOut() {
        register("quinn", "pw")
        assertTrue(loginAs("quinn", "pw"))
        val (settings, _) = openSettings()
        val logout = settings.view<View>(R.id.btn_logout)
        assertEquals(View.VISIBLE, logout.visibility)
        logout.performClick()
        confirm()
        // isFinishing is checked without any wait, so the screen closes as soon as the log-out is
        // confirmed.
        assertTrue(settings.isFinishing)
        followStarted(settings, EsLoginActivity::class.java)
        assertFalse(QhDataProvider.isLogined)
        // Token, password and user id are emptied in both QhDataProvider and EsPreference, and
        // auto-login is turned off.
        assertEquals("", QhDataProvider.token)
        assertEquals("", EsPreference.token)
        assertEquals("", EsPreference.password)
        assertEquals("", EsPreference.user.id)
        assertFalse(EsPreference.autoLogin)
        // Settings opened again offer no log-out.
        val again = Robolectric.buildActivity(EsSettingsActivity::class.java).setup().get()
        // With no one logged in, the log-out button is hidden.
        assertEquals(View.GONE, again.view<View>(R.id.btn_logout).visibility)
    }
}
