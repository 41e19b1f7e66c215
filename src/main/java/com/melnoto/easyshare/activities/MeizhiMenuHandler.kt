/*
 * Menu click handler for edit and delete: labels are compared with localized strings, edit opens
 * the build activity with this entry, and delete goes through the same confirmation path as
 * MeizhiMenuDeleteHandler.
 */
package com.melnoto.easyshare.activities

import com.melnoto.dialogs.QhDialogs
import com.melnoto.easyshare.R
import com.melnoto.easyshare.classes.EsMeizhi
import com.melnoto.easyshare.utils.EsActivityLauncher

/**
 * 菜单点击功能实现
 */
class MeizhiMenuHandler(private val activity: EsMeizhiViewActivity, private val meizhi: EsMeizhi) : ((String) -> Unit) {
    override fun invoke(it: String) {
        // A label matching neither string does nothing.
        if (it == activity.getString(R.string.edit)) {
            EsActivityLauncher.showMeizhiBuildActivity(activity, 2, activity.getString(R.string.meizhi_edit), meizhi) //编辑
        } else if (it == activity.getString(R.string.menu_delete)) {
            QhDialogs.showOkCancelDialog(activity, activity.getString(R.string.title_meizhi_delete),
                    activity.getString(R.string.content_meizhi_delete),
                    MeizhiDeleteDialogHandler(activity, meizhi))
        }
    }
}
