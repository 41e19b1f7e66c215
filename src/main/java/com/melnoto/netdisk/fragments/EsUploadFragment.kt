/*
 * Shows the uploads in progress and the finished uploads in two lists, both fed from the shared
 * EsTasks object. When the view is created, it adds a row for each file already in
 * EsTasks.uploadingFiles and registers a progress listener for each one. It also sets
 * EsTasks.onUploadStart and onUploadFinish so that later starts and completions reach this view's
 * adapters. onDestroyView clears those two callbacks only if they are still the ones this view
 * set.
 */
package com.melnoto.netdisk.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.melnoto.netdisk.R
import com.melnoto.netdisk.adapters.EsTask
import com.melnoto.netdisk.adapters.EsTaskAdapter
import com.melnoto.netdisk.adapters.EsUpLoadedAdapter
import com.melnoto.netdisk.common.EsTasks
import com.melnoto.netdisk.databinding.FragmentUploadBinding
import java.io.File

class EsUploadFragment:Fragment()  {
    private lateinit var FBinding:FragmentUploadBinding
    /**
     * Keeps the exact callback objects this view installed, so onDestroyView can compare them by
     * identity.
     */
    private var FOnUploadStart: ((File) -> Unit)? = null
    private var FOnUploadFinish: ((File) -> Unit)? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        FBinding= FragmentUploadBinding.inflate(inflater,container,false)
        //初始化正在上传
        var adapter=EsTaskAdapter()
        // Adds a row for the file, then stores a listener for that file in
        // EsTasks.uploadTaskListenders that updates the row's total and progress.
        val addNewUploadTask =fun(file: File): ((String, Long, Long) -> Unit)? {
            val task=EsTask(file.name,0,0)
            adapter.addData(task)
            return (EsTasks.uploadTaskListenders).put(file) { fileName: String, total: Long, cur: Long ->
                task.total=total
                task.progress=cur
                // For example, with total 1024 and cur 1024 the row is removed; the listener stays
                // in the map.
                if(cur==total){
                    adapter.data.remove(task)
                }
                // Redraws the whole list on every progress call, including after a removal.
                adapter.notifyDataSetChanged()
            }
        }

        FBinding.taskList.adapter=adapter
        FBinding.taskList.layoutManager=LinearLayoutManager(requireContext())
        FBinding.taskList.addItemDecoration(DividerItemDecoration(requireContext(),DividerItemDecoration.VERTICAL))
        adapter.setEmptyView(R.layout.view_empty_task)
        // The adapter starts empty for each new view, so uploads that started earlier get their
        // rows rebuilt here.
        for(file in EsTasks.uploadingFiles){
            addNewUploadTask(file)
        }

        // Overwrites any earlier start callback, so only the latest view is told about new
        // uploads.
        EsTasks.onUploadStart=fun(file: File){
            addNewUploadTask(file)
        }
        FOnUploadStart=EsTasks.onUploadStart

        //初始化已完成上传
        val uploadedAdapter=EsUpLoadedAdapter()
        FBinding.taskUploadedList.adapter=uploadedAdapter
        FBinding.taskUploadedList.layoutManager=LinearLayoutManager(requireContext())
        FBinding.taskUploadedList.addItemDecoration(DividerItemDecoration(requireContext(),DividerItemDecoration.VERTICAL))
        uploadedAdapter.setEmptyView(R.layout.view_empty_task)
        // When uploadedFiles is null, the finished list only shows the empty view.
        if(EsTasks.uploadedFiles!=null){
            uploadedAdapter.addData(EsTasks.uploadedFiles!!)
            uploadedAdapter.notifyDataSetChanged()
        }

        // Overwrites any earlier finish callback, just as onUploadStart is overwritten above.
        EsTasks.onUploadFinish=fun(file: File){
            uploadedAdapter.addData(file)
            uploadedAdapter.notifyDataSetChanged()
        }
        FOnUploadFinish=EsTasks.onUploadFinish
        return FBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The callbacks hold this view's lists; ones a newer view has set since are kept.
        if(EsTasks.onUploadStart===FOnUploadStart) EsTasks.onUploadStart=null
        if(EsTasks.onUploadFinish===FOnUploadFinish) EsTasks.onUploadFinish=null
    }
}
