/*
 * Drives the document viewer screen under Robolectric against the server the tests run with. It
 * publishes works that carry an attached text document and tags, opens them as a list would, and
 * checks what the viewer shows and where its taps lead. The tests cover a reader's view with
 * comments, the owner's menu for published and rejected works, the cover preview, author home
 * pages, tag lists and their paging, scrolling to the comment header, sharing without WeChat, and
 * login prompts when signed out. ViewTestBase supplies the publishing and screen helpers these
 * tests share.
 */
package com.melnoto.easyshare.view

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import cc.shinichi.library.view.ImagePreviewActivity
import com.jet.flowtaglayout.FlowTagLayout
import com.melnoto.easyshare.AppTestBase
import com.melnoto.easyshare.EsLoginActivity
import com.melnoto.easyshare.R
import com.melnoto.easyshare.activities.EsMeizhiBuildActivity
import com.melnoto.easyshare.activities.EsMeizhiHomePageActivity
import com.melnoto.easyshare.activities.EsMeizhiViewActivity
import com.melnoto.easyshare.activities.EsTagMeizhiListActivity
import com.melnoto.easyshare.classes.EsMeizhi
import com.melnoto.qhesdataprovider.QhDataProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

class MeizhiViewTest : ViewTestBase() {

    @Test
    fun viewerShowsAuthorTitleDescTagsAttachmentAndComments() {
        // The account call returns the signed-in user, whose nickname the viewer must show. The
        // comment is added after switching to reader, so it does not belong to the owner.
        val owner = account("demo")
        val m = publishWithDocument("行业方案", "解决方案,案例")
        val reader = account("reader")
        api { QhDataProvider.addComment(m.id, "写得好") }

        val view = openViewer(m)
        val comments = view.findViewById<RecyclerView>(R.id.comment_list)
        // The test waits for the adapter count and for laid-out rows, because the checks below
        // read child views of the list.
        waitUntil("comments") { comments.adapter!!.itemCount == 1 && rows(comments).isNotEmpty() }

        assertEquals(owner.nickname, view.text(R.id.nickname))
        assertEquals(m.publishTime, view.text(R.id.time))
        assertEquals("行业方案", view.text(R.id.title))
        assertEquals("行业方案 简介", view.text(R.id.desc))
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.attach_view).visibility)
        val tags = view.findViewById<FlowTagLayout>(R.id.flowTagLayout)
        // Tags keep the order of the comma-separated string, one TextView per tag.
        assertEquals(listOf("解决方案", "案例"), (0 until tags.childCount).map { (tags.getChildAt(it) as TextView).text.toString() })
        val row = rows(comments)[0]
        assertEquals(reader.nickname, row.text(R.id.nickname))
        assertEquals("写得好", row.findViewById<com.ms.square.android.expandabletextview.ExpandableTextView>(R.id.content).text.toString())
        // The comment bar's count matches the single comment added above.
        assertEquals("1", view.commentBar().text(R.id.txt_comment_count))
        // A reader is not the owner: no menu.
        assertEquals(View.GONE, view.findViewById<View>(R.id.menu).visibility)
    }

    @Test
    fun ownerMenuOffersDeleteWhenPublishedAndEditWhenRejected() {
        account("demo")
        val m = publishWithDocument("我的作品", "案例")

        val view = openViewer(m)
        // The owner sees the menu, and for a published work it offers only "删除".
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.menu).visibility)
        view.findViewById<View>(R.id.menu).performClick()
        assertEquals(listOf("删除"), popupOptions())
        pickPopup("删除")
        // confirm() with no button argument answers the dialog. The viewer finishes once the work
        // is deleted.
        confirm()
        waitUntil("deleted") { view.isFinishing }
        // With expectSuccess = false the lookup may fail, and a null result means the work no
        // longer exists on the server.
        assertNull(api(expectSuccess = false) { QhDataProvider.getMeizhiInfo(m.id) })

        // The stand-in server has no review step that rejects; the rejected state comes with the
        // meizhi the owner opens from the "rejected" tab.
        val m2 = publishWithDocument("被拒作品", "案例")
        // Status and reason are changed only on the object handed to the viewer, not on the
        // server.
        m2.status = 5
        m2.reason = "内容不完整"
        val rejected = openViewer(m2)
        // A rejected work hides the comment bar and titles the comment section "未通过原因".
        assertEquals(View.GONE, rejected.findViewById<View>(R.id.inc_comment_bar).visibility)
        assertEquals("未通过原因", rejected.text(R.id.comment))
        val comments = rejected.findViewById<RecyclerView>(R.id.comment_list)
        // The rejection reason appears as one comment from "管理员".
        waitUntil("admin comment") { rows(comments).isNotEmpty() }
        assertEquals("管理员", rows(comments)[0].text(R.id.nickname))
        rejected.findViewById<View>(R.id.menu).performClick()
        // A rejected work also offers "编辑", listed before "删除".
        assertEquals(listOf("编辑", "删除"), popupOptions())
        pickPopup("编辑")
        val build = shadowOf(rejected).nextStartedActivity
        assertEquals(EsMeizhiBuildActivity::class.java.name, build.component?.className)
        // The edit screen receives the same work as the serializable "meizhi" extra.
        assertEquals(m2.id, (build.getSerializableExtra("meizhi") as EsMeizhi).id)
    }

    @Test
    fun rejectedWithoutAReasonShowsTheGenericOne() {
        account("demo")
        val m = publishWithDocument("被拒作品", "案例")
        // Without a reason, the admin comment falls back to "作品未通过审核".
        m.status = 5
        val comments = openViewer(m).findViewById<RecyclerView>(R.id.comment_list)
        waitUntil("admin comment") { rows(comments).isNotEmpty() }
        assertEquals("作品未通过审核", rows(comments)[0].findViewById<com.ms.square.android.expandabletextview.ExpandableTextView>(R.id.content).text.toString())
    }

    @Test
    fun coverOpensFullScreenPreview() {
        account("demo")
        val m = publishWithDocument("封面", "案例")
        val view = openViewer(m)
        view.findViewById<View>(R.id.cover).performClick()
        val preview = followStarted(view, ImagePreviewActivity::class.java)
        // The preview receives the cover's image URL, which contains the work's id under
        // /Meizhi/cover/.
        assertTrue(preview.intent.getStringExtra(ImagePreviewActivity.EXTRA_IMAGE)!!.contains("/Meizhi/cover/${m.id}"))
    }

    @Test
    fun authorHomepageOpensFromViewerAndFromComment() {
        val owner = account("demo")
        val m = publishWithDocument("主页", "案例")
        val reader = account("reader")
        api { QhDataProvider.addComment(m.id, "不错") }
        val view = openViewer(m)
        val comments = view.findViewById<RecyclerView>(R.id.comment_list)
        waitUntil("comments") { rows(comments).isNotEmpty() }

        // The viewer's head icon opens the owner's home page, and a comment's head icon opens the
        // commenter's page.
        view.findViewById<View>(R.id.headicon).performClick()
        val home = followStarted(view, EsMeizhiHomePageActivity::class.java)
        assertEquals(owner.nickname, home.text(R.id.nickname))

        rows(comments)[0].findViewById<View>(R.id.headicon).performClick()
        val home2 = followStarted(view, EsMeizhiHomePageActivity::class.java)
        assertEquals(reader.nickname, home2.text(R.id.nickname))
    }

    @Test
    fun tagOpensListOfMeizhiWithThatTag() {
        account("demo")
        // ASCII tags: the JVM's HTTP client under Robolectric sends a non-ASCII path unencoded,
        // which the stand-in's HTTP server refuses (Android's client percent-encodes it).
        val m = publishWithDocument("标签一", "case,training")
        publishWithDocument("标签二", "training")
        publishWithDocument("其它", "case")
        val view = openViewer(m)
        val tags = view.findViewById<FlowTagLayout>(R.id.flowTagLayout)
        // Child 1 is the second tag, "training". The list it opens must hold the two works with
        // that tag and not the one tagged only "case".
        tags.getChildAt(1).performClick()
        val list = followStarted(view, EsTagMeizhiListActivity::class.java)
        assertEquals("training", list.text(R.id.label_tag))
        val rv = list.findViewById<RecyclerView>(R.id.meizhi_list)
        waitUntil("tag list") { rows(rv).size == 2 }
        assertEquals(setOf("标签一", "标签二"), rows(rv).map { it.text(R.id.title) }.toSet())
        rows(rv)[0].performClick()
        followStarted(list, EsMeizhiViewActivity::class.java)
    }

    @Test
    fun tagListAddsTheSecondPageAsNewRows() {
        account("demo")
        // 22 works make one full page of 20 plus 2 more, enough to need a second page.
        for (i in 1..22) publish("培训$i", "training")
        val list = Robolectric.buildActivity(EsTagMeizhiListActivity::class.java,
            Intent(app, EsTagMeizhiListActivity::class.java).putExtra("tag", "training")).setup().get()
        val rv = list.findViewById<RecyclerView>(R.id.meizhi_list)
        val adapter = rv.adapter as BaseQuickAdapter<*, *>
        idleFor(300)
        waitUntil("first page") { adapter.data.size == 20 }
        // The observer is registered after the first page has arrived, so it records only what the
        // second page adds.
        val inserted = insertions(adapter)
        rows(rv) // laid out to its end, the list asks for the next page
        waitUntil("second page") { adapter.data.size == 22 }
        // A single insertion of 2 items at position 20 shows that the new rows were appended.
        // Replacing the whole data set would report no insertion here.
        assertEquals(listOf(20 to 2), inserted)
    }

    @Test
    fun commentBarBringsTheCommentHeaderToTheTopOnceScrolled() {
        account("demo")
        val m = publishWithDocument("评论区", "案例")
        // Enough comments below the header for it to reach the top of this small screen.
        for (i in 1..6) api { QhDataProvider.addComment(m.id, "评论$i") }
        val view = openViewer(m)
        waitUntil("comments") { rows(view.findViewById(R.id.comment_list)).size == 6 }
        // Extra idle time lets the screen finish laying out before the scroll offsets are read.
        idleFor(600)
        val scroller = view.findViewById<NestedScrollView>(R.id.nestedScroller)
        // A small 40 px scroll, so the header is still below the top when the comment bar is
        // tapped.
        scroller.scrollTo(0, 40)
        view.commentBar().findViewById<View>(R.id.pnl_comment).performClick()
        // No frames are drawn here: step the scroll animation as drawing would.
        repeat(100) { idleFor(20); scroller.computeScroll() }
        val top = IntArray(2).also { scroller.getLocationOnScreen(it) }
        val header = IntArray(2).also { view.findViewById<View>(R.id.comment).getLocationOnScreen(it) }
        // Equal screen y values mean the comment header sits exactly at the top of the scroller.
        assertEquals(top[1], header[1])
    }

    @Test
    fun shareWithoutWeChatShowsItsMessage() {
        account("demo")
        val m = publishWithDocument("分享", "案例")
        val view = openViewer(m)
        view.findViewById<View>(R.id.pnl_share).performClick()
        // The share button on the page and the one in the comment bar both show the same toast
        // when WeChat is not installed.
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast())
        view.commentBar().findViewById<View>(R.id.pnl_share).performClick()
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun loggedOutStarCommentAndShareOpenLogin() {
        account("demo")
        val m = publishWithDocument("登录后", "案例")
        // Login is cleared after publishing, so the viewer opens the work with nobody signed in.
        clearLogin()
        val view = openViewer(m)
        for (target in listOf(view.findViewById(R.id.pnl_star), view.findViewById(R.id.pnl_share),
                view.commentBar().findViewById(R.id.et_title), view.commentBar().findViewById(R.id.pnl_star),
                view.commentBar().findViewById<View>(R.id.pnl_share))) {
            target.performClick()
            // nextStartedActivity removes the intent it returns, so each tap is checked against
            // its own start.
            assertEquals(EsLoginActivity::class.java.name, shadowOf(view).nextStartedActivity?.component?.className)
        }
        // None of these taps opens a dialog; the login screen is the only response.
        assertNull(ShadowDialog.getLatestDialog())
    }
}

