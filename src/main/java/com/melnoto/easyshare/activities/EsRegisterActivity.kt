/*
 * Registers a new account from a name and a password typed twice. A click on the register button
 * checks the fields locally and then calls register, which runs QhDataProvider.register on the IO
 * dispatcher and handles the reply back on the main thread. On success the account is saved, a
 * toast is shown, BROADCAST_USER_INFO_UPDATED is sent and the screen closes. Bad input or a failed
 * reply goes through showContent(true), which restores the form, clears both password fields and
 * shakes the input box.
 */
package com.melnoto.easyshare.activities

import android.content.Intent
import android.view.View
import android.view.animation.AnimationUtils
import com.melnoto.easyshare.R
import com.melnoto.easyshare.common.EsConsts
import com.melnoto.easyshare.databinding.ActivityRegisterBinding
import com.melnoto.easyshare.utils.EsPreference
import com.melnoto.easyshare.utils.EsUtils
import com.melnoto.qhesdataprovider.QhDataProvider
import com.galvotec.fycommon.FyBaseActivity
import com.galvotec.fycommon.utils.FyStatusBarUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class EsRegisterActivity : FyBaseActivity() {
    private lateinit var FBinding: ActivityRegisterBinding

    override fun SetContentView() {
        FBinding = ActivityRegisterBinding.inflate(layoutInflater, null, false)
        setContentView(FBinding.root)
    }

    override fun InitActivity() {
        super.InitActivity()

        FBinding.btnReg.setOnClickListener {
            val name = FBinding.etName.text.toString()
            val password = FBinding.etPass.text.toString()
            val cpassword = FBinding.etPass2.text.toString()
            // All three fields must be non-empty and the two passwords must match exactly, with no
            // trimming, so "abc" against "abc " is rejected.
            if (name.isNotEmpty() && password.isNotEmpty() && cpassword.isNotEmpty() && password == cpassword) {
                register(name, password)
            } else {
                showContent(true)
            }
        }

        FBinding.btnBack.setOnClickListener {
            finish()
        }

        FyStatusBarUtils.setStatusBarLightMode(this)
    }

    /**
     * The name field is kept while both password fields are always emptied, so the user must type
     * the password twice again.
     */
    fun showContent(shake: Boolean) {
        FBinding.panelContent?.visibility = View.VISIBLE
        FBinding.panelLoading?.visibility = View.GONE
        FBinding.btnReg.isEnabled = true
        FBinding.etPass.setText("")
        FBinding.etPass2.setText("")

        // Shakes the input box twice: through EsUtils.shake, then through the R.anim.shake
        // animation.
        if (shake) {
            EsUtils.shake(this, FBinding.inputbox)
            val shake = AnimationUtils.loadAnimation(this, R.anim.shake)
            FBinding.inputbox.startAnimation(shake)
        }
    }

    /**
     * The content panel stays visible under the loading panel. The disabled button keeps further
     * taps from starting another request until showContent enables it again.
     */
    private fun showLoading() {
        FBinding.panelLoading.visibility = View.VISIBLE
        FBinding.btnReg.isEnabled = false
    }

    private fun register(account: String, pass: String) {
        showLoading()
        CoroutineScope(Dispatchers.Main).launch {
            val rsp = withContext(Dispatchers.IO) {
                // The account name is passed as both the first and third argument, and the last
                // three are empty strings.
                QhDataProvider.register(account, pass, account, "", "", "")
            }
            // The request counts as done only when success is set and result is non-null.
            if (rsp.success && rsp.result != null) {
                EsPreference.account = account
                val msg = getString(R.string.register_ok)
                ShowToast(msg)
                sendBroadcast(Intent(EsConsts.BROADCAST_USER_INFO_UPDATED))
                finish()
            } else {
                showContent(true)
            }
        }
    }

}
