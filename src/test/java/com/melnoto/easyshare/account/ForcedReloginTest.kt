/*
 * Checks that a request rejected because its session is gone sends the user back to the login
 * screen. The test registers, logs in and sets the policy flag. It then calls StandInServer.start
 * again so the earlier login no longer counts, builds the main screen and taps a tab whose list
 * needs that session. It passes only once the last activity started from the main screen is
 * EsLoginActivity.
 */
package com.melnoto.easyshare.account

import com.google.android.material.tabs.TabLayout
import com.melnoto.easyshare.EsLoginActivity
import com.melnoto.easyshare.EsMainActivity
import com.melnoto.easyshare.R
import com.melnoto.easyshare.utils.EsPreference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import standin.server.StandInServer

/** Forced re-login: an API answering 401 (the session is gone) opens the login screen. */
class ForcedReloginTest : AccountTestBase() {

    @Test
    fun expiredSessionOpensLoginScreen() {
        register("ivan", "pw")
        assertTrue(loginAs("ivan", "pw"))
        EsPreference.agreePolicy = true
        // The server was restarted and forgot every session.
        StandInServer.start(18080)
        val main = Robolectric.buildActivity(EsMainActivity::class.java).setup().get()
        // The idle lets the main screen finish its start-up work before the tab is tapped.
        idleFor(500)
        // The user opens the "follow" tab, whose list needs the session.
        main.view<TabLayout>(R.id.tab).getTabAt(0)!!.view.performClick()
        waitUntil("login screen") { lastStarted(main)?.component?.className == EsLoginActivity::class.java.name }
        assertEquals(EsLoginActivity::class.java.name, lastStarted(main)!!.component!!.className)
    }
}
