/*
 * Shows a path as a row of clickable TextViews inside a LinearLayout, with the last item in the
 * selected color and earlier items in the passed color. AddFirstItem starts a new path, AddItem
 * adds a level, and SetItem or back trims it. Every click goes to the registered IOnItemClickEvent
 * with the item's text and tag.
 */
package com.melnoto.netdisk.controls

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.melnoto.netdisk.R

/**
 * 面包屑组件
 */
class EsBreadCrumb @JvmOverloads constructor(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs), View.OnClickListener {
    private var FTextSize = 16f
    /**
     * Read from the QhBreadCrumb styleable in init, with black as the default here and white as
     * the default for FPassColor below.
     */
    private var FSelColor: Int

    private var FPassColor: Int

    private var FClickEvent: IOnItemClickEvent? = null

    /**
     * 设置字体大小
     */
    fun setTextSize (size: Float) {
        FTextSize = size
        // Every child is a TextView built by AddItem or AddFirstItem, so the cast holds, and
        // existing items are resized at once.
        for (i in 0..(childCount - 1)) {
            val v = getChildAt(i) as TextView
            v.textSize = FTextSize
        }
    }

    /**
     * 设置点击事件
     */
    fun SetItemClickEventHandler (event:IOnItemClickEvent) {
        FClickEvent = event
    }
    /**
     * 添加一个选项
     */
    fun AddItem (name:String, tag:Any) {
        // Earlier items lose the selected color before the new last item is added.
        for (i in 0..(childCount - 1)) {
            val v = getChildAt(i) as TextView
            v.setTextColor(FPassColor)
            v.textSize = FTextSize
        }

        var v = TextView(context)
        v.textSize = FTextSize
        v.setTextColor(FSelColor)
        // The "> " prefix becomes part of the text, so SetItem(name) and the click callback both
        // see it.
        v.text = "> " + name
        v.tag = tag
        v.setPadding(10, 6, 10, 6)
        v.setOnClickListener(this)
        addView(v)
    }

    fun AddFirstItem (name:String, tag:Any) {
        // Clears the whole path, so the root item starts a fresh trail and has no prefix.
        removeAllViews()
        val v = TextView(context)
        v.setTextColor(FSelColor)
        v.text = name
        v.tag = tag
        v.setPadding(10, 5, 10, 5)
        v.setOnClickListener(this)
        v.textSize = FTextSize

        addView(v)
    }
    /**
     * 设置前置选项，移除自己本身之后的所有选项
     */
    fun SetItem ( tag:Any) {
        // Walks from the end and removes items until one with an equal tag is found; if nothing
        // matches, every item is removed.
        for (i in (childCount -1) downTo 0) {
            val v = getChildAt(i) as TextView
            if (v.tag == tag) {
                v.setTextColor(FSelColor)
                break
            }
            removeView(v)
        }
    }
    /**
     * 设置前置选项，移除自己本身之后的所有选项
     */
    fun SetItem ( name:String) {
        for (i in (childCount -1) downTo 0) {
            val v = getChildAt(i) as TextView
            // Compares the full displayed text, so an item added by AddItem must be named with its
            // "> " prefix.
            if (v.text.toString() == name) {
                v.setTextColor(FSelColor)
                break
            }
            removeView(v)
        }
    }

    val currentItem: View
        get() {
            return getChildAt(childCount - 1)
        }

    fun back (): Boolean {
        // Needs at least two items: with only the root there is nothing to go back to, so it
        // returns false.
        if (childCount > 1) {
            val v = getChildAt(childCount - 2) as TextView
            // Trims by the previous item's own text, then fires its click as if the user had
            // tapped it.
            SetItem(v.text.toString())
            onClick(v)
            return true
        }
        return false
    }
    override fun onClick(v: View) {
        // The name passed on is the displayed text, which includes the "> " prefix for items added
        // by AddItem.
        FClickEvent?.OnItemClicked(((v as TextView).text.toString()), v.tag)
    }

    interface IOnItemClickEvent {
        fun OnItemClicked (name:String, tag: Any)
    }

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.QhBreadCrumb)

        FSelColor = a.getColor(R.styleable.QhBreadCrumb_selectColor, Color.BLACK)
        FPassColor = a.getColor(R.styleable.QhBreadCrumb_passedColor, Color.WHITE)

        a.recycle()
    }
}
