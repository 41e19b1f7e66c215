/*
 * Builds the "My" page of the home screen: a ViewPager2 with four tabs whose titles come from
 * mTabs, linked to a TabLayout. onCreateView creates one adapter and one page fragment per tab.
 * Tabs 0, 2 and 3 get a shared list fragment fed by a paging loader, while tab 1 gets an album
 * list fragment. Row menus on tabs 0, 2 and 3 lead through a popup list and an OK/Cancel dialog to
 * deleteMeizhi. On success, the row is removed from that tab's adapter. Loaders and the delete
 * call run the data provider on the IO dispatcher and call back on Main.
 */
package com.melnoto.easyshare.fragments

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.material.tabs.TabLayoutMediator
import com.melnoto.dialogs.QhDialogs
import com.melnoto.easyshare.R
import com.melnoto.easyshare.adapters.EsMeizhiAdapterOfHomepagePublished
import com.melnoto.easyshare.adapters.EsMeizhiAdapterOfHomepageUnPublished
import com.melnoto.easyshare.adapters.EsViewPager2Adapter
import com.melnoto.easyshare.classes.EsMeizhiInfo
import com.melnoto.easyshare.databinding.FragmentHomepageMyTabBinding
import com.melnoto.easyshare.utils.EsActivityLauncher
import com.melnoto.easyshare.utils.EsPreference
import com.melnoto.qhesdataprovider.QhDataProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 在首页点击“我的”，显示的页面
 */
class EsHomePageMyTabFragment : Fragment() {

    /**
     * Lazy, because getString needs the fragment to be attached; the first read happens in
     * onCreateView. The array's size fixes the number of pages and tabs, and its order fixes which
     * branch each index takes below.
     */
    private val mTabs by lazy {
        arrayOf(getString(R.string.work), getString(R.string.myalbum), getString(R.string.label_review), getString(R.string.label_review_fail))
    }

    /**
     * ViewPager对应的Fragment页面列表
     */
    private lateinit var mFragmentList: Array<Fragment?>

    /**
     * ViewPager数据适配器
     */
    private lateinit var mPagerAdapter: EsViewPager2Adapter

    /**
     * ViewBinding对象
     */
    private lateinit var FBinding: FragmentHomepageMyTabBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding is inflated without attaching to the container, because the fragment
        // framework adds the returned root itself.
        FBinding = FragmentHomepageMyTabBinding.inflate(inflater, container, false)

