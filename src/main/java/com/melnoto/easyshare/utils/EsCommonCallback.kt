/*
 * Base xUtils callback that makes finish, cancel and error no-ops, leaving onSuccess to
 * subclasses.
 */
package com.melnoto.easyshare.utils

import org.xutils.common.Callback

abstract class EsCommonCallback<T> : Callback.CommonCallback<T> {
    override fun onFinished() { }
    override fun onCancelled(cex: Callback.CancelledException?) { }
    override fun onError(ex: Throwable?, isOnCallback: Boolean) { }
}
