/*
 * Drives the homepage screen against the server. It checks a user's own page against someone
 * else's, following and unfollowing, paging, deleting works, recreation, and replacing the cover
 * from the album or the camera with cropping. Each test first makes accounts and published works
 * through the data provider, then opens the screen as the app does and waits on views until the
 * server's answers show. The tab helpers select a tab, find its page fragment by an f<index> tag
 * and read the RecyclerView inside it. Index 0 is works, 1 albums, and 2 and 3 are the review tabs
 * that only one's own page has.
 */
package com.melnoto.easyshare.build

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.provider.MediaStore
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.afollestad.materialdialogs.WhichButton
import com.google.android.material.tabs.TabLayout
import com.melnoto.easyshare.R
import com.melnoto.easyshare.activities.EsMeizhiHomePageActivity
import com.melnoto.easyshare.activities.EsMeizhiViewActivity
import com.melnoto.easyshare.classes.EsUser
import com.melnoto.easyshare.square.insertions
import com.melnoto.qhesdataprovider.QhDataProvider
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

class HomePageTest : BuildTestBase() {

    @Test
    fun myHomepageShowsMyInfoWorksAlbumsAndReviewTabs() {
        account("demo")
        // The third work is published with type = 1; the expected publish count of 2 and the two
        // rows on the works tab show that it is left out of them.
        publish("方案一", "解决方案")
        publish("报告一", "研究报告")
        publish("私密", "解决方案", type = 1)
        val main = openMine()
        main.tapMine(R.id.include_mainboard, R.id.pnl_main_page)
        val home = followStarted(main, EsMeizhiHomePageActivity::class.java)
        // The publish count is the sign that the user info has arrived; the other header fields
        // are read only after it.
        waitUntil("user info") { home.text(R.id.publish_num) == "2" }
        assertEquals("demo昵称", home.text(R.id.nickname))
        assertEquals("demo昵称的主页", home.text(R.id.label_title))
        assertEquals("0", home.text(R.id.fasion_num))
        // On one's own page the follow button is hidden and the cover can be changed; the test of
        // another user's page expects the reverse.
        assertEquals(View.GONE, home.findViewById<View>(R.id.btn_follow).visibility)
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.txt_change_cover).visibility)
        assertEquals(listOf("作品", "专辑", "审核中", "未通过"), tabs(home))

        // Compared as sets, because the order of rows on one's own tabs isn't checked here.
        assertEquals(setOf("方案一", "报告一"), page(home, 0, 2).map { it.text(R.id.title) }.toSet())
        assertEquals(setOf("解决方案合集", "研究报告"), page(home, 1, 2).map { it.text(R.id.title) }.toSet())
        // With a count of 0, page waits until the refresh is over and no rows are showing.
        assertTrue(page(home, 2, 0).isEmpty())
        assertTrue(page(home, 3, 0).isEmpty())
        // Back to the works tab, whose page view is made again.
        assertEquals(setOf("方案一", "报告一"), page(home, 0, 2).map { it.text(R.id.title) }.toSet())
    }

    @Test
    fun otherUsersHomepageShowsTheirWorksAndAlbumsAndFollowsAndUnfollows() {
        val author = account("demo")
        publish("方案一", "解决方案")
        account("fan")
        val home = Robolectric.buildActivity(EsMeizhiHomePageActivity::class.java,
            Intent(app, EsMeizhiHomePageActivity::class.java).putExtra("user", author)).setup().get()
        waitUntil("user info") { home.text(R.id.publish_num) == "1" }
        assertEquals("demo昵称", home.text(R.id.nickname))
        assertEquals(View.GONE, home.findViewById<View>(R.id.txt_change_cover).visibility)
        // Another user's page has only the works and albums tabs, with no review tabs.
        assertEquals(listOf("作品", "专辑"), tabs(home))
        assertEquals(listOf("方案一"), page(home, 0, 1).map { it.text(R.id.title) })
        assertEquals(listOf("解决方案合集", "研究报告"), page(home, 1, 2).map { it.text(R.id.title) })

        val follow = home.findViewById<android.widget.TextView>(R.id.btn_follow)
        assertEquals(View.VISIBLE, follow.visibility)
        assertEquals("关注", follow.text.toString())
        follow.performClick()
        waitUntil("followed") { follow.text.toString() == "已关注" }
        // The follow is checked on the server as well, not only in the button text.
        assertTrue(api { QhDataProvider.getUserInfo(author.id) }!!.isfollowed)

        follow.performClick()
        // Tapping 已关注 asks for confirmation; the negative button must leave the follow in place,
        // which is checked after a plain idle because nothing new is expected to appear.
        confirm(WhichButton.NEGATIVE)
        idleFor(300)
        assertEquals("已关注", follow.text.toString())
        follow.performClick()
        confirm()
        waitUntil("unfollowed") { follow.text.toString() == "关注" }
        val info = api { QhDataProvider.getUserInfo(author.id) }!!
        assertFalse(info.isfollowed)
        // fans goes back to 0, because the single follow added above has been taken back.
        assertEquals(0, info.fans)
    }

    @Test
    fun otherUsersHomepageKeepsTheirWorksAndAlbumsWhenRecreated() {
        val author = account("demo")
        publish("方案一", "解决方案")
        account("fan")
        val controller = Robolectric.buildActivity(EsMeizhiHomePageActivity::class.java,
            Intent(app, EsMeizhiHomePageActivity::class.java).putExtra("user", author)).setup()
        assertEquals(listOf("方案一"), page(controller.get(), 0, 1).map { it.text(R.id.title) })
        assertEquals(2, page(controller.get(), 1, 2).size)
        // As on a rotation, the system builds the screen and its fragments again.
        controller.recreate()
        // After recreate, controller.get() gives the new activity instance; the earlier reference
        // would point at the destroyed screen.
        val home = controller.get()
        assertEquals(listOf("方案一"), page(home, 0, 1).map { it.text(R.id.title) })
        // Both tabs must fill again from the rebuilt fragments, with the albums in the same order
        // as before.
        assertEquals(listOf("解决方案合集", "研究报告"), page(home, 1, 2).map { it.text(R.id.title) })
    }

    @Test
    fun worksTabReportsItsNextPageAsInsertedRows() {
        val me = account("demo")
        // 21 works: the expected insertion (20 to 1) shows that the first page holds 20 rows, so
        // the 21st must come in a second page.
        for (i in 1..21) publish("作品$i", "解决方案")
        val home = openHome(me)
        val works = list(home, 0)
        // The recording is attached before the rows arrive, so the arrival of the second page is
        // caught.
        val inserted = insertions(works)
        waitUntil("both pages") { rows(works).size == 21 }
        // Exactly one insertion, at position 20 and of 1 row: the next page is appended as an
        // insert and does not reload the whole list.
        assertEquals(listOf(20 to 1), inserted)
    }

    @Test
    fun deletingFromTheWorksTabAndFromTheViewer() {
        val me = account("demo")
        publish("作品甲", "解决方案")
        publish("作品乙", "解决方案")
        val home = openHome(me)
        val works = list(home, 0)
        waitUntil("works") { rows(works).size == 2 }

        rows(works)[0].findViewById<View>(R.id.menu).performClick()
        // On one's own works tab, a row's menu offers only delete.
        assertEquals(listOf("删除"), popupOptions())
        pickPopup("删除")
        confirm()
        waitUntil("row removed") { rows(works).size == 1 }
        val left = rows(works)[0].text(R.id.title)
        // Whichever row is left must be the only work the server still lists for the author.
        assertEquals(listOf(left), api { QhDataProvider.listAuthorMeizhi(me.id, 0) }!!.data.map { it.item!!.title })

        // The last one, opened and deleted in the viewer: the works tab reloads without it.
        rows(works)[0].performClick()
        val viewer = followStarted(home, EsMeizhiViewActivity::class.java)
        idleFor(300)
        viewer.click(R.id.menu)
        pickPopup("删除")
        confirm()
        waitUntil("viewer closes") { viewer.isFinishing }
        // The viewer finishes after the delete, and the works tab, still open underneath, must
        // reload to empty.
        waitUntil("works tab reloaded") { rows(works).isEmpty() }
        assertTrue(api { QhDataProvider.listAuthorMeizhi(me.id, 0) }!!.data.isEmpty())
    }

    @Test
    fun coverFromTheAlbumIsCroppedAndSaved() {
        val me = account("demo")
        val home = openHome(me)
        // No cover exists yet, so the download gives null.
        assertNull(download(QhDataProvider.getFullCover(me)))
        home.click(R.id.txt_change_cover)
        pickSheetItem("从相册选择")
        val pick = answerPick(home, Intent().setData(fileUri(image("album.png"))))
        assertEquals(Intent.ACTION_PICK, pick.action)
        val cropped = crop(home)
        waitUntil("cover saved") { download(QhDataProvider.getFullCover(me)) != null }
        // The server must serve exactly the cropped bytes, not the picture that was picked.
        assertArrayEquals(cropped.readBytes(), download(QhDataProvider.getFullCover(me)))
    }

    @Test
    fun coverPhotoAsksForTheCameraFirst() {
        val me = account("demo")
        val home = openHome(me)
        home.click(R.id.txt_change_cover)
        pickSheetItem("拍照")
        answerPermission(home, granted = false)
        idleFor(300)
        // Refusing the camera permission must start no activity for a result.
        assertNull(shadowOf(home).nextStartedActivityForResult)

        home.click(R.id.txt_change_cover)
        pickSheetItem("拍照")
        answerPermission(home, granted = true)
        // After the grant the camera opens asynchronously, so the wait uses peek, which leaves the
        // request in place for the next line to consume.
        waitUntil("camera opens") { shadowOf(home).peekNextStartedActivityForResult() != null }
        val camera = shadowOf(home).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.action)
        // The camera app writes its picture to the file behind the URI it was given.
        image("photo.jpg", home.filesDir, 0x22aa44)
        // No data intent is sent, because the camera writes to the file behind its URI; the screen
        // then goes on to crop photo.jpg.
        shadowOf(home).receiveResult(camera.intent, Activity.RESULT_OK, null)
        idleFor(10)
        val cropped = crop(home)
        waitUntil("cover saved") { download(QhDataProvider.getFullCover(me)) != null }
        assertArrayEquals(cropped.readBytes(), download(QhDataProvider.getFullCover(me)))
        // The refused request opened nothing, then or later.
        assertNull(shadowOf(home).nextStartedActivityForResult)
    }

    /**
     * Idles 100 after setup so the requests for user info and the first page can be answered.
     */
    fun openHome(user: EsUser): EsMeizhiHomePageActivity =
        Robolectric.buildActivity(EsMeizhiHomePageActivity::class.java,
            Intent(app, EsMeizhiHomePageActivity::class.java).putExtra("user", user)).setup().get().also { idleFor(100) }

    fun tabs(home: EsMeizhiHomePageActivity): List<String> {
        val tab = home.findViewById<View>(R.id.fragment).findViewById<TabLayout>(R.id.tab)
        // Waits because the tabs show up only after the screen has loaded; reading tabCount at
        // once could give 0.
        waitUntil("tabs") { tab.tabCount > 0 }
        return (0 until tab.tabCount).map { tab.getTabAt(it)!!.text.toString() }
    }

    /** The list on the homepage tab at [index], the tab selected as a user taps it. */
    fun list(home: EsMeizhiHomePageActivity, index: Int): RecyclerView {
        val tab = home.findViewById<View>(R.id.fragment).findViewById<TabLayout>(R.id.tab)
        // select() moves the tabs as a tap would, which is what makes the page fragment for that
        // index exist.
        tab.getTabAt(index)!!.select()
        val host = home.supportFragmentManager.findFragmentById(R.id.fragment)!!
        var page: Fragment? = null
        waitUntil("tab $index") {
            // Page fragments sit in the host fragment's child manager under the tag f plus their
            // position; the view check waits until the page's view has been created.
            page = host.childFragmentManager.findFragmentByTag("f$index")
            page?.view != null
        }
        return page!!.requireView().findViewById(R.id.meizhi_list)
    }

    /** The rows of a homepage tab once its first page (of [count] rows) has come. */
    fun page(home: EsMeizhiHomePageActivity, index: Int, count: Int): List<View> {
        val rv = list(home, index)
        // The idle lets a refresh start first; the wait then needs it finished and the row count
        // exact, so a count of 0 isn't met by a list that hasn't loaded yet.
        idleFor(250)
        // When the list's parent isn't a SwipeRefreshLayout, refresh is null and only the row
        // count is waited for.
        val refresh = rv.parent as? SwipeRefreshLayout
        waitUntil("$count rows on tab $index") { refresh?.isRefreshing != true && rows(rv).size == count }
        return rows(rv)
    }

    /** Answers the camera permission request the screen made, as the system's dialog does. */
    fun answerPermission(home: Activity, granted: Boolean) {
        idleFor(10)
        val dialog = shadowOf(home).nextStartedActivityForResult
        // requestPermissions shows up as an activity started for a result with
        // ACTION_REQUEST_PERMISSIONS; the test consumes that request and checks its action.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, dialog.intent.action)
        val req = shadowOf(home).lastRequestedPermission!!
        assertEquals(listOf(Manifest.permission.CAMERA), req.requestedPermissions.toList())
        // The grant goes into the shadow app first, so that a later permission check by the screen
        // agrees with the answer sent below.
        if (granted) shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // Names and results are packed under the extras that the system's permission dialog
        // returns.
        val answer = Intent()
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", req.requestedPermissions)
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS",
                intArrayOf(if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED))
        // Activity routes an answer sent to the @android:requestPermissions: who to its permission
        // callback; dispatchActivityResult isn't public API, so it is called through reflection.
        ReflectionHelpers.callInstanceMethod<Unit>(Activity::class.java, home, "dispatchActivityResult",
            ClassParameter.from(String::class.java, "@android:requestPermissions:"),
            ClassParameter.from(Int::class.javaPrimitiveType, req.requestCode),
            ClassParameter.from(Int::class.javaPrimitiveType, Activity.RESULT_OK),
            ClassParameter.from(Intent::class.java, answer),
            ClassParameter.from(String::class.java, "ACTIVITY_RESULT"))
        idleFor(10)
    }
}
