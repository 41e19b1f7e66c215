/*
 * Shows a paged list of users matching a search key, with follow and unfollow actions on each row.
 * search stores the key, resets the page counter and replaces the list, while the adapter's
 * load-more listener reuses that key to append further pages. searchUserList fetches one page off
 * the main thread and advances FPage only on success. Rows change their follow state only when the
 * server reports true.
 */
package com.melnoto.easyshare.fragments

import android.content.Context
import android.content.DialogInterface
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
import com.melnoto.easyshare.databinding.FragmentUsersSearchBinding
import com.melnoto.easyshare.utils.EsActivityLauncher
import com.melnoto.qhesdataprovider.QhDataProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class EsSearchUsersFragment : Fragment() {

    private lateinit var FBinding: FragmentUsersSearchBinding

    /**
     * Page index sent to searchUsers, starting at zero and raised after each successful page.
     */
    internal var FPage = 0

    var isAttached: Boolean = false
        private set

    /**
     * Last search key; load-more fetches further pages for it.
     */
    private var key = ""

    internal lateinit var FUserAdapter: EsUserAdapter
    var OnAttached: (() -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        FBinding =
            FragmentUsersSearchBinding.inflate(inflater, container, false)

        // The first lambda follows at once, while the second asks for confirmation before
        // unfollowing. The row index lets only that row be redrawn.
        FUserAdapter = EsUserAdapter({ userInfo, i ->
            follow(userInfo.user!!.id) {
                userInfo.isfollowed = true
                FUserAdapter.notifyItemChanged(i)
            }
        }, { userInfo, i ->
            QhDialogs.showOkCancelDialog(
                requireContext(),
                getString(R.string.unfollow),
                getString(R.string.toast_unfollow)
            ) { which ->
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    unFollow(userInfo.user!!.id) {
                        userInfo.isfollowed = false
                        FUserAdapter.notifyItemChanged(i)
                    }
                }
            }
        })
        FUserAdapter.setOnItemClickListener { adapter, _, position ->
            val userInfo = adapter.data[position] as EsUserInfo

            EsActivityLauncher.showMeizhiHomePageActivity(requireContext(), userInfo.user!!)
        }

        FBinding.meizhiList.adapter = FUserAdapter
        FBinding.meizhiList.layoutManager = LinearLayoutManager(
            requireContext(),
        )
        FUserAdapter.setEmptyView(R.layout.view_empty_users)
        // Appends the next page for the stored key and ends load-more once no pages remain.
        FUserAdapter.loadMoreModule.setOnLoadMoreListener {
            searchUserList(key) { list: List<EsUserInfo>, hasMore: Boolean ->
                FUserAdapter.data.addAll(list)
                FUserAdapter.notifyDataSetChanged()
                FUserAdapter.loadMoreModule.loadMoreComplete()
                if (!hasMore)
                    FUserAdapter.loadMoreModule.loadMoreEnd()
            }
        }
        FUserAdapter.adapterAnimation = SlideInBottomAnimation()
        return FBinding.root
    }

    private fun searchUserList(key:String,callback: (list: List<EsUserInfo>, hasMore: Boolean) -> Unit) {
        CoroutineScope(Dispatchers.Main).launch {
            val result = withContext(Dispatchers.IO) {
                QhDataProvider.searchUsers(key, FPage)
            }
            val data = result.result
            if (result.success && data != null) {
                // hasMore compares the current page with the last index, so currPage 0 of
                // pageCount 3 gives true and currPage 2 gives false.
                callback(data.data, data.currPage < data.pageCount - 1)
                // Raised after the callback, so a failed request retries the same page next time.
                FPage++
            } else {
                // A failure yields an empty list with hasMore false, which ends load-more for this
                // key.
                callback(listOf(), false)
            }
        }
    }

    /**
     * FUserAdapter must already exist, so this may only be called after onCreateView has run.
     */
    fun search(key:String)
    {
        this.key = key
        // Reset so the new key starts from its first page.
        FPage = 0
        searchUserList(key) { list: List<EsUserInfo>, hasMore: Boolean ->
            FUserAdapter.data.clear()
            FUserAdapter.data.addAll(list)
            FUserAdapter.notifyDataSetChanged()
            FUserAdapter.loadMoreModule.loadMoreComplete()
            if (!hasMore)
                FUserAdapter.loadMoreModule.loadMoreEnd()
        }
    }

    private fun follow(userId: String, callback: () -> Unit) {
        CoroutineScope(Dispatchers.Main).launch {
            val result = withContext(Dispatchers.IO) {
                QhDataProvider.follow(userId)
            }
            // Only an explicit true result updates the row. A failure, null or false leaves it
            // unchanged.
            if (result.success && result.result != null && result.result!!) {
                callback()
            }
        }
    }

    internal fun unFollow(userId: String, callback: () -> Unit) {
        CoroutineScope(Dispatchers.Main).launch {
            val result = withContext(Dispatchers.IO) {
                QhDataProvider.unFollow(userId)
            }
            if (result.success && result.result != null && result.result!!) {
                callback()
            }
        }
    }

    /**
     * Sets isAttached before invoking OnAttached, so the callback already sees the fragment as
     * attached.
     */
    override fun onAttach(context: Context){
        super.onAttach(context)
        isAttached = true
        OnAttached?.invoke()
    }
}
