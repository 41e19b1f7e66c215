/*
 * Fetches album info on the IO dispatcher, then calls the callback in the caller's context only
 * when the request succeeded with data.
 */
package com.melnoto.easyshare.activities

import com.melnoto.easyshare.classes.EsAlbumInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun getAlbumInfoCoroutine(id: String, callback: (EsAlbumInfo)->Unit){
    val result = withContext(Dispatchers.IO) {
        getAlbumInfoRequest(id)
    }

    if(result.success && result.result != null)
        callback(result.result!!)
}
