/*
 * Centralises navigation. Each method builds an explicit Intent for one screen, attaches any
 * extras that screen needs, and starts it from the given Context. Most launchers are one-line
 * starts; the others pack a model object or strings under fixed key names. Only showMainActivity
 * sets task flags, so every other call puts the new screen on top of the caller's back stack.
 */
package com.melnoto.easyshare.utils

import android.content.Context
import android.content.Intent
import com.melnoto.easyshare.EsLoginActivity
import com.melnoto.easyshare.EsMainActivity
import com.melnoto.easyshare.activities.EsAboutActivity
import com.melnoto.easyshare.activities.EsBindingPhoneActivity
import com.melnoto.easyshare.activities.EsCancelAccountActivity
import com.melnoto.easyshare.activities.EsMeizhiAttachViewActivity
import com.melnoto.easyshare.activities.EsMeizhiBuildActivity
import com.melnoto.easyshare.activities.EsMeizhiHomePageActivity
import com.melnoto.easyshare.activities.EsMeizhiListOfAlbumActivity
import com.melnoto.easyshare.activities.EsMeizhiPublishActivity
import com.melnoto.easyshare.activities.EsMeizhiSearchActivity
import com.melnoto.easyshare.activities.EsMeizhiViewActivity
import com.melnoto.easyshare.activities.EsMyCommentListActivity
import com.melnoto.easyshare.activities.EsMyDraftListActivity
import com.melnoto.easyshare.activities.EsMyFavListActivity
import com.melnoto.easyshare.activities.EsMyFollowedListActivity
import com.melnoto.easyshare.activities.EsMyFootprintActivity
import com.melnoto.easyshare.activities.EsMyPrivatePublishListActivity
import com.melnoto.easyshare.activities.EsPolicyActivity
import com.melnoto.easyshare.activities.EsRegisterActivity
import com.melnoto.easyshare.activities.EsRetrievePassActivity
import com.melnoto.easyshare.activities.EsSettingsActivity
import com.melnoto.easyshare.activities.EsTagMeizhiListActivity
import com.melnoto.easyshare.activities.EsUserEditActivity
import com.melnoto.easyshare.activities.EsWebViewActivity
import com.melnoto.easyshare.classes.EsAlbum
import com.melnoto.easyshare.classes.EsDocInfo
import com.melnoto.easyshare.classes.EsMeizhi
import com.melnoto.easyshare.classes.EsUser

object EsActivityLauncher {
    fun showLoginActivity(context: Context) = context.startActivity(Intent(context, EsLoginActivity::class.java))
    /**
     * The with block makes the flags assignment and startActivity act on the new Intent, and the
     * function returns the Unit from startActivity.
     */
    fun showMainActivity(context: Context) = with(Intent(context, EsMainActivity::class.java)) {
        // NEW_TASK together with CLEAR_TASK empties the existing task before the main screen
        // starts, so Back cannot return to login or registration screens. NEW_TASK also allows a
        // non-Activity Context to make this call.
        flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        context.startActivity(this)
    }
    /**
     * These launchers set no task flags, so the Context passed in should be an Activity; the
     * platform rejects a start from an application Context without NEW_TASK.
     */
    fun showBindPhoneActivity(context: Context) = context.startActivity(Intent(context, EsBindingPhoneActivity::class.java))
    fun showRegisterActivity(context: Context) = context.startActivity(Intent(context, EsRegisterActivity::class.java))
    fun showCancelAccountActivity(context: Context) = context.startActivity(Intent(context, EsCancelAccountActivity::class.java))
    fun showRetrievePassActivity(context: Context) = context.startActivity(Intent(context, EsRetrievePassActivity::class.java))

    /**
     * type and title are always attached, so the receiving screen can rely on both; initMeizhi
     * defaults to null.
     */
    fun showMeizhiBuildActivity(context: Context, type: Int, title: String, initMeizhi: EsMeizhi? = null) {
        with(Intent(context, EsMeizhiBuildActivity::class.java)) {
            putExtra("type", type)
            putExtra("title", title)
            // When initMeizhi is null the key is left out rather than stored as null, so the
            // receiver must treat a missing meizhi extra as the case with no initial item.
            if (initMeizhi != null) {
                putExtra("meizhi", initMeizhi)
            }
            context.startActivity(this)
        }
    }

