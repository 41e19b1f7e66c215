/*
 * Declares a contract by which an implementer hands back a no-argument refresh function.
 */
package com.melnoto.easyshare.interfaces

interface IEsRefreshFragment {
    fun registerRefreshFunc(): () -> Unit
}
