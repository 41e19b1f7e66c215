/*
 * Browses a remote disk as a folder list with a breadcrumb path above it, where each crumb's tag
 * holds that folder's id and stands for "the current folder" in refresh, new-folder, copy and
 * upload code. Startup loads the root folders, takes the one whose type is the Root ordinal as the
 * first crumb and lists its children. A long press switches every row into edit mode and hides the
 * add button and breadcrumb. Selecting rows shows a bottom bar for download, move, delete and a
 * sheet for copy, rename and details. Both back paths leave edit mode first, then step the
 * breadcrumb back, then finish. File and folder choices come back through activity-result
 * launchers, with tobeUploadFiles and tobeCopyFiles holding the pending choice until the folder
 * picker returns; remote calls run on Dispatchers.IO and their results are applied on the main
 * thread.
 */
package com.melnoto.netdisk

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.app.ActivityCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.afollestad.materialdialogs.MaterialDialog
import com.chad.library.adapter.base.animation.SlideInBottomAnimation
import com.melnoto.dialogs.QhDialogs
import com.melnoto.easyshare.classes.EsFile
import com.melnoto.easyshare.classes.EsFolder
import com.melnoto.easyshare.classes.EsNode
import com.melnoto.easyshare.classes.ItemType
import com.melnoto.netdisk.adapters.EsNodeAdapter
import com.melnoto.netdisk.common.EsTasks
import com.melnoto.netdisk.controls.EsBreadCrumb
import com.melnoto.netdisk.databinding.ActivityNetDiskBinding
import com.melnoto.netdisk.utils.NetDiskActivityLauncher
import com.melnoto.utils.QhFileUtils
import com.melnoto.utils.QhUriUtils
import com.galvotec.fycommon.FyBaseActivity
import com.galvotec.fycommon.utils.FyStatusBarUtils
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext

public class EsNetDiskActivity : FyBaseActivity() {

    override fun getTransparentStatus() = true

    /**
     * lateinit: assigned in SetContentView; any read before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var FBinding: ActivityNetDiskBinding
    /**
     * Holds the rows of the current folder, their isEditing flags and the selection; assigned in
     * InitActivity, so listeners must not run earlier.
     */
    lateinit var FNodeAdapter: EsNodeAdapter

    override fun SetContentView() {
        // Inflated with no parent; setContentView attaches the root.
        FBinding = ActivityNetDiskBinding.inflate(layoutInflater, null, false)
        setContentView(FBinding.root)
    }

