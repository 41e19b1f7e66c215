/*
 * Renames a node on Dispatchers.IO. The callback takes no arguments and runs in the caller's
 * context only on success with a non-null result.
 */
package com.melnoto.netdisk

import com.melnoto.qhesdataprovider.QhDataProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun rename(nodeid: String,name:String, callback: () -> Unit){
    val apiResult = withContext(Dispatchers.IO) {
        QhDataProvider.rename(nodeid,name)
    }
    if (apiResult.success){
        if (apiResult.result!=null){
            callback();
        }

    }
}
