/*
 * Returns the provider's new-folder result unchanged, success or not, without switching to
 * Dispatchers.IO here.
 */
package com.melnoto.netdisk

import com.melnoto.easyshare.classes.EsFolder
import com.melnoto.qhesdataprovider.QhDataProvider
import com.melnoto.qhwebapibase.QhWebAPIBase

suspend fun newFolder(folderid:String,name:String): QhWebAPIBase.QhApiResult<EsFolder>{
        return QhDataProvider.newFolder(folderid,name)
}