    override fun InitActivity() {
        super.InitActivity()

        FyStatusBarUtils.setStatusBarLightMode(this)

        FNodeAdapter = EsNodeAdapter()
        FBinding.fileList.adapter = FNodeAdapter
        FBinding.fileList.layoutManager = LinearLayoutManager(this)
        // This divider is the only decoration added here, which lets showMoreMenu drop it by
        // removing index 0.
        FBinding.fileList.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        FNodeAdapter.setEmptyView(R.layout.view_empty)

        // In edit mode a tap changes the selection; otherwise a folder is opened in place and any
        // other node opens the file viewer.
        FNodeAdapter.setOnItemClickListener{ adapter, view, position ->
            val node: EsNode = adapter.getItem(position) as EsNode
            if(node.isEditing){
                FNodeAdapter.selectNode(node)
                // Redraws every row so the selection marks match the adapter's selection state.
                FNodeAdapter.notifyDataSetChanged()
            }
            else {
                if (adapter.getItem(position) is EsFolder) {
                    val folder = adapter.getItem(position) as EsFolder
                    // The crumb that was current before the load, compared by identity when the
                    // result arrives.
                    val from = FBinding.breadCrumb.currentItem
                    loadSubFolders(node.id,
                        { nodes ->
                            // A second tap, or a tap on another folder, while this load runs: only
                            // the load that ends first is entered.
                            if (FBinding.breadCrumb.currentItem !== from) return@loadSubFolders
                            if (nodes != null) {
                                FNodeAdapter.setList(nodes)
                                // The crumb is pushed only after the children arrive, so a null
                                // result leaves both list and path unchanged.
                                FBinding.breadCrumb.AddItem(folder.name, folder.id)
                            }
                        }
                    )
                }
                else {
                    // Any node that is not an EsFolder is opened by id in the file view.
                    NetDiskActivityLauncher.showDiskFileViewActivity(this, node.id)
                }
            }
        }

        // Enters edit mode for the whole list at once, so the first row's isEditing flag can later
        // stand for the mode in both back handlers.
        FNodeAdapter.setOnItemLongClickListener { adapter, view, position ->

            var nodes = FNodeAdapter.data
            nodes.forEach { node: EsNode ->
                node.isEditing = true
            }
            FNodeAdapter.selectNode(adapter.data[position] as EsNode)
            FNodeAdapter.notifyDataSetChanged()

            FBinding.add.visibility = View.GONE
            FBinding.breadCrumb.visibility = View.GONE
            // Returning true marks the long press as handled.
            true
        }

        // The bottom bar's visibility follows the adapter's selection, and the back handlers read
        // it to decide whether to leave edit mode.
        FNodeAdapter.onSelNode = {
            FBinding.includeBottomBar.root.visibility = View.VISIBLE
        }

        FNodeAdapter.onDeSelAllNode = {
            FBinding.includeBottomBar.root.visibility = View.GONE
        }

        FNodeAdapter.adapterAnimation = SlideInBottomAnimation()

        // Spinner shown before the root load; it is cleared by the child load below, or by
        // loadRootFolders when no crumb was added.
        FBinding.refreshLayout.isRefreshing = true
        // Only the first folder whose type equals ItemType.Root.ordinal is used; if none matches,
        // no crumb is added and nothing is listed.
        loadRootFolders { list ->
            list.find { folder -> folder.type == ItemType.Root.ordinal }?.let { route ->
                FBinding.breadCrumb.AddFirstItem(route.name, route.id)

                loadSubFolders(route.id, {nodes->
                    if(nodes != null && nodes.isNotEmpty()) {
                        FNodeAdapter.setList(nodes)
                    }
                    // The spinner stops whether or not the load returned rows.
                    FBinding.refreshLayout.isRefreshing = false
                })
            }
        }

        // A crumb tap makes that crumb current, scrolls the crumb row to its right end and reloads
        // the folder whose id is the crumb's tag.
        FBinding.breadCrumb.SetItemClickEventHandler(object : EsBreadCrumb.IOnItemClickEvent {
            override fun OnItemClicked(name: String, tag: Any) {
                FBinding.breadCrumb.SetItem(name)
                // Posted so the scroll runs after the crumb change has been laid out.
                FHandler.post{
                    // Safe call: the binding field is nullable, so the scroll is skipped when that
                    // view is absent.
                    FBinding.breadScroller?.fullScroll(View.FOCUS_RIGHT)
                }
                // Crumb tags are folder ids; a tag that is not a String throws ClassCastException
                // here.
                loadSubFolders(tag as String, {nodes ->
                    if(nodes != null){
                        FNodeAdapter.setList(nodes)
                    }
                })
            }
        })

        // Two stages: the first press leaves edit mode, and later presses walk the path back.
        FBinding.btnBack.setOnClickListener {
            // Edit mode is detected two ways, because deselecting every row hides the bar while
            // the rows still have isEditing set; an empty list counts as not editing.
            if(FBinding.includeBottomBar.root.visibility == View.VISIBLE ||
                FNodeAdapter.data.firstOrNull()?.isEditing == true){
                FBinding.includeBottomBar.root.visibility = View.GONE
                FBinding.add.visibility = View.VISIBLE
                FBinding.breadCrumb.visibility = View.VISIBLE

                // Clears the flag on every row and empties the selection so the next long press
                // starts fresh.
                FNodeAdapter.data.forEach { node -> node.isEditing = false }
                FNodeAdapter.clearSelectNodes()
                FNodeAdapter.notifyDataSetChanged()
            }
            else {
                // back() returning false ends the activity with RESULT_OK; otherwise the
                // breadcrumb has handled the press.
                if (!FBinding.breadCrumb.back()) {
                    setResult(RESULT_OK)
                    finish()
                }
            }
        }

        // Same steps as the back button for system back; keep the two blocks in step when changing
        // either.
        addBackHandler {
            if(FBinding.includeBottomBar.root.visibility == View.VISIBLE ||
                FNodeAdapter.data.firstOrNull()?.isEditing == true){
                FBinding.includeBottomBar.root.visibility = View.GONE
                FBinding.add.visibility = View.VISIBLE
                FBinding.breadCrumb.visibility = View.VISIBLE

                FNodeAdapter.data.forEach { node -> node.isEditing = false }
                FNodeAdapter.clearSelectNodes()

                FNodeAdapter.notifyDataSetChanged()
            }
            else {
                if (!FBinding.breadCrumb.back()) {
                    setResult(RESULT_OK)
                    finish()
                }
            }
            // Reports the system back as handled, so the default finish does not also run.
            true
        }

        // Pull-to-refresh reloads the folder of the current crumb and stops the spinner when the
        // load ends.
        FBinding.refreshLayout.setOnRefreshListener {
            val tag = FBinding.breadCrumb.currentItem.tag
            if(tag != null) {
                loadSubFolders(tag as String, { nodes ->
                    if (nodes != null) {
                        FNodeAdapter.setList(nodes)
                    }
                    FBinding.refreshLayout.isRefreshing = false
                })
            }
        }

        FBinding.add.setOnClickListener {
            showNewDialog()
        }

        // Opens the task screen; choosing files to upload starts from the add sheet instead.
        FBinding.upload.setOnClickListener {
            NetDiskActivityLauncher.showDiskTaskActivity(this)
        }

        // Only EsFile rows are downloaded; selected folders are dropped by filterIsInstance.
        FBinding.includeBottomBar.menuDownload.setOnClickListener {
            FNodeAdapter.selectedItems?.let { selectedItems ->
                var files: List<EsFile> = selectedItems.filterIsInstance<EsFile>()
                if (files.size == 1) {
                    downloadFile(files[0])
                }
                else if (files.size > 1) {
                    // With several files, only the first download is given a callback; when it
                    // runs, nextDownload starts each remaining file in turn without waiting for
                    // the previous one. For files A, B and C: A starts, and after A's callback B
                    // and then C are started.
                    var fileItor = files.iterator()
                    downloadFile(fileItor.next(),
                        {
                            fun nextDownload() {
                                if (fileItor.hasNext()) {
                                    downloadFile(fileItor.next())
                                    nextDownload()
                                }
                            }
                            nextDownload()
                        }
                    )
                }
            }
        }

        FBinding.includeBottomBar.menuMove.setOnClickListener {
            showSelectFolderForMoveActivity()
        }

        FBinding.includeBottomBar.menuDelete.setOnClickListener {
            val selectedItems = FNodeAdapter.selectedItems
            // Nothing happens with an empty selection; otherwise ids are joined with commas, e.g.
            // "a" and "b" become "a,b".
            if(selectedItems.size > 0){
                var nodeids = selectedItems.joinToString(separator = ",") { node -> node.id }
                // The deletion runs only if the dialog is confirmed, through ConfirmDeleteAction,
                // which receives both the joined ids and the selected nodes.
                QhDialogs.showOkCancelDialog(this@EsNetDiskActivity,
                    getString(R.string.title_delete),
                    getString(R.string.content_delete),
                    ConfirmDeleteAction(this, nodeids, selectedItems)
                )
            }
        }

        FBinding.includeBottomBar.menuMore.setOnClickListener {
            showMoreOptionBar()
        }

        FBinding.more.setOnClickListener {
            showMoreMenu()
        }

        // Called last, after every listener has been set up.
        requestPermission()
    }

