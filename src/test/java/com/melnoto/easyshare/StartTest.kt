/*
 * Starts the app at the splash screen with auto-login off and checks the main screen it opens.
 */
package com.melnoto.easyshare

import android.view.View
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.melnoto.easyshare.utils.EsPreference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Robolectric

class StartTest : AppTestBase() {
    @Test
    fun splashOpensMainScreenWithBottomNavigation() {
        EsPreference.autoLogin = false
        val splash = Robolectric.buildActivity(EsSplashActivity::class.java).setup().get()
        // 2100 ms of looper time lets the splash screen's delayed work run and start the main
        // activity.
        idleFor(2100)
        val main = followStarted(splash, EsMainActivity::class.java)
        val bar = main.findViewById<BottomNavigationView>(R.id.bottom_navigation_bar)
        assertEquals(View.VISIBLE, bar.visibility)
        assertEquals(listOf(R.id.navi_square, R.id.navi_new, R.id.navi_mine), (0 until bar.menu.size()).map { bar.menu.getItem(it).itemId })
        // The splash leaves the auto-login setting as the test set it.
        assertFalse(EsPreference.autoLogin)
    }
}
