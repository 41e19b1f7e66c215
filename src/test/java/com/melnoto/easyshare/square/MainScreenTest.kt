/*
 * Exercises the main screen. It covers bottom navigation between the square and Mine fragments,
 * the New button's login gate, the layout of the enlarged New icon, and the two-second double-back
 * exit. It also checks the Mine header both logged in and logged out, and the help page web view.
 * shown() reads whichever fragment fills the container, and startedClass() reads, and consumes,
 * the class of the next launched activity. The logged-in header test first uploads a tiny PNG as
 * the user's head icon, so the header has a real bitmap to load.
 */
package com.melnoto.easyshare.square

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.melnoto.easyshare.AppTestBase
import com.melnoto.easyshare.EsLoginActivity
import com.melnoto.easyshare.EsMainActivity
import com.melnoto.easyshare.R
import com.melnoto.easyshare.activities.EsUserEditActivity
import com.melnoto.easyshare.activities.EsWebViewActivity
import com.melnoto.easyshare.fragments.EsMineFragment
import com.melnoto.easyshare.fragments.EsSquareFragment
import com.melnoto.qhesdataprovider.QhDataProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

class MainScreenTest : AppTestBase() {
    /**
     * Returns null until a fragment has been committed to the container.
     */
    private fun shown(main: EsMainActivity): Fragment? = main.supportFragmentManager.findFragmentById(R.id.fragments)

    /**
     * nextStartedActivity removes the intent it returns, so each call reports the following
     * launch, or null if there is none.
     */
    private fun startedClass(main: EsMainActivity) = shadowOf(main).nextStartedActivity?.component?.className

    @Test
    fun bottomNavigationSwitchesBetweenSquareNewAndMine() {
        val main = openMain()
        idleFor(100)
        assertTrue(shown(main) is EsSquareFragment)

        main.findViewById<View>(R.id.navi_mine).performClick()
        idleFor(100)
        assertTrue(shown(main) is EsMineFragment)

        // New asks a logged-out user to log in first
        main.findViewById<View>(R.id.navi_new).performClick()
        // While logged out, New opens the login screen instead of the build dialog.
        assertEquals(EsLoginActivity::class.java.name, startedClass(main))
        account("alice", "Alice")
        main.findViewById<View>(R.id.navi_new).performClick()
        // Once logged in, the same tap shows a dialog containing the build-from-disk panel.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById<View>(R.id.pnl_build_from_disk))
        ShadowDialog.getLatestDialog().dismiss()

        main.findViewById<View>(R.id.navi_square).performClick()
        idleFor(100)
        assertTrue(shown(main) is EsSquareFragment)
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h760dp-xxhdpi")
    fun theEnlargedNewIconLeavesItsLabelReadable() {
        val main = openMain()
        val nav = main.findViewById<View>(R.id.bottom_navigation_bar)
        nav.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        // The bar is measured and laid out by hand at full screen width so that the icon and label
        // get real bounds.
        nav.layout(0, 0, 1080, nav.measuredHeight)
        val item = main.findViewById<ViewGroup>(R.id.navi_new)
        // Each box is the child's drawing rect translated into the New item's coordinates, so the
        // icon and label can be compared in one space.
        fun box(id: Int) = Rect().also { val v = item.findViewById<View>(id); v.getDrawingRect(it); item.offsetDescendantRectToMyCoords(v, it) }
        val icon = box(com.google.android.material.R.id.icon)
        val label = box(com.google.android.material.R.id.smallLabel)
        // The icon's art, scaled into its box: its lowest opaque row stays above the label.
        val art = javax.imageio.ImageIO.read(main.resources.openRawResource(R.mipmap.meizhi_add))
        // Finds the last row holding any pixel whose alpha byte (the top 8 bits of ARGB) is
        // nonzero; last throws if the image is fully transparent.
        val lastRow = (0 until art.height).last { y -> (0 until art.width).any { x -> art.getRGB(x, y) ushr 24 != 0 } }
        // The art row is scaled into the icon box with integer division. For example, art 96 px
        // tall with its lowest opaque row at 80, in a box 144 px tall starting at 20, gives 20 +
        // 81*144/96 = 20 + 121 = 141, which must not pass label.top.
        assertTrue("art row $lastRow in $icon over label $label", icon.top + (lastRow + 1) * icon.height() / art.height <= label.top)
    }

    @Test
    fun backTwiceWithinTwoSecondsLeaves() {
        val main = openMain()
        main.onBackPressed()
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast())
        // The first back press only warns; the activity stays open.
        assertFalse(main.isFinishing)
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }

