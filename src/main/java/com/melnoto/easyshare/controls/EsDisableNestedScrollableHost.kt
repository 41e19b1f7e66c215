package com.melnoto.easyshare.controls

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewTreeObserver
import android.widget.FrameLayout

import androidx.viewpager2.widget.ViewPager2

/**
 * Parallel gestures are kept from the ViewPager2 by setting the disallow flag on parents, and
 * perpendicular ones are released to them.
 */
class EsDisableNestedScrollableHost(context: Context) : FrameLayout(context) {
    private var parentViewPager: ViewPager2? = null
    private var initialX = 0f
    private var initialY = 0f
    private var touchSlop = 0

    init {
        init(context)
    }

    private fun init(context: Context) {
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop
        // The ancestor chain is only complete once attached, so the ViewPager2 lookup waits for
        // the first pre-draw. Without a ViewPager2 ancestor the walk stops at the root and no pager
        // is kept.
        viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                var v = parent as View
                while (v !is ViewPager2) {
                    v = v.parent as? View ?: break
                }
                parentViewPager = v as? ViewPager2
                viewTreeObserver.removeOnPreDrawListener(this)
                // Returning false skips this one frame; the listener is already removed, so later
                // frames draw normally.
                return false
            }
        })
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        handleInterceptTouchEvent(ev)
        // This never intercepts; it only updates the parents' disallow flag.
        return false
    }

    override fun onStartNestedScroll(child: View, target: View, nestedScrollAxes: Int): Boolean {
        // Always accept horizontal nested scrolling.
        return if (View.SCROLL_AXIS_HORIZONTAL == nestedScrollAxes) true else super.onStartNestedScroll(
            child,
            target,
            nestedScrollAxes
        )
    }

    override fun onNestedScroll(
        target: View,
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int
    ) {
        // Passing 0 as dxUnconsumed means leftover horizontal scroll is never handed on to
        // ancestors.
        super.onNestedScroll(
            target,
            dxConsumed,
            dyConsumed,
            0,
            dyUnconsumed
        )
    }

    private fun handleInterceptTouchEvent(e: MotionEvent): Boolean {
        // Until the pre-draw lookup finds the pager, touches are not tracked.
        val orientation = parentViewPager?.orientation ?: return false

        if (e.action == MotionEvent.ACTION_DOWN) {
            initialX = e.x
            initialY = e.y
            // Claim the gesture on DOWN so the pager cannot take it before the slop is passed.
            parent.requestDisallowInterceptTouchEvent(true)
        } else if (e.action == MotionEvent.ACTION_MOVE) {
            val dx = e.x - initialX
            val dy = e.y - initialY
            val isVpHorizontal = orientation == ViewPager2.ORIENTATION_HORIZONTAL

            val scaledDx = Math.abs(dx)
            val scaledDy = Math.abs(dy)
            if (scaledDx > touchSlop || scaledDy > touchSlop) {
                if (isVpHorizontal == (scaledDy > scaledDx)) {
                    // Gesture is perpendicular, allow all parents to intercept
                    parent.requestDisallowInterceptTouchEvent(false)
                } else {
                    // Gesture is parallel, disallow all parents to intercept
                    parent.requestDisallowInterceptTouchEvent(true)
                }
            }
        }

        // do not intercept touch event, let the child handle it
        return false
    }

}
