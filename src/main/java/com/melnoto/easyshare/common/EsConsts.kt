/*
 * Holds shared string constants: five broadcast identifiers, each equal to its own name, and one
 * share-URL key.
 */
package com.melnoto.easyshare.common

object EsConsts {
    //梅之传广播消息
    val BROADCAST_LOGINED = "BROADCAST_LOGINED"
    val BROADCAST_USER_HEADICON_CHANGED = "BROADCAST_USER_HEADICON_CHANGED"
    val BROADCAST_USER_INFO_UPDATED = "BROADCAST_USER_INFO_UPDATED"
    val BROARD_CAST_MEIZHI_DELETE = "BROARD_CAST_MEIZHI_DELETE"
    val BROARD_CAST_PUBLISH_SUCCESS = "BROARD_CAST_PUBLISH_SUCCESS"

    val MEIZHI_SHARE_URL:String = "meizhi_share_url"
}