    @Test
    fun aSecondBackAfterTwoSecondsOnlyWarnsAgain() {
        val main = openMain()
        main.onBackPressed()
        ShadowToast.reset()
        // A real 2.1 s sleep puts the second press just past the two-second window.
        Thread.sleep(2100)
        main.onBackPressed()
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast())
        assertFalse(main.isFinishing)
    }

    @Test
    fun mineHeaderShowsMyNicknameAndIconAndOpensProfileEdit() {
        account("alice", "Alice")
        // The PNG bytes are written to a temp file so they can be uploaded as a file.
        val png = File.createTempFile("head", ".png").apply { writeBytes(Base64Png) }
        // The call's result is compared with true because it may be null.
        assertTrue(api { QhDataProvider.saveUserHeadIcon(png) } == true)
        login("alice")
        val main = openMain()
        main.findViewById<View>(R.id.navi_mine).performClick()
        idleFor(100)
        val header = main.findViewById<View>(R.id.include_userinfo)
        assertEquals("Alice", header.findViewById<TextView>(R.id.nickname).text.toString())
        val icon = header.findViewById<ImageView>(R.id.headicon)
        // the uploaded picture, not the vector shown while loading or on failure
        pump("head icon") { icon.drawable is android.graphics.drawable.BitmapDrawable }
        header.performClick()
        assertEquals(EsUserEditActivity::class.java.name, startedClass(main))
    }

    @Test
    fun mineHeaderAsksALoggedOutUserToLogInAndShowsTheNameAfterLogin() {
        account("alice", "Alice")
        // The account exists, but no one is logged in when the screen opens.
        clearLogin()
        val main = openMain()
        main.findViewById<View>(R.id.navi_mine).performClick()
        idleFor(100)
        val header = main.findViewById<View>(R.id.include_userinfo)
        assertEquals("点击登录", header.findViewById<TextView>(R.id.nickname).text.toString())
        header.performClick()
        val login = followStarted(main, EsLoginActivity::class.java)
        logIn(login, "alice")
        // The header must update on its own after the login screen returns, so it is polled rather
        // than read once.
        pump("nickname") { header.findViewById<TextView>(R.id.nickname).text.toString() == "Alice" }
    }

    @Test
    fun helpOpensTheHelpPageInAWebView() {
        val main = openMain()
        main.findViewById<View>(R.id.navi_mine).performClick()
        idleFor(100)
        main.findViewById<View>(R.id.pnl_help).performClick()
        val help = followStarted(main, EsWebViewActivity::class.java)
        val web = help.findViewById<android.webkit.WebView>(R.id.webview)
        idleFor(600)
        assertEquals("http://127.0.0.1:18080/help", shadowOf(web).lastLoadedUrl)
        // a secure page shown here loads no plain-http scripts or resources
        assertEquals(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.settings.mixedContentMode)
        // The title served at the loaded URL must match the app's own help string.
        assertEquals(help.getString(R.string.help), servedTitle(shadowOf(web).lastLoadedUrl))
        help.findViewById<View>(R.id.txt_refresh).performClick()
        // Refresh reloads the page with an r query parameter appended.
        assertTrue(shadowOf(web).lastLoadedUrl.startsWith("http://127.0.0.1:18080/help?r="))
        help.findViewById<View>(R.id.btn_back).performClick()
        assertTrue(help.isFinishing)
    }
}

/** A 1x1 PNG. */
val Base64Png: ByteArray = java.util.Base64.getDecoder().decode(
    "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg=="
)
