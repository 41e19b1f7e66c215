/*
 * Drives the main screen's square tabs end to end under Robolectric. Each test creates accounts
 * and published meizhi through the AppTestBase helpers, opens EsMainActivity with openMain, then
 * taps the outer and inner TabLayouts. After each step it waits with pump until the adapter data
 * of the visible grid holds the expected titles. The helpers below find views by walking the tree
 * under R.id.fragments, pick whichever TabLayout or meizhi_list RecyclerView is on screen, and
 * build touch gestures that go in through the window's decor view. Loads finish asynchronously, so
 * every check that depends on a reply goes through pump, which advances the main looper until its
 * condition holds or ten seconds pass.
 */
package com.melnoto.easyshare.square

import android.graphics.Rect
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.tabs.TabLayout
import com.melnoto.easyshare.AppTestBase
import com.melnoto.easyshare.EsLoginActivity
import com.melnoto.easyshare.EsMainActivity
import com.melnoto.easyshare.R
import com.melnoto.easyshare.activities.EsMeizhiViewActivity
import com.melnoto.easyshare.adapters.EsMeizhiAdapterOfSqure
import com.melnoto.easyshare.classes.EsMeizhi
import com.melnoto.easyshare.utils.EsPreference
import com.melnoto.qhesdataprovider.QhDataProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class SquareTabsTest : AppTestBase() {
    @Test
    fun findTabShowsRecommendedTagsEachWithItsGrid() {
        // The account is used only to publish; clearLogin afterwards means the main screen opens
        // with no user logged in.
        account("alice", "Alice")
        publish("Plan A", tags = "解决方案")
        publish("Case B", tags = "案例")
        clearLogin()
        val main = openMain()
        // Only Plan A shows, because it carries 解决方案, the first inner tab, while Case B is filed
        // under 案例.
        pump("find grid") { gridTitles(main) == listOf("Plan A") }
        // The outer tab selected at start is 发现, the find tab that holds the recommended tag tabs.
        assertEquals("发现", selectedTab(outerTabs(main)))
        // The inner tabs are a fixed list of four tags whatever was published; 研究报告 and 技术文档 hold
        // nothing here.
        assertEquals(listOf("解决方案", "案例", "研究报告", "技术文档"), tabTexts(innerTabs(main)))
        // the refresh spinner the first load turned on is off again
        assertFalse(main.findViewById<SwipeRefreshLayout>(R.id.refresh_layout).isRefreshing)

        // Inner tab 1 is 案例, so the grid must swap Plan A for Case B, not add to it.
        innerTabs(main).getTabAt(1)!!.view.performClick()
        pump("case grid") { gridTitles(main) == listOf("Case B") }
    }

    @Test
    fun anySequenceOfTagTapsShowsEachTagsGrid() {
        account("alice", "Alice")
        publish("Plan A", tags = "解决方案")
        publish("Case B", tags = "案例")
        publish("Report C", tags = "研究报告")
        clearLogin()
        val main = openMain()
        pump("find grid") { gridTitles(main) == listOf("Plan A") }
        // the third tag, the tag already shown, then back to the first
        for ((tag, title) in listOf(1 to "Case B", 2 to "Report C", 2 to "Report C", 0 to "Plan A")) {
            // Each pair is (inner tab index, sole title expected), so a grid that kept the
            // previous tag's rows or appended to them fails the list equality.
            innerTabs(main).getTabAt(tag)!!.view.performClick()
            pump("grid of tag $tag") { gridTitles(main) == listOf(title) }
        }
    }

    @Test
    fun categoryTabsListCategoriesThenTheirMeizhi() {
        account("alice", "Alice")
        // The first meizhi sets both categories (cat1 金融, cat2 大数据) and the second only cat2 云计算,
        // so each outer tab below can be told apart by which category it filters on.
        publish("Big data in banks", cat1 = "金融", cat2 = "大数据")
        publish("Cloud", cat2 = "云计算")
        clearLogin()
        val main = openMain()
        // Waiting for inner tabs means the find page is built before any outer tab is tapped.
        pump("find tab") { innerTabs(main).tabCount > 0 }

        // Outer tab 2 (informatization) filters on cat2: its first inner tab 大数据 matches only the
        // first meizhi.
        outerTabs(main).getTabAt(2)!!.view.performClick()
        pump("informatization grid") { gridTitles(main) == listOf("Big data in banks") }
        assertEquals(listOf("大数据", "云计算", "人工智能", "网络安全", "物联网"), tabTexts(innerTabs(main)))
        innerTabs(main).getTabAt(1)!!.view.performClick()
        pump("cloud grid") { gridTitles(main) == listOf("Cloud") }

        // Outer tab 3 (industry) filters on cat1: its first inner tab 金融 matches the first meizhi,
        // and Cloud, published without cat1, does not appear.
        outerTabs(main).getTabAt(3)!!.view.performClick()
        pump("industry grid") { gridTitles(main) == listOf("Big data in banks") }
        assertEquals(listOf("金融", "教育", "医疗", "制造", "政务"), tabTexts(innerTabs(main)))
    }

    @Test
    fun followedTabAsksALoggedOutUserToLogInThenShowsFollowedAuthorsWork() {
        val bob = account("bob", "Bob")
        publish("Bob's plan")
        account("alice", "Alice")
        // The second account follows the first through the API; its own work published next must
        // stay out of the followed feed.
        api { QhDataProvider.follow(bob.id) }
        publish("Alice's own")
        clearLogin()
        val main = openMain()
        pump("find tab") { innerTabs(main).tabCount > 0 }
        // peekNextStartedActivity leaves any intent queued; with none started the ?. chain yields
        // null, which also passes.
        assertNotEquals("no login prompt on start", EsLoginActivity::class.java.name, shadowOf(main).peekNextStartedActivity()?.component?.className)

        // Outer tab 0 is the followed tab; logged out, its grid holds an empty view with
        // R.id.btn_login instead of rows.
        outerTabs(main).getTabAt(0)!!.view.performClick()
        pump("follow page empty view") { grid(main).findViewById<View>(R.id.btn_login) != null }
        val login = followStarted(main, EsLoginActivity::class.java)
        grid(main).findViewById<View>(R.id.btn_login).performClick()
        // nextStartedActivity consumes the queued intent, proving the empty view's login button
        // started EsLoginActivity.
        assertEquals(EsLoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)

        // After logging in on that screen, the followed tab reloads with no further tap and shows
        // only the followed account's work, not the user's own.
        logIn(login, "alice")
        pump("followed grid") { gridTitles(main) == listOf("Bob's plan") }
    }

    @Test
    fun followedTabShowsALoggedInUserTheFeedAtOnce() {
        val bob = account("bob", "Bob")
        publish("Bob's plan")
        account("alice", "Alice")
        api { QhDataProvider.follow(bob.id) }
        // This time the follower stays logged in, so tab 0 must show the feed with no login step.
        val main = openMain()
        pump("find tab") { innerTabs(main).tabCount > 0 }
        outerTabs(main).getTabAt(0)!!.view.performClick()
        pump("followed grid") { gridTitles(main) == listOf("Bob's plan") }
        // No login screen is queued anywhere in this flow.
        assertNotEquals(EsLoginActivity::class.java.name, shadowOf(main).peekNextStartedActivity()?.component?.className)
    }

    @Test
    fun pullToRefreshAfterSwitchingTabsReloadsTheTabShown() {
        account("alice", "Alice")
        publish("Plan A", tags = "解决方案")
        val main = openMain()
        pump("find grid") { gridTitles(main) == listOf("Plan A") }
        outerTabs(main).getTabAt(2)!!.view.performClick()
        // Five inner tabs marks the informatization page as built, matching its five categories.
        pump("informatization tabs") { innerTabs(main).tabCount == 5 }
        outerTabs(main).getTabAt(1)!!.view.performClick()
        pump("find grid again") { gridTitles(main) == listOf("Plan A") }
        // Plan B is published after the first load, so it can only appear through the refresh;
        // newest first puts it before Plan A.
        publish("Plan B", tags = "解决方案")
        // The refresh runs after outer tab 2 was shown in between, and must still reload the find
        // grid that is now visible.
        pullToRefresh(main, grid(main))
        pump("reloaded find grid") { gridTitles(main) == listOf("Plan B", "Plan A") }
    }

    @Test
    fun openingAMeizhiFromTheGridOpensItsViewer() {
        account("alice", "Alice")
        val m = publish("Plan A", tags = "解决方案")
        clearLogin()
        val main = openMain()
        pump("find grid") { gridTitles(main) == listOf("Plan A") }
        // getChildAt(0) is the first laid-out row; its click must start the viewer with that
        // EsMeizhi under the "meizhi" extra, compared by id.
        grid(main).getChildAt(0).performClick()
        val intent = shadowOf(main).peekNextStartedActivity()
        assertEquals(EsMeizhiViewActivity::class.java.name, intent.component!!.className)
        assertEquals(m.id, (intent.getSerializableExtra("meizhi") as EsMeizhi).id)
    }

    @Test
    fun aRecycledGridRowStartsFromTheLayoutsCoverHeight() {
        account("alice", "Alice")
        publish("Plan A", tags = "解决方案")
        val main = openMain()
        pump("find grid") { gridTitles(main) == listOf("Plan A") }
        val rv = grid(main)
        val layoutHeight = main.resources.getDimensionPixelSize(R.dimen.meizhi_height)
        // the row showed a tall cover before, which enlarged it; then the grid rebinds its rows
        rows(rv)[0].findViewById<View>(R.id.cover).layoutParams.height = layoutHeight * 2
        // The adapter rebinds its rows, including the one whose cover was stretched to 2 ×
        // layoutHeight.
        rv.adapter!!.notifyDataSetChanged()
        // Rebinding must set the cover back to R.dimen.meizhi_height, so a height left by one item
        // does not carry over to the next item shown in that row.
        assertEquals(layoutHeight, rows(rv)[0].findViewById<View>(R.id.cover).layoutParams.height)
    }

    @Test
    fun pullingTheGridDownReloadsIt() {
        account("alice", "Alice")
        publish("Plan A", tags = "解决方案")
        val main = openMain()
        pump("find grid") { gridTitles(main) == listOf("Plan A") }
        publish("Plan B", tags = "解决方案")
        // pullToRefresh drags 400 px down from the grid, then ends the spinner's animation, which
        // is what starts the reload.
        pullToRefresh(main, grid(main))
        pump("reloaded grid") { gridTitles(main) == listOf("Plan B", "Plan A") }
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h760dp-xxhdpi")
    fun scrollingToTheBottomLoadsTheNextPageUntilTheLast() {
        account("alice", "Alice")
        // 21 meizhi and a first page of 20 leave exactly one for the second page; Plan 21 is
        // newest, so it heads the grid.
        for (i in 1..21) publish("Plan $i", tags = "解决方案")
        val main = openMain()
        pump("first page") { gridTitles(main).size == 20 }
        // The observer is registered after the first page, so it records only the second page's
        // insertion.
        val inserted = insertions(grid(main))
        // A negative dy starts the drag 10 px above the grid's bottom and moves upward, scrolling
        // toward the end where the next page is requested.
        drag(main, grid(main), -4000f)
        pump("second page") { gridTitles(main).size == 21 }
        // the appended row is reported as inserted after the first 20
        assertEquals(listOf(20 to 1), inserted)
        assertEquals("Plan 1", gridTitles(main).last())
        val rv = grid(main)
        // Adapter position 20 is bound to Plan 1, so the data row and the list agree, and the
        // footer sits at position 21.
        assertEquals("Plan 1", rv.findViewHolderForAdapterPosition(20)!!.itemView.findViewById<TextView>(R.id.title).text.toString())
        // the last page ends the paging: the footer says so and a further scroll adds nothing
        drag(main, rv, -4000f)
        // A fixed 300 ms idle is used here, since the expected outcome is that nothing changes.
        idleFor(300)
        // Position 21 is the load-more footer; shownTexts skips hidden TextViews, so only the
        // end-of-data message is seen.
        assertEquals(listOf("No more data"), rv.findViewHolderForAdapterPosition(21)!!.itemView.shownTexts())
        assertEquals((21 downTo 1).map { "Plan $it" }, gridTitles(main))
    }
}

// ---------------------------------------------------------------- helpers shared by the square tests

/** The (start, count) of each insertion the list's adapter reports from now on. */
fun insertions(rv: RecyclerView): List<Pair<Int, Int>> = ArrayList<Pair<Int, Int>>().also { list ->
    rv.adapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
        // The returned list fills as the adapter notifies, one (positionStart, itemCount) pair per
        // insertion, so callers read it after the load they waited for.
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) { list += positionStart to itemCount }
    })
}

