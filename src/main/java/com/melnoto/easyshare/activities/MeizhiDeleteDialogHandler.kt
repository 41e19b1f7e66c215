/*
 * Dialog button listener: only the positive button starts deleting the given entry, passing a
 * MeizhiDeleteDoneHandler as the completion callback.
 */
package com.melnoto.easyshare.activities

import android.content.DialogInterface
import com.melnoto.easyshare.classes.EsMeizhi

/**
 * 删除确认窗口中点击实现
 */
class MeizhiDeleteDialogHandler (private val activity: EsMeizhiViewActivity, private val meizhi: EsMeizhi) : (Int) -> Unit {
    override fun invoke(which: Int) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            activity.deleteMeizhi(meizhi.id, MeizhiDeleteDoneHandler(activity))
        }
    }
}
