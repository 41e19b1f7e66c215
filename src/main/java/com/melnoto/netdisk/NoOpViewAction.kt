/*
 * Action callback that ignores both the id and the view it receives.
 */
package com.melnoto.netdisk

import android.view.View

/**
 * 详情对话框的空动作回调。
 */
object NoOpViewAction : (Int, View) -> Unit {
    override fun invoke(id: Int, view: View) {}
}
