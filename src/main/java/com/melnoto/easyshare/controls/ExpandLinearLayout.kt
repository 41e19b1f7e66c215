/*
 * Measures its content normally, then cuts the reported height to initHeight while collapsed;
 * toggle only flips the flag and asks for a new measure. The need-expand report is posted once per
 * instance, the first time the content measures taller than initHeight.
 */
package com.melnoto.easyshare.controls

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

import com.melnoto.easyshare.R

/**
 * A LinearLayout that shows at most initHeight of its content until it is expanded.
 * When its content is taller than initHeight it reports once, through the setOnNeedExpand
 * listener, that an expand control is needed; toggle switches between the collapsed and the
 * full height and returns the new expanded state.
 */
class ExpandLinearLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val initHeight: Int
    private var expanded = false
    /**
     * Never reset, so the listener runs at most once, even if the content later shrinks and grows
     * again.
     */
    private var needExpandReported = false
    /**
     * Must be set before the first tall measure; otherwise the posted call finds it null and the
     * report is lost.
     */
    private var onNeedExpand: (() -> Unit)? = null

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ExpandLinearLayout, defStyleAttr, 0)
        // Without the attribute the content is cut at 120dp.
        initHeight = typedArray.getDimensionPixelSize(R.styleable.ExpandLinearLayout_initHeight,
            (120 * resources.displayMetrics.density).toInt())
        typedArray.recycle()
    }

    fun setOnNeedExpand(listener: () -> Unit) {
        onNeedExpand = listener
    }

    /** Switches between collapsed and full height; returns true when now expanded. */
    fun toggle(): Boolean {
        expanded = !expanded
        requestLayout()
        return expanded
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Example: with initHeight 360px, content of 500px measures 360 collapsed and 500
        // expanded; content of 300px keeps 300 either way, so toggle changes nothing visible.
        if (measuredHeight > initHeight) {
            if (!needExpandReported) {
                needExpandReported = true
                // Posted, since the listener changes other views' visibility and so the layout.
                post { onNeedExpand?.invoke() }
            }
            if (!expanded) {
                setMeasuredDimension(measuredWidth, initHeight)
            }
        }
    }
}
