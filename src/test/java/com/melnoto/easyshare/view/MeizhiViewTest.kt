package com.melnoto.easyshare.view

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cc.shinichi.library.view.ImagePreviewActivity
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.jet.flowtaglayout.FlowTagLayout
import com.melnoto.easyshare.AppTestBase
import com.melnoto.easyshare.EsLoginActivity
import com.melnoto.easyshare.R
import com.melnoto.easyshare.activities.EsMeizhiBuildActivity
import com.melnoto.easyshare.activities.EsMeizhiHomePageActivity
import com.melnoto.easyshare.activities.EsMeizhiViewActivity
import com.melnoto.easyshare.activities.EsTagMeizhiListActivity
import com.melnoto.easyshare.classes.EsMeizhi
import com.melnoto.easyshare.classes.EsUser
import com.melnoto.easyshare.utils.EsPreference
import com.melnoto.qhesdataprovider.QhDataProvider
import com.melnoto.qhwebapibase.QhWebAPIBase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

class MeizhiViewTest : ViewTestBase() {

    @Test
    fun viewerShowsAuthorTitleDescTagsAttachmentAndComments() {
        val owner = account("demo")
        val m = publish("行业方案", "解决方案,案例")
        val reader = account("reader")
        api { QhDataProvider.addComment(m.id, "写得好") }

        val view = openViewer(m)
        val comments = view.findViewById<RecyclerView>(R.id.comment_list)
        waitUntil("comments") { comments.adapter!!.itemCount == 1 && rows(comments).isNotEmpty() }

        assertEquals(owner.nickname, view.text(R.id.nickname))
        assertEquals(m.publishTime, view.text(R.id.time))
        assertEquals("行业方案", view.text(R.id.title))
        assertEquals("行业方案 简介", view.text(R.id.desc))
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.attach_view).visibility)
        val tags = view.findViewById<FlowTagLayout>(R.id.flowTagLayout)
        assertEquals(listOf("解决方案", "案例"), (0 until tags.childCount).map { (tags.getChildAt(it) as TextView).text.toString() })
        val row = rows(comments)[0]
        assertEquals(reader.nickname, row.text(R.id.nickname))
        assertEquals("写得好", row.findViewById<com.ms.square.android.expandabletextview.ExpandableTextView>(R.id.content).text.toString())
        assertEquals("1", view.commentBar().text(R.id.txt_comment_count))
        // A reader is not the owner: no menu.
        assertEquals(View.GONE, view.findViewById<View>(R.id.menu).visibility)
    }

    @Test
    fun ownerMenuOffersDeleteWhenPublishedAndEditWhenRejected() {
        account("demo")
        val m = publish("我的作品", "案例")

        val view = openViewer(m)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.menu).visibility)
        view.findViewById<View>(R.id.menu).performClick()
        assertEquals(listOf("删除"), popupOptions().map { it.text.toString() })
        popupOptions()[0].performClick()
        val confirm = ShadowDialog.getLatestDialog() as MaterialDialog
        confirm.getActionButton(WhichButton.POSITIVE).performClick()
        waitUntil("deleted") { view.isFinishing }
        assertNull(api(expectSuccess = false) { QhDataProvider.getMeizhiInfo(m.id) })

        // The stand-in server has no review step that rejects; the rejected state comes with the
        // meizhi the owner opens from the "rejected" tab.
        val m2 = publish("被拒作品", "案例")
        m2.status = 5
        m2.reason = "内容不完整"
        val rejected = openViewer(m2)
        assertEquals(View.GONE, rejected.findViewById<View>(R.id.inc_comment_bar).visibility)
        assertEquals("未通过原因", rejected.text(R.id.comment))
        val comments = rejected.findViewById<RecyclerView>(R.id.comment_list)
        waitUntil("admin comment") { rows(comments).isNotEmpty() }
        assertEquals("管理员", rows(comments)[0].text(R.id.nickname))
        rejected.findViewById<View>(R.id.menu).performClick()
        assertEquals(listOf("编辑", "删除"), popupOptions().map { it.text.toString() })
        popupOptions()[0].performClick()
        val build = shadowOf(rejected).nextStartedActivity
        assertEquals(EsMeizhiBuildActivity::class.java.name, build.component?.className)
        assertEquals(m2.id, (build.getSerializableExtra("meizhi") as EsMeizhi).id)
    }

    @Test
    fun coverOpensFullScreenPreview() {
        account("demo")
        val m = publish("封面", "案例")
        val view = openViewer(m)
        view.findViewById<View>(R.id.cover).performClick()
        val preview = followStarted(view, ImagePreviewActivity::class.java)
        assertTrue(preview.intent.getStringExtra(ImagePreviewActivity.EXTRA_IMAGE)!!.contains("/Meizhi/cover/${m.id}"))
    }

    @Test
    fun authorHomepageOpensFromViewerAndFromComment() {
        val owner = account("demo")
        val m = publish("主页", "案例")
        val reader = account("reader")
        api { QhDataProvider.addComment(m.id, "不错") }
        val view = openViewer(m)
        val comments = view.findViewById<RecyclerView>(R.id.comment_list)
        waitUntil("comments") { rows(comments).isNotEmpty() }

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
        val m = publish("标签一", "case,training")
        publish("标签二", "training")
        publish("其它", "case")
        val view = openViewer(m)
        val tags = view.findViewById<FlowTagLayout>(R.id.flowTagLayout)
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
    fun shareWithoutWeChatShowsItsMessage() {
        account("demo")
        val m = publish("分享", "案例")
        val view = openViewer(m)
        view.findViewById<View>(R.id.pnl_share).performClick()
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast())
        view.commentBar().findViewById<View>(R.id.pnl_share).performClick()
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun loggedOutStarCommentAndShareOpenLogin() {
        account("demo")
        val m = publish("登录后", "案例")
        logOut()
        val view = openViewer(m)
        for (target in listOf(view.findViewById(R.id.pnl_star), view.findViewById(R.id.pnl_share),
                view.commentBar().findViewById(R.id.et_title), view.commentBar().findViewById(R.id.pnl_star),
                view.commentBar().findViewById<View>(R.id.pnl_share))) {
            target.performClick()
            assertEquals(EsLoginActivity::class.java.name, shadowOf(view).nextStartedActivity?.component?.className)
        }
        assertNull(ShadowDialog.getLatestDialog())
    }
}

