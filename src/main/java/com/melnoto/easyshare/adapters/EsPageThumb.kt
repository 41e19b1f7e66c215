/*
 * Plain holder for one page thumbnail: page number, image URL and type.
 */
package com.melnoto.easyshare.adapters

class EsPageThumb () {
    var pageNo: Int = 0
    var url: String = ""
    var type: String = ""
}
