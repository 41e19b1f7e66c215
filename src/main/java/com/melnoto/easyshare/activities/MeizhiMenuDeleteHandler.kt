/*
 * Menu click handler that compares the clicked label with the localized delete string and, on a
 * match, opens an OK/Cancel confirmation answered by MeizhiDeleteDialogHandler.
 */
package com.melnoto.easyshare.activities

import com.melnoto.dialogs.QhDialogs
import com.melnoto.easyshare.R
import com.melnoto.easyshare.classes.EsMeizhi

/**
 * 菜单中删除项点击功能实现
 */
class MeizhiMenuDeleteHandler(private val activity: EsMeizhiViewActivity, private val meizhi: EsMeizhi) : ((String) -> Unit) {
    override fun invoke(it: String) {
        // Matching is by displayed text, so any other label is ignored.
        if (it == activity.getString(R.string.menu_delete)) {
            QhDialogs.showOkCancelDialog(activity, activity.getString(R.string.title_meizhi_delete),
                    activity.getString(R.string.content_meizhi_delete),
                    MeizhiDeleteDialogHandler(activity, meizhi))
        }
    }
}
