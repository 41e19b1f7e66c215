/*
 * Holds a user's profile: role code, head icon, contact details, account, openId and a
 * password-change flag.
 */
package com.melnoto.easyshare.classes

class EsUser : EsBaseData() {
    var needChangePass: Boolean = false
    var role: Int = 0
    var headIcon: String = ""
    var nickname: String = ""
    var phone: String = ""
    var email: String = ""
    var title: String = ""
    var account: String = ""
    var openId: String = ""
}