    fun showMeizhiPublishActivity(context: Context, meizhi: EsMeizhi) {
        with(Intent(context, EsMeizhiPublishActivity::class.java)) {
            // The target activity reads extras back by these key names, so renaming a key here
            // needs the same change on the receiving side.
            putExtra("meizhi", meizhi)
            context.startActivity(this)
        }
    }

    fun showMeizhiViewActivity(context: Context, meizhi: EsMeizhi) {
        with(Intent(context, EsMeizhiViewActivity::class.java)) {
            putExtra("meizhi", meizhi)
            context.startActivity(this)
        }
    }

    fun showMeizhiAttachVieActivity(context: Context, mzid: String, docInfo: EsDocInfo) {
        with(Intent(context, EsMeizhiAttachViewActivity::class.java)) {
            // The id string and the document info travel under separate keys, mzid and doc.
            putExtra("mzid", mzid)
            putExtra("doc", docInfo)
            context.startActivity(this)
        }
    }

    fun showMeizhiHomePageActivity(context: Context, user: EsUser) {
        with(Intent(context, EsMeizhiHomePageActivity::class.java)) {
            putExtra("user", user)
            context.startActivity(this)
        }
    }

    fun showMeizhiSearchActivity(context: Context) = context.startActivity(Intent(context, EsMeizhiSearchActivity::class.java))

    fun showSettingsActivity(context: Context) = context.startActivity(Intent(context, EsSettingsActivity::class.java))
    fun showUserEditActivity(context: Context) = context.startActivity(Intent(context, EsUserEditActivity::class.java))
    fun showMyDraftListActivity(context: Context) = context.startActivity(Intent(context, EsMyDraftListActivity::class.java))
    fun showMyFootprintListActivity(context: Context) = context.startActivity(Intent(context, EsMyFootprintActivity::class.java))

    fun showTagMeizhiListActivity(context: Context, tag: String) {
        with(Intent(context, EsTagMeizhiListActivity::class.java)) {
            // The tag string is the only extra this screen is given.
            putExtra("tag", tag)
            context.startActivity(this)
        }
    }

    fun showMyFollowedListActivity(context: Context) = context.startActivity(Intent(context, EsMyFollowedListActivity::class.java))
    fun showMyFavListActivity(context: Context) = context.startActivity(Intent(context, EsMyFavListActivity::class.java))

    /**
     * This name has no Activity suffix, but it launches EsMeizhiListOfAlbumActivity with the album
     * under the album key.
     */
    fun showMeizhiListOfAlbum(context: Context, album: EsAlbum) {
        with(Intent(context, EsMeizhiListOfAlbumActivity::class.java)) {
            putExtra("album", album)
            context.startActivity(this)
        }
    }

    fun showMyCommentListActivity(context: Context) = context.startActivity(Intent(context, EsMyCommentListActivity::class.java))
    /**
     * The method name and the target class differ here; this opens EsMyPrivatePublishListActivity.
     */
    fun showMyShareListActivity(context: Context) = context.startActivity(Intent(context, EsMyPrivatePublishListActivity::class.java))

    /**
     * The policy and web view screens both read the address from the url key; only the policy
     * screen also gets a title.
     */
    fun showPolicyActivity(context: Context, title: String, url: String) {
        with(Intent(context, EsPolicyActivity::class.java)) {
            putExtra("title", title)
            putExtra("url", url)
            context.startActivity(this)
        }
    }

    fun showWebViewActivity(context: Context, url: String) {
        with(Intent(context, EsWebViewActivity::class.java)) {
            putExtra("url", url)
            context.startActivity(this)
        }
    }

    fun showAboutActivity(context: Context) = context.startActivity(Intent(context, EsAboutActivity::class.java))
}
