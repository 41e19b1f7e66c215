/*
 * Login screen that offers account-and-password login and WeChat authorization login, both allowed
 * only while the policy checkbox is checked. Account login shows a loading dialog, runs
 * QhDataProvider.login on the IO dispatcher, then on success saves the credentials in
 * EsPreference, broadcasts BROADCAST_LOGINED and finishes the host activity. WeChat login calls
 * WeChatClient.authLogin with this fragment as listener; its success callback passes the unionid,
 * nickname and avatar to loginByWechat, which ends the same way. Every handler and callback reads
 * the binding set up in onCreateView.
 */
package com.melnoto.easyshare.fragments

import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.garnetro.wechathelper.WeChatClient
import com.garnetro.wechathelper.listener.OnWeChatAuthLoginListener
import com.garnetro.wechathelper.net.response.AccessTokenInfo
import com.garnetro.wechathelper.net.response.WeChatUserInfo
import com.melnoto.dialogs.QhDialogs
import com.melnoto.easyshare.R
import com.melnoto.easyshare.classes.EsUser
import com.melnoto.easyshare.common.EsConsts
import com.melnoto.easyshare.databinding.FragmentLoginByAccountBinding
import com.melnoto.easyshare.utils.EsActivityLauncher
import com.melnoto.easyshare.utils.EsPreference
import com.melnoto.easyshare.utils.EsUtils
import com.melnoto.easyshare.utils.getMetaString
import com.melnoto.qhesdataprovider.QhDataProvider
import com.galvotec.fycommon.ShowToast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 使用账号密码登录Fragment
 */
class EsLoginByAccountFragment : Fragment(), OnWeChatAuthLoginListener {
    /**
     * Assigned in onCreateView and read by the click handlers and the WeChat callbacks, which
     * shake btnWeixin through it.
     */
    private lateinit var FBinding: FragmentLoginByAccountBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        FBinding = FragmentLoginByAccountBinding.inflate(inflater,container,false)

        // Prefills the fields from values written by a previous successful account login, or by
        // the retrieve-password button for the account.
        FBinding.etAccount.setText(EsPreference.account)
        FBinding.etPass.setText(EsPreference.password)

        //登录按钮
        FBinding.btnLogin.setOnClickListener {
            val account = FBinding.etAccount.text.toString()
            val pass = FBinding.etPass.text.toString()
            // The policy check comes first, so an unchecked box shows toast_policy whatever the
            // fields hold; only then must both fields be non-empty.
            if(FBinding.radioPolicy.isChecked){
                if(account.isNotEmpty() && pass.isNotEmpty()){
                    loginByAccount(account, pass)
                }else{
                    ShowToast(requireContext(), R.string.toast_info_complete)
                }
            }else{
                ShowToast(requireContext(), R.string.toast_policy)
            }
        }

        //服务协议及隐私政策点击
        val blackSpan = SpannableStringBuilder(getString(R.string.policy))
        // The gray prefix is the base; the service and privacy spans are appended after it to form
        // the full policy line.
        blackSpan.setSpan(ForegroundColorSpan(requireContext().getColor(com.melnoto.meizhi.R.color.light_gray)), 0, blackSpan.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        val serviceSpan = SpannableStringBuilder(getString(R.string.policy_service))
        // serviceClickSpan and privacyClickSpan are property initializers, so they already exist
        // when onCreateView runs even though they are declared further down.
        serviceSpan.setSpan(serviceClickSpan, 0, serviceSpan.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        val privacySpan = SpannableStringBuilder(getString(R.string.policy_privacy))
        privacySpan.setSpan(privacyClickSpan, 0, privacySpan.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan onClick
        // handlers.
        FBinding.policyText.movementMethod = LinkMovementMethod.getInstance()
        FBinding.policyText.text = blackSpan.append(serviceSpan).append(privacySpan)

        //wechat login button
        FBinding.btnWeixin.setOnClickListener {
            if(FBinding.radioPolicy.isChecked){
                onAuthLogin(it)
            }else{
                ShowToast(requireContext(),getString(R.string.toast_policy))
            }
        }

        //点击找回密码页面
        FBinding.btnRetrievePass.setOnClickListener {
            val account = FBinding.etAccount.text.toString()
            if(account.isNotEmpty()){
                // Only a non-empty account overwrites the saved one, which the retrieve-password
                // screen can then read; an empty field keeps the earlier value.
                EsPreference.account = account
            }
            EsActivityLauncher.showRetrievePassActivity(requireContext())
        }

        //注册新账号
        FBinding.btnRegister.setOnClickListener {
            EsActivityLauncher.showRegisterActivity(requireContext())
        }

        return FBinding.root
    }

    //密码登录
    private fun loginByAccount(account:String, pass:String){
        // These start as no-ops and are replaced by the functions that showLoadingDialog hands to
        // its lambda.
        var changeFun : (String) -> Unit = {}
        var closeFun : () -> Unit = {}
        QhDialogs.showLoadingDialog(requireContext(), getString(R.string.toast_loading)) { change, close ->
            changeFun = change
            closeFun = close
        }
        // Tied to the view lifecycle, so the coroutine is cancelled when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            var result = withContext(Dispatchers.IO){
                QhDataProvider.login(account, pass)
            }
            // The dialog is closed before the branch, so both success and failure dismiss it.
            closeFun()
            if(result.success && result.result!=null){
                EsPreference.autoLogin = true
                EsPreference.account = account
                EsPreference.password = pass
                // The marker "useraccount" here and "wechat" in loginByWechat record which path
                // produced the stored login.
                EsPreference.loginMethod = "useraccount"
                // The broadcast is sent before the activity finishes, so other components learn of
                // the login as this screen closes.
                requireContext().sendBroadcast(Intent(EsConsts.BROADCAST_LOGINED))
                requireActivity().finish()
            }else{
                ShowToast(requireContext(), R.string.toast_login_fail)
            }
        }
    }

