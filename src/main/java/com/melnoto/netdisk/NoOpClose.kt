/*
 * Does nothing; it serves as the close function until a real one is captured.
 */
package com.melnoto.netdisk

/**
 * 更多菜单关闭函数的初始空实现。
 */
object NoOpClose : () -> Unit {
    override fun invoke() {}
}
