/*
 * Drives the draft list end to end against the test backend. It creates an account with two
 * drafts, opens the list from the Mine tab, and checks the row order and each row's four-entry
 * popup menu. Preview, publish and edit must each start the matching activity carrying the newest
 * draft. Delete must ask first: cancelling keeps the row, and confirming removes both the row and
 * the server copy. A second test opens the list with nobody logged in and checks that its login
 * button starts the login screen.
 */
package com.melnoto.easyshare.build

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.WhichButton
import com.melnoto.easyshare.EsLoginActivity
import com.melnoto.easyshare.R
import com.melnoto.easyshare.activities.EsMeizhiBuildActivity
import com.melnoto.easyshare.activities.EsMeizhiPublishActivity
import com.melnoto.easyshare.activities.EsMeizhiViewActivity
import com.melnoto.easyshare.activities.EsMyDraftListActivity
import com.melnoto.easyshare.classes.EsMeizhi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class MyDraftListTest : BuildTestBase() {

    @Test
    fun draftMenuPreviewsPublishesEditsAndDeletesAfterConfirmation() {
        account("maker")
        draft("草稿甲")
        // The second draft is kept because it is the newest, so it is listed first and is the one
        // that row 0's menu entries must pass on.
        val second = draft("草稿乙")
        val main = openMine()
        main.tapMine(R.id.include_meizhi, R.id.pnl_my_draft)
        val drafts = followStarted(main, EsMyDraftListActivity::class.java)
        val list = drafts.findViewById<RecyclerView>(R.id.meizhi_list)
        waitUntil("drafts") { rows(list).size == 2 }
        // Rows come newest first, so the second draft precedes the first.
        assertEquals(listOf("草稿乙", "草稿甲"), rows(list).map { it.text(R.id.title) })

        // Each pick re-checks the whole option list, so a missing or reordered entry fails here
        // rather than inside pickPopup.
        fun menu(row: Int, option: String) {
            rows(list)[row].findViewById<View>(R.id.menu).performClick()
            assertEquals(listOf("预览", "发布作品", "编辑", "删除"), popupOptions())
            pickPopup(option)
        }
        fun started(cls: Class<*>): android.content.Intent {
            // nextStartedActivity removes the intent it returns, so each started() call checks
            // only the launch caused by the menu pick just before it.
            val intent = shadowOf(drafts).nextStartedActivity
            assertEquals(cls.name, intent.component?.className)
            assertEquals(second.id, (intent.getSerializableExtra("meizhi") as EsMeizhi).id)
            return intent
        }
        menu(0, "预览")
        started(EsMeizhiViewActivity::class.java)
        menu(0, "发布作品")
        started(EsMeizhiPublishActivity::class.java)
        menu(0, "编辑")
        // The builder must receive type 2; the default of -1 makes a missing extra fail instead of
        // passing.
        assertEquals(2, started(EsMeizhiBuildActivity::class.java).getIntExtra("type", -1))

        // Row 1 holds the older first draft, so deleting it must leave the second draft as the
        // only row.
        menu(1, "删除")
        confirm(WhichButton.NEGATIVE)
        // Waiting after a cancel gives any delete that ran anyway time to drop the row before the
        // count is checked.
        idleFor(300)
        assertEquals(2, rows(list).size)
        menu(1, "删除")
        assertTrue(latestDialog().view.texts().contains("删除作品"))
        confirm()
        waitUntil("row removed") { rows(list).size == 1 }
        assertEquals("草稿乙", rows(list)[0].text(R.id.title))
        // The server's list fetched with "0" must now hold only the second draft.
        assertEquals(listOf(second.id), myMeizhi("0").map { it.id })
    }

    @Test
    fun loggedOutDraftsOfferLogin() {
        // No account is created, so the screen opens logged out.
        val drafts = Robolectric.buildActivity(EsMyDraftListActivity::class.java).setup().get()
        idleFor(600)
        val list = drafts.findViewById<RecyclerView>(R.id.meizhi_list)
        rows(list)
        list.findViewById<View>(R.id.btn_login).performClick()
        assertEquals(EsLoginActivity::class.java.name, shadowOf(drafts).nextStartedActivity.component?.className)
    }
}
