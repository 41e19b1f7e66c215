/*
 * Exercises the net-disk screens under Robolectric. DiskTestBase resets the process-wide transfer
 * state before each test, logs a fresh account in, builds folders and files on the server through
 * QhDataProvider, and reads rows, breadcrumbs and checkboxes back off the screen. Its helpers also
 * drive input dialogs, bottom sheets, the popup menu, the folder chooser and a pull-to-refresh
 * gesture with hand-drawn frames. NetDiskBrowseTest uses them to check browsing into and out of
 * folders, refreshing, spinners when the server stops, opening a file, making a folder, select
 * mode, sorting and the list and grid layouts. loginToDisk must run before anything that reads
 * rootId.
 */
package com.melnoto.netdisk

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.SystemClock
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.afollestad.materialdialogs.input.getInputField
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.melnoto.easyshare.AppTestBase
import com.melnoto.easyshare.EsMainActivity
import com.melnoto.easyshare.classes.ItemType
import com.melnoto.netdisk.common.EsTasks
import com.melnoto.netdisk.controls.EsBreadCrumb
import com.melnoto.qhesdataprovider.QhDataProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowView
import standin.server.StandInServer
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

/** Account setup through the app's own calls, plus small screen readers shared by the net-disk tests. */
abstract class DiskTestBase : AppTestBase() {
    /**
     * The id of the account's root folder, set by loginToDisk. Reading it before that throws,
     * since it is lateinit.
     */
    lateinit var rootId: String

    /**
     * Runs before every test of every subclass, so each test starts from the same transfer and
     * storage state.
     */
    @Before
    fun forgetTransfers() {
        // EsTasks is a process-wide object; each test starts with no transfers.
        listOf(EsTasks.uploadingFiles, EsTasks.uploadedFiles, EsTasks.downloadingFiles, EsTasks.downloadedFiles).forEach { it.clear() }
        // Registered listeners and start and finish callbacks are dropped too, not only the
        // transfer lists.
        EsTasks.uploadTaskListenders.clear(); EsTasks.downloadTaskListenders.clear()
        EsTasks.onUploadStart = null; EsTasks.onUploadFinish = null; EsTasks.onDownloadStart = null; EsTasks.onDownloadFinish = null
        // A device with shared storage on which the user has already allowed all-files access.
        ShadowEnvironment.addExternalDir("sdcard")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
    }

    /** Registers and logs in a fresh account as the login screen does; remembers its root folder. */
    fun loginToDisk(account: String = "diskuser") {
        // The password given here must match the one loginAs uses below.
        register(account, "secret1", "123456789", "测试")
        assertTrue(loginAs(account, "secret1"))
        // The root is picked by type among the root folders, and first throws if none has the Root
        // type.
        rootId = call("roots") { QhDataProvider.listRootFolders() }.result!!.first { it.type == ItemType.Root.ordinal }.id
    }

    /**
     * A fresh nanoTime directory per call keeps files with the same name from overwriting each
     * other locally.
     */
    fun localFile(name: String, text: String): File =
        File(RuntimeEnvironment.getApplication().filesDir, "local/${System.nanoTime()}/$name").apply { parentFile!!.mkdirs(); writeText(text) }

    fun mkdir(parent: String, name: String): String = call("newFolder") { QhDataProvider.newFolder(parent, name) }.result!!.id
    /**
     * single() requires the upload to return exactly one item.
     */
    fun put(parent: String, name: String, text: String): String =
        call("upload") { QhDataProvider.uploadFiles(parent, listOf(localFile(name, text))) }.result!!.single().id
    fun serverNames(folder: String): List<String> = call("list") { QhDataProvider.listSubFolders(folder) }.result!!.map { it.name }
    /**
     * The recycle bin's id, found by type among the root folders just as the root's is.
     */
    fun recycleId(): String = call("roots") { QhDataProvider.listRootFolders() }.result!!.first { it.type == ItemType.Recycle.ordinal }.id

