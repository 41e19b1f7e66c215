/*
 * Robolectric base class for the app tests. The main looper is paused, so nothing posted runs
 * until a helper idles it. Before each test AndroidUrls.install reroutes http URLs and
 * StandInServer starts; after each test the server stops. call, api and loginAs start the app's
 * asynchronous work and then spin waitUntil, which idles the main looper and sleeps until the
 * reply arrives. View helpers measure and lay out lists at a fixed 1080 px width so their rows
 * exist to inspect, and dialog helpers read Robolectric's shadows.
 */
package com.melnoto.easyshare

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceGroup
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.melnoto.easyshare.classes.EsMeizhi
import com.melnoto.easyshare.classes.EsUser
import com.melnoto.easyshare.utils.EsLoginHelper
import com.melnoto.easyshare.utils.EsPreference
import com.melnoto.qhesdataprovider.QhDataProvider
import com.melnoto.qhwebapibase.QhWebAPIBase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.server.StandInServer
import java.time.Duration

/**
 * Runs each test, logged out, against a fresh stand-in backend on 127.0.0.1:18080, the port the
 * manifest names; holds the steps the tests share, setup going through the app's own calls.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
abstract class AppTestBase {
    @Before
    fun startServer() {
        AndroidUrls.install()
        StandInServer.start(18080)
    }

    /** QhDataProvider keeps its login in static fields that outlive a test: each test starts logged out. */
    @Before
    fun startLoggedOut() {
        clearLogin()
        QhDataProvider.onNeedLogin = null // set by the main screen of an earlier test
    }

    @After
    fun stopServer() {
        StandInServer.stop()
    }

    val app: android.app.Application get() = RuntimeEnvironment.getApplication()

    /** What the app's log-out leaves behind. */
    fun clearLogin() {
        QhDataProvider.isLogined = false
        QhDataProvider.token = ""
        EsPreference.token = ""
        EsPreference.user = EsUser()
    }

    /** Runs one of the app's suspend calls (QhDataProvider) on the main thread to its end and gives what it returns. */
    fun <T> call(what: String = "API answer", block: suspend () -> T): T {
        var out: Result<T>? = null
        // Dispatchers.Main posts to the paused looper, so the block starts only inside waitUntil.
        // runCatching stores a thrown exception, and getOrThrow rethrows it on the test thread.
        CoroutineScope(Dispatchers.Main).launch { out = runCatching { block() } }
        waitUntil(what) { out != null }
        return out!!.getOrThrow()
    }

    /** Runs one QhDataProvider call to its end and gives its result, once checked that it succeeded. */
    fun <T> api(expectSuccess: Boolean = true, block: suspend () -> QhWebAPIBase.QhApiResult<T>): T? {
        val ret = call("server reply", block)
        // With expectSuccess false the reply is returned unchecked; result may be null either way.
        if (expectSuccess) assertTrue("call failed: ${ret.error}", ret.success)
        return ret.result
    }

    /** An account made through the app's register call. */
    fun register(account: String, pass: String = "pw-$account", phone: String = "", nickname: String = "${account}昵称") {
        // The default pass matches login's default, so register(x) followed by login(x) works.
        api { QhDataProvider.register(account, pass, nickname, phone, "", "") }
    }

    /** Logs in through QhDataProvider.login (token, stored user, isLogined); gives the stored user. */
    fun login(account: String, pass: String = "pw-$account"): EsUser {
        api { QhDataProvider.login(account, pass) }
        return EsPreference.user
    }

    /** Registers an account and logs it in. */
    fun account(name: String, nickname: String = "${name}昵称"): EsUser {
        register(name, nickname = nickname)
        return login(name)
    }

    /** Logs in the way the login screen and auto-login do (EsLoginHelper); gives whether it worked. */
    fun loginAs(account: String, pass: String): Boolean {
        var ok: Boolean? = null
        // The result comes back through a callback; null means no answer has arrived yet.
        EsLoginHelper.loginWithAccountPass(account, pass) { ok = it }
        waitUntil("login answer") { ok != null }
        return ok!!
    }

    /**
     * A meizhi the logged-in user creates ([docId]: an uploaded file attached) and publishes with
     * these tags and categories, public (type 0) or private (1); as createMeizhi gives it.
     */
    fun publish(title: String, tags: String = "", type: Int = 0, cat1: String = "", cat2: String = "", docId: String = ""): EsMeizhi {
        val m = api { QhDataProvider.createMeizhi(title, docId, "$title 简介", "") }!!
        // publishMeizhi2 must answer true, or the test fails here.
        assertEquals(true, api { QhDataProvider.publishMeizhi2(m.id, cat1, cat2, tags, type) })
        return m
    }

    /** Lets the replies to the requests a screen sent arrive (about [ms] of real time). */
    fun settle(ms: Long = 1000) {
        val end = System.currentTimeMillis() + ms
        // Pumps the looper the whole time. An ms beyond waitUntil's 15 s default timeout fails the
        // test.
        waitUntil("time") { System.currentTimeMillis() > end }
    }

    /** The title of the HTML page the server gives for a URL a screen loaded (Robolectric's WebView fetches nothing). */
    fun servedTitle(url: String): String {
        val c = java.net.URL(url).openConnection() as java.net.HttpURLConnection
        assertEquals(200, c.responseCode)
        assertTrue(c.contentType.startsWith("text/html"))
        // '.' matches no line break, so the title must sit on one line. A page without a title
        // fails on the !!.
        return Regex("<title>(.*)</title>").find(c.inputStream.readBytes().toString(Charsets.UTF_8))!!.groupValues[1]
    }

    fun toast(): String? = ShadowToast.getTextOfLatestToast()

    fun waitToast(text: String) = waitUntil("toast '$text' (latest: ${toast()})") { toast() == text }

    /**
     * Throws NullPointerException when no view has that id, because text is read on the result.
     */
    fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    fun Activity.click(id: Int) = findViewById<View>(id).performClick()
    fun AppCompatActivity.fragmentIn(id: Int) = supportFragmentManager.findFragmentById(id)!!

    /** Every text under this view, shown or not. */
    fun View.texts(): List<String> = when (this) {
        is TextView -> listOf(text.toString())
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    /** The rows a RecyclerView shows now (laid out first), without empty or load-more views. */
    fun rows(rv: RecyclerView): List<View> {
        // Runs queued adapter updates before layout, so the rows reflect the latest data.
        idleFor(10)
        // Up to 20000 px of height is laid out at a fixed 1080 px width. Rows beyond that are not
        // children and are not returned.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST))
        rv.layout(0, 0, 1080, rv.measuredHeight)
        val adapter = rv.adapter!!
        // A child with no adapter position (-1) is checked against item 0's view type; only types
        // below 0x10000000 are kept.
        return (0 until rv.childCount).map { rv.getChildAt(it) }
            .filter { adapter.getItemViewType(rv.getChildAdapterPosition(it).coerceAtLeast(0)) < 0x10000000 }
    }

    /** The options of the popup list shown last (QhDialogs.showPopupList). */
    fun popupOptions(): List<String> = popupOptionViews().map { it.text.toString() }

    /** Taps the option of the popup list shown last with this text. */
    fun pickPopup(text: String) {
        // single fails when no option, or more than one, has this text.
        popupOptionViews().single { it.text.toString() == text }.performClick()
        idleFor(10)
    }

    private fun popupOptionViews(): List<TextView> {
        // Fails if no popup window was shown. Every child of pnl_container is expected to be a
        // TextView, or the cast throws.
        val popup = shadowOf(app).latestPopupWindow!!
        val box = popup.contentView.findViewById<ViewGroup>(com.melnoto.dialogs.R.id.pnl_container)
        return (0 until box.childCount).map { box.getChildAt(it) as TextView }
    }

    /** The material dialog shown last, once what was posted to show it has run. */
    fun latestDialog(): MaterialDialog {
        // 50 ms of looper time lets a show() posted by the app run first.
        idleFor(50)
        // Throws ClassCastException if the last dialog is not a MaterialDialog.
        return ShadowDialog.getLatestDialog() as MaterialDialog
    }

    /** Taps a button of the material dialog shown last. */
    fun confirm(button: WhichButton = WhichButton.POSITIVE) {
        latestDialog().getActionButton(button).performClick()
        // Lets the dismissal and click callbacks posted by the button run.
        idleFor(50)
    }

    /** Taps a preference's row in a settings list, as a user would. */
    fun clickPreference(fragment: PreferenceFragmentCompat, key: String) {
        val list = fragment.listView
        val pos = (list.adapter as PreferenceGroup.PreferencePositionCallback).getPreferenceAdapterPosition(key)
        // Scrolling to the position, then measuring and laying out, makes the row a bound child,
        // so findViewHolderForAdapterPosition finds it.
        list.scrollToPosition(pos)
        idleFor(10)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, list.measuredHeight)
        list.findViewHolderForAdapterPosition(pos)!!.itemView.performClick()
        idleFor(10)
    }

    /** Runs the main looper (where xUtils delivers replies) until [done] holds. */
    fun waitUntil(what: String = "condition", timeoutMs: Long = 15000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            // Runs every task already due on the main looper, then checks done. The check comes
            // before the timeout test, so a condition that is already true never fails.
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
            // The sleep gives the server and network threads time to answer between rounds.
            Thread.sleep(20)
        }
    }

    /**
     * Advances the paused looper's clock by ms and runs the delayed tasks that fall due, without
     * real waiting.
     */
    fun idleFor(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Starts the activity the given one started last, as Android would. */
    fun <T : Activity> followStarted(from: Activity, cls: Class<T>): T {
        // nextStartedActivity takes the intent off the queue, so each started activity is followed
        // once.
        val intent = shadowOf(from).nextStartedActivity ?: throw AssertionError("no activity started")
        org.junit.Assert.assertEquals(cls.name, intent.component?.className)
        // setup() takes the new activity through create, start and resume with the intent the app
        // sent.
        return Robolectric.buildActivity(cls, intent).setup().get()
    }
}