/** Runs the main looper with the clock moving (posts, layout, animations, replies) until [done] holds. */
fun AppTestBase.pump(what: String, timeoutMs: Long = 10000, done: () -> Boolean) {
    // The timeout uses wall-clock time while idleFor moves the looper clock 20 ms per round; the 5
    // ms sleep gives background replies real time to arrive.
    val end = System.currentTimeMillis() + timeoutMs
    // done is checked before the first round, so a condition already true returns at once without
    // idling.
    while (!done()) {
        if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
        idleFor(20)
        Thread.sleep(5)
    }
}

fun openMain(): EsMainActivity {
    // The policy flag is set before the activity is built, so it is created with the policy
    // already accepted; setup() runs it through create, start, resume and visible.
    EsPreference.agreePolicy = true
    return Robolectric.buildActivity(EsMainActivity::class.java).setup().get()
}

/**
 * Both checks are needed: isShown covers visibility up the parent chain, while
 * getGlobalVisibleRect is false for a view clipped entirely off screen, such as an off-screen
 * pager page.
 */
fun onScreen(v: View) = v.isShown && v.getGlobalVisibleRect(Rect())

fun <T : View> View.descendants(cls: Class<T>): List<T> {
    val out = ArrayList<T>()
    // Pre-order: the view comes before its children, so the first match in the list is the
    // outermost one.
    if (cls.isInstance(this)) out.add(cls.cast(this)!!)
    if (this is ViewGroup) for (i in 0 until childCount) out.addAll(getChildAt(i).descendants(cls))
    return out
}

