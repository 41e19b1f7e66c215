/*
 * Lets the user browse a remote disk's folder tree and pick one file, which is returned to the
 * caller as the activity result. Every listing goes through loadRootFolders or loadSubFolders.
 * These fetch on the IO dispatcher and pass the list back on the main thread to a callback that
 * fills the shared adapter. The breadcrumb holds the path walked so far, and each item's tag is
 * the folder id that folder taps, breadcrumb taps and pull-to-refresh load. FBinding is set in
 * SetContentView and must exist before InitActivity touches any view.
 */
package com.melnoto.netdisk

import android.content.Intent
import android.widget.HorizontalScrollView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.animation.SlideInBottomAnimation
import com.melnoto.easyshare.classes.EsFile
import com.melnoto.easyshare.classes.EsFolder
import com.melnoto.easyshare.classes.EsNode
import com.melnoto.easyshare.classes.ItemType
import com.melnoto.netdisk.adapters.EsNodeAdapter
import com.melnoto.netdisk.controls.EsBreadCrumb
import com.melnoto.netdisk.databinding.ActivitySelectDiskFileBinding
import com.melnoto.qhesdataprovider.QhDataProvider
import com.melnoto.qhwebapibase.QhWebAPIBase
import com.galvotec.fycommon.FyBaseActivity
import com.galvotec.fycommon.utils.FyStatusBarUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 选择网盘文件（文件夹）的选择界面
 */
class EsSelectDiskFileActivity : FyBaseActivity() {

    override fun getTransparentStatus() = true

    /**
     * Set only in SetContentView; since it is lateinit, reading it before then throws.
     */
    lateinit var FBinding: ActivitySelectDiskFileBinding
    /**
     * The one adapter whose data list every load either replaces or appends to; it is created in
     * InitActivity.
     */
    lateinit var FNodeAdapter: EsNodeAdapter

    override fun SetContentView() {
        FBinding = ActivitySelectDiskFileBinding.inflate(layoutInflater, null, false)
        setContentView(FBinding.root)
    }

