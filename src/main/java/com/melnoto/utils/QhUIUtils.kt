/*
 * Hides the on-screen keyboard for the window that a given view belongs to.
 */
package com.melnoto.utils

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

object QhUIUtils {
    /**
     * Closes the soft keyboard opened for the window that holds view.
     */
    fun HideInputMethod(view: View) {
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Flag 0 hides the keyboard however it was shown, not only when it was shown implicitly.
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
