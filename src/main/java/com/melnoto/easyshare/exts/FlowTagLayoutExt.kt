package com.melnoto.easyshare.exts

import com.jet.flowtaglayout.FlowTagLayout
import java.util.WeakHashMap

object FlowTagLayoutExt {
    private var maxSelectCount = Int.MAX_VALUE // default is no limit
    /**
     * Kept per FlowTagLayout (until the layout is gone), so each one has its own selection and limit.
     * setMaxSelectCount starts its layout's selection empty.
     */
    private val selectedLists = WeakHashMap<FlowTagLayout, MutableList<Int>>()
    private val maxSelectCounts = WeakHashMap<FlowTagLayout, Int>()

    fun setMaxSelectCount(layout: FlowTagLayout, count: Int) {
        maxSelectCounts[layout] = count
        selectedLists[layout] = mutableListOf()
    }
    fun selctOrUnselectTag(layout: FlowTagLayout, index: Int, callback: (suceessed: Boolean, message: String) -> Unit) {
        val selectedList = selectedLists.getOrPut(layout) { mutableListOf() }
        val maxSelectCount = maxSelectCounts[layout] ?: this.maxSelectCount
        if (selectedList.contains(index)) {
            // Removes by value, not position, since the list holds tag indices.
            selectedList.remove(index)
            callback.invoke(false, "")
        } else if (selectedList.size >= maxSelectCount) {
            callback.invoke(false, "最多只能选$maxSelectCount" + "个")
        } else {
            selectedList.add(index)
            callback.invoke(true, "")
        }
    }

    fun getSelectedTags(layout: FlowTagLayout): List<Int> {
        return selectedLists[layout] ?: emptyList()
    }
}
