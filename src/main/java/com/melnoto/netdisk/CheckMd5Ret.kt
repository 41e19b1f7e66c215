/*
 * Asks the data provider about a file by its MD5 hash, holding the activity's mutex for the whole
 * call.
 */
package com.melnoto.netdisk

import com.melnoto.easyshare.classes.EsFile
import com.melnoto.qhesdataprovider.QhDataProvider
import com.melnoto.qhwebapibase.QhWebAPIBase
import kotlinx.coroutines.sync.withLock

internal suspend fun EsNetDiskActivity.checkMd5Ret(fileMd5: String): QhWebAPIBase.QhApiResult<EsFile> {
    return this.mutex.withLock { return@withLock QhDataProvider.checkMd5(fileMd5) }
}
