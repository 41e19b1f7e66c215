package com.melnoto.easyshare.activities

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun deleteMeizhiCoroutine(meizhiid: String, callback: ()->Unit){
    // The request runs on the IO dispatcher; the callback runs back in the caller's context
    val result = withContext(Dispatchers.IO) {
        deleteMeizhiRequest(meizhiid)
    }

    // A failed request or a null result skips the callback, so the caller gets no signal.
    if(result.success && result.result != null)
        callback.invoke()
}
