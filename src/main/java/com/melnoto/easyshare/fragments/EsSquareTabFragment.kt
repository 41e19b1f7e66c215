/*
 * Shows a tab strip and pager of category pages, built only once the injected category lister
 * hands back names. Each page loads its items through QhDataProvider on the IO dispatcher and
 * reports whether more pages follow. Selecting or reselecting a tab gives that page's refresh
 * function to EsSquareFragment and to a static map keyed by category name, then resizes the pager
 * to the page's measured height. The outer scroller starts the selected page's autoload when it
 * reaches its bottom. Categories and pages are assigned later in a callback, so code that runs
 * outside it checks they are initialized.
 */
package com.melnoto.easyshare.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.melnoto.easyshare.adapters.EsViewPager2Adapter
import com.melnoto.easyshare.databinding.FragmentSquareTabBinding
import com.melnoto.easyshare.interfaces.IEsRefreshFragment
import com.melnoto.qhesdataprovider.QhDataProvider

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * listCats is given a callback and must call it with the category names; without listCats no tabs
 * or pages are built. loading and loaded are passed unchanged to every page.
 */
class EsSquareTabFragment(
    val tabType: TabType? = null,
    val listCats: ((_cats: (Array<String>) -> Unit) -> Unit)? = null,
    val loading: (() -> Unit)? = null,
    val loaded: (() -> Unit)? = null,
) : Fragment(), IEsRefreshFragment {

    companion object {
        /**
         * Shared by every instance and keyed by category name, so two instances holding the same
         * category overwrite each other's entry.
         */
        private val OnNewPublishMap: HashMap<String, () -> Unit> = HashMap()
        fun getOnNewPublishMap(): HashMap<String, () -> Unit> {
            return OnNewPublishMap
        }
    }

    private lateinit var FBinding: FragmentSquareTabBinding
    private lateinit var mFragmentList: Array<Fragment>
    private lateinit var mCates: Array<String>
    private lateinit var mPagerAdapter: EsViewPager2Adapter


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        FBinding = FragmentSquareTabBinding.inflate(inflater, container, false)
        // Filled by each page through its second constructor lambda, keyed by page index, and read
        // by the scroll listener below.
        val autoloadMap = HashMap<Int, () -> Unit>()
        var selectTabIndex = 0

        listCats?.let { _listCats ->
            _listCats {
                // The names can arrive after the fragment has been detached, and in that case
                // nothing is built.
                if (!isAdded) return@_listCats
                mCates = it
                mFragmentList = Array(mCates.size, { i ->
                    EsSquareItemFragment(needLogin = false, loadData = { page, callback ->
                        CoroutineScope(Dispatchers.Main).launch {
                            mCates[i]?.let {
                                val result = withContext(Dispatchers.IO) {
                                    // Find uses its own query. Every other tab type, including a
                                    // null one, uses the category query, whose second argument is
                                    // 0 only for infomatization.
                                    if (tabType == TabType.Find) {
                                        QhDataProvider.listFindMeizhi(it, page)
                                    } else {
                                        QhDataProvider.listCategoryMeizhi2(
                                            0,
                                            if (tabType == TabType.infomatization) 0 else 1,
                                            it,
                                            page
                                        )
                                    }
                                }
                                if (result.success && result.result != null) {
                                    // More pages remain while currPage is below pageCount - 1; for
                                    // example with pageCount 3, currPage 1 gives true and currPage
                                    // 2 gives false.
                                    callback(
                                        result.result!!.data,
                                        if (result.result!!.currPage < result.result!!.pageCount - 1) true else false
                                    )
                                } else {
                                    // A failed call or a null result ends paging for that page
                                    // with no items.
                                    callback(emptyList(), false)
                                }
                            }
                        }
                    }, {
                        autoloadMap[i] = it
                    }, loading, loaded)
                })
                mPagerAdapter = EsViewPager2Adapter(this, mFragmentList)
                FBinding.viewpager.adapter = mPagerAdapter
                FBinding.tab.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                    override fun onTabSelected(tab: TabLayout.Tab) {
                        selectTabIndex = tab.position
                        // registerRefreshFunc is called twice here, so the swipe handler and the
                        // map each get their own function object.
                        if (mFragmentList[tab.position] is IEsRefreshFragment) {
                            (mFragmentList[tab.position] as IEsRefreshFragment)
                                .let {
                                    EsSquareFragment.Companion.setOnSwipeRefresh(it.registerRefreshFunc())
                                    getOnNewPublishMap()[mCates[tab.position]] = it.registerRefreshFunc()
                                }
                        }
                        // The page's view is null until the pager has created it, and then no
                        // resize happens.
                        updatePagerHeightForChild(mFragmentList[tab.position].view, FBinding.viewpager);
                    }

                    override fun onTabUnselected(tab: TabLayout.Tab) {
                    }

                    // Repeats the selection work, so tapping the current tab registers its refresh
                    // again.
                    override fun onTabReselected(tab: TabLayout.Tab) {
                        selectTabIndex = tab.position
                        if (mFragmentList[tab.position] is IEsRefreshFragment) {
                            (mFragmentList[tab.position] as IEsRefreshFragment)
                                .let {
                                    EsSquareFragment.Companion.setOnSwipeRefresh(it.registerRefreshFunc())
                                    getOnNewPublishMap()[mCates[tab.position]] = it.registerRefreshFunc()
                                }
                        }
                        updatePagerHeightForChild(mFragmentList[tab.position].view, FBinding.viewpager);
                    }
                })
                // Attached after the adapter is set, so one tab is made per category, titled from
                // mCates.
                TabLayoutMediator(
                    FBinding.tab,
                    FBinding.viewpager
                ) { tab, position -> tab.text = mCates[position] }.attach()
            }
        }
        // Runs whether or not categories have arrived, scrolling the content down by the tab
        // strip's height plus 10 px.
        FBinding.scroller.postDelayed({
            FBinding.scroller.scrollTo(0, FBinding.tab.height + 10)
        }, 500)
        FBinding.scroller.setOnScrollChangeListener(View.OnScrollChangeListener { it, _, scrollY, _, _ ->
            val view = it as ViewGroup
            // The bottom is reached only when scrollY equals exactly the child's height minus the
            // viewport's height.
            if (scrollY == (view.getChildAt(0).measuredHeight - view.measuredHeight)) {
                // selectTabIndex starts at 0, so before any selection the first page autoloads. An
                // index with no stored function does nothing.
                autoloadMap[selectTabIndex]?.invoke()
            }
        })
        return FBinding.root
    }

    // Selecting this tab on the square hands over the refresh of whichever page it shows when pulled.
    override fun registerRefreshFunc(): () -> Unit = {
        if (::mFragmentList.isInitialized) (mFragmentList[FBinding.viewpager.currentItem] as IEsRefreshFragment).registerRefreshFunc()()
    }

    /**
     * Posts the work so the view has its width, measures it at that exact width with unbounded
     * height, and sets the pager's height only when it differs.
     */
    private fun updatePagerHeightForChild(view: View?, pager: ViewPager2) {
        view ?: return

        view.post {
            val wMeasureSpec =
                View.MeasureSpec.makeMeasureSpec(view.width, View.MeasureSpec.EXACTLY)
            val hMeasureSpec =
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            view.measure(wMeasureSpec, hMeasureSpec)

            if (pager.layoutParams.height != view.measuredHeight) {
                pager.layoutParams = (pager.layoutParams).also { lp ->
                    lp.height = view.measuredHeight
                }
            }
        }
    }
}
