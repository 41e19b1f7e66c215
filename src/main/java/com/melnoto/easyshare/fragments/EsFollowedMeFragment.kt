/*
 * Lists the users who follow the current user, a page at a time, in a RecyclerView with
 * pull-to-refresh and load-more. reload starts again from page 0 and replaces the list, and the
 * load-more listener appends the next page. Both go through loadFollowMeList, which fetches on the
 * IO dispatcher and advances the shared FPage only on success. A login broadcast, registered from
 * onCreate to onDestroy, restores the normal empty view and reloads. follow and unFollow send the
 * request to the server and change the row's isfollowed only when the server confirms.
 */
package com.melnoto.easyshare.fragments

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.animation.SlideInBottomAnimation
import com.melnoto.dialogs.QhDialogs
import com.melnoto.easyshare.R
import com.melnoto.easyshare.adapters.EsUserAdapter
import com.melnoto.easyshare.classes.EsUserInfo
import com.melnoto.easyshare.common.EsConsts
import com.melnoto.easyshare.databinding.FragmentFollowedmeBinding
import com.melnoto.easyshare.utils.EsActivityLauncher
import com.melnoto.qhesdataprovider.QhDataProvider

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 关注我的人（粉丝）列表。Each row's button follows the fan back or, after a confirmation,
 * unfollows; a row opens that user's homepage.
 */
class EsFollowedMeFragment : Fragment() {
    /**
     * The next page to ask for; it advances only when a page arrives.
     */
    private var FPage = 0
    /**
     * Built in onCreateView. Its two lambdas are the row button's follow and unfollow actions, and
     * each one receives the row's EsUserInfo and position.
     */
    private lateinit var FUserAdapter: EsUserAdapter
    private lateinit var FBinding: FragmentFollowedmeBinding

    /**
     * Registered here rather than in onCreateView, so a login broadcast can arrive before the view
     * exists; the receiver checks FBinding for that case.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the unregister in onDestroy.
        requireContext().registerReceiver(UserInfoReceiver, IntentFilter(EsConsts.BROADCAST_LOGINED))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        FBinding = FragmentFollowedmeBinding.inflate(inflater, container, false)
        // userInfo.user must be non-null, or !! throws; position is the one the adapter passed
        // when the button was tapped.
        FUserAdapter = EsUserAdapter({ userInfo, position ->
            follow(userInfo.user!!.id) {
                userInfo.isfollowed = true
                FUserAdapter.notifyItemChanged(position)
            }
        }, { userInfo, position ->
            QhDialogs.showOkCancelDialog(requireContext(), getString(R.string.unfollow), getString(R.string.toast_unfollow)) {
                if (it == DialogInterface.BUTTON_POSITIVE) {
                    unFollow(userInfo.user!!.id) {
                        userInfo.isfollowed = false
                        FUserAdapter.notifyItemChanged(position)
                    }
                }
            }
        })
        FUserAdapter.setOnItemClickListener { adapter, _, position ->
            val userInfo = adapter.data[position] as EsUserInfo
            EsActivityLauncher.showMeizhiHomePageActivity(requireContext(), userInfo.user!!)
        }
        FBinding.followedList.adapter = FUserAdapter
        FBinding.followedList.layoutManager = LinearLayoutManager(requireContext())
        FUserAdapter.setEmptyView(R.layout.view_empty_fans)
        FUserAdapter.adapterAnimation = SlideInBottomAnimation()

        // Scrolling to the end asks for the next page and appends it.
        FUserAdapter.loadMoreModule.setOnLoadMoreListener {
            loadFollowMeList { data, hasNext ->
                FUserAdapter.addData(data)
                FUserAdapter.loadMoreModule.loadMoreComplete()
                // A failed fetch also reports hasNext false, so it stops load-more as if the list
                // had ended.
                if (!hasNext) {
                    FUserAdapter.loadMoreModule.loadMoreEnd(false)
                }
            }
        }

        FBinding.refreshLayout.setOnRefreshListener {
            reload()
        }
        reload()

        // Checked once each time the view is created; the empty view is swapped 500 ms later, in a
        // task posted on the list itself.
        if (!QhDataProvider.isLogined) {
            // Logged out, the empty view offers the login screen; the login broadcast puts the
            // default empty view back.
            FBinding.followedList.postDelayed({
                val view = layoutInflater.inflate(R.layout.view_empty_fans_nologin, null)
                view.findViewById<View>(R.id.btn_login)?.setOnClickListener {
                    EsActivityLauncher.showLoginActivity(requireContext())
                }
                FUserAdapter.setEmptyView(view)
            }, 500)
        }
        return FBinding.root
    }

    /**
     * Starts again from the first page and replaces the list.
     */
    private fun reload() {
        // Resetting before the fetch makes the request ask for page 0; on success loadFollowMeList
        // moves FPage to 1.
        FPage = 0
        FBinding.refreshLayout.isRefreshing = true
        loadFollowMeList { data, hasNext ->
            FBinding.refreshLayout.isRefreshing = false
            // setList replaces rather than appends, so an empty result, including a failed fetch,
            // leaves only the empty view.
            FUserAdapter.setList(data)
            FUserAdapter.loadMoreModule.loadMoreComplete()
            if (!hasNext) {
                FUserAdapter.loadMoreModule.loadMoreEnd(false)
            }
        }
    }

    private val UserInfoReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            if (intent.action == EsConsts.BROADCAST_LOGINED && this@EsFollowedMeFragment::FBinding.isInitialized) {
                FUserAdapter.setEmptyView(R.layout.view_empty_fans)
                reload()
            }
        }
    }

    private fun loadFollowMeList(call: (List<EsUserInfo>, Boolean) -> Unit) {
        CoroutineScope(Dispatchers.Main).launch {
            val r = withContext(Dispatchers.IO) {
                // Reads FPage when the IO block runs; the increment happens back on the main
                // dispatcher after the result arrives.
                QhDataProvider.getFollowMeList(FPage)
            }
            if (r.success && r.result != null) {
                // Only a successful page advances FPage. Example: currPage 0 with pageCount 3
                // gives 0 < 2, so more remain; currPage 2 gives 2 < 2, false, so this is the last
                // page.
                ++FPage
                // Pages are zero-based: more remain while currPage < pageCount - 1.
                call(r.result!!.data, r.result!!.currPage < r.result!!.pageCount - 1)
            } else {
                call(emptyList(), false)
            }
        }
    }

    private fun follow(userId: String, call: () -> Unit) {
        CoroutineScope(Dispatchers.Main).launch {
            val r = withContext(Dispatchers.IO) {
                QhDataProvider.follow(userId)
            }
            // Needs both success and a true result; any other outcome leaves isfollowed and the
            // row unchanged.
            if (r.success && r.result == true) {
                call()
            }
        }
    }

    private fun unFollow(userId: String, call: () -> Unit) {
        CoroutineScope(Dispatchers.Main).launch {
            val r = withContext(Dispatchers.IO) {
                QhDataProvider.unFollow(userId)
            }
            // As with follow, the row keeps isfollowed true unless the server returns true.
            if (r.success && r.result == true) {
                call()
            }
        }
    }

    override fun onDestroy() {
        // Undoes the registration made in onCreate; the receiver stays live through every view
        // recreation until this point.
        requireContext().unregisterReceiver(UserInfoReceiver)
        super.onDestroy()
    }
}
