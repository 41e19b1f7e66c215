/*
 * Lets the user walk a folder tree and returns the id of the folder they stop on. InitActivity
 * wires up the list, pull-to-refresh, breadcrumb and back handlers. It then fetches the root
 * folders, seeds the breadcrumb with the root-type one and lists that folder's children. Every
 * later load goes through loadSubFolders, which fetches on the IO dispatcher and runs its callback
 * back in lifecycleScope; a failed reply skips the callback. The breadcrumb is the shared state:
 * its current item's tag is the folder that refresh reloads and that the confirm button returns as
 * the nodeid extra.
 */
package com.melnoto.netdisk

import android.app.Activity
import android.content.Intent
import android.widget.HorizontalScrollView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.animation.SlideInBottomAnimation
import com.melnoto.easyshare.classes.EsFolder
import com.melnoto.easyshare.classes.EsNode
import com.melnoto.easyshare.classes.ItemType
import com.melnoto.netdisk.adapters.EsNodeAdapter
import com.melnoto.netdisk.controls.EsBreadCrumb
import com.melnoto.netdisk.databinding.ActivitySelectDiskFolderBinding
import com.melnoto.qhesdataprovider.QhDataProvider
import com.galvotec.fycommon.FyBaseActivity
import com.galvotec.fycommon.utils.FyStatusBarUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class EsSelectDiskFolderActivity : FyBaseActivity() {

    override fun getTransparentStatus(): Boolean {
        return TransparentStatus
    }

    override fun setTransparentStatus(value: Boolean) {
        TransparentStatus = value
    }

    /**
     * Starts true and changes only through setTransparentStatus.
     */
    private var TransparentStatus = true
    lateinit var FBinding: ActivitySelectDiskFolderBinding
    lateinit var FNodeAdapter: EsNodeAdapter

    /**
     * Assigns FBinding. Every handler set up in InitActivity reaches its views through it, so this
     * lateinit must be set before InitActivity runs.
     */
    override fun SetContentView() {
        FBinding = ActivitySelectDiskFolderBinding.inflate(layoutInflater, null, false)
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
        FNodeAdapter.setOnItemClickListener { adapter, view, position ->
            val node = adapter.getItem(position)
            if (node is EsFolder) {
                // 打开文件夹
                val from = FBinding.breadCrumb.currentItem
                loadSubFolders(nodeId = node.Id) {
                    // A second tap, or a tap on another folder, while this load runs: only the
                    // load that ends first is entered.
                    if (FBinding.breadCrumb.currentItem !== from) return@loadSubFolders
                    FNodeAdapter.data.clear()
                    FNodeAdapter.addData(it)
                    FNodeAdapter.notifyDataSetChanged()
                    // The crumb is added only inside the callback, so a failed load leaves both
                    // the list and the breadcrumb as they were.
                    FBinding.breadCrumb.AddItem(
                        name = node.Name.toString(),
                        tag = node.Id
                    )
                }
            }
        }
        // 使用动画
        FNodeAdapter.adapterAnimation = SlideInBottomAnimation()
        // 下拉刷新
        FBinding.refreshLayout.setOnRefreshListener {
            // 刷新数据
            val tag = FBinding.breadCrumb.currentItem.tag
            if (tag != null) {
                loadSubFolders(nodeId = tag as String) {
                    FNodeAdapter.data.clear()
                    FNodeAdapter.data.addAll(it)
                    FNodeAdapter.notifyDataSetChanged()
                    // On success the spinner is cleared here; on failure loadSubFolders clears it.
                    FBinding.refreshLayout.isRefreshing = false
                }
            }
        }
        // 初始状态
        FBinding.refreshLayout.isRefreshing = true
        loadRootFolders {
            // Only the first folder whose Type equals the Root ordinal is used. If none matches,
            // no crumb is added and no folder is listed.
            it.firstOrNull { it.Type == ItemType.Root.ordinal }?.let {
                FBinding.breadCrumb.AddFirstItem(name = it.Name,
                    tag = it.Id)
                // 根目录
                loadSubFolders(nodeId = it.Id) {
                    // There is no clear here, because this is the first fill into the list as it
                    // stands after setup.
                    FNodeAdapter.data.addAll(it)
                    FNodeAdapter.notifyDataSetChanged()
                    FBinding.refreshLayout.isRefreshing = false
                }
            }
        }
        // 面包削
        FBinding.breadCrumb.SetItemClickEventHandler(object: EsBreadCrumb.IOnItemClickEvent {
            override fun OnItemClicked(name: String, tag: Any) {
                // SetItem is given the tapped crumb's name before that crumb's folder is reloaded.
                // The scroll that follows is posted to fHandler rather than run inside this click.
                FBinding.breadCrumb.SetItem(name = name)
                // 移动到最后
                fHandler.post { FBinding.breadScroller?.fullScroll(HorizontalScrollView.FOCUS_RIGHT) }
                // 重新加载目录
                val nodeId = (tag as String)
                // The crumb's tag holds the folder id that AddFirstItem or AddItem stored, so it
                // is cast back to String.
                loadSubFolders(nodeId = nodeId) {
                    FNodeAdapter.data.clear()
                    FNodeAdapter.addData(it)
                    FNodeAdapter.notifyDataSetChanged()
                }
            }
        })
        // The back button and the system back path follow the same rule: step back in the
        // breadcrumb, and close the screen only when back() returns false.
        FBinding.btnBack.setOnClickListener {
            // 返回上级目录
            if (!FBinding.breadCrumb.back()) {
                finish()
            }
        }
        // This handler returns true in every case.
        addBackHandler {
            if (!FBinding.breadCrumb.back()) {
                finish()
            }
            true
        }
        // 确定
        FBinding.labelEnsure.setOnClickListener {
            // The current crumb's id is set as the result before finish, so the caller receives it
            // with RESULT_OK.
            setResult()
            finish()
        }
    }

    private fun loadRootFolders(callback: (List<EsFolder>) -> Unit) {
        lifecycleScope.launch {
            var response = withContext(Dispatchers.IO) {
                QhDataProvider.listRootFolders()
            }
            if (!response.Success || response.Result == null) {
                FBinding.refreshLayout.isRefreshing = false
                // Without a root crumb there is no folder to reload, so pulling stays off.
                FBinding.refreshLayout.isEnabled = false
                return@launch
            }
            // 更新UI
            callback(response.Result as List<EsFolder>)
        }
    }

    private fun loadSubFolders(nodeId: String, callback: (List<EsNode>) -> Unit) {
        lifecycleScope.launch {
            var response = withContext(Dispatchers.IO) {
                QhDataProvider.listSubFolders(nodeId)
            }
            // A failed or null reply only stops the spinner; the callback is not run.
            if (!response.Success || response.Result == null) {
                FBinding.refreshLayout.isRefreshing = false
                return@launch
            }
            // 更新UI
            callback(response.Result as List<EsNode>)
        }
    }

    private fun setResult() {
        val intent = Intent()
        // Reads the breadcrumb's current item, which is the folder whose children are listed.
        intent.putExtra("nodeid", (FBinding.breadCrumb.currentItem).tag as String)
        setResult(Activity.RESULT_OK, intent)
    }
}

// The folder screens read these Pascal-case names; they are the node's and the reply's own fields.
private val EsNode.Id get() = id
private val EsNode.Name get() = name
/**
 * Type is compared with an enum ordinal in InitActivity.
 */
private val EsNode.Type get() = type
private val <T> com.melnoto.qhwebapibase.QhWebAPIBase.QhApiResult<T>.Success get() = success
private val <T> com.melnoto.qhwebapibase.QhWebAPIBase.QhApiResult<T>.Result get() = result
