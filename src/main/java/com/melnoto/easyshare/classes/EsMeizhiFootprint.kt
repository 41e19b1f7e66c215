/*
 * Records an optional EsMeizhi item with a page number and a time string.
 */
package com.melnoto.easyshare.classes

class EsMeizhiFootprint : EsBaseData() {
    var item: EsMeizhi? = null
    var page: Int = 0
    var time: String = ""
}
