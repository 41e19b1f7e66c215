/*
 * Provides a screen for composing an EsMeizhi from a title, a description, a cover image and one
 * disk file, either creating a new item or editing the one passed in. onCreateView wires the
 * buttons and file list, then initData fills the fields in edit mode. The image picker and
 * disk-file activity return their picks into FCoverFile and the adapter. Save draft and publish go
 * through createMeizhi when no item was passed and saveMeizhi otherwise; both show a loading
 * dialog, call QhDataProvider on the IO dispatcher and finish on the view's lifecycle scope, and
 * FMeizhi keeps the resulting item so later clicks update it.
 */
package com.melnoto.easyshare.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.animation.SlideInBottomAnimation
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melnoto.dialogs.QhDialogs
import com.melnoto.easyshare.R
import com.melnoto.easyshare.classes.EsFile
import com.melnoto.easyshare.classes.EsMeizhi
import com.melnoto.easyshare.classes.EsNode
import com.melnoto.easyshare.classes.ItemType
import com.melnoto.easyshare.databinding.FragmentBuildFromDiskBinding
import com.melnoto.easyshare.utils.EsActivityLauncher
import com.melnoto.netdisk.EsSelectDiskFileActivity
import com.melnoto.netdisk.common.showIcon
import com.melnoto.qhesdataprovider.QhDataProvider
import com.melnoto.utils.QhFileUtils
import com.melnoto.utils.QhUriUtils
import com.galvotec.fycommon.ShowToast
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.xutils.x

class EsBuildFromDiskFragment(initMeizhi: EsMeizhi? = null):Fragment() {

    // Kept in the arguments, so the fragment the system re-creates (rotation, process restore)
    // stays in edit mode.
    init { arguments = Bundle().apply { putSerializable("meizhi", initMeizhi) } }
    /**
     * Read back from the arguments on every access; null means create mode, non-null means edit
     * mode.
     */
    val initMeizhi: EsMeizhi? get() = arguments?.getSerializable("meizhi") as EsMeizhi?

    private lateinit var FBinding: FragmentBuildFromDiskBinding
    private lateinit var FEsFileAdapter: EsFileAdapter

    /**
     * Assigned only after a successful create or save (or a create whose cover upload failed);
     * createMeizhi checks isInitialized to decide between creating and updating.
     */
    public lateinit var FMeizhi:EsMeizhi
    /**
     * Cover picked on this screen; null until the picker returns. createMeizhi requires it, while
     * saveMeizhi uploads it only when present.
     */
    public var FCoverFile: File? = null

    /**
     * Binds EsNode rows; a row counts as a file when its type equals ItemType.File.ordinal.
     */
    class EsFileAdapter : BaseQuickAdapter<EsNode, BaseViewHolder>(R.layout.item_esfile){

        var onItemDelete:((EsFile)->Unit)? = null

        override fun convert(holder: BaseViewHolder, item: EsNode) {
            holder.setText(R.id.name, item.name)
            // Non-file nodes use ".folder" as the extension key passed to showIcon.
            val ext = if (item.type == ItemType.File.ordinal) (item as EsFile).ext else ".folder"
            holder.getView<ImageView>(R.id.icon).showIcon(ext)

            val iDelete = holder.getView<ImageView>(R.id.delete)
            iDelete.setOnClickListener {
                // The row is cast to EsFile, so every row must be an EsFile; all rows this
                // fragment adds are.
                onItemDelete?.invoke(item as EsFile)
            }
        }
    }