/** Accounts, meizhi and screens for the view tests, all through the app's own classes. */
abstract class ViewTestBase : AppTestBase() {
    val app: android.app.Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun startLoggedOut() = logOut()

    /** What the app's log-out leaves behind (QhDataProvider is a singleton across tests). */
    fun logOut() {
        QhDataProvider.isLogined = false
        QhDataProvider.token = ""
        EsPreference.token = ""
        EsPreference.user = EsUser()
    }

    /** Runs one QhDataProvider call to its end and gives its result. */
    fun <T> api(expectSuccess: Boolean = true, call: suspend () -> QhWebAPIBase.QhApiResult<T>): T? {
        var ret: QhWebAPIBase.QhApiResult<T>? = null
        CoroutineScope(Dispatchers.Unconfined).launch { ret = call() }
        waitUntil("server reply") { ret != null }
        if (expectSuccess) assertTrue("call failed: ${ret!!.error}", ret!!.success)
        return ret!!.result
    }

    /** Registers an account and logs it in, as the app's login does (token, user, isLogined). */
    fun account(name: String): EsUser {
        api { QhDataProvider.register(name, "pw-$name", "${name}昵称", "", "", "") }
        return login(name)
    }

    fun login(name: String): EsUser {
        api { QhDataProvider.login(name, "pw-$name") }
        return EsPreference.user
    }

    /**
     * A public meizhi of the logged-in user: an attached text document of [pages] pages, tags
     * (comma separated), as the viewer receives it from a list.
     */
    fun publish(title: String, tags: String, pages: Int = 3): EsMeizhi {
        val doc = File(app.cacheDir, "$title.txt")
        doc.writeText((1..pages * 40).joinToString("\n") { "第${it}行" })
        val file = api { QhDataProvider.uploadDoc(listOf(doc)) }!!
        val m = api { QhDataProvider.createMeizhi(title, file.id, "$title 简介", "") }!!
        api { QhDataProvider.publishMeizhi2(m.id, "", "", tags, 0) }
        return api { QhDataProvider.listAuthorMeizhi(m.owner!!.id, 0) }!!.data.first { it.item!!.id == m.id }.item!!
    }

    fun openViewer(m: EsMeizhi): EsMeizhiViewActivity =
        Robolectric.buildActivity(EsMeizhiViewActivity::class.java, Intent(app, EsMeizhiViewActivity::class.java).putExtra("meizhi", m))
            .setup().get()

    /** Lets the replies to the requests a screen sent on opening arrive (about [ms] of real time). */
    fun settle(ms: Long = 1000) {
        val end = System.currentTimeMillis() + ms
        waitUntil("time") { System.currentTimeMillis() > end }
    }

    fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    /** Every text shown under this view. */
    fun View.texts(): List<String> = when (this) {
        is TextView -> listOf(text.toString())
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    fun Activity.commentBar(): View = findViewById(R.id.inc_comment_bar)

    /** The rows a RecyclerView shows now (laid out first). */
    fun rows(rv: RecyclerView): List<View> {
        idleFor(10)
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST))
        rv.layout(0, 0, 1080, rv.measuredHeight)
        val adapter = rv.adapter!!
        return (0 until rv.childCount).map { rv.getChildAt(it) }
            .filter { adapter.getItemViewType(rv.getChildAdapterPosition(it).coerceAtLeast(0)) < 0x10000000 }
    }

    /** The options of the popup list shown last (QhDialogs.showPopupList). */
    fun popupOptions(): List<TextView> {
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow!!
        val box = popup.contentView.findViewById<ViewGroup>(com.melnoto.dialogs.R.id.pnl_container)
        return (0 until box.childCount).map { box.getChildAt(it) as TextView }
    }
}
