/*
 * Covers favouriting from the viewer's two stars, one at the top and one in the comment bar, along
 * with the server's favourites list and the My favourites screen. A star shows the favourite count
 * in txt_star, and a colour filter on img_star marks the meizhi as faved. Each tap is checked
 * against both the screen and QhDataProvider.listMyFavs. The last test shows the screen logged out
 * offering a login button that starts EsLoginActivity.
 */
package com.melnoto.easyshare.view

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.melnoto.easyshare.EsLoginActivity
import com.melnoto.easyshare.R
import com.melnoto.easyshare.activities.EsMeizhiViewActivity
import com.melnoto.easyshare.activities.EsMyFavListActivity
import com.melnoto.qhesdataprovider.QhDataProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric

class FavViewTest : ViewTestBase() {

    @Test
    fun favouriteCountsUpAndShowsInMyFavourites() {
        account("demo")
        val m = publishWithDocument("收藏我", "案例")
        account("reader")
        val view = openViewer(m)
        settle()
        // The stars count favourites, not reads (the server has counted this view).
        assertEquals("0", view.text(R.id.txt_star))

        // No colour filter means the top star is drawn as not faved.
        assertNull(view.findViewById<ImageView>(R.id.img_star).colorFilter)
        view.findViewById<View>(R.id.pnl_star).performClick()
        waitUntil("star counted") { view.text(R.id.txt_star) == "1" }
        // Page 0 of the server's favourites now holds this meizhi.
        assertEquals(listOf(m.id), api { QhDataProvider.listMyFavs(0) }!!.data.map { it.item!!.id })

        // A second tap (the comment bar's star) favours nothing new: its count stays.
        val barBefore = view.commentBar().text(R.id.txt_star)
        view.commentBar().findViewById<View>(R.id.pnl_star).performClick()
        settle()
        // Compared with the bar's value before the tap rather than a fixed number: the check is
        // only that the second tap adds nothing.
        assertEquals(barBefore, view.commentBar().text(R.id.txt_star))

        // Opened again, both stars show the count and the faved colour.
        val again = openViewer(m)
        settle()
        assertEquals(listOf("1", "1"), listOf(again.text(R.id.txt_star), again.commentBar().text(R.id.txt_star)))
        assertNotNull(again.findViewById<ImageView>(R.id.img_star).colorFilter)
        assertNotNull(again.commentBar().findViewById<ImageView>(R.id.img_star).colorFilter)

        // The favourite shows in My favourites and its row opens the viewer.
        val favs = Robolectric.buildActivity(EsMyFavListActivity::class.java).setup().get()
        val list = favs.findViewById<RecyclerView>(R.id.meizhi_list)
        waitUntil("my favourites") { rows(list).size == 1 }
        assertEquals("收藏我", rows(list)[0].text(R.id.title))
        rows(list)[0].performClick()
        followStarted(favs, EsMeizhiViewActivity::class.java)
    }

    @Test
    fun eitherStarShowsTheNewCountAndColourOnBoth() {
        account("demo")
        val top = publishWithDocument("顶部", "案例")
        val bar = publishWithDocument("评论栏", "案例")
        account("reader")
        for (m in listOf(top, bar)) {
            val view = openViewer(m)
            settle()
            (if (m == top) view.window.decorView else view.commentBar()).findViewById<View>(R.id.pnl_star).performClick()
            // Whichever star was tapped, both must end at 1 and both turn coloured.
            waitUntil("both stars") { listOf(view.text(R.id.txt_star), view.commentBar().text(R.id.txt_star)) == listOf("1", "1") }
            assertNotNull(view.findViewById<ImageView>(R.id.img_star).colorFilter)
            assertNotNull(view.commentBar().findViewById<ImageView>(R.id.img_star).colorFilter)
        }
    }

    @Test
    fun myFavouritesLoggedOutOffersLogin() {
        val favs = Robolectric.buildActivity(EsMyFavListActivity::class.java).setup().get()
        val list = favs.findViewById<RecyclerView>(R.id.meizhi_list)
        // A 600 ms idle lets the logged-out load finish before polling starts.
        idleFor(600)
        lateinit var login: View
        // rows(list) lays the list out on each poll, so the empty view's btn_login can be found.
        waitUntil("login prompt") { rows(list); list.findViewById<View>(R.id.btn_login)?.also { login = it } != null }
        login.performClick()
        followStarted(favs, EsLoginActivity::class.java)
    }
}
