/*
 * Fetches a single entry's info by id: a suspend function returns the raw API result, and a
 * fire-and-forget wrapper runs it on IO from a main-thread coroutine, then hands the info to the
 * callback.
 */
package com.melnoto.easyshare.activities

import com.melnoto.easyshare.classes.EsMeizhiInfo
import com.melnoto.qhesdataprovider.QhDataProvider
import com.melnoto.qhwebapibase.QhWebAPIBase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 读取美址信息
 */
suspend fun loadMeizhiInfoRet(id : String) : QhWebAPIBase.QhApiResult<EsMeizhiInfo> {
    return QhDataProvider.getMeizhiInfo(id)
}

fun loadMeizhiInfo(id: String, callback: (info: EsMeizhiInfo) -> Unit) {
    CoroutineScope(Dispatchers.Main).launch {
        val ret = withContext(Dispatchers.IO) {
            loadMeizhiInfoRet(id)
        }
        // A null result or a failed call skips the callback, so the caller gets no reply.
        ret.result?.let {
            if (ret.success) {
                callback(it)
            }
        }
    }
}
