/*
 * Shows one build-step fragment chosen by the launching intent and switches to the success
 * fragment when a publish-success broadcast arrives. InitActivity reads the optional meizhi and
 * title extras, builds all four fragments up front and shows the one at the index given by the
 * type extra. It also registers the receiver, which onDestroy unregisters. Every swap goes through
 * setFragment, which replaces the fragments container, or shows a toast and finishes if the
 * fragment manager is already destroyed.
 */
package com.melnoto.easyshare.activities

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.melnoto.easyshare.classes.EsMeizhi
import com.melnoto.easyshare.common.EsConsts
import com.melnoto.easyshare.databinding.ActivityMeizhiBuildBinding
import com.melnoto.easyshare.fragments.EsBuildFragment
import com.melnoto.easyshare.fragments.EsBuildFromDiskFragment
import com.melnoto.easyshare.fragments.EsBuildFromFileFragment
import com.melnoto.easyshare.fragments.EsBuildSuccessFragment
import com.melnoto.meizhi.R
import com.galvotec.fycommon.FyBaseActivity
import com.galvotec.fycommon.utils.FyStatusBarUtils

class EsMeizhiBuildActivity : FyBaseActivity() {
    private lateinit var FBinding: ActivityMeizhiBuildBinding
    override fun SetContentView() {
        FBinding=ActivityMeizhiBuildBinding.inflate(layoutInflater, null, false)
        setContentView(FBinding.root)
    }

    private var TransparentStatus = true
    /**
     * Set only when the intent carries a meizhi extra, and passed only to the from-disk fragment
     * at index 2.
     */
    private var initMeizhi:EsMeizhi? = null
    private lateinit var fragments:ArrayList<Fragment>
    private lateinit var publishReceiver: BroadcastReceiver
    override fun getTransparentStatus(): Boolean { return TransparentStatus }
    override fun setTransparentStatus(TransparentStatus: Boolean) { this.TransparentStatus = TransparentStatus }
    override fun InitActivity() {
        super.InitActivity()
        FyStatusBarUtils.setStatusBarLightMode(this)
        val extra=intent.getSerializableExtra("meizhi")
        if (extra!=null)
            // The extra must be an EsMeizhi, or this cast throws ClassCastException.
            initMeizhi=extra as EsMeizhi
        // This order fixes what the type extra means, and the receiver relies on index 3 being the
        // success fragment.
        fragments = arrayListOf(EsBuildFragment(), EsBuildFromFileFragment(), EsBuildFromDiskFragment(initMeizhi), EsBuildSuccessFragment())
        // Defaults to 0 when there is no type extra; a value outside 0..3 throws
        // IndexOutOfBoundsException.
        val fragment=fragments[intent.getIntExtra("type",0)]
        setFragment(fragment)
        val title=intent.getStringExtra("title")
        if (title!=null) FBinding.labelTitle.text = title
        FBinding.btnBack.setOnClickListener { finish() }

        // The instance is kept in publishReceiver so onDestroy can unregister this same object.
        registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent) {
                if (intent.action==EsConsts.BROARD_CAST_PUBLISH_SUCCESS) {
                    setFragment(fragments[3])
                }
            }
        }.also { publishReceiver = it }, IntentFilter(EsConsts.BROARD_CAST_PUBLISH_SUCCESS))

        val permission = arrayOf(
            Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_NETWORK_STATE)

        // Runtime permission requests exist only from API 23 (M), hence the version check; the
        // request code is 200.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(permission, 200)
        }
    }

    private fun setFragment(fragment: Fragment) {
        if (!supportFragmentManager.isDestroyed) {
            val transaction=supportFragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.page_slide_in_right, R.anim.page_slide_out_left, R.anim.page_slide_in_left, R.anim.page_slide_out_right)
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
            // The replacement is not added to the back stack, so Back leaves the activity instead
            // of returning to an earlier step.
            transaction.replace(com.melnoto.easyshare.R.id.fragments, fragment)
            // Allows the swap even after the activity state is saved, for example when the publish
            // broadcast arrives in the background, where commit would throw.
            transaction.commitAllowingStateLoss()
        } else {
            ShowToast("发布成功")
            finish()
        }
    }

    override fun onDestroy() {
        // Pairs with registerReceiver in InitActivity; leaving the receiver registered would leak
        // this activity.
        unregisterReceiver(publishReceiver)
        super.onDestroy()
    }
}
