/*
 * Exposes login and user settings as typed properties over a preference store named "es". Each
 * getter reads one key with a default and casts the result, and each setter writes that key back.
 * The user property spreads an EsUser across ten "user.*" keys and rebuilds a new object on every
 * read. The functions at the end give Java callers differently named entry points to some of these
 * properties.
 */
package com.melnoto.easyshare.utils

import com.melnoto.easyshare.classes.EsUser
import com.galvotec.fycommon.options.FyPreference

object EsPreference : FyPreference("es") {
    var token: String
        get() = get("login.token", "") as String
        set(value) = put("login.token", value)

    /**
     * Stored under "user.name", which is a different key from "user.account" inside user, so
     * setting this property leaves user.account unchanged.
     */
    var account: String
        get() = get("user.name", "") as String
        set(value) = put("user.name", value)

    var password: String
        get() = get("user.pass", "") as String
        set(value) = put("user.pass", value)

    /**
     * Every read builds a fresh EsUser, so changing fields on the returned object persists nothing
     * until the object is assigned back through this setter.
     */
    var user: EsUser
        get() = EsUser().apply {
            id = get("user.id", "") as String
            headIcon = get("user.userheadIcon", "") as String
            nickname = get("user.nickname", "") as String
            phone = get("user.phone", "") as String
            email = get("user.email", "") as String
            title = get("user.title", "") as String
            // The casts assume each key holds a value of the same type as its default; a
            // mismatched stored value makes the cast throw.
            role = get("user.role", 0) as Int
            account = get("user.account", "") as String
            needChangePass = get("user.needChangePass", false) as Boolean
            openId = get("user.openId", "") as String
        }
        set(value) {
            put("user.id", value.id)
            put("user.userheadIcon", value.headIcon)
            put("user.nickname", value.nickname)
            put("user.phone", value.phone)
            put("user.email", value.email)
            put("user.title", value.title)
            put("user.role", value.role)
            put("user.account", value.account)
            put("user.needChangePass", value.needChangePass)
            put("user.openId", value.openId)
        }

    /**
     * Defaults to true, so auto login is on before anything has been saved.
     */
    var autoLogin: Boolean
        get() = get("autoLogin", true) as Boolean
        set(value) = put("autoLogin", value)

    var loginMethod: String
        get() = get("loginmethod", "") as String
        set(value) = put("loginmethod", value)

    var phone: String
        get() = get("login.phone", "") as String
        set(value) = put("login.phone", value)

    var openid: String
        get() = get("login.openid", "") as String
        set(value) = put("login.openid", value)

    var agreePolicy: Boolean
        get() = get("agreePolicy", false) as Boolean
        set(value) = put("agreePolicy", value)

    /**
     * Each property already generates getX/setX methods on the JVM, so these functions need
     * distinct JVM names to avoid clashing signatures.
     */
    @JvmName("userOf") fun getUser() = user
    @JvmName("saveUser") fun setUser(value: EsUser) { user = value }
    @JvmName("saveAutoLogin") fun setAutoLogin(value: Boolean) { autoLogin = value }
    @JvmName("saveAccount") fun setAccount(value: String) { account = value }
    @JvmName("phoneOf") fun getPhone() = phone
    @JvmName("savePhone") fun setPhone(value: String) { phone = value }
    @JvmName("saveLoginMethod") fun setLoginMethod(value: String) { loginMethod = value }
}
