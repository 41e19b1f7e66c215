/*
 * Fetches document info for a GUID on the IO dispatcher, then resumes in the caller's context.
 */
package com.melnoto.easyshare.activities

import com.melnoto.easyshare.classes.EsDocInfo
import com.melnoto.qhesdataprovider.QhDataProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 加载文档信息
 */
suspend fun fetchDocInfo(callback: (EsDocInfo) -> Unit, docGuid: String) {
    val ret = withContext(Dispatchers.IO) {
        QhDataProvider.getDocInfo(docGuid)
    }
    // Failure or a null result skips the callback entirely.
    if (ret.success) {
        ret.result?.let {
            callback(it)
        }
    }
}
