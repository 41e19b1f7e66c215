/*
 * Passes the id to QhDataProvider.favMeizhi and returns its API result unchanged.
 */
package com.melnoto.easyshare.activities

import com.melnoto.qhesdataprovider.QhDataProvider
import com.melnoto.qhwebapibase.QhWebAPIBase

suspend fun favMeizhiRequest(id: String): QhWebAPIBase.QhApiResult<Boolean> {
    return QhDataProvider.favMeizhi(id)
}
