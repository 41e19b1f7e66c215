/*
 * Awaits deleteFoldersRequest and passes its success flag to the callback, if one is given.
 */
package com.melnoto.netdisk

internal suspend fun deleteFoldersAsync(nodeids: String, callback: ((Boolean) -> Unit)?) {
    val result = deleteFoldersRequest(nodeids)
    if (result.success)
        callback?.invoke(true)
    else
        callback?.invoke(false)
}
