/*
 * Function value taking an item position and the clicked View; calling it has no effect.
 */
package com.melnoto.netdisk

import android.view.View

val MoreOptionBarItemClick = fun(pos: Int, btn: View) {
}
