package com.melnoto.easyshare.activities

import com.melnoto.easyshare.classes.EsMeizhiInfo
import com.melnoto.qhesdataprovider.QhDataProvider
import com.melnoto.qhwebapibase.QhWebAPIBase

/**
 * 读取美址信息
 */
suspend fun loadMeizhiInfo(id : String) : QhWebAPIBase.QhApiResult<EsMeizhiInfo> {
    // No IO dispatcher switch here, unlike the other loaders.
    return QhDataProvider.getMeizhiInfo(id)
}
