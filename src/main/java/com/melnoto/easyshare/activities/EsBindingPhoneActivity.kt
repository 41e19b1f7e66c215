/*
 * Binds a phone number to the stored user by way of an SMS code. Tapping the send label checks the
 * number, then either asks for a first code or resends one, disables the label and starts the
 * countdown. Tapping bind sends the number and code for checking; on success the stored user gets
 * the new phone, a broadcast announces the change and the screen closes. Each server call runs on
 * the IO dispatcher and its result is handled back on Main. The shared smsId links a first request
 * to later resends.
 */
package com.melnoto.easyshare.activities

import android.content.Intent
import android.os.CountDownTimer
import com.melnoto.easyshare.R
import com.melnoto.easyshare.common.EsConsts
import com.melnoto.easyshare.databinding.ActivityBindingPhoneBinding
import com.melnoto.easyshare.utils.EsPreference
import com.melnoto.easyshare.utils.EsUtils
import com.melnoto.qhesdataprovider.QhDataProvider
import com.galvotec.fycommon.FyBaseActivity
import com.galvotec.fycommon.utils.FyStatusBarUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class EsBindingPhoneActivity : FyBaseActivity()  {
    private lateinit var FBinding: ActivityBindingPhoneBinding

    /**
     * Zero means no code has been issued on this screen yet; it is replaced by the id the server
     * returns, so later taps resend instead of requesting anew.
     */
    private var smsId = 0

    /**
     * Runs for 60 s with one tick per second; the label shows whole seconds left, e.g. 59400 ms
     * shows 59.
     * The label is disabled while it runs, so one code is asked for at a time.
     */
    private val smsCounterDown = object : CountDownTimer(60 * 1000, 1000) {
        override fun onTick(tick: Long) {
            FBinding.txtSendSms.text = "${tick / 1000}${getString(R.string.timeunit_second)}"
        }

        override fun onFinish() {
            FBinding.txtSendSms.text = getString(R.string.label_sms_resend)
            FBinding.txtSendSms.isEnabled = true
        }
    }

    override fun getTransparentStatus() = true

    override fun SetContentView() {
        // FBinding is lateinit, so any read of it before this assignment throws.
        FBinding = ActivityBindingPhoneBinding.inflate(layoutInflater, null, false)
        setContentView(FBinding.root)
    }

    override fun InitActivity() {
        super.InitActivity()

        FBinding.btnBack.setOnClickListener {
            finish()
        }

        FBinding.txtSendSms.setOnClickListener{
            val phone = FBinding.etPhone.text.toString()
            // The number must be non-empty and pass checkPhoneNum before any request is sent.
            if (phone.isNotEmpty() && EsUtils.checkPhoneNum(phone)) {
                if (smsId == 0) {
                    requestBindSms(phone) { id ->
                        smsId = id
                    }
                } else {
                    resendBindSms(phone, smsId) { id ->
                        smsId = id
                    }
                }

                // This runs as soon as the request is launched, not when it returns, so the
                // countdown also runs when the request fails.
                FBinding.txtSendSms.isEnabled = false
                smsCounterDown.start()
            } else {
                ShowToast(R.string.err_null_phone)
                EsUtils.shake(this, FBinding.etPhone)
            }
        }

        FBinding.btnBind.setOnClickListener {
            val phone = FBinding.etPhone.text.toString()
            val code = FBinding.etVerifycode.text.toString()
            // Only emptiness is checked here; the number's format is not checked again before
            // verifying.
            if (phone.isEmpty() || code.isEmpty()) {
                ShowToast(R.string.err_null_verifycode)
                EsUtils.shake(this, FBinding.etVerifycode)
                return@setOnClickListener
            }

            verifyBindPhone(phone, code)
        }

        FyStatusBarUtils.setStatusBarLightMode(this)
    }

    private fun requestBindSms(phoneNum : String, callback : (Int) -> Unit) {
        CoroutineScope(Dispatchers.Main).launch {
            val result = withContext(Dispatchers.IO) {
                QhDataProvider.requestBindSms(phoneNum)
            }
            // The callback fires only with a non-null result and success, so on failure smsId
            // keeps its old value; for example, it stays 0 and the next tap asks for a first code
            // again.
            result.result?.let {
                if (result.success) {
                    callback(it.id)
                }
            }
        }
    }

    private fun resendBindSms(phoneNum : String, smsId: Int, callback : (Int) -> Unit) {
        CoroutineScope(Dispatchers.Main).launch {
            val result = withContext(Dispatchers.IO) {
                QhDataProvider.resendSms(phoneNum, smsId)
            }
            result.result?.let {
                if (result.success) {
                    callback(it.id)
                }
            }
        }
    }

    private fun verifyBindPhone(phoneNum : String, verifycode : String) {
        CoroutineScope(Dispatchers.Main).launch {
            val result = withContext(Dispatchers.IO) {
                QhDataProvider.verifyBindPhone(phoneNum, verifycode)
            }

            // The result is compared with true, so a null result counts as a failure, just as
            // false does.
            if (result.success && result.result == true) {
                //更新本地信息
                EsPreference.getUser()!!.apply {
                    phone = phoneNum
                    EsPreference.setUser(this)
                }
                //发送广播通知更新信息
                sendBroadcast(Intent(EsConsts.BROADCAST_USER_INFO_UPDATED))
                ShowToast(R.string.bind_success)
                finish()
            } else {
                ShowToast(R.string.err_bind_fail)
            }
        }
    }

    override fun onDestroy() {
        // Cancelling stops onTick and onFinish from writing to the views after the screen is
        // destroyed.
        smsCounterDown.cancel()
        super.onDestroy()
    }
}
