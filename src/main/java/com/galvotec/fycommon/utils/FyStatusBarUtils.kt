/*
 * Switches an activity's status bar icons and text to their dark variant by setting the
 * light-appearance flag on its window's insets controller.
 */
package com.galvotec.fycommon.utils

import android.app.Activity
import androidx.core.view.WindowInsetsControllerCompat

object FyStatusBarUtils {
    /**
     * Dark status bar icons and text, for screens whose top bar is light. Call after the content
     * view is set.
     */
    fun setStatusBarLightMode(activity: Activity) {
        val window = activity.window
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = true
    }
}
