/*
 * Covers EsMyFollowedListActivity, whose ViewPager2 holds a tab of users the account follows and a
 * tab of its fans. Tests set up follows through QhDataProvider, open the screen, wait through
 * tabRows for the tab fragment's list to show a given number of rows, then tap its follow button.
 * After each tap, followedIds checks the result on the server. Unfollowing goes through a
 * confirmation dialog, while following does not.
 */
package com.melnoto.easyshare.view

import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.afollestad.materialdialogs.WhichButton
import com.melnoto.easyshare.EsLoginActivity
import com.melnoto.easyshare.R
import com.melnoto.easyshare.activities.EsMeizhiHomePageActivity
import com.melnoto.easyshare.activities.EsMyFollowedListActivity
import com.melnoto.easyshare.fragments.EsFollowedMeFragment
import com.melnoto.easyshare.fragments.EsMyFollowedFragment
import com.melnoto.qhesdataprovider.QhDataProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric

class FollowViewTest : ViewTestBase() {

    /**
     * Each call builds a new activity through create, start and resume.
     */
    private fun openList() = Robolectric.buildActivity(EsMyFollowedListActivity::class.java).setup().get()

    /** The user list of the tab's fragment once it shows [count] rows. */
    private inline fun <reified F : Fragment> tabRows(screen: EsMyFollowedListActivity, count: Int): RecyclerView {
        lateinit var list: RecyclerView
        waitUntil("tab rows") {
            val f = screen.supportFragmentManager.fragments.filterIsInstance<F>().firstOrNull()?.view
            // list is assigned inside the wait, so the caller gets the list whose row count
            // matched.
            f != null && rows(f.findViewById<RecyclerView>(R.id.followed_list).also { list = it }).size == count
        }
        return list
    }

    /**
     * The server's record of whom the logged-in account follows (page 0).
     */
    private fun followedIds() = api { QhDataProvider.getMyFollowList(0) }!!.data.map { it.user!!.id }

    @Test
    fun usersIFollowUnfollowWithConfirmationAndFollowAgain() {
        val star = account("star")
        account("fan")
        // The account logged in last follows the first one.
        api { QhDataProvider.follow(star.id) }

        val screen = openList()
        val list = tabRows<EsMyFollowedFragment>(screen, 1)
        // row is a lambda, so each use reads the current first row after rebinding.
        val row = { rows(list)[0] }
        assertEquals(star.nickname, row().text(R.id.name))
        assertEquals("已关注", row().text(R.id.follow))

        row().findViewById<View>(R.id.follow).performClick()
        // The confirmation text must be exactly one string containing 不再关注.
        assertEquals("确定不再关注该用户吗？", latestDialog().view.texts().single { it.contains("不再关注") })
        // Declining leaves the button at 已关注 and the server list unchanged.
        confirm(WhichButton.NEGATIVE)
        settle(300)
        assertEquals("已关注", row().text(R.id.follow))
        assertEquals(listOf(star.id), followedIds())

        row().findViewById<View>(R.id.follow).performClick()
        confirm()
        waitUntil("unfollowed") { row().text(R.id.follow) == "关注" }
        assertEquals(emptyList<String>(), followedIds())

        // Following again needs no confirmation: one tap flips the button back.
        row().findViewById<View>(R.id.follow).performClick()
        waitUntil("followed again") { row().text(R.id.follow) == "已关注" }
        assertEquals(listOf(star.id), followedIds())

        row().performClick()
        assertEquals(star.nickname, followStarted(screen, EsMeizhiHomePageActivity::class.java).text(R.id.nickname))
    }

    @Test
    fun myFansTabListsFollowersAndFollowsBack() {
        val star = account("star")
        val fan = account("fan")
        api { QhDataProvider.follow(star.id) }
        // Logging in as the followed account makes the follower show in its fans tab.
        login("star")

        val screen = openList()
        // ViewPager2 page 1 is the fans tab, EsFollowedMeFragment.
        screen.findViewById<ViewPager2>(R.id.viewpager).currentItem = 1
        val list = tabRows<EsFollowedMeFragment>(screen, 1)
        assertEquals(fan.nickname, rows(list)[0].text(R.id.name))
        // 关注 marks a fan this account does not follow back yet.
        assertEquals("关注", rows(list)[0].text(R.id.follow))
        rows(list)[0].findViewById<View>(R.id.follow).performClick()
        waitUntil("followed back") { rows(list)[0].text(R.id.follow) == "已关注" }
        assertEquals(listOf(fan.id), followedIds())
    }

    @Test
    fun loggedOutFollowListsOfferLogin() {
        val screen = openList()
        idleFor(600)
        lateinit var login: View
        waitUntil("login prompt") {
            val f = screen.supportFragmentManager.fragments.filterIsInstance<EsMyFollowedFragment>().firstOrNull()?.view
            // rows(...) lays the list out on each poll, so the empty view's login button can
            // appear and be captured.
            f != null && run { rows(f.findViewById(R.id.followed_list)); f.findViewById<View>(R.id.btn_login)?.also { login = it } != null }
        }
        login.performClick()
        followStarted(screen, EsLoginActivity::class.java)
    }
}
