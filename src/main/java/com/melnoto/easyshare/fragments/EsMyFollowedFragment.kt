/*
 * Shows the user's followed accounts in a pull-to-refresh list whose rows can follow or unfollow
 * each account. onCreateView builds the adapter and starts the first page load. Pull-to-refresh
 * and a login broadcast reset FPage and replace the list. loadMyFollowedList, follow and unFollow
 * fetch on the IO dispatcher and then run their callback on the main thread. A receiver registered
 * in onCreateView is unregistered in onDestroy.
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
import com.melnoto.easyshare.databinding.FragmentMyfollowedBinding
import com.melnoto.easyshare.utils.EsActivityLauncher
import com.melnoto.qhesdataprovider.QhDataProvider

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class EsMyFollowedFragment : Fragment() {
    /**
     * Index of the next page to request. It is reset to 0 before the list is replaced and raised
     * by one after each successful fetch, so a failed fetch leaves it unchanged.
     */
    private var FPage = 0
    private lateinit var FUserAdapter: EsUserAdapter
    /**
     * Set to true in onAttach and never set back to false in this class.
     */
    var isAttached:Boolean = false
        private set
    var onAttached: (() -> Unit)? = null
    private lateinit var FBinding: FragmentMyfollowedBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        FBinding = FragmentMyfollowedBinding.inflate(inflater,container,false)
        // The first lambda sends a follow request and the second an unfollow. Each marks the row
        // and redraws only that position, and only once the server confirms.
        FUserAdapter = EsUserAdapter({ userInfo,position->
            follow(userInfo.user!!.id){
                userInfo.isfollowed = true
                FUserAdapter.notifyItemChanged(position)
            }
        },{ userInfo,position->
            QhDialogs.showOkCancelDialog(requireContext(),getString(R.string.unfollow),getString(R.string.toast_unfollow)){
                if(it == DialogInterface.BUTTON_POSITIVE){
                    unFollow(userInfo.user!!.id){
                        userInfo.isfollowed = false
                        FUserAdapter.notifyItemChanged(position)
                    }
                }
            }

        })
        FUserAdapter.setOnItemClickListener { adapter, view, position ->
            val userInfo = adapter.data[position] as EsUserInfo
            // Assumes every row carries a user, because the `!!` throws otherwise.
            EsActivityLauncher.showMeizhiHomePageActivity(requireContext(),userInfo.user!!)
        }
        FBinding.followedList.adapter = FUserAdapter
        FBinding.followedList.layoutManager = LinearLayoutManager(requireContext())
        FUserAdapter.setEmptyView(R.layout.view_empty_follows)
        FUserAdapter.adapterAnimation = SlideInBottomAnimation()
        // The page counter is reset before loading, so the reply holds the first page and replaces
        // the whole list. On failure the callback gets an empty list, so the list is cleared.
        FBinding.refreshLayout.setOnRefreshListener {
            FPage = 0
            loadMyFollowedList { data, hasNext ->
                FUserAdapter.data.clear()
                FUserAdapter.data.addAll(data)
                FUserAdapter.loadMoreModule.loadMoreComplete()
                if (!hasNext) {
                    // With no next page, the load-more footer is switched to its end state right
                    // after being marked complete.
                    FUserAdapter.loadMoreModule.loadMoreEnd(false)
                }
                FUserAdapter.notifyDataSetChanged()
            }
            // This runs as soon as the coroutine is launched, not when data arrives, because
            // loadMyFollowedList returns without waiting.
            FBinding.refreshLayout.isRefreshing = false
        }
        FBinding.refreshLayout.isRefreshing = true
        loadMyFollowedList { data, hasNext ->
            FBinding.refreshLayout.isRefreshing = false
            // The first load appends instead of clearing, since the adapter starts empty.
            FUserAdapter.data.addAll(data)
            FUserAdapter.loadMoreModule.loadMoreComplete()
            if (!hasNext) {
                FUserAdapter.loadMoreModule.loadMoreEnd(false)
            }
            FUserAdapter.notifyDataSetChanged()
        }
        // When not logged in, the empty view is replaced after 500 ms with one holding a login
        // button.
        if(!QhDataProvider.isLogined()) {
            FBinding.followedList.postDelayed({
                val view = layoutInflater.inflate(R.layout.view_empty_follows_nologin, null)
                view.findViewById<View>(R.id.btn_login).setOnClickListener {
                    EsActivityLauncher.showLoginActivity(requireContext())
                }
                FUserAdapter.setEmptyView(view)
            },500)
        }
        // Listens for the login broadcast; unregistered in onDestroy.
        requireContext().registerReceiver(UserInfoReceiver, IntentFilter(EsConsts.BROADCAST_LOGINED))
        return FBinding.root
    }

    /**
     * After login, restores the normal empty view and reloads from page 0, replacing the list.
     */
    private val UserInfoReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            if (intent.action == EsConsts.BROADCAST_LOGINED) {
                FUserAdapter.setEmptyView(R.layout.view_empty_follows)
                FPage = 0;
                loadMyFollowedList { data, hasNext ->
                    FUserAdapter.data.clear()
                    FUserAdapter.data.addAll(data)
                    FUserAdapter.loadMoreModule.loadMoreComplete()
                    if (!hasNext) {
                        FUserAdapter.loadMoreModule.loadMoreEnd(false)
                    }
                    FUserAdapter.notifyDataSetChanged()
                }
                FBinding.refreshLayout.isRefreshing = false
            }
        }
    }

    private fun loadMyFollowedList(call: (List<EsUserInfo>, Boolean) -> Unit) {
        CoroutineScope(Dispatchers.Main).launch {
            val r = withContext(Dispatchers.IO) {
                QhDataProvider.getMyFollowList(FPage)
            }
            if (r.success && r.result != null) {
                ++FPage
                // hasNext compares a zero-based page index with the page count. For example,
                // currPage 0 of pageCount 3 gives true, and currPage 2 of 3 gives false.
                call(r.result!!.data, r.result!!.currPage < r.result!!.pageCount - 1)
            }else{
                // A failed call or null result reports an empty page with no next page, so callers
                // still finish their loading state.
                call(emptyList(),false)
            }
        }
    }

    private fun follow(userId:String,call:()->Unit){
        CoroutineScope(Dispatchers.Main).launch {
            val r = withContext(Dispatchers.IO) {
                QhDataProvider.follow(userId)
            }
            // The callback runs only when the request succeeded and the server returned true;
            // otherwise nothing happens.
            if (r.success && r.result != null && r.result==true) {
                call()
            }
        }
    }
    private fun unFollow(userId: String, call:()->Unit){
        CoroutineScope(Dispatchers.Main).launch {
            val r = withContext(Dispatchers.IO) {
                QhDataProvider.unFollow(userId)
            }
            if (r.success && r.result != null && r.result==true) {
                call()
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        isAttached = true
        // The hook runs after isAttached is set, so it sees the fragment as attached.
        if(onAttached!=null){
            onAttached?.invoke()
        }
    }

    override fun onDestroy() {
        // Unregisters the receiver before super.onDestroy, while the context is still available.
        requireContext().unregisterReceiver(UserInfoReceiver)
        super.onDestroy()
    }
}
