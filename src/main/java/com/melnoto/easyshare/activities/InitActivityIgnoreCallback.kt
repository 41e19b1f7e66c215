package com.melnoto.easyshare.activities

/**
 * The function it receives is never invoked.
 */
internal object InitActivityIgnoreCallback : (() -> Unit) -> Unit {
    override fun invoke(p1: () -> Unit) {}
}
