/*
 * A callable object that writes the id reported by a code request back into the login fragment's
 * smsId.
 */
package com.melnoto.easyshare.fragments

/**
 * Stores each reported SMS id in fragment.smsId, replacing the previous one.
 */
internal class SmsIdListener(private val fragment: EsLoginByPhoneFragment) : Function1<Int, Unit> {
    override fun invoke(id: Int) {
        fragment.smsId = id
    }
}
