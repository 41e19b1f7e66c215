/*
 * Builds the settings screen from a preference XML and ties each entry to a login check: when no
 * one is logged in, tapping any entry except About opens the login screen instead. Changing the
 * password goes through a dialog. Its input is checked on the device, then sent to QhDataProvider
 * on an IO thread, and a successful change is also saved to EsPreference. Binding WeChat starts
 * WeChatClient.authLogin with this fragment as the listener. The success callback passes the
 * unionid to bindWechat, whose result then updates the stored user and the preference summary.
 * Fragment arguments can open the password dialog or phone binding as soon as the preferences
 * load.
 */
package com.melnoto.easyshare.fragments

import android.content.DialogInterface
import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.garnetro.wechathelper.WeChatClient
import com.garnetro.wechathelper.listener.OnWeChatAuthLoginListener
import com.garnetro.wechathelper.net.response.AccessTokenInfo
import com.garnetro.wechathelper.net.response.WeChatUserInfo
import com.melnoto.dialogs.QhDialogs
import com.melnoto.easyshare.R
import com.melnoto.easyshare.utils.EsActivityLauncher
import com.melnoto.easyshare.utils.EsPreference
import com.melnoto.qhesdataprovider.QhDataProvider
import com.galvotec.fycommon.ShowToast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class EsSettingsFragment : PreferenceFragmentCompat(), OnWeChatAuthLoginListener {
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.preference_settings, rootKey)
        // The user is read once here. The phone and WeChat summaries and their click checks use
        // this copy, while the password entry calls getUser again on every tap.
        val user = EsPreference.getUser()
        findPreference<Preference>("pref_modify_pass")?.setOnPreferenceClickListener {
            if(QhDataProvider.isLogined()) {
                // Only accounts with a phone number can change the password. Without one, the user
                // is asked to bind a phone instead.
                if (EsPreference.getUser()!!.phone.isNullOrEmpty()) {
                    QhDialogs.showOkCancelDialog(
                        requireContext(),
                        getString(R.string.bind_phone),
                        getString(R.string.ask_for_bind_phone)
                    ) {
                        // Only the positive button leads to phone binding; any other button just
                        // closes the dialog.
                        if (it == DialogInterface.BUTTON_POSITIVE) {
                            EsActivityLauncher.showBindPhoneActivity(requireContext())
                        }
                    }
                } else {
                    doChangePassword()
                }
            }
            else{
                EsActivityLauncher.showLoginActivity(requireContext())
            }

            // Returning true marks the click as handled.
            true
        }

        findPreference<Preference>("pref_bind_phone")?.apply {
            summary =
                if (user.phone.isNullOrEmpty()) getString(R.string.hint_bind_phone) else user.phone
            setOnPreferenceClickListener {
                if(QhDataProvider.isLogined()) {
                    // When a phone is already bound, a tap by a logged-in user does nothing, and
                    // the summary above shows the number.
                    if (user.phone.isNullOrEmpty()) {
                        EsActivityLauncher.showBindPhoneActivity(requireContext())
                    }
                }
                else{
                    EsActivityLauncher.showLoginActivity(requireContext())
                }
                true
            }
        }

        findPreference<Preference>("pref_bind_wechat")?.apply {
            summary =
                if (user.openId.isNullOrEmpty()) getString(R.string.hint_bind_wechat) else getString(
                    R.string.binded
                )
            setOnPreferenceClickListener {
                if(QhDataProvider.isLogined()) {
                    // An empty openId means WeChat is not bound yet. The tap starts authorization,
                    // and its outcome arrives through the onWeChat callbacks below.
                    if (user.openId.isNullOrEmpty()) {
                        onAuthLogin()
                    }
                }
                else{
                    EsActivityLauncher.showLoginActivity(requireContext())
                }
                true
            }
        }

        findPreference<Preference>("pref_about")?.apply {
            setOnPreferenceClickListener {
                EsActivityLauncher.showAboutActivity(requireContext())
                true
            }
        }

        findPreference<Preference>("pref_cancel_account")?.apply {
            setOnPreferenceClickListener {
                if(QhDataProvider.isLogined()) {
                    EsActivityLauncher.showCancelAccountActivity(requireContext())
                }
                else{
                    EsActivityLauncher.showLoginActivity(requireContext())
                }
                true
            }
        }

        // Arguments let a caller jump straight into an action. For example, changepass=true with
        // first=true opens the dialog without the old-password row. Both flags may be set, and
        // then both actions run.
        arguments?.apply {
            if (getBoolean("changepass", false))
                doChangePassword(getBoolean("first", false))
            if (getBoolean("bindphone", false))
                EsActivityLauncher.showBindPhoneActivity(requireContext())
        }
    }

    private fun doChangePassword(first:Boolean = false){
        // Empties all password fields and puts the focus back on the old password
        val clearpass: (View) -> Boolean = {view ->
            view.findViewById<EditText>(R.id.edit_oldpass).setText("")
            view.findViewById<EditText>(R.id.edit_newpass1).setText("")
            view.findViewById<EditText>(R.id.edit_newpass2).setText("")
            view.findViewById<EditText>(R.id.edit_oldpass).requestFocus()
        }
        // The first block prepares the dialog view. The second receives the view and a close
        // action and handles submission.
        QhDialogs.showChangePassDialog(requireContext(),
            getString(R.string.change_pass),
            R.layout.dialog_change_password,
            {d ->
                if(first)
                    // Only the row is hidden; its old-password field is still read and sent when
                    // the user submits.
                    d.findViewById<View>(R.id.pnl_oldpass).visibility = View.GONE
                d.findViewById<View>(R.id.panel_progress).visibility = View.GONE
                d.findViewById<EditText>(R.id.edit_oldpass).requestFocus();
                // Shows or masks the text of the EditText that is the first child of the icon's
                // row. The icon is tinted with colorPrimary while the text is visible and untinted
                // while it is masked.
                val showpass = {v: View ->
                    val iv = v as ImageView
                    val edit = (iv.parent as ViewGroup).getChildAt(0) as EditText
                    if(edit.transformationMethod is HideReturnsTransformationMethod){
                        edit.transformationMethod = PasswordTransformationMethod.getInstance()
                        iv.setColorFilter(null)
                    }
                    else{
                        iv.setColorFilter(ContextCompat.getColor(requireContext(), R.color.colorPrimary))
                        edit.transformationMethod = HideReturnsTransformationMethod.getInstance()
                    }
                }
                // Each eye icon sits right after its field in the row
                for (id in listOf(R.id.edit_oldpass, R.id.edit_newpass1, R.id.edit_newpass2))
                    (d.findViewById<View>(id).parent as ViewGroup).getChildAt(1).setOnClickListener(showpass)
            },
            {view, onclose ->
                val oldpass = view.findViewById<EditText>(R.id.edit_oldpass).text.toString()
                val newpass1 = view.findViewById<EditText>(R.id.edit_newpass1).text.toString()
                val newpass2 = view.findViewById<EditText>(R.id.edit_newpass2).text.toString()
                val progress = view.findViewById<View>(R.id.panel_progress)
                // Submitting needs a non-empty new password typed the same way twice. For example,
                // "abc" and "abd" show input_password_error and nothing is sent. The old password
                // is not checked locally.
                if (newpass1.isNotEmpty() && newpass1 == newpass2) {
                    progress.visibility = View.VISIBLE
                    // The request runs on the IO dispatcher, and the result is handled on Main,
                    // where the progress panel and toasts are updated.
                    CoroutineScope(Dispatchers.Main).launch {
                        val result = withContext(Dispatchers.IO) {
                            QhDataProvider.changePass(oldpass, newpass1)
                        }
                        progress.visibility = View.GONE
                        // Success needs both a successful call and a result of exactly true; a
                        // null or false result is treated as failure.
                        if (result.success && result.result == true) {
                            // The stored password follows, so the next auto-login by account still works.
                            EsPreference.password = newpass1
                            // The toast uses the application context taken from the dialog view.
                            ShowToast(view.context.applicationContext, R.string.password_changed)
                            onclose()
                        } else {
                            // On failure, all three fields are cleared and focus returns to the
                            // old-password field.
                            clearpass(view)
                            context?.let { ShowToast(it, R.string.change_password_error) }
                        }
                    }
                } else {
                    context?.let { ShowToast(it, R.string.input_password_error) }
                }
            }
        )
    }

    /**
     * Sends the unionid to QhDataProvider on the IO dispatcher and reports the outcome on Main.
     * The callback gets (true, null) only when the call succeeds with a result of true. A failure
     * with a non-empty error gets (false, error). A failure with a null or empty error calls
     * nothing, so the caller shows nothing.
     */
    private fun bindWechat(unionid:String, callback: ((suc:Boolean, error:String?)->Unit)){
        CoroutineScope(Dispatchers.Main).launch{
            val data = withContext(Dispatchers.IO){
                QhDataProvider.bindWechat(unionid)
            }
            if(data.success && data.result == true){
                callback(true, null)
            }
            else if(!data.error.isNullOrEmpty()){
                callback(false, data.error)
            }
        }
    }

    /**
     * 授权登录开始
     */
    override fun onWeChatAuthLoginStart() {
        ShowToast(requireContext(), getString(R.string.wechat_auth_login_start))
    }

    /**
     * 授权登录成功
     *
     * @param accessTokenInfo
     * @param weChatUserInfo
     */
    override fun onWeChatAuthLoginSuccess(
        accessTokenInfo: AccessTokenInfo?,
        weChatUserInfo: WeChatUserInfo?
    ) {
        ShowToast(requireContext(), getString(R.string.wechat_auth_login_suc))
        // Binding starts only when both the token and the user info are present. The user info is
        // not used beyond this check.
        if(accessTokenInfo != null && weChatUserInfo != null){
            // A missing unionid is passed on as an empty string.
            val unionid = accessTokenInfo.unionid ?: ""
            bindWechat(unionid){ s:Boolean, error:String?->
                if(s){
                    // The stored user takes the unionid as its openId, so later openId checks
                    // treat the account as bound. The summary is then changed in place.
                    var user = EsPreference.getUser()!!
                    user.openId = unionid
                    EsPreference.setUser(user)
                    context?.let { ShowToast(it, R.string.bind_success) }
                    findPreference<Preference>("pref_bind_wechat")?.apply {
                        summary = getString(R.string.binded)
                    }
                }
                else if(!error.isNullOrEmpty()) {
                    // The server's error text is shown as it is.
                    context?.let { ShowToast(it, error) }
                }
            }
        }
    }

    /**
     * 取消授权登录 主动点击
     */
    override fun onWeChatAuthLoginCancel() {
        ShowToast(requireContext(), getString(R.string.wechat_auth_login_cancel))
    }

    /**
     * 授权登录拒绝
     */
    override fun onWeChatAuthLoginAuthDenied() {
        ShowToast(requireContext(), getString(R.string.wechat_auth_ligin_deny))
    }

    /**
     * 授权登录错误
     *
     * @param errorCode    错误码
     * @param errorMessage 错误信息
     */
    override fun onWeChatAuthLoginError(errorCode: Int?, errorMessage: String?) {
        // The message joins both labels with the code and the message. For example, code 5 with
        // message "x" gives "<errcode label>:5,<errinfo label>:x"; a null value appears as "null".
        ShowToast(requireContext(), getString(R.string.wechat_auth_login_errcode) + ":" + errorCode + "," + getString(R.string.wechat_auth_login_errinfo) + ":" + errorMessage)
    }

    /**
     * 未安装微信
     */
    override fun onNotInstall() {
        ShowToast(requireContext(), getString(R.string.wechat_uninstall))
    }

    fun onAuthLogin() {
        // This fragment is passed as the listener, so results come back through the onWeChat
        // methods above and onNotInstall.
        WeChatClient.authLogin(this)
    }
}
