/*
 * Builds a user's home page with two swipeable tabs: a paged list of the user's published items
 * and the user's album list. onCreateView inflates the binding and makes one child fragment per
 * tab title. It passes them to the pager adapter and links the tab bar to the pager so each tab
 * shows its title. The first tab fetches its pages through loadAuthorMeizhiList, which queries on
 * the IO dispatcher and reports back on the main thread.
 */
package com.melnoto.easyshare.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.tabs.TabLayoutMediator
import com.melnoto.easyshare.R
import com.melnoto.easyshare.adapters.EsMeizhiAdapterOfHomepagePublished
import com.melnoto.easyshare.adapters.EsViewPager2Adapter
import com.melnoto.easyshare.classes.EsMeizhiInfo
import com.melnoto.easyshare.classes.EsUser
import com.melnoto.easyshare.databinding.FragmentHomepageOtherTabBinding
import com.melnoto.easyshare.utils.EsActivityLauncher
import com.melnoto.qhesdataprovider.QhDataProvider

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class EsHomePageOtherTabFragment(user: EsUser?=null) : Fragment() {
    // The user is kept in the arguments, which the system gives back when it re-creates the fragment.
    init { arguments = Bundle().apply { putSerializable("user", user) } }
    /**
     * Read back from the arguments on each access, so it yields null when the fragment was built
     * without a user.
     */
    val user get() = arguments?.getSerializable("user") as EsUser?
    private lateinit var FMeizhiAdapter : EsMeizhiAdapterOfHomepagePublished<EsMeizhiInfo>
    private lateinit var FBinding : FragmentHomepageOtherTabBinding
    /**
     * Lazy because getString needs the fragment attached to a context; the array's size also sets
     * how many pages the pager gets.
     */
    private val mTabs: Array<String> by lazy {
        arrayOf(
            getString(R.string.work),
            getString(R.string.myalbum)
        )
    }
    private lateinit var mFragmentList: Array<Fragment>
    private lateinit var mPagerAdapter: EsViewPager2Adapter

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        FBinding = FragmentHomepageOtherTabBinding.inflate(inflater, container, false)
        FMeizhiAdapter = EsMeizhiAdapterOfHomepagePublished()
        mFragmentList = Array(mTabs.size){ position ->
            when(position){
                // user!! is evaluated only when a page is requested, so a missing user throws
                // then, not at creation.
                0 -> EsCommonMeizhiListFragment<EsMeizhiInfo>(
                    LinearLayoutManager(requireContext()),
                    EsMeizhiAdapterOfHomepagePublished(),
                    R.layout.view_empty_product2, { page, callback -> loadAuthorMeizhiList(userId = user!!.id, page, callback) },
                    { adapter, _, position ->
                        val meizhi = adapter.data[position] as EsMeizhiInfo
                        EsActivityLauncher.showMeizhiViewActivity(requireContext(), meizhi.item!!)
                    },
                )
                1 -> EsAlbumListFragment(user?.id)
                else -> EsAlbumListFragment()
            }
        }
        mPagerAdapter = EsViewPager2Adapter(this, mFragmentList)
        FBinding.viewpager.adapter = mPagerAdapter
        // The pager's adapter is set first so the mediator can create one tab per page when attach
        // runs.
        TabLayoutMediator(FBinding.tab, FBinding.viewpager) { tab, position ->
            tab.text = mTabs[position]
        }.attach()
        return FBinding.root
    }
    private fun loadAuthorMeizhiList(userId:String, page: Int, callback: (data: List<EsMeizhiInfo>, hasNextPage: Boolean) -> Unit) {
        CoroutineScope(Dispatchers.Main).launch {
            val meizhiList =
                withContext(Dispatchers.IO) { QhDataProvider.listAuthorMeizhi(userId, page) }
            // Any unsuccessful call or null result is reported as an empty list with no further
            // pages.
            if (meizhiList.success && meizhiList.result != null) {
                val data = meizhiList.result!!
                // Pages count from zero: with pageCount 3, currPage 1 gives 1 < 2, so more pages
                // follow; currPage 2 gives 2 < 2, false.
                callback.invoke(data.data, data.currPage < data.pageCount - 1)
            } else {
                callback.invoke(arrayListOf(), false)
            }
        }
    }
}