/**
 * By that pre-order, the first TabLayout under R.id.fragments is the outer tab bar.
 */
fun outerTabs(main: EsMainActivity): TabLayout = main.findViewById<View>(R.id.fragments).descendants(TabLayout::class.java).first()

fun innerTabs(main: EsMainActivity): TabLayout =
    main.findViewById<View>(R.id.fragments).descendants(TabLayout::class.java).drop(1).first { onScreen(it) }

fun tabTexts(tabs: TabLayout) = (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() }

fun selectedTab(tabs: TabLayout) = tabs.getTabAt(tabs.selectedTabPosition)!!.text.toString()

/** The meizhi grid the user currently sees. */
fun grid(main: EsMainActivity): RecyclerView =
    main.findViewById<View>(R.id.fragments).descendants(RecyclerView::class.java).first { it.id == R.id.meizhi_list && onScreen(it) }

fun gridTitles(main: EsMainActivity): List<String> =
    main.findViewById<View>(R.id.fragments).descendants(RecyclerView::class.java)
        .firstOrNull { it.id == R.id.meizhi_list && onScreen(it) }
        ?.let { (it.adapter as EsMeizhiAdapterOfSqure).data.map { d -> d.item!!.title } } ?: emptyList()

/** A finger drag of [dy] pixels starting on [view] (down = positive). */
fun AppTestBase.drag(activity: android.app.Activity, view: View, dy: Float) {
    val r = Rect()
    view.getGlobalVisibleRect(r)
    val x = r.exactCenterX()
    // The gesture starts 10 px inside the edge it moves away from, so the whole drag stays on the
    // view's visible area.
    val y = if (dy < 0) r.bottom - 10f else r.top + 10f
    val t = SystemClock.uptimeMillis()
    // Events go to the decor view, so normal dispatch decides who handles them, including a
    // SwipeRefreshLayout around the list.
    val root = activity.window.decorView
    fun send(action: Int, yy: Float, dt: Long) {
        // downTime stays t for the whole gesture while eventTime grows by dt, as one continuous
        // touch.
        val ev = MotionEvent.obtain(t, t + dt, action, x, yy, 0)
        root.dispatchTouchEvent(ev)
        ev.recycle()
    }
    send(MotionEvent.ACTION_DOWN, y, 0)
    // Twenty moves 10 ms apart split dy evenly: for dy = -4000 each step goes 200 px further,
    // ending at y - 4000 by 200 ms.
    for (i in 1..20) send(MotionEvent.ACTION_MOVE, y + dy * i / 20, i * 10L)
    // The up comes 10 ms after the last move, at the final position.
    send(MotionEvent.ACTION_UP, y + dy, 210)
    // A short idle lets the scroll or refresh react before the caller checks.
    idleFor(50)
}

