/*
 * Runs the favourite request on the IO dispatcher and hands its Boolean result to the optional
 * callback.
 */
package com.melnoto.easyshare.activities

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun favMeizhiCoroutine(id: String, callback: ((Boolean)->Unit)?){
    val result = withContext(Dispatchers.IO) {
        favMeizhiRequest(id)
    }

    // A failed request or null result skips the callback without any signal.
    if(result.success && result.result != null)
        callback?.invoke(result.result!!)
}
