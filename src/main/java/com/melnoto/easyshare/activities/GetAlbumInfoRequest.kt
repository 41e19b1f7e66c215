/*
 * Returns QhDataProvider's album-info result for the id as is; the coroutine wrapper moves it off
 * the caller's thread.
 */
package com.melnoto.easyshare.activities

import com.melnoto.easyshare.classes.EsAlbumInfo
import com.melnoto.qhesdataprovider.QhDataProvider
import com.melnoto.qhwebapibase.QhWebAPIBase

suspend fun getAlbumInfoRequest(id: String): QhWebAPIBase.QhApiResult<EsAlbumInfo> {
    return QhDataProvider.getAlbumInfo(id)
}
