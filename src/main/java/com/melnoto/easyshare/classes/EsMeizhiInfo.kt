/*
 * Wraps an optional EsMeizhi item with a favourite flag and a star count.
 */
package com.melnoto.easyshare.classes

class EsMeizhiInfo : EsBaseData() {
    var item: EsMeizhi? = null
    var isFaved: Boolean = false
    var stars: Int = 0
}
