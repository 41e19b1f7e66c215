/*
 * Settings screen that puts EsSettingsFragment into the userfragment container and shows a logout
 * button only while QhDataProvider reports a login. Confirming logout opens the login screen,
 * wipes the saved credentials and the provider's token and login flag, broadcasts
 * BROADCAST_USER_INFO_UPDATED and closes. A receiver registered in InitActivity and unregistered
 * in onDestroy reveals the button when BROADCAST_LOGINED arrives.
 */
package com.melnoto.easyshare.activities

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import com.melnoto.dialogs.QhDialogs
import com.melnoto.easyshare.R
import com.melnoto.easyshare.common.EsConsts
import com.melnoto.easyshare.databinding.ActivitySettingsBinding
import com.melnoto.easyshare.fragments.EsSettingsFragment
import com.melnoto.easyshare.utils.EsActivityLauncher
import com.melnoto.easyshare.utils.EsPreference
import com.melnoto.qhesdataprovider.QhDataProvider
import com.galvotec.fycommon.FyBaseActivity
import com.galvotec.fycommon.utils.FyStatusBarUtils

class EsSettingsActivity : FyBaseActivity() {
    private lateinit var FBinding: ActivitySettingsBinding

    override fun getTransparentStatus() = true

    override fun SetContentView() {
        FBinding = ActivitySettingsBinding.inflate(layoutInflater, null, false)
        setContentView(FBinding.root)
    }

    override fun InitActivity() {
        super.InitActivity()

        FyStatusBarUtils.setStatusBarLightMode(this)
        val userfragment = EsSettingsFragment()
        supportFragmentManager.beginTransaction().replace(R.id.userfragment, userfragment).commit()

        // Visibility is taken from the login state when the screen is created; a login that
        // happens later shows the button through UserInfoReceiver.
        FBinding.btnLogout.visibility = if (QhDataProvider.isLogined) View.VISIBLE else View.GONE

        FBinding.btnLogout.setOnClickListener {
            // The login state is checked again at click time. When no one is logged in, the tap
            // only opens the login screen.
            if (QhDataProvider.isLogined) {
                QhDialogs.showOkCancelDialog(this, getString(R.string.confirm), getString(R.string.hint_action_exit_logout)) {
                    if (it == DialogInterface.BUTTON_POSITIVE) {
                        // The login screen is launched first. The stored and in-memory session
                        // state is then cleared in the same callback, before this activity
                        // finishes.
                        EsActivityLauncher.showLoginActivity(this)
                        EsPreference.autoLogin = false
                        EsPreference.password = ""
                        EsPreference.token = ""
                        EsPreference.put("user.id", "")
                        // The stored nickname is set to the please_login text rather than left
                        // empty.
                        EsPreference.put("user.nickname", getString(R.string.please_login))
                        QhDataProvider.token = ""
                        QhDataProvider.isLogined = false
                        sendBroadcast(Intent(EsConsts.BROADCAST_USER_INFO_UPDATED))
                        finish()
                    }
                }
            } else {
                EsActivityLauncher.showLoginActivity(this)
            }
        }

        FBinding.btnBack.setOnClickListener {
            finish()
        }

        registerReceiver(UserInfoReceiver, IntentFilter(EsConsts.BROADCAST_LOGINED))
    }

    /**
     * This receiver only ever makes the logout button visible; it never hides it.
     */
    private val UserInfoReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            if (intent.action == EsConsts.BROADCAST_LOGINED) {
                FBinding.btnLogout.visibility = View.VISIBLE
            }
        }
    }

    override fun onDestroy() {
        // Unregisters before super.onDestroy, matching the registerReceiver call in InitActivity.
        unregisterReceiver(UserInfoReceiver)
        super.onDestroy()
    }

}
