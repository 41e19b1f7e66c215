/*
 * Exercises the document reader EsMeizhiAttachViewActivity, opened by a reader from the viewer for
 * a published multi-page document. The tests play the page's JavaScript side through the WebView
 * shadow: every display first evaluates "guid", and the answer decides whether the reader loads
 * page.html with query parameters or calls showDocument in the page already loaded. Page images
 * come from a bridge registered as "js_obj", and each page shown updates the single footprint kept
 * per document, read back through QhDataProvider.listBookMarks.
 */
package com.melnoto.easyshare.view

import android.view.View
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import com.melnoto.easyshare.R
import com.melnoto.easyshare.activities.EsMeizhiAttachViewActivity
import com.melnoto.easyshare.activities.EsMeizhiViewActivity
import com.melnoto.qhesdataprovider.QhDataProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.net.HttpURLConnection
import java.net.URL

class AttachViewTest : ViewTestBase() {

    /** Taps the attachment once the viewer has its document info, as a user trying again would. */
    private fun openAttachment(view: EsMeizhiViewActivity): EsMeizhiAttachViewActivity {
        waitUntil("document info") {
            // The click is repeated on each poll because a tap before the document info arrives
            // starts nothing; peek leaves the intent for followStarted.
            view.findViewById<View>(R.id.attach_view).performClick()
            shadowOf(view).peekNextStartedActivity() != null
        }
        return followStarted(view, EsMeizhiAttachViewActivity::class.java)
    }

    /** The WebView answers the app's "guid" probe: page.html defines it, info.html does not. */
    private fun answerGuidProbe(web: WebView, guid: String?) {
        // Each answer first checks that the last script evaluated was exactly "guid", so every
        // display must start with that probe.
        assertEquals("guid", shadowOf(web).lastEvaluatedJavascript)
        // The callback gets a JSON-encoded result, as evaluateJavascript delivers it: the literal
        // null, or the guid in double quotes.
        shadowOf(web).lastEvaluatedJavascriptCallback.onReceiveValue(if (guid == null) "null" else "\"$guid\"")
    }

    /**
     * The tests expect exactly one (title, page) pair, so reading a new page must replace the
     * footprint rather than add one.
     */
    private fun footprintPages() = api { QhDataProvider.listBookMarks() }!!.map { it.item!!.title to it.page }

    @Test
    fun readsDocumentPageByPageAndKeepsOneFootprint() {
        account("demo")
        val m = publishWithDocument("长文档", "案例", pages = 3)
        account("reader")
        val reader = openAttachment(openViewer(m))
        val web = reader.findViewById<WebView>(R.id.web_docview)
        assertEquals("长文档.txt", reader.text(R.id.label_title))
        val thumbs = reader.findViewById<RecyclerView>(R.id.thumbnail_list)
        // One thumbnail per page: pages = 3 gives three items.
        assertEquals(3, thumbs.adapter!!.itemCount)
        // Until the first display only info.html is loaded.
        assertEquals("file:///android_asset/info.html", shadowOf(web).lastLoadedUrl)

        // After 2 s the first page opens: info.html has no guid, so page.html is loaded.
        idleFor(2000)
        // docUrl holds the guid that every page URL below is built from.
        val guid = m.docUrl
        answerGuidProbe(web, null)
        // Pages are zero-based: the first display is page=0 of pagecount=3, with editing off.
        assertEquals("file:///android_asset/page.html?guid=$guid&page=0&pagecount=3&edit=false", shadowOf(web).lastLoadedUrl)
        waitUntil("footprint") { footprintPages() == listOf("长文档" to 0) }

        // page.html asks the bridge for the image of each page it shows.
        val bridge = shadowOf(web).getJavascriptInterface("js_obj") as EsMeizhiAttachViewActivity.LiveJsInterface
        // getDocPage returns a URL on the document server; fetching it must give HTTP 200 with a
        // PNG body.
        val pageUrl = bridge.getDocPage(guid, 0)
        val conn = URL(pageUrl).openConnection() as HttpURLConnection
        assertEquals(200, conn.responseCode)
        assertEquals("image/png", conn.contentType)
        conn.disconnect()

        reader.findViewById<View>(R.id.btn_next).performClick()
        // Now page.html answers with the guid, so moving from page 0 to page 1 calls
        // showDocument(guid, count, page, edit, '') in place instead of reloading.
        answerGuidProbe(web, guid)
        assertEquals("javascript:showDocument('$guid', 3, 1, false, '')", shadowOf(web).lastLoadedUrl)
        waitUntil("footprint page 1") { footprintPages() == listOf("长文档" to 1) }

        // The third thumbnail jumps straight to page 2.
        rows(thumbs)[2].performClick()
        answerGuidProbe(web, guid)
        assertEquals("javascript:showDocument('$guid', 3, 2, false, '')", shadowOf(web).lastLoadedUrl)
        waitUntil("footprint page 2") { footprintPages() == listOf("长文档" to 2) }

        // Next on the last page stays; previous goes back one.
        reader.findViewById<View>(R.id.btn_next).performClick()
        reader.findViewById<View>(R.id.btn_prev).performClick()
        answerGuidProbe(web, guid)
        assertEquals("javascript:showDocument('$guid', 3, 1, false, '')", shadowOf(web).lastLoadedUrl)
        waitUntil("footprint page 1 again") { footprintPages() == listOf("长文档" to 1) }
        // Zero-based page 1 maps to server path p2, so image URLs number pages from one.
        assertTrue(bridge.getDocPage(guid, 1).endsWith("/Doc/fetch/$guid/p2"))
    }

