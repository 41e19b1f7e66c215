/*
 * Shows the user's own comments in a paged list with pull-to-refresh and load-more. Pages are
 * fetched by loadCommentList on an IO coroutine, and its main-thread callback either appends to or
 * replaces the adapter data. FPage is the shared page counter: successful loads advance it, while
 * refresh and login reset it. Tapping a comment first fetches the full item through loadMeizhi and
 * then opens the viewer. A login broadcast receiver, registered in InitActivity and unregistered
 * in onDestroy, reloads the list from page 0.
 */
package com.melnoto.easyshare.activities

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.animation.SlideInBottomAnimation
import com.melnoto.easyshare.R
import com.melnoto.easyshare.adapters.EsMeizhiCommentAdapter
import com.melnoto.easyshare.classes.EsMeizhiComment
import com.melnoto.easyshare.classes.EsMeizhiInfo
import com.melnoto.easyshare.common.EsConsts
import com.melnoto.easyshare.databinding.ActivityMycommentListBinding
import com.melnoto.easyshare.utils.EsActivityLauncher
import com.melnoto.qhesdataprovider.QhDataProvider
import com.galvotec.fycommon.FyBaseActivity
import com.galvotec.fycommon.utils.FyStatusBarUtils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class EsMyCommentListActivity : FyBaseActivity() {

    lateinit var FBinding       : ActivityMycommentListBinding
    lateinit var FCommentAdapter: EsMeizhiCommentAdapter
    /**
     * Index of the next page to request. Only loadCommentList increments it, and only on success.
     */
    var FPage                   = 0

    override fun getTransparentStatus(): Boolean { return TransparentStatus }
    override fun setTransparentStatus(value: Boolean) { TransparentStatus = value }
    private var TransparentStatus   = true

    override fun SetContentView() {
        FBinding = ActivityMycommentListBinding.inflate(layoutInflater, null, false)
        setContentView(FBinding.root)
    }

    override fun InitActivity() {
        super.InitActivity()
        FyStatusBarUtils.setStatusBarLightMode(this)

        FCommentAdapter = EsMeizhiCommentAdapter(
            { info -> EsActivityLauncher.showMeizhiHomePageActivity(this, info) },
            { comment -> loadMeizhi(comment.id) { info -> EsActivityLauncher.showMeizhiViewActivity(this, info.item!!) } },
        )

        FBinding.commentList.adapter = FCommentAdapter
        FBinding.commentList.layoutManager = LinearLayoutManager(this)

        FCommentAdapter.setEmptyView(R.layout.view_empty_comments)
        FCommentAdapter.adapterAnimation = SlideInBottomAnimation()
        // With auto load-more off, paging starts only from the scroll listener below.
        FCommentAdapter.loadMoreModule.isAutoLoadMore = false
        FCommentAdapter.loadMoreModule.setOnLoadMoreListener {
            loadCommentList(FPage) { list, more ->
                FCommentAdapter.data.addAll(list)
                // Runs after addAll, so the start index subtracts the new count again. Example: 20
                // rows plus 10 new gives size 30 and an insert of 10 rows starting at 20.
                FCommentAdapter.notifyItemRangeInserted(FCommentAdapter.data.size - list.size, list.size)
                FCommentAdapter.loadMoreModule.loadMoreComplete()
                if (!more) FCommentAdapter.loadMoreModule.loadMoreEnd()
            }
        }


        FBinding.nestedScroller.setOnScrollChangeListener { _, _, scrollY, _, _ ->
            if (scrollY == FBinding.nestedScroller.getChildAt(0).measuredHeight - FBinding.nestedScroller.measuredHeight)
                FCommentAdapter.loadMoreModule.loadMoreToLoading()
        }

        FBinding.refreshLayout.setOnRefreshListener {
            // Reset before the request, so the successful load moves FPage to 1 and the next
            // load-more asks for page 1.
            FPage = 0
            loadCommentList(FPage) { list, more ->
                FCommentAdapter.data.clear()
                FCommentAdapter.data.addAll(list)
                FCommentAdapter.notifyDataSetChanged()
                // Puts the load-more footer into its loading state only when the server reports
                // further pages.
                if (more)
                    FCommentAdapter.loadMoreModule.loadMoreToLoading()
                FBinding.refreshLayout.isRefreshing = false
            }
        }

        FBinding.refreshLayout.isRefreshing = true
        loadCommentList(FPage) { list, more ->
            FBinding.refreshLayout.isRefreshing = false
            FCommentAdapter.data.addAll(list)
            FCommentAdapter.loadMoreModule.loadMoreComplete()
            if (!more) FCommentAdapter.loadMoreModule.loadMoreEnd()
            FCommentAdapter.notifyDataSetChanged()
        }

        FBinding.btnBack.setOnClickListener { finish() }
        // When logged out, the empty view is swapped after a 500 ms delay for one with a login
        // button. The login broadcast restores the default empty view.
        if (!QhDataProvider.isLogined())
            FBinding.commentList.postDelayed({
                FCommentAdapter.setEmptyView(layoutInflater.inflate(R.layout.view_empty_comments_nologin, null).apply {
                    findViewById<View>(R.id.btn_login).setOnClickListener { EsActivityLauncher.showLoginActivity(this@EsMyCommentListActivity) }
                })
            }, 500)

        registerReceiver(UserInfoReceiver, IntentFilter().apply {
            addAction(EsConsts.BROADCAST_LOGINED)
        })
    }

    /**
     * Reacts only to the login action and reloads the list from page 0.
     */
    private val UserInfoReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            when (intent.action) {
                EsConsts.BROADCAST_LOGINED -> {
                    FCommentAdapter.setEmptyView(R.layout.view_empty_comments)
                    FBinding.refreshLayout.isRefreshing = true
                    FPage = 0
                    loadCommentList(FPage) { list, more ->
                        FBinding.refreshLayout.isRefreshing = false
                        // The new page is appended to whatever the adapter already holds.
                        FCommentAdapter.data.addAll(list)
                        FCommentAdapter.loadMoreModule.loadMoreComplete()
                        if (!more) FCommentAdapter.loadMoreModule.loadMoreEnd()
                        FCommentAdapter.notifyDataSetChanged()
                    }
                }
            }
        }
    }

    /**
     * Fetches on IO and then invokes callback on Main. "More" is true while currPage < pageCount -
     * 1, so currPage 1 with pageCount 3 yields true and currPage 2 yields false. On failure or a
     * null result, the callback gets an empty list and false, which ends load-more.
     */
    private fun loadCommentList(page: Int, callback: (List<EsMeizhiComment>, Boolean) -> Unit) {
        CoroutineScope(Dispatchers.Main).launch {
            val result = withContext(Dispatchers.IO) { QhDataProvider.listMyComments(page) }
            if (result.success && result.result != null) {
                FPage++
                callback(result.result!!.data, result.result!!.currPage < result.result!!.pageCount - 1)
            } else
                callback(ArrayList(), false)
        }
    }

    /**
     * The callback fires only on a successful, non-null result. On failure, the tap does nothing.
     */
    private fun loadMeizhi(id: String, callback: (EsMeizhiInfo) -> Unit) {
        CoroutineScope(Dispatchers.Main).launch {
            val result = withContext(Dispatchers.IO) { QhDataProvider.getMeizhiInfo(id) }
            if (result.success && result.result != null) {
                callback(result.result!!)
            }
        }
    }

    override fun onDestroy() {
        // Unregisters the receiver that InitActivity registered, before the base class tears down.
        unregisterReceiver(UserInfoReceiver)
        super.onDestroy()
    }
}
