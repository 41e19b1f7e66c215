/*
 * Dialog button handler: only the positive button asks the activity to delete this meizhi, with
 * DeletedCallback run after a successful delete.
 */
package com.melnoto.easyshare.activities

import android.content.DialogInterface
import com.melnoto.easyshare.classes.EsMeizhi

class DeleteConfirm(private val activity: EsMeizhiViewActivity, private val meizhi: EsMeizhi): ((Int)->Unit) {
    override fun invoke(which: Int) {
        if(which == DialogInterface.BUTTON_POSITIVE) {
            activity.deleteMeizhi(meizhi.id, DeletedCallback(activity))
        }
    }
}