    /**
     * lifecycleScope ties the root load to this activity, so it is cancelled when the activity is
     * destroyed.
     */
    private fun loadRootFolders(callback: (list: List<EsFolder>)->Unit) {
        lifecycleScope.launch {
            loadRootFoldersTask(callback)
            // Without a root crumb the spinner stops, and pulling stays off: there is no folder to
            // reload.
            if (FBinding.breadCrumb.childCount == 0) {
                FBinding.refreshLayout.isRefreshing = false
                FBinding.refreshLayout.isEnabled = false
            }
        }
    }

    /**
     * Fetches on IO and calls back on the main thread, because lifecycleScope runs on Main. A null
     * result is passed through, and every caller treats it as "keep the current list".
     */
    private fun loadSubFolders(nodeId: String, callback: (nodes: List<EsNode>?)->Unit) {
        lifecycleScope.launch {
            val folders = withContext(Dispatchers.IO) {
                return@withContext fetchSubFolders(nodeId).result
            }
            callback.invoke(folders)
        }
    }

    /**
     * Each file gets its own coroutine on a new Main-dispatcher scope rather than lifecycleScope,
     * so closing the screen does not cancel uploads; forEach captures each File before the list
     * can be cleared.
     */
    private fun uploadFiles(nodeid: String, files: List<File>) {
        files.forEach { file ->
            CoroutineScope(Dispatchers.Main).launch {
                ShowToast(R.string.toast_upload_file)
                // The MD5 is computed on IO because it reads the whole file.
                val fileMd5 = withContext(Dispatchers.IO) { QhFileUtils.getFileMD5(file) }
                val fileName = file.name
                val checkMd5Ret = withContext(Dispatchers.IO) {
                    checkMd5Ret(fileMd5)
                }

                // The server already knows this content: commit it by md5 instead of uploading it again
                if (checkMd5Ret.success && checkMd5Ret.result != null) {
                    val uploadMd5Ret = withContext(Dispatchers.IO) {
                        uploadMd5Ret(nodeid, fileMd5, fileName)
                    }
                    val nodes = uploadMd5Ret.result
                    if (uploadMd5Ret.success && nodes != null && nodes.size > 0) {
                        // New rows are added only if the target folder is still the current crumb;
                        // otherwise they appear the next time that folder is loaded.
                        val folder = FBinding.breadCrumb.currentItem.tag as String
                        if(nodeid == folder) {
                            FNodeAdapter.data.addAll(nodes)
                            FNodeAdapter.notifyDataSetChanged()
                        }
                        // File equality compares paths, so this check makes onUploadFinish fire at
                        // most once per path.
                        if(!EsTasks.uploadedFiles.contains(file)) {
                            EsTasks.uploadedFiles.add(file)
                            EsTasks.onUploadFinish?.invoke(file)
                        }
                        ShowToast(R.string.toast_upload_file_suc)
                        return@launch
                    }
                    // A failed commit by MD5 ends here, so the file never enters uploadingFiles.
                    ShowToast(R.string.toast_upload_fail)
                    return@launch
                }

                // A full upload is registered and announced before the transfer starts, so the
                // task screen can show it while it runs.
                EsTasks.uploadingFiles.add(file)
                EsTasks.onUploadStart?.invoke(file)

                // Forwards each (current, total) pair to UploadProgressCallback for this file.
                val progressCallback: (Long, Long) -> Unit = { current, total ->
                    UploadProgressCallback(file)(current, total)
                }
                val ret = withContext(Dispatchers.IO) {
                    return@withContext uploadFilesRet(nodeid, file, progressCallback)
                }
                if (ret.success && ret.result != null) {
                    // Reports 100 of 100 on success, so listeners see completion even if the last
                    // reported chunk was below the total.
                    progressCallback.invoke(100L, 100L)
                    val nodes = ret.result
                    val folder = FBinding.breadCrumb.currentItem.tag as String
                    if (nodeid == folder) {
                        if (!nodes.isNullOrEmpty()) {
                            FNodeAdapter.data.addAll(nodes)
                            FNodeAdapter.notifyDataSetChanged()
                        }
                    }
                    ShowToast(R.string.toast_upload_file_suc)
                }
                else if (!ret.error.isNullOrEmpty()) {
                    ShowToast(ret.error!!)
                }
                // Runs on success and on failure alike: the file leaves the uploading set and its
                // listener entry, and joins the uploaded set.
                EsTasks.uploadingFiles.remove(file)
                EsTasks.uploadTaskListenders.remove(file)
                if(!EsTasks.uploadedFiles.contains(file)) {
                    EsTasks.uploadedFiles.add(file)
                    EsTasks.onUploadFinish?.invoke(file)
                }
            }
        }
    }

