/*
 * Screen for resetting a password with an SMS code. The phone field is prefilled from stored
 * preferences. The send button requests a code, or resends one once an id is known, then locks
 * itself behind a 60-second countdown. The reset button submits phone, code and new password, and
 * on success stores login preferences and closes the screen. Each server call runs on the IO
 * dispatcher and reports back through a callback on the main thread.
 */
package com.melnoto.easyshare.activities

import android.content.pm.ActivityInfo
import android.os.CountDownTimer
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import com.melnoto.easyshare.R
import com.melnoto.easyshare.databinding.ActivityRetrievepassBinding
import com.melnoto.easyshare.utils.EsPreference
import com.melnoto.easyshare.utils.EsUtils
import com.melnoto.qhesdataprovider.QhDataProvider
import com.galvotec.fycommon.FyBaseActivity
import com.galvotec.fycommon.utils.FyDeviceUtils
import com.galvotec.fycommon.utils.FyStatusBarUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class EsRetrievePassActivity:FyBaseActivity() {
    /**
     * Orientation is locked to portrait only on non-tablets. FBinding is lateinit and assigned
     * here, so any view access before this runs throws.
     */
    override fun SetContentView() {
        if (!FyDeviceUtils.isTablet(this)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        FBinding = ActivityRetrievepassBinding.inflate(layoutInflater, null, false)
        setContentView(FBinding.root)
    }
    private lateinit var FBinding: ActivityRetrievepassBinding
    /**
     * 0 means no code has been issued yet; after a successful request it holds the server id that
     * resendSms passes back.
     */
    var smsId = 0
    /**
     * 60000 ms total with 1000 ms ticks; with 45000 ms left the label reads "45" plus the seconds
     * unit. onFinish restores the resend label and re-enables the button.
     */
    private  val  smsCounterDown = object: CountDownTimer(60000,1000)
    {
        override fun onTick(millisUntilFinished: Long) {
            FBinding.txtSendSms.text = (millisUntilFinished/1000).toString()+ getString(R.string.timeunit_second)
        }

        override fun onFinish() {
            FBinding.txtSendSms.text = getString(R.string.label_sms_resend)
            FBinding.txtSendSms.isEnabled = true
        }

    }
    override fun InitActivity() {
        super.InitActivity()
        val phone = EsPreference.getPhone()
        FBinding.etPhone.setText(phone)
        FBinding.btnBack.setOnClickListener {
            finish()
        }
        FBinding.txtSendSms.setOnClickListener{
            val phone = FBinding.etPhone.text.toString()
            if(phone.isNullOrEmpty()|| !EsUtils.checkPhoneNum(phone))
            {
                ShowToast(R.string.err_null_phone)
                shake(FBinding.etPhone)
            }
            else
            {
                // The button is disabled and the timer started whatever the server answers. smsId
                // changes only on success, so a failed first request leaves it at 0 and the next
                // tap requests again.
                if(smsId==0)
                    requestSms(phone){smsId=it}
                else
                    resendSms(phone,smsId){smsId=it}
                FBinding.txtSendSms.isEnabled = false
                smsCounterDown.start()
            }
        }
        FBinding.btnReset.setOnClickListener{
            val phone = FBinding.etPhone.text.toString()
            val code = FBinding.etVerifycode.text.toString()
            val pass = FBinding.etPass.text.toString()
            // Only emptiness is checked here. The shake goes to the code field even when the phone
            // or password is the missing one.
            if(phone.isNullOrEmpty()||code.isNullOrEmpty()||pass.isNullOrEmpty())
            {
                ShowToast(R.string.hint_input_complete)
                shake(FBinding.etVerifycode)
            }
            else
            {
                // On success the phone number is stored as both phone and account before the
                // screen closes.
                resetPass(phone,code,pass){success,error->
                    if(success)
                    {
                        EsPreference.setAutoLogin(true)
                        EsPreference.setPhone(phone)
                        EsPreference.setAccount(phone)
                        ShowToast(R.string.reset_pass_suc)
                        finish()
                    }
                    else if(!error.isNullOrEmpty())
                        ShowToast(error)
                }
            }
        }
        FyStatusBarUtils.setStatusBarLightMode(this)


    }

    private fun requestSms(phone:String, callback:(id:Int)->Unit )
    {
        // The callback runs on the main thread only when the call succeeded with a non-null
        // result; otherwise nothing happens.
        CoroutineScope(Dispatchers.Main).launch {
            val r = withContext(Dispatchers.IO)
            {
                QhDataProvider.requestResetPassSms(phone)
            }
            val sms =r.result
            if(r.success&&sms!=null)
                callback(sms.id)

        }
    }

    private fun resendSms(phone:String,id:Int,callback:(id:Int)->Unit )
    {
        CoroutineScope(Dispatchers.Main).launch {
            val r = withContext(Dispatchers.IO)
            {
                // Sends the previously stored id along with the phone number.
                QhDataProvider.resendSms(phone,id)
            }
            val sms =r.result
            if(r.success&&sms!=null)
                callback(sms.id)

        }
    }
    private fun resetPass(phone:String,code:String,newpass:String,callback:(success:Boolean,error:String?)->Unit)
    {
        CoroutineScope(Dispatchers.Main).launch {
            val r = withContext(Dispatchers.IO)
            {
                QhDataProvider.renewPass(phone,code,newpass)
            }
            // r.result is compared to true explicitly, so a null result takes the failure branch.
            if(r.success&&r.result!=null&&r.result==true) {
                EsPreference.setAutoLogin(true)
                EsPreference.setLoginMethod("phone")
                callback(r.result!!,null)
            }
            else
            {
                callback(false,r.error)
            }


        }
    }
    private fun shake(view: View)
    {
        val shake: Animation?
        EsUtils.shake(this, view)
        // R.anim.shake is played on the view after EsUtils.shake has run on it.
        shake = AnimationUtils.loadAnimation(this, R.anim.shake)
        view.startAnimation(shake)
    }

    override fun onDestroy() {
        // Cancelling stops pending ticks from touching views after the activity is destroyed.
        smsCounterDown.cancel()
        super.onDestroy()
    }
}