    /** Opens the net disk as Mine → material manage does. */
    fun openDisk(): EsNetDiskActivity {
        val a = Robolectric.buildActivity(EsNetDiskActivity::class.java).setup().get()
        // The root counts as listed once a breadcrumb exists and the refresh spinner has stopped.
        waitUntil("root listed") { a.FBinding.breadCrumb.childCount > 0 && !a.FBinding.refreshLayout.isRefreshing }
        return a
    }

    /** Names in the rows the list shows (the empty view has none). */
    fun rowNames(list: RecyclerView): List<String> {
        // The test idles first so pending list updates show before the children are read.
        idleFor(50)
        // Only children with a name view count, so the empty view adds nothing. Only laid-out
        // children are read, so rows off screen are missing from the result.
        return (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.name)?.text?.toString() }
    }

    fun row(list: RecyclerView, name: String): View {
        idleFor(50)
        // first throws if no laid-out row has that name.
        return (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.name)?.text?.toString() == name }
    }

    /**
     * Each breadcrumb child is a TextView. The tests expect the root label first, then "> name"
     * for each level below it.
     */
    fun crumbs(c: EsBreadCrumb) = (0 until c.childCount).map { (c.getChildAt(it) as TextView).text.toString() }

    fun waitRows(list: RecyclerView, expected: List<String>) {
        waitUntil("rows $expected") { rowNames(list) == expected }
    }

    /** Types into the latest input dialog and confirms it. */
    fun answerInput(text: String): String {
        // Returns the text the dialog was prefilled with, so callers can check a suggested name.
        val d = latestDialog()
        val prefill = d.getInputField().text.toString()
        d.getInputField().setText(text)
        confirm()
        return prefill
    }

    /** Taps an item of a bottom sheet the screen just opened. */
    fun tapInSheet(id: Int) {
        val d = latestDialog()
        d.findViewById<View>(id).performClick()
        idleFor(50)
    }

    fun pressBack(a: Activity) {
        // Down and then up, like a real key press, followed by idle time so the screen can react.
        a.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        a.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        idleFor(50)
    }

    /** Checkbox state per row: "on", "off", or "hidden" outside select mode. */
    fun marks(list: RecyclerView): Map<String, String> {
        idleFor(50)
        // Rows without a checkbox view, such as the empty view, are skipped.
        return (0 until list.childCount).map { list.getChildAt(it) }.filter { it.findViewById<View>(R.id.checkbox) != null }
            .associate { v ->
                val c = v.findViewById<CheckBox>(R.id.checkbox)
                // Invisible or gone both count as "hidden"; outside select mode, for example,
                // every row maps to "hidden".
                v.findViewById<TextView>(R.id.name).text.toString() to (if (c.visibility != View.VISIBLE) "hidden" else if (c.isChecked) "on" else "off")
            }
    }

    /** Opens the net disk's popup menu (more) and taps one of its items. */
    fun tapInMenu(disk: EsNetDiskActivity, id: Int) {
        disk.FBinding.more.performClick()
        idleFor(50)
        // The popup is found as the application's latest popup window.
        val pop = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        pop.contentView.findViewById<View>(id).performClick()
        idleFor(50)
        // Each menu tap must also dismiss the popup.
        assertFalse(pop.isShowing)
    }

    /** Answers the folder chooser the screen just opened: walks into [path] and confirms. */
    fun chooseFolder(from: Activity, vararg path: String) {
        // The request is only peeked, not removed, so the chooser's result can be delivered
        // against it later.
        val request = shadowOf(from).peekNextStartedActivity()
        val chooser = followStarted(from, EsSelectDiskFolderActivity::class.java)
        val list = chooser.findViewById<RecyclerView>(R.id.file_list)
        val crumb = chooser.findViewById<EsBreadCrumb>(R.id.breadCrumb)
        // The chooser starts at the root, with one crumb and at least one row.
        waitUntil("chooser root") { crumb.childCount == 1 && rowNames(list).isNotEmpty() }
        for (name in path) {
            // The depth is noted before each tap, because entering a folder must add exactly one
            // crumb.
            val depth = crumb.childCount
            row(list, name).performClick()
            waitUntil("chooser enters $name") { crumb.childCount == depth + 1 }
        }
        chooser.findViewById<View>(R.id.label_ensure).performClick()
        assertTrue(chooser.isFinishing)
        // Robolectric does not route a finished activity's result back to its caller, so the
        // chooser's result code and intent are delivered by hand.
        shadowOf(from).receiveResult(request, shadowOf(chooser).resultCode, shadowOf(chooser).resultIntent)
        idleFor(50)
    }

    /** A finger drag from the top of the list downwards, as a user pulls to refresh. */
    fun pullDown(srl: SwipeRefreshLayout) {
        // View animations as on a device; nothing draws here, so frames are drawn below, each
        // with its frame time, as the screen would.
        ShadowView.setUseRealViewAnimations(true)
        idleFor(50)
        // The touches run down the horizontal middle of the layout.
        val x = srl.width / 2f
        val t = SystemClock.uptimeMillis()
        // Every event shares down time t and is recycled once it has been dispatched.
        fun ev(action: Int, y: Float, dt: Long) = MotionEvent.obtain(t, t + dt, action, x, y, 0).also { srl.dispatchTouchEvent(it); it.recycle() }
        ev(MotionEvent.ACTION_DOWN, 5f, 0)
        var y = 5f
        // 20 moves of 25 px each, 10 ms apart, take y from 5 to 505: a 500 px pull over 200 ms,
        // then the finger lifts at 220 ms.
        for (i in 1..20) { y += 25f; ev(MotionEvent.ACTION_MOVE, y, i * 10L) }
        ev(MotionEvent.ACTION_UP, y, 220)
        // The spinner's settle animation starts the refresh when it ends.
        val canvas = Canvas(Bitmap.createBitmap(srl.width, srl.height, Bitmap.Config.ARGB_8888))
        // mAttachInfo and its mDrawingTime are reached by reflection so each draw sees the current
        // clock as its frame time.
        val attachInfo = View::class.java.getDeclaredField("mAttachInfo").apply { isAccessible = true }.get(srl)
        val frameTime = attachInfo.javaClass.getDeclaredField("mDrawingTime").apply { isAccessible = true }
        // 30 frames of 16 ms, about half a second, let the spinner's animation end and start the
        // refresh.
        repeat(30) { idleFor(16); frameTime.setLong(attachInfo, SystemClock.uptimeMillis()); srl.draw(canvas) }
        // Real animations are switched back off so later tests run with the default.
        ShadowView.setUseRealViewAnimations(false)
    }
}

