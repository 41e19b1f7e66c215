/*
 * Checks the reading-history screen of a second account. Two works are published under one
 * account, the other account bookmarks both through the data provider, and the footprint screen
 * must list them under a date header, with the later one first. One row is then deleted from its
 * menu, cancelled first and then confirmed, and the test checks both the list and the server's
 * bookmarks; a tap on the remaining row opens the viewer. A second test checks that the footprint
 * entry in the Mine tab asks for login until an account is signed in.
 */
package com.melnoto.easyshare.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.WhichButton
import com.melnoto.easyshare.R
import com.melnoto.easyshare.activities.EsMeizhiViewActivity
import com.melnoto.easyshare.activities.EsMyFootprintActivity
import com.melnoto.qhesdataprovider.QhDataProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.melnoto.easyshare.EsLoginActivity
import com.melnoto.easyshare.EsMainActivity
import com.melnoto.easyshare.utils.EsPreference
import org.robolectric.Shadows.shadowOf
import org.robolectric.Robolectric
import java.text.SimpleDateFormat
import java.util.Date

class FootprintViewTest : ViewTestBase() {

    @Test
    fun footprintsGroupedByDayAndOneDeleted() {
        account("demo")
        val first = publishWithDocument("读过一", "案例")
        val second = publishWithDocument("读过二", "案例")
        // The bookmarks below are made after switching to "reader", so the footprint screen opened
        // next lists them for that account and not for the publisher.
        account("reader")
        // What the document viewer records on a page change.
        api { QhDataProvider.newBookMark(first.id, 0) }
        api { QhDataProvider.newBookMark(second.id, 2) }

        val screen = Robolectric.buildActivity(EsMyFootprintActivity::class.java).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.footprint_list)
        // Three rows means one date header plus the two read works.
        waitUntil("footprints") { rows(list).size == 3 }
        // The header shows today's date in this pattern. Rows with a tv_header view are read as
        // headers and others by title, and the later bookmark, "读过二", must come before "读过一".
        val today = SimpleDateFormat("MM月dd日").format(Date())
        assertEquals(listOf(today, "读过二", "读过一"),
            rows(list).map { it.findViewById<android.widget.TextView>(R.id.tv_header)?.text?.toString() ?: it.text(R.id.title) })

        // Finds the row with that exact title, opens its menu, picks "删除" and answers the
        // confirmation with the given button.
        fun deleteRow(title: String, which: WhichButton) {
            rows(list).first { it.findViewById<View>(R.id.title)?.let { t -> (t as android.widget.TextView).text == title } == true }
                .findViewById<View>(R.id.menu).performClick()
            pickPopup("删除")
            confirm(which)
        }
        // Cancel keeps it; OK removes it here and on the server.
        deleteRow("读过二", WhichButton.NEGATIVE)
        // A cancel should change nothing, so a fixed wait is used instead of waiting on a
        // condition.
        settle(300)
        assertEquals(3, rows(list).size)
        deleteRow("读过二", WhichButton.POSITIVE)
        waitUntil("row removed") { rows(list).size == 2 }
        assertEquals("读过一", rows(list)[1].text(R.id.title))
        // Only the first work's bookmark remains on the server.
        assertEquals(listOf(first.id), api { QhDataProvider.listBookMarks() }!!.map { it.item!!.id })

        // Index 1 is the item under the date header.
        rows(list)[1].performClick()
        followStarted(screen, EsMeizhiViewActivity::class.java)
    }

    @Test
    fun myFootprintsFromMineNeedLogin() {
        // The policy is already accepted so the main screen opens directly, and auto login is off
        // so nobody is signed in.
        EsPreference.agreePolicy = true
        EsPreference.autoLogin = false
        val main = Robolectric.buildActivity(EsMainActivity::class.java).setup().get()
        main.findViewById<BottomNavigationView>(R.id.bottom_navigation_bar).selectedItemId = R.id.navi_mine
        idleFor(100)
        main.findViewById<View>(R.id.pnl_myfootprint).performClick()
        assertEquals(EsLoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)

        // After signing in, the same panel opens the footprint screen instead of login.
        account("reader")
        main.findViewById<View>(R.id.pnl_myfootprint).performClick()
        followStarted(main, EsMyFootprintActivity::class.java)
    }
}