    /**
     * The optional callback is handed to downloadFileTask; the multi-file download in InitActivity
     * relies on it to start the rest.
     */
    internal fun downloadFile(node: EsFile, callback: (()->Unit)? = null) {
        CoroutineScope(Dispatchers.Main).launch {
            downloadFileTask(node, callback)
        }
    }

    private fun copyFiles(nodeids: String, targetid: String) {
        CoroutineScope(Dispatchers.Main).launch {
            val ret = withContext(Dispatchers.IO) {
                return@withContext copyFilesRequest(nodeids, targetid)
            }
            // After a copy, the target is reloaded only when it is the folder on screen.
            if(ret.success && ret.result != null){
                ShowToast(R.string.toast_copy_suc)
                val folder = FBinding.breadCrumb.currentItem.tag as String
                if(targetid == folder) {
                    loadSubFolders(targetid) { nodes ->
                        if (nodes != null && nodes.isNotEmpty()) {
                            // The reloaded rows are new nodes: they stay in select mode, and the
                            // old selection, no longer listed, is unticked.
                            nodes.forEach { node -> node.isEditing = true }
                            FNodeAdapter.setList(nodes)
                            FNodeAdapter.deleteFiles(FNodeAdapter.selectedItems)
                        }
                    }
                }
            }
        }
    }