class NetDiskBrowseTest : DiskTestBase() {

    @Test
    fun browseFoldersFromMine() {
        loginToDisk()
        val a = mkdir(rootId, "A")
        mkdir(a, "B")
        put(a, "a.txt", "in A")
        put(rootId, "r.txt", "in root")

        // The disk is reached the way a user reaches it: the Mine tab, then the material manage
        // panel.
        val main = Robolectric.buildActivity(EsMainActivity::class.java).setup().get()
        main.findViewById<BottomNavigationView>(R.id.bottom_navigation_bar).selectedItemId = R.id.navi_mine
        idleFor(100)
        main.findViewById<View>(R.id.pnl_material_manage).performClick()
        val disk = followStarted(main, EsNetDiskActivity::class.java)
        val list = disk.FBinding.fileList
        val crumb = disk.FBinding.breadCrumb
        // Folders and files are listed together, with A before r.txt.
        waitRows(list, listOf("A", "r.txt"))
        assertEquals(listOf("我的网盘"), crumbs(crumb))
        // The spinner shown while the root loads goes away, or a pull could never start a refresh.
        assertEquals(false, disk.FBinding.refreshLayout.isRefreshing)

        row(list, "A").performClick()
        waitRows(list, listOf("B", "a.txt"))
        // Each level down adds a crumb prefixed with "> ".
        assertEquals(listOf("我的网盘", "> A"), crumbs(crumb))
        // An empty folder opens too: empty list, its crumb added.
        row(list, "B").performClick()
        waitUntil("B entered") { crumbs(crumb) == listOf("我的网盘", "> A", "> B") }
        assertEquals(emptyList<String>(), rowNames(list))

        // The breadcrumb jumps straight back to the root.
        crumb.getChildAt(0).performClick()
        waitRows(list, listOf("A", "r.txt"))
        assertEquals(listOf("我的网盘"), crumbs(crumb))

        // The back key walks up one level at a time.
        row(list, "A").performClick()
        waitRows(list, listOf("B", "a.txt"))
        pressBack(disk)
        waitRows(list, listOf("A", "r.txt"))
        assertEquals(listOf("我的网盘"), crumbs(crumb))

        // Pull to refresh shows what changed on the server meanwhile.
        mkdir(rootId, "C")
        pullDown(disk.FBinding.refreshLayout)
        waitRows(list, listOf("A", "C", "r.txt"))
        waitUntil("spinner stops") { !disk.FBinding.refreshLayout.isRefreshing }

        // At the root the back key leaves the screen.
        pressBack(disk)
        assertTrue(disk.isFinishing)
    }