    override fun InitActivity() {
        super.InitActivity()

        FyStatusBarUtils.setStatusBarLightMode(this)
        FNodeAdapter = EsNodeAdapter()
        FBinding.fileList.adapter = FNodeAdapter
        FBinding.fileList.layoutManager = LinearLayoutManager(this)
        FBinding.fileList.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        FNodeAdapter.setEmptyView(R.layout.view_empty)
        // Folders open in place. Any other item is cast to EsFile, so an item that is neither
        // throws ClassCastException here.
        FNodeAdapter.setOnItemClickListener { adapter, view, position ->
            val esNode = adapter.getItem(position)
            if(esNode is EsFolder) {
                // Captured before the request so the callback can tell whether the path moved
                // while the request ran.
                val from = FBinding.breadCrumb.currentItem
                loadSubFolders(esNode.id) { nodes ->
                    // A second tap, or a tap on another folder, while this load runs: only the
                    // load that ends first is entered.
                    if (FBinding.breadCrumb.currentItem !== from) return@loadSubFolders
                    FNodeAdapter.data.clear()
                    FNodeAdapter.addData(nodes)
                    FNodeAdapter.notifyDataSetChanged()
                    // The breadcrumb entry is added only after the listing arrives, so a failed
                    // load leaves the path unchanged.
                    FBinding.breadCrumb.AddItem(esNode.name.toString(), esNode.id)
                }
            } else {
                val i = Intent()
                // The caller reads the chosen file from the "esfile" extra. This putExtra overload
                // needs EsFile to be Serializable or Parcelable.
                i.putExtra("esfile", esNode as EsFile)
                setResult(RESULT_OK, i)
                finish()
            }
        }
        FNodeAdapter.adapterAnimation = SlideInBottomAnimation()

        FBinding.refreshLayout.setOnRefreshListener {
            // Reloads whichever folder the breadcrumb currently shows, using its tag as the folder
            // id.
            val item = FBinding.breadCrumb.currentItem
            if(null != item.tag) {
                loadSubFolders(item.tag as String) { nodes ->
                    FNodeAdapter.data.clear()
                    FNodeAdapter.data.addAll(nodes)
                    FNodeAdapter.notifyDataSetChanged()
                    FBinding.refreshLayout.isRefreshing = false
                }
            }
        }

        // Shows the spinner for the first load. It is cleared by the root callback chain below or
        // by a failed load.
        FBinding.refreshLayout.isRefreshing = true

        loadRootFolders { list ->
            val folder = list.firstOrNull { f ->
                f.type == ItemType.Root.ordinal
            }
            if(null != folder) {
                FBinding.breadCrumb.AddFirstItem(folder.name, folder.id)
                loadSubFolders(folder.id) { nodes ->
                    FNodeAdapter.data.addAll(nodes)
                    FNodeAdapter.notifyDataSetChanged()
                    FBinding.refreshLayout.isRefreshing = false
                }
            }
        }

        FBinding.breadCrumb.SetItemClickEventHandler(object : EsBreadCrumb.IOnItemClickEvent {
            override fun OnItemClicked(name: String, tag: Any) {
                // Makes the tapped item current. The scroll is posted rather than run at once, so
                // it happens after this handler returns and the last item stays in view.
                FBinding.breadCrumb.SetItem(name)
                FHandler.post {
                    FBinding.breadScroller?.fullScroll(HorizontalScrollView.FOCUS_RIGHT)
                }
                loadSubFolders(tag as String) { nodes ->
                    FNodeAdapter.data.clear()
                    FNodeAdapter.addData(nodes)
                    FNodeAdapter.notifyDataSetChanged()
                }
            }
        })

        FBinding.btnBack.setOnClickListener {
            // When back() returns false there is no parent left to step to, so the activity closes
            // without setting a result.
            if(!FBinding.breadCrumb.back()) {
                finish()
            }
        }

        addBackHandler {
            if(!FBinding.breadCrumb.back()) {
                finish()
            }
            true
        }
        // Runs before the root-folder callback, which comes back on the main thread after the
        // listing; the "/" item is placed first and the loaded root folder is added after it.
        FBinding.breadCrumb.AddFirstItem("/", "")
    }

    private fun loadRootFolders(callback: (list: List<EsFolder>) -> Unit) {
        // A local suspend helper that shadows the outer name. The call below takes no callback, so
        // it resolves to this helper and not to the enclosing function.
        suspend fun loadRootFolders(): QhWebAPIBase.QhApiResult<List<EsFolder>> {
            return withContext(Dispatchers.IO) {
                QhDataProvider.listRootFolders()
            }
        }
        // lifecycleScope resumes on the main thread, so callbacks can touch views. It is cancelled
        // when the activity is destroyed, so a late response never reaches the callback.
        lifecycleScope.launch {
            val result = loadRootFolders()
            // For example, a success carrying three folders calls the callback once with all
            // three. A success with a null result, or any failure, skips the callback.
            if(result.success) {
                result.result?.let(callback)
            }
            // The refresh spinner stops all the same.
            if(!result.success || result.result == null) {
                FBinding.refreshLayout.isRefreshing = false
            }
        }
    }

    /**
     * Follows the same flow as loadRootFolders for one folder's children, with nodeId captured by
     * the local helper. On success the callback is responsible for stopping the spinner.
     */
    private fun loadSubFolders(nodeId: String, callback: (list: List<EsNode>) -> Unit) {
        suspend fun loadSubFolders(): QhWebAPIBase.QhApiResult<List<EsNode>> {
            return withContext(Dispatchers.IO) {
                QhDataProvider.listSubFolders(nodeId)
            }
        }
        lifecycleScope.launch {
            val result = loadSubFolders()
            if(result.success) {
                result.result?.let(callback)
            }
            // On failure or a null result the list keeps its contents and the spinner stops.
            if(!result.success || result.result == null) {
                FBinding.refreshLayout.isRefreshing = false
            }
        }
    }
}
