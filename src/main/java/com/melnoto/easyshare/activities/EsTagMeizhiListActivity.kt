/*
 * Shows a staggered grid of items for the tag passed in the "tag" intent extra, fetched page by
 * page from QhDataProvider. Fetching runs on the IO dispatcher and results come back on Main.
 * FPage holds the next page to request and goes up by one after each successful fetch. The first
 * load starts 200 ms after setup, load-more appends further pages, and pull-to-refresh starts
 * again from page 0.
 */
package com.melnoto.easyshare.activities

import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.chad.library.adapter.base.animation.SlideInBottomAnimation
import com.melnoto.easyshare.R
import com.melnoto.easyshare.adapters.EsMeizhiAdapterOfSqure
import com.melnoto.easyshare.classes.EsMeizhi
import com.melnoto.easyshare.classes.EsMeizhiInfo
import com.melnoto.easyshare.databinding.ActivityTagMeizhiListBinding
import com.melnoto.easyshare.utils.EsActivityLauncher
import com.melnoto.easyshare.utils.EsUtils
import com.melnoto.qhesdataprovider.QhDataProvider
import com.galvotec.fycommon.FyBaseActivity
import com.galvotec.fycommon.utils.FyStatusBarUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class EsTagMeizhiListActivity: FyBaseActivity() {
    /**
     * Set in SetContentView and read by InitActivity, so SetContentView must run first.
     */
    lateinit var FBinding: ActivityTagMeizhiListBinding
    override fun getTransparentStatus() = true
    // 列表适配器
    lateinit var FMeizhiAdapter: EsMeizhiAdapterOfSqure
    // 当前显示分页页面
    var FPage: Int = 0

    override fun SetContentView() {
        FBinding = ActivityTagMeizhiListBinding.inflate(layoutInflater,null, false)
        setContentView(FBinding.root)
    }

    override fun InitActivity() {
        super.InitActivity()
        FyStatusBarUtils.setStatusBarLightMode(this)
        val tag = intent.getStringExtra("tag")
        FBinding.labelTag.text = tag

        FMeizhiAdapter = EsMeizhiAdapterOfSqure()
        FBinding.meizhiList.adapter = FMeizhiAdapter
        FBinding.meizhiList.layoutManager = StaggeredGridLayoutManager(EsUtils.getSquareColomnCount(this), StaggeredGridLayoutManager.VERTICAL)
        FMeizhiAdapter.setEmptyView(R.layout.view_empty_product)
        // Each row must be an EsMeizhiInfo with a non-null item, or the click throws.
        FMeizhiAdapter.setOnItemClickListener { adapter, view, position ->
            var item: EsMeizhi = (adapter.data[position] as EsMeizhiInfo).item!!
            EsActivityLauncher.showMeizhiViewActivity(this, item)
        }
        FMeizhiAdapter.loadMoreModule.setOnLoadMoreListener {
            // FPage already points past the last page loaded. A missing "tag" extra throws here.
            loadMeizhiList(tag!!, FPage) { list, hasMore ->
                FMeizhiAdapter.data.addAll(list)
                // Inserts start where the new items begin: 20 old rows plus 10 new gives size 30,
                // so the range starts at 20 with a count of 10.
                FMeizhiAdapter.notifyItemRangeInserted(FMeizhiAdapter.data.size - list.size, list.size)
                FMeizhiAdapter.loadMoreModule.loadMoreComplete()
                // Marks the list as complete so load-more stops firing.
                if (!hasMore) {
                    FMeizhiAdapter.loadMoreModule.loadMoreEnd()
                }
            }
        }
        FMeizhiAdapter.adapterAnimation = SlideInBottomAnimation()
        FBinding.refreshLayout.setOnRefreshListener {
            resetList(tag!!) { list, hasMore ->
                FMeizhiAdapter.data.clear()
                FMeizhiAdapter.data.addAll(list)
                FMeizhiAdapter.notifyDataSetChanged()
                FBinding.refreshLayout.isRefreshing = false
                if (!hasMore) {
                    FMeizhiAdapter.loadMoreModule.loadMoreEnd()
                }
            }
            // Clears the spinner as soon as the request starts, before the callback clears it
            // again.
            FBinding.refreshLayout.isRefreshing = false
        }
        // Runs the first load after a 200 ms delay, with the spinner shown and FPage still 0.
        FBinding.meizhiList.postDelayed({
            FBinding.refreshLayout.isRefreshing = true
            loadMeizhiList(tag!!, FPage) { list, hasMore ->
                FMeizhiAdapter.data.addAll(list)
                FMeizhiAdapter.notifyDataSetChanged()
                FBinding.refreshLayout.isRefreshing = false
                if (!hasMore) {
                    FMeizhiAdapter.loadMoreModule.loadMoreEnd()
                }
            }
        }, 200)

        FBinding.btnBack.setOnClickListener {
            this.finish()
        }
    }
    /**
     * Fetches one page off the main thread and calls the callback on Main. On failure it passes an
     * empty list with hasMore false.
     */
    private fun loadMeizhiList(tag: String, page: Int, callback: ((List<EsMeizhiInfo>, Boolean) -> Unit)) {
        CoroutineScope(Dispatchers.Main).launch {
            var result = withContext(Dispatchers.IO) {
                QhDataProvider.listFindMeizhi(tag, page)
            }
            if (result.success && result.result != null) {
                // FPage rises only on success, so a failed page is not skipped.
                this@EsTagMeizhiListActivity.FPage++
                var items = result.result!!.data
                // More pages exist only below the last index: currPage 2 of pageCount 3 gives
                // false.
                callback.invoke(items, result.result!!.currPage < result.result!!.pageCount-1)
            } else {
                callback.invoke(ArrayList<EsMeizhiInfo>(), false)
            }
        }
    }
    /**
     * Restarts paging from page 0, so a successful load leaves FPage at 1.
     */
    private fun resetList(tag: String, callback: ((List<EsMeizhiInfo>, Boolean) -> Unit)) {
        FPage = 0
        loadMeizhiList(tag, 0) { list, hasMore ->
            callback.invoke(list, hasMore)
            if (hasMore) {
                // Re-enables load-more, which an earlier loadMoreEnd may have stopped.
                FMeizhiAdapter.loadMoreModule.loadMoreToLoading()
            }
        }
    }
}
