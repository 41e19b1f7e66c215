/*
 * Stores each close function it receives in the shared Ref, overwriting any earlier one.
 */
package com.melnoto.netdisk

import kotlin.jvm.internal.Ref

/**
 * 把更多菜单传回的 close 关闭函数存到外部 Ref。
 */
class CloseFunCapture(private val ref: Ref.ObjectRef<() -> Unit>) : (() -> Unit) -> Unit {
    override fun invoke(close: () -> Unit) {
        ref.element = close
    }
}
