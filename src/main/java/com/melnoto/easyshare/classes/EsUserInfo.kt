/*
 * Adds fan, works and total-read counts and a follow flag to an optional user.
 */
package com.melnoto.easyshare.classes

class EsUserInfo : EsBaseData() {
    var user: EsUser? = null
    var fans: Int = 0
    var works: Int = 0
    var totalreaded: Int = 0
    var isfollowed: Boolean = false
}
