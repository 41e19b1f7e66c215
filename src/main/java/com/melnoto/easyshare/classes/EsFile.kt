/*
 * Describes a file node whose type is fixed to ItemType.File's ordinal.
 */
package com.melnoto.easyshare.classes

class EsFile : EsNode() {
    var size: Long = 0
    override val type: Int = ItemType.File.ordinal
    var md5 = ""
    val mimeType = ""
    var ext = ""
}
