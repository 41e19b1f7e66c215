/*
 * A dialog-button callback for deleting net-disk nodes. nodeids goes to the activity's
 * deleteFolders, and nodes goes to a DeleteResultCallback, which removes them from the list when
 * the reported result is true.
 */
package com.melnoto.netdisk

import android.content.DialogInterface
import com.melnoto.easyshare.classes.EsNode

class ConfirmDeleteAction(private val activity: EsNetDiskActivity, private val nodeids: String, private val nodes: ArrayList<EsNode>) : (Int) -> Unit {
    override fun invoke(which: Int) {
        // Only the positive button deletes; other buttons and dismissal do nothing.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            activity.deleteFolders(nodeids, DeleteResultCallback(activity, nodes))
        }
    }
}
