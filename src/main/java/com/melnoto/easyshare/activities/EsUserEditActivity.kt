/*
 * Thin host screen for user editing. It puts EsUserEditFragment into the userfragment container,
 * uses a transparent status bar in light mode, and closes on the back button. All editing logic
 * lives in the fragment.
 */
package com.melnoto.easyshare.activities

import com.melnoto.easyshare.R
import com.melnoto.easyshare.databinding.ActivityUsereditBinding
import com.melnoto.easyshare.fragments.EsUserEditFragment
import com.galvotec.fycommon.FyBaseActivity
import com.galvotec.fycommon.utils.FyStatusBarUtils

class EsUserEditActivity : FyBaseActivity() {
    private lateinit var FBinding: ActivityUsereditBinding

    override fun getTransparentStatus() = true

    override fun SetContentView() {
        FBinding = ActivityUsereditBinding.inflate(layoutInflater, null, false)
        setContentView(FBinding.root)
    }

    override fun InitActivity() {
        super.InitActivity()

        FyStatusBarUtils.setStatusBarLightMode(this)
        val userfragment = EsUserEditFragment()
        // replace removes any fragment already in the container, so it holds a single
        // EsUserEditFragment.
        supportFragmentManager.beginTransaction().replace(R.id.userfragment, userfragment).commit()

        FBinding.btnBack.setOnClickListener {
            finish()
        }
    }

}