    @Test
    fun aFailedListingStopsTheSpinner() {
        loginToDisk()
        // Both chooser screens are opened while the server is still reachable, and their first
        // listings must finish.
        val choosers = listOf(EsSelectDiskFileActivity::class.java, EsSelectDiskFolderActivity::class.java)
            .map { Robolectric.buildActivity(it).setup().get().findViewById<SwipeRefreshLayout>(R.id.refresh_layout) }
        choosers.forEach { srl -> waitUntil("chooser listed") { !srl.isRefreshing } }
        // The server goes out of reach: a pull to refresh fails, and so does each screen's first listing.
        StandInServer.stop()
        choosers.forEach { srl ->
            pullDown(srl)
            waitUntil("refresh fails") { !srl.isRefreshing }
        }
        // Screens opened with the server down must stop their spinner after the failed first
        // listing.
        listOf(EsNetDiskActivity::class.java, EsSelectDiskFileActivity::class.java, EsSelectDiskFolderActivity::class.java).forEach {
            val srl = Robolectric.buildActivity(it).setup().get().findViewById<SwipeRefreshLayout>(R.id.refresh_layout)
            waitUntil("${it.simpleName} listing fails") { !srl.isRefreshing }
        }
    }

    @Test
    fun tappingAFileOpensItInTheViewer() {
        loginToDisk()
        put(rootId, "note.txt", "hello viewer")
        val disk = openDisk()
        row(disk.FBinding.fileList, "note.txt").performClick()
        val viewer = followStarted(disk, EsDiskFileViewActivity::class.java)
        waitUntil("title") { viewer.findViewById<TextView>(R.id.label_title).text.toString() == "note.txt" }
        // WebView loads nothing here: fetch what it was told to load, with the headers it was given.
        val web = shadowOf(viewer.findViewById<WebView>(R.id.webview))
        // The URL and headers the viewer gave the WebView are replayed with HttpURLConnection, and
        // the body must be the uploaded text.
        val c = URL(web.lastLoadedUrl).openConnection() as HttpURLConnection
        web.lastAdditionalHttpHeaders.forEach { (k, v) -> c.setRequestProperty(k, v) }
        assertEquals("hello viewer", c.inputStream.use { it.readBytes().toString(Charsets.UTF_8) })
    }

    @Test
    fun newFolderGoesIntoTheShownFolder() {
        loginToDisk()
        val a = mkdir(rootId, "A")
        put(a, "a.txt", "x")
        val disk = openDisk()
        val list = disk.FBinding.fileList
        row(list, "A").performClick()
        waitRows(list, listOf("a.txt"))
        // The add button opens a bottom sheet, and its new-folder item opens an input dialog.
        disk.FBinding.add.performClick()
        tapInSheet(R.id.pnl_new_folder)
        answerInput("Reports")
        // Appended to the rows shown, and made on the server inside A.
        waitRows(list, listOf("a.txt", "Reports"))
        // The server lists Reports before a.txt, while the screen appends the new folder after the
        // rows already shown.
        assertEquals(listOf("Reports", "a.txt"), serverNames(a))
        // The root still holds only A, so the folder was not made at the top level.
        assertEquals(listOf("A"), serverNames(rootId))
    }

