/*
 * Uploads one file to the given node while holding the activity's mutex, so it never overlaps
 * other calls guarded by that same mutex.
 */
package com.melnoto.netdisk

import com.melnoto.easyshare.classes.EsFile
import com.melnoto.qhesdataprovider.QhDataProvider
import com.melnoto.qhwebapibase.QhWebAPIBase
import java.io.File
import kotlinx.coroutines.sync.withLock

internal suspend fun EsNetDiskActivity.uploadFilesRet(
    nodeId: String, file: File, progressCallback: (Long, Long) -> (Unit)
): QhWebAPIBase.QhApiResult<List<EsFile>> {
    return this.mutex.withLock {
        return@withLock QhDataProvider.uploadFiles(
            nodeId, listOf(file), progressCallback
        )
    }
}
