/*
 * Menu item handler: when the chosen item is the delete entry, it shows an OK/Cancel dialog whose
 * button handler, DeleteConfirm, performs the deletion.
 */
package com.melnoto.easyshare.activities

import com.melnoto.dialogs.QhDialogs
import com.melnoto.easyshare.R
import com.melnoto.easyshare.classes.EsMeizhi

class MenuDeleteItemClick(private val activity: EsMeizhiViewActivity, private val meizhi: EsMeizhi): ((String)->Unit)  {
    override fun invoke(item: String) {
        // Items are matched by their localized label text; any other item is ignored.
        if(item == activity.getString(R.string.menu_delete)){
            val title = activity.getString(R.string.title_meizhi_delete)
            val content = activity.getString(R.string.content_meizhi_delete)

            QhDialogs.showOkCancelDialog(
                activity,
                title,
                content,
                DeleteConfirm(activity, meizhi)
            )
        }
    }
}
