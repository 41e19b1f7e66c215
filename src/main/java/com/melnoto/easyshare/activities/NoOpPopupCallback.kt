/*
 * Ignores its function argument; being an object, one instance serves every caller.
 */
package com.melnoto.easyshare.activities

/**
 * The function it receives is never invoked.
 */
internal object NoOpPopupCallback : (() -> Unit) -> Unit {
    override fun invoke(dismiss: () -> Unit) {}
}