    /**
     * Result launchers are registered as fields, i.e. during construction, which the Activity
     * Result API requires before the fragment starts. The returned content URI is turned into a
     * file path and previewed with xutils.
     */
    private val selectimage = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if(result.resultCode == Activity.RESULT_OK){
            val path = QhUriUtils.getFilePathFromUri(requireContext(), result.data!!.data)
            FCoverFile = File(path)
            x.image().bind(FBinding.imgCover, FCoverFile!!.absolutePath)
        }
    }

    private val selectNode = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if(result.resultCode == Activity.RESULT_OK){
            // The list is cleared before adding, so a pick replaces the file and the list never
            // holds more than one entry.
            val file = result.data!!.getSerializableExtra("esfile") as EsFile
            FEsFileAdapter.data.clear()
            FEsFileAdapter.addData(file)
            FEsFileAdapter.notifyDataSetChanged()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        FBinding = FragmentBuildFromDiskBinding.inflate(inflater, container, false)

        FBinding.imgCover.setOnClickListener {
            showSelectImageDialog()
        }

        FBinding.pnlSelectFile.setOnClickListener {
            showSelectDiskFileActivity()
        }

        FEsFileAdapter = EsFileAdapter()
        FBinding.fileList.adapter = FEsFileAdapter
        FBinding.fileList.layoutManager = LinearLayoutManager(requireContext())
        FEsFileAdapter.setEmptyView(R.layout.view_empty_files)
        // Deleting a row empties the list, so the next create sends an empty node id.
        FEsFileAdapter.onItemDelete = {
            FEsFileAdapter.data.remove(it)
            FEsFileAdapter.notifyDataSetChanged()
        }
        FEsFileAdapter.adapterAnimation = SlideInBottomAnimation()

        FBinding.btnSaveDraft.setOnClickListener {
            if(initMeizhi == null)
                createMeizhi { FMeizhi = it }
            else
                saveMeizhi()
        }

        FBinding.btnCancel.setOnClickListener {
            requireActivity().finish()
        }

        // The publish screen opens only from the success callback, so a failed create or save
        // leaves the user here.
        FBinding.btnPublish.setOnClickListener {
            if(initMeizhi == null)
                createMeizhi {
                    FMeizhi = it
                    EsActivityLauncher.showMeizhiPublishActivity(requireContext(),
                        FMeizhi)
                }
            else
                saveMeizhi {
                    EsActivityLauncher.showMeizhiPublishActivity(requireContext(),
                        FMeizhi)
                }
        }

        initData()
        return FBinding.root;
    }

    /**
     * The cover is shown from the server's copy and FCoverFile stays null, so saving in edit mode
     * uploads no cover unless a new one is picked. The file row is rebuilt from docName with only
     * a name and extension.
     */
    private fun initData(){
        val initMeizhi = initMeizhi
        if(initMeizhi == null) return
        FBinding.etTitle.setText(initMeizhi.title)
        FBinding.teDesc.setText(initMeizhi.desc)
        x.image().bind(FBinding!!.imgCover,
            QhDataProvider.getFullCover(initMeizhi))
        if(initMeizhi.docName.isNullOrEmpty())
            return
        val file = EsFile()
        file.name = initMeizhi.docName
        file.ext = QhFileUtils.getExtensionName(file.name)
        FEsFileAdapter.addData(file)
    }

    private fun createMeizhi(callback: ((EsMeizhi) -> Unit) ?= null) {
        // Once the item exists, later saves and publish change it instead of creating another.
        if(::FMeizhi.isInitialized){
            saveMeizhi { callback?.invoke(FMeizhi) }
            return
        }
        // Only the first file's id is sent as the node id; with no file it is the empty string.
        val title = FBinding.etTitle.text.toString()
        val desc = FBinding.teDesc.text.toString()
        val nodeIds:MutableList<String> = mutableListOf()
        for(i in 0 until FEsFileAdapter.data.size)
            nodeIds.add(FEsFileAdapter.data[i].id)
        val nodeid = if(nodeIds.isNotEmpty()) nodeIds[0] else ""

        // Cover, title and description are required; a file is optional.
        if(FCoverFile == null || title.isEmpty() || desc.isEmpty()){
            ShowToast(requireContext(), R.string.toast_info_less)
            return
        }

        var changeFun: (desc: String) -> Unit = {}
        var closeFun: () -> Unit = {}
        // The dialog hands back its change and close functions, kept here so the coroutine can
        // dismiss it later.
        QhDialogs.showLoadingDialog(requireContext(), getString(R.string.toast_creating)){ change, close ->
            changeFun = change
            closeFun = close
        }
        // Tied to the view's lifecycle, so the work is cancelled if the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            val result = withContext(Dispatchers.IO){
                QhDataProvider.createMeizhi(title, nodeid, desc, "")
            }
            val meizhi = result.result
            // A failed create closes the dialog without a toast and leaves FMeizhi unset, so the
            // next click tries to create again.
            if(!result.success || meizhi == null){
                closeFun()
                return@launch
            }
            // The cover is uploaded only after creation, because it needs the new record's id. The
            // upload's result is checked below.
            val cover = withContext(Dispatchers.IO){
                QhDataProvider.uploadMeizhiCover(meizhi.id, listOf(FCoverFile!!))
            }
            // A failed cover is reported; the record is kept, so the next save sends the cover
            // again instead of creating another record.
            if(!cover.success || cover.result != true){
                FMeizhi = meizhi
                ShowToast(requireContext(), R.string.toast_upload_fail)
                closeFun()
                return@launch
            }
            ShowToast(requireContext(), R.string.toast_create_suc)
            // The callback receives the new item; both callers assign it to FMeizhi. After a
            // failed cover upload the callback is not invoked, so publish does not open.
            callback?.invoke(meizhi)
            closeFun()
        }
    }

    private fun saveMeizhi(callback: (() -> Unit) ?= null) {
        // In create mode, the item created earlier on this screen.
        val initMeizhi = initMeizhi ?: FMeizhi
        val title = FBinding.etTitle.text.toString()
        val desc = FBinding.teDesc.text.toString()

        if(title.isEmpty() || desc.isEmpty()){
            ShowToast(requireContext(), R.string.toast_info_less)
            return
        }
        var changeFun: (desc: String) -> Unit = {}
        var closeFun: () -> Unit = {}
        QhDialogs.showLoadingDialog(requireContext(), getString(R.string.toast_saving)){ change, close ->
            changeFun = change
            closeFun = close
        }
        viewLifecycleOwner.lifecycleScope.launch {
            val result = withContext(Dispatchers.IO){
                // The item's current cover value is resent unchanged; a newly picked cover goes up
                // in a separate upload after the save succeeds.
                QhDataProvider.saveMeizhi(initMeizhi!!.id, title, desc, initMeizhi!!.cover, "")
            }
            if(!result.success || result.result != true){
                closeFun()
                return@launch
            }
            // The local item is updated only after the server accepts the save, so a failure
            // leaves the old title and description in place.
            initMeizhi!!.title = title
            initMeizhi!!.desc = desc
            FMeizhi = initMeizhi!!
            // Title and description were already checked above, so in practice the upload depends
            // only on a cover having been picked.
            if(FCoverFile != null && title.isNotEmpty() && desc.isNotEmpty())
                withContext(Dispatchers.IO){
                    QhDataProvider.uploadMeizhiCover(initMeizhi!!.id, listOf(FCoverFile!!))
                }
            ShowToast(requireContext(), R.string.toast_save_suc)
            callback?.invoke()
            closeFun()
        }
    }

    /**
     * Fetches a node on the IO dispatcher and calls back on the main thread only on success; a
     * failure or null node produces no callback.
     */
    private fun getNodeInfo(nodeid:String, callback:(EsNode) -> Unit) {
        CoroutineScope(Dispatchers.Main).launch {
            val result = withContext(Dispatchers.IO){
                QhDataProvider.getNodeInfo(nodeid)
            }
            val esnode = result.result
            if(!result.success || esnode == null)
                return@launch
            callback(esnode)
        }
    }

    private fun showSelectImageDialog() {
        // Uses ACTION_PICK on external images; selectimage turns the chosen URI into a file path.
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        selectimage.launch(intent)
    }

    private fun showSelectDiskFileActivity() {
        // The selection activity is expected to return an EsFile under the "esfile" extra, which
        // selectNode reads.
        val intent = Intent(requireContext(), EsSelectDiskFileActivity::class.java)
        selectNode.launch(intent)
    }
}
