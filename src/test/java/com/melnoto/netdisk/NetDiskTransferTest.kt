/*
 * Checks uploads and downloads from the net disk screen under Robolectric, together with the task
 * screen that lists them. pickLocalFiles answers the document picker with a clip of local files
 * and chooseFolder names the target folder, while tab finds the upload or download page of the
 * task screen. watchRunning steps the main looper while transfers run and records every (total,
 * progress) each running task shows. That record tells a file sent with progress from one that
 * never entered the running list. The tests then check server folders, rows on screen, toasts and
 * the files saved to storage.
 */
package com.melnoto.netdisk

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.melnoto.netdisk.adapters.EsDownLoadedAdapter
import com.melnoto.netdisk.adapters.EsTask
import com.melnoto.netdisk.adapters.EsTaskAdapter
import com.melnoto.netdisk.adapters.EsUpLoadedAdapter
import com.melnoto.netdisk.controls.EsBreadCrumb
import com.melnoto.netdisk.fragments.EsDownloadFragment
import com.melnoto.netdisk.fragments.EsUploadFragment
import com.melnoto.qhesdataprovider.QhDataProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

class NetDiskTransferTest : DiskTestBase() {

    /** Taps the transfer icon and returns the task screen (its two tabs are made once it is laid out). */
    private fun openTasks(disk: EsNetDiskActivity): EsDiskTaskActivity {
        disk.FBinding.upload.performClick()
        val tasks = followStarted(disk, EsDiskTaskActivity::class.java)
        idleFor(100)
        return tasks
    }

    /**
     * single fails unless exactly one fragment of that class is attached, and requireView throws
     * before its view is made, hence the wait in openTasks.
     */
    private fun tab(tasks: EsDiskTaskActivity, cls: Class<*>): View =
        tasks.supportFragmentManager.fragments.single { cls.isInstance(it) }.requireView()

    /**
     * Runs the main looper one message at a time until [done], noting each row the running list
     * holds after every step with its (total, progress) as it was then.
     */
    private fun watchRunning(running: RecyclerView, done: () -> Boolean): Map<String, List<Pair<Long, Long>>> {
        // Tasks are keyed by task object in the order first seen, and names replace the keys only
        // on return, where associate keeps the later of two same-named tasks.
        val seen = LinkedHashMap<EsTask, MutableList<Pair<Long, Long>>>()
        val looper = shadowOf(Looper.getMainLooper())
        val end = System.currentTimeMillis() + 15000
        while (!done()) {
            // One queued message is run per turn so no state between steps is missed, and an idle
            // looper gives background work 5 ms to post more.
            if (!looper.isIdle) looper.runOneTask() else Thread.sleep(5)
            (running.adapter as EsTaskAdapter).data.forEach { seen.getOrPut(it) { mutableListOf() }.add(it.total to it.progress) }
            if (System.currentTimeMillis() > end) fail("transfers did not finish")
        }
        return seen.entries.associate { it.key.name to it.value }
    }

