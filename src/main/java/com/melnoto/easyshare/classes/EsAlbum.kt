/*
 * Holds an album's owner, text, cover, tag and timestamps as strings that default to empty.
 */
package com.melnoto.easyshare.classes

class EsAlbum : EsBaseData() {
    var owerId = ""

    var name = ""

    var desc = ""

    var cover = ""

    var createTime = ""

    var modifiedTime = ""

    var tag: String = ""
}
