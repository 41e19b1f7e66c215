/*
 * Moves the QhDataProvider.copy call onto the IO dispatcher, so a caller suspends rather than
 * blocks, and returns its result unchanged.
 */
package com.melnoto.netdisk

import com.melnoto.qhesdataprovider.QhDataProvider
import com.melnoto.qhwebapibase.QhWebAPIBase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun copyFilesRequest(nodeids: String, targetid: String): QhWebAPIBase.QhApiResult<Boolean> {
    return withContext(Dispatchers.IO) {
        QhDataProvider.copy(nodeids, targetid)
    }
}
