/*
 * Pairs an optional EsComment with an optional EsMeizhi item.
 */
package com.melnoto.easyshare.classes

class EsMeizhiComment : EsBaseData() {
    var comment: EsComment? = null
    var item: EsMeizhi? = null
}
