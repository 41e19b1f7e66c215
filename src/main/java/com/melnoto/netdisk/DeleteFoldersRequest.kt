/*
 * Runs QhDataProvider.deleteFiles on the IO dispatcher and returns its Int result;
 * deleteFoldersAsync reads only its success flag.
 */
package com.melnoto.netdisk

import com.melnoto.qhesdataprovider.QhDataProvider
import com.melnoto.qhwebapibase.QhWebAPIBase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun deleteFoldersRequest(nodeids: String): QhWebAPIBase.QhApiResult<Int> {
    return withContext(Dispatchers.IO) {
        QhDataProvider.deleteFiles(nodeids)
    }
}