    //use wechat unionid & nickname to login esds
    private fun loginByWechat(unionid:String,
                      nickname:String,
                      headicon:String,
                      callback:(EsUser?, String?) -> Unit){
        // The callback runs on the main thread once wechatLogin returns, reporting either the user
        // or result.error. The token and the "wechat" method are stored only when the response
        // also contains a user; a success without a user is reported through result.error.
        viewLifecycleOwner.lifecycleScope.launch {
            var result = withContext(Dispatchers.IO){
                QhDataProvider.wechatLogin(unionid, nickname, headicon)
            }

            if(result.success && result.result != null){
                //登录就成功！！！
                val token = result.result!!.token
                if(result.result!!.user != null){
                    EsPreference.token = token
                    EsPreference.loginMethod = "wechat"
                    callback(result.result!!.user, null)
                }else{
                    callback(null, result.error)
                }
            }else{
                callback(null, result.error)
            }
        }
    }


    /*********************************** 以下为微信登录回调 *********************************************/
    override fun onWeChatAuthLoginStart() {
        ShowToast(requireContext(),getString(R.string.wechat_auth_login_start))
    }

    /**
     * If either info object is null, only the success toast is shown. A missing unionid or
     * nickname becomes an empty string, and a null or empty headimgurl becomes the literal text
     * "null"; for example, headimgurl "" sends "null".
     */
    override fun onWeChatAuthLoginSuccess(accessTokenInfo: AccessTokenInfo?, weChatUserInfo: WeChatUserInfo?) {
        ShowToast(requireContext(),getString(R.string.wechat_auth_login_suc))
        if(accessTokenInfo != null && weChatUserInfo != null){
            val uid = accessTokenInfo.unionid ?: ""
            val nickname = weChatUserInfo.nickname ?: ""
            val headicon : String = weChatUserInfo.headimgurl.let {
                if(it.isNullOrEmpty()) "null" else it
            }
            loginByWechat(uid, nickname, headicon, { user, reason ->
                if(user != null){
                    EsPreference.user = user
                    EsPreference.autoLogin = true
                    // A missing openId is stored as an empty string.
                    EsPreference.openid = user.openId ?: ""
                    requireContext().sendBroadcast(Intent(EsConsts.BROADCAST_LOGINED))
                    requireActivity().finish()
                }else{
                    // A failure with a null or empty reason shows nothing.
                    if(!reason.isNullOrEmpty()){
                        ShowToast(requireContext(), reason)
                    }
                }
            })
        }
    }

    override fun onWeChatAuthLoginCancel() {
        ShowToast(requireContext(),getString(R.string.wechat_auth_login_cancel))
        // Cancel, denial, error and not-installed all show a toast and shake the WeChat button.
        EsUtils.shake(requireContext(), FBinding.btnWeixin)
    }

    override fun onWeChatAuthLoginAuthDenied() {
        ShowToast(requireContext(),getString(R.string.wechat_auth_ligin_deny))
        EsUtils.shake(requireContext(), FBinding.btnWeixin)
    }

    override fun onWeChatAuthLoginError(errorCode: Int?, errorMessage: String?) {
        // The message reads "<errcode label>:<code>,<errinfo label>:<message>", and a null code or
        // message appears as "null"; for example, code -1 and message "x" give "label:-1,label:x".
        ShowToast(applicationContext = requireContext(),
            message = getString(R.string.wechat_auth_login_errcode)
                    + ":" + errorCode + ","
                    + getString(R.string.wechat_auth_login_errinfo) + ":"
                    + errorMessage)
        EsUtils.shake(requireContext(), FBinding.btnWeixin)
    }

    override fun onNotInstall() {
        ShowToast(requireContext(),getString(R.string.wechat_uninstall))
        EsUtils.shake(requireContext(), FBinding.btnWeixin)
    }

    /**
     * The view argument is not used. Passing this fragment makes the WeChat callbacks above arrive
     * here.
     */
    fun onAuthLogin(view: View) {
        WeChatClient.authLogin(this)
    }

    /**********************微信登录，以上为微信登录回调 */

    //点击服务条款
    private val serviceClickSpan = object : ClickableSpan() {
        override fun onClick(widget: View) {
            // Opens the policy screen titled with the service text, using the URL read from the
            // "policy_service_url" meta-data entry.
            EsActivityLauncher.showPolicyActivity(requireContext(), getString(R.string.policy_service),
                getMetaString(requireActivity().application, "policy_service_url").toString())
        }
    }

    //点击隐私政策
    private val privacyClickSpan = object : ClickableSpan() {
        override fun onClick(widget: View) {
            // Same as the service span, but uses the privacy title and the "policy_privacy_url"
            // meta-data entry.
            EsActivityLauncher.showPolicyActivity(requireContext(), getString(R.string.policy_privacy),
                getMetaString(requireActivity().application, "policy_privacy_url").toString())
        }
    }
}
