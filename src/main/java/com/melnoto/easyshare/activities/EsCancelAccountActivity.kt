/*
 * Lets a user close their account once they tick the policy radio button and confirm in a dialog.
 * The close request runs on the IO dispatcher, and its result is handled back on the main thread.
 * Only a successful call that returns true goes further. In that case the screen opens the login
 * activity, clears the stored account, phone, password, user id and token, resets the nickname to
 * the please-login text, broadcasts that user info changed and finishes.
 */
package com.melnoto.easyshare.activities

import com.melnoto.dialogs.QhDialogs
import com.melnoto.easyshare.R
import com.melnoto.easyshare.common.EsConsts
import com.melnoto.easyshare.databinding.ActivityCancelAccountBinding
import com.melnoto.easyshare.utils.EsActivityLauncher
import com.melnoto.easyshare.utils.EsPreference
import com.melnoto.qhesdataprovider.QhDataProvider
import com.galvotec.fycommon.FyBaseActivity
import com.galvotec.fycommon.utils.FyStatusBarUtils
import android.content.DialogInterface
import android.content.Intent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class EsCancelAccountActivity : FyBaseActivity() {
    private lateinit var FBinding: ActivityCancelAccountBinding
    /**
     * Backing value for the two overrides below; it starts true.
     */
    private var TransparentStatus = true
    override fun getTransparentStatus(): Boolean { return TransparentStatus }
    override fun setTransparentStatus(TransparentStatus: Boolean) { this.TransparentStatus = TransparentStatus }

    override fun SetContentView() {
        FBinding=ActivityCancelAccountBinding.inflate(layoutInflater, null, false)
        setContentView(FBinding.root)
    }

    override fun InitActivity() {
        super.InitActivity()
        FyStatusBarUtils.setStatusBarLightMode(this)

        // The confirmation dialog is reached only while the policy radio button is checked;
        // otherwise a toast asks the user to agree first.
        FBinding.btnCancelAccount.setOnClickListener {
            if (FBinding.radioPolicy.isChecked)
                cancelAccount()
            else
                ShowToast(R.string.toast_agree_cancel_account)
        }
        FBinding.btnBack.setOnClickListener {
            finish()
        }
    }

    private fun cancelAccount() {
        QhDialogs.showOkCancelDialog(this, getString(R.string.confirm), getString(R.string.hint_action_cancel_account)) {
            // Only the positive button continues; any other choice leaves the account untouched.
            if (it == DialogInterface.BUTTON_POSITIVE) {
                // Uses a main-dispatcher scope so the preference writes, the broadcast and finish
                // run on the UI thread after the IO call returns.
                CoroutineScope(Dispatchers.Main).launch {
                    val result = withContext(Dispatchers.IO) {
                        QhDataProvider.closeAccount()
                    }
                    // A failed call, a null result or a false result all fall through with no
                    // message, so the session stays intact and this screen stays open.
                    if (result.success && result.result != null)
                        if (result.result!!) {
                            // The login screen is launched before the local session is cleared,
                            // but all the clearing below still runs in this block before finish.
                            EsActivityLauncher.showLoginActivity(this@EsCancelAccountActivity)
                            EsPreference.setAutoLogin(false)
                            EsPreference.setAccount("")
                            EsPreference.setPhone("")
                            EsPreference.password = ""
                            EsPreference.put("user.id", "")
                            EsPreference.put("user.nickname", getString(R.string.please_login))
                            QhDataProvider.token = ""
                            QhDataProvider.isLogined = false
                            // Announces the blanked user info to any receiver registered for this
                            // action.
                            sendBroadcast(Intent(EsConsts.BROADCAST_USER_INFO_UPDATED))
                            finish()
                        }
                }
            }
        }
    }
}
