/*
 * Records an optional user, a page number, a time and an mzId string.
 */
package com.melnoto.easyshare.classes

class EsFootprint : EsBaseData() {
    var owner: EsUser? = null
    var page: Int = 0
    var time: String = ""
    var mzId: String = ""
}
