/*
 * Signs a user in with a phone number and an SMS code. The send button checks the number, then
 * either asks for a code or resends against the stored smsId, disables itself and starts a
 * 60-second countdown that enables it again as a resend button. The login button checks the policy
 * box, the number and the code, in that order, and only then calls loginByPhone. loginByPhone
 * shows a loading dialog, saves the returned user and broadcasts the login before closing the
 * activity. The policy line is built from spans, two of them clickable, that open the service and
 * privacy pages.
 */
package com.melnoto.easyshare.fragments

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.melnoto.dialogs.QhDialogs
import com.melnoto.easyshare.R
import com.melnoto.easyshare.common.EsConsts
import com.melnoto.easyshare.databinding.FragmentLoginByPhoneBinding
import com.melnoto.easyshare.utils.EsActivityLauncher
import com.melnoto.easyshare.utils.EsPreference
import com.melnoto.easyshare.utils.EsUtils
import com.melnoto.easyshare.utils.getMetaString
import com.galvotec.fycommon.ShowToast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 使用手机号和短信验证码登录Fragment
 */
class EsLoginByPhoneFragment : Fragment() {
    private lateinit var FBinding: FragmentLoginByPhoneBinding

    /**
     * 0 until a code has been issued; then the id the server gave it, which a resend refers to.
     */
    internal var smsId = 0

    /**
     * Runs 60 s with one tick per second. The send button is disabled while it runs, so one code
     * is asked for at a time.
     */
    private val smsCounterDown = object : CountDownTimer(60 * 1000, 1000) {
        override fun onTick(tick: Long) {
            // Integer division of the remaining milliseconds: 59400 ms shows 59 followed by the
            // seconds unit.
            FBinding.btnSms.text = "${tick / 1000}${getString(R.string.timeunit_second)}"
        }

        override fun onFinish() {
            FBinding.btnSms.text = getString(R.string.label_sms_resend)
            FBinding.btnSms.isEnabled = true
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        FBinding = FragmentLoginByPhoneBinding.inflate(inflater, container, false)

        // Prefills the field with the phone that a previous login stored.
        FBinding.etPhone.setText(EsPreference.phone)

        //获取验证码
        FBinding.btnSms.setOnClickListener {
            val phone = FBinding.etPhone.text.toString()
            // Either failure shows a toast, shakes the field and returns before the button is
            // disabled or the timer starts.
            if (phone.isEmpty() || !EsUtils.checkPhoneNum(phone)) {
                requireContext().ShowToast(R.string.err_null_phone)
                EsUtils.shake(requireContext(), FBinding.etPhone)
                return@setOnClickListener
            }
            // The first tap asks for a code; later taps resend against the id returned, which
            // the listener stores back into smsId. A failed request leaves smsId unchanged.
            CoroutineScope(Dispatchers.Main).launch {
                if (smsId == 0)
                    requestSms(phone, SmsIdListener(this@EsLoginByPhoneFragment))
                else
                    resendSms(phone, SmsIdListener(this@EsLoginByPhoneFragment), smsId)
            }
            // Disabled and counting down at once, before the request finishes and whatever its
            // outcome; only the timer's onFinish enables the button again.
            FBinding.btnSms.isEnabled = false
            smsCounterDown.start()
        }

        //登录按钮
        FBinding.btnLogin.setOnClickListener {
            val phone = FBinding.etPhone.text.toString()
            val code = FBinding.etVerifycode.text.toString()
            // Only the first failing check is reported, and the policy check comes first, so an
            // unticked box hides an invalid number.
            if (!FBinding.radioPolicy.isChecked) {
                requireContext().ShowToast(R.string.toast_policy)
            } else if (phone.isEmpty() || !EsUtils.checkPhoneNum(phone)) {
                requireContext().ShowToast(R.string.err_null_phone)
                EsUtils.shake(requireContext(), FBinding.etPhone)
            } else if (code.isEmpty()) {
                requireContext().ShowToast(R.string.err_null_verifycode)
                EsUtils.shake(requireContext(), FBinding.etVerifycode)
            } else {
                loginByPhone(phone, code)
            }
        }

        //服务协议及隐私政策点击
        val blackSpan = SpannableStringBuilder(getString(R.string.policy))
        blackSpan.setSpan(ForegroundColorSpan(requireContext().getColor(com.melnoto.meizhi.R.color.light_gray)), 0, blackSpan.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        val serviceSpan = SpannableStringBuilder(getString(R.string.policy_service))
        serviceSpan.setSpan(serviceClickSpan, 0, serviceSpan.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        val privacySpan = SpannableStringBuilder(getString(R.string.policy_privacy))
        privacySpan.setSpan(privacyClickSpan, 0, privacySpan.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Without LinkMovementMethod the ClickableSpans would not receive taps.
        FBinding.policyText.movementMethod = LinkMovementMethod.getInstance()
        // Shows the gray policy prefix followed by the service and privacy labels; append changes
        // blackSpan in place and returns it.
        FBinding.policyText.text = blackSpan.append(serviceSpan).append(privacySpan)

        return FBinding.root
    }

    //验证码登录
    private fun loginByPhone(phone: String, code: String) {
        // Replaced by the dialog's close function when showLoadingDialog hands it over; until
        // then, calling it does nothing.
        var closeFun: () -> Unit = {}
        QhDialogs.showLoadingDialog(requireContext(), getString(R.string.toast_loading)) { _, close ->
            closeFun = close
        }
        CoroutineScope(Dispatchers.Main).launch {
            // loginBySms stores phone, token, autoLogin and the "phone" login method; the user is
            // stored here, so the mine tab and the homepage show who logged in.
            loginBySms(phone, { user, error ->
                closeFun()
                if (user != null) {
                    EsPreference.user = user
                    // EsFollowedMeFragment receives this broadcast, then resets its empty view and
                    // reloads.
                    requireContext().sendBroadcast(Intent(EsConsts.BROADCAST_LOGINED))
                    requireActivity().finish()
                } else {
                    // Falls back to the generic failure text when error is null or empty.
                    requireContext().ShowToast(if (error.isNullOrEmpty()) getString(R.string.toast_login_fail) else error)
                }
            }, code)
        }
    }

    override fun onDestroyView() {
        // Stops the countdown so that no tick or finish writes to a view that is gone.
        smsCounterDown.cancel()
        super.onDestroyView()
    }

    //点击服务条款
    private val serviceClickSpan = object : ClickableSpan() {
        override fun onClick(widget: View) {
            // The page title is the link's own label; the address comes from getMetaString with
            // the policy_service_url key.
            EsActivityLauncher.showPolicyActivity(requireContext(), getString(R.string.policy_service),
                requireActivity().application.getMetaString("policy_service_url"))
        }
    }

    //点击隐私政策
    private val privacyClickSpan = object : ClickableSpan() {
        override fun onClick(widget: View) {
            // Same as the service link, using the privacy label and the policy_privacy_url key.
            EsActivityLauncher.showPolicyActivity(requireContext(), getString(R.string.policy_privacy),
                requireActivity().application.getMetaString("policy_privacy_url"))
        }
    }
}
