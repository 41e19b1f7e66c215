/*
 * Item click handler that ignores both the index and the view.
 */
package com.melnoto.easyshare.activities

import android.view.View

internal object NoOpItemClickListener : (Int, View) -> Unit {
    override fun invoke(idx: Int, view: View) {}
}
