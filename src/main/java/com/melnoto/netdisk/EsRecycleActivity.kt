/*
 * Shows the contents of the recycle folder and lets the user browse into subfolders, pick a file,
 * or empty the folder. On start it lists the root folders, takes the one whose type matches the
 * recycle item type, puts it first in the breadcrumb and lists its children. Tapping a folder, or
 * a breadcrumb entry, reloads the list for that folder id. Tapping any other item returns it to
 * the caller as the "esfile" extra. Each load runs the data provider call on the IO dispatcher and
 * calls back on the main thread only when the call succeeded with a non-null result; otherwise the
 * list and breadcrumb stay as they were.
 */
package com.melnoto.netdisk

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.animation.SlideInBottomAnimation
import com.melnoto.dialogs.QhDialogs
import com.melnoto.easyshare.classes.EsFile
import com.melnoto.easyshare.classes.EsFolder
import com.melnoto.easyshare.classes.EsNode
import com.melnoto.easyshare.classes.ItemType
import com.melnoto.netdisk.adapters.EsNodeAdapter
import com.melnoto.netdisk.controls.EsBreadCrumb
import com.melnoto.netdisk.databinding.ActivityRecycleBinding
import com.melnoto.qhesdataprovider.QhDataProvider
import com.galvotec.fycommon.FyBaseActivity
import com.galvotec.fycommon.utils.FyStatusBarUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// 这个页面是显示回收目录下的
class EsRecycleActivity : FyBaseActivity() {
    override fun getTransparentStatus() = true

    override fun SetContentView() {
        FBinding = ActivityRecycleBinding.inflate(layoutInflater, null, false)
        setContentView(FBinding.root)
    }

    lateinit var FBinding: ActivityRecycleBinding
    lateinit var FNodeAdapter: EsNodeAdapter

    override fun InitActivity() {
        super.InitActivity()
        FyStatusBarUtils.setStatusBarLightMode(this)
        FNodeAdapter = EsNodeAdapter()
        FBinding.fileList.adapter = FNodeAdapter
        FBinding.fileList.layoutManager = LinearLayoutManager(this)
        FBinding.fileList.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        FNodeAdapter.setEmptyView(R.layout.view_empty)
        FNodeAdapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position)
            // Any item that is not an EsFolder is cast to EsFile and returned as the result.
            if (item is EsFolder) {
                // 是EsFolder
                loadSubFolders(item.id) {
                    FNodeAdapter.data.clear()
                    FNodeAdapter.addData(it)
                    FNodeAdapter.notifyDataSetChanged()
                    // The crumb is added only after the sub-list arrives, so the breadcrumb never
                    // runs ahead of what the list shows.
                    FBinding.breadCrumb.AddItem(item.name.toString(), item.id)
                }
            } else {
                val rlt = Intent()
                rlt.putExtra("esfile", item as EsFile)
                setResult(RESULT_OK, rlt)
                finish()
            }
        }
        FNodeAdapter.adapterAnimation = SlideInBottomAnimation()
        loadRootFolders {
            // Only the first folder of the recycle type is used; if none exists, the breadcrumb
            // gets no first item and the list stays on its empty view.
            val recycleDir = it.firstOrNull { folder -> folder.type == ItemType.Recycle.ordinal }
            if (recycleDir != null) {
                FBinding.breadCrumb.AddFirstItem(getString(R.string.recyle), recycleDir.id)
                loadSubFolders(recycleDir.id) { nodes ->
                    FNodeAdapter.data.addAll(nodes)
                    FNodeAdapter.notifyDataSetChanged()
                }
            }
        }
        FBinding.breadCrumb.SetItemClickEventHandler(object : EsBreadCrumb.IOnItemClickEvent {
            override fun OnItemClicked(name: String, tag: Any) {
                FBinding.breadCrumb.SetItem(name)
                // Posted to the handler so the scroll runs after the breadcrumb has laid out its
                // changed items.
                FHandler.post {
                    FBinding.breadScroller?.fullScroll(View.FOCUS_RIGHT)
                }
                // 载入这个Folder的子目录
                loadSubFolders(tag as String) {
                    FNodeAdapter.data.clear()
                    FNodeAdapter.addData(it)
                    FNodeAdapter.notifyDataSetChanged()
                }
            }
        })
        FBinding.btnBack.setOnClickListener {
            // When the breadcrumb cannot step back any further, the activity closes.
            if (!FBinding.breadCrumb.back()) {
                finish()
            }
        }
        addBackHandler {
            if (!FBinding.breadCrumb.back()) {
                finish()
            }
            // Returns true in every case, after either stepping back or finishing.
            true
        }
        FBinding.btnClear.setOnClickListener {
            QhDialogs.showOkCancelDialog(this, getString(R.string.recycle_clear), getString(R.string.content_recycle_clear)) {result ->
                if (result == RESULT_OK) {
                    // The list is emptied only after the provider reports success.
                    clearRecycle {
                        FNodeAdapter.data.clear()
                        FNodeAdapter.notifyDataSetChanged()
                    }
                }
            }
        }
    }

    private fun loadRootFolders(callback: (list: List<EsFolder>) -> Unit) {
        CoroutineScope(Dispatchers.Main).launch {
            val rlt = withContext(Dispatchers.IO) {
                QhDataProvider.listRootFolders()
            }
            if (rlt.success && rlt.result != null) {
                callback(rlt.result)
            }
        }
    }

    private fun loadSubFolders(nodeId: String, callback: (list: List<EsNode>) -> Unit) {
        CoroutineScope(Dispatchers.Main).launch {
            val rlt = withContext(Dispatchers.IO) {
                QhDataProvider.listSubFolders(nodeId)
            }
            if (rlt.success && rlt.result != null) {
                callback(rlt.result)
            }
        }
    }

    private fun clearRecycle(callback: () -> Unit) {
        CoroutineScope(Dispatchers.Main).launch {
            val rlt = withContext(Dispatchers.IO) {
                QhDataProvider.recycle()
            }
            // The call counts as successful only when it also returns a non-null result, even
            // though the result itself is never passed on.
            if (rlt.success && rlt.result != null) {
                callback()
            }
        }
    }
}
