/*
 * Covers posting a comment from the viewer's comment bar and what that changes: the viewer's list
 * and count, the stored comments on the server, and the reader's own comment list. The sheet
 * opened from the bar is reached with latestDialog, and its send button is tried with empty and
 * then real text. The second test fills the server with comments and checks that the second page
 * of the reader's list is added as new rows.
 */
package com.melnoto.easyshare.view

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.melnoto.easyshare.R
import com.melnoto.easyshare.activities.EsMeizhiHomePageActivity
import com.melnoto.easyshare.activities.EsMeizhiViewActivity
import com.melnoto.easyshare.activities.EsMyCommentListActivity
import com.melnoto.easyshare.classes.EsMeizhi
import com.melnoto.qhesdataprovider.QhDataProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class CommentViewTest : ViewTestBase() {

    @Test
    fun commentAppearsCountsUpAndShowsInMyComments() {
        account("demo")
        val m = publishWithDocument("可评论", "案例")
        val me = account("reader")
        val view = openViewer(m)
        settle()

        // Tapping the bar's text field opens the comment sheet, which has its own content field
        // and send button.
        view.commentBar().findViewById<View>(R.id.et_title).performClick()
        val dialog = latestDialog()
        val content = dialog.findViewById<EditText>(R.id.dialog_comment_content)
        val send = dialog.findViewById<View>(R.id.dialog_comment_send)
        // Empty text sends nothing and the sheet stays open.
        send.performClick()
        idleFor(300)
        // After 300 ms the sheet is still open, so the empty send was refused rather than lagging.
        assertTrue(dialog.isShowing)
        content.setText("很有帮助")
        // A real send must add one row, set the bar count to 1, show the success toast and close
        // the sheet.
        send.performClick()

        val comments = view.findViewById<RecyclerView>(R.id.comment_list)
        waitUntil("comment shown") { rows(comments).size == 1 }
        assertEquals("很有帮助", rows(comments)[0].findViewById<com.ms.square.android.expandabletextview.ExpandableTextView>(R.id.content).text.toString())
        assertEquals("1", view.commentBar().text(R.id.txt_comment_count))
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast())
        assertFalse(dialog.isShowing)
        // The stored meizhi must hold exactly this comment too, not just the screen.
        assertEquals(listOf("很有帮助"), api { QhDataProvider.getMeizhiInfo(m.id) }!!.item!!.comments.map { it.content })

        // My comments: the row opens the meizhi (cover or title) and the author (head).
        val mine = Robolectric.buildActivity(EsMyCommentListActivity::class.java).setup().get()
        val list = mine.findViewById<RecyclerView>(R.id.comment_list)
        waitUntil("my comments") { rows(list).size == 1 }
        val row = rows(list)[0]
        assertEquals("可评论", row.text(R.id.meizhi_title))
        assertEquals(me.nickname, row.text(R.id.nickname))
        row.findViewById<View>(R.id.meizhi_title).performClick()
        // The start is awaited rather than checked at once, then consumed by nextStartedActivity.
        waitUntil("meizhi opened") { shadowOf(mine).peekNextStartedActivity() != null }
        val opened = shadowOf(mine).nextStartedActivity
        assertEquals(EsMeizhiViewActivity::class.java.name, opened.component?.className)
        assertEquals(m.id, (opened.getSerializableExtra("meizhi") as EsMeizhi).id)
        row.findViewById<View>(R.id.headicon).performClick()
        // The head icon opens the commenter's homepage, whose nickname is the reader's own.
        assertEquals(me.nickname, followStarted(mine, EsMeizhiHomePageActivity::class.java).text(R.id.nickname))
    }

    @Test
    fun myCommentsAddTheSecondPageAsNewRows() {
        account("demo")
        val m = publish("多评论", "案例")
        account("reader")
        // 22 comments by the reader, two past the 20-row first page.
        for (i in 1..22) api { QhDataProvider.addComment(m.id, "评论$i") }
        val mine = Robolectric.buildActivity(EsMyCommentListActivity::class.java).setup().get()
        val adapter = mine.findViewById<RecyclerView>(R.id.comment_list).adapter as BaseQuickAdapter<*, *>
        waitUntil("first page") { adapter.data.size == 20 }
        val inserted = insertions(adapter)
        adapter.loadMoreModule.loadMoreToLoading() // what scrolling the page to its end does
        waitUntil("second page") { adapter.data.size == 22 }
        // One insertion of two rows at position 20: the second page is appended.
        assertEquals(listOf(20 to 2), inserted)
    }
}
