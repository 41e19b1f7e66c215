/*
 * Drives EsRegisterActivity, opened from the login screen's register button, through fill, which
 * types name, password and repeat and then presses register. A good form must close the screen,
 * toast success, store the account and let loginAs succeed with only the typed data. Each bad form
 * must be refused on the spot: the loading panel stays hidden, both password fields are cleared
 * and the screen stays open.
 */
package com.melnoto.easyshare.account

import android.view.View
import android.widget.EditText
import com.melnoto.easyshare.EsLoginActivity
import com.melnoto.easyshare.R
import com.melnoto.easyshare.activities.EsRegisterActivity
import com.melnoto.easyshare.utils.EsPreference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

/** Register an account (EsRegisterActivity, from the login screen's register link). */
class RegisterTest : AccountTestBase() {

    private fun openRegister(): EsRegisterActivity {
        val login = Robolectric.buildActivity(EsLoginActivity::class.java).setup().get()
        login.click(R.id.btn_register)
        return followStarted(login, EsRegisterActivity::class.java)
    }

    private fun fill(reg: EsRegisterActivity, name: String, pass: String, pass2: String) {
        reg.view<EditText>(R.id.et_name).setText(name)
        reg.view<EditText>(R.id.et_pass).setText(pass)
        reg.view<EditText>(R.id.et_pass2).setText(pass2)
        reg.click(R.id.btn_reg)
    }

    @Test
    fun registeredAccountLogsIn() {
        val reg = openRegister()
        fill(reg, "grace", "pw123", "pw123")
        waitUntil("register screen to close") { reg.isFinishing }
        assertEquals(reg.getString(R.string.register_ok), toast())
        // The account is stored locally as soon as registration succeeds, before any login.
        assertEquals("grace", EsPreference.account)
        assertTrue(loginAs("grace", "pw123"))
        // Only what the user typed was sent: the account is the nickname, and no phone is bound.
        assertEquals("grace", EsPreference.user.nickname)
        assertEquals("", EsPreference.user.phone)
    }

    @Test
    fun emptyNameEmptyPasswordAndMismatchAreRefused() {
        val reg = openRegister()
        // One case per rule: empty name, empty passwords, and two passwords that differ. The same
        // screen is reused across cases, which works because each refusal leaves it open.
        for ((name, pass, pass2) in listOf(Triple("", "pw", "pw"), Triple("henry", "", ""), Triple("henry", "pw1", "pw2"))) {
            fill(reg, name, pass, pass2)
            // Both password fields come back empty after every refusal, whichever rule failed.
            assertEquals("", reg.view<EditText>(R.id.et_pass).text.toString())
            assertEquals("", reg.view<EditText>(R.id.et_pass2).text.toString())
            assertEquals(View.GONE, reg.view<View>(R.id.panel_loading).visibility)
            assertFalse(reg.isFinishing)
        }
        // The idle gives any request a refusal might have sent time to reach the server before the
        // logins below show that no account exists under either password.
        idleFor(500)
        assertFalse(loginAs("henry", "pw1"))
        assertFalse(loginAs("henry", ""))
    }
}
