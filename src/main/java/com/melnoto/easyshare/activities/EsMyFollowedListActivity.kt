/*
 * Shows two fragment pages in a swipeable pager with a tab strip above it, and a back button that
 * closes the screen. The pager adapter gets the fixed fragment array, and the tab mediator labels
 * each tab from the title array at the same position. InitActivity uses the binding that
 * SetContentView creates, so SetContentView must run first.
 */
package com.melnoto.easyshare.activities

import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.melnoto.easyshare.R
import com.melnoto.easyshare.adapters.EsViewPager2Adapter
import com.melnoto.easyshare.databinding.ActivityMyfollowedListBinding
import com.melnoto.easyshare.fragments.EsFollowedMeFragment
import com.melnoto.easyshare.fragments.EsMyFollowedFragment
import com.galvotec.fycommon.FyBaseActivity
import com.galvotec.fycommon.utils.FyStatusBarUtils

class EsMyFollowedListActivity : FyBaseActivity() {
    private lateinit var FBinding: ActivityMyfollowedListBinding
    override fun getTransparentStatus() = true

    /**
     * Array order sets the page order: index 0 is the first page and takes the first entry of
     * mTabTitles.
     */
    val mFragmentList: Array<Fragment> =
        arrayOf<Fragment>(
            EsMyFollowedFragment(),
            EsFollowedMeFragment()
        )

    // Resolved lazily: string resources are not available before the activity is attached
    val mTabTitles by lazy {
        arrayOf(
            getString(R.string.follow),
            getString(R.string.fan)
        )
    }


    override fun SetContentView() {
        FBinding = ActivityMyfollowedListBinding.inflate(layoutInflater, null, false)
        setContentView(FBinding.root)
    }

    override fun InitActivity() {
        super.InitActivity()

        FyStatusBarUtils.setStatusBarLightMode(this)

        FBinding.viewpager.adapter = EsViewPager2Adapter(this, mFragmentList)

        // The strategy looks up mTabTitles by page position, so both arrays must keep the same
        // order and length: the page at position 1 gets the title at index 1.
        TabLayoutMediator(
            FBinding.tab,
            FBinding.viewpager,
            TabLayoutMediator.TabConfigurationStrategy { tab: TabLayout.Tab, position: Int ->
                tab.text = mTabTitles[position]
            }).attach()

        FBinding.btnBack.setOnClickListener {
            finish()
        }
    }

}
