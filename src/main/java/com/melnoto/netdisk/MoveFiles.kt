/*
 * Runs the move on Dispatchers.IO, then reports success as a Boolean to the callback in the
 * caller's context. A null callback discards the outcome.
 */
package com.melnoto.netdisk

import com.melnoto.qhesdataprovider.QhDataProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun moveFiles(nodeids:String,targetid:String, callback: ((Boolean) -> Unit)?){
    val moveResult = withContext(Dispatchers.IO) {
        QhDataProvider.moveFiles(nodeids,targetid)
    }
    if (moveResult.success){
        callback?.invoke(true);
    } else{
        callback?.invoke(false);
    }
}
