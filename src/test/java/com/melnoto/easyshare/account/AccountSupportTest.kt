package com.melnoto.easyshare.account

import android.app.Activity
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceGroup
import org.robolectric.RuntimeEnvironment
import com.melnoto.easyshare.AppTestBase
import com.melnoto.easyshare.utils.EsLoginHelper
import com.melnoto.qhesdataprovider.QhDataProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertTrue
import org.junit.Before
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Shared steps of the account tests: a fresh app session per test, setup through the app's own calls. */
abstract class AccountTestBase : AppTestBase() {
    @Before
    fun freshSession() {
        // QhDataProvider is a process-wide object; a new app process starts logged out.
        QhDataProvider.isLogined = false
        QhDataProvider.token = ""
        QhDataProvider.onNeedLogin = null
    }

    val app: android.app.Application get() = RuntimeEnvironment.getApplication()

    /** Runs one of the app's suspend API calls on the main thread and waits for its answer. */
    fun <T> call(block: suspend () -> T): T {
        var out: Any? = Unset
        CoroutineScope(Dispatchers.Main).launch { out = block() }
        waitUntil("API answer") { out !== Unset }
        @Suppress("UNCHECKED_CAST") return out as T
    }

    private object Unset

    /** An account made through the app's register call; phone as given (the register screen sends a fixed one). */
    fun register(account: String, pass: String, phone: String = "") {
        val r = call { QhDataProvider.register(account, pass, account, phone, "", "") }
        assertTrue("register $account: ${r.error}", r.success)
    }

    /** Logs in the way the app's auto-login does; returns whether it worked. */
    fun loginAs(account: String, pass: String): Boolean {
        var ok: Boolean? = null
        EsLoginHelper.loginWithAccountPass(account, pass) { ok = it }
        waitUntil("login answer") { ok != null }
        return ok!!
    }

    fun toast(): String? = ShadowToast.getTextOfLatestToast()

    fun waitToast(text: String) = waitUntil("toast '$text' (latest: ${toast()})") { toast() == text }

    fun <T : View> Activity.view(id: Int): T = findViewById(id)

    fun click(activity: Activity, id: Int) = activity.findViewById<View>(id).performClick()

    /** Taps a preference's row in a settings list, as a user would. */
    fun clickPreference(fragment: PreferenceFragmentCompat, key: String) {
        val list = fragment.listView
        val adapter = list.adapter as PreferenceGroup.PreferencePositionCallback
        val pos = adapter.getPreferenceAdapterPosition(key)
        list.scrollToPosition(pos)
        idleFor(10)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, list.measuredHeight)
        list.findViewHolderForAdapterPosition(pos)!!.itemView.performClick()
    }

    /** The Intent the activity started last, without consuming it. */
    fun lastStarted(from: Activity): Intent? = shadowOf(from).peekNextStartedActivity()

    fun broadcasts(action: String) = shadowOf(app).broadcastIntents.count { it.action == action }

    /** Puts a WeChat app (package com.tencent.mm) on the device, so the WeChat SDK sends its requests. */
    fun installWeChat() {
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.tencent.mm"
            applicationInfo = ApplicationInfo().apply { packageName = "com.tencent.mm" }
        })
    }

    fun AppCompatActivity.fragmentIn(id: Int) = supportFragmentManager.findFragmentById(id)!!
}
