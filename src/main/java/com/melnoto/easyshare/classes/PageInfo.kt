/*
 * count stays 0 when the converted document's data omits it.
 */
package com.melnoto.easyshare.classes

import java.io.Serializable

/**
 * Page data of a converted document (EsDocInfo.info). Serializable because EsDocInfo travels in
 * an Intent.
 */
class PageInfo : Serializable {
    var count: Int = 0
}
