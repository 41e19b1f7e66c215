/*
 * Tests the publish screen that follows a saved build: picking two categories from popups,
 * choosing tags from the server's tag cloud or typing them, the private switch, and what ends up
 * on the server and the square. Each test waits for the cloud to hold its eight tags before
 * tapping, publishes, and reads the Meizhi back through the data provider. A public publish is
 * listed for its author with status 3. A private one lands in the status "4" list and stays out of
 * the author's public list. A refused publish must leave the screen open and the draft unchanged.
 */
package com.melnoto.easyshare.build

import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.google.android.material.tabs.TabLayout
import com.afollestad.materialdialogs.MaterialDialog
import com.jet.flowtaglayout.FlowTagLayout
import com.melnoto.easyshare.EsMainActivity
import com.melnoto.easyshare.R
import com.melnoto.easyshare.activities.EsMeizhiPublishActivity
import com.melnoto.easyshare.classes.EsMeizhi
import com.melnoto.easyshare.fragments.EsBuildSuccessFragment
import com.melnoto.easyshare.fragments.EsSquareFragment
import com.melnoto.easyshare.fragments.EsSquareItemFragment
import com.melnoto.easyshare.fragments.EsSquareTabFragment
import com.melnoto.easyshare.fragments.TabType
import com.melnoto.qhesdataprovider.QhDataProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class MeizhiPublishTest : BuildTestBase() {

    @Test
    fun publishingANewMeizhiShowsSuccessAndRefreshesTheSquare() {
        val me = account("maker")
        val main = Robolectric.buildActivity(EsMainActivity::class.java).setup().get()
        openSquareCategory(main, "大数据")
        // The square's category page is opened before publishing so that no reload has been seen
        // yet.
        assertFalse(squareReloaded(main))

        val build = openBuild(1)
        build.click(R.id.img_cover)
        answerPick(build, Intent().setData(fileUri(image("cover.png"))))
        build.findViewById<EditText>(R.id.et_title).setText("数据中台")
        build.findViewById<EditText>(R.id.te_desc).setText("中台建设")
        build.click(R.id.btn_publish)
        waitToast("创建成功")
        // The publish screen opens with the built work's title filled in.
        val publish = followStarted(build, EsMeizhiPublishActivity::class.java)
        assertEquals("数据中台", publish.text(R.id.txt_title))

        publish.click(R.id.pnl_category1)
        // The popup must offer exactly these options, in this order, before one is picked.
        waitPopup(listOf("金融", "教育", "医疗", "制造", "政务"))
        pickPopup("金融")
        publish.click(R.id.pnl_category2)
        waitPopup(listOf("不归类", "大数据", "云计算", "人工智能", "网络安全", "物联网"))
        pickPopup("大数据")
        assertEquals("金融", publish.text(R.id.txt_cate1))
        assertEquals("大数据", publish.text(R.id.txt_cate2))
        val cloud = tagCloud(publish)
        cloud.getChildAt(0).performClick()
        // Tags 0 and 2 give 解决方案 and 案例; the typed text adds 自定义 and 标签, and tag2 joins all four
        // with commas.
        cloud.getChildAt(2).performClick()
        val editor = publish.findViewById<EditText>(R.id.tag_editer)
        editor.setText("自定义")
        editor.append(" ")
        editor.append("标签")
        publish.click(R.id.btn_ensure)
        waitToast("发布成功")
        assertTrue(publish.isFinishing)
        idleFor(10)
        // Back on the build screen, the success fragment has replaced the form.
        assertEquals(EsBuildSuccessFragment::class.java, build.fragmentIn(R.id.fragments).javaClass)

        val m = api { QhDataProvider.listAuthorMeizhi(me.id, 0) }!!.data.single().item!!
        assertEquals("数据中台", m.title)
        // 3 is the status that a public publish leaves.
        assertEquals(3, m.status)
        assertEquals("金融", m.cat1)
        assertEquals("大数据", m.cat2)
        assertEquals("解决方案,案例,自定义,标签", m.tag2)
        // The square's page of the chosen category reloads (its loading dialog opens over the main
        // screen). Its list request names the category in the URL path, which the JVM's HTTP
        // client sends unencoded, so the reloaded page itself can't be read here.
        assertTrue(squareReloaded(main))

        build.click(R.id.btn_ok)
        assertTrue(build.isFinishing)
    }

    @Test
    fun tagCloudTakesAtMostFiveAndPrivatePublishingKeepsItOffTheSquare() {
        val me = account("maker")
        val d = draft("内部资料")
        val publish = openPublish(d)
        val cloud = tagCloud(publish)
        for (i in 0 until 6) cloud.getChildAt(i).performClick()
        // Six taps: the sixth is refused with this toast, so five stay selected, and tag2 lists
        // them in cloud order.
        assertShown("最多只能选5个")
        publish.findViewById<SwitchCompat>(R.id.switchbtn).performClick()
        // A single tap turns the switch off, so it starts out on.
        assertFalse(publish.findViewById<SwitchCompat>(R.id.switchbtn).isChecked)
        publish.click(R.id.btn_ensure)
        waitToast("发布成功")

        // The private work is in the status "4" list, and the author's public list stays empty.
        val m = myMeizhi("4").single()
        assertEquals(d.id, m.id)
        assertEquals("解决方案,白皮书,案例,研究报告,培训", m.tag2)
        // No category picked: the placeholders are sent as none.
        assertEquals("", m.cat1)
        assertEquals("", m.cat2)
        assertTrue(api { QhDataProvider.listAuthorMeizhi(me.id, 0) }!!.data.isEmpty())
    }

    @Test
    fun aNewPublishScreenStartsWithNoTagSelected() {
        account("maker")
        val first = draft("第一篇")
        val second = draft("第二篇")
        val p1 = openPublish(first)
        tagCloud(p1).getChildAt(1).performClick()
        p1.click(R.id.btn_ensure)
        waitToast("发布成功")

        val p2 = openPublish(second)
        tagCloud(p2)
        p2.click(R.id.btn_ensure)
        waitUntil("published") { p2.isFinishing }
        val tags = api { QhDataProvider.getMeizhiInfo(second.id) }!!.item!!.tag2
        // p2 is published with nothing tapped, so its tags must be empty; the tag that p1 selected
        // must not carry over.
        assertEquals("", tags)
    }

    @Test
    fun twoPublishScreensKeepTheirOwnTagSelections() {
        account("maker")
        val first = draft("第一篇")
        val p1 = openPublish(first)
        val p2 = openPublish(draft("第二篇"))
        tagCloud(p1).getChildAt(0).performClick()
        tagCloud(p2).getChildAt(1).performClick()
        p1.click(R.id.btn_ensure)
        waitToast("发布成功")
        // Only p1's own tap counts: the first draft gets tag 0 alone, not p2's tag 1.
        assertEquals("解决方案", api { QhDataProvider.getMeizhiInfo(first.id) }!!.item!!.tag2)
    }

    @Test
    fun aRefusedPublishShowsItsMessageAndKeepsTheDraft() {
        account("maker")
        val d = draft("草稿")
        val publish = openPublish(d)
        tagCloud(publish)
        // With a tag containing a slash the publish is refused; the screen stays open and the
        // draft stays in the status "0" list.
        publish.findViewById<EditText>(R.id.tag_editer).setText("a/b")
        publish.click(R.id.btn_ensure)
        waitToast("发布失败")
        assertFalse(publish.isFinishing)
        assertEquals(listOf(d.id), myMeizhi("0").map { it.id })
    }

    fun openPublish(m: EsMeizhi): EsMeizhiPublishActivity =
        Robolectric.buildActivity(EsMeizhiPublishActivity::class.java, Intent(app, EsMeizhiPublishActivity::class.java).putExtra("meizhi", m))
            .setup().get()

    /** The tag cloud once the server's tags are in it. */
    fun tagCloud(publish: EsMeizhiPublishActivity): FlowTagLayout {
        val cloud = publish.findViewById<FlowTagLayout>(R.id.flowTagLayout)
        // Waits until the cloud holds eight children, so the taps land on tags from the server.
        waitUntil("tags") { cloud.childCount == 8 }
        return cloud
    }

    fun waitPopup(options: List<String>) {
        waitUntil("popup $options") {
            // A popup must be showing and also have these options, so an earlier popup doesn't end
            // the wait.
            shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow?.isShowing == true && popupOptions() == options
        }
    }

    /**
     * A dialog counts only if it belongs to the main screen and shows 正在加载…, so loading dialogs
     * from other screens are ignored.
     */
    fun squareReloaded(main: EsMainActivity) = ShadowDialog.getShownDialogs()
        .any { (it as MaterialDialog).windowContext === main && it.findViewById<TextView>(com.galvotec.fybaseapp.R.id.tv_desc)?.text == "正在加载…" }

    /** Shows one category's page under the square's "Informatization" tab, as a user picks it. */
    fun openSquareCategory(main: EsMainActivity, category: String) {
        idleFor(100)
        val square = main.supportFragmentManager.fragments.filterIsInstance<EsSquareFragment>().single()
        // Tab 2 is the square's Informatization tab.
        square.requireView().findViewById<TabLayout>(R.id.tab).getTabAt(2)!!.select()
        waitUntil("square category $category") {
            val tab = all(square.childFragmentManager).filterIsInstance<EsSquareTabFragment>()
                .firstOrNull { it.tabType == TabType.infomatization && it.view != null }
            val page = tab?.childFragmentManager?.fragments?.filterIsInstance<EsSquareItemFragment>()?.firstOrNull { it.view != null }
            // The wait also needs the category to be a key in getOnNewPublishMap and the inner tab
            // bar to have that category selected.
            tab != null && page != null && EsSquareTabFragment.getOnNewPublishMap().containsKey(category) &&
                tab.requireView().findViewById<TabLayout>(R.id.tab).let { it.tabCount > 0 && it.getTabAt(it.selectedTabPosition)!!.text == category }
        }
        idleFor(300)
    }

    /**
     * Walks the whole fragment tree depth first, because the tab and page fragments sit below the
     * square's own child manager.
     */
    private fun all(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }
}
