/*
 * Lists the root folders on the IO dispatcher. Only a successful call with a non-null result
 * reaches callback; on failure callback is never invoked.
 */
package com.melnoto.netdisk

import com.melnoto.easyshare.classes.EsFolder
import com.melnoto.qhesdataprovider.QhDataProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 加载根文件夹信息
 */
internal suspend fun loadRootFoldersTask(callback: (List<EsFolder>) -> Unit) {
    //耗时操作在IO线程中处理
    val result = withContext(Dispatchers.IO) {
        QhDataProvider.listRootFolders()
    }
    if (result.success && result.result != null) {
        callback(result.result);
    }
}
