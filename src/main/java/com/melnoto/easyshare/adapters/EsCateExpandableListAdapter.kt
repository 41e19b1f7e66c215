/*
 * Feeds a two-level category list to an ExpandableListView from a nullable array of string arrays,
 * one inner array per group. When datas is null, counts fall back to zero and items to an empty
 * string. Group headers take fixed labels chosen by position rather than from the data. Clicking a
 * child row reports that row's group index and text to OnSelect.
 */
package com.melnoto.easyshare.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ImageView
import android.widget.TextView

import com.melnoto.easyshare.R

/**
 * 分类列表
 * @param context 上下文
 * @param datas 数据
 */
class EsCateExpandableListAdapter(
    val context: Context,
    val datas: Array<Array<String>>? = null,
    val OnSelect: (Int, String) -> Unit
) :
    BaseExpandableListAdapter() {

    override fun getGroupCount(): Int {
        // A null datas yields zero groups, so the list shows nothing.
        return datas?.size ?: 0
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        return datas?.get(groupPosition)?.size ?: 0
    }

    override fun getGroup(groupPosition: Int): Any {
        // Returns the whole inner array for the group, not a label.
        return datas?.get(groupPosition) ?: ""
    }

    override fun getChild(groupPosition: Int, childPosition: Int): Any {
        return datas?.get(groupPosition)?.get(childPosition) ?: ""
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return childPosition.toLong()
    }

    override fun hasStableIds(): Boolean {
        return true
    }

    override fun getGroupView(
        groupPosition: Int,
        isExpanded: Boolean,
        convertView: View?,
        parent: ViewGroup?
    ): View {
        // Recycled views are reused as they are; a new row is inflated without a parent.
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.item_cate, null)
        view.findViewById<TextView>(R.id.name).text =
            when (groupPosition) {
                0 -> "信息化"
                1 -> "行业"
                else -> ""
            }
        // The arrow points up while the group is expanded and down while it is collapsed.
        view.findViewById<ImageView>(R.id.arrow)
            .setImageResource(
                if (isExpanded) R.drawable.ic_baseline_keyboard_arrow_up_24 else R.drawable.ic_baseline_keyboard_arrow_down_24
            )
        return view
    }

    override fun getChildView(
        groupPosition: Int,
        childPosition: Int,
        isLastChild: Boolean,
        convertView: View?,
        parent: ViewGroup?
    ): View {
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.item_cate_item, null)
        val s = datas?.get(groupPosition)?.get(childPosition) ?: ""
        view.findViewById<TextView>(R.id.name).text = s
        // The listener is replaced on every bind, so a recycled row reports its current position:
        // tapping child "abc" in group 1 calls OnSelect(1, "abc").
        view.setOnClickListener { OnSelect(groupPosition, s) }
        return view
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }
}
