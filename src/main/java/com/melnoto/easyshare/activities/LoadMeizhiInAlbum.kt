/*
 * Loads one page of an album's entries on the IO dispatcher and reports to the callback on success
 * and failure alike.
 */
package com.melnoto.easyshare.activities

import com.melnoto.easyshare.classes.EsMeizhiInfo
import com.melnoto.qhesdataprovider.QhDataProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 加载相册中的美址
 */
suspend fun fetchMeizhiInAlbum(callback : (list: List<EsMeizhiInfo>, hasMore : Boolean) -> Unit, id : String, page : Int) {
    val ret = withContext(Dispatchers.IO) {
        QhDataProvider.listMeizhiInAlbum(id, page)
    }

    val result = ret.result
    // On failure, the callback gets an empty list and no more pages.
    if (ret.success && result != null) {
        // The last page is pageCount - 1, so with pageCount 3, currPage 1 reports more and
        // currPage 2 does not.
        callback(result.data, result.currPage < (result.pageCount - 1))
    } else {
        callback(arrayListOf<EsMeizhiInfo>(), false)
    }
}
