package com.melnoto.easyshare.build

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.list.getRecyclerView
import com.melnoto.easyshare.AppTestBase
import com.melnoto.easyshare.EsMainActivity
import com.melnoto.easyshare.R
import com.melnoto.easyshare.activities.EsMeizhiBuildActivity
import com.melnoto.easyshare.classes.EsMeizhi
import com.melnoto.easyshare.classes.EsUser
import com.melnoto.easyshare.utils.EsPreference
import com.melnoto.qhesdataprovider.QhDataProvider
import com.melnoto.qhwebapibase.QhWebAPIBase
import com.yalantis.ucrop.UCropActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

/** Shared steps of the build/publish/homepage/profile tests. Setup goes through the app's own calls. */
abstract class BuildTestBase : AppTestBase() {
    val app: android.app.Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun freshSession() {
        // QhDataProvider is one object for all tests; a new app process starts logged out.
        QhDataProvider.isLogined = false
        QhDataProvider.token = ""
        QhDataProvider.onNeedLogin = null
        EsPreference.agreePolicy = true
        // FileProvider keeps the roots it read once per process, but each test has its own
        // files folder; a device keeps one, so the roots are read afresh for each test.
        ReflectionHelpers.getStaticField<HashMap<*, *>>(FileProvider::class.java, "sCache").clear()
    }

    /** Runs one QhDataProvider call to its end and gives its result. */
    fun <T> api(expectSuccess: Boolean = true, call: suspend () -> QhWebAPIBase.QhApiResult<T>): T? {
        var ret: QhWebAPIBase.QhApiResult<T>? = null
        CoroutineScope(Dispatchers.Main).launch { ret = call() }
        waitUntil("server reply") { ret != null }
        if (expectSuccess) assertTrue("call failed: ${ret!!.error}", ret!!.success)
        return ret!!.result
    }

    /** Registers an account and logs it in through QhDataProvider.login (token, user, isLogined). */
    fun account(name: String): EsUser {
        api { QhDataProvider.register(name, "pw-$name", "${name}昵称", "", "", "") }
        return login(name)
    }

    fun login(name: String): EsUser {
        api { QhDataProvider.login(name, "pw-$name") }
        return EsPreference.user
    }

    /** A draft of the logged-in user with a cover, as the build screen leaves it. */
    fun draft(title: String): EsMeizhi {
        val m = api { QhDataProvider.createMeizhi(title, "", "$title 简介", "") }!!
        api { QhDataProvider.uploadMeizhiCover(m.id, listOf(image("c-$title.png"))) }
        return myMeizhi("0").first { it.id == m.id }
    }

    /** A meizhi of the logged-in user published with these tags, public (0) or private (1). */
    fun published(title: String, tags: String = "解决方案", type: Int = 0): EsMeizhi {
        val d = draft(title)
        api { QhDataProvider.publishMeizhi2(d.id, "", "", tags, type) }
        return d
    }

    fun myMeizhi(status: String): List<EsMeizhi> = api { QhDataProvider.listMyMeizhi(status, 0) }!!.data

