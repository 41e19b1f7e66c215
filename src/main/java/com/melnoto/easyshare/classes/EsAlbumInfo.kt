/*
 * Pairs an optional EsAlbum with an optional mzIds string array.
 */
package com.melnoto.easyshare.classes

class EsAlbumInfo : EsBaseData() {
    var info: EsAlbum? = null
    var mzIds: Array<String>? = null
}
