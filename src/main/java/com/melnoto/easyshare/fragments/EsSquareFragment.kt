/*
 * Builds a four-tab pager: a paged follow feed plus three EsSquareTabFragment pages. Each page
 * loads its data from QhDataProvider on the IO dispatcher and hands it back on the main thread,
 * and each gets callbacks that toggle the one shared swipe-refresh spinner. Selecting a tab stores
 * that page's refresh function in the companion's OnSwipeRefresh, which both the swipe listener
 * and the login broadcast receiver call. The page lambdas touch FBinding, so they must not run
 * before onCreateView, and the receiver registered there is removed in onDestroy.
 */
package com.melnoto.easyshare.fragments

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.melnoto.easyshare.R
import com.melnoto.easyshare.adapters.EsViewPager2Adapter
import com.melnoto.easyshare.common.EsConsts
import com.melnoto.easyshare.databinding.FragmentSquareBinding
import com.melnoto.easyshare.interfaces.IEsRefreshFragment
import com.melnoto.easyshare.utils.EsActivityLauncher
import com.melnoto.qhesdataprovider.QhDataProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class EsSquareFragment : Fragment() {
    /**
     * The pages are created with the fragment, and their order must match mTabTitles; position 0
     * is cast to EsSquareItemFragment elsewhere.
     */
    private val mFragmentList: Array<Fragment> = arrayOf(
        EsSquareItemFragment(
            true,
            { page, func ->
                CoroutineScope(Dispatchers.Main).launch {
                    val request = withContext(Dispatchers.IO) {
                        QhDataProvider.listFollowedMeizhi(page)
                    }
                    if (request.success && request.result != null) {
                        // With currPage 2 and pageCount 3, 2 < 2 is false, so the feed reports no
                        // further page.
                        val hasMore =
                            request.result!!.currPage < request.result!!.pageCount - 1
                        func(request.result!!.data, hasMore)
                    } else func(emptyList(), false)
                }
            }, null,
            {
                FBinding.refreshLayout.isRefreshing = true
            },
            {
                FBinding.refreshLayout.isRefreshing = false
            }),
        EsSquareTabFragment(
            TabType.Find,
            { func ->
                CoroutineScope(Dispatchers.Main).launch {
                    val request = withContext(Dispatchers.IO) {
                        QhDataProvider.listRectags()
                    }
                    // Unlike the follow feed, a failed request here never calls func, so the page
                    // keeps whatever it already shows.
                    if (request.success && request.result != null) {
                        func(request.result!!)
                    }
                }
            },
            {
                FBinding.refreshLayout.isRefreshing = true
            },
            {
                FBinding.refreshLayout.isRefreshing = false
            }),
        EsSquareTabFragment(
            TabType.infomatization,
            { func ->
                CoroutineScope(Dispatchers.Main).launch {
                    val request = withContext(Dispatchers.IO) {
                        QhDataProvider.listCats2(0)
                    }
                    if (request.success && request.result != null) {
                        func(request.result!!)
                    }
                }
            },
            {
                FBinding.refreshLayout.isRefreshing = true
            },
            {
                FBinding.refreshLayout.isRefreshing = false
            }),
        EsSquareTabFragment(
            TabType.Industry,
            { func ->
                CoroutineScope(Dispatchers.Main).launch {
                    val request = withContext(Dispatchers.IO) {
                        QhDataProvider.listCats2(1)
                    }
                    if (request.success && request.result != null) {
                        func(request.result!!)
                    }
                }
            },
            {
                FBinding.refreshLayout.isRefreshing = true
            },
            {
                FBinding.refreshLayout.isRefreshing = false
            }),
    )
    /**
     * Lazy because getString needs the fragment attached; it is first read by the
     * TabLayoutMediator below.
     */
    private val mTabTitles by lazy {
        arrayOf(
            getString(R.string.follow),
            getString(R.string.find),
            getString(R.string.infomatization),
            getString(R.string.industry)
        )
    }

    private lateinit var FBinding: FragmentSquareBinding
    private lateinit var mPagerAdapter: EsViewPager2Adapter;
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        FBinding = FragmentSquareBinding.inflate(inflater, container, false)
        FBinding.searchview.setOnClickListener {
            EsActivityLauncher.showMeizhiSearchActivity(requireContext())
        }
        // The adapter gets these same instances, so mFragmentList[position] is the page the pager
        // shows at that position.
        mPagerAdapter = EsViewPager2Adapter(this, mFragmentList)
        FBinding.viewpager.setAdapter(mPagerAdapter)
        // The login prompt on the follow tab is only shown once that tab has been left at least once
        var canShowLoginActivity = false;
        FBinding.tab.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                val fragment = mFragmentList[tab.position]
                if (fragment is IEsRefreshFragment) {
                    // OnSwipeRefresh lives in the companion object, so the last registered
                    // function is shared by all instances of this fragment.
                    OnSwipeRefresh = fragment.registerRefreshFunc()
                }
                if (tab.position == 0) {
                    if (!QhDataProvider.isLogined() && canShowLoginActivity) {
                        EsActivityLauncher.showLoginActivity(requireContext())
                        // The empty view is inflated without a parent; its button opens the login
                        // screen again if the automatic prompt was dismissed.
                        val view = layoutInflater.inflate(R.layout.view_empty_square_follows, null)
                        val view_login = view.findViewById<View>(R.id.btn_login)
                        view_login.setOnClickListener {
                            EsActivityLauncher.showLoginActivity(
                                requireContext()
                            )
                        }
                        val itemFragment = mFragmentList[0] as EsSquareItemFragment
                        itemFragment.setEmptyView(view)
                    }
                }
                // If the page has no view yet, fragment.view is null and no resize happens.
                updatePagerHeightForChild(fragment.view, FBinding.viewpager)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.position == 0) {
                    canShowLoginActivity = true
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
                val fragment = mFragmentList[tab.position]
                if (fragment is IEsRefreshFragment) {
                    OnSwipeRefresh = fragment.registerRefreshFunc()
                }
                updatePagerHeightForChild(fragment.view, FBinding.viewpager)
            }
        })
        TabLayoutMediator(FBinding.tab, FBinding.viewpager) { tab: TabLayout.Tab, position: Int ->
            tab.text = mTabTitles[position]
        }.attach()
        // Tab 1 becomes the starting page; if tab 0 was selected when the mediator attached, this
        // switch unselects it and sets canShowLoginActivity.
        val tab = FBinding.tab.getTabAt(1)
        if (tab != null) FBinding.tab.selectTab(tab)
        // The spinner appears scaled and moves from 100 to 300 pixels from the top.
        FBinding.refreshLayout.setProgressViewOffset(true, 100, 300);
        FBinding.refreshLayout.setOnRefreshListener {
            OnSwipeRefresh?.invoke()
            // The spinner is stopped at once; pages show it during their own loads through the
            // start and stop callbacks passed in mFragmentList.
            FBinding.refreshLayout.isRefreshing = false
        }
        requireContext().registerReceiver(UserInfoReceiver, IntentFilter(EsConsts.BROADCAST_LOGINED))
        return FBinding.root
    }

    // Resizes the pager to the measured height of the shown page
    private fun updatePagerHeightForChild(view: View?, pager: ViewPager2) {
        // Posting waits for a layout pass, so view.width holds the real width when measured.
        view?.post {
            val wMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                view.width,
                View.MeasureSpec.EXACTLY
            )
            // An UNSPECIFIED height lets the page report its full content height, for example
            // width 1080 EXACTLY with height unbounded.
            val hMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                0,
                View.MeasureSpec.UNSPECIFIED
            )
            view.measure(wMeasureSpec, hMeasureSpec)
            // The layout params are set only on a change, which avoids asking for a new layout
            // when the height is already right.
            if (pager.layoutParams.height != view.measuredHeight) {
                val layoutParams: ViewGroup.LayoutParams = pager.layoutParams
                layoutParams.height = view.measuredHeight
                pager.layoutParams = layoutParams
            }
        }
    }

    override fun onDestroy() {
        requireContext().unregisterReceiver(UserInfoReceiver);
        super.onDestroy()
    }

    /**
     * The receiver is created with the fragment, so it exists before onCreateView registers it.
     */
    private val UserInfoReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            if (intent.action == EsConsts.BROADCAST_LOGINED) {
                val fragment = mFragmentList[0] as EsSquareItemFragment
                // After login, the follow page swaps its login prompt for a plain empty view. The
                // refresh that follows runs whichever page registered last, not always the follow
                // page.
                fragment.setEmptyView(R.layout.view_empty_product)
                OnSwipeRefresh?.invoke()
            }
        }

    }

    companion object {
        /**
         * This stays null until a page that implements IEsRefreshFragment is selected, so both
         * callers use a safe call.
         */
        var OnSwipeRefresh: (() -> Unit)? = null
        /**
         * The new JVM name keeps this method from clashing with the setter Kotlin generates for
         * OnSwipeRefresh.
         */
        @JvmName("assignOnSwipeRefresh") fun setOnSwipeRefresh(value: (() -> Unit)?) { OnSwipeRefresh = value }
    }
}