    @Test
    fun longPressSelectsAndBackLeavesSelectMode() {
        loginToDisk()
        put(rootId, "a.txt", "1")
        put(rootId, "b.txt", "2")
        val disk = openDisk()
        val list = disk.FBinding.fileList
        val bar = disk.FBinding.includeBottomBar.root
        waitRows(list, listOf("a.txt", "b.txt"))
        assertEquals(mapOf("a.txt" to "hidden", "b.txt" to "hidden"), marks(list))

        // A long press enters select mode with the pressed row checked, shows the bottom bar and
        // hides the add button.
        row(list, "a.txt").performLongClick()
        assertEquals(mapOf("a.txt" to "on", "b.txt" to "off"), marks(list))
        assertEquals(View.VISIBLE, bar.visibility)
        assertEquals(View.GONE, disk.FBinding.add.visibility)
        // In select mode a tap toggles; the bar hides once nothing is selected.
        row(list, "b.txt").performClick()
        assertEquals(mapOf("a.txt" to "on", "b.txt" to "on"), marks(list))
        row(list, "a.txt").performClick()
        row(list, "b.txt").performClick()
        assertEquals(mapOf("a.txt" to "off", "b.txt" to "off"), marks(list))
        assertEquals(View.GONE, bar.visibility)
        row(list, "b.txt").performClick()
        assertEquals(View.VISIBLE, bar.visibility)

        // Back leaves select mode and stays on the screen; a tap opens again.
        pressBack(disk)
        assertFalse(disk.isFinishing)
        assertEquals(mapOf("a.txt" to "hidden", "b.txt" to "hidden"), marks(list))
        assertEquals(View.GONE, bar.visibility)
        assertEquals(View.VISIBLE, disk.FBinding.add.visibility)
        assertEquals(View.VISIBLE, disk.FBinding.breadCrumb.visibility)
        row(list, "a.txt").performClick()
        assertEquals(EsDiskFileViewActivity::class.java.name, shadowOf(disk).nextStartedActivity.component?.className)
    }

    @Test
    fun sizeSortIsLabelledBySize() {
        loginToDisk()
        val disk = openDisk()
        disk.FBinding.more.performClick()
        idleFor(50)
        val pop = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        // The size sort item carries only the "按大小排序" label.
        assertEquals(listOf("按大小排序"), pop.contentView.findViewById<View>(R.id.pnl_sort_font).texts())
    }

    @Test
    fun viewTypeAndSortFromTheMenu() {
        loginToDisk()
        // Names, times and sizes in three different orders (server times are to the second).
        put(rootId, "c.txt", "1")
        // Uploads are more than a second apart because server times are whole seconds. The upload
        // order c, a, b differs from name order and from size order (1, 3 and 2 bytes).
        Thread.sleep(1100)
        put(rootId, "a.txt", "333")
        Thread.sleep(1100)
        put(rootId, "b.txt", "22")
        val disk = openDisk()
        val list = disk.FBinding.fileList
        waitRows(list, listOf("a.txt", "b.txt", "c.txt"))

        tapInMenu(disk, R.id.pnl_sort_time)
        // Time sort follows upload order: c, a, b.
        assertEquals(listOf("c.txt", "a.txt", "b.txt"), rowNames(list))
        tapInMenu(disk, R.id.pnl_sort_font)
        // Size sort goes c (1 byte), then b (2), then a (3).
        assertEquals(listOf("c.txt", "b.txt", "a.txt"), rowNames(list))
        tapInMenu(disk, R.id.pnl_sort_name)
        assertEquals(listOf("a.txt", "b.txt", "c.txt"), rowNames(list))

        tapInMenu(disk, R.id.pnl_viewtype_grid)
        // The grid uses two columns and drops the item decoration.
        assertEquals(2, (list.layoutManager as GridLayoutManager).spanCount)
        assertEquals(0, list.itemDecorationCount)
        tapInMenu(disk, R.id.pnl_viewtype_list)
        // Choosing list twice must still leave only one decoration.
        tapInMenu(disk, R.id.pnl_viewtype_list)
        assertFalse(list.layoutManager is GridLayoutManager)
        assertEquals(1, list.itemDecorationCount)
        // Switching layouts keeps the name order chosen last.
        assertEquals(listOf("a.txt", "b.txt", "c.txt"), rowNames(list))
    }
}
