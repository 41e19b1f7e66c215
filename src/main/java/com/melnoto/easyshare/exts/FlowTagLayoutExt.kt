package com.melnoto.easyshare.exts

import com.jet.flowtaglayout.FlowTagLayout

object FlowTagLayoutExt {
    private var maxSelectCount = Int.MAX_VALUE // default is no limit
    /**
     * Held in the object, so every FlowTagLayout shares this one selection and limit.
     * A new screen's setMaxSelectCount starts it empty.
     */
    private val selectedList = mutableListOf<Int>()

    fun setMaxSelectCount(layout: FlowTagLayout, count: Int) {
        maxSelectCount = count
        selectedList.clear()
    }
    fun selctOrUnselectTag(layout: FlowTagLayout, index: Int, callback: (suceessed: Boolean, message: String) -> Unit) {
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
        return selectedList
    }
}
