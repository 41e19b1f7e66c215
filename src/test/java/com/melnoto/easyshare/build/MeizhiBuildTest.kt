/*
 * Tests the build screen, which gathers a cover, a title, a description and, for the file types, a
 * document, then saves them as a draft or publishes them. openBuild(0) has no file panel, 1 takes
 * a local document through ACTION_OPEN_DOCUMENT, and 2 takes a net-disk file through
 * EsSelectDiskFileActivity. Each test answers the screen's pickers in the order the screen starts
 * them and checks the toast. It then reads the saved Meizhi back from the server's status "0" list
 * to compare title, description, document name and the cover bytes served. Other tests check that
 * login gates the build menu, that a closed screen unregisters its receivers, and that destroying
 * it mid-request doesn't crash.
 */
package com.melnoto.easyshare.build

import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import com.melnoto.easyshare.EsLoginActivity
import com.melnoto.easyshare.EsMainActivity
import com.melnoto.easyshare.R
import com.melnoto.easyshare.activities.EsMeizhiBuildActivity
import com.melnoto.easyshare.activities.EsMyDraftListActivity
import com.melnoto.easyshare.classes.EsMeizhi
import com.melnoto.easyshare.fragments.EsBuildFragment
import com.melnoto.easyshare.fragments.EsBuildFromDiskFragment
import com.melnoto.easyshare.fragments.EsBuildFromFileFragment
import com.melnoto.easyshare.requestsHeld
import com.melnoto.easyshare.uncaughtIn
import com.melnoto.netdisk.EsSelectDiskFileActivity
import com.melnoto.qhesdataprovider.QhDataProvider
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

class MeizhiBuildTest : BuildTestBase() {

    @Test
    fun buildMenuOpensTheBuildScreenOfEachType() {
        account("maker")
        val main = Robolectric.buildActivity(EsMainActivity::class.java).setup().get()
        idleFor(100)
        // Each menu panel is paired with the screen title and the fragment that it must show.
        val kinds = listOf(
            Triple(R.id.pnl_new, "新建作品", EsBuildFragment::class.java),
            Triple(R.id.pnl_build_from_file, "从本地文件新建", EsBuildFromFileFragment::class.java),
            Triple(R.id.pnl_build_from_disk, "从网盘文件新建", EsBuildFromDiskFragment::class.java))
        for ((panel, title, fragment) in kinds) {
            // The menu is opened again on each pass, because tapping a panel closes the dialog, as
            // the last check in the loop confirms.
            main.click(R.id.navi_new)
            idleFor(10)
            latestDialog().findViewById<View>(panel).performClick()
            val build = followStarted(main, EsMeizhiBuildActivity::class.java)
            idleFor(10)
            assertEquals(title, build.text(R.id.label_title))
            assertEquals(fragment, build.fragmentIn(R.id.fragments).javaClass)
            assertTrue(!latestDialog().isShowing)
        }
    }

    @Test
    fun closedBuildScreenLeavesNoReceiverBehind() {
        account("maker")
        // Counted before the screen opens, so any receiver it leaves registered shows up as a
        // difference.
        val before = shadowOf(app).registeredReceivers.size
        val build = Robolectric.buildActivity(EsMeizhiBuildActivity::class.java,
            Intent(app, EsMeizhiBuildActivity::class.java).putExtra("type", 1)).setup()
        build.get().click(R.id.btn_back)
        // The lifecycle is run through to destroy by hand after the back tap, so the receiver
        // count is compared on a fully destroyed screen.
        build.pause().stop().destroy()
        assertEquals(before, shadowOf(app).registeredReceivers.size)
    }

