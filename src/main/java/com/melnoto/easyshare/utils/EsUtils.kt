/*
 * Small view helpers: a shake animation for invalid input, a phone number check, the status bar
 * height, a grid column count and an on-screen visibility test.
 */
package com.melnoto.easyshare.utils

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.animation.AnimationUtils
import com.melnoto.easyshare.R

object EsUtils {
    /**
     * Anchored at both ends: 13812345678 matches, while 12812345678 (second digit 2) and any
     * 12-digit string do not.
     */
    private val PHONE_PATTERN = Regex("^1[3-9]\\d{9}$")

    /**
     * Plays the shake animation on view, used to point at a field or button the user must fix.
     */
    fun shake(context: Context, view: View) {
        view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.shake))
    }

    /**
     * A mainland mobile number: 11 digits starting with 1 and then 3 to 9.
     */
    fun checkPhoneNum(phone: String): Boolean {
        return PHONE_PATTERN.matches(phone)
    }

    /**
     * The status bar height in pixels, or 0 when the system does not define one.
     */
    fun getStatusBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        // getIdentifier returns 0 when the resource is absent, hence the check.
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }

    /**
     * Columns of the square grids for the current width: one per 180 dp, at least 2, so a phone
     * in portrait shows 2 and wider screens or landscape show more.
     */
    fun getSquareColomnCount(context: Context): Int {
        val widthDp = context.resources.configuration.screenWidthDp
        // Integer division: 360 dp gives 2, 400 dp still gives 2, and 800 dp gives 4.
        return maxOf(2, widthDp / 180)
    }

    /**
     * Whether any part of view is currently visible on screen.
     */
    fun getLocalVisibleRect(view: View?): Boolean {
        if (view == null) return false
        // The Rect is only scratch space; only the boolean result is used.
        return view.getLocalVisibleRect(Rect())
    }
}
