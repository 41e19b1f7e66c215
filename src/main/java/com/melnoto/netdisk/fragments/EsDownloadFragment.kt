/*
 * Shows running downloads and finished downloads in two RecyclerView lists fed by the shared
 * EsTasks state. onCreateView fills both lists from what EsTasks already holds. It then installs
 * callbacks on EsTasks so that later download starts, progress reports and finishes update the
 * adapters. Each started file gets an EsTask row and a per-file progress listener, which drops the
 * row once progress reaches the total. onDestroyView detaches the start and finish callbacks only
 * if they are still the ones this view installed.
 */
package com.melnoto.netdisk.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.melnoto.easyshare.classes.EsFile
import com.melnoto.netdisk.R
import com.melnoto.netdisk.adapters.EsDownLoadedAdapter
import com.melnoto.netdisk.adapters.EsTask
import com.melnoto.netdisk.adapters.EsTaskAdapter
import com.melnoto.netdisk.common.EsTasks
import com.melnoto.netdisk.databinding.FragmentDownloadBinding

class EsDownloadFragment : Fragment() {

    //<editor-fold desc="Private Data">
    private lateinit var FBinding : FragmentDownloadBinding
    /**
     * These hold the callbacks this view installed, so onDestroyView can check by identity whether
     * EsTasks still holds them.
     */
    private var FOnDownloadStart: ((EsFile) -> Unit)? = null
    private var FOnDownloadFinish: ((EsFile) -> Unit)? = null
    //</editor-fold>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        FBinding = FragmentDownloadBinding.inflate(inflater, container, false)

        // Both adapters belong to this view, and the closures installed below capture them.
        val taskAdapter = EsTaskAdapter()
        val downloadedAdapter = EsDownLoadedAdapter()

        // 下载任务初始化
        FBinding.taskList.adapter = taskAdapter
        FBinding.taskList.layoutManager = LinearLayoutManager(requireContext())
        FBinding.taskList.addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL))
        // This layout is shown while the running list has no rows, for example after the last task
        // finishes.
        taskAdapter.setEmptyView(R.layout.view_empty_task)

        // 已下载内容初始化
        FBinding.taskDownloadedList.adapter = downloadedAdapter
        FBinding.taskDownloadedList.layoutManager = LinearLayoutManager(requireContext())
        FBinding.taskDownloadedList.addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL))
        downloadedAdapter.setEmptyView(R.layout.view_empty_task)

        // 添加正在运行的任务
        val addNewDownloadTask = { file: EsFile ->
            //<editor-fold desc="下载事件">
            val task = EsTask(file.name, 0, 0)
            taskAdapter.addData(task)

            // 创建下载事件
            EsTasks.downloadTaskListenders[file] = { _: String, maxValue: Long, value: Long ->
                task.total = maxValue
                task.progress = value

                // 下载完成，移除
                if (value == maxValue) {
                    // Runs when the reported value equals the maximum, for example 100 of 100. A
                    // report of 0 of 0 also matches and removes the row.
                    taskAdapter.data.remove(task)
                }

                taskAdapter.notifyDataSetChanged()
            }
            //</editor-fold>
        }

        // 添加正在下载的文件
        for (file in EsTasks.downloadingFiles) {
            // Downloads already running when the view is created get rows and listeners here, and
            // later ones arrive through onDownloadStart.
            addNewDownloadTask(file)
        }
        // 注册下载事件
        EsTasks.onDownloadStart = { file ->
            addNewDownloadTask(file)
        }
        // This is read back from EsTasks so the stored reference is the exact object installed,
        // which the identity check in onDestroyView compares against.
        FOnDownloadStart = EsTasks.onDownloadStart

        // 添加已下载的文件
        val downloadedFiles = EsTasks.downloadedFiles
        // downloadedFiles may be null, and then the list starts empty and fills only through
        // onDownloadFinish.
        if (downloadedFiles != null) {
            downloadedAdapter.addData(downloadedFiles)
            downloadedAdapter.notifyDataSetChanged()
        }
        // 注册下载事件
        EsTasks.onDownloadFinish = { file ->
            downloadedAdapter.addData(file)
            downloadedAdapter.notifyDataSetChanged()
        }
        FOnDownloadFinish = EsTasks.onDownloadFinish

        return FBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The callbacks hold this view's lists; ones a newer view has set since are kept.
        if (EsTasks.onDownloadStart === FOnDownloadStart) EsTasks.onDownloadStart = null
        if (EsTasks.onDownloadFinish === FOnDownloadFinish) EsTasks.onDownloadFinish = null
    }
}