/** Android's HTTP client percent-encodes non-ASCII characters of a URL (tags and categories in paths); the JVM's sends them raw. */
object AndroidUrls {
    fun install() {
        // Made before the factory is set, this URL keeps the JVM's own http handler. URL(context,
        // spec) reuses the context's handler for the same protocol, so the connections below never
        // loop back into the custom handler.
        val jvmHttp = java.net.URL("http://127.0.0.1/")
        try {
            // Returning null for other protocols leaves https and file on their default handlers.
            java.net.URL.setURLStreamHandlerFactory { protocol ->
                if (protocol != "http") null else object : java.net.URLStreamHandler() {
                    override fun openConnection(u: java.net.URL) = java.net.URL(jvmHttp, canonical(u)).openConnection()
                    override fun openConnection(u: java.net.URL, p: java.net.Proxy) = java.net.URL(jvmHttp, canonical(u)).openConnection(p)
                }
            }
        } catch (e: Error) {
            // already installed in this JVM
        }
    }

    private fun canonical(u: java.net.URL) = buildString {
        for (c in u.toExternalForm()) {
            // Printable ASCII other than space passes through. Every other char becomes its UTF-8
            // bytes as %XX, e.g. é gives %C3%A9 and a space gives %20.
            if (c.code in 0x21..0x7e) append(c) else c.toString().toByteArray(Charsets.UTF_8).forEach { append("%%%02X".format(it)) }
        }
    }
}
