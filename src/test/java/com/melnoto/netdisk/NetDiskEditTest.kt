/*
 * Checks the net disk screen's editing actions end to end under Robolectric: move, copy, rename,
 * details, delete, emptying the recycle bin, and picking a disk file for the build screen. Each
 * test seeds the server through DiskTestBase, opens the disk screen and waits for its rows, and
 * selects rows. It then taps a bottom bar button or an entry of the more sheet and answers the
 * folder chooser or confirm dialog. Both sides are checked afterwards, rowNames for the list on
 * screen and serverNames for the server, since either could change without the other.
 */
package com.melnoto.netdisk

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.WhichButton
import com.melnoto.easyshare.EsMainActivity
import com.melnoto.easyshare.activities.EsMeizhiBuildActivity
import com.melnoto.easyshare.classes.EsFile
import com.melnoto.netdisk.controls.EsBreadCrumb
import com.melnoto.qhesdataprovider.QhDataProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class NetDiskEditTest : DiskTestBase() {

    /**
     * Long-pressing the first row starts select mode with it ticked, and the others are then
     * ticked by plain taps, so first must be the row that starts the selection.
     */
    private fun select(disk: EsNetDiskActivity, first: String, vararg more: String) {
        val list = disk.FBinding.fileList
        row(list, first).performLongClick()
        more.forEach { row(list, it).performClick() }
    }

    @Test
    fun moveSelectionIntoChosenFolder() {
        loginToDisk()
        val dest = mkdir(rootId, "dest")
        put(rootId, "a.txt", "1")
        put(rootId, "b.txt", "2")
        val disk = openDisk()
        val list = disk.FBinding.fileList
        waitRows(list, listOf("dest", "a.txt", "b.txt"))
        select(disk, "a.txt", "b.txt")
        disk.FBinding.includeBottomBar.menuMove.performClick()
        chooseFolder(disk, "dest")
        waitRows(list, listOf("dest"))
        // Both files are in dest and only the folder is left in the root, so the items were moved,
        // not copied.
        assertEquals(listOf("a.txt", "b.txt"), serverNames(dest))
        assertEquals(listOf("dest"), serverNames(rootId))

        // A folder cannot go into itself: the server refuses and the row stays.
        pressBack(disk)
        select(disk, "dest")
        disk.FBinding.includeBottomBar.menuMove.performClick()
        chooseFolder(disk, "dest")
        // A fixed wait is used because the expected rows are the ones already shown, so waitRows
        // would pass before the refusal came back.
        settle(400)
        assertEquals(listOf("dest"), rowNames(list))
        assertEquals(listOf("dest"), serverNames(rootId))
    }

    @Test
    fun copySelectionIntoChosenFolder() {
        loginToDisk()
        val dest = mkdir(rootId, "dest")
        put(rootId, "a.txt", "copy me")
        val disk = openDisk()
        val list = disk.FBinding.fileList
        waitRows(list, listOf("dest", "a.txt"))
        select(disk, "a.txt")
        disk.FBinding.includeBottomBar.menuMore.performClick()
        tapInSheet(R.id.pnl_copy)
        chooseFolder(disk, "dest")
        // A copy into another folder changes no row on screen, so the toast is waited for instead.
        waitUntil("copied") { ShadowToast.showedToast("复制成功") }
        assertEquals(listOf("a.txt"), serverNames(dest))
        assertEquals(listOf("dest", "a.txt"), rowNames(list))

        // Copied into the folder on screen, the list is reloaded and shows the copy.
        tapInSheet(R.id.pnl_copy)
        // The copy entry was tapped again with no menuMore tap first, so this second copy runs
        // from the same sheet, still on a.txt.
        chooseFolder(disk)
        waitRows(list, listOf("dest", "a.txt", "a.txt"))
        assertEquals(listOf("dest", "a.txt", "a.txt"), serverNames(rootId))
    }

    @Test
    fun renameTheOneSelectedItem() {
        loginToDisk()
        put(rootId, "a.txt", "1")
        put(rootId, "b.txt", "2")
        val disk = openDisk()
        val list = disk.FBinding.fileList
        waitRows(list, listOf("a.txt", "b.txt"))
        select(disk, "a.txt")
        disk.FBinding.includeBottomBar.menuMore.performClick()
        tapInSheet(R.id.pnl_rename)
        assertEquals("a.txt", answerInput("renamed.txt"))
        waitRows(list, listOf("renamed.txt", "b.txt"))
        // The screen keeps the renamed row first, where a.txt stood, while serverNames lists b.txt
        // first, so each order is checked as it comes.
        assertEquals(listOf("b.txt", "renamed.txt"), serverNames(rootId))
    }

    @Test
    fun renameWithOtherThanOneSelectedOnlyTells() {
        loginToDisk()
        put(rootId, "a.txt", "1")
        put(rootId, "b.txt", "2")
        val disk = openDisk()
        val list = disk.FBinding.fileList
        waitRows(list, listOf("a.txt", "b.txt"))
        select(disk, "a.txt", "b.txt")
        disk.FBinding.includeBottomBar.menuMore.performClick()
        // The sheet is kept so the check below can show that the latest dialog is still this sheet
        // after the tap.
        val sheet = latestDialog()
        tapInSheet(R.id.pnl_rename)
        assertEquals(disk.getString(R.string.toast_sel_file), ShadowToast.getTextOfLatestToast())
        // No name is asked for.
        assertEquals(sheet, latestDialog())
        settle(400)
        assertEquals(listOf("a.txt", "b.txt"), serverNames(rootId))
    }

    @Test
    fun detailsOfTheSelection() {
        loginToDisk()
        val id = put(rootId, "a.txt", "12345")
        // The node is fetched straight from QhDataProvider so the dialog's times are compared, as
        // text, with the server's own strings; result!! fails the test if there is none.
        val node = call("info") { QhDataProvider.getNodeInfo(id) }.result!!
        val disk = openDisk()
        waitRows(disk.FBinding.fileList, listOf("a.txt"))
        select(disk, "a.txt")
        disk.FBinding.includeBottomBar.menuMore.performClick()
        tapInSheet(R.id.pnl_detail)
        val d = latestDialog()
        assertEquals("a.txt", d.findViewById<TextView>(R.id.txt_filename).text.toString())
        assertEquals("5", d.findViewById<TextView>(R.id.txt_filesize).text.toString())
        assertEquals(node.created, d.findViewById<TextView>(R.id.txt_createtime).text.toString())
        assertEquals(node.modified, d.findViewById<TextView>(R.id.txt_modifytime).text.toString())
        // Without this, empty times on both sides would let the created check pass without testing
        // anything.
        assertNotEquals("", node.created)
    }

    @Test
    fun deleteOnlyAfterConfirmingAndIntoTheRecycleBin() {
        loginToDisk()
        put(rootId, "a.txt", "1")
        put(rootId, "b.txt", "2")
        val disk = openDisk()
        val list = disk.FBinding.fileList
        waitRows(list, listOf("a.txt", "b.txt"))
        select(disk, "a.txt")

        disk.FBinding.includeBottomBar.menuDelete.performClick()
        // NEGATIVE declines, and since the rows would not change either way, a fixed wait is used
        // instead of waitRows.
        confirm(WhichButton.NEGATIVE)
        settle(400)
        assertEquals(listOf("a.txt", "b.txt"), rowNames(list))
        assertEquals(listOf("a.txt", "b.txt"), serverNames(rootId))

        disk.FBinding.includeBottomBar.menuDelete.performClick()
        // confirm() with no argument accepts; a.txt then leaves both the list and the root and
        // turns up in the recycle bin.
        confirm()
        waitRows(list, listOf("b.txt"))
        assertEquals(listOf("b.txt"), serverNames(rootId))
        assertEquals(listOf("a.txt"), serverNames(recycleId()))
    }

    @Test
    fun deleteMoveAndCopyLeaveNothingSelectedThatIsGone() {
        loginToDisk()
        val dest = mkdir(rootId, "dest")
        put(rootId, "a.txt", "1")
        put(rootId, "b.txt", "2")
        put(rootId, "c.txt", "3")
        val disk = openDisk()
        val list = disk.FBinding.fileList
        val bar = disk.FBinding.includeBottomBar.root
        waitRows(list, listOf("dest", "a.txt", "b.txt", "c.txt"))
        select(disk, "a.txt")
        disk.FBinding.includeBottomBar.menuDelete.performClick()
        confirm()
        waitRows(list, listOf("dest", "b.txt", "c.txt"))
        // As when everything is unticked by hand: the bar hides, the rows stay in select mode.
        assertEquals(View.GONE, bar.visibility)
        assertEquals(mapOf("dest" to "off", "b.txt" to "off", "c.txt" to "off"), marks(list))

        // Only the newly ticked item moves; the deleted one stays in the recycle bin.
        row(list, "b.txt").performClick()
        disk.FBinding.includeBottomBar.menuMove.performClick()
        chooseFolder(disk, "dest")
        waitRows(list, listOf("dest", "c.txt"))
        assertEquals(View.GONE, bar.visibility)
        assertEquals(listOf("b.txt"), serverNames(dest))
        // a.txt is still only in the bin, so the move took just the newly ticked b.txt.
        assertEquals(listOf("a.txt"), serverNames(recycleId()))

        // Copied into the folder on screen, the reloaded rows stay in select mode with none ticked.
        row(list, "c.txt").performClick()
        disk.FBinding.includeBottomBar.menuMore.performClick()
        tapInSheet(R.id.pnl_copy)
        chooseFolder(disk)
        waitRows(list, listOf("dest", "c.txt", "c.txt"))
        assertEquals(View.GONE, bar.visibility)
        // marks is keyed by name, so the two c.txt rows fold into one entry and three rows give a
        // two-entry map.
        assertEquals(mapOf("dest" to "off", "c.txt" to "off"), marks(list))
    }

    @Test
    fun recycleBinListsDeletedItemsAndEmptiesAfterConfirming() {
        loginToDisk()
        val a = put(rootId, "a.txt", "1")
        val old = mkdir(rootId, "old")
        // Both ids go in one call, joined by a comma, so the bin is filled without the screen.
        call("delete") { QhDataProvider.deleteFiles("$a,$old") }
        val disk = openDisk()
        tapInMenu(disk, R.id.pnl_recyle)
        val bin = followStarted(disk, EsRecycleActivity::class.java)
        val list = bin.findViewById<RecyclerView>(R.id.file_list)
        // old leads although a.txt was deleted first and sorts first by name, so folders come
        // first in the bin.
        waitRows(list, listOf("old", "a.txt"))
        assertEquals(listOf(bin.getString(R.string.recyle)), crumbs(bin.findViewById<EsBreadCrumb>(R.id.breadCrumb)))

        bin.findViewById<View>(R.id.btn_clear).performClick()
        confirm(WhichButton.NEGATIVE)
        settle(400)
        assertEquals(listOf("old", "a.txt"), rowNames(list))
        assertEquals(listOf("old", "a.txt"), serverNames(recycleId()))

        bin.findViewById<View>(R.id.btn_clear).performClick()
        confirm()
        waitRows(list, emptyList())
        assertEquals(emptyList<String>(), serverNames(recycleId()))
    }

    @Test
    fun pickANetDiskFileForAMeizhi() {
        loginToDisk()
        val docs = mkdir(rootId, "docs")
        val plan = put(docs, "plan.pdf", "%PDF-1.4 plan")
        // setup() runs EsMainActivity through create, start, resume and visible, so its build
        // button can be clicked.
        val main = Robolectric.buildActivity(EsMainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.build).performClick()
        tapInSheet(R.id.pnl_build_from_disk)
        val build = followStarted(main, EsMeizhiBuildActivity::class.java)
        idleFor(100)
        build.findViewById<View>(R.id.pnl_select_file).performClick()

        // The request is peeked, not taken, so followStarted still finds it and the picker's
        // answer can later be matched to it.
        val request = shadowOf(build).peekNextStartedActivity()
        val picker = followStarted(build, EsSelectDiskFileActivity::class.java)
        val list = picker.findViewById<RecyclerView>(R.id.file_list)
        waitRows(list, listOf("docs"))
        row(list, "docs").performClick()
        waitRows(list, listOf("plan.pdf"))
        row(list, "plan.pdf").performClick()
        assertTrue(picker.isFinishing)
        val answer = shadowOf(picker).resultIntent
        assertEquals(plan, (answer.getSerializableExtra("esfile") as EsFile).id)

        // Robolectric does not pass a result between activities by itself, so the picker's answer
        // is handed to the build screen by hand.
        shadowOf(build).receiveResult(request, shadowOf(picker).resultCode, answer)
        assertEquals(listOf("plan.pdf"), rowNames(build.findViewById(R.id.file_list)))
    }
}
