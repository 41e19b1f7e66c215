/*
 * Describes a document entry by name, times, size, author, tags and group, with integer progress
 * and status codes and an optional PageInfo.
 */
package com.melnoto.easyshare.classes

class EsDocInfo : EsBaseData() {
    var name: String = ""
    var time: String = ""
    var progress: Int = 0
    var isEnabled = true
    var status: Int = 0
    var guid: String = ""
    var author: String = ""
    var size: Long = 0
    var tags: String = ""
    var group: String = ""
    /**
     * Defaults to true, so a thumbnail is assumed unless this is cleared.
     */
    var hasThumb: Boolean = true
    var doneTime: String = ""
    var type: String = ""
    var info: PageInfo? = null
}