    @Test
    fun nextBeforeTheFirstDisplayKeepsThePageShown() {
        account("demo")
        val m = publishWithDocument("长文档", "案例", pages = 3)
        account("reader")
        val reader = openAttachment(openViewer(m))
        val web = reader.findViewById<WebView>(R.id.web_docview)
        // Next is tapped before the delayed first display, while info.html still answers null.
        reader.findViewById<View>(R.id.btn_next).performClick()
        answerGuidProbe(web, null)
        settle()
        // the delayed first display, 2 s after opening, shows the page that is current then
        idleFor(2000)
        // At the delayed display the current page is already 1, and since this probe returns the
        // guid it goes straight to showDocument.
        answerGuidProbe(web, m.docUrl)
        assertEquals("javascript:showDocument('${m.docUrl}', 3, 1, false, '')", shadowOf(web).lastLoadedUrl)
        waitUntil("footprint page 1") { footprintPages() == listOf("长文档" to 1) }
    }

    @Test
    fun theViewersPagesKeepToThemselves() {
        account("demo")
        val reader = openAttachment(openViewer(publishWithDocument("长文档", "案例", pages = 3)))
        val web = reader.findViewById<WebView>(R.id.web_docview)
        // its file pages read no other files and no other sites' data
        assertFalse(web.settings.allowFileAccessFromFileURLs)
        assertFalse(web.settings.allowUniversalAccessFromFileURLs)
        // a link followed from a page does not open beside the js_obj bridge
        assertTrue(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "http://127.0.0.1:18080/help"))
        // Returning true keeps the link from loading: the WebView still shows info.html.
        assertEquals("file:///android_asset/info.html", shadowOf(web).lastLoadedUrl)
    }

    @Test
    fun attachmentWithoutDocumentInfoShowsItsMessage() {
        account("demo")
        val m = publishWithDocument("坏附件", "案例")
        // The document server does not know this attachment.
        m.docUrl = "0123456789abcdef0123456789abcdef"
        val view = openViewer(m)
        // settle lets the failed info request finish, so the tap meets the failure rather than a
        // load still in progress.
        settle()
        view.findViewById<View>(R.id.attach_view).performClick()
        assertEquals("附件打开失败", ShadowToast.getTextOfLatestToast())
        // Besides the 附件打开失败 toast, no reader activity is started.
        assertEquals(null, shadowOf(view).nextStartedActivity)
    }
}
