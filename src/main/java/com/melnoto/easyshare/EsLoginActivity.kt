/*
 * Login screen that draws full-screen, into the display cutout, and shows one of two login
 * fragments in the container with id fragment. SetContentView sets the window flags and then
 * inflates the binding, so it must run before InitActivity, which uses FBinding. The title label's
 * text is the only record of which login fragment is showing, and tapping the title swaps to the
 * other one.
 */
package com.melnoto.easyshare

import android.os.Build
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.melnoto.easyshare.databinding.ActivityLoginBinding
import com.melnoto.easyshare.fragments.EsLoginByAccountFragment
import com.melnoto.easyshare.fragments.EsLoginByPhoneFragment
import com.galvotec.fycommon.FyBaseActivity

class EsLoginActivity : FyBaseActivity() {
    /**
     * Set in SetContentView; any access before that throws because it is lateinit.
     */
    private lateinit var FBinding : ActivityLoginBinding

    /**
     * Starts as true and is read by the base class through getTransparentStatus.
     */
    private var TransparentStatus = true

    override fun getTransparentStatus(): Boolean {
        return TransparentStatus
    }

    override fun setTransparentStatus(value: Boolean) {
        TransparentStatus = value
    }

    override fun SetContentView() {
        // 全屏显示
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
        // 延伸显示区到刘海区域
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val layoutParams = window.attributes
            layoutParams.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            window.attributes = layoutParams
        }

        FBinding = ActivityLoginBinding.inflate(layoutInflater, null, false)
        setContentView(FBinding.root)
    }

    override fun InitActivity() {
        super.InitActivity()

        //点击标题切换登录方式
        FBinding.labelTitle.setOnClickListener {
            // If the title reads login_pass, the phone fragment is showing, so switch to the
            // account fragment and relabel the title as login_phone.
            if (FBinding.labelTitle.text.toString() == getString(R.string.login_pass)) {
                FBinding.labelTitle.text = getString(R.string.login_phone)
                setFragment(EsLoginByAccountFragment())
            } else {
                FBinding.labelTitle.text = getString(R.string.login_pass)
                setFragment(EsLoginByPhoneFragment())
            }
        }
        //默认使用账号登录
        FBinding.labelTitle.text = getString(R.string.login_phone)
        setFragment(EsLoginByAccountFragment())

        FBinding.btnBack.setOnClickListener { finish() }
    }


    /**
     * Each call swaps in a new fragment instance, so fields held by the previous fragment are not
     * carried over.
     */
    private fun setFragment(fragment: Fragment) {
        // 首先获取一个FragmentTransaction类的对象
        val transaction = supportFragmentManager.beginTransaction()
            .setCustomAnimations(com.melnoto.meizhi.R.anim.page_slide_in_right, com.melnoto.meizhi.R.anim.page_slide_out_left,com.melnoto.meizhi.R.anim.page_slide_in_left, com.melnoto.meizhi.R.anim.page_slide_out_right)
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
            transaction.replace(R.id.fragment, fragment)
        // The commit runs later, not immediately, so the new fragment is not attached yet when
        // this returns.
        transaction.commit()
    }
}