    private fun pickLocalFiles(disk: EsNetDiskActivity, vararg files: File) {
        disk.FBinding.add.performClick()
        tapInSheet(R.id.pnl_new_local)
        val pick = shadowOf(disk).nextStartedActivity
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.action)
        // The first file makes the clip and the rest are added as items, so at least one file is
        // needed: files[0] throws on none.
        val clip = ClipData.newRawUri("", Uri.fromFile(files[0]))
        files.drop(1).forEach { clip.addItem(ClipData.Item(Uri.fromFile(it))) }
        // The files come back as clipData, the form a multi-file pick takes.
        shadowOf(disk).receiveResult(pick, Activity.RESULT_OK, Intent().apply { clipData = clip })
        idleFor(50)
    }

    @Test
    fun uploadIntoChosenFolderByMd5OrWithProgress() {
        loginToDisk()
        val docs = mkdir(rootId, "docs")
        put(rootId, "held.txt", "bytes the server holds")
        val disk = openDisk()
        val tasks = openTasks(disk)
        val up = tab(tasks, EsUploadFragment::class.java)
        val running = up.findViewById<RecyclerView>(R.id.task_list)
        val finished = up.findViewById<RecyclerView>(R.id.task_uploaded_list)

        // copy.txt has held.txt's bytes, so its md5 matches what the server holds, while fresh.txt
        // is new to it.
        pickLocalFiles(disk, localFile("copy.txt", "bytes the server holds"), localFile("fresh.txt", "bytes only this device has"))
        chooseFolder(disk, "docs")
        val seen = watchRunning(running) { (finished.adapter as EsUpLoadedAdapter).data.size == 2 }

        // The held content went by md5 without a transfer; the other file was sent with progress.
        assertEquals(listOf("fresh.txt"), seen.keys.toList())
        // Excluding a total of 100 keeps a percent scale from passing; fresh.txt is 26 bytes.
        assertTrue("progress reported: ${seen["fresh.txt"]}", seen["fresh.txt"]!!.any { (total, cur) -> total > 0 && cur > 0 && total != 100L })
        assertEquals(emptyList<String>(), rowNames(running))
        assertEquals(setOf("copy.txt", "fresh.txt"), rowNames(finished).toSet())
        assertEquals(listOf("copy.txt", "fresh.txt"), serverNames(docs))
        // The root stays as shown: the files went into docs.
        assertEquals(listOf("docs", "held.txt"), rowNames(disk.FBinding.fileList))
        assertEquals(disk.getString(R.string.toast_upload_file_suc), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun uploadIntoTheShownFolderAddsRowsAndAFailureIsReported() {
        loginToDisk()
        put(rootId, "held.txt", "held")
        val gone = mkdir(rootId, "gone")
        val disk = openDisk()
        val list = disk.FBinding.fileList

        // Into the folder on screen: the rows appear.
        pickLocalFiles(disk, localFile("new.txt", "new"))
        chooseFolder(disk)
        waitRows(list, listOf("gone", "held.txt", "new.txt"))

        // Into a folder removed while the chooser was open: the server's refusal is shown, for
        // both ways of sending.
        pickLocalFiles(disk, localFile("again.txt", "held"), localFile("other.txt", "other"))
        // pickLocalFiles took the picker intent, so this is the folder chooser's, peeked so it can
        // be answered below.
        val request = shadowOf(disk).peekNextStartedActivity()
        val chooser = followStarted(disk, EsSelectDiskFolderActivity::class.java)
        val chooserList = chooser.findViewById<RecyclerView>(R.id.file_list)
        waitUntil("chooser root") { rowNames(chooserList).isNotEmpty() }
        row(chooserList, "gone").performClick()
        waitUntil("in gone") { chooser.findViewById<EsBreadCrumb>(R.id.breadCrumb).childCount == 2 }
        chooser.findViewById<View>(R.id.label_ensure).performClick()
        // gone is deleted after the chooser confirmed but before its answer reaches the disk
        // screen, so the upload aims at a folder the server no longer holds.
        call("purge") { QhDataProvider.deleteFiles(gone); QhDataProvider.deleteFiles(gone) }
        // Cleared so the count below covers only this upload's toasts.
        ShadowToast.reset()
        shadowOf(disk).receiveResult(request, shadowOf(chooser).resultCode, shadowOf(chooser).resultIntent)
        // again.txt has held.txt's content and goes by md5, while other.txt goes by transfer.
        waitUntil("failures shown") { ShadowToast.shownToastCount() >= 4 }
        // The fixed wait lets a late toast, such as a success that should not come, arrive before
        // the checks.
        settle(400)
        assertTrue(ShadowToast.showedToast(disk.getString(R.string.toast_upload_fail)))
        assertTrue(ShadowToast.showedToast("文件或文件夹不存在"))
        assertFalse(ShadowToast.showedToast(disk.getString(R.string.toast_upload_file_suc)))
        assertEquals(listOf("gone", "held.txt", "new.txt"), rowNames(list))
    }

    @Test
    fun downloadSavesSelectedFilesAndShowsTheTransfers() {
        loginToDisk()
        put(rootId, "report.txt", "report bytes")
        put(rootId, "notes.txt", "notes bytes")
        mkdir(rootId, "sub")
        val disk = openDisk()
        val list = disk.FBinding.fileList
        // sub leads although it was made last, since folders come first in the list.
        waitRows(list, listOf("sub", "notes.txt", "report.txt"))
        val tasks = openTasks(disk)
        // Page 1 of the pager is the download tab.
        tasks.findViewById<ViewPager>(R.id.viewpager).currentItem = 1
        val down = tab(tasks, EsDownloadFragment::class.java)
        val running = down.findViewById<RecyclerView>(R.id.task_list)
        val finished = down.findViewById<RecyclerView>(R.id.task_downloaded_list)

        // Two files and a folder selected: the folder is left out.
        row(list, "report.txt").performLongClick()
        row(list, "notes.txt").performClick()
        row(list, "sub").performClick()
        disk.FBinding.includeBottomBar.menuDownload.performClick()
        val seen = watchRunning(running) { (finished.adapter as EsDownLoadedAdapter).data.size == 2 }
        settle(400)

        assertEquals(setOf("report.txt", "notes.txt"), seen.keys)
        assertEquals(emptyList<String>(), rowNames(running))
        assertEquals(setOf("report.txt", "notes.txt"), rowNames(finished).toSet())
        // Saved names are the base name, 14 digits and .txt, so cutting at the first 2 gives the
        // base name only while the digits begin with 2 and the base has none: report followed by
        // digits from 2 gives report.
        val saved = File(Environment.getExternalStorageDirectory(), "meizhi").listFiles()!!.associateBy { it.name.substringBefore("2") }
        assertEquals(setOf("report", "notes"), saved.keys)
        assertEquals("report bytes", saved["report"]!!.readText())
        assertEquals("notes bytes", saved["notes"]!!.readText())
        assertTrue(saved.values.map { it.name }.toString(), saved.values.all { Regex("[a-z]+\\d{14}\\.txt").matches(it.name) })
        val last = ShadowToast.getTextOfLatestToast()
        // The last toast must name the path of at least one saved file.
        assertTrue(last, saved.values.any { last.contains(it.path) })
    }
}
