/*
 * Shows a short toast from any Context. Unlike the member versions, each call here does not cancel
 * earlier toasts.
 */
@file:JvmName("FyBaseActivityKt")

package com.galvotec.fycommon

import android.content.Context
import android.widget.Toast

fun Context.ShowToast(content: String) {
    Toast.makeText(this, content, Toast.LENGTH_SHORT).apply { show() }
}

fun Context.ShowToast(resid: Int) {
    Toast.makeText(this, resid, Toast.LENGTH_SHORT).apply { show() }
}

/**
 * JvmName is needed because these would otherwise compile to the same static signatures as the
 * extension functions above.
 */
@JvmName("ShowToastIn") fun ShowToast(applicationContext: Context, message: String) = applicationContext.ShowToast(message)

@JvmName("ShowToastIn") fun ShowToast(applicationContext: Context, resid: Int) = applicationContext.ShowToast(resid)
