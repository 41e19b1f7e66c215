/*
 * Checks that both policy links open EsPolicyActivity with the right title and page. The links are
 * the two clickable spans in the login screen's policy text and two panels on the About screen.
 * assertPolicyPage follows the last started activity, waits for loading, and matches the title,
 * the URL the WebView last loaded and the title served at that URL. The second test also takes the
 * policy page through a stop and restart and checks that its WebView survives.
 */
package com.melnoto.easyshare.account

import android.app.Activity
import android.text.Spanned
import android.text.style.ClickableSpan
import android.webkit.WebView
import android.widget.TextView
import com.melnoto.easyshare.EsLoginActivity
import com.melnoto.easyshare.R
import com.melnoto.easyshare.activities.EsAboutActivity
import com.melnoto.easyshare.activities.EsPolicyActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Service terms and privacy policy (EsPolicyActivity), from the login screen and from About. */
class PolicyTest : AccountTestBase() {
    private val serviceUrl = "http://127.0.0.1:18080/policy/service"
    private val privacyUrl = "http://127.0.0.1:18080/policy/privacy"

    private fun assertPolicyPage(from: Activity, titleRes: Int, url: String): EsPolicyActivity {
        val page = followStarted(from, EsPolicyActivity::class.java)
        assertEquals(page.getString(titleRes), page.view<TextView>(R.id.txt_title).text.toString())
        idleFor(600)
        assertEquals(url, shadowOf(page.view<WebView>(R.id.webview)).lastLoadedUrl)
        // trim drops any 《 or 》 at either end of the screen title, so the served page title must
        // equal the screen title without those brackets.
        assertEquals(page.getString(titleRes).trim('《', '》'), servedTitle(url))
        return page
    }

    @Test
    fun policyLinksOnLoginScreen() {
        val login = Robolectric.buildActivity(EsLoginActivity::class.java).setup().get()
        val text = login.view<TextView>(R.id.policy_text)
        // Reads the spans out of the text itself, so this fails if the text is not a Spanned. The
        // first span must lead to the service terms and the second to the privacy policy.
        val spans = (text.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java) }
        assertEquals(2, spans.size)
        spans[0].onClick(text)
        assertPolicyPage(login, R.string.policy_service, serviceUrl)
        spans[1].onClick(text)
        assertPolicyPage(login, R.string.policy_privacy, privacyUrl)
    }

    @Test
    fun policyPagesFromAboutStayAfterLeavingAndComingBack() {
        val about = Robolectric.buildActivity(EsAboutActivity::class.java).setup().get()
        about.click(R.id.pnl_agreement)
        assertPolicyPage(about, R.string.policy_service, serviceUrl)
        about.click(R.id.pnl_privacy)
        // The started intent is built into a controller by hand instead of through followStarted,
        // so the test can drive the page's lifecycle afterwards.
        val intent = shadowOf(about).peekNextStartedActivity()
        val controller = Robolectric.buildActivity(EsPolicyActivity::class.java, intent).setup()
        val page = controller.get()
        idleFor(600)
        assertEquals(page.getString(R.string.policy_privacy), page.view<TextView>(R.id.txt_title).text.toString())
        // The user switches to another app and back: the page is still there.
        controller.pause().stop().restart().start().resume()
        val web = page.view<WebView>(R.id.webview)
        // No destroy call and the same privacy URL show that the stop and restart kept the
        // existing WebView.
        assertFalse(shadowOf(web).wasDestroyCalled())
        assertEquals(privacyUrl, shadowOf(web).lastLoadedUrl)
    }
}
