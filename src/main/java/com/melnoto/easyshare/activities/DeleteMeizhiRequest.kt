/*
 * Passes the meizhi id to QhDataProvider.deleteMeizhi and returns its API result unchanged.
 */
package com.melnoto.easyshare.activities

import com.melnoto.qhesdataprovider.QhDataProvider
import com.melnoto.qhwebapibase.QhWebAPIBase

suspend fun deleteMeizhiRequest(meizhiid: String): QhWebAPIBase.QhApiResult<Boolean> {
    return QhDataProvider.deleteMeizhi(meizhiid)
}
