/*
 * Holds one field, which stays 0 when a reply omits it.
 */
package com.melnoto.easyshare.classes

/**
 * Reply to an SMS code request. id is an Int, unlike EsBaseData's String id: callers keep it and
 * pass it to resendSms, with 0 meaning no code has been issued yet.
 */
class EsSms {
    var id: Int = 0
}
