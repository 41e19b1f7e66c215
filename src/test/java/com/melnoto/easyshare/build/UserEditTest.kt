/*
 * Tests the profile edit screen. It saves the nickname and email through preference dialogs,
 * replaces the head icon by picking and cropping an album image, and tears the screen down while a
 * save is still in flight. Edits go through type(), which opens a preference's dialog, checks its
 * current text, enters the new value and confirms. Each save is then checked in local preferences,
 * in the Mine header that opened the editor, and on the server. The teardown test holds requests
 * back, destroys the activity, then lets the answers through. It asserts that nothing is thrown
 * and that the user-info receiver count returns to where it started.
 */
package com.melnoto.easyshare.build

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.preference.PreferenceFragmentCompat
import com.melnoto.easyshare.R
import com.melnoto.easyshare.activities.EsUserEditActivity
import com.melnoto.easyshare.common.EsConsts
import com.melnoto.easyshare.fragments.EsUserEditFragment
import com.melnoto.easyshare.requestsHeld
import com.melnoto.easyshare.uncaughtIn
import com.melnoto.easyshare.utils.EsPreference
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

class UserEditTest : BuildTestBase() {

    @Test
    fun nicknameAndEmailAreSavedAndMineShowsTheNewNickname() {
        val me = account("maker")
        val main = openMine()
        // account() seeds the nickname as the name followed by a fixed suffix, which the first
        // dialog must show.
        assertEquals("maker昵称", main.findViewById<View>(R.id.include_userinfo).text(R.id.nickname))
        main.findViewById<View>(R.id.include_userinfo).performClick()
        val edit = followStarted(main, EsUserEditActivity::class.java)
        val prefs = prefsOf(edit)

        type(prefs, "pref_nickname", "maker昵称", "新昵称")
        waitToast("保存成功")
        assertEquals("新昵称", EsPreference.user.nickname)
        // A short idle lets the Mine screen, still alive behind the editor, refresh its header
        // from the saved nickname.
        idleFor(10)
        assertEquals("新昵称", main.findViewById<View>(R.id.include_userinfo).text(R.id.nickname))

        // Clearing recorded toasts stops the next waitToast from matching the first save's toast.
        ShadowToast.reset()
        // A new account has no email, so the field must start empty.
        type(prefs, "pref_email", "", "maker@example.com")
        waitToast("保存成功")
        assertEquals("maker@example.com", EsPreference.user.email)

        // Fetching from the server shows that both edits were uploaded, not only stored locally.
        val server = api { QhDataProvider.getUserInfo(me.id) }!!.user!!
        assertEquals("新昵称", server.nickname)
        assertEquals("maker@example.com", server.email)
    }

    @Test
    fun headIconFromTheAlbumIsCroppedAndSaved() {
        val me = account("maker")
        val edit = Robolectric.buildActivity(EsUserEditActivity::class.java).setup().get()
        val prefs = prefsOf(edit)
        clickPreference(prefs, "pref_headicon")
        pickSheetItem("从相册选择")
        answerPick(edit, Intent().setData(fileUri(image("face.png"))))
        val cropped = crop(edit)
        // The icon change is announced by broadcast; waiting for it ensures the upload has
        // finished before the server copy is downloaded.
        waitUntil("head icon saved") { shadowOf(app).broadcastIntents.any { it.action == EsConsts.BROADCAST_USER_HEADICON_CHANGED } }
        // The server must hold exactly the cropped file's bytes, not the originally picked image.
        assertArrayEquals(cropped.readBytes(), download(QhDataProvider.getFullHeadIcon(me)))
    }

    @Test
    fun leavingTheScreenBeforeASaveAnswersNeitherCrashesNorLeavesItsReceiver() {
        account("maker")
        // Counts live receivers for the user-info broadcast, so a receiver left behind after
        // destroy shows up as a larger count.
        val receivers = { shadowOf(app).registeredReceivers.count { it.intentFilter.hasAction(EsConsts.BROADCAST_USER_INFO_UPDATED) } }
        val before = receivers()
        val screen = Robolectric.buildActivity(EsUserEditActivity::class.java).setup()
        val prefs = prefsOf(screen.get())
        // The result must be null: anything that uncaughtIn reports fails the test.
        val crash = uncaughtIn {
            // Holding requests while the edit is made and the screen destroyed means the save's
            // answer can only arrive after the activity is gone.
            requestsHeld {
                type(prefs, "pref_nickname", "maker昵称", "新昵称")
                screen.pause().stop().destroy()
            }
            // Settling after the held block gives the delayed answer time to reach the destroyed
            // screen before anything is checked.
            settle(500)
        }
        assertNull(crash)
        assertEquals(before, receivers())
    }

    fun prefsOf(edit: EsUserEditActivity): PreferenceFragmentCompat {
        // A short idle lets the activity commit its fragment before the container is searched.
        idleFor(10)
        // The cast requires that the container holds the user edit fragment specifically.
        return edit.fragmentIn(R.id.userfragment) as EsUserEditFragment
    }

    /** Opens a text preference's dialog, checks what it shows, types [value] and taps OK. */
    fun type(fragment: PreferenceFragmentCompat, key: String, shown: String, value: String) {
        clickPreference(fragment, key)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val field = dialog.findViewById<EditText>(android.R.id.edit)!!
        assertEquals(shown, field.text.toString())
        field.setText(value)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Idling lets the positive click's work finish before the dialog state and the stored text
        // are read.
        idleFor(10)
        assertTrue(!dialog.isShowing)
        // The preference's own text must equal the typed value, showing that the dialog wrote it
        // back.
        assertEquals(value, fragment.findPreference<androidx.preference.EditTextPreference>(key)!!.text)
    }
}
