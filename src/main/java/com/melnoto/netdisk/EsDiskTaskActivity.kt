/*
 * Activity that shows upload and download task lists as two pages of a view pager. The tab strip
 * is bound to that pager, and a back button closes the activity. Page titles come from string
 * resources, and pages come from fragment instances created once with the activity. InitActivity
 * reads FBinding, which is only assigned in SetContentView, so SetContentView must run first.
 */
package com.melnoto.netdisk

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.melnoto.netdisk.databinding.ActivityDiskTaskBinding
import com.melnoto.netdisk.fragments.EsDownloadFragment
import com.melnoto.netdisk.fragments.EsUploadFragment
import com.galvotec.fycommon.FyBaseActivity
import com.galvotec.fycommon.utils.FyStatusBarUtils

class EsDiskTaskActivity : FyBaseActivity() {
    private lateinit var FBinding: ActivityDiskTaskBinding

    override fun SetContentView() {
        FBinding = ActivityDiskTaskBinding.inflate(layoutInflater, null , false)
        setContentView(FBinding.root)
    }

    /**
     * Starts true and is handed to the base activity through getTransparentStatus.
     */
    private var TransparentStatus = true
    override fun getTransparentStatus() = TransparentStatus

    override fun setTransparentStatus(b: Boolean) {
        TransparentStatus = b
    }

    /**
     * Lazy because getString needs the activity's resources, which are not available while the
     * activity is being constructed.
     */
    private val FTabs: Array<String> by lazy {
        arrayOf(
            getString(
                R.string.file_upload
            ), getString(R.string.file_download)
        )
    }
    /**
     * Index order must match FTabs so each title sits on its page: 0 is upload and 1 is download.
     */
    private val FFragments: Array<Fragment> = arrayOf(EsUploadFragment(), EsDownloadFragment())

    private inner class MyPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        override fun getCount(): Int {
            return FFragments.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return FTabs[position]
        }

        // Returns the stored instance for that position each time rather than creating a new
        // fragment.
        override fun getItem(position: Int): Fragment {
            return FFragments[position]
        }
    }

    override fun InitActivity() {
        super.InitActivity()
        FyStatusBarUtils.setStatusBarLightMode(this)
        FBinding.viewpager.adapter = MyPagerAdapter(supportFragmentManager)
        FBinding.tab.setViewPager(FBinding.viewpager)

        FBinding.btnBack.setOnClickListener { finish() }
    }
}
