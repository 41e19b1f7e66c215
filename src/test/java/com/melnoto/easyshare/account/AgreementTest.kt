/*
 * Drives the agreement dialogs that the main activity shows. shownAgreement waits for the newest
 * dialog and checks which asset page its WebView loaded. The tests then press the dialog's buttons
 * and read EsPreference.agreePolicy.
 */
package com.melnoto.easyshare.account

import android.app.Dialog
import android.webkit.WebView
import com.melnoto.easyshare.EsMainActivity
import com.melnoto.easyshare.R
import com.melnoto.easyshare.utils.EsPreference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** First run: the user agreement dialog on the main screen, with its pages from the app's assets. */
class AgreementTest : AccountTestBase() {

    private fun shownAgreement(page: String): Dialog {
        // 150 ms of looper time lets the posted dialog show before it is read.
        idleFor(150)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        val web = dialog.findViewById<WebView>(R.id.webview)
        // Robolectric's WebView only records the URL it was given.
        assertEquals("file:///android_asset/$page", shadowOf(web).lastLoadedUrl)
        // The page the dialog loads is packed with the app.
        assertTrue(app.assets.open(page).use { it.readBytes() }.isNotEmpty())
        return dialog
    }

    @Test
    fun acceptingStoresTheAgreement() {
        val main = Robolectric.buildActivity(EsMainActivity::class.java).setup().get()
        // The first start shows agreement.html.
        val dialog = shownAgreement("agreement.html")
        dialog.findViewById<android.view.View>(R.id.btn_ok).performClick()
        assertFalse(dialog.isShowing)
        assertTrue(EsPreference.agreePolicy)
        // The next start shows no agreement.
        main.finish()
        // Counted after the first start, so any dialog the second start shows would raise the
        // total.
        val shown = ShadowDialog.getShownDialogs().size
        Robolectric.buildActivity(EsMainActivity::class.java).setup()
        idleFor(150)
        assertEquals(shown, ShadowDialog.getShownDialogs().size)
    }

    @Test
    fun decliningShowsDenyDialogWhoseCancelClosesTheApp() {
        val main = Robolectric.buildActivity(EsMainActivity::class.java).setup().get()
        val first = shownAgreement("agreement.html")
        // Cancel on the first dialog replaces it with the deny dialog, which is a different Dialog
        // object.
        first.findViewById<android.view.View>(R.id.btn_cancel).performClick()
        assertFalse(first.isShowing)
        val deny = shownAgreement("agreement_deny.html")
        assertNotSame(first, deny)
        assertFalse(EsPreference.agreePolicy)
        // Cancel on the deny dialog finishes the main activity and leaves agreePolicy false.
        deny.findViewById<android.view.View>(R.id.btn_cancel).performClick()
        assertTrue(main.isFinishing)
        assertFalse(EsPreference.agreePolicy)
    }
}
