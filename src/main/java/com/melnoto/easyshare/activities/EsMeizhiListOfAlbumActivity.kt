/*
 * Shows a paged list of the items in an album passed through the intent, appending each fetched
 * page to a recycler list. InitActivity reads the album, wires item clicks to a detail screen,
 * registers a load-more listener and requests the first page. loadMeizhiInAlbum fetches a page on
 * the IO dispatcher and then calls back on the main thread. It advances the shared FPage counter
 * only on success, so each later request asks for the next page.
 */
package com.melnoto.easyshare.activities

import androidx.recyclerview.widget.LinearLayoutManager
import com.melnoto.easyshare.R
import com.melnoto.easyshare.adapters.EsMeizhiAdapterOfAlbum
import com.melnoto.easyshare.classes.EsAlbum
import com.melnoto.easyshare.classes.EsMeizhiInfo
import com.melnoto.easyshare.databinding.ActivityMeizhilistAlbumBinding
import com.melnoto.easyshare.utils.EsActivityLauncher
import com.melnoto.qhesdataprovider.QhDataProvider
import com.galvotec.fycommon.FyBaseActivity
import com.galvotec.fycommon.utils.FyStatusBarUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class EsMeizhiListOfAlbumActivity : FyBaseActivity() {

    private lateinit var FBinding: ActivityMeizhilistAlbumBinding

    private lateinit var FMeizhiAdapter: EsMeizhiAdapterOfAlbum

    /**
     * Index of the next page to request, starting at 0.
     */
    private var FPage = 0

    override fun getTransparentStatus() = true

    override fun SetContentView() {
        FBinding = ActivityMeizhilistAlbumBinding.inflate(layoutInflater, null, false)
        setContentView(FBinding.root)
    }

    override fun InitActivity() {
        super.InitActivity()

        FyStatusBarUtils.setStatusBarLightMode(this)

        // The album must come as a Serializable extra under "album"; its id is used for every page
        // request.
        val album = intent.getSerializableExtra("album") as EsAlbum
        FBinding.labelTitle.text = album.name

        FMeizhiAdapter = EsMeizhiAdapterOfAlbum()
        FMeizhiAdapter.setEmptyView(R.layout.view_empty_product)

        FMeizhiAdapter.setOnItemClickListener { baseQuickAdapter, _, i ->
            baseQuickAdapter as EsMeizhiAdapterOfAlbum
            val item = baseQuickAdapter.data[i].item

            // Rows without an item do nothing when tapped.
            if (item != null) {
                EsActivityLauncher.showMeizhiViewActivity(this, item)
            }
        }

        FBinding.meizhiList.layoutManager = LinearLayoutManager(this)
        FBinding.meizhiList.adapter = FMeizhiAdapter

        FMeizhiAdapter.loadMoreModule.setOnLoadMoreListener {
            loadMeizhiInAlbum(album.id, FPage) { list, hasMore ->
                FMeizhiAdapter.data.addAll(list)
                // The insert start is the old size: with 20 rows and a 10-item page, size becomes
                // 30 and rows 20 to 29 are announced.
                FMeizhiAdapter.notifyItemRangeInserted(FMeizhiAdapter.data.size - list.size, list.size)

                FMeizhiAdapter.loadMoreModule.loadMoreComplete()
                if (!hasMore) {
                    FMeizhiAdapter.loadMoreModule.loadMoreEnd(false)
                }
            }
        }

        loadMeizhiInAlbum(album.id, FPage) { list, hasMore ->
            FMeizhiAdapter.data.addAll(list)
            // The first page fills an empty list, so the whole data set is refreshed.
            FMeizhiAdapter.notifyDataSetChanged()

            FMeizhiAdapter.loadMoreModule.loadMoreComplete()
            if (!hasMore) {
                FMeizhiAdapter.loadMoreModule.loadMoreEnd(false)
            }
        }

        FBinding.btnBack.setOnClickListener {
            finish()
        }
    }

    private fun loadMeizhiInAlbum(id:String, page: Int, callback: (list: List<EsMeizhiInfo>, hasMore: Boolean) -> Unit) {
        CoroutineScope(Dispatchers.Main).launch {
            val result = withContext(Dispatchers.IO) {
                QhDataProvider.listMeizhiInAlbum(id, page)
            }

            val pageData = result.result

            if (!result.success || pageData == null) {
                // On failure an empty page with no more data ends paging, and FPage is left
                // unchanged.
                callback.invoke(ArrayList<EsMeizhiInfo>(), false)
                return@launch
            }

            // hasMore is currPage < pageCount - 1, so currPage 2 with pageCount 3 gives false.
            FPage++
            callback.invoke(pageData.data, pageData.currPage < pageData.pageCount - 1)
        }
    }

}
