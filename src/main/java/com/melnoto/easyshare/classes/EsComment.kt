/*
 * Holds a comment's optional EsUser owner, its text and its time string.
 */
package com.melnoto.easyshare.classes

class EsComment : EsBaseData() {
    var owner: EsUser? = null
    var content = ""
    var time = ""
}
