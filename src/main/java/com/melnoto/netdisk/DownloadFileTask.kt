/*
 * Downloads a netdisk file into a "meizhi" folder under external storage, giving it a timestamped
 * name so repeat downloads don't overwrite each other. Before the transfer the file is added to
 * EsTasks.downloadingFiles and onDownloadStart fires. Progress goes to the file's listener in
 * downloadTaskListenders. On completion, the UI thread moves the file to downloadedFiles and then
 * runs callback. openFile is called on the IO dispatcher while holding the activity's mutex.
 */
package com.melnoto.netdisk

import android.os.Environment
import com.melnoto.easyshare.classes.EsFile
import com.melnoto.netdisk.common.EsTasks
import com.melnoto.qhesdataprovider.QhDataProvider
import com.melnoto.utils.QhFileUtils
import java.io.File
import java.text.SimpleDateFormat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

internal suspend fun EsNetDiskActivity.downloadFileTask(file: EsFile, callback: (() -> Unit)?) {
    val sdCardRoot = Environment.getExternalStorageDirectory()
    val appDir = File(sdCardRoot, "meizhi");
    if (!appDir.exists()) appDir.mkdirs()

    val date = SimpleDateFormat("yyyyMMddHHmmss")
    // The base name without its extension gets a 14-digit yyyyMMddHHmmss stamp, and file.ext is
    // appended after that stamp.
    val outFileNameWithoutExt =
        "${QhFileUtils.getFileNameNoEx(file.name)}${date.format(System.currentTimeMillis())}"


    val outFileName = "${outFileNameWithoutExt}${file.ext}"
    val outFile = File(appDir, outFileName)

    val msg = resources.getString(R.string.toast_is_downloading)
    ShowToast(msg)
    //记录到列表里，以便在外部可以获取文件下载的状态
    EsTasks.downloadingFiles.add(file)
    EsTasks.onDownloadStart?.invoke(file)
    val progress: (Long, Long) -> Unit = { cur: Long, total: Long ->
        //更新文件下载的进度信息
        //执行回调函数
        val downloadListener = EsTasks.downloadTaskListenders[file]
        downloadListener?.invoke(file.name, cur, total)
    }

    withContext(Dispatchers.IO){
        mutex.withLock {
            QhDataProvider.openFile(
                file.id,
                outFile!!.toString(),
                progress
            ) {
                runOnUiThread {
                    // Reports full progress to the listener before that listener is removed just
                    // below.
                    progress(100, 100)
                    ShowToast("${resources.getString(R.string.toast_download_suc)},目录为$outFile")
                    EsTasks.downloadingFiles.remove(file)
                    EsTasks.downloadTaskListenders.remove(file)
                    // Keeps downloadedFiles free of duplicates, so onDownloadFinish fires only the
                    // first time a file completes.
                    if (!EsTasks.downloadedFiles.contains(file)) {
                        EsTasks.downloadedFiles.add(file)
                        EsTasks.onDownloadFinish?.invoke(file)
                    }
                    callback?.invoke()
                }
            }
        }
    }
}
