/*
 * Sends a file's MD5 and name to the given node under the activity's mutex.
 */
package com.melnoto.netdisk

import com.melnoto.easyshare.classes.EsFile
import com.melnoto.qhesdataprovider.QhDataProvider
import com.melnoto.qhwebapibase.QhWebAPIBase
import kotlinx.coroutines.sync.withLock

internal suspend fun EsNetDiskActivity.uploadMd5Ret(
    nodeId: String, fileMd5: String, fileName: String
): QhWebAPIBase.QhApiResult<List<EsFile>> {
    return this.mutex.withLock {

        return@withLock QhDataProvider.uploadMd5File(
            nodeId, fileMd5 + "|" + fileName
        )
    }
}