    @Test
    fun buildMenuNeedsLogin() {
        val main = Robolectric.buildActivity(EsMainActivity::class.java).setup().get()
        idleFor(100)
        // Clears the dialogs shown at startup, so the null check below sees only what the tap
        // opens.
        ShadowDialog.reset()
        main.click(R.id.navi_new)
        idleFor(10)
        // Without an account the tap goes to the login screen instead of opening the build menu.
        assertEquals(EsLoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun buildFromLocalFileSavesADraftWithItsDocumentAndCover() {
        account("maker")
        val cover = image("cover.png")
        // The document is put in filesDir so that the FileProvider can give a content URI for it.
        val doc = File(app.filesDir, "方案说明.txt").apply { writeText("第一页\n第二页") }
        val build = openBuild(1)

        build.click(R.id.img_cover)
        val pick = answerPick(build, Intent().setData(fileUri(cover)))
        assertEquals(Intent.ACTION_PICK, pick.action)
        build.click(R.id.pnl_select_file)
        // A content URI, such as a document picker returns, rather than a file URI.
        val docUri = FileProvider.getUriForFile(app, "com.melnoto.meizhi.fileprovider", doc)
        val open = answerPick(build, Intent().setData(docUri))
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, open.action)
        // The name is read from the picked URI and shown as a single file row.
        assertEquals(listOf("方案说明.txt"), rows(build.findViewById(R.id.file_list)).map { it.text(R.id.name) })

        build.findViewById<EditText>(R.id.et_title).setText("智慧园区方案")
        build.findViewById<EditText>(R.id.te_desc).setText("园区数字化")
        build.click(R.id.btn_save_draft)
        waitToast("创建成功")

        val m = myMeizhi("0").single()
        assertEquals("智慧园区方案", m.title)
        assertEquals("园区数字化", m.desc)
        assertEquals("方案说明.txt", m.docName)
        // The cover served is the picked PNG byte for byte, because this path has no cropping; the
        // document gets a URL on the server.
        assertArrayEquals(cover.readBytes(), download(QhDataProvider.getFullCover(m)))
        assertTrue(m.docUrl.isNotEmpty())
    }

    @Test
    fun newWorkHasCoverTitleAndDescriptionAndPublishes() {
        account("maker")
        val cover = image("cover.png")
        val build = openBuild(0)
        // Type 0 has no document, so its file panel is hidden and docName stays empty.
        assertEquals(View.GONE, build.findViewById<View>(R.id.pnl_select_file).visibility)
        build.click(R.id.img_cover)
        answerPick(build, Intent().setData(fileUri(cover)))
        build.findViewById<EditText>(R.id.et_title).setText("新作品")
        build.findViewById<EditText>(R.id.te_desc).setText("简介")
        build.click(R.id.btn_publish)
        waitToast("创建成功")

        val m = myMeizhi("0").single()
        // Publishing starts a next screen carrying the saved Meizhi; its id must be that of the
        // work just created.
        assertEquals(m.id, (shadowOf(build).nextStartedActivity.getSerializableExtra("meizhi") as EsMeizhi).id)
        assertEquals("新作品", m.title)
        assertEquals("", m.docName)
        assertArrayEquals(cover.readBytes(), download(QhDataProvider.getFullCover(m)))
    }

    @Test
    fun saveDraftThenPublishKeepsOneMeizhi() {
        account("maker")
        // Two rounds in one account; the later round must leave the earlier round's work as it
        // was.
        for (type in listOf(1, 2)) {
            val cover = image("cover$type.png")
            val build = openBuild(type)
            build.click(R.id.img_cover)
            answerPick(build, Intent().setData(fileUri(cover)))
            build.findViewById<EditText>(R.id.et_title).setText("草稿$type")
            build.findViewById<EditText>(R.id.te_desc).setText("简介")
            build.click(R.id.btn_save_draft)
            waitToast("创建成功")
            build.findViewById<EditText>(R.id.et_title).setText("作品$type")
            build.click(R.id.btn_publish)
            // The second save updates the same Meizhi, so the toast changes from 创建成功 to 保存成功.
            waitToast("保存成功")

            // single throws if publishing made a second Meizhi instead of updating the draft.
            val m = myMeizhi("0").single { it.title.endsWith("$type") }
            assertEquals("作品$type", m.title)
            assertEquals(m.id, (shadowOf(build).nextStartedActivity.getSerializableExtra("meizhi") as EsMeizhi).id)
            assertArrayEquals(cover.readBytes(), download(QhDataProvider.getFullCover(m)))
        }
        assertEquals(2, myMeizhi("0").size)
    }

    @Test
    fun leavingWhileTheCreateRequestRunsDoesNotCrash() {
        account("maker")
        // One result of uncaughtIn per type, collected for the single assertion at the end.
        val crashes = listOf(1, 2).map { type ->
            val intent = Intent(app, EsMeizhiBuildActivity::class.java).putExtra("type", type)
            val screen = Robolectric.buildActivity(EsMeizhiBuildActivity::class.java, intent).setup()
            val build = screen.get()
            idleFor(10)
            build.click(R.id.img_cover)
            answerPick(build, Intent().setData(fileUri(image("cover$type.png"))))
            build.findViewById<EditText>(R.id.et_title).setText("草稿$type")
            build.findViewById<EditText>(R.id.te_desc).setText("简介")
            uncaughtIn {
                requestsHeld {
                    build.click(R.id.btn_save_draft)
                    idleFor(10)
                    // The screen is destroyed inside requestsHeld, straight after the save tap;
                    // the wait of 500 comes only after that block.
                    screen.pause().stop().destroy()
                }
                settle(500)
            }
        }
        assertEquals(listOf(null, null), crashes)
    }

    @Test
    fun buildNeedsCoverTitleAndDescription() {
        account("maker")
        val build = openBuild(1)
        val title = build.findViewById<EditText>(R.id.et_title)
        val desc = build.findViewById<EditText>(R.id.te_desc)

        title.setText("标题")
        desc.setText("描述")
        build.click(R.id.btn_save_draft)
        // With no cover, the save is refused even though a title and a description are filled in.
        assertShown("请填写封面、标题和描述")

        build.click(R.id.img_cover)
        answerPick(build, Intent().setData(fileUri(image("c.png"))))
        // Clears the picker request so that the final null check only catches a started next
        // screen.
        shadowOf(build).clearNextStartedActivities()
        // Title and description are each blanked in turn while the cover is present.
        for ((t, d) in listOf("" to "描述", "标题" to "")) {
            // Reset so the toast checked is the one from this tap.
            ShadowToast.reset()
            title.setText(t)
            desc.setText(d)
            build.click(R.id.btn_publish)
            assertShown("请填写封面、标题和描述")
        }
        idleFor(300)
        // After idling, nothing has reached the server and no next screen has been started.
        assertTrue(myMeizhi("0").isEmpty())
        assertNull(shadowOf(build).nextStartedActivity)
    }

    @Test
    fun buildFromNetDiskFileUsesThePickedDiskFile() {
        account("maker")
        // A PDF-like file is uploaded to the disk first, so the picker has a file to list.
        val onDisk = api { QhDataProvider.uploadFiles("", listOf(File(app.cacheDir, "年度报告.pdf").apply { writeText("%PDF-1.4 x") })) }!!.single()
        val build = openBuild(2)

        build.click(R.id.pnl_select_file)
        val req = shadowOf(build).nextStartedActivityForResult
        assertEquals(EsSelectDiskFileActivity::class.java.name, req.intent.component?.className)
        val select = Robolectric.buildActivity(EsSelectDiskFileActivity::class.java, req.intent).setup().get()
        val list = select.findViewById<RecyclerView>(R.id.file_list)
        waitUntil("disk files") { rows(list).any { it.text(R.id.name) == "年度报告.pdf" } }
        rows(list).first { it.text(R.id.name) == "年度报告.pdf" }.performClick()
        // Tapping the file finishes the picker; its result code and intent are then passed back to
        // the build screen by hand.
        assertTrue(select.isFinishing)
        shadowOf(build).receiveResult(req.intent, shadowOf(select).resultCode, shadowOf(select).resultIntent)
        idleFor(10)
        assertEquals(listOf("年度报告.pdf"), rows(build.findViewById(R.id.file_list)).map { it.text(R.id.name) })

        build.click(R.id.img_cover)
        answerPick(build, Intent().setData(fileUri(image("cover.png"))))
        build.findViewById<EditText>(R.id.et_title).setText("年报")
        build.findViewById<EditText>(R.id.te_desc).setText("年度总结")
        build.click(R.id.btn_save_draft)
        waitToast("创建成功")

        val m = myMeizhi("0").single()
        assertEquals("年报", m.title)
        // docName is the name of the disk file as the server stored it.
        assertEquals(onDisk.name, m.docName)
    }

    @Test
    fun editingADraftSavesTitleDescriptionAndNewCover() {
        account("maker")
        val d = draft("旧标题")
        val drafts = Robolectric.buildActivity(EsMyDraftListActivity::class.java).setup().get()
        val list = drafts.findViewById<RecyclerView>(R.id.meizhi_list)
        waitUntil("drafts") { rows(list).size == 1 }
        rows(list)[0].performClick()
        val edit = followStarted(drafts, EsMeizhiBuildActivity::class.java)
        idleFor(10)
        assertEquals("编辑作品", edit.text(R.id.label_title))
        val title = edit.findViewById<EditText>(R.id.et_title)
        assertEquals("旧标题", title.text.toString())
        // The edit screen opens filled in with the draft's title and description.
        assertEquals("旧标题 简介", edit.text(R.id.te_desc))

        title.setText("新标题")
        val newCover = image("new.png", rgb = 0xcc3300)
        edit.click(R.id.img_cover)
        answerPick(edit, Intent().setData(fileUri(newCover)))
        edit.click(R.id.btn_save_draft)
        waitToast("保存成功")

        val m = myMeizhi("0").single()
        assertEquals(d.id, m.id)
        assertEquals("新标题", m.title)
        // The same Meizhi is updated, and the description that wasn't touched stays as it was.
        assertEquals("旧标题 简介", m.desc)
        assertArrayEquals(newCover.readBytes(), download(QhDataProvider.getFullCover(m)))
    }

    @Test
    fun editingNeedsTitleAndDescriptionButKeepsTheOldCover() {
        account("maker")
        val d = draft("草稿")
        // The old cover bytes are fetched before editing so they can be compared afterwards.
        val oldCover = download(QhDataProvider.getFullCover(d))
        val edit = openBuild(2, d)
        val desc = edit.findViewById<EditText>(R.id.te_desc)

        desc.setText("")
        edit.click(R.id.btn_save_draft)
        assertShown("请填写封面、标题和描述")
        idleFor(300)
        // After the refusal the server still holds the old description.
        assertEquals("草稿 简介", myMeizhi("0").single().desc)

        // No new cover picked: saving keeps the cover the draft had.
        desc.setText("新描述")
        edit.click(R.id.btn_save_draft)
        waitToast("保存成功")
        assertEquals("新描述", myMeizhi("0").single().desc)
        // d's cover URL still serves the bytes it had before the edit.
        assertArrayEquals(oldCover, download(QhDataProvider.getFullCover(d)))
    }
}
