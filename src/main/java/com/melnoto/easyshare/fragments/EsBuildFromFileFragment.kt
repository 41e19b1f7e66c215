/*
 * Lets the user build a shareable item from a chosen cover image, a title, a description and an
 * attached file, then save it as a draft or publish it. Two activity-result launchers fill in the
 * cover and the file list. The draft and publish buttons both go through createMeizhi, which
 * creates the item on the server on the first call and stores it in FMeizhi; after that it
 * switches to saveMeizhi to update the same item. Network calls run on the IO dispatcher inside
 * the view lifecycle scope while a loading dialog is shown, and each branch that ends the
 * coroutine closes that dialog.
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
import com.melnoto.easyshare.classes.EsMeizhi
import com.melnoto.easyshare.databinding.FragmentBuildFromFileBinding
import com.melnoto.easyshare.utils.EsActivityLauncher
import com.melnoto.netdisk.common.showIcon
import com.melnoto.qhesdataprovider.QhDataProvider
import com.melnoto.utils.QhFileUtils
import com.melnoto.utils.QhUriUtils
import com.galvotec.fycommon.ShowToast

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.xutils.x

open class EsBuildFromFileFragment : Fragment()
{
    private lateinit var FBinding: FragmentBuildFromFileBinding
    private lateinit var FFileAdapter: FileAdapter

    /**
     * Handles the gallery pick: it resolves the returned content Uri to a file path, keeps that
     * file as the cover to upload, and shows it in the cover view. Nothing changes when the user
     * cancels.
     */
    private val selectimage = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK)
        {
            var filePath = QhUriUtils.getFilePathFromUri(requireContext(), result.data!!.data)
            FCoverFile = File(filePath)
            x.image().bind(FBinding.imgCover, FCoverFile!!.absolutePath)
        }
    }

    /**
     * Handles the file picker result. The list is cleared first, so each pick replaces the
     * previous selection instead of adding to it. When the result carries clip data with items,
     * each one is added; otherwise the single data Uri is used.
     */
    private val selectfiles = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK)
        {
            FFileAdapter.data.clear()
            var clipData = result.data!!.clipData
            if (clipData != null && clipData.itemCount > 0)
            {
                for (i in 0 until clipData.itemCount)
                {
                    var uri = clipData.getItemAt(i).uri
                    var filePath = QhUriUtils.getFilePathFromUri(requireContext(), uri)

                    var file = File(filePath)
                    FFileAdapter.addData(file)
                }
                FFileAdapter.notifyDataSetChanged()
            }
            else
            {
                var filePath = QhUriUtils.getFilePathFromUri(requireContext(), result.data!!.data)
                var file = File(filePath)
                FFileAdapter.addData(file)
                FFileAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Holds the cover chosen through selectimage. createMeizhi refuses to run while it is null,
     * and both upload paths read it with a non-null assertion.
     */
    internal var FCoverFile: File? = null

    /**
     * Set once the server has created the item; whether it is initialized decides between creating
     * and saving in createMeizhi.
     */
    internal lateinit var FMeizhi: EsMeizhi

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
    {
        FBinding = FragmentBuildFromFileBinding.inflate(inflater, container, false)

        FBinding.imgCover.setOnClickListener {
            showSelectImageDialog()
        }

        FBinding.pnlSelectFile.setOnClickListener {
            showSelectFileDialog()
        }

        // files
        FFileAdapter = FileAdapter()
        FBinding.fileList.adapter = FFileAdapter
        FBinding.fileList.layoutManager = LinearLayoutManager(requireContext())
        FFileAdapter.setEmptyView(R.layout.view_empty_files)
        // Deleting removes that exact File object from the adapter's list and redraws; the empty
        // view set above appears once the list is empty.
        FFileAdapter.onItemDelete = { file ->
            FFileAdapter.data.remove(file)
            FFileAdapter.notifyDataSetChanged()
        }
        FFileAdapter.adapterAnimation = SlideInBottomAnimation()

        FBinding.btnSaveDraft.setOnClickListener {
            // The draft button only stores the item; the publish button below also opens the
            // publish screen with it.
            createMeizhi { meizhi ->
                FMeizhi = meizhi
            }
        }

        FBinding.btnCancel.setOnClickListener {
            requireActivity().finish()
        }

        FBinding.btnPublish.setOnClickListener {
            createMeizhi { meizhi ->
                FMeizhi = meizhi
                EsActivityLauncher.showMeizhiPublishActivity(requireContext(), FMeizhi)
            }
        }

        return FBinding.root
    }

    private fun createMeizhi(callback: ((EsMeizhi)->Unit)? = null)
    {
        // Once the item exists, later saves and publish change it instead of creating another.
        if (::FMeizhi.isInitialized)
        {
            saveMeizhi { callback?.invoke(FMeizhi) }
            return
        }

        var title = FBinding.etTitle.text.toString()
        var desc = FBinding.teDesc.text.toString()

        // files
        var file: File? = null
        // Only the first listed file is uploaded, since the list can hold more than one after a
        // multi-item pick.
        if (FFileAdapter.data.size > 0)
        {
            file = FFileAdapter.data[0]
        }

        // Cover, title and description are all required. A missing file is allowed and leaves
        // docId empty.
        if (FCoverFile != null && title.isNotEmpty() && desc.isNotEmpty())
        {
            var changeFun: ((String)->Unit) = {}
            var closeFun: (()->Unit) = {}
            QhDialogs.showLoadingDialog(requireContext(), getString(R.string.toast_creating)) { c, cl ->
                changeFun = c
                closeFun = cl
            }

            viewLifecycleOwner.lifecycleScope.launch {
                // Stays empty when there is no file or the document upload fails, so the item is
                // then created without a document.
                var docId = ""
                if (file != null)
                {
                    var resp = withContext(Dispatchers.IO) {
                        QhDataProvider.uploadDoc(listOf(file))
                    }
                    var document = resp.result
                    if (resp.success && document != null)
                    {
                        docId = document.id
                    }
                }

                var resp = withContext(Dispatchers.IO) {
                    QhDataProvider.createMeizhi(title, docId, desc, "")
                }

                var meizhi = resp.result
                if (resp.success && meizhi != null)
                {
                    var r = withContext(Dispatchers.IO) {
                        QhDataProvider.uploadMeizhiCover(meizhi.id, listOf(FCoverFile!!))
                    }
                    // A failed cover is reported; the item is kept, so the next save sends the
                    // cover again instead of creating another item.
                    if (!r.success || r.result != true)
                    {
                        // Stored here directly rather than through the callback, so the publish
                        // screen is not opened when the cover upload fails.
                        FMeizhi = meizhi
                        requireContext().ShowToast(R.string.toast_upload_fail)
                        closeFun()
                        return@launch
                    }

                    requireContext().ShowToast(R.string.toast_create_suc)

                    // Both callers assign FMeizhi in the callback. For example, a first tap on
                    // Save Draft creates the item, and a second tap goes through saveMeizhi.
                    callback?.invoke(meizhi)

                    closeFun()
                }
                else
                {
                    // Creation failed. The dialog closes without a toast and FMeizhi stays
                    // uninitialized, so the next tap tries to create the item again.
                    closeFun()
                }
            }
        }
        else
        {
            requireContext().ShowToast(R.string.toast_info_less)
        }
    }

    /**
     * Saves the title, description and cover of the item created here, as the edit path does.
     */
    private fun saveMeizhi(callback: (()->Unit)? = null)
    {
        var title = FBinding.etTitle.text.toString()
        var desc = FBinding.teDesc.text.toString()
        // Only title and description are checked here. The cover is already non-null, because
        // creation required it and it is only ever set to a File.
        if (title.isEmpty() || desc.isEmpty())
        {
            requireContext().ShowToast(R.string.toast_info_less)
            return
        }

        var closeFun: (()->Unit) = {}
        QhDialogs.showLoadingDialog(requireContext(), getString(R.string.toast_saving)) { _, cl ->
            closeFun = cl
        }

        viewLifecycleOwner.lifecycleScope.launch {
            var resp = withContext(Dispatchers.IO) {
                // Sends the item's stored cover path unchanged; the local copy of title and
                // description is updated only after the server reports success.
                QhDataProvider.saveMeizhi(FMeizhi.id, title, desc, FMeizhi.cover, "")
            }
            if (resp.success && resp.result == true)
            {
                FMeizhi.title = title
                FMeizhi.desc = desc
                // Save sets the cover path it is given, so the chosen cover is sent again.
                withContext(Dispatchers.IO) {
                    QhDataProvider.uploadMeizhiCover(FMeizhi.id, listOf(FCoverFile!!))
                }
                requireContext().ShowToast(R.string.toast_save_suc)
                callback?.invoke()
            }
            // Closes the dialog whether or not the save succeeded; on failure there is no toast
            // and no callback.
            closeFun()
        }
    }

    private fun showSelectImageDialog()
    {
        var intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        selectimage.launch(intent)
    }

    private fun showSelectFileDialog()
    {
        var intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        // Accepts any MIME type, limited to documents that can be opened as streams, with a single
        // pick requested.
        intent.type = "*/*"
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        selectfiles.launch(intent)
    }

    /**
     * Lists the chosen files with their name and an icon chosen from the file extension. It does
     * not remove items itself but hands deletion to onItemDelete, which the fragment sets.
     */
    class FileAdapter : BaseQuickAdapter<File, BaseViewHolder>(R.layout.item_file)
    {
        var onItemDelete: ((File) -> Unit)? = null


        override fun convert(holder: BaseViewHolder, item: File)
        {
            holder.setText(R.id.name, item.name)

            var ext = QhFileUtils.getExtensionName(item.name)
            holder.getView<ImageView>(R.id.icon).showIcon(ext)

            // The listener is set again on each bind, so a recycled row always reports the file it
            // currently shows.
            holder.getView<ImageView>(R.id.delete).setOnClickListener {
                onItemDelete?.invoke(item)
            }
        }
    }
}
