/*
 * Hands a received EsDocInfo out of a callback through a Ref.ObjectRef that the caller also holds.
 */
package com.melnoto.easyshare.activities

import com.melnoto.easyshare.classes.EsDocInfo
import kotlin.jvm.internal.Ref

internal class DocInfoCallback(
    private val docInfo: Ref.ObjectRef<EsDocInfo>,
) : (EsDocInfo) -> Unit {
    /**
     * Stores the result in the shared ref for the caller to read later. A later call replaces the
     * earlier value.
     */
    override fun invoke(info: EsDocInfo) {
        docInfo.element = info
    }
}
