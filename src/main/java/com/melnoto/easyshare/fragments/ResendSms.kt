/*
 * Resends an earlier SMS, given its id, on the IO dispatcher.
 */
package com.melnoto.easyshare.fragments

import com.melnoto.qhesdataprovider.QhDataProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun resendSms(phone: String, callback: (smsId: Int) -> Unit, id: Int) {
    val result = withContext(Dispatchers.IO) {
        QhDataProvider.resendSms(phone, id)
    }

    // The callback gets the id the provider returns; a failure produces no callback.
    if (result.success && result.result != null) {
        callback(result.result!!.id)
    }
}
