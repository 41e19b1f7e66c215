/*
 * Checks an SMS login code on the IO dispatcher, then reports either the logged-in user or the
 * provider's error through the callback.
 */
package com.melnoto.easyshare.fragments

import com.melnoto.easyshare.classes.EsUser
import com.melnoto.easyshare.utils.EsPreference
import com.melnoto.qhesdataprovider.QhDataProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun loginBySms(phone: String, callback: (user: EsUser?, error: String?) -> Unit, code: String) {
    val result = withContext(Dispatchers.IO) {
        QhDataProvider.verifySmsLogin(phone, code)
    }

    // Preferences are saved only when a success also carries a non-null user; otherwise the
    // callback gets a null user and the error.
    if (result.success && result.result != null && result.result?.user != null) {
        EsPreference.phone = phone
        EsPreference.autoLogin = true
        EsPreference.loginMethod = "phone"
        EsPreference.token = result.result!!.token
        callback(result.result!!.user, null)
    } else {
        callback(null, result.error)
    }
}
