/*
 * Shows a paged list of EsMeizhiInfo items in a staggered grid, fetching each page through the
 * caller-supplied loadData callback. onCreateView builds the adapter and grid, then requests the
 * first page if the login condition holds. Later pages come from the adapter's load-more listener,
 * which fires when the outer scroller reaches its bottom or when the function handed to autoload
 * is called. FPage is shared by all paths: each delivered batch increments it, while the function
 * returned by registerRefreshFunc resets it to 0 and replaces the list.
 */
package com.melnoto.easyshare.fragments

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.chad.library.adapter.base.animation.SlideInBottomAnimation
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.melnoto.dialogs.QhDialogs
import com.melnoto.easyshare.R
import com.melnoto.easyshare.adapters.EsMeizhiAdapterOfSqure
import com.melnoto.easyshare.classes.EsMeizhiInfo
import com.melnoto.easyshare.databinding.FragmentSquareItemBinding
import com.melnoto.easyshare.interfaces.IEsRefreshFragment
import com.melnoto.easyshare.utils.EsActivityLauncher
import com.melnoto.easyshare.utils.EsUtils
import com.melnoto.qhesdataprovider.QhDataProvider

/**
 * loadData receives the page index and a callback taking the loaded items plus whether more pages
 * exist.
 */
class EsSquareItemFragment(
    val needLogin: Boolean = false,
    /** 加载数据 **/
    val loadData: ((Int, ((List<EsMeizhiInfo>, Boolean)->Unit))->Unit)? = null,
    /**
     * 当RecyclerView创建完毕之后，如果没有绑定下拉加载更多的函数，在这里进行绑定。
     * @param {() -> Unit} 下拉的时候执行的函数。
     */
    val autoload: ((() -> Unit)->Unit)? = null,
    /** 加载数据开始时调用的函数 **/
    val loading: (()->Unit)? = null,
    /** 加载数据完成时调用的函数 **/
    val loaded: (()->Unit)? = null
): Fragment(), IEsRefreshFragment {

    private lateinit var FMeizhiAdapter: EsMeizhiAdapterOfSqure
    private lateinit var FBinding: FragmentSquareItemBinding

    /**
     * Index of the next page to request, advanced by one after each delivered batch.
     */
    private var FPage: Int = 0

    /** 跟随屏幕旋转屏幕 **/
    override fun onConfigurationChanged(newConfig: Configuration){
        super.onConfigurationChanged(newConfig)
        // Rebuilds the layout manager so the column count follows the new configuration; this
        // needs FBinding to have been set by onCreateView.
        FBinding.meizhiList.layoutManager =
            StaggeredGridLayoutManager(EsUtils.getSquareColomnCount(requireContext()), StaggeredGridLayoutManager.VERTICAL)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // A new view starts from page 0 with a fresh adapter, so earlier items are dropped.
        FPage = 0
        FBinding = FragmentSquareItemBinding.inflate(inflater, container, false)
        FMeizhiAdapter = EsMeizhiAdapterOfSqure()

        FBinding.meizhiList.updateLayoutParams<ViewGroup.LayoutParams> {
            // 重新调整RecyclerView的高度
            height = resources.displayMetrics.heightPixels - 250
        }

        // 设置fragment的适配器
        FBinding.meizhiList.adapter = FMeizhiAdapter

        // 设置列数
        FBinding.meizhiList.layoutManager = StaggeredGridLayoutManager(
            EsUtils.getSquareColomnCount(requireContext()),
            StaggeredGridLayoutManager.VERTICAL
        )

        // 设置预加载
        FBinding.meizhiList.layoutManager?.apply { isItemPrefetchEnabled = true }
        // Keeps up to 60 off-screen item views cached.
        FBinding.meizhiList.setItemViewCacheSize(30*2)

        // 设置空布局
        setEmptyView(R.layout.view_empty_product)

        // 设置条目的点击事件
        FMeizhiAdapter.setOnItemClickListener { adapter, _, position ->
            // 此处回调为当前页面用户点击的条目
            val item = (adapter.data[position] as EsMeizhiInfo).item!!
            // The !! throws if the clicked entry has no item.
            EsActivityLauncher.showMeizhiViewActivity(requireContext(), item)
        }

        // 设置FMeizhiAdapter列表滑动到底后的加载更多函数
        FMeizhiAdapter.loadMoreModule.isAutoLoadMore = false
        // With auto load-more off, this listener is reached only through the loadMoreToLoading
        // calls below.
        FMeizhiAdapter.loadMoreModule.setOnLoadMoreListener {
            // 加载更多所用的数据
            loadData?.invoke(FPage, {loadedData, hasMore ->
                FPage += 1
                FMeizhiAdapter.data.addAll(loadedData)
                // Notifies only the appended range, e.g. 20 existing plus 10 loaded notifies
                // indices 20 to 29.
                for(i in FMeizhiAdapter.data.size-loadedData.size until FMeizhiAdapter.data.size) {
                    FMeizhiAdapter.notifyItemInserted(i)
                }
                FMeizhiAdapter.loadMoreModule.loadMoreComplete()
                if(!hasMore) {
                    // Ending load-more stops both the scroll listener and the autoload function
                    // from asking again.
                    FMeizhiAdapter.loadMoreModule.loadMoreEnd(false)
                }
            })
        }
        // 打开加载动画（从下往上弹出）
        FMeizhiAdapter.adapterAnimation = SlideInBottomAnimation()

        // 设置下拉加载事件
        FBinding.scroller.setOnScrollChangeListener { v, _, scrollY, _, _ ->
            val group = v as ViewGroup
            // The bottom is reached when scrollY equals content height minus scroller height, e.g.
            // 3000 − 1750 = 1250.
            if(scrollY == (group.getChildAt(0).measuredHeight - group.measuredHeight)){
                // An empty list never triggers load-more, so the first page must come from the
                // initial load or a refresh.
                if(FMeizhiAdapter.data.size > 0){
                    if (FMeizhiAdapter.loadMoreModule.loadMoreStatus != LoadMoreStatus.End) {
                        FMeizhiAdapter.loadMoreModule.loadMoreToLoading()
                    }
                }
            }
        }

        // 如果没有注册加载更多的函数
        autoload?.invoke {
            if(FMeizhiAdapter.data.size > 0){
                if (FMeizhiAdapter.loadMoreModule.loadMoreStatus != LoadMoreStatus.End) {
                    FMeizhiAdapter.loadMoreModule.loadMoreToLoading()
                }
            }
        }

        // 检查登陆信息
        if((needLogin && QhDataProvider.isLogined()) || !needLogin) {
            // 启动加载动画
            loading?.invoke()
            // Runs only when login is not required or the user is logged in; otherwise the list
            // stays empty and loaded is never called.
            loadData?.invoke(FPage, { loadedData, hasMore ->
                FPage += 1
                FMeizhiAdapter.data.addAll(loadedData)
                FMeizhiAdapter.notifyDataSetChanged()
                FMeizhiAdapter.loadMoreModule.loadMoreComplete()
                if (!hasMore) {
                    FMeizhiAdapter.loadMoreModule.loadMoreEnd(false)
                }
                // 关闭加载动画
                loaded?.invoke()
            })
        }

        return FBinding.root
    }

    override fun registerRefreshFunc(): (()->Unit) {
        return {
            var changeFun: (String)->Unit = {}
            var closeFun: ()->Unit = {}
            // The dialog passes its change and close functions back through this callback; if that
            // has not happened before data arrives, closeFun is still the no-op.
            QhDialogs.showLoadingDialog(requireContext(), getString(R.string.toast_loading), {
                    change, close ->
                changeFun = change
                closeFun = close
            })

            // Refresh restarts at page 0, and the callback clears old items before adding the new
            // ones.
            FPage = 0
            loadData?.invoke(FPage, { loadedData, hasMore ->
                FPage += 1
                FMeizhiAdapter.data.clear()
                FMeizhiAdapter.data.addAll(loadedData)
                FMeizhiAdapter.notifyDataSetChanged()
                if (hasMore) {
                    // Unlike the first load, more pages puts load-more straight into the loading
                    // state instead of completing it.
                    FMeizhiAdapter.loadMoreModule.loadMoreToLoading()
                } else {
                    FMeizhiAdapter.loadMoreModule.loadMoreEnd(false)
                }
                closeFun()
            })
        }
    }

    /**
     * Both overloads need onCreateView to have run, since the adapter is lateinit.
     */
    fun setEmptyView(emptyView: View) {
        FMeizhiAdapter.setEmptyView(emptyView)
    }

    fun setEmptyView(layoutId: Int) {
        FMeizhiAdapter.setEmptyView(layoutId)
    }
}
