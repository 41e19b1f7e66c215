/*
 * Shows a full-screen splash layout, then after a two-second delay tries to sign in again with the
 * login method and credentials saved in EsPreference. A single callback handles every outcome.
 * Success or failure both open the main screen and close the splash. A failed or skipped attempt
 * also turns the saved auto-login setting off.
 */
package com.melnoto.easyshare

import android.os.Build
import android.view.View
import android.view.WindowManager
import com.melnoto.easyshare.databinding.ActivitySplashBinding
import com.melnoto.easyshare.utils.EsActivityLauncher
import com.melnoto.easyshare.utils.EsLoginHelper
import com.melnoto.easyshare.utils.EsPreference
import com.galvotec.fycommon.FyBaseActivity

class EsSplashActivity : FyBaseActivity() {
    private lateinit var FBinding: ActivitySplashBinding

    override fun getTransparentStatus() = true

    override fun SetContentView() {
        // Hides the status bar and lets the layout extend beneath it. The view-flag part runs only
        // on KitKat and newer.
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
        // From Android P, lets the content draw into the display cutout area on the short edges,
        // so the splash also covers screens with a notch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val lp = window.attributes
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            window.attributes = lp
        }
        FBinding = ActivitySplashBinding.inflate(layoutInflater,null,false)
        setContentView(FBinding.root)
    }

    override fun InitActivity() {
        super.InitActivity()
        // Waits 2000 ms before trying to sign in, so the splash stays visible for at least that
        // long.
        FHandler.postDelayed({tryAutoLogin()},2000)
    }

    private fun tryAutoLogin(){
        //自动登录
        val account: String = EsPreference.account
        val password: String = EsPreference.password
        val autologin: Boolean = EsPreference.autoLogin
        val loginMethod: String = EsPreference.loginMethod
        val phoneno: String = EsPreference.getPhone()
        val phonetoken: String = EsPreference.token
        val wechatopenid: String = EsPreference.openid
        // The WeChat path is given the same stored token as the phone path.
        val wechattoken: String = phonetoken
        // Shared completion callback for every branch below. A false result also clears the
        // auto-login setting. Finishing afterwards removes the splash from the back stack, so Back
        // from the main screen does not return here.
        val loginhandler: (Boolean) -> Unit ={
            if (it){
                EsActivityLauncher.showMainActivity(this)
            }else{
                EsPreference.setAutoLogin(false)
                EsActivityLauncher.showMainActivity(this)
            }
            finish()
        }

        if (autologin){
            // Any login method other than these three strings, including an empty one, counts as a
            // failed login without any attempt.
            when(loginMethod) {
                "useraccount" -> EsLoginHelper.loginWithAccountPass(account,password,loginhandler)
                "phone" -> EsLoginHelper.loginWithPhoneToken(phoneno,phonetoken,loginhandler)
                "wechat" -> EsLoginHelper.loginWithWechatToken(wechatopenid,wechattoken,loginhandler)
                else -> loginhandler(false)
            }
        }else{
            loginhandler(false)
        }
    }
}
