package com.melnoto.easyshare.controls

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout

import androidx.viewpager2.widget.ViewPager2

import com.melnoto.easyshare.utils.EsUtils

/**
 * Unlike the disable host, a parallel gesture is released to the pager once the child cannot
 * scroll further that way.
 */
class EsEnableNestedScrollableHost(context: Context) : FrameLayout(context) {
    private var touchSlop = 0
    private var initialX = 0f
    private var initialY = 0f
    private var parentViewPager: ViewPager2? = null;

    init {
        init(context);
    }

    private fun init(context: Context) {
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop

        viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                var v = parent as View
                while (v !is ViewPager2) { v = v.parent as? View ?: break }
                parentViewPager = v as? ViewPager2
                viewTreeObserver.removeOnPreDrawListener(this)
                return false
            }

        })

    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return handleInterceptTouchEvent(ev)
    }

    private fun canChildScroll(orientation: Int, delta: Float): Boolean {
        // The sign is flipped because a finger moving right (positive delta) shows content to the
        // left, so the direction is negative. Only the sign is used.
        val direction = -delta.toInt();
        return when(orientation) {
            // A first child is required, and a missing one throws here.
            ViewPager2.ORIENTATION_HORIZONTAL -> getChildAt(0).canScrollHorizontally(direction) 
            ViewPager2.ORIENTATION_VERTICAL -> getChildAt(0).canScrollVertically(direction)
            else -> throw IllegalArgumentException()
        }
    }

    private fun handleInterceptTouchEvent(e: MotionEvent): Boolean {
        val orientation = parentViewPager?.orientation ?: return false

        if (e.action == MotionEvent.ACTION_DOWN) {
            initialX = e.x
            initialY = e.y;
            super.getParent().requestDisallowInterceptTouchEvent(true)
        } else if (e.action == MotionEvent.ACTION_MOVE) {
            val dx = e.x - initialX
            val dy = e.y - initialY
            val isVpHorizontal = orientation == ViewPager2.ORIENTATION_HORIZONTAL

            // assuming ViewPager2 touch-slop is 2x touch-slop of child
            val scaledDx = Math.abs(dx) * if (isVpHorizontal) .5f else 1f
            val scaledDy = Math.abs(dy) * if (isVpHorizontal) 1f else .5f
            if (scaledDx > touchSlop || scaledDy > touchSlop) {
                if (isVpHorizontal == (scaledDy > scaledDx)) {
                    // Gesture is perpendicular, allow all parents to intercept
                    super.getParent().requestDisallowInterceptTouchEvent(false)
                } else {
                    // Gesture is parallel, query child if movement in that direction is possible
                    if (canChildScroll(orientation, if (isVpHorizontal) dx else dy)) {
                        // Child can scroll; disallow parents to intercept only while the first child of the grandparent is visible
                        if( EsUtils.getLocalVisibleRect((parent.parent as ViewGroup).getChildAt(0))){
                            super.getParent().requestDisallowInterceptTouchEvent(true)
                        }else {
                            super.getParent().requestDisallowInterceptTouchEvent(false)
                        }
                    } else {
                        // Child cannot scroll, allow all parents to intercept
                        super.getParent().requestDisallowInterceptTouchEvent(false)
                        // Intercepting takes the rest of the gesture from the child, which gets
                        // ACTION_CANCEL, and the cleared flag lets the pager intercept too.
                        return true;
                    }
                }
            }
        }

        // do not intercept touch event, let the child handle it
        return false
    }
}
