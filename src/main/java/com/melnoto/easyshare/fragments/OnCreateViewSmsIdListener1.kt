package com.melnoto.easyshare.fragments

/**
 * Stores each reported SMS id in fragment.smsId, replacing the previous one.
 */
internal class OnCreateViewSmsIdListener1(private val fragment: EsLoginByPhoneFragment) : Function1<Int, Unit> {
    override fun invoke(id: Int) {
        fragment.smsId = id
    }
}
