/*
 * Dialog button handler: only the positive button deletes the meizhi through the activity, with
 * DeletedCallback2 run after a successful delete.
 */
package com.melnoto.easyshare.activities

import android.content.DialogInterface
import com.melnoto.easyshare.classes.EsMeizhi

class DeleteConfirm2(private val activity: EsMeizhiViewActivity, private val meizhi: EsMeizhi): ((Int)->Unit) {
    override fun invoke(which: Int) {
        if(which == DialogInterface.BUTTON_POSITIVE) {
            activity.deleteMeizhi(meizhi.id, DeletedCallback2(activity))
        }
    }
}