    /**
     * Appends the created folder at the end of the current list, whatever order the list was
     * sorted into.
     */
    private fun newFolder(folderid: String, name: String) {
        CoroutineScope(Dispatchers.Main).launch {
            val ret = withContext(Dispatchers.IO) {
                // Fully qualified so it reaches the package-level function; an unqualified call
                // would resolve to this member method.
                return@withContext com.melnoto.netdisk.newFolder(folderid, name)
            }
            if(ret.success && ret.result != null){
                val folder: EsFolder = ret.result
                FNodeAdapter.addData(folder)
                FNodeAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * The callback runs from the completion lambda given to the package-level rename, which the
     * qualified name selects over this method.
     */
    private fun rename(nodeid: String, name: String, callback: (()->Unit)?) {
        CoroutineScope(Dispatchers.Main).launch {
            com.melnoto.netdisk.rename(nodeid, name) { callback?.invoke() }
        }
    }

    /**
     * Moves comma-joined ids into targetid; the callback receives the Boolean success from the
     * package-level moveFiles.
     */
    private fun moveFiles(nodeids: String, targetid: String, callback: ((Boolean)->Unit)? = null) {
        CoroutineScope(Dispatchers.Main).launch {
            com.melnoto.netdisk.moveFiles(nodeids, targetid, callback)
        }
    }

    /**
     * Deletes comma-joined ids in a main-thread coroutine; the callback receives
     * deleteFoldersAsync's Boolean result.
     */
    fun deleteFolders(nodeids: String, callback: ((Boolean)->Unit)? = null) {
        CoroutineScope(Dispatchers.Main).launch {
            deleteFoldersAsync(nodeids, callback)
        }
    }

    private fun showNewDialog() {
        // Declared before assignment so the click handlers can dismiss the sheet; they read it
        // only when tapped, after showBottomSheetViewDialog has returned it.
        var dialog: MaterialDialog? = null
        dialog = QhDialogs.showBottomSheetViewDialog(this,
            "", layoutInflater.inflate(R.layout.view_netdisk_create, null),
            false, false,
            {
                it.findViewById<LinearLayoutCompat>(R.id.pnl_new_local).setOnClickListener {
                    showSelectFileDialog()
                    dialog?.dismiss()
                }

                it.findViewById<LinearLayoutCompat>(R.id.pnl_new_folder).setOnClickListener {
                    showNewFolderDialog()
                    dialog?.dismiss()
                }
            }, { _, _ ->

            }
        )
    }

    private fun showNewFolderDialog() {
        QhDialogs.showInputDialog(this,
            getString(R.string.input_folder_name),"") { text->
            val folderId = FBinding.breadCrumb.currentItem.tag as String
            newFolder(folderId, text)
        }
    }

    /**
     * Rename needs exactly one selected node; on success the local name is updated and the list
     * redrawn without reloading.
     */
    private fun showRenameDialog() {
        val selectedItems = FNodeAdapter.selectedItems
        if(selectedItems != null) {
            if (selectedItems.size == 1) {
                val selFile = selectedItems[0]
                QhDialogs.showInputDialog(
                    this,
                    getString(R.string.input_new_name),
                    selFile.name
                ) { text ->
                    rename(selFile.id, text) {
                        selFile.name = text
                        FNodeAdapter.notifyDataSetChanged()
                    }
                }
            } else {
                ShowToast(getString(R.string.toast_sel_file))
            }
        }
    }

    private fun showDetailDialog(node: EsNode) {
        QhDialogs.showBottomSheetViewDialog(this,
            "", layoutInflater.inflate(R.layout.view_netdisk_detail, null), false, false,
            NodeDetailFiller(node), NoOpViewAction)
    }

    /**
     * Registered as a property initializer, so registration happens before the activity starts, as
     * registerForActivityResult requires.
     */
    private val selectfiles =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                val data: Intent = result.data!!

                val clipData = data.getClipData()
                // A multi-pick result arrives as ClipData; a single pick arrives in
                // data.getData(). Either way the list is replaced, not appended to, before the
                // folder picker opens.
                if (clipData != null && clipData.itemCount > 0) {
                    tobeUploadFiles.clear()
                    for (i in 0 until clipData.itemCount) {
                        val uri: Uri = clipData.getItemAt(i).uri
                        val path: String = QhUriUtils.getFilePathFromUri(this, uri)
                        tobeUploadFiles.add(File(path))
                    }
                    showSelectFolderForUploadActivity()
                } else {
                    tobeUploadFiles.clear()
                    val path: String = QhUriUtils.getFilePathFromUri(this, data.getData())
                    tobeUploadFiles.add(File(path))
                    showSelectFolderForUploadActivity()
                }
            }
        }

    /**
     * Lets the user pick any number of openable documents of any MIME type.
     */
    private fun showSelectFileDialog() {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        intent.setType("*/*")
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        selectfiles.launch(intent)
    }

    /**
     * Holds the picked files between the file picker result and the folder picker result;
     * uploadFiles receives this same list.
     */
    private var tobeUploadFiles: ArrayList<File> = arrayListOf()
    private val selectFolderForUpload =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                val data: Intent = result.data!!
                // The folder picker returns the chosen id under "nodeid"; a missing extra throws
                // at the !! below.
                val folderid = data.getStringExtra("nodeid")
                uploadFiles(folderid!!, tobeUploadFiles)
            }
        }

    private fun showSelectFolderForUploadActivity() {
        val intent = Intent(this, EsSelectDiskFolderActivity::class.java)
        selectFolderForUpload.launch(intent)
    }

    /**
     * The selection is read when the picker returns, and moved rows are removed from the list only
     * when the move reports success.
     */
    private val selectFolderForMove =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                val data: Intent = result.data!!
                val folderid = data.getStringExtra("nodeid")
                val selectedItems = FNodeAdapter.selectedItems
                if(selectedItems.size > 0){
                    var nodeids = selectedItems.joinToString(separator = ",") {
                            node -> node.id
                    }
                    moveFiles(nodeids, folderid!!) { success ->
                        if (success) {
                            FNodeAdapter.deleteFiles(selectedItems)
                        }
                    }
                }
            }
        }

    private fun showSelectFolderForMoveActivity() {
        val intent = Intent(this, EsSelectDiskFolderActivity::class.java)
        selectFolderForMove.launch(intent)
    }

    /**
     * Comma-joined ids set by the copy entry in the more sheet just before the folder picker
     * opens.
     */
    private var tobeCopyFiles: String = ""
    private val selectFolderForCopy =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                val data: Intent = result.data!!
                val folderid = data.getStringExtra("nodeid")
                copyFiles(tobeCopyFiles, folderid!!)
            }
        }
    private fun showSelectFolderForCopyActivity() {
        val intent = Intent(this, EsSelectDiskFolderActivity::class.java)
        selectFolderForCopy.launch(intent)
    }

    val mutex = Mutex()

    private fun showMoreMenu() {
        // replaced by the popup's close function once the popup is shown
        var closeFun: ()->Unit = {}

        var viewMenu = layoutInflater.inflate(R.layout.view_netdisk_menu, null)
        viewMenu.findViewById<ViewGroup>(R.id.pnl_viewtype_grid).setOnClickListener {
            // Two columns; the divider is removed because it only suits the list view.
            FBinding.fileList.layoutManager = GridLayoutManager(this, 2)
            if(FBinding.fileList.itemDecorationCount > 0) {
                FBinding.fileList.removeItemDecorationAt(0)
            }
            closeFun()
        }

        viewMenu.findViewById<ViewGroup>(R.id.pnl_viewtype_list).setOnClickListener {
            FBinding.fileList.layoutManager = LinearLayoutManager(this)
            // Removing before adding keeps a single divider: a list-to-list switch goes from 1
            // decoration to 0 and back to 1.
            if(FBinding.fileList.itemDecorationCount > 0) {
                FBinding.fileList.removeItemDecorationAt(0)
            }
            FBinding.fileList.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
            closeFun()
        }

        // Sorts the adapter's backing list in place by name, ascending; compareValues puts null
        // names first.
        viewMenu.findViewById<ViewGroup>(R.id.pnl_sort_name).setOnClickListener {
            var nodes: MutableList<EsNode> = FNodeAdapter.data
            if (nodes.size > 1) {
                nodes.sortWith{node1: EsNode, node2: EsNode ->
                    return@sortWith compareValues(node1.name, node2.name)
                }
            }
            FNodeAdapter.notifyDataSetChanged()
            closeFun()
        }

        viewMenu.findViewById<ViewGroup>(R.id.pnl_sort_time).setOnClickListener {
            var nodes: MutableList<EsNode> = FNodeAdapter.data
            if (nodes.size > 1) {
                // Ascending by modified, so the oldest node comes first.
                nodes.sortWith{node1: EsNode, node2: EsNode ->
                    return@sortWith compareValues(node1.modified, node2.modified)
                }
            }
            FNodeAdapter.notifyDataSetChanged()
            closeFun()
        }

        viewMenu.findViewById<ViewGroup>(R.id.pnl_sort_font).setOnClickListener {
            var nodes: MutableList<EsNode> = FNodeAdapter.data
            if (nodes.size > 1) {
                // Folders count as size 0, so they sort before every non-empty file: a folder, a
                // 10-byte file and a 5-byte file become folder, 5, 10.
                nodes.sortWith{node1: EsNode, node2: EsNode ->
                    var size1: Long = if(node1 is EsFile) node1.size else 0
                    var size2: Long = if(node2 is EsFile) node2.size else 0
                    return@sortWith size1.compareTo(size2)
                }
            }
            FNodeAdapter.notifyDataSetChanged()
            closeFun()
        }

        // Opens the recycle screen.
        viewMenu.findViewById<ViewGroup>(R.id.pnl_recyle).setOnClickListener {
            NetDiskActivityLauncher.showRecycleActivity(this)
            closeFun()
        }

        // Anchored to the more button; the last argument receives the popup's close function,
        // which each entry then calls.
        QhDialogs.showPopupView(viewMenu, FBinding.more, 500, 800, 0, 0, { close ->
            closeFun = close
        })
    }

    private fun showMoreOptionBar() {
        QhDialogs.showBottomSheetViewDialog(this,
        "",
        layoutInflater.inflate(R.layout.view_netdisk_more, null),
           false, false, {
               // Stores the selected ids and opens the folder picker; copyFiles runs when a folder
               // comes back.
               it.findViewById<LinearLayoutCompat>(R.id.pnl_copy).setOnClickListener {
                   val selectedItems = FNodeAdapter.selectedItems
                   if(selectedItems != null && selectedItems.size > 0){
                       tobeCopyFiles = selectedItems.joinToString (separator = ",") { node -> node.id }
                       showSelectFolderForCopyActivity()
                   }
               }

               it.findViewById<LinearLayoutCompat>(R.id.pnl_rename).setOnClickListener {
                   showRenameDialog()
               }

               // With several nodes selected, details are shown for the first one only.
               it.findViewById<LinearLayoutCompat>(R.id.pnl_detail).setOnClickListener {
                   val selectedItems = FNodeAdapter.selectedItems
                   if(selectedItems != null && selectedItems.size > 0){
                       showDetailDialog(selectedItems[0])
                   }
               }
           } , { _, _ ->

           }
        )
    }

    private fun requestPermission() {
        // On Android 11+ ask for all-files access first,
        // otherwise request the storage runtime permissions
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager()) {
            // Opens this package's all-files-access settings page, identified by the "package:"
            // URI.
            val intent = Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION)
            intent.data = Uri.parse("package:" + this.packageName)
            startActivityForResult(intent, 1)
        } else if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
            || ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
            || ActivityCompat.checkSelfPermission(this, Manifest.permission.MANAGE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // The explanatory toast appears only when a rationale is due for both read and manage
            // access; the request below is made either way.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                && ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
                Toast.makeText(this, getString(R.string.toast_permission), Toast.LENGTH_SHORT).show()
            }
            // Requests all three storage permissions together, with request code 100.
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.MANAGE_EXTERNAL_STORAGE), 100)
        }
    }

}
