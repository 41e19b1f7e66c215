/*
 * Fills an about screen with the app's label and version name, both read from the package manager.
 * The agreement and privacy rows open the policy screen with a title string and a URL taken from
 * manifest meta-data.
 */
package com.melnoto.easyshare.activities

import com.melnoto.easyshare.R
import com.melnoto.easyshare.databinding.ActivityAboutBinding
import com.melnoto.easyshare.utils.EsActivityLauncher
import com.melnoto.easyshare.utils.getMetaString
import com.galvotec.fycommon.FyBaseActivity
import com.galvotec.fycommon.utils.FyStatusBarUtils

class EsAboutActivity : FyBaseActivity() {
    private lateinit var FBinding: ActivityAboutBinding
    override fun getTransparentStatus() = true

    override fun SetContentView() {
        FBinding = ActivityAboutBinding.inflate(layoutInflater,null,false)
        setContentView(FBinding.root)
    }

    /**
     * Relies on SetContentView having run first, because FBinding is lateinit and is only assigned
     * there.
     */
    override fun InitActivity() {
        super.InitActivity()
        FyStatusBarUtils.setStatusBarLightMode(this)
        // The label is looked up by its resource id, so the shown name follows the current
        // locale's string resources.
        FBinding.appname.text=getString(packageManager.getPackageInfo(packageName,0).applicationInfo.labelRes)
        FBinding.txtVersion.text = packageManager.getPackageInfo(packageName,0).versionName
        // Each row passes its own localized title and its own meta-data key, so the two rows
        // differ only in these two values.
        FBinding.pnlAgreement.setOnClickListener{
            EsActivityLauncher.showPolicyActivity(this,getString(R.string.policy_service),getMetaString(application,"policy_service_url").toString())
        }
        FBinding.pnlPrivacy.setOnClickListener{
            EsActivityLauncher.showPolicyActivity(this,getString(R.string.policy_privacy),getMetaString(application,"policy_privacy_url").toString())
        }
        FBinding.btnBack.setOnClickListener {
            finish()
        }
    }
}
