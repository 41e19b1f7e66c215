/*
 * Holds one entry with its category, owner, text, timestamps, document link, comments and flat
 * category and tag strings.
 */
package com.melnoto.easyshare.classes

class EsMeizhi : EsBaseData() {
    var albumIds: Array<String>? = null
    var cat: EsCate? = null
    var owner: EsUser? = null
    var readed: Int = 0
    var title = ""
    var content = ""
    var cover = ""
    var publishTime = ""
    var createTime = ""
    var lastEditTime = ""
    var desc = ""
    var status = 2
    var docName = ""
    var docUrl = ""
    /**
     * Starts as an empty mutable list, so comments can be appended without null checks.
     */
    var comments = mutableListOf<EsComment>()
    var reason = ""

    var cat1 = ""
    var cat2 = ""
    var cat3 = ""
    var tag1 = ""
    var tag2 = ""
}
