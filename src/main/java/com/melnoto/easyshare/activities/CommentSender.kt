/*
 * Posts a comment on the IO dispatcher and passes the returned comment to the callback only when
 * the call succeeded and came back with a result.
 */
package com.melnoto.easyshare.activities

import com.melnoto.easyshare.classes.EsComment
import com.melnoto.qhesdataprovider.QhDataProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun sendComment(callback: (comment: EsComment) -> Unit, mzid:String, content:String) {
    val ret = withContext(Dispatchers.IO) {
        QhDataProvider.addComment(mzid, content)
    }
    ret.result?.also {
        if (ret.success) {
            callback(it)
        }
    }

}