/** Meizhi and screens for the view tests, all through the app's own classes. */
abstract class ViewTestBase : AppTestBase() {
    /**
     * A public meizhi of the logged-in user: an attached text document of [pages] pages, tags
     * (comma separated), as the viewer receives it from a list.
     */
    fun publishWithDocument(title: String, tags: String, pages: Int = 3): EsMeizhi {
        // The document is a text file in the app cache named after the title, with pages * 40
        // numbered lines, so the default of 3 writes 120 lines.
        val doc = File(app.cacheDir, "$title.txt")
        doc.writeText((1..pages * 40).joinToString("\n") { "第${it}行" })
        // The uploaded file's id is what attaches the document to the work.
        val file = api { QhDataProvider.uploadDoc(listOf(doc)) }!!
        val m = publish(title, tags, docId = file.id)
        // The work is read back from the author's listing instead of using publish's result, so
        // the viewer gets the object in the shape a list hands it. first throws if the new work is
        // not on that listing.
        return api { QhDataProvider.listAuthorMeizhi(m.owner!!.id, 0) }!!.data.first { it.item!!.id == m.id }.item!!
    }

    /**
     * The work is passed as the "meizhi" extra, and setup() runs the activity through create,
     * start and resume before it is returned.
     */
    fun openViewer(m: EsMeizhi): EsMeizhiViewActivity =
        Robolectric.buildActivity(EsMeizhiViewActivity::class.java, Intent(app, EsMeizhiViewActivity::class.java).putExtra("meizhi", m))
            .setup().get()

    /**
     * Reads the included comment bar, which holds its own star, share and comment controls.
     */
    fun Activity.commentBar(): View = findViewById(R.id.inc_comment_bar)

    /** The (start, count) of each insertion the adapter reports from now on. */
    fun insertions(adapter: RecyclerView.Adapter<*>): List<Pair<Int, Int>> = mutableListOf<Pair<Int, Int>>().also { seen ->
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            // Only insertions are recorded, so other change events leave the list as it is. The
            // returned list is live and grows as events arrive.
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) { seen.add(positionStart to itemCount) }
        })
    }
}
