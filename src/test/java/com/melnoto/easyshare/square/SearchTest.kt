/*
 * Tests the search screen opened from the square's search icon. It covers hot keyword tags,
 * searching works and users page by page, following and unfollowing from user results, the login
 * gate on follow, ignoring an empty key, and the cancel button's three steps. The helpers find
 * result lists by id inside the content panel and tell the works list from the users list by
 * adapter type. They read titles and nicknames from adapter data rather than from drawn rows, so
 * rows not yet bound still count. following() asks the server directly whether a user is on the
 * first page of the current user's follow list.
 */
package com.melnoto.easyshare.square

import android.app.Activity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.WhichButton
import com.jet.flowtaglayout.FlowTagLayout
import com.melnoto.easyshare.AppTestBase
import com.melnoto.easyshare.EsLoginActivity
import com.melnoto.easyshare.R
import com.melnoto.easyshare.activities.EsMeizhiHomePageActivity
import com.melnoto.easyshare.activities.EsMeizhiSearchActivity
import com.melnoto.easyshare.activities.EsMeizhiViewActivity
import com.melnoto.easyshare.classes.EsMeizhi
import com.melnoto.easyshare.adapters.EsMeizhiAdapterOfSqure
import com.melnoto.easyshare.adapters.EsUserAdapter
import com.melnoto.easyshare.classes.EsUser
import com.melnoto.qhesdataprovider.QhDataProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class SearchTest : AppTestBase() {
    /**
     * Kept because a login screen started by a follow tap is looked for on the main activity, not
     * on the search activity.
     */
    private var mainOfSearch: Activity? = null

    /** Opens search from the square's search icon, as the user does. */
    private fun openSearch(): EsMeizhiSearchActivity {
        val main = openMain()
        idleFor(100)
        main.findViewById<View>(R.id.searchview).performClick()
        mainOfSearch = main
        // Search is launched from the main activity, so its instance is taken from the main
        // activity's started intents.
        return followStarted(main, EsMeizhiSearchActivity::class.java)
    }

    /**
     * Both tabs' lists share the same id, so the callers separate them by adapter type.
     */
    private fun lists(search: Activity) = search.findViewById<View>(R.id.pnl_content).descendants(RecyclerView::class.java)
        .filter { it.id == R.id.meizhi_list }

    private fun meizhiTitles(search: Activity) =
        lists(search).mapNotNull { it.adapter as? EsMeizhiAdapterOfSqure }.firstOrNull()?.data?.map { it.item!!.title } ?: emptyList()

    private fun userList(search: Activity) = lists(search).first { it.adapter is EsUserAdapter }

    private fun userNames(search: Activity) =
        lists(search).mapNotNull { it.adapter as? EsUserAdapter }.firstOrNull()?.data?.map { it.user!!.nickname } ?: emptyList()

    private fun followButton(search: Activity) = userList(search).getChildAt(0).findViewById<TextView>(R.id.follow)

    /**
     * Only page 0 is checked, which is enough for tests that follow a single user.
     */
    private fun following(id: String) = api { QhDataProvider.getMyFollowList(0) }!!.data.any { it.user!!.id == id }

    @Test
    fun hotKeywordsFillTheSearchBox() {
        val search = openSearch()
        val tags = search.findViewById<FlowTagLayout>(R.id.flowTagLayout)
        pump("keywords") { tags.childCount > 0 }
        assertEquals(listOf("数字化转型", "智慧城市", "数据治理", "云原生", "信创", "工业互联网"), (0 until tags.childCount).map { (tags.getChildAt(it) as TextView).text.toString() })
        // Index 2 is the third tag, which must land in the search box.
        tags.getChildAt(2).performClick()
        assertEquals("数据治理", search.findViewById<EditText>(R.id.search_key).text.toString())
        // picking a keyword does not search yet
        assertEquals(View.VISIBLE, search.findViewById<View>(R.id.pnl_tags).visibility)
        assertEquals(View.GONE, search.findViewById<View>(R.id.pnl_content).visibility)
    }

    @Test
    fun searchingMeizhiShowsTheMatchesPageByPage() {
        account("alice", "Alice")
        // Twenty-one matching works make the results exactly one row longer than a 20-row page;
        // lowercase "cloud" matching them all shows that matching ignores case.
        for (i in 1..21) publish("Cloud $i")
        val banking = publish("Banking")
        // Searching is done while logged out.
        clearLogin()
        val search = openSearch()
        search.findViewById<EditText>(R.id.search_key).setText("cloud")
        search.findViewById<View>(R.id.search).performClick()
        assertEquals(View.VISIBLE, search.findViewById<View>(R.id.pnl_content).visibility)
        assertEquals(View.GONE, search.findViewById<View>(R.id.pnl_tags).visibility)
        pump("result list") { lists(search).any { it.adapter is EsMeizhiAdapterOfSqure } }
        // From here, insert notifications are recorded as (start, count) pairs, so the second
        // page's arrival can be checked.
        val inserted = insertions(lists(search).first { it.adapter is EsMeizhiAdapterOfSqure })
        // the first page of 20, then the next one, which the list asks for at once
        pump("both pages") { meizhiTitles(search).size == 21 }
        // Results come newest first: Cloud 21 down to Cloud 1.
        assertEquals((21 downTo 1).map { "Cloud $it" }, meizhiTitles(search))
        // the second page's row is reported as inserted after the first 20
        assertEquals(listOf(20 to 1), inserted)

        // a new key from the keyboard's search action replaces the results
        search.findViewById<EditText>(R.id.search_key).setText("bank")
        // Calling the editor action directly stands in for pressing the keyboard's search key.
        search.findViewById<EditText>(R.id.search_key).onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        pump("new results") { meizhiTitles(search) == listOf("Banking") }

        // a result opens in the viewer
        pump("result row") { lists(search)[0].childCount > 0 }
        lists(search)[0].getChildAt(0).performClick()
        val intent = shadowOf(search).nextStartedActivity
        assertEquals(EsMeizhiViewActivity::class.java.name, intent.component!!.className)
        assertEquals(banking.id, (intent.getSerializableExtra("meizhi") as EsMeizhi).id)
    }

    @Test
    fun searchingUsersFollowsAndUnfollowsFromTheResultsAndOpensAHomepage() {
        val bob = account("bob", "Bob")
        account("alice", "Alice")
        val search = openSearch()
        search.findViewById<EditText>(R.id.search_key).setText("bob")
        search.findViewById<View>(R.id.search).performClick()
        idleFor(100)
        // Tab 1 is the users tab; its list appears only after switching.
        search.findViewById<com.google.android.material.tabs.TabLayout>(R.id.tab).getTabAt(1)!!.view.performClick()
        pump("users") { userNames(search) == listOf("Bob") && userList(search).childCount > 0 }
        // The button starts with the not-followed label.
        assertEquals("关注", followButton(search).text.toString())

        followButton(search).performClick()
        pump("followed") { followButton(search).text.toString() == "已关注" }
        assertTrue(following(bob.id))

        // unfollowing asks first; Cancel keeps the follow
        followButton(search).performClick()
        // The negative button cancels the unfollow prompt.
        confirm(WhichButton.NEGATIVE)
        // Waiting gives a wrongly applied unfollow time to show before the label and the server
        // are checked.
        idleFor(200)
        assertEquals("已关注", followButton(search).text.toString())
        assertTrue(following(bob.id))
        followButton(search).performClick()
        confirm()
        pump("unfollowed") { followButton(search).text.toString() == "关注" }
        assertFalse(following(bob.id))

        // Tapping the row itself, not its button, opens the user's homepage with the user in the
        // extras.
        userList(search).getChildAt(0).performClick()
        val intent = shadowOf(search).nextStartedActivity
        assertEquals(EsMeizhiHomePageActivity::class.java.name, intent.component!!.className)
        assertEquals(bob.id, (intent.getSerializableExtra("user") as EsUser).id)
    }

    @Test
    fun searchingUsersShowsTheMatchesPageByPage() {
        // Twenty-one users match "bob", one more than a 20-row page.
        for (i in 1..21) register("bob$i")
        val search = openSearch()
        search.findViewById<EditText>(R.id.search_key).setText("bob")
        search.findViewById<View>(R.id.search).performClick()
        idleFor(100)
        search.findViewById<com.google.android.material.tabs.TabLayout>(R.id.tab).getTabAt(1)!!.view.performClick()
        pump("first page") { userNames(search).size == 20 }
        // scrolling to the end of the list asks for the next page
        pump("second page") { rows(userList(search)); userNames(search).size == 21 }
        // a new key starts again at the first page
        search.findViewById<EditText>(R.id.search_key).setText("bob1")
        search.findViewById<EditText>(R.id.search_key).onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // "bob1" matches bob1 and bob10 through bob19, which is 11 users, all on one page.
        pump("new results") { userNames(search).size == 11 }
    }

    @Test
    fun followingFromTheResultsWhileLoggedOutAsksToLogIn() {
        account("bob", "Bob")
        // Bob exists, but no one is logged in when following is tried.
        clearLogin()
        val search = openSearch()
        search.findViewById<EditText>(R.id.search_key).setText("bob")
        search.findViewById<View>(R.id.search).performClick()
        idleFor(100)
        search.findViewById<com.google.android.material.tabs.TabLayout>(R.id.tab).getTabAt(1)!!.view.performClick()
        pump("users") { userNames(search) == listOf("Bob") && userList(search).childCount > 0 }
        followButton(search).performClick()
        // peekNextStartedActivity leaves the intent in place, so polling does not consume the
        // login launch.
        pump("login screen") { shadowOf(mainOfSearch).peekNextStartedActivity()?.component?.className == EsLoginActivity::class.java.name }
        // A follow attempt while logged out must leave the button unchanged.
        assertEquals("关注", followButton(search).text.toString())
    }

    @Test
    fun anEmptyKeyDoesNothing() {
        account("alice", "Alice")
        publish("Cloud")
        val search = openSearch()
        // Both the search button and the editor action are tried with the key still empty.
        search.findViewById<View>(R.id.search).performClick()
        search.findViewById<EditText>(R.id.search_key).onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        idleFor(500)
        assertEquals(View.VISIBLE, search.findViewById<View>(R.id.pnl_tags).visibility)
        assertEquals(View.GONE, search.findViewById<View>(R.id.pnl_content).visibility)
        assertEquals(emptyList<String>(), meizhiTitles(search))
    }

    @Test
    fun cancelStepsBackFromResultsToKeywordsThenClearsTheKeyThenCloses() {
        val search = openSearch()
        search.findViewById<EditText>(R.id.search_key).setText("cloud")
        search.findViewById<View>(R.id.search).performClick()
        val cancel = search.findViewById<View>(R.id.cancel)
        // The first cancel hides the results but keeps the key.
        cancel.performClick()
        assertEquals(View.VISIBLE, search.findViewById<View>(R.id.pnl_tags).visibility)
        assertEquals(View.GONE, search.findViewById<View>(R.id.pnl_content).visibility)
        assertEquals("cloud", search.findViewById<EditText>(R.id.search_key).text.toString())
        // The second cancel clears the key and leaves the screen open.
        cancel.performClick()
        assertEquals("", search.findViewById<EditText>(R.id.search_key).text.toString())
        assertFalse(search.isFinishing)
        // Only the third cancel, with results hidden and the key empty, closes the screen.
        cancel.performClick()
        assertTrue(search.isFinishing)
    }
}
