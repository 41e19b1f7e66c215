/*
 * Requests an SMS for a phone number on the IO dispatcher.
 */
package com.melnoto.easyshare.fragments

import com.melnoto.qhesdataprovider.QhDataProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun requestSms(phone: String, callback: (smsId: Int) -> Unit) {
    val result = withContext(Dispatchers.IO) {
        QhDataProvider.requestSms(phone)
    }

    // On failure the callback is never called, so callers get no error.
    if (result.success && result.result != null) {
        callback(result.result!!.id)
    }
}