    /** A PNG picture the test writes (the gallery/camera picture a user would pick). */
    fun image(name: String, dir: File = app.cacheDir, rgb: Int = 0x3366cc): File {
        val img = BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB)
        for (x in 0 until 40) for (y in 0 until 30) img.setRGB(x, y, rgb)
        val f = File(dir, name)
        f.parentFile?.mkdirs()
        ImageIO.write(img, "png", f)
        return f
    }

    /** Bytes the server serves at url (the image URLs the app loads). */
    fun download(url: String): ByteArray? = try {
        java.net.URL(url).readBytes()
    } catch (e: java.io.IOException) {
        null
    }

    /** Answers the activity's last request for a result (a picker) with RESULT_OK and data. */
    fun answerPick(activity: Activity, data: Intent?, resultCode: Int = Activity.RESULT_OK): Intent {
        val req = shadowOf(activity).nextStartedActivityForResult ?: throw AssertionError("no picker started")
        shadowOf(activity).receiveResult(req.intent, resultCode, data)
        idleFor(10)
        return req.intent
    }

    fun fileUri(f: File): Uri = Uri.fromFile(f)

    fun toast(): String? = ShadowToast.getTextOfLatestToast()

    fun waitToast(text: String) = waitUntil("toast '$text' (latest: ${toast()})") { toast() == text }

    fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    fun Activity.click(id: Int) = findViewById<View>(id).performClick()
    fun AppCompatActivity.fragmentIn(id: Int): Fragment? = supportFragmentManager.findFragmentById(id)

    /** The rows a RecyclerView shows now (laid out first), without empty or load-more views. */
    fun rows(rv: RecyclerView): List<View> {
        idleFor(10)
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST))
        rv.layout(0, 0, 1080, rv.measuredHeight)
        val adapter = rv.adapter!!
        return (0 until rv.childCount).map { rv.getChildAt(it) }
            .filter { adapter.getItemViewType(rv.getChildAdapterPosition(it).coerceAtLeast(0)) < 0x10000000 }
    }

    /** Taps the popup list option (QhDialogs.showPopupList) with this text. */
    fun pickPopup(text: String) {
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow!!
        val box = popup.contentView.findViewById<ViewGroup>(com.melnoto.dialogs.R.id.pnl_container)
        val options = (0 until box.childCount).map { box.getChildAt(it) as TextView }
        options.first { it.text.toString() == text }.performClick()
        idleFor(10)
    }

    fun popupOptions(): List<String> {
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow!!
        val box = popup.contentView.findViewById<ViewGroup>(com.melnoto.dialogs.R.id.pnl_container)
        return (0 until box.childCount).map { (box.getChildAt(it) as TextView).text.toString() }
    }

    fun latestDialog(): MaterialDialog = ShadowDialog.getLatestDialog() as MaterialDialog

    fun confirm(button: WhichButton = WhichButton.POSITIVE) {
        latestDialog().getActionButton(button).performClick()
        idleFor(10)
    }

    /** Taps an item of the last bottom-sheet list (QhDialogs.showBottomSheetItemsDialog). */
    fun pickSheetItem(text: String) {
        idleFor(10)
        val rv = latestDialog().getRecyclerView()
        val row = rows(rv).first { texts(it).contains(text) }
        row.performClick()
        idleFor(10)
    }

    fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    fun assertShown(expected: String) = assertEquals(expected, toast())

    /** The build screen as the build menu, a draft row or an Edit menu opens it. */
    fun openBuild(type: Int, meizhi: EsMeizhi? = null): EsMeizhiBuildActivity {
        val intent = Intent(app, EsMeizhiBuildActivity::class.java).putExtra("type", type)
            .putExtra("title", if (meizhi == null) "新建" else "编辑作品")
        if (meizhi != null) intent.putExtra("meizhi", meizhi)
        return Robolectric.buildActivity(EsMeizhiBuildActivity::class.java, intent).setup().get().also { idleFor(10) }
    }

    /** The main screen on its Mine tab. */
    fun openMine(): EsMainActivity {
        val main = Robolectric.buildActivity(EsMainActivity::class.java).setup().get()
        idleFor(100)
        main.click(R.id.navi_mine)
        idleFor(100)
        return main
    }

    /** Taps a panel of one of Mine's sections (their panels share ids across sections). */
    fun EsMainActivity.tapMine(section: Int, panel: Int) {
        findViewById<View>(section).findViewById<View>(panel).performClick()
        idleFor(10)
    }

    /** Runs the crop screen the activity opened and hands its result back; gives the cropped file. */
    fun crop(from: Activity): File {
        val req = shadowOf(from).nextStartedActivityForResult
        assertEquals(UCropActivity::class.java.name, req.intent.component?.className)
        val crop = Robolectric.buildActivity(UCropActivity::class.java, req.intent).setup().get()
        assertEquals(Activity.RESULT_OK, shadowOf(crop).resultCode)
        shadowOf(from).receiveResult(req.intent, shadowOf(crop).resultCode, shadowOf(crop).resultIntent)
        idleFor(10)
        val out = File(from.filesDir, "photo_crop.jpg")
        assertNotNull(out.takeIf { it.length() > 0 })
        return out
    }
}
