/*
 * Checks how albums appear in three places: the meizhi viewer, the author homepage's album tab and
 * the album list screen, all built on ViewTestBase. Tests publish as one account, switch to a
 * reader account, then open screens and wait until their RecyclerViews show the expected rows.
 * Taps on rows are followed to the activity they start, checked by class and by the EsMeizhi
 * passed under "meizhi". The last test counts the adapter's insertions to check that paging
 * appends rather than reloads.
 */
package com.melnoto.easyshare.view

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.chad.library.adapter.base.BaseQuickAdapter
import com.melnoto.easyshare.R
import com.melnoto.easyshare.activities.EsMeizhiHomePageActivity
import com.melnoto.easyshare.activities.EsMeizhiListOfAlbumActivity
import com.melnoto.easyshare.activities.EsMeizhiViewActivity
import com.melnoto.easyshare.classes.EsMeizhi
import com.melnoto.easyshare.fragments.EsAlbumListFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import com.melnoto.qhesdataprovider.QhDataProvider
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The seeded albums (stubs/server/data.json) belong to "demo": a1 holds its 解决方案/案例 meizhi. */
class AlbumViewTest : ViewTestBase() {

    @Test
    fun viewerListsItsAlbumsWithPositionAndOpensTheAlbumPopup() {
        account("demo")
        // Publish order matters: the first two land in the same album, and the popup lists them in
        // this order.
        val first = publishWithDocument("方案甲", "解决方案")
        val second = publishWithDocument("案例乙", "案例")
        publishWithDocument("报告丙", "研究报告")
        account("reader")

        // The second meizhi opened, its one album row reads 作品 2 / 2, the second of two works.
        val view = openViewer(second)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.album).visibility)
        val albums = view.findViewById<RecyclerView>(R.id.album_list)
        waitUntil("album rows") { rows(albums).size == 1 }
        assertEquals("解决方案合集", rows(albums)[0].text(R.id.title))
        assertEquals("作品 2 / 2", rows(albums)[0].text(R.id.serial))

        rows(albums)[0].performClick()
        // The album popup is a PopupWindow outside the activity's views, so it is reached through
        // the application's shadow.
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow!!
        val list = popup.contentView.findViewById<RecyclerView>(R.id.meizhi_list)
        waitUntil("album popup") { rows(list).size == 2 }
        assertEquals(listOf("方案甲", "案例乙"), rows(list).map { it.text(R.id.title) })
        rows(list)[0].performClick()
        // nextStartedActivity consumes the intent started by the popup row; the extra is compared
        // by id.
        val opened = shadowOf(view).nextStartedActivity
        assertEquals(EsMeizhiViewActivity::class.java.name, opened.component?.className)
        assertEquals(first.id, (opened.getSerializableExtra("meizhi") as EsMeizhi).id)
    }

    @Test
    fun albumRowOnHomepageOpensTheAlbumsFullList() {
        account("demo")
        val m = publishWithDocument("方案甲", "解决方案")
        publishWithDocument("报告丙", "研究报告")
        publishWithDocument("白皮书丁", "白皮书")
        account("reader")
        val view = openViewer(m)
        // The head icon opens the author's homepage.
        view.findViewById<View>(R.id.headicon).performClick()
        val home = followStarted(view, EsMeizhiHomePageActivity::class.java)

        // ViewPager2 page 1 holds the album tab; its fragment sits in a child fragment manager,
        // hence the flatMap over childFragmentManager.
        home.findViewById<ViewPager2>(R.id.viewpager).currentItem = 1
        lateinit var albumRows: RecyclerView
        waitUntil("album tab") {
            val tab = home.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
                .filterIsInstance<EsAlbumListFragment>().firstOrNull()?.view
            // albumRows is captured inside the wait, so the list whose row count matched is the
            // one used below.
            tab != null && rows(tab.findViewById<RecyclerView>(R.id.meizhi_list).also { albumRows = it }).size == 2
        }
        val report = rows(albumRows).first { it.text(R.id.title) == "研究报告" }
        // On the homepage the row shows the album's work count alone, here two works, without the
        // x / y position the viewer shows.
        assertEquals("作品 2", report.text(R.id.serial))
        report.performClick()

        val album = followStarted(home, EsMeizhiListOfAlbumActivity::class.java)
        assertEquals("研究报告", album.text(R.id.label_title))
        val list = album.findViewById<RecyclerView>(R.id.meizhi_list)
        waitUntil("album list") { rows(list).size == 2 }
        assertEquals(listOf("报告丙", "白皮书丁"), rows(list).map { it.text(R.id.title) })
        rows(list)[1].performClick()
        assertNotNull(followStarted(album, EsMeizhiViewActivity::class.java))
    }

    @Test
    fun albumListAddsTheSecondPageAsNewRows() {
        account("demo")
        // 22 meizhi, two more than the 20-row first page.
        for (i in 1..22) publish("方案$i", "解决方案")
        val a1 = api { QhDataProvider.listMyAlbums() }!!.first { it.id == "a1" }
        // The album goes in as the "album" extra, the way the screen is opened from a homepage
        // row.
        val album = Robolectric.buildActivity(EsMeizhiListOfAlbumActivity::class.java,
            Intent(app, EsMeizhiListOfAlbumActivity::class.java).putExtra("album", a1)).setup().get()
        val list = album.findViewById<RecyclerView>(R.id.meizhi_list)
        val adapter = list.adapter as BaseQuickAdapter<*, *>
        waitUntil("first page") { adapter.data.size == 20 }
        val inserted = insertions(adapter)
        rows(list) // laid out to its end, the list asks for the next page
        waitUntil("second page") { adapter.data.size == 22 }
        // One insertion of two rows at position 20 shows the second page was appended, not the
        // list rebuilt.
        assertEquals(listOf(20 to 2), inserted)
    }
}
