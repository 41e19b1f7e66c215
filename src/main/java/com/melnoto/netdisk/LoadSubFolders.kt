/*
 * Fetches a node's sub-folders on Dispatchers.IO, then resumes in the caller's context before the
 * callback runs.
 */
package com.melnoto.netdisk

import com.melnoto.easyshare.classes.EsNode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 在 IO 上取子目录，成功且有结果时调用回调。
 */
suspend fun loadSubFolders(nodeId: String, callback: (List<EsNode>) -> Unit) {
    val apiResult = withContext(Dispatchers.IO) {
        fetchSubFolders(nodeId)
    }
    // Failures and null results are dropped silently, but an empty list still reaches the
    // callback.
    if (apiResult.success && apiResult.result != null) {
        callback(apiResult.result)
    }
}
