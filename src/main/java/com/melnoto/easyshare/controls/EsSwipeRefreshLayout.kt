/*
 * Decides per gesture whether SwipeRefreshLayout may intercept. The first move past the touch slop
 * that is more sideways than vertical marks the gesture as sideways, and from then on interception
 * is refused until the next down.
 */
package com.melnoto.easyshare.controls

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import kotlin.math.abs

/**
 * A SwipeRefreshLayout around horizontally paged content (the square's tab pager): a gesture
 * that starts out sideways belongs to the pager for its whole length, so the refresh spinner no
 * longer steals slightly diagonal page swipes.
 */
class EsSwipeRefreshLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : SwipeRefreshLayout(context, attrs) {
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var startX = 0f
    private var startY = 0f
    private var draggingSideways = false

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                startX = ev.x
                startY = ev.y
                draggingSideways = false
            }
            MotionEvent.ACTION_MOVE -> {
                // Returning false here skips super, so the pull-to-refresh logic never sees the
                // rest of this gesture.
                if (draggingSideways) return false
                val dx = abs(ev.x - startX)
                val dy = abs(ev.y - startY)
                // Example: with a slop of 16px, dx 20 and dy 10 marks the gesture sideways; dx 20
                // with dy 25, or dx 10, leaves the move to SwipeRefreshLayout.
                if (dx > touchSlop && dx > dy) {
                    draggingSideways = true
                    return false
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> draggingSideways = false
        }
        return super.onInterceptTouchEvent(ev)
    }
}