/** Logs in on the login screen as a user would (account, password, policy box, login button). */
fun AppTestBase.logIn(login: android.app.Activity, account: String, pass: String = "pw-$account") {
    login.findViewById<TextView>(R.id.et_account).text = account
    login.findViewById<TextView>(R.id.et_pass).text = pass
    login.findViewById<android.widget.CompoundButton>(R.id.radio_policy).isChecked = true
    login.findViewById<View>(R.id.btn_login).performClick()
    // The login is treated as done once the login screen starts finishing.
    pump("login") { login.isFinishing }
}

/**
 * Pulls [view] down inside the activity's SwipeRefreshLayout until its spinner shows, then ends the
 * spinner's view animation, whose end (which starts the refresh) Robolectric never delivers.
 */
fun AppTestBase.pullToRefresh(activity: android.app.Activity, view: View) {
    // A positive dy starts 10 px below the view's top and pulls 400 px down.
    drag(activity, view, 400f)
    // single() fails if the activity holds zero or several SwipeRefreshLayouts.
    val srl = activity.window.decorView.descendants(SwipeRefreshLayout::class.java).single()
    // SwipeRefreshLayout sets isRefreshing as soon as the released pull passes its trigger
    // distance, before its listener is told.
    assertTrue("spinner shows", srl.isRefreshing)
    // The spinner is matched by simple class name, since CircleImageView is not public.
    val spinner = (0 until srl.childCount).map { srl.getChildAt(it) }.single { it.javaClass.simpleName == "CircleImageView" }
    // View.onAnimationEnd is protected, so it is called reflectively; invoke dispatches to the
    // spinner's override, which passes the end on to SwipeRefreshLayout's refresh listener.
    View::class.java.getDeclaredMethod("onAnimationEnd").apply { isAccessible = true }.invoke(spinner)
}

/** The texts shown under this view (hidden ones left out). */
fun View.shownTexts(): List<String> = when (this) {
    is TextView -> if (isShown) listOf(text.toString()) else emptyList()
    is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).shownTexts() }
    else -> emptyList()
}
