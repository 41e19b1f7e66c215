/*
 * Shows a generic, paged list that fills itself page by page through a caller-supplied loader and
 * reloads from the first page on pull-to-refresh or on a delete broadcast. The view set-up wires
 * the caller's adapter and layout manager, then starts the first load 200 ms later. Later pages
 * come through the adapter's load-more module, and every load callback advances the shared page
 * counter FPage. The broadcast receiver is registered while the view is built and unregistered in
 * onDestroy.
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
import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.animation.SlideInBottomAnimation
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melnoto.easyshare.R
import com.melnoto.easyshare.adapters.EsMeizhiAdapterOfFav
import com.melnoto.easyshare.common.EsConsts
import com.melnoto.easyshare.databinding.FragmentMeizhiListBinding

/**
 * loadData gets the page index to fetch and a completion callback. The loader must call it with
 * that page's items and whether more pages remain.
 */
class EsCommonMeizhiListFragment<T>(
    val layoutManager: LinearLayoutManager,
    val meizhiAdapter: BaseQuickAdapter<T, BaseViewHolder>,
    val emptyLayoutId: Int,
    val loadData: (Int, (List<T>, Boolean) -> Unit) -> Unit,
    val onItemClick: (BaseQuickAdapter<T, BaseViewHolder>, View, position: Int) -> Unit
) : Fragment() {
    /**
     * The system re-creates a saved fragment with no arguments, as its lambdas cannot be saved: that
     * one shows an empty list until its host, which builds this fragment anew each time, replaces it.
     */
    constructor() : this(LinearLayoutManager(null), EsMeizhiAdapterOfFav(), R.layout.view_empty_product, { _, _ -> }, { _, _, _ -> })
    lateinit var FBinding: FragmentMeizhiListBinding
    /**
     * Page index of the next request. Because each completion raises it by one, pages are
     * requested 0, 1, 2 and so on, and resetList sets it back to 0.
     */
    var FPage = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        FBinding = FragmentMeizhiListBinding.inflate(inflater, container, false)
        FBinding.meizhiList.adapter = meizhiAdapter
        FBinding.meizhiList.layoutManager = layoutManager
        meizhiAdapter.setEmptyView(emptyLayoutId)
        meizhiAdapter.setOnItemClickListener { adapter, view, position ->
            onItemClick(adapter as BaseQuickAdapter<T, BaseViewHolder>, view, position)
        }
        // Fires when the list scrolls to its end and asks for FPage. Its items are appended after
        // the existing rows rather than replacing them.
        meizhiAdapter.loadMoreModule.setOnLoadMoreListener {
            loadData(FPage) { repos, hasMore ->
                meizhiAdapter.data.addAll(repos)
                // The appended rows stand at the end of the data and are notified as inserted there:
                // with 20 rows shown and 5 new ones, positions 20 through 24.
                for (position in meizhiAdapter.data.size - repos.size until meizhiAdapter.data.size) {
                    meizhiAdapter.notifyItemInserted(position)
                }
                // The loading footer is closed first. When hasMore is false, loadMoreEnd then
                // stops any further load-more requests.
                meizhiAdapter.loadMoreModule.loadMoreComplete()
                if (!hasMore) {
                    meizhiAdapter.loadMoreModule.loadMoreEnd()
                }
                ++FPage
            }
        }
        meizhiAdapter.adapterAnimation = SlideInBottomAnimation()

        FBinding.refreshLayout.setOnRefreshListener {
            resetList()
            // The spinner is cleared as soon as resetList returns, not when its data arrives.
            FBinding.refreshLayout.isRefreshing = false
        }

        // Delayed first load that shows the refresh spinner until its data arrives. It redraws the
        // whole list, since the list starts empty.
        FBinding.meizhiList.postDelayed({
            FBinding.refreshLayout.isRefreshing = true
            loadData(FPage) { repos, hasMore ->
                ++FPage
                meizhiAdapter.data.addAll(repos)
                meizhiAdapter.notifyDataSetChanged()
                FBinding.refreshLayout.isRefreshing = false
                if (!hasMore) {
                    meizhiAdapter.loadMoreModule.loadMoreEnd()
                }
            }
        }, 200)
        // Every broadcast carrying the delete action reloads the list from page 0.
        requireContext().registerReceiver(MeizhiDeleteReceiver, IntentFilter(EsConsts.BROARD_CAST_MEIZHI_DELETE))
        return FBinding.root
    }

    /**
     * The old rows stay visible until the new first page arrives, and only then are they replaced.
     * loadMoreToLoading re-enables paging when more pages exist, since an earlier loadMoreEnd may
     * have turned it off.
     */
    fun resetList() {
        FPage = 0
        loadData(FPage) { repos, hasMore ->
            ++FPage
            meizhiAdapter.data.clear()
            meizhiAdapter.data.addAll(repos)
            meizhiAdapter.notifyDataSetChanged()
            if (hasMore) {
                meizhiAdapter.loadMoreModule.loadMoreToLoading()
            }
        }
    }

    fun setEmptyView(emptyView: View) {
        meizhiAdapter.setEmptyView(emptyView)
    }

    fun setEmptyView(layoutId: Int) {
        meizhiAdapter.setEmptyView(layoutId)
    }

    /**
     * 删除面纸广播
     */
    private val MeizhiDeleteReceiver = object : BroadcastReceiver(){
        override fun onReceive(context: Context?, intent: Intent) {
            if (intent.action == EsConsts.BROARD_CAST_MEIZHI_DELETE)
                resetList()
        }
    }

    /**
     * The layout manager outlives the view: it is let go, so the view made when the page comes back
     * can take it.
     */
    override fun onDestroyView() {
        FBinding.meizhiList.layoutManager = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        // requireContext throws if the fragment is no longer attached here.
        requireContext().unregisterReceiver(MeizhiDeleteReceiver)
        super.onDestroy()
    }
}
