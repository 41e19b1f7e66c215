/*
 * Shows a keyword search as a grid of items that loads one page at a time and adds more as the
 * user scrolls. `search` stores the term, resets the page counter and replaces the list with the
 * first page. The load-more listener reuses that term and `FPage` to append the next page.
 * `searchMeizhiList` fetches on the IO dispatcher, runs its callback on Main and advances `FPage`
 * only after a successful fetch. `onCreateView` must run before `search` or `changeLayoutManager`,
 * because both use the lateinit binding and adapter.
 */
package com.melnoto.easyshare.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.chad.library.adapter.base.animation.SlideInBottomAnimation
import com.melnoto.easyshare.R
import com.melnoto.easyshare.adapters.EsMeizhiAdapterOfSqure
import com.melnoto.easyshare.classes.EsMeizhiInfo
import com.melnoto.easyshare.databinding.FragmentMeizhiSearchBinding
import com.melnoto.easyshare.utils.EsActivityLauncher
import com.melnoto.easyshare.utils.EsUtils
import com.melnoto.qhesdataprovider.QhDataProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class EsSearchMeizhiFragment : Fragment() {
    private lateinit var FBinding: FragmentMeizhiSearchBinding
    internal lateinit var FMeizhiAdapter: EsMeizhiAdapterOfSqure
    /**
     * Zero-based page to request next; `search` resets it to 0.
     */
    internal var FPage = 0
    /**
     * Invoked from `onAttach`, right after `isAttached` becomes true.
     */
    var onAttached: (() -> Unit)? = null
    var isAttached = false
        private set
    /**
     * Last term passed to `search`, reused by every load-more request.
     */
    private var key = ""

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        FBinding = FragmentMeizhiSearchBinding.inflate(inflater, container, false)

        FMeizhiAdapter = EsMeizhiAdapterOfSqure()
        FBinding.meizhiList.adapter = FMeizhiAdapter
        FBinding.meizhiList.layoutManager =
            StaggeredGridLayoutManager(EsUtils.getSquareColomnCount(requireContext()), StaggeredGridLayoutManager.VERTICAL)
        FMeizhiAdapter.setEmptyView(R.layout.view_empty_product)
        FMeizhiAdapter.setOnItemClickListener { adapter, _, pos ->
            val info = adapter.data[pos] as EsMeizhiInfo
            EsActivityLauncher.showMeizhiViewActivity(requireContext(), info.item!!)
        }
        FMeizhiAdapter.loadMoreModule.setOnLoadMoreListener {
            searchMeizhiList(key) { items, hasMore ->
                FMeizhiAdapter.data.addAll(items)
                // Report the rows of the page just appended, at the end of the data, as inserted
                val from = FMeizhiAdapter.data.size - items.size
                // Example: 20 rows, then 10 appended gives size 30, so from is 20 and rows 20 to
                // 29 are reported.
                val to = from + items.size
                if (from <= to) {
                    for (i in from until to) {
                        FMeizhiAdapter.notifyItemInserted(i)
                    }
                }
                FMeizhiAdapter.loadMoreModule.loadMoreComplete()
                // A failed fetch also reports no more pages, which ends loading here.
                if (!hasMore) {
                    FMeizhiAdapter.loadMoreModule.loadMoreEnd()
                }
            }
        }
        FMeizhiAdapter.adapterAnimation = SlideInBottomAnimation()
        return FBinding.root
    }

    private fun searchMeizhiList(key: String, callback: (List<EsMeizhiInfo>, Boolean) -> Unit) {
        CoroutineScope(Dispatchers.Main).launch {
            val apiRes = withContext(Dispatchers.IO) {
                QhDataProvider.searchMeizhi(key, FPage)
            }
            val res = apiRes.result
            if (apiRes.success && res != null) {
                // More pages remain only before the last index, so currPage 2 with pageCount 3
                // gives false.
                callback(res.data, res.currPage < res.pageCount - 1)
                // Runs after the callback, so the callback still sees the page number just
                // fetched.
                FPage++
            } else {
                callback(listOf(), false)
            }
        }
    }

    fun search(key: String) {
        this.key = key
        FPage = 0
        searchMeizhiList(key) { items, hasMore ->
            FMeizhiAdapter.data.clear()
            FMeizhiAdapter.data.addAll(items)
            FMeizhiAdapter.notifyDataSetChanged()
            // Puts the footer into its loading state when further pages exist.
            if (hasMore) FMeizhiAdapter.loadMoreModule.loadMoreToLoading()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        isAttached = true
        onAttached?.invoke()
    }

    /**
     * Recounts columns; the layout manager stays vertical.
     */
    fun changeLayoutManager() {
        FBinding.meizhiList.layoutManager =
            StaggeredGridLayoutManager(EsUtils.getSquareColomnCount(requireContext()), StaggeredGridLayoutManager.VERTICAL)
    }
}
