package com.melnoto.qhwebapibase

/**带分页信息的数据类
 *
 */
data class QhPagedResult<T> (
    val data:T,
    val pageSize:Int,
    val pageCount:Int,
    val currPage:Int
)
