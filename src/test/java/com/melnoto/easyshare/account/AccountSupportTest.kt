/*
 * Helpers the account tests share on top of AppTestBase: a typed view lookup, a look at started
 * activities, a broadcast count and an installed package.
 */
package com.melnoto.easyshare.account

import android.app.Activity
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.view.View
import com.melnoto.easyshare.AppTestBase
import org.robolectric.Shadows.shadowOf

/** Shared steps of the account tests; setup through the app's own calls. */
abstract class AccountTestBase : AppTestBase() {
    /**
     * The return type is inferred from the call site; a wrong type throws ClassCastException where
     * the value is used.
     */
    fun <T : View> Activity.view(id: Int): T = findViewById(id)

    /** The Intent the activity started last, without consuming it. */
    fun lastStarted(from: Activity): Intent? = shadowOf(from).peekNextStartedActivity()

    /**
     * Counts every broadcast the app has sent so far with this action.
     */
    fun broadcasts(action: String) = shadowOf(app).broadcastIntents.count { it.action == action }

    /** Puts a WeChat app (package com.tencent.mm) on the device, so the WeChat SDK sends its requests. */
    fun installWeChat() {
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.tencent.mm"
            applicationInfo = ApplicationInfo().apply { packageName = "com.tencent.mm" }
        })
    }
}