        mFragmentList = arrayOfNulls(mTabs.size)
        for (index in mTabs.indices) {
            // Each loop pass declares a fresh var, so each delete lambda below refers to its own
            // tab's adapter.
            var adapter: BaseQuickAdapter<EsMeizhiInfo, BaseViewHolder>? = null
            if (index == 0) {
                // The lambda reads `adapter` when the user taps, not when it is built. By then the
                // assignment on this line has finished, so the `adapter?.` calls reach the adapter
                // created here.
                adapter = EsMeizhiAdapterOfHomepagePublished(true) { info, anchor ->
                    val menus = listOf(getString(R.string.menu_delete))
                    showOptionMenuDialog(menus, anchor) { text ->
                        if (text == getString(R.string.menu_delete)) {
                            QhDialogs.showOkCancelDialog(
                                requireContext(),
                                getString(R.string.title_meizhi_delete),
                                getString(R.string.content_meizhi_delete)
                            ) {
                                if (it == DialogInterface.BUTTON_POSITIVE) {
                                    // The row is removed only inside deleteMeizhi's callback, so a
                                    // failed delete leaves the list unchanged.
                                    deleteMeizhi(info.item!!.id) {
                                        adapter?.data?.remove(info)
                                        adapter?.notifyDataSetChanged()
                                    }
                                }
                            }
                        }
                    }
                }
            } else if (index == 1) {
                // For index 1 this adapter is not passed on, because the fragment chosen below for
                // index 1 is EsAlbumListFragment.
                adapter = EsMeizhiAdapterOfHomepagePublished()
            } else if (index == 2) {
                // Tab 2 has the same delete-only menu as tab 0, but uses the unpublished adapter.
                adapter = EsMeizhiAdapterOfHomepageUnPublished { info, anchor ->
                    val menus = listOf(getString(R.string.menu_delete))
                    showOptionMenuDialog(menus, anchor) { text ->
                        if (text == getString(R.string.menu_delete)) {
                            QhDialogs.showOkCancelDialog(
                                requireContext(),
                                getString(R.string.title_meizhi_delete),
                                getString(R.string.content_meizhi_delete)
                            ) {
                                if (it == DialogInterface.BUTTON_POSITIVE) {
                                    deleteMeizhi(info.item!!.id) {
                                        adapter?.data?.remove(info)
                                        adapter?.notifyDataSetChanged()
                                    }
                                }
                            }
                        }
                    }
                }
            } else if (index == 3) {
                // Tab 3's menu has two entries, so the handler compares the selected text against
                // both strings.
                adapter = EsMeizhiAdapterOfHomepageUnPublished { info, anchor ->
                    val menus = listOf(getString(R.string.edit), getString(R.string.menu_delete))
                    // Rejected works also offer editing.
                    showOptionMenuDialog(menus, anchor) { text ->
                        if (text == getString(R.string.edit)) {
                            // 2: 编辑模式
                            EsActivityLauncher.showMeizhiBuildActivity(
                                requireContext(),
                                2,
                                getString(R.string.meizhi_edit),
                                info.item
                            )
                        } else if (text == getString(R.string.menu_delete)) {
                            QhDialogs.showOkCancelDialog(
                                requireContext(),
                                getString(R.string.title_meizhi_delete),
                                getString(R.string.content_meizhi_delete)
                            ) {
                                if (it == DialogInterface.BUTTON_POSITIVE) {
                                    deleteMeizhi(info.item!!.id) {
                                        adapter?.data?.remove(info)
                                        adapter?.notifyDataSetChanged()
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                adapter = EsMeizhiAdapterOfHomepagePublished()
            }

            // Only index 1 falls into the first branch, since the else if chain above covers
            // indices 0 to 3 and mTabs has four entries.
            mFragmentList[index] = if (index != 0 && index != 2 && index != 3) {
                EsAlbumListFragment()
            } else {
                // The cast turns the nullable var into the non-null type the fragment expects. For
                // indices 0, 2 and 3 the branches above always assign it.
                EsCommonMeizhiListFragment(
                    LinearLayoutManager(requireContext()),
                    adapter as BaseQuickAdapter<EsMeizhiInfo, BaseViewHolder>,
                    R.layout.view_empty_product2,
                    { page, callback ->
                        if (index == 0) {
                            // The loader is picked by the captured loop index. Each index gets its
                            // own lambda, so page requests from tab 2 always reach
                            // loadReviewMeizhiList.
                            loadPublishedMeizhiList(page, callback)
                        } else if (index == 2) {
                            loadReviewMeizhiList(page, callback)
                        } else if (index == 3) {
                            loadReviewFailMeizhiList(page, callback)
                        }
                    },
                    { ada, _, position ->
                        val item = ada.data[position].item
                        // `position` indexes the adapter's current data, so it reflects removals
                        // already made by delete.
                        EsActivityLauncher.showMeizhiViewActivity(requireContext(), item!!)
                    }
                )
            }
        }

        // Every slot was filled in the loop, so requireNoNulls returns a non-null array. Any null
        // slot would make it throw.
        mPagerAdapter = EsViewPager2Adapter(this, mFragmentList.requireNoNulls())
        FBinding.viewpager.adapter = mPagerAdapter

        // The pager adapter is set first because TabLayoutMediator.attach needs the ViewPager2 to
        // have an adapter. The tab title at each position is read from mTabs.
        TabLayoutMediator(FBinding.tab, FBinding.viewpager) { tab, position ->
            tab.text = mTabs[position]
        }.attach()

        return FBinding.root
    }

    /**
     * 显示选项菜单
     */
    fun showOptionMenuDialog(options: List<String>, anchor: View, option: ((String) -> Unit)? = null) {
        // Forwards the option strings and the anchor view, and passes `option` on as the handler
        // that receives the chosen entry's text.
        QhDialogs.showPopupList(
            requireContext(),
            options,
            300,
            250,
            anchor,
            0,
            0,
            option
        )
    }

    /**
     * 加载已经发布的meizhi列表
     */
    private fun loadPublishedMeizhiList(page: Int, callback: ((List<EsMeizhiInfo>, Boolean) -> Unit)) {
        // The coroutine starts on Main so the callback, which feeds the list adapter, runs on the
        // main thread. Only the provider call moves to IO.
        CoroutineScope(Dispatchers.Main).launch {
            val result = withContext(Dispatchers.IO) {
                // The author id is read from the stored user, and `page` is passed through
                // unchanged from the list fragment.
                QhDataProvider.listAuthorMeizhi(EsPreference.getUser().id, page)
            }

            if (result.success && result.result != null) {
                val data = result.result!!
                // The second argument says whether more pages exist. With pageCount 3, currPage 1
                // gives 1 < 2 = true, and currPage 2 gives 2 < 2 = false.
                callback(data.data, data.currPage < data.pageCount - 1)
            } else {
                // On any failure the fragment gets an empty page and false, so it requests no
                // further pages.
                callback(mutableListOf(), false)
            }
        }
    }

    /**
     * 加载等待审核meizhi列表
     */
    private fun loadReviewMeizhiList(page: Int, callback: ((MutableList<EsMeizhiInfo>, Boolean) -> Unit)) {
        CoroutineScope(Dispatchers.Main).launch {
            val result = withContext(Dispatchers.IO) {
                // Same provider call as the rejected list, with only the first string argument
                // differing.
                QhDataProvider.listMyMeizhi("2", page)
            }
            if (result.success && result.result != null) {
                val data = result.result!!
                val datalist = mutableListOf<EsMeizhiInfo>()
                for (mz in data.data) {
                    // Unlike the published list, these results are wrapped one by one into new
                    // EsMeizhiInfo objects with `item` set. The delete and click handlers read
                    // `info.item`.
                    val info = EsMeizhiInfo()
                    info.item = mz
                    datalist.add(info)
                }
                callback(datalist, data.currPage < data.pageCount - 1)
            } else {
                // Failure is reported the same way as in the published loader: an empty list and
                // no further pages.
                callback(mutableListOf(), false)
            }
        }
    }

    /**
     * 加载拒绝审核meizhi列表
     */
    private fun loadReviewFailMeizhiList(page: Int, callback: ((MutableList<EsMeizhiInfo>, Boolean) -> Unit)) {
        CoroutineScope(Dispatchers.Main).launch {
            val result = withContext(Dispatchers.IO) {
                // The first argument here is "5", where the review loader passes "2". The rest of
                // the call and the mapping are the same.
                QhDataProvider.listMyMeizhi("5", page)
            }
            if (result.success && result.result != null) {
                val data = result.result!!
                val datalist = mutableListOf<EsMeizhiInfo>()
                for (mz in data.data) {
                    val info = EsMeizhiInfo()
                    info.item = mz
                    datalist.add(info)
                }
                // Uses the same has-more rule as the other loaders: true while currPage is below
                // pageCount - 1.
                callback(datalist, data.currPage < data.pageCount - 1)
            } else {
                callback(mutableListOf(), false)
            }
        }
    }

    /**
     * 删除meizhi
     */
    private fun deleteMeizhi(meizhiid: String, callback: () -> Unit) {
        // Runs on Main so the callback, which changes adapter data and refreshes it, runs on the
        // main thread.
        CoroutineScope(Dispatchers.Main).launch {
            val result = withContext(Dispatchers.IO) {
                QhDataProvider.deleteMeizhi(meizhiid)
            }
            // The callback runs only when the call succeeded and returned a result. Otherwise
            // nothing happens, and the user gets no message.
            if (result.success && result.result != null) {
                callback()
            }
        }
    }

}
